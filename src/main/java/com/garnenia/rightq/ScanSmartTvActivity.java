/*
 * The camera permission decides when the camera runs. onCreate asks for it only if it is not
 * granted yet, and the camera starts in onResume when it is granted, or in
 * onRequestPermissionsResult right after the user grants it. onPause always stops the camera. The
 * first decoded QR code becomes the activity result.
 */
package com.garnenia.rightq;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

/**
 * Scans a smart TV's QR code with the back camera and returns it to the caller with RESULT_OK:
 * the "result" extra holds the code's text and "format" the kind of code, QR_CODE.
 */
public class ScanSmartTvActivity extends AppCompatActivity implements QRCodeReaderView.OnQRCodeReadListener {

    /**
     * The request code that onRequestPermissionsResult checks to tell this request from others.
     */
    private static final int REQUEST_CAMERA = 1;
    private QRCodeReaderView mQRCodeReaderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_smart_tv);
        mQRCodeReaderView = (QRCodeReaderView) findViewById(R.id.qrCodeReaderView);
        mQRCodeReaderView.setOnQRCodeReadListener(this);
        mQRCodeReaderView.setQRDecodingEnabled(true);
        mQRCodeReaderView.setBackCamera();
        // If permission is missing, onResume leaves the camera off, and the grant callback starts
        // it instead.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            mQRCodeReaderView.startCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is stopped on every pause, whether or not it was started.
        mQRCodeReaderView.stopCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A refusal or an empty result, as when the dialog is cancelled, leaves the camera off and
        // the screen shows nothing to scan.
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mQRCodeReaderView.startCamera();
        }
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        // The first code read ends the scan.
        mQRCodeReaderView.setQRDecodingEnabled(false);
        Intent result = new Intent();
        result.putExtra("result", text);
        result.putExtra("format", "QR_CODE");
        // The caller gets RESULT_OK only on a read. Leaving with back gives the default
        // RESULT_CANCELED with no extras.
        setResult(RESULT_OK, result);
        finish();
    }
}
