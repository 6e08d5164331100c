/*
 * Builds NavDirections for the two navigation actions out of the log details screen; each is an
 * ActionOnlyNavDirections carrying only its action id and no arguments.
 */
package com.garnenia.rightq.fragments.dialog;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.garnenia.rightq.R;

public class LogDetailsFragmentDirections {
  private LogDetailsFragmentDirections() {
  }

  public static NavDirections actionLogDetailsFragmentToUserDialogFragment() {
    return new ActionOnlyNavDirections(R.id.action_logDetailsFragment_to_userDialogFragment);
  }

  public static NavDirections actionLogDetailsFragmentToBranchDialogFragment() {
    return new ActionOnlyNavDirections(R.id.action_logDetailsFragment_to_branchDialogFragment);
  }
}
