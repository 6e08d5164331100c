/*
 * Exposes the one navigation action out of the API-key screen, to the login page, as argument-free
 * NavDirections; the private constructor keeps the class static-only.
 */
package com.garnenia.rightq.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.garnenia.rightq.R;

public class SetApiKeyFragmentDirections {
  private SetApiKeyFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionSetApiKeyFragmentToLoginPageFragment2() {
    return new ActionOnlyNavDirections(R.id.action_setApiKeyFragment_to_loginPageFragment2);
  }
}
