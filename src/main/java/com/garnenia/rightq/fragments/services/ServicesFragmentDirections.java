/*
 * Builds the navigation action from the services screen to the ticket dialog; the action carries
 * no arguments, unlike the bundle ServicesFragment passes.
 */
package com.garnenia.rightq.fragments.services;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.garnenia.rightq.R;

public class ServicesFragmentDirections {
  private ServicesFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionServicesFragmentToTicketDialog() {
    return new ActionOnlyNavDirections(R.id.action_servicesFragment_to_ticketDialog);
  }
}
