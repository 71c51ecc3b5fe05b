/*
 * Base exception carrying an optional JSON payload and a reason string. ForbiddenException extends
 * it. setData links the two fields by copying the payload's "errorReason" entry into the reason.
 */
package com.galvilio.globalis.misc.exceptions;

import app.json.JsonObject;

public class InternalServerException extends Exception {
    
    private String reason;
    private JsonObject data;
    
    public InternalServerException() {
    }
    
    public InternalServerException(String message) {
        super(message);
    }
    
    public InternalServerException(String message, Throwable cause) {
        super(message, cause);
    }
    
    public InternalServerException(Throwable cause) {
        super(cause);
    }
    
    public InternalServerException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
    
    public String getReason() {
        return reason;
    }
    
    public JsonObject getData() {
        return data;
    }
    
    public void setReason(String reason) {
        this.reason = reason;
    }
    
    public void setData(JsonObject data) {
        this.data = data;
        // The reason changes only when the payload has errorReason; null data, or a payload
        // without that entry, leaves any earlier reason in place.
        if (data != null && data.has("errorReason")) {
            setReason(data.getString("errorReason"));
        }
    }
}
