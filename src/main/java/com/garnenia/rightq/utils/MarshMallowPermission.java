/*
 * Checks and requests the Bluetooth permission for one activity, choosing the permission name by
 * SDK level on every call. The request's answer comes back to the activity's
 * onRequestPermissionsResult with BLUETOOTH_PERMISSION_REQUEST_CODE, which the activity has to
 * match.
 */
package com.garnenia.rightq.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The runtime permission that printing over Bluetooth needs: BLUETOOTH_CONNECT from Android 12,
 * the install-time BLUETOOTH before.
 */
public class MarshMallowPermission {

    /**
     * Must differ from the activity's other request codes, or answers would be confused.
     */
    public static final int BLUETOOTH_PERMISSION_REQUEST_CODE = 4;

    private final Activity mActivity;

    public MarshMallowPermission(Activity activity) {
        mActivity = activity;
    }

    public boolean checkPermissionForBluetooth() {
        return ContextCompat.checkSelfPermission(mActivity, bluetoothPermission()) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissionForBluetooth() {
        ActivityCompat.requestPermissions(mActivity, new String[]{bluetoothPermission()}, BLUETOOTH_PERMISSION_REQUEST_CODE);
    }

    private static String bluetoothPermission() {
        // Before Android 12, BLUETOOTH is granted at install, so the check passes without a prompt
        // when the manifest declares it.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? Manifest.permission.BLUETOOTH_CONNECT : Manifest.permission.BLUETOOTH;
    }
}
