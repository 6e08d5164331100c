/*
 * Empty request type; version checks need no parameters.
 */
package com.garnenia.rightq.server.requests;

public class VersionRequest {
}
