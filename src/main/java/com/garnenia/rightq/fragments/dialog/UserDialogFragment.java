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

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The {@link Dialog} that lets the user select a User from a searchable list.
 */
public class UserDialogFragment extends DialogFragment
        implements HomeBranchDialogAdapter.OnHomeBranchDialogListener {
    /**
     * The tag identifier
     */
    public static final String TAG = "UserDialogFragment";
    /**
     * The list of users key, the one onCreate reads and LogDetailsFragment passes
     */
    private static final String ARG_USERS = "USER_LIST";
    /**
     * Contextual UI of the dialog.
     */
    private Context newContext;
    /**
     * The title label view for the dialog
     */
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    /**
     * The button to close the dialog
     */
    @BindView(R.id.ivClose)
    ImageView ivClose;
    /**
     * The search view to filter through the list of users
     */
    @BindView(R.id.svBranch)
    SearchView svBranch;
    /**
     * The text label shown when no user matches the search
     */
    @BindView(R.id.tvNoBranchFound)
    TextView tvNoBranchFound;
    /**
     * The recycler view showing the list of users
     */
    @BindView(R.id.rvBranch)
    RecyclerView rvBranch;
    /**
     * The adapter for the recycler view
     */
    private HomeBranchDialogAdapter adapter;
    /**
     * The list of users available for selection.
     */
    private List<User> mUsers = new ArrayList<>();
    /**
     * The full list of users, shown again when the search is cleared.
     */
    private List<User> mUsersCopy = new ArrayList<>();
    private boolean mFromSettings = false;
    /**
     * The shared view model
     */
    private UserDialogSharedViewModel sharedViewModel;

    /**
     * Default constructor.
     */
    public UserDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param users The serialized list of users.
     * @return A new instance of fragment UserDialogFragment.
     */
    public static UserDialogFragment newInstance(String users) {
        UserDialogFragment fragment = new UserDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_USERS, users);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Parse the JSON list of users passed in the arguments
            final Gson gson = new GsonBuilder().create();
            final Type userType = new TypeToken<List<User>>() {
            }.getType();
            // Hosts must pass a JSON array of users under "USER_LIST"; without arguments both
            // lists stay empty.
            mUsers =
                    gson.fromJson(getArguments().getString(ARG_USERS), userType);
            // Both fields point at the same list. Filtering always builds a new list and never
            // edits this one, so mUsersCopy still holds every user when the query is cleared.
            mUsersCopy = mUsers;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The feature must be asked for before the fragment's view becomes the dialog's content.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        newContext = LocaleHelper.initialize(getActivity(), Utils.getAppLanguage());
        final View view = inflater.inflate(R.layout.fragment_branch_dialog, container);
        ButterKnife.bind(this, view);

        // Activity-scoped, so a host observing receiveSelectedUser gets the pick after this dialog
        // is dismissed.
        sharedViewModel = new ViewModelProvider(getActivity()).get(UserDialogSharedViewModel.class);
        // Initialize Views of the dialog
        initView();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Make the dialog borderless
        if (getDialog() != null && getDialog().getWindow() != null) {
            // A transparent window background, so only the layout's own background shows.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme);
        }
        // Set the listeners for receiving click or gesture
        initListener();
        // Initialize the view for accepting a list in a recycler view
        initUserRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (newContext != null) {
            if (getDialog() != null && getDialog().getWindow() != null) {
                // The size is applied on every resume, once the dialog window exists; it is
                // skipped without a localized context.
                Point pop = Utils.getLocationPopUpDim(newContext, 50, 150);
                getDialog().getWindow().setLayout(pop.x, pop.y);
            }
        }
    }

    /**
     * Branch picks do not apply to this dialog; only user picks are handled.
     */
    @Override
    public void onBranchSelected(Branch branch) {

    }

    @Override
    public void onUserSelected(User user) {
        // The selection is published before dismissing, so the host receives it even though this
        // fragment goes away.
        sharedViewModel.sendSelectedUser(user);

        UserDialogFragment.this.dismiss();
    }

    /**
     * Sets the localized texts of the views in the dialog.
     */
    private void initView() {
        if (newContext != null) {
            // Text label showing user can select from the list below
            tvTitle.setText(newContext.getResources().getString(R.string.user_pop_up_title));
            svBranch.setQueryHint(newContext.getResources().getString(R.string.user_pop_up_search_view_hint));
            tvNoBranchFound.setText(newContext.getResources().getString(R.string.no_user_found));
        }
    }

    /**
     * Dismisses the dialog when user presses the close button.
     * This method also listen for user interaction with search view and updates the displayed list as
     * user type characters
     */
    private void initListener() {
        ivClose.setOnClickListener(v -> {
            UserDialogFragment.this.dismiss();
        });

        svBranch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty query shows the full list again and hides the no-match label.
                if (!TextUtils.isEmpty(newText)) {
                    List<User> filteredUsers = new ArrayList<>();
                    // With no users at all, the list and label are left as they are.
                    if (!mUsers.isEmpty()) {
                        // Only select users whose name contains the search term
                        // ignoring character case
                        for (User user : mUsers) {
                            // Case-insensitive substring match; only the query is trimmed. For
                            // example, "  ANN " matches "Joanna".
                            if (user.getName().toLowerCase().contains(
                                    newText.toLowerCase().trim())) {
                                filteredUsers.add(user);
                            }
                        }

                        // On no match the list is hidden but the adapter keeps its previous items.
                        if (filteredUsers.isEmpty()) {
                            rvBranch.setVisibility(View.GONE);
                            tvNoBranchFound.setVisibility(View.VISIBLE);
                        } else {
                            rvBranch.setVisibility(View.VISIBLE);
                            tvNoBranchFound.setVisibility(View.GONE);

                            adapter.updateUsers(filteredUsers);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    rvBranch.setVisibility(View.VISIBLE);
                    tvNoBranchFound.setVisibility(View.GONE);

                    adapter.updateUsers(mUsersCopy);
                    adapter.notifyDataSetChanged();
                }

                // Returns true to mark every query change as handled here.
                return true;
            }
        });
    }

    /**
     * Displays the list of users received in the arguments.
     */
    private void initUserRecyclerView() {
        // The branch list is passed as null; the adapter gets the full user list.
        adapter = new HomeBranchDialogAdapter(this, null, mUsers, true);
        // The RecyclerView's own size does not change with its item count.
        rvBranch.setHasFixedSize(true);
        rvBranch.setLayoutManager(
                new LinearLayoutManager(newContext));
        rvBranch.setAdapter(adapter);
    }
}
