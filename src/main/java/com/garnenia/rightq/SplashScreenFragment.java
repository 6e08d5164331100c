/*
 * Splash screen on the framework android.app Fragment, whose progress bar the host moves forward
 * through setProgress.
 */
package com.garnenia.rightq;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class SplashScreenFragment extends Fragment {
	
    private ProgressBar mProgressBar;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.splash_screen, container, false);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        return rootView;
    }

    /**
     * Call only after onCreateView, because mProgressBar is assigned there.
     */
    public void setProgress(int progress) {

        mProgressBar.setProgress(progress);
    }
}
