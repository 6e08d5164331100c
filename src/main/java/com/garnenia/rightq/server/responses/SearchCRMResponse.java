/*
 * Customer record returned by a CRM search, mapped from JSON keys by Gson and exposed through
 * getters and setters. Most fields are package-private strings, so classes in this package can
 * also read them directly. The customer type arrives as a nested object decoded into CustomerType,
 * and toString prints the field values.
 */
package com.garnenia.rightq.server.responses;

import com.google.gson.annotations.SerializedName;
import com.garnenia.rightq.model.data.CustomerType;

public class SearchCRMResponse {

    /**
     * Keys are capitalised except the last few, which are lowercase or snake_case, so the
     * annotation, not the field name, decides the match.
     */
    @SerializedName("Lastname")
    String lastname ;

    @SerializedName("Firstname")
    String firstname;

    @SerializedName("Fullname")
    String fullname;

    @SerializedName("Mobile")
    String mobile;

    @SerializedName("MobilePrefix")
    String mobilePrefix;

    @SerializedName("NomClientB2B")
    String nomClientB2B;

    @SerializedName("CRM_contact_id")
    String cRM_contact_id;

    /**
     * The JSON key "ColOptionnal" lands in txtComment; the two names do not match, so search by
     * key when tracing this value.
     */
    @SerializedName("ColOptionnal")
    String txtComment;

    /**
     * Kept as the string exactly as sent; no flag parsing happens here.
     */
    @SerializedName("svcautofilter_onkiosk")
    private String svcautofilter_onkiosk;

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getSvcautofilter_onkiosk() {
        return svcautofilter_onkiosk;
    }

    public void setSvcautofilter_onkiosk(String svcautofilter_onkiosk) {
        this.svcautofilter_onkiosk = svcautofilter_onkiosk;
    }

    public CustomerType getCustomertype() {
        return customertype;
    }

    public void setCustomertype(CustomerType customertype) {
        this.customertype = customertype;
    }

    /**
     * Declared after some accessors but still mapped like the other fields; field order in the
     * class does not affect Gson's key matching.
     */
    @SerializedName("CRM_souscription_id")
    String cRM_souscription_id ;

    /**
     * Nested JSON object decoded into CustomerType; stays null when the key is absent.
     */
    @SerializedName("customertype")
    private CustomerType customertype;


    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTxtComment() {
        return txtComment;
    }

    public void setTxtComment(String txtComment) {
        this.txtComment = txtComment;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getMobilePrefix() {
        return mobilePrefix;
    }

    public void setMobilePrefix(String mobilePrefix) {
        this.mobilePrefix = mobilePrefix;
    }

    public String getNomClientB2B() {
        return nomClientB2B;
    }

    public void setNomClientB2B(String nomClientB2B) {
        this.nomClientB2B = nomClientB2B;
    }

    public String getcRM_contact_id() {
        return cRM_contact_id;
    }

    public void setcRM_contact_id(String cRM_contact_id) {
        this.cRM_contact_id = cRM_contact_id;
    }

    public String getcRM_souscription_id() {
        return cRM_souscription_id;
    }

    public void setcRM_souscription_id(String cRM_souscription_id) {
        this.cRM_souscription_id = cRM_souscription_id;
    }

    @Override
    public String toString() {
        // Builds the text from every field except cRM_souscription_id. A null string field prints
        // as the word null inside quotes, and customertype uses its own toString.
        return "SearchCRMResponse{" +
                "lastname='" + lastname + '\'' +
                ", firstname='" + firstname + '\'' +
                ", fullname='" + fullname + '\'' +
                ", mobile='" + mobile + '\'' +
                ", mobilePrefix='" + mobilePrefix + '\'' +
                ", nomClientB2B='" + nomClientB2B + '\'' +
                ", cRM_contact_id='" + cRM_contact_id + '\'' +
                ", txtComment='" + txtComment + '\'' +
                ", svcautofilter_onkiosk='" + svcautofilter_onkiosk + '\'' +
                ", customertype=" + customertype +
                '}';
    }
}
