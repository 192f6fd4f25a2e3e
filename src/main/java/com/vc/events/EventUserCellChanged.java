/*
 * Event carrying one mutable GfxUserCell reference in its Cell field.
 */
package com.vc.events;

import com.vc.jnilib.data.GfxUserCell;

public class EventUserCellChanged {
    public GfxUserCell Cell;

    public EventUserCellChanged(GfxUserCell cell) {
        this.Cell = cell;
    }
}
