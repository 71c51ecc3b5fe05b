package com.galvilio.globalis.misc.exceptions;

/**
 * The input was valid once but has expired (e.g. a login code).
 */
public class InputExpiredException extends InternalServerException {

    public InputExpiredException() {
    }

    /**
     * The message is passed on to InternalServerException.
     */
    public InputExpiredException(String message) {
        super(message);
    }
}
