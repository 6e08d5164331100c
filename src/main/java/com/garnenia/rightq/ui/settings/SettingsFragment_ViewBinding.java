/*
 * Connects a SettingsFragment's view fields to views in an inflated layout and later releases
 * them. The constructor looks up each view by resource id under the given root and stores it in
 * the matching fragment field. unbind then nulls every one of those fields and the stored target.
 * The constructor must run before the fragment reads these fields. unbind may run only once per
 * binding, because a second call throws.
 */
package com.garnenia.rightq.ui.settings;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hbb20.CountryCodePicker;
import com.garnenia.rightq.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in. unbind sets it to null, which is how a repeated
   * unbind is detected.
   */
  private SettingsFragment target;

  /**
   * Must run on the UI thread. Each findRequiredViewAsType looks up the id under source and checks
   * it against the given class. If a view is missing or of the wrong type, ButterKnife throws an
   * exception whose message uses the quoted field description, so the layout ids and the field
   * types here must match.
   */
  @UiThread
  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    // The order of these lookups does not matter, since each one reads only source and writes one
    // field.
    target.countryCodePicker = Utils.findRequiredViewAsType(source, R.id.countryCodePicker, "field 'countryCodePicker'", CountryCodePicker.class);
    target.tvSelectedPrefix = Utils.findRequiredViewAsType(source, R.id.tvSelectedPrefix, "field 'tvSelectedPrefix'", TextView.class);
    target.selectPrinter = Utils.findRequiredViewAsType(source, R.id.selectPrinter, "field 'selectPrinter'", ConstraintLayout.class);
    target.CLEnableSpecificCountryCode = Utils.findRequiredViewAsType(source, R.id.CLEnableSpecificCountryCode, "field 'CLEnableSpecificCountryCode'", ConstraintLayout.class);
    target.enableSCLayout = Utils.findRequiredViewAsType(source, R.id.enableSCLayout, "field 'enableSCLayout'", ConstraintLayout.class);
    target.printerSwitch = Utils.findRequiredViewAsType(source, R.id.printerSwitch, "field 'printerSwitch'", SwitchCompat.class);
    target.country_codeSwitch = Utils.findRequiredViewAsType(source, R.id.country_codeSwitch, "field 'country_codeSwitch'", SwitchCompat.class);
    target.toggleMandatoryField = Utils.findRequiredViewAsType(source, R.id.toggleMandatoryField, "field 'toggleMandatoryField'", SwitchCompat.class);
    target.printerStatus = Utils.findRequiredViewAsType(source, R.id.printerStatus, "field 'printerStatus'", TextView.class);
    // Several fields are bound to ids whose names differ from the field name: textView5 here, and
    // also textPassword, nameTick, textView2, LogDetailsBTN and expandedLayout. Renaming an id in
    // the layout means changing the id here, not the field.
    target.tvSettings = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'tvSettings'", TextView.class);
    target.tvTextPassword = Utils.findRequiredViewAsType(source, R.id.textPassword, "field 'tvTextPassword'", TextView.class);
    target.tvNameTick = Utils.findRequiredViewAsType(source, R.id.nameTick, "field 'tvNameTick'", TextView.class);
    target.tvPhoneNumberTick = Utils.findRequiredViewAsType(source, R.id.phoneNumberTick, "field 'tvPhoneNumberTick'", TextView.class);
    target.tvEmailAddressTick = Utils.findRequiredViewAsType(source, R.id.emailAddressTick, "field 'tvEmailAddressTick'", TextView.class);
    target.tvQueue_log = Utils.findRequiredViewAsType(source, R.id.queue_log, "field 'tvQueue_log'", TextView.class);
    target.tvChooseLanguage = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'tvChooseLanguage'", TextView.class);
    target.expandableLayout = Utils.findRequiredViewAsType(source, R.id.expandedLayout, "field 'expandableLayout'", ExpandableLayout.class);
    target.checkBoxName = Utils.findRequiredViewAsType(source, R.id.checkBoxName, "field 'checkBoxName'", CheckBox.class);
    target.checkBoxPhoneNumber = Utils.findRequiredViewAsType(source, R.id.checkBoxPhoneNumber, "field 'checkBoxPhoneNumber'", CheckBox.class);
    target.checkBoxEmailAddress = Utils.findRequiredViewAsType(source, R.id.checkBoxEmailAddress, "field 'checkBoxEmailAddress'", CheckBox.class);
    target.btnLogsDetails = Utils.findRequiredViewAsType(source, R.id.LogDetailsBTN, "field 'btnLogsDetails'", Button.class);
    target.tvSelectedPrinterName = Utils.findRequiredViewAsType(source, R.id.tvSelectedPrinterName, "field 'tvSelectedPrinterName'", TextView.class);
    target.rlLanguageSpinner = Utils.findRequiredViewAsType(source, R.id.rlLanguageSpinner, "field 'rlLanguageSpinner'", RelativeLayout.class);
    // This is the last binding. Any field added to the fragment and bound here also needs a
    // matching null assignment in unbind.
    target.spinnerLanguage = Utils.findRequiredViewAsType(source, R.id.spinnerLanguage, "field 'spinnerLanguage'", AppCompatSpinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and this.target is cleared first. A later call then hits the
    // null check and fails immediately instead of touching the fragment again.
    SettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is set back to null. The fragment then stops holding
    // references to views from a layout that is no longer in use.
    target.countryCodePicker = null;
    target.tvSelectedPrefix = null;
    target.selectPrinter = null;
    target.CLEnableSpecificCountryCode = null;
    target.enableSCLayout = null;
    target.printerSwitch = null;
    target.country_codeSwitch = null;
    target.toggleMandatoryField = null;
    target.printerStatus = null;
    target.tvSettings = null;
    target.tvTextPassword = null;
    target.tvNameTick = null;
    target.tvPhoneNumberTick = null;
    target.tvEmailAddressTick = null;
    target.tvQueue_log = null;
    target.tvChooseLanguage = null;
    target.expandableLayout = null;
    target.checkBoxName = null;
    target.checkBoxPhoneNumber = null;
    target.checkBoxEmailAddress = null;
    target.btnLogsDetails = null;
    target.tvSelectedPrinterName = null;
    target.rlLanguageSpinner = null;
    target.spinnerLanguage = null;
  }
}
