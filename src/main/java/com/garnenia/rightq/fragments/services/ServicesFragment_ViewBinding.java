/*
 * Fills and releases the four view fields of ServicesFragment for ButterKnife. The constructor
 * looks each view up by id in the inflated layout and assigns it; findRequiredViewAsType throws
 * when a view is missing, naming the field from the description string. unbind sets the fields to
 * null.
 */
package com.garnenia.rightq.fragments.services;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.garnenia.rightq.R;

public class ServicesFragment_ViewBinding implements Unbinder {
    private ServicesFragment target;

    public ServicesFragment_ViewBinding(ServicesFragment target, View source) {
        this.target = target;

        target.rvServices = Utils.findRequiredViewAsType(source, R.id.rvServices, "field 'rvServices'", RecyclerView.class);
        target.tvServiceEmpty = Utils.findRequiredViewAsType(source, R.id.tvServiceEmpty, "field 'tvServiceEmpty'", TextView.class);
        target.skvLoader = Utils.findRequiredViewAsType(source, R.id.skvLoader, "field 'skvLoader'", SpinKitView.class);
        target.tvNoServicesFound = Utils.findRequiredViewAsType(source, R.id.tvNoServicesFound, "field 'tvNoServicesFound'", TextView.class);
    }

    @Override
    public void unbind() {
        ServicesFragment target = this.target;
        // Clearing target first makes a second unbind throw instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvServices = null;
        target.tvServiceEmpty = null;
        target.skvLoader = null;
        target.tvNoServicesFound = null;
    }
}
