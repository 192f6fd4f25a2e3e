/*
 * Two callbacks for a view being hidden and shown again.
 */
package com.vc.gui.views.attach_menu;

public interface ViewVisibilityListener
{
    void invisible();

    void visible();
}
