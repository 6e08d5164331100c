/*
 * Gives the nested customer type a getId that returns the inherited getTypeId value.
 */
package com.garnenia.rightq.model.data;

/**
 * The customer type nested in a service or a CRM client. Same JSON as CustomerTypes ({"Id",
 * "Name"}); getId is the name those callers use for the id.
 */
public class CustomerType extends CustomerTypes {

    public String getId() {
        return getTypeId();
    }
}
