/*
 * Shows a dialog with four numbered steps and a close button, taking its texts from a context set
 * to the app's chosen language. onCreateDialog inflates the layout, binds the views, fills the
 * texts and wires the close button, in that order, because the last two steps use the bound
 * fields.
 */
package com.garnenia.rightq.fragments.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnenia.rightq.R;
import com.garnenia.rightq.utils.LocaleHelper;
import com.garnenia.rightq.utils.Utils;

import java.util.Objects;

public class QrDialog extends DialogFragment {

    private View view = null;

    /**
     * Context returned by LocaleHelper.initialize; it stays null until onCreateDialog runs.
     */
    private Context newContext =null;

    @BindView(R.id.textView5)
    TextView tvTitle;

    @BindView(R.id.textView6)
    TextView tvFirstStep;

    @BindView(R.id.textView7)
    TextView tvSecondStep;

    @BindView(R.id.textView8)
    TextView tvThirdStep;

    @BindView(R.id.textView9)
    TextView tvFourthStep;


    @BindView(R.id.closeBtn)
    ImageView closeBtn;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Created before the texts are set, so initView can read strings in the language given by
        // Utils.getAppLanguage().
        newContext = LocaleHelper.initialize(getActivity(), Utils.getAppLanguage());

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Inflated with no parent because AlertDialog.Builder attaches it through setView;
        // requireNonNull throws if the fragment has no activity.
        view = Objects.requireNonNull(getActivity()).getLayoutInflater().inflate(R.layout.dialog_qr, null);
        builder.setView(view);

        ButterKnife.bind(this, view);

        initView();
        initListener();

        return builder.create();
    }

    private void initView() {

        // If no localized context was obtained, the texts keep whatever the layout defines.
        if(newContext != null ) {
            tvTitle.setText(newContext.getResources().getString(R.string.here_s_how_to_find_your_unique_qr_code));

            tvFirstStep.setText(newContext.getResources().getString(R.string._1_open_the_rightq_web_application_on_your_browser));

            tvSecondStep.setText(newContext.getResources().getString(R.string._2_login_to_your_account_using_your_username_and_password));

            tvThirdStep.setText(newContext.getResources().getString(R.string._3_upon_successful_login_go_to_your_profile_by_tapping_on_your_name_at_the_top_right_corner_of_the_page_then_click_on_your_profile));

            tvFourthStep.setText(newContext.getResources().getString(R.string._4_scan_the_qr_code_displayed_here_to_login));
        }
    }

    private void initListener() {
        // Tapping close only dismisses the dialog and returns no result.
        closeBtn.setOnClickListener(v -> dismiss());
    }


}
