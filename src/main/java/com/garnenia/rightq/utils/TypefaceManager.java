/*
 * Loads Typefaces from font files bundled in the app's assets. A lazily created singleton keeps
 * the Context from its first getInstance call in a static field and uses it to apply an asset font
 * path to a TextView. The static methods each take their own Context and load one fixed font file.
 * Every call creates a new Typeface from the asset, so nothing is cached.
 */
package com.garnenia.rightq.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class TypefaceManager {

    /**
     * This is static and set only when the singleton is built. Later getInstance calls ignore
     * their context argument.
     */
    private static Context mContext;
    private static TypefaceManager mTypefaceManager;

    private TypefaceManager(Context context) {
        mContext = context;
    }

    /**
     * Only the context passed on the first call is kept, and every later setTypeFace uses that
     * one.
     */
    public static TypefaceManager getInstance(Context context) {
        if (mTypefaceManager == null) {
            mTypefaceManager = new TypefaceManager(context);
        }
        return mTypefaceManager;
    }

    public void setTypeFace(TextView textView, String path) {
        // The path is relative to the assets folder, for example "fonts/ProductSans-Regular.ttf".
        // createFromAsset throws if the font asset cannot be found.
        textView.setTypeface(Typeface.createFromAsset(mContext.getAssets(), path));

    }

    /**
     * This reads the font file again on every call. The same holds for the other fixed-font
     * methods below.
     */
    public static Typeface sourceSansProRegularTypeFace(Context context)
    {
        return Typeface.createFromAsset(context.getAssets(),"fonts/SourceSansPro-Regular.ttf");
    }

    public static Typeface sourceSansProSemiBoldTypeFace(Context context)
    {
        return Typeface.createFromAsset(context.getAssets(),"fonts/SourceSansPro-Semibold.ttf");
    }

    public static Typeface sourceSansProBoldTypeFace(Context context)
    {
        return Typeface.createFromAsset(context.getAssets(),"fonts/source_sans_pro_bold.ttf");
    }

    public static Typeface sourceSansProSemiBoldItalicTypeFace(Context context)
    {
        return Typeface.createFromAsset(context.getAssets(),"fonts/SourceSansPro-SemiboldItalic.ttf");
    }

    public static Typeface productSansMediumTypeFace(Context context)
    {
        return Typeface.createFromAsset(context.getAssets(),"fonts/ProductSans-Medium.ttf");
    }

    public static Typeface productSansRegularTypeFace(Context context)
    {
        return Typeface.createFromAsset(context.getAssets(),"fonts/ProductSans-Regular.ttf");
    }

}
