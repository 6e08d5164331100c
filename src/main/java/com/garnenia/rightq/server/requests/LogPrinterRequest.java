/*
 * Holds the two path values of a printer log call as plain mutable fields. Both start null, and
 * the getters return exactly what was set, with no encoding or checks.
 */
package com.garnenia.rightq.server.requests;

/**
 * Mutable. The code names the event (e.g. "PRINTER_OFF") and the message is a JSON text that the
 * caller has already URL-encoded, since both go into the URL path as they are.
 */
public class LogPrinterRequest {

    private String mCode;
    private String mMessageGson;

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public String getMessageGson() {
        return mMessageGson;
    }

    public void setMessageGson(String messageGson) {
        mMessageGson = messageGson;
    }
}
