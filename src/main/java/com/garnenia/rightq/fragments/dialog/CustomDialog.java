/*
 * Shows a full-screen translucent loading dialog with a rotating loader and a localized validation
 * message. The fragment is retained across configuration changes. onDestroyView stops the retained
 * dialog from being dismissed when its view is torn down.
 */
package com.garnenia.rightq.fragments.dialog;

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
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.garnenia.rightq.R;
import com.garnenia.rightq.utils.LocaleHelper;
import com.garnenia.rightq.utils.Utils;

import java.util.Objects;

public class CustomDialog extends DialogFragment {

    private Context mContext;

    private TextView tvDialogText;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Retaining the instance is what makes the getRetainInstance check in onDestroyView take
        // effect.
        setRetainInstance(true);
        mContext = LocaleHelper.initialize(getActivity(), Utils.getAppLanguage());
        Dialog dialog = new Dialog(Objects.requireNonNull(getActivity()), android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.layout_dialog);
        View view = dialog.findViewById(R.id.loader);
        Animation rotation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        view.startAnimation(rotation);
        tvDialogText = dialog.findViewById(R.id.dialog_text);
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x7F000000));

        // Must follow both the findViewById for tvDialogText and the assignment of mContext, since
        // initView uses both.
        initView();
        return dialog;
    }

    private void initView(){
        tvDialogText.setText(mContext.getResources().getString(R.string.Validating_API_key));
    }


    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        // Without clearing the dismiss message, the dialog's dismissal during a configuration
        // change would be reported to the retained fragment and close it.
        if (dialog != null && getRetainInstance())
            dialog.setDismissMessage(null);
        super.onDestroyView();
    }
}
