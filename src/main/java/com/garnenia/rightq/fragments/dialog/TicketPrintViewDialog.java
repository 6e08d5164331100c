/*
 * Shows the latest issued ticket in an alert dialog and tracks whether it printed. The arguments
 * carry the ticket as JSON and a SUNMI flag. onCreateDialog inflates and binds the layout, gets
 * the activity-scoped view model, fills the texts, sets a starting print status and then observes
 * it. Each status change reaches the title and retry panel one second later. A status still
 * IN_PROGRESS five seconds after resume becomes FAILURE, and the retry link sets it back to
 * IN_PROGRESS before it notifies the host activity through the listener interface.
 */
package com.garnenia.rightq.fragments.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garnenia.rightq.R;
import com.garnenia.rightq.application.RightQ;
import com.garnenia.rightq.model.data.Ticket;
import com.garnenia.rightq.utils.LocaleHelper;
import com.garnenia.rightq.utils.TicketPrintingStatus;
import com.garnenia.rightq.utils.Utils;

import java.util.Objects;

/**
 * The {@link Dialog} that shows the details of the latest generated ticket
 */
public class TicketPrintViewDialog extends DialogFragment implements View.OnClickListener {
    /**
     * The reference to the ticket to be shown
     */
    private Ticket mTicket;

    /**
     * Shows the ticket number from the parsed ticket; initView sets it last and whether or not the
     * localized context exists.
     */
    @BindView(R.id.ticketCode)
    TextView ticketCode;

    /**
     * Shows the issue time and date; filled only when the localized context is not null.
     */
    @BindView(R.id.ticketTimeStamp)
    TextView ticketTimeStamp;

    @BindView(R.id.serviceName)
    TextView serviceName;

    /**
     * Shows the queue length and average wait, worded by how many people are waiting.
     */
    @BindView(R.id.waitingPeopleAndTime)
    TextView waitingPeopleAndTime;

    /**
     * Text label displaying the name of the company for ticket
     */
    @BindView(R.id.tvCompanyName)
    TextView tvCompanyName;

    /**
     * Text label displaying the name of location for ticket
     */
    @BindView(R.id.branchLocation)
    TextView branchLocation;

    /**
     * Retry link inside the failure panel; its clicks go to onClick.
     */
    @BindView(R.id.tvTryTicketPrintingAgain)
    TextView tvTryTicketPrintingAgain;

    @BindView(R.id.ivCloseDialog)
    ImageView ivCloseDialog;

    /**
     * Panel with the failure label and retry link; only the FAILURE status makes it visible.
     */
    @BindView(R.id.layoutRetryTicketPrinting)
    ConstraintLayout layoutRetryTicketPrinting;

    /**
     * Title text, visible only while the status is IN_PROGRESS.
     */
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvTicketPrintingFailure)
    TextView printingFailureLabel;

    /**
     * Localized context used inside the class to fetch resources.
     */
    private Context newContext;

    /**
     * The reference to preferences.
     */
    private SharedPreferences sharedPreferences;
    private View view;

    /**
     * Static, so it holds the view model from the latest onCreateDialog of any instance; onResume
     * and onClick read it directly.
     */
    public static TicketPrintPreviewViewModel viewModel;

    /**
     * Whether the ticket was issued from a SUNMI device
     */
    private boolean fromSUNMIDevice = false;

    /**
     * Default constructor.
     */
    public TicketPrintViewDialog() {
        // Required empty public constructor
    }

    /**
     * Set in onAttach only when the host context implements the interface and cleared in onDetach;
     * while it is null, a retry click only changes the status.
     */
    private OnTicketPreviewInteractionListener listener;

    /**
     * Reads the ticket JSON under "TICKET" and the SUNMI flag before the dialog is built, because
     * initView dereferences mTicket.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            final Gson gson = new GsonBuilder().create();
            mTicket = gson.fromJson(getArguments().getString("TICKET"),
                    Ticket.class);

            fromSUNMIDevice = getArguments().getBoolean("FROM_SUNMI_DEVICE", false);
        }
    }

    /**
     * Order matters here: views are bound before initView and initListeners use them, and the view
     * model is fetched before initView sets its status and initViewModelObservable subscribes.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Context in the app language; when it is null, initView leaves the localized labels as
        // the layout defines them.
        newContext = LocaleHelper.initialize(getActivity(), Utils.getAppLanguage());
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        // get the layout inflater
        view = Objects.requireNonNull(getActivity()).getLayoutInflater().inflate(R.layout.fragment_ticket_view_dialog, null);
        alertDialogBuilder.setView(view);
        ButterKnife.bind(this, view);
        // Scoped to the activity, so other components of that activity get this same instance and
        // can push printing results to this dialog.
        viewModel = new ViewModelProvider(getActivity()).get(TicketPrintPreviewViewModel.class);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        // Initialize the views
        initView();

        // Set up the listeners for the close and retry buttons.
        initListeners();

        initViewModelObservable();

        return alertDialogBuilder.create();
    }

    /**
     * Gives printing five seconds from each resume: if the status is still IN_PROGRESS after 5000
     * ms it becomes FAILURE, which shows the retry panel. A status reached earlier, such as
     * SUCCESS, is left unchanged.
     */
    @Override
    public void onResume() {
        super.onResume();
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            if (viewModel.getTicketProcessStatus().getValue() == TicketPrintingStatus.IN_PROGRESS) {
                viewModel.setTicketProcessStatus(TicketPrintingStatus.FAILURE);
            }
        }, 5000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closes the dialog without changing the print status.
            case R.id.ivCloseDialog:
                getDialog().dismiss();
                break;

            // Retry first sets IN_PROGRESS so the retry panel hides, then waits 500 ms before it
            // asks the host to print again. The five-second fallback from onResume does not start
            // again here.
            case R.id.tvTryTicketPrintingAgain:
                viewModel.setTicketProcessStatus(TicketPrintingStatus.IN_PROGRESS);
                Handler handler = new Handler();
                handler.postDelayed(() -> {
                    if (listener != null) {
                        listener.onRetryButtonClick();
                    }
                }, 500);
                break;
        }

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // A host that does not implement the interface gets no retry callbacks.
        if (context instanceof OnTicketPreviewInteractionListener) {
            listener = (OnTicketPreviewInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Sets the starting status and fills all ticket texts from mTicket and the application's user
     * and logo.
     */
    private void initView() {
        // Set the initial printing status
        if (!sharedPreferences.getBoolean("PRINTING_STATUS", false)) {
            if (fromSUNMIDevice) {
                viewModel.setTicketProcessStatus(TicketPrintingStatus.IN_PROGRESS);
            } else {
                viewModel.setTicketProcessStatus(TicketPrintingStatus.SUCCESS);
            }
        } else {
            viewModel.setTicketProcessStatus(TicketPrintingStatus.IN_PROGRESS);
        }

        // Keep the first letter of the branch name and lower-case the rest
        String branchLocationText = "";
        // Example: "CENTRE VILLE" becomes "Centre ville". The empty check keeps substring(0, 1)
        // from failing on an empty name.
        if (mTicket.getagence() != null && !mTicket.getagence().isEmpty()) {
            branchLocationText = (mTicket.getagence()).substring(0, 1).concat((mTicket.getagence()).substring(1).toLowerCase());
        }

        // Display name of company on ticket preview
        tvCompanyName.setText(Utils.encodeString(RightQ.getUSer().getcompanyname()));

        // Display name of queue branch location on ticket preview
        branchLocation.setText(Utils.encodeString(branchLocationText));

        // The logo view is removed from the layout when no company bitmap is held.
        if (RightQ.getCompanyLogoBitmap() != null) {
            logoOnTicketView.setImageBitmap(RightQ.getCompanyLogoBitmap());
            logoOnTicketView.setVisibility(View.VISIBLE);
        } else {
            logoOnTicketView.setVisibility(View.GONE);
        }

        if (newContext != null) {
            // The arrival date and hour are joined with a space for formatting, and the raw date
            // is passed as the second format argument.
            ticketTimeStamp.setText(newContext.getResources().getString(R.string.date_and_time_ticket_was_issued,
                    Utils.getFormattedTime(mTicket.getarrivaldate() + " " + mTicket.getarrivalhour()), mTicket.getarrivaldate()));

            // Display text label for service name
            serviceName.setText(newContext.getResources().getString(R.string.queue_service_name, (mTicket.getservice()).toLowerCase()));

            // Display number of people waiting and average waiting time
            if (mTicket.getpeoplewaiting() > 1) {
                // Example: 3 people with an average of 10 use the plural string with both values;
                // exactly 1 uses the singular string with only the average; 0 or fewer shows the
                // no-queue text.
                waitingPeopleAndTime.setText(HtmlCompat.fromHtml(newContext.getResources()
                                .getString(R.string.waiting_people_and_waiting_time, String.valueOf(mTicket.getpeoplewaiting()),
                                        String.valueOf(mTicket.getaveragewaiting())),
                        HtmlCompat.FROM_HTML_MODE_LEGACY));
            } else if (mTicket.getpeoplewaiting() == 1) {
                waitingPeopleAndTime.setText(HtmlCompat.fromHtml(newContext.getResources()
                                .getString(R.string.waiting_person_and_waiting_time,
                                        String.valueOf(mTicket.getaveragewaiting())),
                        HtmlCompat.FROM_HTML_MODE_LEGACY));
            } else {
                waitingPeopleAndTime.setText(newContext.getResources().getString(R.string.waiting_people_no_queue_text));
            }

            tvTitle.setText(newContext.getResources().getString(R.string.ticket_preview_pop_up_title_text));
            tvTryTicketPrintingAgain.setText(newContext.getResources().getString(R.string.text_failed_to_print_second_part));
            printingFailureLabel.setText(newContext.getResources().getString(R.string.text_failed_to_print_first_part));
        }

        // Populate the ticket number
        ticketCode.setText(mTicket.getticket());
    }

    /**
     * Sets the listeners for the dialog buttons
     */
    private void initListeners() {
        ivCloseDialog.setOnClickListener(this);
        tvTryTicketPrintingAgain.setOnClickListener(this);
    }

    /**
     * The fragment is the lifecycle owner, so updates stop when it is destroyed; LiveData also
     * delivers the status set in initView once the dialog starts.
     */
    private void initViewModelObservable() {
        if (viewModel != null) {
            viewModel.getTicketProcessStatus().observe(this, this::updateViewState);
        }
    }

    /**
     * Each status applies its view change after a 1000 ms delay. IN_PROGRESS shows the title and
     * hides the retry panel; SUCCESS hides both; FAILURE hides the title and shows the panel;
     * NEUTRAL hides only the title and leaves the panel as it was.
     */
    private void updateViewState(TicketPrintingStatus ticketPrintingStatus) {
        switch (ticketPrintingStatus) {
            case IN_PROGRESS:
                Handler handler = new Handler();
                handler.postDelayed(() -> {
                    if (tvTitle.getVisibility() == View.GONE) {
                        tvTitle.setVisibility(View.VISIBLE);
                    }

                    if (layoutRetryTicketPrinting.getVisibility() == View.VISIBLE) {
                        layoutRetryTicketPrinting.setVisibility(View.GONE);
                    }
                }, 1000);
                break;

            case SUCCESS:
                handler = new Handler();
                handler.postDelayed(() -> {
                    if (tvTitle.getVisibility() == View.VISIBLE) {
                        tvTitle.setVisibility(View.GONE);
                    }
                    if (layoutRetryTicketPrinting.getVisibility() == View.VISIBLE) {
                        layoutRetryTicketPrinting.setVisibility(View.GONE);
                    }
                }, 1000);
                break;

            case FAILURE:
                handler = new Handler();
                handler.postDelayed(() -> {
                    if (tvTitle.getVisibility() == View.VISIBLE) {
                        tvTitle.setVisibility(View.GONE);
                    }
                    if (layoutRetryTicketPrinting.getVisibility() == View.GONE) {
                        layoutRetryTicketPrinting.setVisibility(View.VISIBLE);
                    }
                }, 1000);
                break;

            case NEUTRAL:
                handler = new Handler();
                handler.postDelayed(() -> {
                    if (tvTitle.getVisibility() == View.VISIBLE) {
                        tvTitle.setVisibility(View.GONE);
                    }
                }, 1000);
                break;

            default:
                break;
        }
    }

    /**
     * Implemented by the hosting activity to be notified when the user
     * asks to retry printing the ticket.
     */
    public interface OnTicketPreviewInteractionListener {
        /**
         * Called 500 ms after the retry link is clicked, while the status is already IN_PROGRESS.
         */
        void onRetryButtonClick();
    }

    /**
     * Logo of a merchant on top of a ticket
     */
    @BindView(R.id.logoOnTicketView)
    ImageView logoOnTicketView;

}
