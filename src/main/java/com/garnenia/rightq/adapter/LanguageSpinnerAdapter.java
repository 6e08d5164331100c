/*
 * A spinner adapter that shows each SupportedLanguage as a flag icon beside its name in capitals,
 * using the same row layout for the closed spinner and for its drop-down.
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
import com.garnenia.rightq.model.SupportedLanguage;
import com.garnenia.rightq.utils.TypefaceManager;

import java.util.List;

public class LanguageSpinnerAdapter extends ArrayAdapter<SupportedLanguage> {

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final int mResource;
    private final List<SupportedLanguage> supportedLanguages;

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    /**
     * Reads from the same list that was handed to ArrayAdapter in the constructor.
     */
    @Override
    public SupportedLanguage getItem(int position) {
        return supportedLanguages.get(position);
    }

    public LanguageSpinnerAdapter(Context context, int resource, List<SupportedLanguage> objects) {
        // The text view id 0 passed to ArrayAdapter is never used, because getView and
        // getDropDownView build their own rows.
        super(context, resource, 0, objects);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mResource = resource;
        supportedLanguages = objects;
    }

    /**
     * Inflates a new view from mResource on every call and ignores convertView, so rows are never
     * recycled. The layout must contain ivLanguageFlag and tvLanguageName. The language's flag and
     * name are resource ids resolved through mContext.
     */
    private View createItemView(int position, View convertView, ViewGroup parent){
        final View view = mInflater.inflate(mResource, parent, false);

        ImageView flag = view.findViewById(R.id.ivLanguageFlag);
        TextView name = view.findViewById(R.id.tvLanguageName);

        SupportedLanguage language = supportedLanguages.get(position);

        flag.setImageDrawable(mContext.getDrawable(language.getDrawableId()));
        name.setTypeface(TypefaceManager.sourceSansProSemiBoldTypeFace(getContext()));
        name.setText(mContext.getString(language.getLanguageName()));
        name.setAllCaps(true);

        return view;
    }

}
