/*
 * Adds getFullName and getCustomerType to the CRM search response; both return exactly what the
 * inherited getters return.
 */
package com.garnenia.rightq.model;

import com.garnenia.rightq.model.data.CustomerType;
import com.garnenia.rightq.server.responses.SearchCRMResponse;

/**
 * A client found in the CRM by mobile number. The JSON is SearchCRMResponse's; this class only
 * adds the names the kiosk screens call.
 */
public class SearchClient extends SearchCRMResponse {

    public String getFullName() {
        // Same value as getFullname, null when the response has no full name.
        return getFullname();
    }

    /**
     * Null when the client has no customer type.
     */
    public CustomerType getCustomerType() {
        return getCustomertype();
    }
}
