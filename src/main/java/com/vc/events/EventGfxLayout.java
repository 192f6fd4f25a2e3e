/*
 * Holds a GfxLayout in a final field that GetLayout returns.
 */
package com.vc.events;

import com.vc.jnilib.data.GfxLayout;

public class EventGfxLayout {

    private final GfxLayout mLayout;

    public EventGfxLayout(GfxLayout layout) {
        mLayout = layout;
    }

    public GfxLayout GetLayout() {
        return mLayout;
    }
}
