package com.garnenia.rightq;

import android.app.Activity;
import android.app.Fragment;
import android.database.Cursor;
import android.os.AsyncTask;

import com.garnenia.rightq.application.RightQ;
import com.garnenia.rightq.database.DBLayerUser;
import com.garnenia.rightq.database.DLayerUser;

/**
 * Headless fragment that loads the stored user off the UI thread and survives activity recreation.
 */
public class AppmainActivityDataLoaderFragment extends Fragment {
    private Double mResult = Double.NaN;
    private Integer mtaskResult=0;
    private boolean mtaskResult_set=false;
    private MyAsyncTask mTask;
    private ProgressListener mProgressListener;
    static final String DATABASE_NAME = "RightQDb";
    Cursor myrow;
    DLayerUser CurrentUser;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Retained so the running task and its result outlive configuration changes.
        setRetainInstance(true);

    }
    public Double getResult() {
        return mResult;
    }
    public Integer getResultTask() {
        return mtaskResult;
    }

    public boolean hasResult() {
        return !Double.isNaN(mResult);
    }
    public boolean hasResultTask() {
        return mtaskResult_set;
    }
    public void removeProgressListener() {
        mProgressListener = null;
    }
    public void setProgressListener(ProgressListener PListener) {
        this.mProgressListener = PListener;
    }
    public void startLoading() {
        CurrentUser= new DLayerUser();
        mTask= new MyAsyncTask();
        mTask.execute();
    }
    // Dummy task that computes a value while publishing progress
    private class LoadingTask extends AsyncTask<Void, Integer, Double> {
        @Override
        protected Double doInBackground(Void... params) {
            double result = 0d;
            try {
                for (int i = 0; i < 100; i++) {
                    result += Math.sqrt(i);
                    Thread.sleep(50);
                    publishProgress(i);
                }
            } catch (InterruptedException e) {
                return null;
            }
            return result;
        }
        @Override
        protected void onPostExecute(Double result) {
            mResult = result;
            mTask = null;
        }
        @Override
        protected void onProgressUpdate(Integer... steps) {
            if (mProgressListener != null) {
                mProgressListener.onProgressUpdate(steps[0]);
            }
        }
    }

    private class MyAsyncTask extends AsyncTask<Void, Integer,Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Integer doInBackground(Void... params) {
            return LoadUserSettings();
        }

        @Override
        protected void onPostExecute(Integer result) {
            // after completion of task assign result to mtaskResult and call onCompletion()
            mtaskResult = result;
            mTask = null;
            // With no listener attached, the result is kept for hasResultTask() and
            // getResultTask() to hand over later.
            if (mProgressListener != null ) {
                mProgressListener.onCompletion(mtaskResult,CurrentUser);
            }
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
        }

    }

    public interface ProgressListener {
        public void onCompletion(Integer tresult,DLayerUser currentUser);
        public void onProgressUpdate(int percent);
    }

    /**
     * Runs on a background thread. It reads user row 1 and returns 1 if that user has an API key,
     * also publishing the user through RightQ.setUSer; otherwise it returns 0. The database is
     * opened with the application's context, so a detached fragment (during a rotation) reads it
     * too.
     */
    public int LoadUserSettings(){
        int returncode=0;
        // initialise the database
        DBLayerUser mGetUserDatabase= new DBLayerUser();
        try {
            // Holds the splash for at least five seconds; an interruption only cuts the wait
            // short.
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
            returncode=0;
        }

        // Load into Session data for fast access
         CurrentUser=mGetUserDatabase.getUser(
                RightQ.getContext(),
                1L);
        if (CurrentUser.getapikey()!=null){
            RightQ.setUSer(CurrentUser);
            returncode=1;
            // The flag is set on both paths, so a result counts as available whatever the outcome.
            mtaskResult_set=true;
        } // no stored API key
        else {
            mtaskResult_set=true;
            returncode=0;
        }
            return  returncode;
    }
}
