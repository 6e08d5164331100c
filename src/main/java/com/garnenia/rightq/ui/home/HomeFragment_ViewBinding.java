/*
 * Connects HomeFragment's view fields to the views of an inflated layout and releases them again.
 * The constructor looks up each id inside the source view and casts it to the field's type. unbind
 * nulls the same fields and the stored target, so each binding can be unbound only once.
 */
package com.garnenia.rightq.ui.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnenia.rightq.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Every lookup is required: a missing id or a view of another type makes Butterknife throw,
   * naming the quoted field in the message, before the fragment can use any of these fields.
   */
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.layoutCalendar = Utils.findRequiredViewAsType(source, R.id.layoutCalendar, "field 'layoutCalendar'", LinearLayout.class);
    target.tvHomeCalendarText = Utils.findRequiredViewAsType(source, R.id.tvHomeCalendarText, "field 'tvHomeCalendarText'", TextView.class);
    target.layoutBranch = Utils.findRequiredViewAsType(source, R.id.layoutBranch, "field 'layoutBranch'", RelativeLayout.class);
    target.tvHomeBranchText = Utils.findRequiredViewAsType(source, R.id.tvHomeBranchText, "field 'tvHomeBranchText'", TextView.class);
    target.rvStats = Utils.findRequiredViewAsType(source, R.id.rvStats, "field 'rvStats'", RecyclerView.class);
    target.searchServices = Utils.findRequiredViewAsType(source, R.id.searchServices, "field 'searchServices'", SearchView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvNoResultFound = Utils.findRequiredViewAsType(source, R.id.tvNoResultFound, "field 'tvNoResultFound'", TextView.class);
    target.tvTapToRefresh = Utils.findRequiredViewAsType(source, R.id.tvTapToRefresh, "field 'tvTapToRefresh'", TextView.class);
    target.loadingIndicator = Utils.findRequiredViewAsType(source, R.id.loadingIndicator, "field 'loadingIndicator'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind call ends here, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first marks the binding as spent before its fields are released, so the
    // fragment keeps no references to the released views.
    this.target = null;

    target.layoutCalendar = null;
    target.tvHomeCalendarText = null;
    target.layoutBranch = null;
    target.tvHomeBranchText = null;
    target.rvStats = null;
    target.searchServices = null;
    target.recyclerView = null;
    target.tvNoResultFound = null;
    target.tvTapToRefresh = null;
    target.loadingIndicator = null;
  }
}
