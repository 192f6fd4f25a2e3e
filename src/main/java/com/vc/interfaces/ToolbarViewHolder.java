/*
 * Lets a host hand out its toolbar view or remove it.
 */
package com.vc.interfaces;

import android.view.View;

public interface ToolbarViewHolder {
    View getToolbar();

    void removeToolbar();
}
