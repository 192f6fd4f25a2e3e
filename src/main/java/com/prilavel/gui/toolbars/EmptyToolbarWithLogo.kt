/*
 * Shows or hides the logo views on a toolbar and builds a bare toolbar with the logo and the
 * network views. The container switch always makes the logo image visible first, so the
 * container's own visibility is what decides whether the logo shows.
 */
package com.prilavel.gui.toolbars

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.google.android.material.appbar.MaterialToolbar
import com.prilavel.gui.toolbars.network.NetworkToolbar
import com.prilavel.videochat.R

fun changeLogoContainerVisibility(toolbar: MaterialToolbar, isVisible: Boolean) {
    // The image is forced visible even when the container is hidden, so a later reshow of the
    // container brings the logo back with it.
    changeLogoVisibility(toolbar, true)
    // If the layout has no such container, the call leaves the toolbar unchanged.
    toolbar.findViewById<LinearLayout>(R.id.logo_container)?.apply {
        visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}

fun changeLogoVisibility(toolbar: MaterialToolbar, isVisible: Boolean) {
    toolbar.findViewById<ImageView>(R.id.iv_toolbar_logo)?.apply {
        visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}

fun createEmptyToolbarWithLogo(toolbar: MaterialToolbar) {
    // Returns only when the toolbar has no menu. Otherwise it empties the menu, so the toolbar
    // shows no actions.
    toolbar.menu?.clear() ?: return
    val activity = CommonToolbarMethods.unwrap(toolbar.context)
    changeLogoContainerVisibility(toolbar, true)
    CommonToolbarMethods.setToolbarBackground(toolbar)
    // The icon is removed, but the up listener is still set on the next line.
    toolbar.setNavigationIcon(null)
    toolbar.setNavigationOnClickListener { activity.onSupportNavigateUp() }
    NetworkToolbar.setupNetworkViews(toolbar, true)
    CommonToolbarMethods.disableTitleToolbar(toolbar)
}
