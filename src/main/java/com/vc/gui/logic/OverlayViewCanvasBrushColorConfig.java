/*
 * Five brush colours for the overlay canvas, each tied to an Android colour resource id; getColor
 * returns that id, not a resolved ARGB value.
 */
package com.vc.gui.logic;

import com.prilavel.media.R;

public enum OverlayViewCanvasBrushColorConfig  {
    BRUSH_1 (R.color.BackgroundBlackColor),
    BRUSH_2 (R.color.Accent_2),
    BRUSH_3 (R.color.Accent_3),
    BRUSH_4 (R.color.Green_Conferendo),
    BRUSH_5 (R.color.Accent_1);

    private final int color;

    private OverlayViewCanvasBrushColorConfig(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
