/*
 * Shows, places and colors the app's popup menus. A caller inflates content with
 * getInitializedPopupView, wraps it with getInitializedPopupWindow, then passes both to
 * setupPopupViewSettings, which measures the content, positions it by PopupType relative to the
 * anchor, records it as currentPopupWindow and recolors its text views from the theme. The object
 * holds state shared across the whole process: isShowing stops the four-argument overload from
 * opening a second popup until the dismiss listener clears it, and currentPopupWindow lets
 * dismissPopupIfShowing close whatever is open. Both overloads post
 * EventPopupVisibilityChanged(true) on the default EventBus before showing, and the dismiss
 * listener posts false.
 */
package com.prilavel.gui.popups

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.google.android.material.appbar.MaterialToolbar
import com.prilavel.gui.logic.events.EventPopupVisibilityChanged
import com.prilavel.videochat.R
import com.vc.gui.logic.ThemeChangeListener
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.utils.ViewUtils
import com.vc.utils.convertvalues.MeasurementsHelper

import org.greenrobot.eventbus.EventBus
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

object PopupHelper : ThemeChangeListener {

    const val POPUP_WINDOW_ELEVATION = 10F
    /**
     * Height in dp of the extra row added to chat item popups when the "who viewed" entry is
     * shown.
     */
    private const val TEXT_VIEW_DP_SIZE = 48

    /**
     * Last window handed to setupMeasure. It is cleared by that window's own dismiss listener or
     * by dismissPopupIfShowing.
     */
    private var currentPopupWindow: PopupWindow? = null
    /**
     * The four-argument setupPopupViewSettings sets this, and only the dismiss listener clears it.
     * While it is true, that overload returns without showing anything.
     */
    private var isShowing = false

    /**
     * Text views with any of these ids are never styled as primary, whatever their text.
     */
    private val listOfNotPrimaryIds = listOf(
        R.id.delete_item,
        R.id.block_contact,
        R.id.save_to_gallery,
        R.id.itemStartSharing,
        R.id.itemClosePopup,
        R.id.itemLeaveConference,
        R.id.tv_pro_licence_title,
        R.id.tv_request_licence,
        R.id.remove_from_recent
    )
    /**
     * Strings that mark an item as destructive. A text view matches when its displayed text equals
     * the resolved string, so the item must show exactly this string in the current locale.
     */
    private val listOfRedStrings = listOf(
        com.prilavel.media.R.string.menu_disconnect_participant,
        com.prilavel.media.R.string.conference_menu_delete
    )

    /**
     * Inflates with a null parent because the root becomes a PopupWindow's content, so layout
     * params on the root element are not applied.
     */
    @SuppressLint("InflateParams")
    fun getInitializedPopupView(view: View, layout: Int): View =
        (LayoutInflater.from(view.context)).inflate(layout, null)

    /**
     * Builds a non-focusable wrap-content window. Pass the same anchor and type later to
     * setupPopupViewSettings, because this dismiss listener uses them to undo the anchor
     * highlight.
     */
    fun getInitializedPopupWindow(
        view: View,
        anchorView: View,
        type: PopupType
    ): PopupWindow =
        PopupWindow(
            view,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            false
        ).apply {
            isOutsideTouchable = true
            inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
            elevation = POPUP_WINDOW_ELEVATION
            // Runs on every dismissal, whether from an outside touch, a tap on the content or
            // dismissPopupIfShowing. This is the only place that clears isShowing.
            setOnDismissListener {
                EventBus.getDefault().post(EventPopupVisibilityChanged(false))
                this@PopupHelper.isShowing = false
                // The identity check means a late dismiss of an older window cannot wipe the
                // reference to a newer one.
                if (this@PopupHelper.currentPopupWindow === this@apply) {
                    this@PopupHelper.currentPopupWindow = null
                }
                // Undoes the highlight that setupPopupViewSettings puts on list-item anchors.
                when (type) {
                    PopupType.CHAT_PAGE,
                    PopupType.CONTACTS -> changeBackgroundColorOnHoldingItem(false, anchorView)
                    else -> Unit
                }
            }
        }

    @SuppressLint("ResourceType")
    private fun changeBackgroundColorOnHoldingItem(show: Boolean, anchorView: View) {
        // Toolbar anchors are never highlighted or reset.
        if (anchorView !is MaterialToolbar) {
            // On release, the anchor gets the theme background color rather than whatever drawable
            // it had before.
            if (show) anchorView.background = anchorView.context.getDrawable(R.drawable.bg_holding_element)
            else anchorView.setBackgroundColor(getBackgroundColor())
        }
    }

    @SuppressLint("ResourceAsColor")
    fun setupPopupViewSettings(
        view: View,
        window: PopupWindow,
        anchorView: View,
        type: PopupType
    ) {
        // Guard against stacking popups. This requires the window to come from
        // getInitializedPopupWindow, whose dismiss listener resets the flag; otherwise every later
        // call returns here.
        if (isShowing) return

        EventBus.getDefault().post(EventPopupVisibilityChanged(true))
        isShowing = true
        if (type == PopupType.CHAT_PAGE || type == PopupType.CONTACTS) {
            changeBackgroundColorOnHoldingItem(true, anchorView)
        }

        // A tap on the content closes the popup. Children with their own click listeners consume
        // their taps before they reach this one.
        view.setOnClickListener { window.dismiss() }
        setupMeasure(view, window, anchorView, type)
    }

    /**
     * Gravity variant. It neither checks nor sets isShowing, and setupMeasure shows the window
     * only for CONFERENCE_MEMBER, centered by the given gravity.
     */
    @SuppressLint("ResourceAsColor")
    fun setupPopupViewSettings(
        view: View,
        window: PopupWindow,
        anchorView: View,
        type: PopupType,
        gravity: Int
    ) {
        EventBus.getDefault().post(EventPopupVisibilityChanged(true))

        if (type == PopupType.CHAT_PAGE || type == PopupType.CONTACTS) {
            changeBackgroundColorOnHoldingItem(true, anchorView)
        }

        view.setOnClickListener { window.dismiss() }

        setupMeasure(view, window, anchorView, type, gravity)
    }

    // Collects the text views among the children of the given group, descending into nested groups
    private fun getAllTextViewsInView(view: View): List<TextView> {
        val textViews = mutableListOf<TextView>()

        // Only descendants are collected. The root itself is never included, even if it is a
        // TextView.
        if (view is ViewGroup) {
            repeat(view.childCount) {
                when (val child = view.getChildAt(it)) {
                    is TextView -> textViews.add(child)
                    is ViewGroup -> textViews.addAll(getAllTextViewsInView(child))
                }
            }
        }

        return textViews
    }

    private fun getNavigationBarHeight(view: View): Int {
        // Returns 0 when the view is not attached yet, because the root insets are unavailable
        // then.
        val rootInsets = ViewCompat.getRootWindowInsets(view) ?: return 0
        return rootInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
    }

    /**
     * Checks whether the popup fits below the anchor top with a 40dp margin left over. Example:
     * screen 2000px, nav bar 100, y 1200, height 600 leaves 100px; at a density of 3 the margin is
     * 120px, so it does not fit and the popup opens above.
     */
    private fun isFitsOnScreen(height: Int, y: Int, view: View): Boolean {
        val deviceHeight = Resources.getSystem().displayMetrics.heightPixels
        val navigationBarHeight = getNavigationBarHeight(view)
        val titleHeight = MeasurementsHelper.dpToPx(40)
        return deviceHeight - navigationBarHeight - y - height > titleHeight
    }

    private fun isPrimary(id: Int, text: CharSequence, context: Context): Boolean {
        // True only when id is absent from listOfNotPrimaryIds.
        val itemIsPrimary = listOfNotPrimaryIds.all { it != id }
        return if (itemIsPrimary) {
            !isRed(text, context)
        } else {
            false
        }
    }

    private fun isRed(text: CharSequence, context: Context) =
        listOfRedStrings.any { text == ContextCompat.getString(context, it) }


    /**
     * Positions the window by type. showAsDropDown offsets are measured from the anchor's
     * bottom-left corner, or from its bottom-right corner with Gravity.RIGHT, and negative values
     * move the popup left or up. showAtLocation takes absolute screen coordinates.
     */
    @SuppressLint("RtlHardcoded")
    private fun setupMeasure(
        view: View,
        window: PopupWindow,
        anchorView: View,
        type: PopupType
    ) {
        // Size 0 with an UNSPECIFIED spec, so the view reports its natural content size.
        val measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

        // View item upper y-coordinate
        val XY = IntArray(2)
        // y is the anchor's top edge in screen coordinates.
        anchorView.getLocationOnScreen(XY)
        val y = XY[1]

        // The content must be measured before measuredWidth and measuredHeight are read.
        view.measure(measureSpec, measureSpec)
        window.width = view.measuredWidth


        when (type) {
            // Toolbar-style menus: right edges aligned, pulled 22dp left and 8dp up.
            PopupType.PLAYBACK_SPEED,
            PopupType.CHAT_TOOLBAR,
            PopupType.MY_PROFILE_TOOLBAR,
            PopupType.USER_PROFILE_TOOLBAR,
            PopupType.CONTACTS_TOOLBAR,
            PopupType.SELECT_AVATAR -> window.showAsDropDown(
                anchorView,
                -MeasurementsHelper.dpToPx(22),
                -MeasurementsHelper.dpToPx(8),
                Gravity.RIGHT
            )
            PopupType.DELETE_ALL_CALLS -> window.showAsDropDown(
                anchorView,
                -MeasurementsHelper.dpToPx(22),
                -MeasurementsHelper.dpToPx(28),
                Gravity.RIGHT
            )
            // Gravity 0 aligns left edges; the popup is shifted 88dp right and raised 28dp.
            PopupType.SELECT_CHAT_PAGE_TOOLBAR -> window.showAsDropDown(
                anchorView,
                MeasurementsHelper.dpToPx(88),
                -MeasurementsHelper.dpToPx(28),
                0,
            )
            PopupType.SAVE_TO_GALLERY -> window.showAsDropDown(
                anchorView,
                -MeasurementsHelper.dpToPx(22),
                -MeasurementsHelper.dpToPx(28),
                Gravity.RIGHT
            )
            PopupType.CHAT_PAGE, PopupType.CONTACTS,
            PopupType.FILE -> {
                // Measured view height
                val height = view.measuredHeight
                // Vertical offset for showAsDropDown: below the item if it fits, otherwise above it
                val popupY = if (isFitsOnScreen(height, y, anchorView))
                                 -MeasurementsHelper.dpToPx(40)
                             else {
                                 // Example: anchor top at y = 300 and height 500 gives yPrime =
                                 // -200, clamped to 0, so the offset is -300 less the anchor height
                                 // and the popup starts at the screen top.
                                 val yPrime = y - height
                                 // Keep the popup from going above the top of the screen
                                 val popupYPrime = if (yPrime < 0) 0 else yPrime
                                 // showAsDropDown takes an offset from the anchor bottom, so the
                                 // target screen position is turned back into a relative value.
                                 popupYPrime - y - anchorView.height
                             }
                // Horizontal offset for showAsDropDown
                val orientation = anchorView.context.resources.configuration.orientation
                // In landscape the popup hugs the anchor's right edge. In portrait it starts 100dp
                // right of the anchor's left edge.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    window.showAsDropDown(
                        anchorView,
                        MeasurementsHelper.dpToPx(-48),
                        popupY,
                        Gravity.RIGHT
                    )
                } else {
                    window.showAsDropDown(
                        anchorView,
                        MeasurementsHelper.dpToPx(100),
                        popupY,
                        0
                    )
                }
            }
            PopupType.GROUP,
            PopupType.CONFERENCE_MEMBER,
            PopupType.RECENT_CHAT -> {
                // A fixed height stops the window from resizing to a different content height
                // after it is shown.
                window.height = view.measuredHeight
                window.showAsDropDown(
                    anchorView,
                    MeasurementsHelper.dpToPx(90),
                    -MeasurementsHelper.dpToPx(30),
                    0
                )
            }
            // Opens 200dp left of the anchor's left edge.
            PopupType.CALL_BUTTON -> {
                window.showAsDropDown(
                    anchorView,
                    -MeasurementsHelper.dpToPx(200),
                    -MeasurementsHelper.dpToPx(10),
                    0
                )
            }
            PopupType.EMAIL_PROFILE -> {
                window.height = view.measuredHeight
                window.showAsDropDown(
                    anchorView,
                    0,
                    0,
                    0
                )
            }
            PopupType.MY_PROFILE_ID,
            PopupType.USER_PROFILE_PHONE -> {
                window.height = view.measuredHeight
                // Directly under the anchor, left edges aligned.
                window.showAsDropDown(anchorView, 0, 0, 0)
            }
            PopupType.CHAT_ITEM,
            PopupType.WHO_VIEWED_MESSAGE,
            PopupType.CHAT_TEXT_ITEM,
            PopupType.CHAT_MEDIA_ITEM -> {
                // We need to specify size values for Popup window
                window.height = view.measuredHeight
                window.width = view.measuredWidth
                // Reads the chat item and read flag stored on ChatItemPopup, so they must be set
                // before this popup is shown.
                val currentChatItem = ChatItemPopup.currentChatItem
                // Extra height for the "who viewed" row
                if (ChatManagerHelper.isNeedToShowWhoViewedMessage(currentChatItem.jniChatItem)
                    && ChatItemPopup.isCurrentChatItemRead == true) {

                    window.height = window.height + MeasurementsHelper.dpToPx(TEXT_VIEW_DP_SIZE)
                }
                // Position the popup relative to the item on screen
                val xy = IntArray(2)
                // The location is read again because showAtLocation needs absolute coordinates.
                anchorView.getLocationOnScreen(xy)
                //popupY move popup menu up
                val popupY = xy[1] - (window.height - anchorView.height / 3)
                // Example: anchor top 800, window height 300 and anchor height 90 give 800 - (300
                // - 30) = 530. The popup then ends at 830 and covers the item's upper third.
                window.showAtLocation(anchorView, Gravity.NO_GRAVITY, xy[0], popupY)
                // Dims everything behind this popup's window.
                darkeningTheScreen(anchorView.context, view)
            }
            PopupType.CHAT_INFO_PEER_MORE -> {
                // Vertical offset depends on which appoint actions are visible
                window.height = view.measuredHeight
                val textView = view.findViewById<TextView>(R.id.appoint_as_an_owner)
                val offset = if (textView.visibility == View.VISIBLE)
                    -MeasurementsHelper.dpToPx(10)
                else if (view.findViewById<TextView>(R.id.appoint_as_a_moderator).visibility == View.VISIBLE)
                    -MeasurementsHelper.dpToPx(70)
                else -MeasurementsHelper.dpToPx(100)
                // Opens 270dp left of the anchor, raised by the offset chosen above: 10dp, 70dp or
                // 100dp.
                window.showAsDropDown(
                    anchorView,
                    -MeasurementsHelper.dpToPx(270),
                    offset,
                    0
                )
            }
            PopupType.OVERLAY_WINDOW -> {
                window.height = view.measuredHeight
                // An upward offset of the popup height plus the anchor height puts the popup's
                // bottom on the anchor's top. Example: popup 200, anchor 50 gives an offset of
                // -250.
                window.showAsDropDown(
                    anchorView,
                    0,
                    -view.measuredHeight - anchorView.height,
                    Gravity.START
                )
            }
            PopupType.PRO_LICENSE -> {
                // Centered in the anchor's window, with the screen behind dimmed.
                window.showAtLocation(anchorView, Gravity.CENTER, 0, 0)
                darkeningTheScreen(anchorView.context, view)
            }
            PopupType.QUOTE_ITEM -> {
                view.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )

                val height = view.measuredHeight
                // Falls back to measuredHeight when the anchor has not been laid out yet and its
                // height is still 0. Example: popup 120 and anchor 40 give -160, which places the
                // popup right above the anchor.
                val popupY = -(height + if (anchorView.height > 0)
                    anchorView.height else anchorView.measuredHeight)
                window.showAsDropDown(
                    anchorView,
                    0,
                    popupY
                )
            }
        }
        // Recorded after showing, so dismissPopupIfShowing can reach it.
        currentPopupWindow = window
        // Colors are applied after the window is shown.
        setThemeToListener(view, type)
    }

    @SuppressLint("RtlHardcoded")
    private fun setupMeasure(
        view: View,
        window: PopupWindow,
        anchorView: View,
        type: PopupType,
        gravity: Int

    ) {
        when (type) {
            PopupType.CONFERENCE_MEMBER -> window.showAtLocation(anchorView, gravity, 0, 0)
            else -> Unit
        }
        // The window becomes current even when the type was not shown above.
        currentPopupWindow = window
        setCallTheme(view)
    }

    /**
     * Call popups take the snackbar color as the background tint instead of the theme background.
     */
    private fun setCallTheme(view: View) {
        val listener = object : ThemeChangeListener {
            @SuppressLint("ResourceType")
            override fun setTheme() {
                val color = getSnackBarColor()
                view.backgroundTintList = ColorStateList.valueOf(color)
                setupCallTextViewStylesInPopup(view)
            }
        }
        listener.setTheme()
    }

    private fun setTextColorAndFilter(
        view: TextView,
        textColor: Int,
        iconColor: Int
    ) {
        view.setTextColor(textColor)
        // Only the left compound drawable is tinted. A null drawable is skipped.
        view.compoundDrawables[0]?.let {
            it.colorFilter = PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN)
        }
    }

    /**
     * Works in two passes. Direct children that are text views get text and icon colors, and any
     * other child gets the SecondaryDark background. Then every nested text view, direct ones
     * included, is colored again by the same red-or-dark rule.
     */
    internal fun setupCallTextViewStylesInPopup(view: View) {
        val context = view.context
        if (view is ViewGroup) {
            (0 until view.childCount).forEach {
                val childView = view.getChildAt(it)
                if (childView is TextView) {
                    val textColor = if (isRed(childView.text, context)) {
                        getSecondAccentColor()
                    } else {
                        context.getColor(com.prilavel.media.R.color.PrimaryTextDark)
                    }
                    val iconColor = if (isRed(childView.text, context)) {
                        getSecondAccentColor()
                    } else {
                        context.getColor(com.prilavel.media.R.color.Icon_Dark)
                    }
                    setTextColorAndFilter(childView, textColor, iconColor)
                } else {
                    childView?.setBackgroundColor(context.getColor(com.prilavel.media.R.color.SecondaryDark))
                }
            }
        }

        getAllTextViewsInView(view).onEach {
            val textColor = if (isRed(it.text, context)) {
                getSecondAccentColor()
            } else {
                context.getColor(com.prilavel.media.R.color.PrimaryTextDark)
            }
            val iconColor = if (isRed(it.text, context)) {
                getSecondAccentColor()
            } else {
                context.getColor(com.prilavel.media.R.color.Icon_Dark)
            }
            setTextColorAndFilter(it, textColor, iconColor)
        }
    }

    private fun setThemeToListener(view: View, type: PopupType) {
        val listener = object : ThemeChangeListener {
            @SuppressLint("ResourceType")
            override fun setTheme() {
                // OVERLAY_WINDOW always gets a white tint, whatever the theme.
                val color = if (type == PopupType.OVERLAY_WINDOW) {
                    Color.WHITE
                } else {
                    getBackgroundColor()
                }
                when (type) {
                    // These types tint the two inner layouts rather than the root, so their
                    // layouts must contain both ids.
                    PopupType.QUOTE_ITEM,
                    PopupType.CHAT_TEXT_ITEM -> {
                        view.findViewById<LinearLayout>(R.id.chatItemActionsLayout)
                            .backgroundTintList = ColorStateList.valueOf(color)

                        view.findViewById<LinearLayout>(R.id.whoViewedMessageLayout)
                            .backgroundTintList = ColorStateList.valueOf(color)
                        setupTextViewStylesInPopup(view)
                    }
                    PopupType.SAVE_TO_GALLERY -> {
                        // The gallery popup uses the dark color regardless of theme.
                        view.backgroundTintList =
                            ColorStateList.valueOf(this.getDarkColor())
                        setupTextViewStylesInPopup(view)
                    }
                    else -> {
                        view.backgroundTintList = ColorStateList.valueOf(color)
                        setupTextViewStylesInPopup(view)
                    }
                }
            }
        }
        // The listener is invoked once, right away; the colors are applied only at this point.
        listener.setTheme()
    }

    /**
     * Checks run in order and the first match wins. Disabled beats everything, primary items get
     * the theme colors, the sharing and close items get fixed light colors, and leave-conference
     * or red-text items get the second accent. A non-primary item matching none of these keeps its
     * existing colors.
     */
    internal fun setupTextViewStylesInPopup(view: View) {
        getAllTextViewsInView(view).forEach {
            if (!it.isEnabled) {
                setTextColorAndFilter(it, getDisabledTextColor(), getDisabledIconColor())
            } else if (
                isPrimary(it.id, it.text, view.context)
            ){
                setTextColorAndFilter(it, getPrimaryTextColor(), getIconColor())
            } else if (
                it.id == R.id.itemStartSharing || it.id == R.id.itemClosePopup
            ) {
                setTextColorAndFilter(
                    it,
                    view.context.getColor(com.prilavel.media.R.color.PrimaryTextLight),
                    view.context.getColor(com.prilavel.media.R.color.IconLight)
                )
            } else if (
                it.id == R.id.itemLeaveConference || isRed(it.text, view.context)
            ) {
                setTextColorAndFilter(it, getSecondAccentColor(), getSecondAccentColor())
            }

        }
    }

    /**
     * Adds FLAG_DIM_BEHIND with a 0.4 dim to the window whose decor view hosts the given view.
     * Nothing happens when that decor view's params are not WindowManager.LayoutParams.
     */
    fun darkeningTheScreen(context : Context, view: View) {
        val decorView = ViewUtils.getDecorView(view)
        val params = decorView.layoutParams
        if (params is WindowManager.LayoutParams) {
            params.flags = params.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            params.dimAmount = 0.4f
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.updateViewLayout(decorView, params)
        }
    }

    /**
     * Returns true only when a popup was actually open and was closed. Its dismiss listener also
     * runs, posting the hidden event and clearing isShowing.
     */
    fun dismissPopupIfShowing(): Boolean {
        if (currentPopupWindow?.isShowing == true) {
            currentPopupWindow?.dismiss()
            currentPopupWindow = null
            return true
        }
        return false
    }
}
