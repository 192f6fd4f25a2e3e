package com.vc.jnilib.data;

/**
 * Maps native render-mode ids to constants by ordinal, so 2 gives AM_ZOOM, and ids outside 0..2
 * fall back to AM_FULL. Reordering the constants changes this mapping.
 */
public enum  PeerSlotRenderMode
{
    AM_FULL,
    AM_4_3,
    AM_ZOOM;

    /**
     * values() returns a new array on every call, so one copy is kept.
     */
    private final static PeerSlotRenderMode[] cache = PeerSlotRenderMode.values();

    public static PeerSlotRenderMode FromInt(int renderModeID)
    {
        if (renderModeID >= 0 && renderModeID < cache.length )
            return cache[renderModeID];
        else
            return AM_FULL;
    }

}
