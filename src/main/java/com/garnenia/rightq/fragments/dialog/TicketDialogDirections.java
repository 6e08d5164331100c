/*
 * Builds argument-free NavDirections for the two actions leaving the ticket dialog, which are to
 * the print view and to home; TicketDialog itself navigates by the raw action ids, adding a bundle
 * for the print view.
 */
package com.garnenia.rightq.fragments.dialog;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.garnenia.rightq.R;

public class TicketDialogDirections {
    private TicketDialogDirections() {
    }

    @NonNull
    public static NavDirections actionTicketDialogToTicketPrintViewDialog() {
        return new ActionOnlyNavDirections(R.id.action_ticketDialog_to_ticketPrintViewDialog);
    }

    @NonNull
    public static NavDirections actionTicketDialogToNavHome() {
        return new ActionOnlyNavDirections(R.id.action_ticketDialog_to_nav_home);
    }
}
