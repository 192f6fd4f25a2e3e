/*
 * Event carrying one mutable GfxUserCell, shaped the same as EventUserCellChanged.
 */
package com.vc.events;

import com.vc.jnilib.data.GfxUserCell;

public class EventUserSelectionChanged {
    public GfxUserCell Cell;

    public EventUserSelectionChanged(GfxUserCell cell) {
        this.Cell = cell;
    }
}
