/*
 * Shows the remote screen: it fetches the activity-scoped RemoteViewModel, inflates the layout,
 * binds text_remote with ButterKnife and copies the view model's text into it.
 */
package com.garnenia.rightq.ui.remote;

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

public class RemoteFragment extends Fragment {

    private RemoteViewModel remoteViewModel;

    @BindView(R.id.text_remote)
    TextView text_remote;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        try {
            // Fragments of the same activity share this one instance.
            remoteViewModel = new ViewModelProvider(getActivity()).get(RemoteViewModel.class);
        } catch (Exception ignored) {
        }
        View view = inflater.inflate(R.layout.fragment_remote, container, false);
        ButterKnife.bind(this, view);
        // Must run after bind, which fills text_remote; observing with the view lifecycle owner
        // ends updates when the view is destroyed.
        remoteViewModel.getText().observe(getViewLifecycleOwner(),text_remote::setText);
        return view;
    }
}
