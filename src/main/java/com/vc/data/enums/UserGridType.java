/*
 * Picks one of four user-panel grid layouts from screen orientation and two flags, and maps each
 * layout to the parameters that build its grid. getType settles portrait or landscape first, and
 * it chooses the minimized variant only when noScreenShow and min are both true.
 * getGridLayoutParams turns the chosen constant into a scroll orientation, a count, a margin, a
 * number, a flag and a layout resource. NONE has no parameters and makes that method throw.
 */
package com.vc.data.enums;

import androidx.recyclerview.widget.GridLayoutManager;

import com.prilavel.media.R;
import com.vc.data.gui.GridLayoutParams;
import com.vc.data.gui.Margin;

public enum  UserGridType {
    NONE, MIN_PORT, NORMAL_PORT, MIN_LAND, NORMAL_LAND;

    /**
     * Never returns NONE. Example: isPortrait=true, noScreenShow=false, min=true gives
     * NORMAL_PORT, because min is ignored unless noScreenShow is set.
     */
    public static UserGridType getType(boolean isPortrait, boolean noScreenShow, boolean min) {
        if (isPortrait) {
            if (noScreenShow) {
                if (min) {
                    return MIN_PORT;
                } else {
                    return NORMAL_PORT;
                }
            } else {
                return NORMAL_PORT;
            }
        } else {
            if (noScreenShow) {
                if (min) {
                    return MIN_LAND;
                } else {
                    return NORMAL_LAND;
                }
            } else {
                return NORMAL_LAND;
            }
        }
    }

    /**
     * Portrait types take the normal margin and landscape types take the min margin. Each MIN
     * variant matches its NORMAL twin except for the layout resource.
     */
    public GridLayoutParams getGridLayoutParams(Margin normal, Margin min) {
        switch (this){
            case NORMAL_PORT:
                return new GridLayoutParams(
                        GridLayoutManager.VERTICAL,
                        0,
                        normal,
                        11,
                        false,
                        com.prilavel.media.R.layout.user_select_panel_vertical);
            case MIN_PORT:
                return new GridLayoutParams(
                        GridLayoutManager.VERTICAL,
                        0,
                        normal,
                        11,
                        false,
                        com.prilavel.media.R.layout.user_select_panel_vertical_min);
            case NORMAL_LAND:
                return new GridLayoutParams(
                        GridLayoutManager.HORIZONTAL,
                        3,
                        min,
                        12,
                        true,
                        com.prilavel.media.R.layout.user_select_panel_horizontal);
            case MIN_LAND:
                return new GridLayoutParams(
                        GridLayoutManager.HORIZONTAL,
                        3,
                        min,
                        12,
                        true,
                        com.prilavel.media.R.layout.user_select_panel_horizontal_min);
            default:
                // Reached only for NONE.
                throw new IllegalStateException();
        }
    }

    /**
     * True only for MIN_LAND and MIN_PORT, the two variants getType returns when noScreenShow and
     * min are both set.
     */
    public boolean isMinimized() {
        switch (this) {
            case MIN_LAND:
            case MIN_PORT:
                return true;
            default:
                return false;
        }
    }
}
