/*
 * Backs a plain list whose rows show a created date, a city and country line, and a code string
 * for each ListItem, in the order of the list given to the constructor. Rows are recycled through
 * a holder stored in each view's tag.
 */
package com.garnenia.rightq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnenia.rightq.R;
import com.garnenia.rightq.view.ListItem;

import java.util.ArrayList;

public class ListAdapter extends BaseAdapter {
    private ArrayList<ListItem> mItems = new ArrayList<ListItem>();
    private Context mContext;
    private int mScreenWidth;
    ViewHolder viewHolder;
    public ListAdapter(Context context, ArrayList<ListItem> items,Integer screenWidth) {
        this.mContext = context;
        // The caller's list is kept by reference, so changes made to it later show up once the
        // list view refreshes.
        this.mItems = items;
        this.mScreenWidth = screenWidth;
    }

    public int getCount() {
        return mItems.size();
    }

    public Object getItem(int position) {
        return mItems.get(position);
    }

    public long getItemId(int position) {
        // Ids are just positions, so they do not stay attached to an item if the list changes
        // order.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflation and the view lookups run only for a new row; recycled rows reuse the
            // holder from their tag.
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.fragment_list_item,null);
            viewHolder = new ViewHolder();
            viewHolder.Createddate = (TextView) convertView.findViewById(R.id.item_createddate);
            viewHolder.CityCountry = (TextView) convertView.findViewById(R.id.item_city_country);
            viewHolder.DeviceInfo = (TextView) convertView.findViewById(R.id.item_deviceinfo);
            convertView.setTag(viewHolder);
        } else {
            // just use the viewHolder
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.Createddate.setText(mItems.get(position).getcreateddate());
        viewHolder.CityCountry.setText(mItems.get(position).getCountrycity());
        viewHolder.DeviceInfo.setText(mItems.get(position).getQrcode());

        return convertView;
    }

    static class ViewHolder {
        int position;
        TextView Qrcode;
        TextView Createddate;
        TextView DeviceInfo;
        TextView CityCountry;



    }
}
