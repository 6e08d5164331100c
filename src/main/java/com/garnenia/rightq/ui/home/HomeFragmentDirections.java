/*
 * Holds the navigation action that leads from the home screen to the client details screen.
 */
package com.garnenia.rightq.ui.home;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.garnenia.rightq.R;

public class HomeFragmentDirections {
  private HomeFragmentDirections() {
  }

  public static NavDirections actionNavHomeToClientDetailsFragment() {
    return new ActionOnlyNavDirections(R.id.action_nav_home_to_clientDetailsFragment);
  }
}
