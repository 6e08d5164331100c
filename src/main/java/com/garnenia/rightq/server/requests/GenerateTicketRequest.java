/*
 * Bundles everything needed to create a queue ticket: api key, service, area, sex, age range,
 * customer type and custom value ids, the customer's name, mobile numbers and comment, the user,
 * and CRM contact and subscription ids. Every field is final except creatorid, so the object is
 * read through getters and only the creator can change later.
 */
package com.garnenia.rightq.server.requests;

public class GenerateTicketRequest {

    private final String mApikey;
    private final String mServiceId;
    private final String mAreaId;
    private final String mSexId;
    private final String mAgeRangeId;
    private final String mCustomerTypeId;
    private final String mCustom1Id;
    private final String mFullname;
    private final String mMobile;
    private final String mComment;
    private final String mUser;
    /**
     * Stored separately from mMobile; nothing here derives one number from the other.
     */
    private final String mobile_w_prefix;
    private final String mCrmcontact_id;
    private final String mCrmsubscription_id;
    /**
     * The only mutable field, settable after construction through setCreatorid.
     */
    private String creatorid="";

    /**
     * Parameter order differs from field order: name, mobile, comment and user come before the
     * area id, and the CRM ids precede the prefixed mobile. All fifteen are Strings, so a
     * misplaced argument compiles and lands in the wrong field.
     */
    public GenerateTicketRequest(String apikey, String serviceId, String fullname, String mobile, String comment, String user, String areaId, String sexId, String ageRangeId, String customerTypeId, String custom1Id, String mCrmcontact_id, String mCrmsubscription_id, String mobile_w_prefix, String creatorid) {
        mApikey = apikey;
        mServiceId = serviceId;
        mFullname = fullname;
        mMobile = mobile;
        mComment = comment;
        mUser = user;
        mAreaId = areaId;
        mSexId = sexId;
        mAgeRangeId = ageRangeId;
        mCustomerTypeId = customerTypeId;
        mCustom1Id = custom1Id;
        this.mobile_w_prefix = mobile_w_prefix;
        this.mCrmcontact_id = mCrmcontact_id;
        this.mCrmsubscription_id = mCrmsubscription_id;
        // The passed value replaces the empty-string initializer, so a null argument leaves
        // creatorid null.
        this.creatorid = creatorid;
    }

    public String getApikey() {
        return mApikey;
    }

    public String getServiceId() {
        return mServiceId;
    }

    public String getAreaId() {
        return mAreaId;
    }

    public String getAgeRangeId() {
        return mAgeRangeId;
    }

    public String getSexId() {
        return mSexId;
    }

    public String getCustomerTypeId() {
        return mCustomerTypeId;
    }

    public String getCustom1Id() {
        return mCustom1Id;
    }

    public String getFullname() {
        return mFullname;
    }

    public String getMobile() {
        return mMobile;
    }

    public String getComment() {
        return mComment;
    }

    public String getUser() {
        return mUser;
    }

    public String getMobile_w_prefix() {
        return mobile_w_prefix;
    }
    /**
     * Getter names keep the field's m prefix, unlike the other getters.
     */
    public String getmCrmcontact_id() {
        return mCrmcontact_id;
    }

    public String getmCrmsubscription_id() {
        return mCrmsubscription_id;
    }

    public String getCreatorid() {
        return creatorid;
    }

    public void setCreatorid(String creatorid) {
        this.creatorid = creatorid;
    }
}
