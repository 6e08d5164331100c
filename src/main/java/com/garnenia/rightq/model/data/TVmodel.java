/*
 * Read-only record of one registered TV device as deserialized from JSON, with its id, creation
 * and update times, bar code, device info, IP address and location. The getters return the fields
 * as read, and the class has no setters.
 */
package com.garnenia.rightq.model.data;

import com.google.gson.annotations.SerializedName;

public class TVmodel {
	
	@SerializedName("Id")
	private String mTVId;
	
	/**
	 * Each date comes as a raw value plus a separate "...String" form. Both are kept as text, and
	 * nothing here parses them or checks that they agree.
	 */
	@SerializedName("CreatedDate")
	private String mCreatedDate;
	
	@SerializedName("CreatedDateString")
	private String mCreatedDateString;
	
	@SerializedName("LastUpdateDate")
	private String mLastUpdateDate;
	
	@SerializedName("LastUpdateDateString")
	private String mLastUpdateDateString;
	
	@SerializedName("BarCode")
	private String mBarCode;
	
	@SerializedName("DeviceInfo")
	private String mDeviceInfo;
	
	/**
	 * Stored as the received text with no format check.
	 */
	@SerializedName("IpAddress")
	private String mIpAddress;
	
	@SerializedName("CountryCity")
	private String mCountryCity;

	public TVmodel(){}
	
	public String getTVId(){
		return mTVId;
	}	
	public String getCreatedDate(){
		return mCreatedDate;
	}	
	public String getCreatedDateString(){
		return mCreatedDateString;
	}	
	public String getLastUpdateDate(){
		return mLastUpdateDate;
	}	
	public String getLastUpdateDateString(){
		return mLastUpdateDateString;
	}	
	public String getBarCode(){
		return mBarCode;
	}	
	public String getDeviceInfo(){
		return mDeviceInfo;
	}	
	public String getIpAddress(){
		return mIpAddress;
	}	
	public String getCountryCity(){
		return mCountryCity;
	}	
}
