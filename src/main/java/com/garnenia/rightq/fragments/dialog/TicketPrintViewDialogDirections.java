/*
 * Navigation directions for this dialog: instances are blocked, and the static method returns an
 * argument-free action to the home destination.
 */
package com.garnenia.rightq.fragments.dialog;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.garnenia.rightq.R;

public class TicketPrintViewDialogDirections {
  private TicketPrintViewDialogDirections() {
  }

  @NonNull
  public static NavDirections actionTicketPrintViewDialogToNavHome() {
    return new ActionOnlyNavDirections(R.id.action_ticketPrintViewDialog_to_nav_home);
  }
}
