/*
 * Model for one service entry that can travel between Android components as a Parcelable.
 * writeToParcel writes the id, URL, title, an optional subcategory list and the favourite flag.
 * The Parcel constructor, invoked through CREATOR, reads them back in exactly that order, so a
 * change to one side must be mirrored on the other.
 */
package com.garnenia.rightq.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ServicesModel implements Parcelable {

    private long mId;
    private String mUrl;
    private String mTitle;
    private ArrayList<ImageGallerySubcategoryModel> mSubcategories;
    private int mWaitingPeople;
    private int mWaitingTime;
    private boolean mFavourite;

    public ServicesModel() {
    }

    /**
     * Reads must follow writeToParcel's sequence; a mismatch shifts every later value.
     */
    protected ServicesModel(Parcel in) {
        mId = in.readLong();
        mUrl = in.readString();
        mTitle = in.readString();
        // A presence byte keeps null and empty apart: a null list writes 0x00 and reads back as
        // null, while an empty list writes 0x01 followed by the list and reads back empty.
        if (in.readByte() == 0x01) {
            mSubcategories = new ArrayList<ImageGallerySubcategoryModel>();
            in.readList(mSubcategories, ImageGallerySubcategoryModel.class.getClassLoader());
        } else {
            mSubcategories = null;
        }
        // Any non-zero byte reads as true, matching the 0x01 written for a favourite.
        mFavourite = in.readByte() != 0x00;
    }

    public long getId() {
        return mId;
    }

    public void setId(long mId) {
        this.mId = mId;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public int getWaitingPeople() {
        return mWaitingPeople;
    }

    public void setWaitingPeople(int mWaitingPeople) {
        this.mWaitingPeople = mWaitingPeople;
    }

    public int getWaitingTime() {
        return mWaitingTime;
    }

    public void setWaitingTime(int mWaitingTime) {
        this.mWaitingTime = mWaitingTime;
    }

    public ArrayList<ImageGallerySubcategoryModel> getSubcategories() {
        return mSubcategories;
    }

    public void setSubcategories(ArrayList<ImageGallerySubcategoryModel> mSubcategories) {
        this.mSubcategories = mSubcategories;
    }

    public boolean isFavourite() {
        return mFavourite;
    }

    public void setFavourite(boolean mFavourite) {
        this.mFavourite = mFavourite;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeString(mUrl);
        dest.writeString(mTitle);
        if (mSubcategories == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mSubcategories);
        }
        dest.writeByte((byte) (mFavourite ? 0x01 : 0x00));
    }

    /**
     * The Parcelable framework looks up this static CREATOR by name to rebuild instances and
     * arrays.
     */
    @SuppressWarnings("unused")
    public static final Creator<ServicesModel> CREATOR = new Creator<ServicesModel>() {
        @Override
        public ServicesModel createFromParcel(Parcel in) {
            return new ServicesModel(in);
        }

        @Override
        public ServicesModel[] newArray(int size) {
            return new ServicesModel[size];
        }
    };

}
