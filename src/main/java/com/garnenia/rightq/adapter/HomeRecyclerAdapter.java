/*
 * Shows service queue entries as boxes, each with a title, the number of waiting people and a
 * formatted waiting time. A tap forwards the ServicesModel to the hosting fragment. The host
 * passed to the constructor supplies both the Context used for fonts and resources and the click
 * listener. updateServiceList replaces the list and redraws all rows.
 */
package com.garnenia.rightq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garnenia.rightq.R;
import com.garnenia.rightq.adapter.viewholders.HomeRecyclerViewHolder;
import com.garnenia.rightq.fragments.services.ServicesFragment;
import com.garnenia.rightq.model.data.ServicesModel;
import com.garnenia.rightq.ui.home.HomeFragment;
import com.garnenia.rightq.utils.TypefaceManager;

import java.util.List;

public class HomeRecyclerAdapter<T> extends RecyclerView.Adapter<HomeRecyclerViewHolder> {

    private List<ServicesModel> servicesModels;
    private OnHomeRecyclerListener listener;
    private Context mContext;

    public interface OnHomeRecyclerListener {
        void onHomeRecyclerServiceItemClick(ServicesModel servicesModel);
    }

    /**
     * Accepts a HomeFragment or ServicesFragment that implements OnHomeRecyclerListener. The
     * Context taken here is needed by onBindViewHolder for typefaces and string resources. Any
     * other host leaves both the Context and the listener null.
     */
    public HomeRecyclerAdapter(T object, List<ServicesModel> servicesModels) {
        if(object instanceof HomeFragment) {
            this.listener = (OnHomeRecyclerListener) object;
            this.mContext = ((HomeFragment) object).getContext();
        } else if (object instanceof ServicesFragment) {
            this.listener = (OnHomeRecyclerListener) object;
            this.mContext = ((ServicesFragment) object).getContext();
        }
        this.servicesModels = servicesModels;
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so the list given to the constructor or to
        // updateServiceList must be non-null.
        return servicesModels.size();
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
    public HomeRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_recycler_services, parent, false);
        return new HomeRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeRecyclerViewHolder holder, int position) {
        // Fonts are set on every bind, so a recycled holder always gets the same three typefaces
        // back.
        holder.tvPeopleCount.setTypeface(TypefaceManager.sourceSansProRegularTypeFace(mContext));
        holder.tvHomeServiceTitle.setTypeface(TypefaceManager.sourceSansProSemiBoldTypeFace(mContext));
        holder.tvAverageWaitingTime.setTypeface(TypefaceManager.sourceSansProSemiBoldTypeFace(mContext));
        final ServicesModel servicesModel = servicesModels.get(position);
        // Only the first letter is upper-cased, so "PASSPORT renewal" becomes "Passport renewal".
        // The title must be at least one character long for the substring calls.
        String servicesTitle = servicesModel.getTitle() + "";
        servicesTitle = servicesTitle.substring(0, 1).toUpperCase() + servicesTitle.substring(1).toLowerCase();
        holder.tvHomeServiceTitle.setText(servicesTitle);
        holder.tvPeopleCount.setText(String.valueOf(servicesModel.getWaitingPeople()));
        // The waiting time is passed as a string argument into the service_waiting_people_count
        // format resource.
        holder.tvAverageWaitingTime.setText(mContext.getResources().getString
                (R.string.service_waiting_people_count
                        , String.valueOf(servicesModel.getWaitingTime())));
        holder.llBoxContent.setOnClickListener(v -> {
            if(listener != null) {
                listener.onHomeRecyclerServiceItemClick(servicesModel);
            }
        });
    }

    /**
     * This method updates service list
     */
    public void updateServiceList(List<ServicesModel> servicesModels) {
        this.servicesModels = servicesModels;
        notifyDataSetChanged();
    }
}
