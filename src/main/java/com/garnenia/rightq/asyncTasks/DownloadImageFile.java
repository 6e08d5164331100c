/*
 * Downloads an image from a URL in the background and stores it as the company logo through
 * RightQ.setCompanyLogoBitmap. When the download or decoding yields no bitmap, it schedules a new
 * task for the same URL three seconds later, and repeats until one succeeds.
 */
package com.garnenia.rightq.asyncTasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;

import com.garnenia.rightq.application.RightQ;
import com.garnenia.rightq.utils.Bitmaps;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadImageFile extends AsyncTask<Void, Void, Bitmap> {

    private static final String TAG = "DownloadImageFile";
    private String fileURL;

    public DownloadImageFile(String fileURL) {
        this.fileURL = fileURL;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        try {
            if (bitmap == null) {
                // A task runs once, so the retry is a new one.
                new Handler().postDelayed(() -> new DownloadImageFile(fileURL).execute(), 3000);
            } else {
                RightQ.setCompanyLogoBitmap(bitmap);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {

        Bitmap bmp;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(fileURL);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bmp = BitmapFactory.decodeStream(input);
            input.close();
            bmp = Bitmaps.getResizedBitmap(bmp, 400);
            return bmp;
        } catch (Exception e) {
            // Any failure, such as a malformed URL or a network error, returns null, and
            // onPostExecute then schedules the retry.
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
