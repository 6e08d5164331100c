/*
 * Supplies the settings screen's navigation steps. Each static factory wraps one action id from R
 * in an ActionOnlyNavDirections, which carries no arguments, for a NavController to follow.
 */
package com.garnenia.rightq.ui.settings;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.garnenia.rightq.R;

public class SettingsFragmentDirections {
  /**
   * The private constructor keeps this class to its static factories alone.
   */
  private SettingsFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionNavSettingsToSelectPrinterDialog2() {
    return new ActionOnlyNavDirections(R.id.action_nav_settings_to_selectPrinterDialog2);
  }

  @NonNull
  public static NavDirections actionNavSettingsToLogDetailsFragment() {
    return new ActionOnlyNavDirections(R.id.action_nav_settings_to_logDetailsFragment);
  }
}
