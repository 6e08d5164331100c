/*
 * Finds the five views of BranchDialogFragment by id in the inflated layout and stores them in its
 * package-visible fields, then clears them again on unbind. Each lookup fails with an exception if
 * the id is missing or the view has another type.
 */
package com.garnenia.rightq.fragments.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnenia.rightq.R;

public class BranchDialogFragment_ViewBinding implements Unbinder {
  private BranchDialogFragment target;

  @UiThread
  public BranchDialogFragment_ViewBinding(BranchDialogFragment target, View source) {
    this.target = target;

    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.svBranch = Utils.findRequiredViewAsType(source, R.id.svBranch, "field 'svBranch'", SearchView.class);
    target.rvBranch = Utils.findRequiredViewAsType(source, R.id.rvBranch, "field 'rvBranch'", RecyclerView.class);
    target.tvNoBranchFound = Utils.findRequiredViewAsType(source, R.id.tvNoBranchFound, "field 'tvNoBranchFound'", TextView.class);
  }

  @Override
  public void unbind() {
    BranchDialogFragment target = this.target;
    // A second unbind fails here, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes this binding single-use even if a later line throws.
    this.target = null;

    target.ivClose = null;
    target.tvTitle = null;
    target.svBranch = null;
    target.rvBranch = null;
    target.tvNoBranchFound = null;
  }
}
