/*
 * Connects AreasFragment's four annotated view fields to the views in its inflated layout by id,
 * and clears them again on unbind. The constructor fails when any id is missing or its view has
 * another type.
 */
package com.garnenia.rightq.fragments.areas;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.garnenia.rightq.R;

public class AreasFragment_ViewBinding implements Unbinder {
  private AreasFragment target;

  public AreasFragment_ViewBinding(AreasFragment target, View source) {
    this.target = target;

    target.rvAreas = Utils.findRequiredViewAsType(source, R.id.rvAreas, "field 'rvAreas'", RecyclerView.class);
    target.tvAreasEmpty = Utils.findRequiredViewAsType(source, R.id.tvAreasEmpty, "field 'tvAreasEmpty'", TextView.class);
    target.skvLoader = Utils.findRequiredViewAsType(source, R.id.skvLoader, "field 'skvLoader'", SpinKitView.class);
    target.tvNoAreasFound = Utils.findRequiredViewAsType(source, R.id.tvNoAreasFound, "field 'tvNoAreasFound'", TextView.class);
  }

  @Override
  public void unbind() {
    AreasFragment target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding on to a destroyed view hierarchy.
    target.rvAreas = null;
    target.tvAreasEmpty = null;
    target.skvLoader = null;
    target.tvNoAreasFound = null;
  }
}
