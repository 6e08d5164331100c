/*
 * Each child's tag is compared with the state's name, so a child with no tag, or a tag naming no
 * state, stays hidden in every state.
 */
package com.kennyc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for Kenny Campagna's MultiStateView (com.kennyc:multistateview, not served here): a
 * frame with one child per state that shows the child of the current state only. Each child names
 * its state in android:tag (CONTENT, LOADING, ERROR, ERROR_NETWORK); it starts in CONTENT.
 */
public class MultiStateView extends FrameLayout {

    public enum ViewState { CONTENT, LOADING, ERROR, ERROR_NETWORK }

    private ViewState mViewState = ViewState.CONTENT;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The child of that state, or null when there is none.
     */
    public View getView(ViewState state) {
        return findViewWithTag(state.name());
    }

    public ViewState getViewState() {
        return mViewState;
    }

    public void setViewState(ViewState state) {
        mViewState = state;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(state.name().equals(child.getTag()) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setVisibility(mViewState.name().equals(child.getTag()) ? View.VISIBLE : View.GONE);
    }
}
