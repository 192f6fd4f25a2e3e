/*
 * Clears the toolbar's menu, title and subtitle, leaving only the primary navigation icon.
 */
package com.prilavel.gui.toolbars

import com.google.android.material.appbar.MaterialToolbar

fun createAdvantagesPageToolbar(toolbar: MaterialToolbar) {
    val menu = toolbar.menu ?: return
    menu.clear()
    toolbar.title = null
    toolbar.subtitle = null
    CommonToolbarMethods.setupPrimaryNavigationIcon(toolbar = toolbar)
}
