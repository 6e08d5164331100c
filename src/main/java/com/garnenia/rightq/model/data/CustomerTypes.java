/*
 * Holds one customer type read from the JSON keys "Id" and "Name". Setters can change either value
 * after reading, and its string form is the name.
 */
package com.garnenia.rightq.model.data;

import com.google.gson.annotations.SerializedName;

public class CustomerTypes {
	
	@SerializedName("Id")
	private String mTypeId;
	
	@SerializedName("Name")
	private String mName;

        public CustomerTypes(){}
        
        public CustomerTypes(String id, String name){
            mTypeId=id;
            mName=name;
        }
        
        public String getTypeId(){
            return mTypeId;
        }
        
        public void setTypeId(String id){
            this.mTypeId=id;
        }
	
	/**
	 * The lower-case getname returns the same value that toString gives.
	 */
	public String getname(){
            return mName;
	}
        public void setName(String name){
            this.mName=name;
        }
        /**
         * Returns null when no name was set or read.
         */
        public String toString(){
            return mName;
        }
	
}
