/*
 * Lists the four states a ticket print can be reported in.
 */
package com.garnenia.rightq.utils;

public enum TicketPrintingStatus {
    IN_PROGRESS, SUCCESS, FAILURE, NEUTRAL;
}
