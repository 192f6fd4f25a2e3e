/*
 * Maps integer codes to states by declaration order, 0 for NOT_SUPPORTED to 3 for DENIED; codes
 * out of range give NOT_SUPPORTED.
 */
package com.vc.hwlib.video;

public enum FECCState
{
    NOT_SUPPORTED,
    ALLOWED,
    ONDEMAND,
    DENIED;

    private static final FECCState[] cache = FECCState.values();

    public static FECCState FromInt( int cat )
    {
        if ( cat < 0 || cat >= cache.length )
            return FECCState.NOT_SUPPORTED;
        return FECCState.cache[cat];

    }
}
