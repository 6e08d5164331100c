/*
 * Read-only record of one service as Gson deserializes it, covering its code, plain and translated
 * names, queue counts, category and colour. The class has no setters, so its fields are filled by
 * deserialization and not by its own methods.
 */
package com.garnenia.rightq.model.data;

import com.google.gson.annotations.SerializedName;

public class Services {
	
	/**
	 * Nested object under the key "customertype", which is lower-case unlike the other keys.
	 */
	@SerializedName("customertype") 
	private CustomerType customertype;
	
	@SerializedName("Id")
	private String mServiceId;
	
	@SerializedName("Code")
	private String mCode;
	
	@SerializedName("Service_name")
	private String mService_name;
	
	@SerializedName("t_service_name")
	private String tServiceName;
	
	/**
	 * A missing numeric key leaves these ints at 0, so a real 0 can't be told apart from an absent
	 * value.
	 */
	@SerializedName("Peoplewaiting")
	private int mPeoplewaiting;
	
	@SerializedName("Averagewaiting")
	private int mAveragewaiting;
	
	@SerializedName("Category")
	private int mCategory;
	
	@SerializedName("ServiceColour")
	private String mServiceColour;

	public Services(){}

        public CustomerType getCustomertype() {
            return customertype;
        }
	
	public String getServiceId(){
		return mServiceId;
	}
	
	public String getCode(){
		return mCode;
	}
	
	public String getService_name(){
		return mService_name;
	}
	
	/**
	 * Comes from "t_service_name" and is null when that key is absent, with no fallback to the
	 * plain name.
	 */
	public String getTranslatedServiceName(){
		return tServiceName;
	}
	
	public int getPeoplewaiting(){
		return mPeoplewaiting;
	}	
	
	public int getAveragewaiting(){
		return mAveragewaiting;
	}
	
	public int getCategory(){
		return mCategory;
	}
	
	public String getServiceColour(){
		return mServiceColour;
	}
}
