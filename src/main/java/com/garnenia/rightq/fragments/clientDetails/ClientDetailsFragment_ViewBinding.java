/*
 * Connects ClientDetailsFragment's eighteen annotated view fields to views in its inflated layout,
 * and clears them again on unbind. Each lookup goes by id and checks the view's type: the
 * waiting-count and estimated-time rows, the name, phone, mail and note inputs with their labels,
 * the country code picker with its selected prefix, and the button that leads on to the dialog.
 * The constructor fails when any id is missing or its view has another type, so the layout must
 * contain every one of these ids. unbind may run only once.
 */
package com.garnenia.rightq.fragments.clientDetails;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hbb20.CountryCodePicker;
import com.garnenia.rightq.R;

public class ClientDetailsFragment_ViewBinding implements Unbinder {
  private ClientDetailsFragment target;

  public ClientDetailsFragment_ViewBinding(ClientDetailsFragment target, View source) {
    this.target = target;

    target.layoutPeopleWaiting = Utils.findRequiredViewAsType(source, R.id.layoutPeopleWaiting, "field 'layoutPeopleWaiting'", LinearLayout.class);
    target.tvPeopleWaitingCount = Utils.findRequiredViewAsType(source, R.id.tvPeopleWaitingCount, "field 'tvPeopleWaitingCount'", TextView.class);
    target.tvPeopleWaitingLabel = Utils.findRequiredViewAsType(source, R.id.tvPeopleWaitingLabel, "field 'tvPeopleWaitingLabel'", TextView.class);
    target.layoutEstimatedTime = Utils.findRequiredViewAsType(source, R.id.layoutEstimatedTime, "field 'layoutEstimatedTime'", LinearLayout.class);
    target.tvEstimatedTimeValue = Utils.findRequiredViewAsType(source, R.id.tvEstimatedTimeValue, "field 'tvEstimatedTimeValue'", TextView.class);
    target.tvEstimatedTimeLabel = Utils.findRequiredViewAsType(source, R.id.tvEstimatedTimeLabel, "field 'tvEstimatedTimeLabel'", TextView.class);
    target.editTextFullName = Utils.findRequiredViewAsType(source, R.id.editTextFullName, "field 'editTextFullName'", EditText.class);
    // A third-party picker view from the hbb20 library, bound like the platform views.
    target.countryCodePicker = Utils.findRequiredViewAsType(source, R.id.countryCodePicker, "field 'countryCodePicker'", CountryCodePicker.class);
    target.edtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edtPhoneNumber, "field 'edtPhoneNumber'", EditText.class);
    target.editTextOptionalMail = Utils.findRequiredViewAsType(source, R.id.editTextOptionalMail, "field 'editTextOptionalMail'", EditText.class);
    target.editTextOptionalNote = Utils.findRequiredViewAsType(source, R.id.editTextOptionalNote, "field 'editTextOptionalNote'", EditText.class);
    // Bound as a Button, so the layout view with this id must be a Button or a subclass of it.
    target.btnNextToDialogue = Utils.findRequiredViewAsType(source, R.id.btnNextToDialogue, "field 'btnNextToDialogue'", Button.class);
    target.tvSelectedPrefix = Utils.findRequiredViewAsType(source, R.id.tvSelectedPrefix, "field 'tvSelectedPrefix'", TextView.class);
    // The field name differs from its layout id, textView4, so renaming that id in the layout
    // breaks this lookup.
    target.tvFillFormToAddCustomers = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'tvFillFormToAddCustomers'", TextView.class);
    target.enterFullName = Utils.findRequiredViewAsType(source, R.id.enterFullName, "field 'enterFullName'", TextView.class);
    // Bound as a TextView, so the layout view with this id must be a TextView or a subclass of it.
    target.textPassword = Utils.findRequiredViewAsType(source, R.id.textPassword, "field 'textPassword'", TextView.class);
    target.textEnterOptionalEmail = Utils.findRequiredViewAsType(source, R.id.textEnterOptionalEmail, "field 'textEnterOptionalEmail'", TextView.class);
    target.textOptionalNote = Utils.findRequiredViewAsType(source, R.id.textOptionalNote, "field 'textOptionalNote'", TextView.class);
  }

  @Override
  public void unbind() {
    ClientDetailsFragment target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the fragment from keeping the destroyed views alive; each one must
    // be listed here as well as in the constructor.
    target.layoutPeopleWaiting = null;
    target.tvPeopleWaitingCount = null;
    target.tvPeopleWaitingLabel = null;
    target.layoutEstimatedTime = null;
    target.tvEstimatedTimeValue = null;
    target.tvEstimatedTimeLabel = null;
    target.editTextFullName = null;
    target.countryCodePicker = null;
    target.edtPhoneNumber = null;
    target.editTextOptionalMail = null;
    target.editTextOptionalNote = null;
    target.btnNextToDialogue = null;
    target.tvSelectedPrefix = null;
    target.tvFillFormToAddCustomers = null;
    target.enterFullName = null;
    target.textPassword = null;
    target.textEnterOptionalEmail = null;
    target.textOptionalNote = null;
  }
}
