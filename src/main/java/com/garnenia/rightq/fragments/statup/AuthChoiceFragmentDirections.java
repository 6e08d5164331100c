/*
 * Static factories that wrap each of the fragment's two navigation action ids in an argument-free
 * NavDirections object.
 */
package com.garnenia.rightq.fragments.statup;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.garnenia.rightq.R;

public class AuthChoiceFragmentDirections {
  /**
   * Private, so the class is used only through its static methods.
   */
  private AuthChoiceFragmentDirections() {
  }

  public static NavDirections actionAuthChoiceFragmentToSetApiKeyFragment() {
    return new ActionOnlyNavDirections(R.id.action_authChoiceFragment_to_setApiKeyFragment);
  }

  public static NavDirections actionAuthChoiceFragmentToQRCodeReaderFragment() {
    return new ActionOnlyNavDirections(R.id.action_authChoiceFragment_to_QRCodeReaderFragment);
  }
}
