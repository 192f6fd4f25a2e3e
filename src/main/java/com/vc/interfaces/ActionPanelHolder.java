/*
 * Lets a host hand out the view it uses as its action panel.
 */
package com.vc.interfaces;

import android.view.View;

public interface ActionPanelHolder {
    View getActionPanel();
}
