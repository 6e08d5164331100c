/*
 * Gives the navigation action from the printer selection dialog to the settings screen; the action
 * carries no arguments, and the class cannot be instantiated.
 */
package com.garnenia.rightq.fragments.dialog;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.garnenia.rightq.R;

public class SelectPrinterDialogDirections {
  private SelectPrinterDialogDirections() {
  }

  public static NavDirections actionSelectPrinterDialog2ToNavSettings() {
    return new ActionOnlyNavDirections(R.id.action_selectPrinterDialog2_to_nav_settings);
  }
}
