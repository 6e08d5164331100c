package com.starmicronics.stario;

/**
 * Stand-in for the Star StarIO SDK's StarIOPortException (a device SDK not served here; a plain
 * stand-in, not a rebuild): the checked exception of every port call.
 */
public class StarIOPortException extends Exception {

    public StarIOPortException(String message) {
        super(message);
    }
}
