package com.garnenia.rightq.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.garnenia.rightq.R;
import com.garnenia.rightq.phonenumbers.Country;

/**
 * Fixed three-row settings list. Row 0 shows the printer name, row 1 the country and row 2 the
 * confirmation switch.
 */
public class SettingAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private String defaultPrinter;
    private Country country;
    private Boolean showConfirm;
    Context ctx;



    public SettingAdapter(Context context,
            String deviceName,
            Country country,
            Boolean showConfirm){
        super();

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        defaultPrinter = deviceName;
        ctx = context;
        this.country = country;
        this.showConfirm = showConfirm;
    }
    @Override
    public int getCount(){
        return 3;
    }

    @Override
    public Object getItem(int position) {

        // Row 0 returns an empty string, not the printer name.
        if (position == 0) {
            return "";
        } else if (position == 1) {
            return country;
        } else {
            return showConfirm;
        }
    }

    /**
     * Each row has its own layout and holder, so each is its own view type and the list recycles
     * a row's view only into that row.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Every row has id 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        if (position == 0) {
            ViewHolderPrinter holder;

            if (view == null) {
                view = mInflater.inflate(R.layout.setting_item, parent, false);
                holder = new ViewHolderPrinter();
                holder.title = (TextView) view.findViewById(R.id.text2);

                view.setTag(holder);
            } else {
                holder = (ViewHolderPrinter) view.getTag();
            }

            holder.title.setText(defaultPrinter);
        } else if (position == 1) {
            ViewHolderCountry holder;

            if (view == null) {
                //get view to be rendered
                view = mInflater.inflate(R.layout.item_country_setting, parent, false);

                //populate our "holder" that will hold each views
                //this will prevent unnecessary call of "findViewById" so the view is not lagging
                holder = new ViewHolderCountry();
                holder.title = (TextView) view.findViewById(R.id.text1);
                holder.mNameView = (TextView) view.findViewById(R.id.country_name);
                holder.mCodeView = (TextView) view.findViewById(R.id.country_code);
                holder.mImageView = (ImageView) view.findViewById(R.id.image);

                //save the holder in view tag so we don't have to inflate and create new one
                view.setTag(holder);
            } else {
                //if view is already created, just get the holder from view tag
                holder = (ViewHolderCountry) view.getTag();
            }

            // country must not be null here, because its name, dial code and flag are read
            // directly.
            holder.title.setText(R.string.country_text);
            holder.mNameView.setText(country.getName());
            holder.mCodeView.setText(country.getCountryCodeStr());
            holder.mImageView.setImageResource(country.getResId());

        } else {
            ViewHolderConfirm holder;

            if (view == null) {
                view = mInflater.inflate(R.layout.confirmsetting, parent, false);
                holder = new ViewHolderConfirm();
                holder.confirm = (Switch) view.findViewById(R.id.activeConfirm);

                view.setTag(holder);

                // Attached once, when the view is inflated. Each toggle keeps showConfirm and
                // writes SERVICE_CONFIRMATION to the default shared preferences, and commit writes
                // it synchronously on the calling thread.
                holder.confirm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        showConfirm = isChecked;
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("SERVICE_CONFIRMATION", isChecked);
                        editor.commit();
                    }
                });
            } else {
                holder = (ViewHolderConfirm) view.getTag();
            }

            // The listener is already attached, so if this call changes the switch's state it also
            // writes showConfirm to the preference. showConfirm is unboxed, so null throws
            // NullPointerException.
            holder.confirm.setChecked(showConfirm);
        }
        return view;
    }

    /**
     * One holder class per row kind. Rows 0, 1 and 2 each tag their view with their own holder
     * type.
     */
    private static class ViewHolderPrinter {
        public TextView title;
    }
    private static class ViewHolderCountry {
        public TextView title;
        public TextView mNameView;
        public TextView mCodeView;
        public ImageView mImageView;
    }
    private static class ViewHolderConfirm {
        public Switch confirm;
    }
}
