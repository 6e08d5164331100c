/*
 * Backs a RecyclerView in a dialog that lists either branches or users, depending on which dialog
 * fragment created it. The tapped entry is reported through OnHomeBranchDialogListener. The
 * constructor fixes the mode by keeping only the list that matches the host. From then on,
 * getItemCount and onBindViewHolder check the branch list first and fall back to users. The update
 * methods only replace a list, so the caller has to trigger the redraw.
 */
package com.garnenia.rightq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garnenia.rightq.R;
import com.garnenia.rightq.adapter.viewholders.HomeBranchDialogViewHolder;
import com.garnenia.rightq.fragments.dialog.BranchDialogFragment;
import com.garnenia.rightq.fragments.dialog.UserDialogFragment;
import com.garnenia.rightq.model.Branch;
import com.garnenia.rightq.model.User;
import com.garnenia.rightq.utils.Utils;

import java.util.List;

public class HomeBranchDialogAdapter extends RecyclerView.Adapter<HomeBranchDialogViewHolder> {

    private boolean isFromSetting = false;

    public interface OnHomeBranchDialogListener {
        void onBranchSelected(Branch branch);
        void onUserSelected(User user);
    }

    private List<Branch> mBranches;
    private List<User> mUsers;
    private OnHomeBranchDialogListener listener;
    private Context mContext;

    /**
     * A BranchDialogFragment host keeps only branches and a UserDialogFragment host keeps only
     * users. The other list stays null, and that null is what selects the mode. The host must
     * implement OnHomeBranchDialogListener or the cast throws ClassCastException.
     */
    public HomeBranchDialogAdapter(Object object, List<Branch> branches, List<User> users
            , boolean isFromSetting) {
        this.isFromSetting = isFromSetting;
        if (object instanceof BranchDialogFragment) {
            this.mContext = ((BranchDialogFragment) object).getContext();
            this.listener = (OnHomeBranchDialogListener) object;
            this.mBranches = branches;
        } else if (object instanceof UserDialogFragment) {
            this.mContext = ((UserDialogFragment) object).getContext();
            this.listener = (OnHomeBranchDialogListener) object;
            this.mUsers = users;
        }
    }

    /**
     * Does not notify the RecyclerView, so a notify call is needed afterwards for the rows to
     * change. Setting null here makes counting and binding fall back to mUsers.
     */
    public void updateBranches(List<Branch> branches) {
        this.mBranches = branches;
    }

    /**
     * Takes effect only while mBranches is null, because branches are always checked first. Like
     * updateBranches, it sends no notification.
     */
    public void updateUsers(List<User> users) {
        this.mUsers = users;
    }

    @Override
    public int getItemCount() {
        // Branches are used whenever they are non-null. In user mode, mUsers must be non-null or
        // this call throws NullPointerException.
        return mBranches != null ? mBranches.size() : mUsers.size();
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public HomeBranchDialogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_branch_spinner_item
                , parent, false);
        return new HomeBranchDialogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeBranchDialogViewHolder holder, int position) {
        // The same text view shows either a branch or a user name, passed through
        // Utils.encodeString. Its click fires the callback that matches the mode.
        if (mBranches != null) {
            final Branch branch = mBranches.get(position);
            holder.tvBranchName.setText(Utils.encodeString(branch.getName()));
            holder.tvBranchName.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onBranchSelected(branch);
                }
            });
        } else if (mUsers != null) {
            final User user = mUsers.get(position);
            holder.tvBranchName.setText(Utils.encodeString(user.getName()));
            holder.tvBranchName.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onUserSelected(user);
                }
            });
        }
    }
}
