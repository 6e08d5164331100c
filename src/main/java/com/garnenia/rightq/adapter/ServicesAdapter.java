/*
 * Lays out queue services two per row in a list, showing for each its title, waiting-people count
 * and average wait, and turns a tap on a title into a ticket choice. Row positions map onto the
 * service list by doubling: row r holds services 2r and 2r+1, and with an odd count the final row
 * holds the last service alone in a one-column layout. Each title view carries its service index
 * in its tag, which onClick reads to fill the static KioskServicesActivity.CurrentTicket and then
 * either open a confirmation dialog or generate the ticket at once.
 */
package com.garnenia.rightq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garnenia.rightq.KioskServicesActivity;
import com.garnenia.rightq.R;
import com.garnenia.rightq.model.data.ServicesModel;

import java.util.ArrayList;

public class ServicesAdapter extends BaseAdapter implements View.OnClickListener {
	private Context mContext;
	private ArrayList<ServicesModel> mServices;
	/**
	 * Decided at construction and applied on every bind: false pins each service block to the
	 * bottom of its cell, true leaves it at the top.
	 */
	private boolean mIsLayoutOnTop;
	/**
	 * Chooses in onClick between the confirmation dialog and generating the ticket straight away.
	 */
	private boolean mShouldShowConfirm;
	private LayoutInflater mInflater;

	private static final int TYPE_ONE_COLUMN = 0;
	private static final int TYPE_TWO_COLUMNS = 1;
	/**
	 * Two layouts, so the count is one past the highest type id; the list then only hands getView
	 * a recycled view of the same type, which keeps the holder cast below matched.
	 */
	private static final int TYPE_MAX_COUNT = TYPE_TWO_COLUMNS + 1;

	public ServicesAdapter(Context context,
    		ArrayList<ServicesModel> services,
    		boolean isLayoutOnTop,
    		boolean shouldShowConfirm) {
		super();

    	mContext = context;
    	mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	mServices = services;
    	mIsLayoutOnTop = isLayoutOnTop;
    	mShouldShowConfirm = shouldShowConfirm;
	}

    @Override
    public int getItemViewType(int position) {
		// Only the middle index of an odd count is one-column, and since getCount is size/2
		// rounded up, that index is the last row: with 5 services there are rows 0, 1 and 2, and
		// row 2 == 5/2 shows service 4 alone. An even count never yields it.
		if (position == (mServices.size() / 2) &&
			mServices.size() % 2 == 1) {
			return TYPE_ONE_COLUMN;
		} else {
			return TYPE_TWO_COLUMNS;
		}
    }

	@Override
	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}

	@Override
	public int getCount() {
		// Half the services, rounded up: 4 give 2 rows, 5 give 3, and an empty list gives 0.
		return (mServices.size() / 2) + (mServices.size() % 2);
	}

	@Override
	public Object getItem(int position) {
		// Returns the row position as an Integer rather than a ServicesModel.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
	    int type = getItemViewType(position);

		switch(type) {
			case TYPE_ONE_COLUMN: {
				ViewHolder.OneColumnViewHolder holder;
				if (view == null) {
					view = mInflater.inflate(R.layout.list_item_one_column, parent, false);
					holder = new ViewHolder.OneColumnViewHolder();
					holder.service_title1 = (TextView) view.findViewById(R.id.list_item_service_1);
					holder.waitingpeopleImage1 = (TextView) view.findViewById(R.id.list_item_image_waitingpeople1);
					holder.service_waitingpeople1 = (TextView) view.findViewById(R.id.list_item_nbre_waitingpeople1);
					holder.favoriteImage1 = (TextView) view.findViewById(R.id.list_item_favourite_1);
					holder.service_waitingtime1 = (TextView) view.findViewById(R.id.list_item_waitingtime1);
					holder.layoutTopBottom1 = (ViewGroup) view.findViewById(R.id.layout_top_bottom_1);
					holder.service_title1.setOnClickListener(this);

					view.setTag(holder);
				} else {
					holder = (ViewHolder.OneColumnViewHolder) view.getTag();
				}

				// A one-column row is the last row, so position * 2 is the final service index.
				ServicesModel service1 = mServices.get(position * 2);

				holder.service_title1.setText(service1.getTitle());
				holder.waitingpeopleImage1.setText(R.string.fontello_user);
				holder.service_waitingpeople1.setText(String.valueOf(service1.getWaitingPeople()));
				holder.favoriteImage1.setText(R.string.fontello_user);
				// A wait above zero is shown as minutes, e.g. 12 gives "12 min"; zero or less
				// shows "- min".
				if(service1.getWaitingTime()>0)
				{
					holder.service_waitingtime1.setText(String.valueOf(service1.getWaitingTime()) + " min");
				}
				else
				{
					holder.service_waitingtime1.setText("- min");
				}

                // Written on every bind, not just on inflation, because a recycled row moves to a
                // new position and onClick relies on this tag being the current service index.
                holder.service_title1.setTag(position * 2);

				RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) holder.layoutTopBottom1.getLayoutParams();
				// Passing 0 (false) as the subject turns the bottom-alignment rule
				// off, leaving the block at the top.
				if (!mIsLayoutOnTop) {
					layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				} else {
					layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
				}
			}
			break;
	        case TYPE_TWO_COLUMNS: {
	        	ViewHolder.TwoColumnsViewHolder holder;
				if (view == null) {
			    	view = mInflater.inflate(R.layout.list_item_two_columns, parent, false);
			    	holder = new ViewHolder.TwoColumnsViewHolder();
			    	holder.service_title1 = (TextView) view.findViewById(R.id.list_item_service_1);
					holder.waitingpeopleImage1 = (TextView) view.findViewById(R.id.list_item_image_waitingpeople1);
					holder.service_waitingpeople1 = (TextView) view.findViewById(R.id.list_item_nbre_waitingpeople1);
					holder.favoriteImage1 = (TextView) view.findViewById(R.id.list_item_favourite_1);
					holder.service_waitingtime1 = (TextView) view.findViewById(R.id.list_item_waitingtime1);
					holder.layoutTopBottom1 = (ViewGroup) view.findViewById(R.id.layout_top_bottom_1);
			    	holder.service_title2 = (TextView) view.findViewById(R.id.list_item_service_2);
					holder.waitingpeopleImage2 = (TextView) view.findViewById(R.id.list_item_image_waitingpeople2);
					holder.service_waitingpeople2 = (TextView) view.findViewById(R.id.list_item_nbre_waitingpeople2);
					holder.favoriteImage2 = (TextView) view.findViewById(R.id.list_item_favourite_2);
					holder.service_waitingtime2 = (TextView) view.findViewById(R.id.list_item_waitingtime2);
					holder.layoutTopBottom2 = (ViewGroup) view.findViewById(R.id.layout_top_bottom_2);
                    // Listeners attach once per inflated view; the adapter itself handles all
                    // title taps and tells them apart by tag.
                    holder.service_title1.setOnClickListener(this);
                    holder.service_title2.setOnClickListener(this);

					view.setTag(holder);

				} else {
			    	holder = (ViewHolder.TwoColumnsViewHolder) view.getTag();
				}

				ServicesModel service1 = mServices.get(position * 2);


				holder.service_title1.setText(service1.getTitle());
				holder.waitingpeopleImage1.setText(R.string.fontello_user);
				holder.service_waitingpeople1.setText(String.valueOf(service1.getWaitingPeople()));
				holder.favoriteImage1.setText(R.string.fontello_user);
				if(service1.getWaitingTime()>0)
				{
					holder.service_waitingtime1.setText(String.valueOf(service1.getWaitingTime()) + " min");
				}
				else
				{
					holder.service_waitingtime1.setText("- min");
				}

                holder.service_title1.setTag(position * 2);

				// Two-column rows only occur before the last row or with an even count, so 2r+1 is
				// always within the list.
				ServicesModel service2 = mServices.get(position * 2 + 1);
				holder.service_title2.setText(service2.getTitle());
				holder.waitingpeopleImage2.setText(R.string.fontello_user);
				holder.service_waitingpeople2.setText(String.valueOf(service2.getWaitingPeople()));
				holder.favoriteImage2.setText(R.string.fontello_user);
				if(service2.getWaitingTime()>0)
				{
					holder.service_waitingtime2.setText(String.valueOf(service2.getWaitingTime()) + " min");
				}
				else
				{
					holder.service_waitingtime2.setText("- min");
				}

                holder.service_title2.setTag(position * 2 + 1);

				RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) holder.layoutTopBottom1.getLayoutParams();
				RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) holder.layoutTopBottom2.getLayoutParams();

				if (!mIsLayoutOnTop) {
					layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
					layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				} else {
					layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
					layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
				}
		    }
			break;
		}

		return view;
	}

    @Override
    public void onClick(View view) {
        // The tag holds the absolute index into mServices set during binding, so no row arithmetic
        // is needed here; the cast unboxes it from Integer.
        int position = (int) view.getTag();

        ServicesModel service = mServices.get(position);
        Toast.makeText(mContext, service.getTitle(), Toast.LENGTH_SHORT).show();
		// The shared static ticket is filled before either branch below runs.
		KioskServicesActivity.CurrentTicket.setserviceid(service.getServiceId());
		KioskServicesActivity.CurrentTicket.setservice(service.getTitle());
		KioskServicesActivity.CurrentTicket.setaveragewaiting(service.getWaitingTime());
		KioskServicesActivity.CurrentTicket.setpeoplewaiting(service.getWaitingPeople());

		// Both branches cast mContext, so the adapter must be built with a KioskServicesActivity
		// as its context for clicks to work.
		if (mShouldShowConfirm) {
			((KioskServicesActivity) mContext).showOverviewDialog(service);
		} else {
			((KioskServicesActivity) mContext).GenTicket();
		}
    }

    /**
     * Groups the two holder types; each row layout's views are looked up once and kept in the
     * view's tag.
     */
    private static class ViewHolder {
        public static class OneColumnViewHolder {
            public ViewGroup layoutTopBottom1;

            public TextView title1;
            public TextView service_title1;

            public TextView numberOfImages1;

				public TextView favoriteImage1;
			public TextView waitingpeopleImage1;

				public TextView service_waitingpeople1;

				public TextView service_waitingtime1;

        }

        private static class TwoColumnsViewHolder {
            public ViewGroup layoutTopBottom1;
            public ViewGroup layoutTopBottom2;

            public TextView service_title1;

            public TextView service_title2;

				public TextView favoriteImage1;
			public TextView waitingpeopleImage1;
			public TextView favoriteImage2;
			public TextView waitingpeopleImage2;

				public TextView service_waitingpeople1;
			public TextView service_waitingpeople2;

				public TextView service_waitingtime1;
			public TextView service_waitingtime2;


        }
    }
}
