/*
 * Gson holder for a service name in two languages. Each getter returns null when its key is
 * absent, and choosing which language to show is left to the caller.
 */
package com.garnenia.rightq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A service name in French and English, {"fr", "en"}. The services calls send it as a JSON text
 * in "t_service_name", and the queue logs as the "service" of each entry.
 */
public class TranslatedServiceName {

    /**
     * Keys are the lowercase language codes, matched exactly.
     */
    @SerializedName("fr")
    @Expose
    private String fr;

    @SerializedName("en")
    @Expose
    private String en;

    public String getFr() {
        return fr;
    }

    public String getEn() {
        return en;
    }
}
