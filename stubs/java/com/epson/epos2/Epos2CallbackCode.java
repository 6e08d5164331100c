package com.epson.epos2;

/**
 * Stand-in for the Epson ePOS2 SDK's callback codes (a device SDK not served here; a plain
 * stand-in, not a rebuild): the code a ReceiveListener gets when a print job ends.
 */
public class Epos2CallbackCode {

    public static final int CODE_SUCCESS = 0;
}
