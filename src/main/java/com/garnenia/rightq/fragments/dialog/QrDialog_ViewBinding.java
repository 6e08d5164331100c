/*
 * Fills the six view fields of a QrDialog from its layout and clears them again. The constructor
 * finds each view by id and fails if one is absent or of another type. unbind nulls the same
 * fields and the stored dialog, and throws if it is called a second time.
 */
package com.garnenia.rightq.fragments.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnenia.rightq.R;

public class QrDialog_ViewBinding implements Unbinder {
  private QrDialog target;

  public QrDialog_ViewBinding(QrDialog target, View source) {
    this.target = target;

    // The step texts map to ids textView5 through textView9 in order, so the title is textView5
    // and the fourth step is textView9.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'tvTitle'", TextView.class);
    target.tvFirstStep = Utils.findRequiredViewAsType(source, R.id.textView6, "field 'tvFirstStep'", TextView.class);
    target.tvSecondStep = Utils.findRequiredViewAsType(source, R.id.textView7, "field 'tvSecondStep'", TextView.class);
    target.tvThirdStep = Utils.findRequiredViewAsType(source, R.id.textView8, "field 'tvThirdStep'", TextView.class);
    target.tvFourthStep = Utils.findRequiredViewAsType(source, R.id.textView9, "field 'tvFourthStep'", TextView.class);
    target.closeBtn = Utils.findRequiredViewAsType(source, R.id.closeBtn, "field 'closeBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    QrDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvFirstStep = null;
    target.tvSecondStep = null;
    target.tvThirdStep = null;
    target.tvFourthStep = null;
    target.closeBtn = null;
  }
}
