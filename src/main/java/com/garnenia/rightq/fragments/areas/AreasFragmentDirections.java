/*
 * Supplies the navigation action from the areas screen to the services screen as a NavDirections
 * object that carries no arguments.
 */
package com.garnenia.rightq.fragments.areas;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.garnenia.rightq.R;

public class AreasFragmentDirections {
  private AreasFragmentDirections() {
  }

  public static NavDirections actionAreasFragmentToServicesFragment() {
    return new ActionOnlyNavDirections(R.id.action_areasFragment_to_servicesFragment);
  }
}
