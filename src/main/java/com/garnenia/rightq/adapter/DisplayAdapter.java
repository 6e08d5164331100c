/*
 * Shows display entries as an expandable list: each DisplayTV is a collapsible parent row with its
 * name and a location line, and its DetailDisplay children show the text flow and a playlist
 * summary. The expandable-list superclass decides which positions are parents or children and
 * calls the matching create and bind methods; each bind casts the item and hands it to the
 * holder's bind method. setData appends further entries after construction, and the parent holder
 * rotates its arrow text view when expansion toggles.
 */
package com.garnenia.rightq.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;
import com.garnenia.rightq.R;
import com.garnenia.rightq.model.data.DisplayTV;

import java.util.List;

public class DisplayAdapter extends ExpandableRecyclerAdapter<DisplayAdapter.DisplayViewHolder, DisplayAdapter.DisplayDetailViewHolder> {
    private LayoutInflater mInflator;

    public DisplayAdapter(Context context, @NonNull List<? extends ParentListItem> itemList) {
        super(itemList);

        mInflator = LayoutInflater.from(context);
    }

    /**
     * Appends after the current parents and reports only the new range, so existing rows keep
     * their state; e.g. with 3 parents and 2 new displays, items land at 3 and 4 and the call is
     * notifyParentItemRangeInserted(3, 2). The notification has to follow addAll so the adapter
     * sees the new items.
     */
    public void setData(List<DisplayTV> displays) {
        List tvs = getParentItemList();
        int start = tvs.size();
        tvs.addAll(displays);
        notifyParentItemRangeInserted(start, displays.size());
    }

    @Override
    public DisplayViewHolder onCreateParentViewHolder(ViewGroup parentViewGroup) {
        // Passing the parent with attach false lets the row use the parent's layout params while
        // leaving the attaching to the RecyclerView.
        View parentView = mInflator.inflate(R.layout.row_item_parent_display, parentViewGroup, false);
        return new DisplayViewHolder(parentView);
    }

    @Override
    public DisplayDetailViewHolder onCreateChildViewHolder(ViewGroup childViewGroup) {
        View childView = mInflator.inflate(R.layout.row_item_detail_display, childViewGroup, false);
        return new DisplayDetailViewHolder(childView);
    }

    @Override
    public void onBindParentViewHolder(DisplayViewHolder parentViewHolder, int position, ParentListItem parentListItem) {
        // Every parent item must be a DisplayTV, and every child a DetailDisplay below, or these
        // casts throw ClassCastException.
        DisplayTV tv = (DisplayTV) parentListItem;
        parentViewHolder.bind(tv);
    }

    @Override
    public void onBindChildViewHolder(DisplayDetailViewHolder childViewHolder, int position, Object childListItem) {
        DisplayTV.DetailDisplay display = (DisplayTV.DetailDisplay) childListItem;
        childViewHolder.bind(display);
    }

    public class DisplayViewHolder extends ParentViewHolder {

        private static final float INITIAL_POSITION = 0.0f;
        private static final float ROTATED_POSITION = 180f;

        private TextView mTextName;
        private TextView mTextLocation;

        private final TextView mParentDropDownArrow;

        public DisplayViewHolder(View itemView) {
            super(itemView);

            mTextName = (TextView) itemView.findViewById(R.id.textName);
            mTextLocation = (TextView) itemView.findViewById(R.id.textLocation);
            mParentDropDownArrow = (TextView) itemView.findViewById(R.id.parent_list_item_expand_arrow);
        }

        public void bind(DisplayTV tv) {
            mTextName.setText(tv.getName());

            // An empty or null country drops its prefix and separator: country France, city Paris
            // and office Central give "France - Paris - Central", and without a country "Paris -
            // Central".
            String country = TextUtils.isEmpty(tv.getCountry()) ? "" : tv.getCountry() + " - ";
            String location = country + tv.getCity() + " - " + tv.getOfficeName();
            mTextLocation.setText(location);

        }

        @Override
        public void onExpansionToggled(boolean expanded) {
            super.onExpansionToggled(expanded);

            if (!expanded) {
                mParentDropDownArrow.setRotation(ROTATED_POSITION);
            } else {
                mParentDropDownArrow.setRotation(INITIAL_POSITION);
            }
        }

        @Override
        public boolean isExpanded() {
            return super.isExpanded();
        }
    }

    public class DisplayDetailViewHolder extends ChildViewHolder {
        private TextView mTextFlow;
        private TextView mTextPlaylist;

        public DisplayDetailViewHolder(View itemView) {
            super(itemView);

            mTextFlow = (TextView) itemView.findViewById(R.id.textTextFlow);
            mTextPlaylist = (TextView) itemView.findViewById(R.id.textPlaylist);
        }

        public void bind(DisplayTV.DetailDisplay display) {
            mTextFlow.setText(display.getTextFlow());
            // A playlist named Lobby holding 5 videos reads "Lobby(5)", with no space before the
            // bracket.
            mTextPlaylist.setText(display.getPlaylist().getName() + "(" + display.getPlaylist().getNbVideos() + ")");
        }
    }
}
