/*
 * Binds DashboardActivity's five @BindView fields to views found by ID, and clears them again on
 * unbind. Each lookup is required, so a missing or wrongly typed view throws at bind time.
 */
package com.garnenia.rightq;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;

import de.hdodenhof.circleimageview.CircleImageView;

public class DashboardActivity_ViewBinding implements Unbinder {
  private DashboardActivity target;

  public DashboardActivity_ViewBinding(DashboardActivity target) {
    // Searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DashboardActivity_ViewBinding(DashboardActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    target.ivUserProfile = Utils.findRequiredViewAsType(source, R.id.ivUserProfile, "field 'ivUserProfile'", CircleImageView.class);
    target.ivCompanyLogo = Utils.findRequiredViewAsType(source, R.id.ivCompanyLogo, "field 'ivCompanyLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    DashboardActivity target = this.target;
    // Clearing target on the first call makes any second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same five fields that the constructor set.
    target.toolbar = null;
    target.drawer = null;
    target.navigationView = null;
    target.ivUserProfile = null;
    target.ivCompanyLogo = null;
  }
}
