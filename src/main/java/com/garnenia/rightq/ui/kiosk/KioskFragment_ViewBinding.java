/*
 * Connects KioskFragment's @BindView fields to views in its inflated layout and clears them again.
 * The constructor looks up each id in the source view and assigns the cast view to the matching
 * fragment field. unbind nulls the same twelve fields and can run only once per binding.
 */
package com.garnenia.rightq.ui.kiosk;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hbb20.CountryCodePicker;
import com.garnenia.rightq.R;

public class KioskFragment_ViewBinding implements Unbinder {
  private KioskFragment target;

  /**
   * findRequiredViewAsType throws when an id is missing from the layout or the view has the wrong
   * type, naming the field in the message. A layout change therefore fails here rather than later.
   */
  @UiThread
  public KioskFragment_ViewBinding(KioskFragment target, View source) {
    this.target = target;

    target.editTextFullName = Utils.findRequiredViewAsType(source, R.id.editTextFullName, "field 'editTextFullName'", EditText.class);
    target.editTextOptionalMail = Utils.findRequiredViewAsType(source, R.id.editTextOptionalMail, "field 'editTextOptionalMail'", EditText.class);
    target.editTextOptionalNote = Utils.findRequiredViewAsType(source, R.id.editTextOptionalNote, "field 'editTextOptionalNote'", EditText.class);
    target.btnNextToDialogue = Utils.findRequiredViewAsType(source, R.id.btnNextToDialogue, "field 'btnNextToDialogue'", Button.class);
    target.countryCodePicker = Utils.findRequiredViewAsType(source, R.id.countryCodePicker, "field 'countryCodePicker'", CountryCodePicker.class);
    target.tvSelectedPrefix = Utils.findRequiredViewAsType(source, R.id.tvSelectedPrefix, "field 'tvSelectedPrefix'", TextView.class);
    target.edtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edtPhoneNumber, "field 'edtPhoneNumber'", EditText.class);
    // The header label field is bound from the layout id textView4, so renaming that id must be
    // matched both here and in the @BindView annotation.
    target.tvFillFormToAddCustomers = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'tvFillFormToAddCustomers'", TextView.class);
    target.enterFullName = Utils.findRequiredViewAsType(source, R.id.enterFullName, "field 'enterFullName'", TextView.class);
    target.textPassword = Utils.findRequiredViewAsType(source, R.id.textPassword, "field 'textPassword'", TextView.class);
    target.textEnterOptionalEmail = Utils.findRequiredViewAsType(source, R.id.textEnterOptionalEmail, "field 'textEnterOptionalEmail'", TextView.class);
    target.textOptionalNote = Utils.findRequiredViewAsType(source, R.id.textOptionalNote, "field 'textOptionalNote'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KioskFragment target = this.target;
    // target is nulled before the fields, so a second unbind call hits this check instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextFullName = null;
    target.editTextOptionalMail = null;
    target.editTextOptionalNote = null;
    target.btnNextToDialogue = null;
    target.countryCodePicker = null;
    target.tvSelectedPrefix = null;
    target.edtPhoneNumber = null;
    target.tvFillFormToAddCustomers = null;
    target.enterFullName = null;
    target.textPassword = null;
    target.textEnterOptionalEmail = null;
    target.textOptionalNote = null;
  }
}
