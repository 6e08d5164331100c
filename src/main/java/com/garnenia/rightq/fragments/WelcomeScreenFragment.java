/*
 * Shows a progress bar while a background task waits three seconds and then loads user row 1 from
 * the local database. A stored non-empty API key makes that user RightQ's current user and gives
 * result 1; otherwise the result is 0. A host activity that implements ProgressListener gets
 * onResultSet from the background thread, then onTaskStarted and onCompletion with the result and
 * the user on the main thread. The fragment is retained, so a configuration change keeps the
 * running task instead of starting another.
 */
package com.garnenia.rightq.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnenia.rightq.R;
import com.garnenia.rightq.application.RightQ;
import com.garnenia.rightq.database.DBLayerUser;
import com.garnenia.rightq.database.DLayerUser;

public class WelcomeScreenFragment extends Fragment {


    private static final String TAG = "WelcomeScreenFragment";
    private View view;
    private DLayerUser dLayerUser;
    private LoadingUserAsyncTask loadingUserAsyncTask;
    private ProgressListener progressListener = null;
    /**
     * Starts at 0 and is set in onPostExecute, with the same meaning as loadUserSettings' result:
     * 1 when a stored key was found, otherwise 0.
     */
    private Integer mTaskResult = 0;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    public WelcomeScreenFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_welcome_screen, container, false);
        ButterKnife.bind(this, view);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // The fragment is retained: a view made again on a configuration change keeps its task.
        if (loadingUserAsyncTask == null) {
            startLoading();
        }
        return view;
    }


    public interface ProgressListener {

        void onTaskStarted(Integer result);

        void onResultSet(boolean value);

        void onCompletion(Integer result, DLayerUser user);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {

            // A host that does not implement ProgressListener leaves the listener null, and the
            // load then reports nothing to it.
            progressListener = (ProgressListener) context;
        } catch (java.lang.ClassCastException e) {
        }

        // Retaining the instance keeps loadingUserAsyncTask and dLayerUser across activity
        // recreation, and the null check in onCreateView depends on that.
        setRetainInstance(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        progressListener = null;
    }

    /**
     * The view must be bound first; mProgressBar holds no view before onCreateView has run
     * ButterKnife.bind.
     */
    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
    }

    private void startLoading() {
        dLayerUser = new DLayerUser();
        loadingUserAsyncTask =  new LoadingUserAsyncTask();
        loadingUserAsyncTask.execute();
    }

    private int loadUserSettings() {

        int retstatus = 0;
        DBLayerUser dbuser = new DBLayerUser();

        try {
            // This runs on the AsyncTask worker thread, so the three-second pause keeps the
            // welcome screen up without blocking the UI thread.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // When the fragment is detached, the key check below runs on the DLayerUser created in
        // startLoading.
        if(getActivity() != null) {
            dLayerUser = dbuser.getUser(getActivity().getBaseContext(), 1L);
        }

        if (!TextUtils.isEmpty(dLayerUser.getapikey())) {

            RightQ.setUSer(dLayerUser);
            retstatus = 1;

        }

        try {
            progressListener.onResultSet(true);
        } catch (Exception e) {

        }
        return retstatus;
    }

    private class LoadingUserAsyncTask extends AsyncTask<Void, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... voids) {


            return loadUserSettings();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Without a listener the result is dropped and loadingUserAsyncTask stays set, so a
            // later onCreateView does not start another load.
            if (progressListener != null) {
                progressListener.onTaskStarted(result);
                mTaskResult = result;
                loadingUserAsyncTask = null;
                progressListener.onCompletion(mTaskResult, dLayerUser);
            }
        }
    }
}
