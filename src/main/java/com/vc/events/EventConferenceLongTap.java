/*
 * Long tap on a conference cell: the peer id, tap X and Y and the cell's Rect, held by reference.
 */
package com.vc.events;

import android.graphics.Rect;

public class EventConferenceLongTap {
    public final String PeerId;
    public final int X;
    public final int Y;
    public final Rect Cell;

    public EventConferenceLongTap(final String peerId, int x, int y, final Rect cell) {
        PeerId = peerId;
        X = x;
        Y = y;
        Cell = cell;
    }
}
