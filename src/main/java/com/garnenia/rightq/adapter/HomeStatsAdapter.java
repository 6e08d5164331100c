/*
 * Shows a row of statistic tiles, each with a label, a count and, for time-like labels, an extra
 * indicator, and highlights the tile last tapped. Tile 0 uses its own pair of backgrounds, while
 * every other tile shares a second pair, and the selected tile switches its text to green. A tap
 * passes through a one-second click guard, stores the new selection in a static field and tells
 * the host fragment. It then rebinds all tiles so that only the new selection is highlighted.
 */
package com.garnenia.rightq.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garnenia.rightq.R;
import com.garnenia.rightq.adapter.viewholders.HomeStatsViewHolder;
import com.garnenia.rightq.fragments.clientDetails.ClientDetailsFragment;
import com.garnenia.rightq.model.StatsItem;
import com.garnenia.rightq.ui.home.HomeFragment;

import java.util.List;

/**
 * This class is an adapter for stats recycler view.
 */
public class HomeStatsAdapter extends RecyclerView.Adapter<HomeStatsViewHolder> {

    private static final String TAG = "HomeStatsAdapter";

    public interface OnStatsItemListener {
        void onStatsItemPressed(StatsItem item);
    }

    /**
     * This field is static, so every instance shares the selection and it outlives any single
     * adapter. A new adapter still highlights the tile chosen earlier, and tile 0 is selected
     * before any tap.
     */
    private static int mCurrentSelectedItem = 0;

    private OnStatsItemListener mListener;
    private Context mContext;
    private List<StatsItem> mStatsItems;

    /**
     * singleClickHandler and canClick together form the click guard. canClick stays false while a
     * reset is scheduled on the handler.
     */
    private Handler singleClickHandler = null;
    private boolean canClick = true;
    interface SingleClickInterface {
        void onClick();
    }

    /**
     * The host must be a HomeFragment or ClientDetailsFragment that implements
     * OnStatsItemListener. onBindViewHolder needs the Context taken here for every drawable and
     * color lookup.
     */
    public HomeStatsAdapter(Object object, List<StatsItem> items) {
        if (object instanceof HomeFragment) {
            this.mContext = ((HomeFragment) object).getContext();
            this.mListener = (OnStatsItemListener) object;
        } else if (object instanceof ClientDetailsFragment) {
            this.mContext = ((ClientDetailsFragment) object).getContext();
            this.mListener = (OnStatsItemListener) object;
        }
        mStatsItems = items;
    }

    @Override
    public int getItemCount() {
        return mStatsItems.size();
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
    public HomeStatsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeStatsViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_stats_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(HomeStatsViewHolder holder, int position) {
        final StatsItem item = mStatsItems.get(position);
        holder.tvItemLabel.setText(item.getLabel());
        holder.tvItemValue.setText(String.valueOf(item.getCount()));
        // The check ignores case, so labels such as "Avg Waiting Time" or "TPS" show the indicator
        // and all other labels hide it.
        if (item.getLabel().toLowerCase().contains("time")
                || item.getLabel().toLowerCase().contains("tps")) {
            holder.tvItemTimeIndicator.setVisibility(View.VISIBLE);
        } else
            holder.tvItemTimeIndicator.setVisibility(View.GONE);

        // There are four cases. For example, with mCurrentSelectedItem equal to 2, tile 2 gets the
        // active waiting background and green text. Tile 0 gets the inactive services background,
        // and tiles 1 and 3 get the inactive waiting background, all in white text.
        if (mCurrentSelectedItem == position && position > 0) {
            holder.layoutContainer.setBackground(mContext.getResources().getDrawable(R.drawable.home_stats_waiting_active_background));
            holder.tvItemValue.setTextColor(mContext.getResources().getColor(R.color.colorHomeTopViewGreenBackground));
            holder.tvItemTimeIndicator.setTextColor(mContext.getResources().getColor(R.color.colorHomeTopViewGreenBackground));
            holder.tvItemLabel.setTextColor(mContext.getResources().getColor(R.color.colorHomeTopViewGreenBackground));
        } else if (mCurrentSelectedItem == position && position == 0){
            holder.layoutContainer.setBackground(mContext.getResources().getDrawable(R.drawable.home_stats_services_active_background));
            holder.tvItemValue.setTextColor(mContext.getResources().getColor(R.color.colorHomeTopViewGreenBackground));
            holder.tvItemTimeIndicator.setTextColor(mContext.getResources().getColor(R.color.colorHomeTopViewGreenBackground));
            holder.tvItemLabel.setTextColor(mContext.getResources().getColor(R.color.colorHomeTopViewGreenBackground));
        } else if (position == 0) {
            holder.layoutContainer.setBackground(mContext.getResources().getDrawable(R.drawable.home_stats_services_inactive_background));
            holder.tvItemValue.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.tvItemTimeIndicator.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.tvItemLabel.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.layoutContainer.setBackground(mContext.getResources().getDrawable(R.drawable.home_stats_waiting_inactive_background));
            holder.tvItemValue.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.tvItemTimeIndicator.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.tvItemLabel.setTextColor(mContext.getResources().getColor(R.color.white));
        }

        // position is captured at bind time, and the rebind after a tap refreshes it. The
        // selection is stored before the listener check, while the rebind runs after the callback,
        // inside that check.
        holder.layoutContainer.setOnClickListener(v ->
                processSingleClickOnViews(() -> {
                    mCurrentSelectedItem = position;
                    if (mListener != null) {
                        mListener.onStatsItemPressed(item);
                        notifyDataSetChanged();
                    }
                })
        );
    }

    /**
     * Runs the action only if no tap has been accepted in the last 1000 ms; later taps in that
     * window are dropped, not queued. new Handler() binds to the calling thread's Looper, which is
     * the main thread when called from a click listener. The reset clears the handler so the next
     * accepted tap schedules a fresh one.
     */
    private void processSingleClickOnViews(final HomeStatsAdapter.SingleClickInterface sci) {
        if (canClick) {
            canClick = false;
            sci.onClick();
            if (singleClickHandler == null) {
                singleClickHandler = new Handler();
                singleClickHandler.postDelayed(() -> {
                    canClick = true;
                    singleClickHandler = null;
                }, 1000);
            }
        }
    }

    /**
     * Replaces the list by reference and redraws all tiles. mCurrentSelectedItem is kept, so an
     * index beyond the new list's end highlights no tile.
     */
    public void updateStatsList(List<StatsItem> items) {
        this.mStatsItems = items;
        notifyDataSetChanged();
    }

}
