/*
 * Plain mutable holder for a service, with a numeric id separate from the string service id, a
 * title and waiting counts. Unlike Services it has no JSON annotations and is filled through
 * setters.
 */
package com.garnenia.rightq.model.data;

import java.util.ArrayList;

public class ServicesModel {
	/**
	 * A numeric key kept apart from mServiceId, and both start unset, as 0 and null.
	 */
	private long mId;
	private String mServiceId;
	private String mTitle;
	private int mWaitingPeople;
	private int mWaitingTime;
	
	private String tTranslatedName;
	
	private ArrayList<ServicesModel> mSubcategories;
	
	public long getId() {
		return mId;
	}
	public void setId(long id) {
		mId = id;
	}
	public String getServiceId() {
		return mServiceId;
	}
	public void setServiceId(String serviceId){
		mServiceId = serviceId;
	}
	public String getTitle() {
		return mTitle;
	}
	public void setTitle(String title) {
		mTitle = title;
	}
	public int getWaitingPeople() {
		return mWaitingPeople;
	}
	public void setWaitingPeople(int waitingPeople) {
		mWaitingPeople = waitingPeople;
	}
	public int getWaitingTime() {
		return mWaitingTime;
	}
	public void setWaitingTime(int waitingTime) {
		mWaitingTime = waitingTime;
	}
	
}
