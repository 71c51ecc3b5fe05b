package com.galvilio.globalis.misc.exceptions;

/**
 * The request does not fit the server's state for this client.
 */
public class InvalidStateException extends InternalServerException {

    public InvalidStateException() {
    }

    /**
     * The message is passed on to InternalServerException.
     */
    public InvalidStateException(String message) {
        super(message);
    }
}
