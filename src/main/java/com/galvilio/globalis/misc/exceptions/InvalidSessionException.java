package com.galvilio.globalis.misc.exceptions;

/**
 * The server does not know the session (or no longer).
 */
public class InvalidSessionException extends InternalServerException {

    public InvalidSessionException() {
    }

    /**
     * The message is passed on to InternalServerException.
     */
    public InvalidSessionException(String message) {
        super(message);
    }
}
