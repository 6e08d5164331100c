/*
 * Connects this dialog's annotated view fields to an inflated layout and later clears them.
 * ButterKnife.bind in onCreateDialog builds it with the dialog as target and the inflated view as
 * source. The constructor looks up and casts each id, and unbind nulls the same twelve fields.
 */
package com.garnenia.rightq.fragments.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnenia.rightq.R;

public class TicketPrintViewDialog_ViewBinding implements Unbinder {
  private TicketPrintViewDialog target;

  @UiThread
  public TicketPrintViewDialog_ViewBinding(TicketPrintViewDialog target, View source) {
    this.target = target;

    target.logoOnTicketView = Utils.findRequiredViewAsType(source, R.id.logoOnTicketView, "field 'logoOnTicketView'", ImageView.class);
    target.ivCloseDialog = Utils.findRequiredViewAsType(source, R.id.ivCloseDialog, "field 'ivCloseDialog'", ImageView.class);
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tvCompanyName, "field 'tvCompanyName'", TextView.class);
    target.branchLocation = Utils.findRequiredViewAsType(source, R.id.branchLocation, "field 'branchLocation'", TextView.class);
    target.ticketCode = Utils.findRequiredViewAsType(source, R.id.ticketCode, "field 'ticketCode'", TextView.class);
    target.ticketTimeStamp = Utils.findRequiredViewAsType(source, R.id.ticketTimeStamp, "field 'ticketTimeStamp'", TextView.class);
    target.serviceName = Utils.findRequiredViewAsType(source, R.id.serviceName, "field 'serviceName'", TextView.class);
    target.waitingPeopleAndTime = Utils.findRequiredViewAsType(source, R.id.waitingPeopleAndTime, "field 'waitingPeopleAndTime'", TextView.class);
    target.layoutRetryTicketPrinting = Utils.findRequiredViewAsType(source, R.id.layoutRetryTicketPrinting, "field 'layoutRetryTicketPrinting'", ConstraintLayout.class);
    target.tvTryTicketPrintingAgain = Utils.findRequiredViewAsType(source, R.id.tvTryTicketPrintingAgain, "field 'tvTryTicketPrintingAgain'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // The view with id tvTicketPrintingFailure goes into the field printingFailureLabel; the id
    // and field names differ.
    target.printingFailureLabel = Utils.findRequiredViewAsType(source, R.id.tvTicketPrintingFailure, "field 'printingFailureLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketPrintViewDialog target = this.target;
    // A second unbind call throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so this binder no longer refers to the
    // dialog once unbind returns.
    this.target = null;

    target.logoOnTicketView = null;
    target.ivCloseDialog = null;
    target.tvCompanyName = null;
    target.branchLocation = null;
    target.ticketCode = null;
    target.ticketTimeStamp = null;
    target.serviceName = null;
    target.waitingPeopleAndTime = null;
    target.layoutRetryTicketPrinting = null;
    target.tvTryTicketPrintingAgain = null;
    target.tvTitle = null;
    target.printingFailureLabel = null;
  }
}
