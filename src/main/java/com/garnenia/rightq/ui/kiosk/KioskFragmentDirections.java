/*
 * Static factories for the two argument-free navigation actions out of the kiosk screen, to
 * services or to areas; the private constructor prevents instantiation.
 */
package com.garnenia.rightq.ui.kiosk;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.garnenia.rightq.R;

public class KioskFragmentDirections {
  private KioskFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionNavKioskToServicesFragment() {
    return new ActionOnlyNavDirections(R.id.action_nav_kiosk_to_servicesFragment);
  }

  @NonNull
  public static NavDirections actionNavKioskToAreasFragment() {
    return new ActionOnlyNavDirections(R.id.action_nav_kiosk_to_areasFragment);
  }
}
