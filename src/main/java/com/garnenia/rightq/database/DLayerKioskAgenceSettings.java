/*
 * Per-agency kiosk form settings, one DLayerKioskSettings per form field, mapped by Gson from the
 * JSON keys named in the SerializedName annotations. DBLayerUser stores an instance as JSON in the
 * Settings column and parses it back when a user is loaded. getInstance offers a lazily created
 * shared object that is separate from the ones Gson builds.
 */
package com.garnenia.rightq.database;

import com.google.gson.annotations.SerializedName;

public class DLayerKioskAgenceSettings {

    @SerializedName("area")
    private DLayerKioskSettings area;
    @SerializedName("agepool")
    private DLayerKioskSettings agepool;
    @SerializedName("sex")
    private DLayerKioskSettings sex;
    @SerializedName("mobile")
    private DLayerKioskSettings mobile;
    @SerializedName("fullname")
    private DLayerKioskSettings fullname;
    /**
     * The JSON key differs from the field name. Renaming the Java field keeps the format, but
     * changing the annotation makes rows stored under the old key parse this field as null.
     */
    @SerializedName("customer_type")
    private DLayerKioskSettings customertype;
    @SerializedName("custom1")
    private DLayerKioskSettings custom1;
    /**
     * Gson skips static fields by default, so this shared instance never appears in the stored
     * JSON.
     */
    private static DLayerKioskAgenceSettings instance;


    /**
     * Has no SerializedName, so Gson uses the field name isUsedCRM as the key. Stored JSON without
     * that key leaves it false.
     */
    private boolean isUsedCRM;

    public void setsex(DLayerKioskSettings sex) {
        this.sex = sex;
    }

    public DLayerKioskSettings getsex() {
        return sex;
    }

    public void setmobile(DLayerKioskSettings mobile) {
        this.mobile = mobile;
    }

    public DLayerKioskSettings getmobile() {
        return mobile;
    }

    public void setcustomertype(DLayerKioskSettings customertype) {
        this.customertype = customertype;
    }

    public DLayerKioskSettings getcustomertype() {
        return customertype;
    }

    public void setfullname(DLayerKioskSettings fullname) {
        this.fullname = fullname;
    }

    public DLayerKioskSettings getfullname() {
        return fullname;
    }

    public void setarea(DLayerKioskSettings area) {
        this.area = area;
    }

    public DLayerKioskSettings getarea() {
        return area;
    }

    public void setagepool(DLayerKioskSettings agepool) {
        this.agepool = agepool;
    }

    public DLayerKioskSettings getagepool() {
        return agepool;
    }


    public void setcustom1(DLayerKioskSettings custom1) {
        this.custom1 = custom1;
    }

    public DLayerKioskSettings getcustom1() {
        return custom1;
    }

    /**
     * Synchronized so concurrent first calls create only one instance. Objects parsed from stored
     * JSON are separate from it.
     */
    public static synchronized DLayerKioskAgenceSettings getInstance() {
        if (null == instance) {
            instance = new DLayerKioskAgenceSettings();
        }
        return instance;
    }

    public boolean isUsedCRM() {
        return isUsedCRM;
    }

    public void setUsedCRM(boolean usedCRM) {
        isUsedCRM = usedCRM;
    }
}
