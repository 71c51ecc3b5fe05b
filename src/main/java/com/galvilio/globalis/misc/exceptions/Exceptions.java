/*
 * Maps short string identifiers to exception classes and builds exceptions of those classes by
 * reflection. Each getInstance call fills a new map with six identifiers. get and getOpt look up a
 * class. create instantiates that class through its single-String constructor and attaches the
 * JSON data, which may also set the reason.
 */
package com.galvilio.globalis.misc.exceptions;

import java.util.HashMap;
import java.util.Map;

import app.json.JsonObject;

public class Exceptions {
    
    /**
     * Keyed by identifier and filled only in the constructor, so a lookup for any other string
     * finds nothing.
     */
    private Map<String, Class<? extends InternalServerException>> exceptionMap = new HashMap<>();
    
    private Exceptions() {
        exceptionMap.put("invalidInput", InvalidInputException.class);
        exceptionMap.put("inputExpired", InputExpiredException.class);
        exceptionMap.put("invalidState", InvalidStateException.class);
        exceptionMap.put("invalidSession", InvalidSessionException.class);
        exceptionMap.put("forbidden", ForbiddenException.class);
        exceptionMap.put("internal", InternalServerException.class);
    }
    
    public static Exceptions getInstance() {
        return new Exceptions();
    }
    
    /**
     * Unlike getOpt, an unknown or null identifier is an error here: for example, get("missing")
     * throws a plain Exception that names the identifier.
     */
    public Class<? extends InternalServerException> get(String identifier) throws Exception {
        Class<? extends InternalServerException> exClass = exceptionMap.get(identifier);
        if (exClass == null) throw new Exception("Invalid exception identifier '" + identifier + "'");
        return exClass;
    }
    
    public Class<? extends InternalServerException> getOpt(String identifier) {
        return exceptionMap.get(identifier);
    }

    /**
     * A new exception of the class mapped to the identifier (InternalServerException when none
     * is), carrying the data it came with.
     */
    public InternalServerException create(String identifier, String message, JsonObject data) throws Exception {
        Class<? extends InternalServerException> exClass = getOpt(identifier);
        // An unknown identifier falls back to the base class. Every mapped class must offer a
        // public String constructor, or getConstructor fails and the reflective exception
        // propagates to the caller.
        InternalServerException exception = (exClass != null ? exClass : InternalServerException.class)
                .getConstructor(String.class).newInstance(message);
        exception.setData(data);
        return exception;
    }
}
