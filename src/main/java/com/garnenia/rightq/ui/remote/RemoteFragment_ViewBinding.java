/*
 * Wires a RemoteFragment to its view for ButterKnife. The constructor finds the required
 * text_remote TextView in source and assigns it to the fragment, and unbind sets that field back
 * to null.
 */
package com.garnenia.rightq.ui.remote;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnenia.rightq.R;

public class RemoteFragment_ViewBinding implements Unbinder {
  private RemoteFragment target;

  @UiThread
  public RemoteFragment_ViewBinding(RemoteFragment target, View source) {
    this.target = target;

    target.text_remote = Utils.findRequiredViewAsType(source, R.id.text_remote, "field 'text_remote'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemoteFragment target = this.target;
    // A second unbind call fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_remote = null;
  }
}
