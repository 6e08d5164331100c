/*
 * Shows a list of OfficeAreas as cards in a RecyclerView. Each card shows the area's name with
 * only its first letter in upper case, and a tap passes that area to a listener. The hosting
 * fragment given to the constructor acts as the listener. updateAreasList swaps in a new list and
 * redraws every row.
 */
package com.garnenia.rightq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garnenia.rightq.R;
import com.garnenia.rightq.adapter.viewholders.AreasViewHolder;
import com.garnenia.rightq.fragments.areas.AreasFragment;
import com.garnenia.rightq.model.data.OfficeAreas;
import com.garnenia.rightq.ui.home.HomeFragment;

import java.util.List;

public class AreasAdapter<T> extends RecyclerView.Adapter<AreasViewHolder> {

    private Context context;
    private List<OfficeAreas> areas;
    private OnAreaListInteractionListener listener;

    /**
     * The host must be an AreasFragment or HomeFragment that implements
     * OnAreaListInteractionListener, or the cast throws ClassCastException. Any other object
     * leaves context and listener null, so taps do nothing. The list is kept by reference.
     */
    public AreasAdapter(T object, List<OfficeAreas> areas) {
        if(object instanceof AreasFragment) {
            this.context = ((AreasFragment) object).getContext();
            this.listener = (OnAreaListInteractionListener) object;
        } else if (object instanceof HomeFragment) {
            this.context = ((HomeFragment) object).getContext();
            this.listener = (OnAreaListInteractionListener) object;
        }
        this.areas = areas;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing, for example before the first
        // updateAreasList call.
        if(areas == null) {
            return 0;
        }
        return areas.size();
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position gives every row its own view type, so a holder is only reused for the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public AreasViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_areas, parent, false);
        return new AreasViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AreasViewHolder holder, int position) {
        final OfficeAreas area = areas.get(position);
        // Appending "" turns a null name into text. The substring calls need at least one
        // character; for example "NORTH wing" becomes "North wing".
        String areaTitle = area.getName() + "";
        areaTitle = areaTitle.substring(0, 1).toUpperCase() + areaTitle.substring(1).toLowerCase();
        holder.tvAreaName.setText(areaTitle);
        holder.cardArea.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAreaItemSelected(area);
            }
        });
    }

    /**
     * This method updates Areas list
     */
    public void updateAreasList(List<OfficeAreas> areas) {
        this.areas = areas;
        notifyDataSetChanged();
    }

    public interface OnAreaListInteractionListener {
        void onAreaItemSelected(OfficeAreas area);
    }

}
