/*
 * Checks whether the network is usable by requesting one URL in the background, then tells the
 * view model that started the check whether the answer had status 200. The constructor takes any
 * object but keeps it only if it is one of eight known view model types, storing it in the
 * matching field. onPostExecute then posts the result, on the main thread, to whichever field is
 * set. An object of any other type leaves every field null, so the result is dropped. As an
 * AsyncTask, each instance can be executed only once.
 */
package com.garnenia.rightq.asyncTasks;

import android.os.AsyncTask;
import android.util.Log;

import com.garnenia.rightq.fragments.LoginPageViewModel;
import com.garnenia.rightq.fragments.QRCodeReaderViewModel;
import com.garnenia.rightq.fragments.SetApiKeyViewModel;
import com.garnenia.rightq.fragments.clientDetails.ClientDetailsViewModel;
import com.garnenia.rightq.fragments.dialog.LogDetailsViewModel;
import com.garnenia.rightq.fragments.dialog.TicketDialogViewModel;
import com.garnenia.rightq.fragments.services.ServicesViewModel;
import com.garnenia.rightq.ui.kiosk.KioskViewModel;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ActiveInternetConnection extends AsyncTask<Void, Void, Boolean> {

    public static final String TAG = ActiveInternetConnection.class.getName();
    private TicketDialogViewModel ticketDialogViewModel = null;
    private ClientDetailsViewModel clientDetailsViewModel = null;
    private ServicesViewModel servicesViewModel = null;
    private LogDetailsViewModel mLogDetailsViewModel = null;
    private LoginPageViewModel mLoginPageViewModel = null;
    private SetApiKeyViewModel mSetApiKeyViewModel = null;
    private QRCodeReaderViewModel qrCodeReaderViewModel = null;
    private KioskViewModel kioskViewModel=null;

    /**
     * The instanceof chain stops at the first match, so exactly one field is set for a known type
     * and none for any other.
     */
    public ActiveInternetConnection(Object iViewModel) {

        if (iViewModel instanceof LogDetailsViewModel) {
            this.mLogDetailsViewModel = ((LogDetailsViewModel) iViewModel);
        } else if (iViewModel instanceof TicketDialogViewModel) {
            this.ticketDialogViewModel = ((TicketDialogViewModel) iViewModel);
        } else if (iViewModel instanceof ClientDetailsViewModel) {
            this.clientDetailsViewModel = ((ClientDetailsViewModel) iViewModel);
        } else if (iViewModel instanceof ServicesViewModel) {
            this.servicesViewModel = ((ServicesViewModel) iViewModel);
        } else if (iViewModel instanceof LoginPageViewModel) {
            this.mLoginPageViewModel = ((LoginPageViewModel) iViewModel);
        } else if (iViewModel instanceof SetApiKeyViewModel){
            this.mSetApiKeyViewModel = ((SetApiKeyViewModel) iViewModel);
        } else if(iViewModel instanceof QRCodeReaderViewModel){
            this.qrCodeReaderViewModel = ((QRCodeReaderViewModel) iViewModel);
        }
        else if(iViewModel instanceof KioskViewModel){
            this.kioskViewModel = ((KioskViewModel) iViewModel);
        }
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        HttpURLConnection urlc = null;
        try {
            // The probe address can be overridden through the rightq.probe_url system property;
            // otherwise the built-in default is used.
            URL url = new URL(System.getProperty("rightq.probe_url", "https://api.queue-service.example/"));
            urlc = (HttpURLConnection) url.openConnection();
            // The Connection: close header asks the server not to keep the connection open, since
            // only the status code is read.
            urlc.setRequestProperty("User-Agent", "Test");
            urlc.setRequestProperty("Connection", "close");
            // The connect phase is limited to 1000 ms, reading the response to 5000 ms as the
            // app's requests are.
            urlc.setConnectTimeout(1000);
            urlc.setReadTimeout(5000);
            urlc.connect();
            // Only an exact 200 counts as online; any other status, such as 204 or 503, gives
            // false.
            return (urlc.getResponseCode() == 200);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            return false;
        } finally {
            // Disconnect runs on every path, success or failure, once the connection object
            // exists.
            if (urlc != null) {
                urlc.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (ticketDialogViewModel != null) {
            ticketDialogViewModel.postInternetStatus(aBoolean);
        } else if (clientDetailsViewModel != null) {
            clientDetailsViewModel.postInternetStatus(aBoolean);
        } else if (servicesViewModel != null) {
            servicesViewModel.internetStatus.postValue(aBoolean);
        }else if(mLogDetailsViewModel!=null){
            mLogDetailsViewModel.mActiveInternetConnection.postValue(aBoolean);
        }else if (mLoginPageViewModel!=null){
            mLoginPageViewModel.internetStatus.postValue(aBoolean);
        }
        else if(mSetApiKeyViewModel!=null){
            mSetApiKeyViewModel.internetStatus.postValue(aBoolean);
        }
        else if(qrCodeReaderViewModel!=null){
            qrCodeReaderViewModel.internetStatus.postValue(aBoolean);
        }
        else if(kioskViewModel!=null){
            kioskViewModel.postInternetStatus(aBoolean);
        }

    }
}
