package com.prilavel.gui.toolbars

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.google.android.material.appbar.MaterialToolbar
import com.prilavel.gui.logic.ConferenceInvitationHandler
import com.prilavel.gui.toolbars.network.NetworkToolbar
import com.prilavel.media.R
import com.vc.gui.logic.ThemeChangeListener

import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import unnamed.FragmentHostActivity

/**
 * An object responsible for managing and customizing the toolbar.
 */
object CommonToolbarMethods : ThemeChangeListener {

    /**
     * Sets the color filter for toolbar icons based on whether they are disabled.
     *
     * This method iterates through the menu items of the toolbar and applies either
     * the header elements color or, for the multiselect and logout items during a call,
     * the disabled icon color.
     */
    fun setIconsColor(toolbar: MaterialToolbar) {
        // The range is half-open, 0 up to size minus 1, so an empty menu runs no iterations.
        for (index in 0..<toolbar.menu.size()) {
            val icon = toolbar.menu.getItem(index).icon
            // The multiselect and logout items get the disabled tint only during a call; every
            // other item, and all items outside a call, get the header color.
            val isItemDisabled = (ConferenceInvitationHandler.isCallNow() && ((toolbar.menu.getItem(index).itemId == com.prilavel.videochat.R.id.conference_multiselect) || (toolbar.menu.getItem(index).itemId == com.prilavel.videochat.R.id.logout)))
            // Items with no icon are skipped by the null-safe assignment.
            icon?.colorFilter =
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    if (isItemDisabled) getDisabledIconColor() else getHeaderElementsColor(),
                    BlendModeCompat.SRC_IN,
                )
        }
    }

    /**
     * This walks down the ContextWrapper chain until it reaches an Activity or a context that is
     * not a wrapper. The cast throws if that context is not a FragmentHostActivity.
     */
    fun unwrap(ctx: Context): FragmentHostActivity {
        var context = ctx
        var unwrapped: Context?
        while (true) {
            unwrapped = context
            if (unwrapped is Activity || unwrapped !is ContextWrapper) {
                break
            }
            context = unwrapped.baseContext
        }

        return unwrapped as FragmentHostActivity
    }

    /**
     * Inflates the primary menu and sets up the toolbar with a custom navigation icon and click listeners.
     */
    fun inflatePrimaryMenu(
        toolbar: MaterialToolbar,
    ) {
        // Items from top_app_bar are added to whatever the menu already holds, so callers clear
        // the menu first.
        toolbar.inflateMenu(com.prilavel.videochat.R.menu.top_app_bar)

        // The activity is resolved once, here, instead of on each click, so a context that does
        // not unwrap to FragmentHostActivity throws during setup.
        val activity = unwrap(toolbar.context)

        changeLogoContainerVisibility(toolbar, true)
        setToolbarBackground(toolbar)

        // Setting a null icon removes the navigation button, so the click listener below only
        // applies if an icon is set later.
        toolbar.setNavigationIcon(null)
        toolbar.setNavigationOnClickListener {
            activity.onSupportNavigateUp()
        }

        NetworkToolbar.setupNetworkViews(toolbar, true)
        disableTitleToolbar(toolbar)

        // Tinting comes last, so items added by the inflation above are covered.
        setIconsColor(toolbar)
    }

    /**
     * Changes the visibility of the DND (Do Not Disturb) icon on the toolbar.
     */
    fun changeDNDIconVisibility(toolbar: MaterialToolbar, visible: Boolean) {
        // The badge must be present in the toolbar layout; findViewById returning null here would
        // throw.
        val dndIcon = toolbar.findViewById<ImageView>(com.prilavel.videochat.R.id.iv_dnd_badge)

        dndIcon.setVisibility(if (visible) View.VISIBLE else View.GONE)
    }

    /**
     * Sets up the toolbar for tablet mode, showing an icon of a cross and dynamic colors.
     */
    fun setupTabletToolbar(toolbar: MaterialToolbar, title: String? = null) {
        toolbar.setVisibility(View.VISIBLE)

        setupTabletModeNavigationIcon(toolbar)
        setToolbarBackground(toolbar)

        // A null title leaves the current title unchanged.
        title?.let {
            toolbar.setTitle(title)
        }
        toolbar.setTitleTextColor(getHeaderElementsColor())

        toolbar.setSubtitleTextColor(getHeaderElementsColor())
    }

    /**
     * Sets a tinted close icon as the navigation icon for tablet mode.
     */
    private fun setupTabletModeNavigationIcon(toolbar: MaterialToolbar) {
        val navigationIcon = toolbar.context.getDrawable(R.drawable.ic_close_24)

        navigationIcon?.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getHeaderElementsColor(), BlendModeCompat.SRC_IN)

        toolbar.setNavigationIcon(navigationIcon)
    }

    /**
     * Sets up the toolbar with default UI elements, restoring the default back navigation and color.
     */
    fun setupDefaultUi(toolbar: MaterialToolbar) {
        NetworkToolbar.setupNetworkViews(toolbar, false)
        setToolbarBackground(toolbar)

        // The calls to setLogo, setSubtitle and setTitleTextColor are kept in this order.
        toolbar.setLogo(null)
        changeLogoContainerVisibility(toolbar, false)
        toolbar.setSubtitle("")
        toolbar.setTitleTextColor(getHeaderElementsColor())

        setIconsColor(toolbar)
        setupDefaultNavigationIcon(toolbar)
        // Back navigation goes through the activity's back-press dispatcher, so registered back
        // callbacks run.
        val activity = unwrap(toolbar.context)
        toolbar.setNavigationOnClickListener {
            activity.onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * Sets up the network icon in the toolbar, adjusting its visibility and color.
     */
    fun setupNetworkIcon(networkIcon: ImageView, show: Boolean) {
        networkIcon.setVisibility(if (show) View.VISIBLE else View.GONE)
        networkIcon.setColorFilter(
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getHeaderElementsColor(), BlendModeCompat.SRC_IN),
        )
    }

    /**
     * Sets up the progress bar in the toolbar, adjusting its visibility and color.
     */
    fun setupNetworkProgressBar(progressBar: ProgressBar, show: Boolean) {
        progressBar.setVisibility(if (show) View.VISIBLE else View.GONE)
        progressBar.indeterminateDrawable?.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getHeaderElementsColor(), BlendModeCompat.SRC_IN)
    }

    /**
     * Sets up the network text in the toolbar, adjusting its visibility, color, and text.
     */
    fun setupNetworkText(networkText: TextView, show: Boolean, text: String) {
        networkText.setVisibility(if (show) View.VISIBLE else View.GONE)
        networkText.setTextColor(getHeaderElementsColor())
        // The text is set even when hidden, so it is already current once shown.
        networkText.setText(text)
    }

    /**
     * Clears the title and subtitle in the toolbar.
     */
    fun disableTitleToolbar(toolbar: MaterialToolbar) {
        toolbar.setTitle("")
        toolbar.setSubtitle("")
    }

    /**
     * Enables the title in the toolbar, clearing the subtitle and applying custom text color.
     */
    fun enableTitleToolbar(toolbar: MaterialToolbar, title: String) {
        toolbar.setLogo(null)
        toolbar.setTitle(title)
        toolbar.setTitleTextColor(getHeaderElementsColor())
        toolbar.setSubtitle("")
    }

    /**
     * Configures the navigation icon for the primary state of the toolbar.
     */
    fun setupPrimaryNavigationIcon(toolbar: MaterialToolbar) {
        val navigationIcon = toolbar.context.getDrawable(com.prilavel.videochat.R.drawable.ic_back)

        navigationIcon?.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getPrimaryColor(), BlendModeCompat.SRC_IN)

        toolbar.setNavigationIcon(navigationIcon)
    }

    /**
     * Configures the default navigation icon for the toolbar.
     */
    fun setupDefaultNavigationIcon(toolbar: MaterialToolbar) {
        val navigationIcon = toolbar.context.getDrawable(com.prilavel.videochat.R.drawable.ic_back)

        navigationIcon?.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getHeaderElementsColor(), BlendModeCompat.SRC_IN)

        toolbar.setNavigationIcon(navigationIcon)
    }

    /**
     * Sets the background color of the toolbar.
     *
     * @param color An optional color value. If not provided, defaults to the app's background color.
     */
    fun setToolbarBackground(toolbar: MaterialToolbar, color: Int? = null) {
        // A null color falls back to the theme background color.
        val colorToApply = color ?: getBackgroundColor()

        toolbar.setBackgroundColor(colorToApply)

        // The background is the ColorDrawable created by setBackgroundColor above. SRC_ATOP tints
        // it with the same color, so an existing filter cannot shift the shade.
        val background = toolbar.background
        background.setColorFilter(
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                colorToApply,
                BlendModeCompat.SRC_ATOP,
            ),
        )
    }
}
