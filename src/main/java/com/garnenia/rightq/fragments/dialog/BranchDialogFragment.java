/*
 * Shows a searchable branch list in a dialog and reports the tapped branch to the host activity.
 * The branch list arrives as a JSON string argument, which onCreate parses into a list. The views
 * are then bound, texts are localized, the search listener is attached and the RecyclerView
 * adapter is built. Typing in the search view filters by branch name and swaps the adapter's list
 * in place. A tap dismisses the dialog and forwards the branch and the settings flag through
 * OnBranchDialogFragListener, but only if the host activity implements it.
 */
package com.garnenia.rightq.fragments.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.garnenia.rightq.R;
import com.garnenia.rightq.adapter.HomeBranchDialogAdapter;
import com.garnenia.rightq.model.Branch;
import com.garnenia.rightq.model.User;
import com.garnenia.rightq.utils.LocaleHelper;
import com.garnenia.rightq.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BranchDialogFragment extends DialogFragment implements HomeBranchDialogAdapter.OnHomeBranchDialogListener {

    public static final String TAG = "BranchDialogFragment";

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_FROM_SETTINGS = "FROM_SETTINGS";
    private static final String ARG_BRANCHES = "BRANCHES";

    // View
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.svBranch)
    SearchView svBranch;
    @BindView(R.id.rvBranch)
    RecyclerView rvBranch;
    @BindView(R.id.tvNoBranchFound)
    TextView tvNoBranchFound;

    // Interface
    private OnBranchDialogFragListener listener;

    // Other
    private Context newContext;
    private boolean mFromSettings = false;
    /**
     * Both fields point to the same parsed list after onCreate; they stay empty lists when no
     * arguments were set.
     */
    private List<Branch> mBranches = new ArrayList<>();
    private List<Branch> mBranchesCopy = new ArrayList<>();
    private HomeBranchDialogAdapter adapter;

    /**
     * The branches travel as a JSON string rather than as objects, so they survive in the Bundle
     * and are rebuilt by Gson on every onCreate.
     */
    public static BranchDialogFragment newInstance(boolean fromSettings, String branchList) {
        BranchDialogFragment fragment = new BranchDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_BRANCHES, branchList);
        args.putBoolean(ARG_FROM_SETTINGS, fromSettings);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mFromSettings = getArguments().getBoolean(ARG_FROM_SETTINGS);
            String data = getArguments().getString(ARG_BRANCHES);
            Gson gson = new GsonBuilder().create();
            // One list object is shared by both fields; filtering never edits it, so it stays the
            // full list for restoring an empty query.
            mBranchesCopy = mBranches = gson.fromJson(data, new TypeToken<List<Branch>>() {}.getType());
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The feature must be asked for before the fragment's view becomes the dialog's content.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Locale-wrapped context used for the title, hint and empty-result texts in initView and
        // for the popup size in onResume.
        newContext = LocaleHelper.initialize(getActivity(), Utils.getAppLanguage());
        View view = inflater.inflate(R.layout.fragment_branch_dialog, container);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(getDialog() != null && getDialog().getWindow() != null){
            // A transparent window background lets only the inflated layout's own background show.
            Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme);
        }

        // Prevents one multi-touch gesture from reaching two rows at once, so two branches can't
        // be selected together.
        rvBranch.setMotionEventSplittingEnabled(false);

        // The adapter is created last, but it is only used once query text changes, which can't
        // happen before these calls finish.
        initView();
        initListener();
        initBranchRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(newContext != null && getDialog() != null && getDialog().getWindow() != null){
            // Runs on every resume, so the window size is reapplied each time the dialog comes
            // back to the foreground.
            Point dim = Utils.getLocationPopUpDim(newContext, 50, 150);
            getDialog().getWindow().setLayout(dim.x, dim.y);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // If the host doesn't implement the interface, listener stays null and a selection only
        // closes the dialog.
        if (context instanceof OnBranchDialogFragListener) {
            listener = (OnBranchDialogFragListener)context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onBranchSelected(Branch branch) {
        // The dialog is dismissed before the callback, and listener remains usable until onDetach
        // clears it.
        dismiss();
        if(listener != null){
            listener.onBranchPressed(branch, mFromSettings);
        }
    }

    /**
     * Required by the adapter's listener interface; this dialog takes no action on it.
     */
    @Override
    public void onUserSelected(User user) {

    }

    private void initView(){
        // If onCreateView has not run, newContext is null and the texts from the layout are kept.
        if(newContext != null){
            tvTitle.setText(newContext.getResources().getString(R.string.location_pop_up_title));
            svBranch.setQueryHint(newContext.getResources().getString(R.string.location_pop_up_search_view_hint));
            tvNoBranchFound.setText(newContext.getResources().getString(R.string.no_branch_found));
        }
    }

    private void initListener(){
        ivClose.setOnClickListener(view -> dismiss());
        svBranch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // The adapter, rather than mBranches, receives each filtered result, so the full
                // list is never reduced.
                if(!TextUtils.isEmpty(query)){
                    List<Branch> searchbranchList = new ArrayList<>();
                    // With no branches loaded, a non-empty query leaves visibility and adapter
                    // untouched.
                    if(!mBranches.isEmpty()){
                        for (Branch branch : mBranches) {
                            // Case-insensitive substring match on a trimmed query: " cen " matches
                            // "Central Plaza", but "plaza central" does not.
                            if (branch.getName().toLowerCase().contains(query.toLowerCase().trim())) {
                                searchbranchList.add(branch);
                            }
                        }

                        if(searchbranchList.isEmpty()){
                            rvBranch.setVisibility(View.GONE);
                            tvNoBranchFound.setVisibility(View.VISIBLE);
                        } else{
                            rvBranch.setVisibility(View.VISIBLE);
                            tvNoBranchFound.setVisibility(View.GONE);
                            adapter.updateBranches(searchbranchList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else{
                    rvBranch.setVisibility(View.VISIBLE);
                    tvNoBranchFound.setVisibility(View.GONE);
                    // An empty query puts back the full list and hides the no-result text.
                    adapter.updateBranches(mBranchesCopy);
                    adapter.notifyDataSetChanged();

                }
                // Returning true marks the change as handled; submit returns false and keeps the
                // SearchView default.
                return true; }
        });
    }

    private void initBranchRecyclerView(){
        // The adapter starts with the full list, and the settings flag is handed to it.
        adapter = new HomeBranchDialogAdapter(this, mBranches, null, mFromSettings);
        rvBranch.setHasFixedSize(true);
        rvBranch.setLayoutManager(new LinearLayoutManager(getContext()));
        rvBranch.setAdapter(adapter);
    }

    // ========================================================================================================================================================
    // Interface
    // ========================================================================================================================================================

    public interface OnBranchDialogFragListener {
        /**
         * fromSettings echoes the flag given to newInstance, so one host can tell which entry
         * point opened the dialog.
         */
        void onBranchPressed(Branch branch, boolean fromSettings);
    }


}
