/*
 * Declares no fields, so mapping JSON into it keeps nothing.
 */
package com.garnenia.rightq.server.responses;

public class AddDisplayResponse {
}
