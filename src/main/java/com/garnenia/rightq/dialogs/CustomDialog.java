/*
 * Shows a cancelable, retained, full-screen translucent dialog with a spinning loader and a
 * localized wait message. onCreateDialog builds the dialog, starts the rotation, finds the text
 * view and tints the window, then calls initView, which relies on the localized context and text
 * view already being set; onDestroyView runs on teardown.
 */
package com.garnenia.rightq.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.garnenia.rightq.R;
import com.garnenia.rightq.utils.LocaleHelper;
import com.garnenia.rightq.utils.Utils;

import java.util.Objects;

public class CustomDialog extends DialogFragment {
    /**
     * Wrapped by LocaleHelper for the app language, so initView's strings follow that language
     * rather than the activity's.
     */
    private Context mContext;

    private TextView tvDialogText;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setRetainInstance(true);
        mContext = LocaleHelper.initialize(getActivity(), Utils.getAppLanguage());
        FragmentActivity activity = getActivity();
        // Throws NullPointerException here when the fragment has no activity, before any dialog is
        // built.
        Objects.requireNonNull(activity);
        Dialog mDialog = new Dialog(activity, android.R.style.Theme_Translucent);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCancelable(true);
        mDialog.setContentView(R.layout.layout_dialog);
        View loaderView = mDialog.findViewById(R.id.loader);
        Animation rotation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        loaderView.startAnimation(rotation);
        tvDialogText = mDialog.findViewById(R.id.dialog_text);

        if (mDialog.getWindow() != null) {
            // ARGB color: alpha 0x7f (127 of 255) over black, so the screen behind is dimmed about
            // halfway.
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x7f000000));
        }

        // Must run after the text view lookup and the locale context setup above, or it hits a
        // null field.
        initView();
        return mDialog;
    }

    private void initView() {
        tvDialogText.setText(mContext.getResources().getString(R.string.please_wait));
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();

        // clear the dismiss message of a retained dialog before its view goes away
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }

        super.onDestroyView();
    }
}
