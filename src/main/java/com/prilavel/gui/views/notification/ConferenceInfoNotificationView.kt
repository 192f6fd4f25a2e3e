/*
 * Shows a short, non-interactive banner over the current activity's window when an invitation is
 * rejected, a conference is prolonged or a role offer is rejected. Each public handler first fills
 * the title and subtitle, and for prolongation the icon. It then calls onCreateView and
 * setupDelay. onCreateView picks gravity and margins from SessionManager.isP2P: in P2P sessions
 * the banner sits at the bottom above the navigation bar, otherwise at the top below the status
 * bar. It then registers the view and attaches it to the decor view. setupDelay schedules removal
 * on the main looper.
 */
package com.prilavel.gui.views.notification

import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.prilavel.gui.logic.ConferenceRequestManager
import com.prilavel.videochat.R
import com.vc.data.contacts.InstanceInfo
import com.vc.gui.logic.ExtendingConferenceTimeHolder
import com.vc.gui.logic.ThemeChangeListener
import com.vc.model.session_manager.SessionManager
import com.vc.model.session_manager.instances.isP2P
import com.vc.utils.LibUtils
import com.vc.utils.convertvalues.MeasurementsHelper
import unnamed.FragmentHostActivity

/**
 * Transient banner added to the activity's decor view and removed automatically after 3 seconds.
 * Each shown view is pushed onto ConferenceRequestManager.viewDeque, and dismissal removes its own
 * entry.
 */
class ConferenceInfoNotificationView(context: Context) : FrameLayout(context), ThemeChangeListener {

    /**
     * The init casts the context, so it must be a FragmentHostActivity or construction throws
     * ClassCastException.
     */
    private val activity: FragmentHostActivity
    /**
     * One params instance is reused, and setupPosition rewrites its gravity and margins just
     * before it is handed to addView.
     */
    private val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    private val root = LayoutInflater.from(context).inflate(R.layout.conference_info_notification, this)
    private val tvTitle = root.findViewById<TextView>(R.id.tv_title)
    private val tvSubtitle = root.findViewById<TextView>(R.id.tv_subtitle)
    private val ivInfo = root.findViewById<ImageView>(R.id.image_view)
    /**
     * The decor view root, so the banner is drawn above all of the activity's content.
     */
    private val placeHolder: ViewGroup
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Assigned only in setupDelay, so onDestroyView must not run before one of the handlers, or
     * reading it throws.
     */
    private lateinit var runnable: Runnable

    init {
        activity = context as FragmentHostActivity
        placeHolder = activity.window.decorView.rootView as ViewGroup
    }

    fun handleUserRejectInvitation(displayName: String) {
        tvTitle.setText(com.prilavel.media.R.string.conf_invitation_reject)
        tvSubtitle.text = LibUtils.getInstance().getDisplayName(displayName)
        onCreateView(this)
        setupDelay()
    }

    fun handleConferenceIsProlongedReject() {
        // Maps the last extension length in minutes to its message; for example, 60 gives the
        // one-hour text.
        val textId = when (ExtendingConferenceTimeHolder.getLastExtendingTimeInMinutes()) {
            15L -> com.prilavel.media.R.string.conference_has_been_extended_for_15_minutes
            30L -> com.prilavel.media.R.string.conference_has_been_extended_for_30_minutes
            60L -> com.prilavel.media.R.string.conference_has_been_extended_for_1_hour
            120L -> com.prilavel.media.R.string.conference_has_been_extended_for_2_hours
            else -> 0
        }

        tvTitle.setText(textId)
        // The prolongation banner shows only the title and a tinted check icon, with no subtitle.
        tvSubtitle.visibility = View.GONE
        ivInfo.setImageDrawable(context.getDrawable(com.prilavel.media.R.drawable.ic_done))
        ivInfo.setColorFilter(fifthAccentColor)
        onCreateView(this)
        setupDelay()
    }

    fun handleUserRejectRoleOffer(item: InstanceInfo) {
        tvTitle.setText(com.prilavel.media.R.string.podium_role_reject)
        tvSubtitle.text = item.GetDisplayName()
        onCreateView(this)
        setupDelay()
    }

    /**
     * Looks up the system navigation bar dimension by name, portrait or landscape, and gives 0
     * when the resource doesn't exist.
     */
    private val navigationBarHeight: Int
        private get() {
            val resources = context.resources
            val resourceId = resources.getIdentifier(
                if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) NAVIGATION_BAR_HEIGHT else NAVIGATION_BAR_HEIGHT_LANDSCAPE,
                "dimen", "android")
            return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
        }

    /**
     * The top of the visible display frame is the space the status bar takes above the window
     * content.
     */
    private val statusBarHeight: Int
        private get() {
            val rectangle = Rect()
            activity.window.decorView.getWindowVisibleDisplayFrame(rectangle)
            return rectangle.top
        }

    private fun onCreateView(view: ConferenceInfoNotificationView) {
        // Positioning must come before addView so the view attaches with the current params.
        setupPosition()
        ConferenceRequestManager.viewDeque.addLast(view)
        placeHolder.addView(view, layoutParams)
    }

    private fun setupDelay() {
        val itemView = this
        runnable = Runnable { itemView.onDestroyView() }
        // The banner is removed 3000 ms after it is shown.
        handler.postDelayed(runnable, 3000)
    }

    private fun setupPosition() {
        if (SessionManager.isP2P) {
            setupBottomPosition()
        } else {
            setupTopPosition()
        }
    }

    private fun setupBottomPosition() {
        layoutParams.gravity = Gravity.BOTTOM or Gravity.CENTER
        // MARGIN_BOTTOM is added as raw pixels, unlike the top margin; for example, a 48 px
        // navigation bar gives a 64 px bottom margin.
        layoutParams.setMargins(0, 0, 0, navigationBarHeight + MARGIN_BOTTOM)
    }

    private fun setupTopPosition() {
        layoutParams.gravity = Gravity.TOP or Gravity.CENTER
        // For example, a 63 px status bar plus 16 dp at density 3 (48 px) gives a 111 px top
        // margin.
        val marginTop = statusBarHeight + MeasurementsHelper.dpToPx(MARGIN_TOP)
        layoutParams.setMargins(0, marginTop, 0, 0)
    }

    fun onDestroyView() {
        // Removes this view's own entry from the shared deque, even if several banners are
        // stacked.
        ConferenceRequestManager.viewDeque.remove(this)
        placeHolder.removeView(this)
        placeHolder.forceLayout()
        // Cancelling the pending runnable stops a later duplicate call after an earlier dismissal.
        handler.removeCallbacks(runnable)
    }

    companion object {
        /**
         * These are names of Android framework dimen resources, resolved in the "android" package.
         */
        private const val NAVIGATION_BAR_HEIGHT = "navigation_bar_height"
        private const val NAVIGATION_BAR_HEIGHT_LANDSCAPE = "navigation_bar_height_landscape"
        private const val MARGIN_TOP = 16
        private const val MARGIN_BOTTOM = 16
    }
}
