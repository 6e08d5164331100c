/*
 * Inflates fragment_logout, binds its views with ButterKnife and shows the view model's text
 * LiveData in text_logout for as long as the fragment's view lives.
 */
package com.garnenia.rightq.ui.logout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnenia.rightq.R;

/**
 * Shows the LogoutViewModel text in text_logout.
 */
public class LogoutFragment extends Fragment {

    private LogoutViewModel logoutViewModel;

    @BindView(R.id.text_logout)
    TextView text_logout;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        try {
            // Scoped to the activity, so fragments of that activity share one view model, which
            // outlives this fragment's view.
            logoutViewModel = new ViewModelProvider(getActivity()).get(LogoutViewModel.class);
        } catch (Exception ignored) {
        }
        View view = inflater.inflate(R.layout.fragment_logout, container, false);
        // Must run before the observe below; until binding, text_logout is null.
        ButterKnife.bind(this, view);
        // Observing with the view's lifecycle owner stops updates when the view is destroyed. Each
        // onCreateView then subscribes afresh, without leaving duplicate observers behind.
        logoutViewModel.getText().observe(getViewLifecycleOwner(),text_logout::setText);
        return view;
    }
}
