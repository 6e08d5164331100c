/*
 * Supplies rows for a spinner-style list of Country items, which callers add through the inherited
 * ArrayAdapter methods. The closed view shows just the item's flag image, while each drop-down row
 * shows flag, name and calling-code text.
 */
package com.garnenia.rightq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnenia.rightq.R;
import com.garnenia.rightq.phonenumbers.Country;

public class CountryAdapter extends ArrayAdapter<Country> {
    private LayoutInflater mLayoutInflater;

    public CountryAdapter(Context context) {
        // Resource id 0 is passed because both view methods below inflate their own layouts, so
        // the superclass never builds rows from a resource.
        super(context, 0);
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A fresh row gets its child views looked up once and stored in its tag; a recycled row
        // reads them back, so the lookups happen only on inflation.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_country_drop, parent, false);

            holder = new ViewHolder();
            holder.mImageView = (ImageView) convertView.findViewById(R.id.image);
            holder.mNameView = (TextView) convertView.findViewById(R.id.country_name);
            holder.mCodeView = (TextView) convertView.findViewById(R.id.country_code);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Country country = getItem(position);

        if (country != null) {
            holder.mNameView.setText(country.getName());
            holder.mCodeView.setText(country.getCountryCodeStr());
            holder.mImageView.setImageResource(country.getResId());
        }

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Country country = getItem(position);
        if (convertView == null) {
            //get view to be rendered
            convertView = mLayoutInflater.inflate(R.layout.item_country, null);
        }
        // The closed view keeps no holder, so the image is looked up on every call; it is the only
        // child bound here.
        ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
        imageView.setImageResource(country.getResId());
        return convertView;
    }

    private static class ViewHolder {
        public ImageView mImageView;
        public TextView mNameView;
        public TextView mCodeView;
    }
}
