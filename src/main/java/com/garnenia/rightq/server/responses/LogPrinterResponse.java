/*
 * Declares no fields, so any decoded content is dropped; it implements Serializable.
 */
package com.garnenia.rightq.server.responses;

import java.io.Serializable;

public class LogPrinterResponse implements Serializable{
}
