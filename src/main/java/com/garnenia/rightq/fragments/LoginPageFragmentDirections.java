/*
 * Navigation shortcuts for the login screen: each static method wraps one graph action id in an
 * argument-less NavDirections, and the private constructor prevents instances.
 */
package com.garnenia.rightq.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.garnenia.rightq.R;

public class LoginPageFragmentDirections {
  private LoginPageFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionLoginPageFragment2ToMobileNavigation() {
    return new ActionOnlyNavDirections(R.id.action_loginPageFragment2_to_mobile_navigation);
  }

  @NonNull
  public static NavDirections actionLoginPageFragment2ToQRCodeReaderFragment() {
    return new ActionOnlyNavDirections(R.id.action_loginPageFragment2_to_QRCodeReaderFragment);
  }
}
