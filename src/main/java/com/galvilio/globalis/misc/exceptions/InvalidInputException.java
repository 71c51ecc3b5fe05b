package com.galvilio.globalis.misc.exceptions;

/**
 * The server refused the input (e.g. a wrong code or name); errorReason tells which.
 */
public class InvalidInputException extends InternalServerException {

    public InvalidInputException() {
    }

    /**
     * The message is passed on to InternalServerException.
     */
    public InvalidInputException(String message) {
        super(message);
    }
}
