/*
 * Exception mapped under "forbidden" in Exceptions that can read a nested "ban" object out of the
 * JSON data attached to it.
 */
package com.galvilio.globalis.misc.exceptions;

import androidx.annotation.Nullable;

import app.json.JsonObject;

public class ForbiddenException extends InternalServerException {
    
    public ForbiddenException() {
    }
    
    public ForbiddenException(String message) {
        super(message);
    }
    
    public ForbiddenException(String message, Throwable cause) {
        super(message, cause);
    }
    
    public ForbiddenException(Throwable cause) {
        super(cause);
    }
    
    public ForbiddenException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
    
    @Nullable
    public JsonObject getOptBlockData() {
        JsonObject data = getData();
        // With no data attached there is nothing to read, so null is returned before any lookup is
        // tried.
        if (data == null) return null;
        return data.optJSONObject("ban");
    }
}
