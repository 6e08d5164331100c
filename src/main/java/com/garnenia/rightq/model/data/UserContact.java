package com.garnenia.rightq.model.data;

/**
 * Immutable contact record whose name, phone number, address and message are fixed once the
 * constructor runs. Any of them may be null, since the constructor passes them through unchecked.
 */
public class UserContact {
	
	private final String mPhoneNumber;
	private final String mAddress;
	private final String mMessage;
	private final String mName;
	
	/**
	 * The argument order puts the name first, which differs from the order of the field
	 * declarations.
	 */
	public UserContact(String name, String phoneNumber, String address, String message){
		this.mPhoneNumber = phoneNumber;
		this.mAddress = address;
		this.mMessage = message;
		this.mName = name;
	}
	
	public String getPhoneNumber(){
		return mPhoneNumber;
	}
	
	public String getAddress(){
		return mAddress;
	}
	
	public String getMessage(){
		return mMessage;
	}
	
	public String getName(){
		return mName;
	}
	
}
