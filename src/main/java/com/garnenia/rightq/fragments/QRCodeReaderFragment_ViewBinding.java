/*
 * Binds the six view fields of QRCodeReaderFragment from an inflated view and clears them again.
 * The constructor looks up each id in source and casts it through ButterKnife's required-view
 * lookup, which throws when a view is absent. unbind sets the same fields to null and drops the
 * target.
 */
package com.garnenia.rightq.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.garnenia.rightq.R;

public class QRCodeReaderFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is how a repeated unbind is detected.
   */
  private QRCodeReaderFragment target;

  public QRCodeReaderFragment_ViewBinding(QRCodeReaderFragment target, View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.ivBackButton, "field 'backButton'", ImageView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvHeaderTitle'", TextView.class);
    target.rlLanguageSpinner = Utils.findRequiredViewAsType(source, R.id.rlLanguageSpinner, "field 'rlLanguageSpinner'", RelativeLayout.class);
    target.spinnerLanguage = Utils.findRequiredViewAsType(source, R.id.spinnerLanguage, "field 'spinnerLanguage'", AppCompatSpinner.class);
    target.qrCodeReaderView = Utils.findRequiredViewAsType(source, R.id.qrCodeReaderView, "field 'qrCodeReaderView'", QRCodeReaderView.class);
  }

  @Override
  public void unbind() {
    QRCodeReaderFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields set in the constructor are cleared, so adding a binding means adding a line
    // in both places.
    target.backButton = null;
    target.tvDescription = null;
    target.tvHeaderTitle = null;
    target.rlLanguageSpinner = null;
    target.spinnerLanguage = null;
    target.qrCodeReaderView = null;
  }
}
