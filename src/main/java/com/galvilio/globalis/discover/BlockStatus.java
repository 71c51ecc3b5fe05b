/*
 * Holds a block state as a byte of flags, starting at zero, plus optional details: expiry,
 * identifier and reason.
 */
package com.galvilio.globalis.discover;

import java.util.Date;

public final class BlockStatus {
    
    public byte flags = 0;
    
    public BlockInfo info;
    
    public static final class BlockInfo {
        public Date expiresAt;
        
        public String identifier;
        public String reason;
    }
}
