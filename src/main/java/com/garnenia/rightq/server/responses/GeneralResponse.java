/*
 * Generic envelope that pairs a result code and message with a payload of type Result, decoded
 * from the "data" key.
 */
package com.garnenia.rightq.server.responses;

import com.google.gson.annotations.SerializedName;

public class GeneralResponse<Result> {

    @SerializedName("code")
    private int mResultCode;

    @SerializedName("message")
    private String mMessasge;

    @SerializedName("data")
    private Result mData;


    public int getResultCode() {
        return mResultCode;
    }

    public String getMessasge() {
        return mMessasge;
    }

    public Result getData() {
        return mData;
    }
}
