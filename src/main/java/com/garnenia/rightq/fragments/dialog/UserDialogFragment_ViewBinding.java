/*
 * Binds the user picker dialog's five view fields from its inflated layout and clears them on
 * unbind. Every lookup is required, so each id must exist in the layout with the matching view
 * type.
 */
package com.garnenia.rightq.fragments.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnenia.rightq.R;

public class UserDialogFragment_ViewBinding implements Unbinder {
  private UserDialogFragment target;

  /**
   * The dialog is the target and the layout root is the source; a missing id or a wrong view type
   * throws.
   */
  @UiThread
  public UserDialogFragment_ViewBinding(UserDialogFragment target, View source) {
    this.target = target;

    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.svBranch = Utils.findRequiredViewAsType(source, R.id.svBranch, "field 'svBranch'", SearchView.class);
    target.rvBranch = Utils.findRequiredViewAsType(source, R.id.rvBranch, "field 'rvBranch'", RecyclerView.class);
    target.tvNoBranchFound = Utils.findRequiredViewAsType(source, R.id.tvNoBranchFound, "field 'tvNoBranchFound'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserDialogFragment target = this.target;
    // Unbinding twice throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvTitle = null;
    target.svBranch = null;
    target.rvBranch = null;
    target.tvNoBranchFound = null;
  }
}
