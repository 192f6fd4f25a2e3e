/*
 * Builds a search toolbar with the default look and no navigation icon.
 */
package com.prilavel.gui.toolbars

import com.google.android.material.appbar.MaterialToolbar

fun createSearchToolbar(toolbar: MaterialToolbar): Unit = with(toolbar) {
    // Returns only when the toolbar has no menu.
    menu?.clear() ?: return
    CommonToolbarMethods.setupDefaultUi(this)
    setNavigationIcon(null)
}
