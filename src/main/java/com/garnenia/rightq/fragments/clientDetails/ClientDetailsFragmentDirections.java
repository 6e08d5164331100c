/*
 * Supplies the navigation action from the client-details screen to the ticket dialog as a
 * NavDirections object that carries no arguments.
 */
package com.garnenia.rightq.fragments.clientDetails;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.garnenia.rightq.R;

public class ClientDetailsFragmentDirections {
  private ClientDetailsFragmentDirections() {
  }

  public static NavDirections actionClientDetailsFragmentToTicketDialog() {
    return new ActionOnlyNavDirections(R.id.action_clientDetailsFragment_to_ticketDialog);
  }
}
