/*
 * Gives the scanner's navigation action to the QR dialog as argument-free NavDirections; the
 * private constructor prevents instances.
 */
package com.garnenia.rightq.fragments;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.garnenia.rightq.R;

public class QRCodeReaderFragmentDirections {
  private QRCodeReaderFragmentDirections() {
  }

  public static NavDirections actionQRCodeReaderFragmentToQrDialog() {
    return new ActionOnlyNavDirections(R.id.action_QRCodeReaderFragment_to_qrDialog);
  }
}
