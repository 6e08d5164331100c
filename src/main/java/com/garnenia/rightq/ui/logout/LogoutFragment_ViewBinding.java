/*
 * Wires a LogoutFragment to its view for ButterKnife. The constructor finds the required
 * text_logout TextView in source and assigns it to the fragment, and unbind sets that field back
 * to null.
 */
package com.garnenia.rightq.ui.logout;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnenia.rightq.R;

public class LogoutFragment_ViewBinding implements Unbinder {
  private LogoutFragment target;

  @UiThread
  public LogoutFragment_ViewBinding(LogoutFragment target, View source) {
    this.target = target;

    target.text_logout = Utils.findRequiredViewAsType(source, R.id.text_logout, "field 'text_logout'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogoutFragment target = this.target;
    // A second unbind call fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_logout = null;
  }
}
