/*
 * Connects a LogDetailsFragment to the views of its layout and later disconnects them. The
 * constructor looks up twenty views by id in the given root and stores each in a field of the
 * fragment. unbind sets those same fields back to null and drops the fragment reference, so it
 * works once after the constructor and throws on any later call.
 */
package com.garnenia.rightq.fragments.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.balysv.materialripple.MaterialRippleLayout;
import com.garnenia.rightq.R;

public class LogDetailsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; it becomes null once unbind has run, which is how a
   * second unbind is detected.
   */
  private LogDetailsFragment target;

  public LogDetailsFragment_ViewBinding(LogDetailsFragment target, View source) {
    this.target = target;

    // Each lookup is required: if the id is absent from source or the view has another type, the
    // call throws with the quoted field name in its message, so the layout and these fields must
    // change together.
    target.layoutCalendar = Utils.findRequiredViewAsType(source, R.id.layoutCalendar, "field 'layoutCalendar'", LinearLayout.class);
    target.tvSelectedDateRange = Utils.findRequiredViewAsType(source, R.id.tvSelectedDateRange, "field 'tvSelectedDateRange'", TextView.class);
    target.layoutLocationSpinner = Utils.findRequiredViewAsType(source, R.id.layoutLocationSpinner, "field 'layoutLocationSpinner'", RelativeLayout.class);
    target.tvSelectedLocation = Utils.findRequiredViewAsType(source, R.id.tvSelectedLocation, "field 'tvSelectedLocation'", TextView.class);
    target.layoutUserSpinner = Utils.findRequiredViewAsType(source, R.id.layoutUserSpinner, "field 'layoutUserSpinner'", RelativeLayout.class);
    target.tvSelectedUser = Utils.findRequiredViewAsType(source, R.id.tvSelectedUser, "field 'tvSelectedUser'", TextView.class);
    target.rvLogs = Utils.findRequiredViewAsType(source, R.id.rvLogs, "field 'rvLogs'", RecyclerView.class);
    target.tvEmptyLog = Utils.findRequiredViewAsType(source, R.id.tvEmptyLog, "field 'tvEmptyLog'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvFilteredBy = Utils.findRequiredViewAsType(source, R.id.tvFilteredBy, "field 'tvFilteredBy'", TextView.class);
    // The field tvSendMail reads the id sendMail, and header_group and branch_name_group below
    // also differ from their field names, so renaming a field does not rename its id.
    target.tvSendMail = Utils.findRequiredViewAsType(source, R.id.sendMail, "field 'tvSendMail'", TextView.class);
    target.rippleButtonSendEmail = Utils.findRequiredViewAsType(source, R.id.rippleButtonSendEmail, "field 'rippleButtonSendEmail'", MaterialRippleLayout.class);
    target.btnSendEmail = Utils.findRequiredViewAsType(source, R.id.btnSendEmail, "field 'btnSendEmail'", LinearLayout.class);
    target.tvClose = Utils.findRequiredViewAsType(source, R.id.tvClose, "field 'tvClose'", TextView.class);
    target.tvDetailsText = Utils.findRequiredViewAsType(source, R.id.tvDetailsText, "field 'tvDetailsText'", TextView.class);
    target.tvDateText = Utils.findRequiredViewAsType(source, R.id.tvDateText, "field 'tvDateText'", TextView.class);
    // headerDivider is taken as a plain View with no type check, so any widget with this id fits.
    target.headerDivider = Utils.findRequiredView(source, R.id.headerDivider, "field 'headerDivider'");
    target.loadingIndicator = Utils.findRequiredViewAsType(source, R.id.loadingIndicator, "field 'loadingIndicator'", ProgressBar.class);
    target.linearLayoutHeaderGroup = Utils.findRequiredViewAsType(source, R.id.header_group, "field 'linearLayoutHeaderGroup'", LinearLayout.class);
    target.linearLayoutBranchName = Utils.findRequiredViewAsType(source, R.id.branch_name_group, "field 'linearLayoutBranchName'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The fragment is kept in a local so the field can be cleared before the fragment's own view
    // fields are reset.
    LogDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the old views go while the fragment lives on; code that reads
    // these fields after unbind gets null.
    target.layoutCalendar = null;
    target.tvSelectedDateRange = null;
    target.layoutLocationSpinner = null;
    target.tvSelectedLocation = null;
    target.layoutUserSpinner = null;
    target.tvSelectedUser = null;
    target.rvLogs = null;
    target.tvEmptyLog = null;
    target.tvTitle = null;
    target.tvFilteredBy = null;
    target.tvSendMail = null;
    target.rippleButtonSendEmail = null;
    target.btnSendEmail = null;
    target.tvClose = null;
    target.tvDetailsText = null;
    target.tvDateText = null;
    target.headerDivider = null;
    target.loadingIndicator = null;
    target.linearLayoutHeaderGroup = null;
    target.linearLayoutBranchName = null;
  }
}
