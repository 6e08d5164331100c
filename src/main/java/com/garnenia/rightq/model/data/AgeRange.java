/*
 * Holds one age range read from the JSON keys "Id" and "Pool". Its string form is the Pool text,
 * so printing or listing it shows that label, or null if none was set.
 */
package com.garnenia.rightq.model.data;

import com.google.gson.annotations.SerializedName;

public class AgeRange {
	
	@SerializedName("Id")
	private String mId;
	
	@SerializedName("Pool")
	private String mPool;

        public AgeRange(){}
        public AgeRange(String id, String pool){
            mId=id;
            mPool=pool;
        }
	
	public String getId(){
            return mId;
	}
	
	public String getPool(){
            return mPool;
	}
        public void setPool(String pool){
            this.mPool=pool;
        }
        
        public String toString(){
            return mPool;
        }
	
}
