/*
 * Pairs a byte payload with a long timestamp.
 */
package com.vc.data;

public class DatedData {
    
    public final byte[] data;
    
    public final long date;
    
    public DatedData(long date, byte[] data) {
        this.data = data;
        this.date = date;
    }
}
