/*
 * Integer payload codes that CallHistoryDiffUtil returns to say what part of a row to redraw.
 */
package com.vc.gui.logic.adapters.diff_util;

public class RedrawType {

    public static final int REDRAW_ITEM = 12;

    public static final int UPDATE_CHILD = 13;

    public static final int UPDATE_ANOTHER_CHILD = 17;

}
