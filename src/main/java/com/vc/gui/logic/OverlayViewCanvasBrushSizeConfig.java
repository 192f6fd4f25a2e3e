/*
 * Five canvas brush sizes, each pairing a size value rising in steps of 10 from 10 to 50 with a
 * drawable resource id for its icon; the overlay manager defaults to BRUSH_2, size 20.
 */
package com.vc.gui.logic;

import com.prilavel.media.R;

public enum OverlayViewCanvasBrushSizeConfig {
    BRUSH_1 (10, R.drawable.ic_brush1),
    BRUSH_2 (20, R.drawable.ic_brush2),
    BRUSH_3 (30, R.drawable.ic_brush3),
    BRUSH_4 (40, R.drawable.ic_brush4),
    BRUSH_5 (50, R.drawable.ic_brush5);

    private final int size;
    private final int icon;

    private OverlayViewCanvasBrushSizeConfig(int size, int icon) {
        this.size = size;
        this.icon = icon;
    }

    public int getIcon() {
        return icon;
    }

    public int getSize() {
        return size;
    }
}
