package com.galvilio.globalis.misc.exceptions;

/**
 * A failure that is logged but not shown to the user, such as a request without a connection.
 */
public class SilentException extends Exception {

    /**
     * The message is for the log only and is never shown to the user.
     */
    public SilentException(String message) {
        super(message);
    }
}
