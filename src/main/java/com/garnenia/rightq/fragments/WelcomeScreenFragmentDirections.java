/*
 * Offers the two navigation actions out of the welcome screen, to the auth-choice page and to the
 * login page, each as argument-free NavDirections; the private constructor prevents instances.
 */
package com.garnenia.rightq.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.garnenia.rightq.R;

public class WelcomeScreenFragmentDirections {
  private WelcomeScreenFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionWelcomeScreenFragmentToAuthChoiceFragment() {
    return new ActionOnlyNavDirections(R.id.action_welcomeScreenFragment_to_authChoiceFragment);
  }

  @NonNull
  public static NavDirections actionWelcomeScreenFragmentToLoginPageFragment2() {
    return new ActionOnlyNavDirections(R.id.action_welcomeScreenFragment_to_loginPageFragment2);
  }
}
