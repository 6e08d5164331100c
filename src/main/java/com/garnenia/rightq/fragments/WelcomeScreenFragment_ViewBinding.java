/*
 * Connects WelcomeScreenFragment's mProgressBar to the progress_bar view of the inflated layout
 * when ButterKnife.bind creates this object, and clears that field again in unbind.
 */
package com.garnenia.rightq.fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnenia.rightq.R;

public class WelcomeScreenFragment_ViewBinding implements Unbinder {
  private WelcomeScreenFragment target;

  @UiThread
  public WelcomeScreenFragment_ViewBinding(WelcomeScreenFragment target, View source) {
    this.target = target;

    // Throws an exception naming the field if the layout has no progress_bar view of type
    // ProgressBar.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeScreenFragment target = this.target;
    // A second unbind throws here, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
  }
}
