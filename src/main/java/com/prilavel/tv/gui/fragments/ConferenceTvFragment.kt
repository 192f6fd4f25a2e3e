/*
 * TV fragment that moves between a start page with two cards and a page of conference type cards
 * built from the conference manager's settings. onCreate picks the first page from the arguments
 * or from an intent extra, and it routes card clicks by id. Back on the type page rebuilds the
 * start page. When the fragment has no rows, a centered insufficient-rights text is added to the
 * parent view captured in onCreateView. onResume attaches the back callback and the dpad listener,
 * and onPause detaches both and removes the message.
 */
package com.prilavel.tv.gui.fragments

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.activity.G_2
import androidx.activity.z_2
import androidx.fragment.app.p_2
import androidx.leanback.app.j_2
import androidx.leanback.widget.P_2
import androidx.leanback.widget.a_2
import androidx.leanback.widget.q
import androidx.leanback.widget.x_2
import androidx.leanback.widget.y_2

import B7.c_2

import com.prilavel.app.App
import com.prilavel.media.R
import com.prilavel.tv.gui.activities.AddUsersTvActivity
import com.prilavel.tv.gui.activities.LeanBackActivity
import com.prilavel.tv.gui.activities.TextInputActivity
import com.prilavel.tv.gui.fragments.browse_fragments.MainFragment
import com.prilavel.tv.gui.widget.ConferenceTypeCardView
import com.prilavel.tv.presenters.impl.ConferenceCardPresenter
import com.prilavel.tv.presenters.impl.StartConferenceCardPresenter
import com.prilavel.tv.utils.TvUtils
import com.vc.data.ConferenceProperty
import com.vc.data.enums.ConferenceType
import com.vc.events.EventUpdateTitle
import com.vc.hwlib.DeviceInfo
import com.vc.interfaces.IConferenceManager
import com.vc.interfaces.observer.OnDpadKeyListener
import com.vc.model.PropertiesChecker
import com.vc.model.VCEngine

open class ConferenceTvFragment : j_2(), OnDpadKeyListener {
    /**
     * Compared with the first row's b() value in the back callback to tell which page is shown.
     */
    private val START_CONFERENCE_PAGE = 1
    /**
     * Set from the arguments in onCreate. When it is true, reloadData also selects row 0 and calls
     * startHeadersTransition(false) on the first fragment if that fragment is a MainFragment.
     */
    private var navigateToConference = false
    private var mParentView: ViewGroup? = null
    private var mInsufficientRightsMessage: TextView? = null

    private val onBackPressedCallback: z_2 = object : z_2(true) {
        override fun handleOnBackPressed() {
            // With an empty adapter back goes straight to the activity's back action.
            if (mAdapter.size() > 0) {
                // On a match, the rows are cleared and loadData rebuilds the start page in place
                // of leaving the screen.
                if ((mAdapter[0] as x_2).b() == START_CONFERENCE_PAGE.toLong()) {
                    mAdapter.clear()
                    loadData()
                } else {
                    (requireActivity() as LeanBackActivity).onBackPressedAction(this)
                }
            } else {
                (requireActivity() as LeanBackActivity).onBackPressedAction(this)
            }
        }
    }

    private val mAdapter: a_2 = a_2(y_2())

    init {
        // Property initializers run in declaration order before this block, so mAdapter already
        // exists here.
        setAdapter(mAdapter)
    }

    private fun clearInsufficientRightsMessageIfNeed() {
        if (mParentView != null && mInsufficientRightsMessage != null) {
            mParentView?.removeView(mInsufficientRightsMessage)
        }
    }

    private val conferenceManager: IConferenceManager
        get() = App.getManagers().appLogic.conferenceManager

    private fun reloadData() {
        // Cleared first so the type row replaces the start page row instead of being added below
        // it.
        mAdapter.clear()
        val settings =
            App.getManagers().appLogic.conferenceManager.conferenceSettings
        // No settings means no row is added, and mAdapter stays empty.
        if (settings.isEmpty()) {
            showInsufficientRightsMessage()
        } else {
            val conferencePresenter = ConferenceCardPresenter(activity)
            val conferencesAdapter = a_2(conferencePresenter)

            for (conferenceProperty in settings) {
                conferencesAdapter.add(conferenceProperty)
                // The extra front insert of a ROLE card and the autoselector switch only happen
                // when the VAD selector is supported.
                if (PropertiesChecker.getVADSelectorSupported()) {
                    if (conferenceProperty.type == ConferenceType.ROLE) {
                        conferencesAdapter.add(0, conferenceProperty)
                        conferenceManager.setAutoselectorEnabled(true)
                    }
                }
            }
            // Moves the last card to the front; for settings [A, B, C] the order becomes [C, A,
            // B].
            conferencesAdapter.move(conferencesAdapter.size() - 1, 0)
            val conferenceHeader = q()
            val settingsRow: P_2 =
                x_2(conferenceHeader, conferencesAdapter)
            settingsRow.d()
            mAdapter.add(settingsRow)
        }
        if (navigateToConference) {
            val manager = requireActivity().supportFragmentManager
            val fragments = manager.j0()
            val fragment = fragments[0] as p_2
            if (fragment is MainFragment) {
                fragment.startHeadersTransition(false)
            }
            setSelectedPosition(0)
        }
        // The title event is posted on the engine handler after a 16 ms delay, not sent
        // synchronously.
        VCEngine.getHandler().postDelayed({
            val event = EventUpdateTitle()
            event.setTitle(resources.getString(R.string.choose_the_conference_type))
            c_2.c().i(event)
        }, 16)
    }

    private fun showInsufficientRightsMessage() {
        // mParentView is null until onCreateView, so a call made from onCreate adds nothing;
        // onResume retries while mAdapter is empty.
        if (mParentView != null) {
            // A previous message is removed first, so only one message is shown.
            clearInsufficientRightsMessageIfNeed()
            mInsufficientRightsMessage = TextView(App.getAppContext())
            mInsufficientRightsMessage?.text =
                getString(R.string.insufficient_rights_to_create_a_conference)
            mInsufficientRightsMessage?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen.main_menu_text_size).toFloat()
            )
            mInsufficientRightsMessage?.setTextColor(
                androidx.core.content.a_2.c(
                    requireActivity(), com.prilavel.videochat.R.color.tv_main_text_color
                )
            )
            val layoutParams =
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
            layoutParams.gravity = Gravity.CENTER
            mParentView?.addView(mInsufficientRightsMessage, layoutParams)
        }
    }

    protected open fun loadData() {
        val cardPresenter = StartConferenceCardPresenter(activity)
        val startConferenceAdapter = a_2(cardPresenter)
        // Start page cards: 555 opens the conference types, 666 joins by conference id
        startConferenceAdapter.add(555)
        startConferenceAdapter.add(666)
        val startConference = q()
        val settingsRow: P_2 =
            x_2(startConference, startConferenceAdapter)
        mAdapter.add(settingsRow)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            // With arguments but a false flag, no row is loaded, and onResume then shows the
            // insufficient-rights text.
            navigateToConference = arguments.getBoolean("NAVIGATE_TO_CREATE_CONFERENCE", false)
            if (navigateToConference) reloadData()
        } else {
            loadData()
        }
        setOnItemViewClickedListener { itemViewHolder, item, rowViewHolder, row ->
            val id: Int = if (item is Int) {
                item
            } else if (item is ConferenceProperty) {
                item.type.toInt()
            } else {
                -1
            }
            if (id == ConferenceType.ALL2ALL.toInt()
                || id == ConferenceType.ONE2ALL.toInt()
                || id == ConferenceType.ROLE.toInt()
            ) {
                val bundle =
                    (itemViewHolder.a as ConferenceTypeCardView).bundle
                TvUtils.startActivity(
                    activity, AddUsersTvActivity::class.java, bundle
                )
            } else if (id == 555) {
                reloadData()
            } else if (id == 666) {
                // The id entry screen opens only when the manager allows entering by conference
                // id; otherwise the click does nothing.
                if (App.getManagers().appLogic.conferenceManager.canEnterByConferenceId()) {
                    TvUtils.startActivity(
                        activity, TextInputActivity::class.java, null
                    )
                }
            }
        }
        if (requireActivity().intent != null && requireActivity().intent
                .getBooleanExtra("from_conference_menu", false)
        ) {
            reloadData()
            // The extra is removed after use, so a later onCreate in the same activity does not
            // reopen the type page.
            requireActivity().intent.removeExtra("from_conference_menu")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Stored so showInsufficientRightsMessage has a container for the text.
        mParentView = parent
        return super.onCreateView(inflater, parent, savedInstanceState)
    }

    override fun onKeyDown(event: KeyEvent): Boolean {
        // The MENU key jumps to the address book only on the device that
        // DeviceInfo.IsVideoBarPrilaVel025 reports.
        if (event.keyCode == KeyEvent.KEYCODE_MENU && DeviceInfo.IsVideoBarPrilaVel025()) {
            val manager = requireActivity().supportFragmentManager
            val fragments = manager.j0()
            val fragment = fragments[0] as p_2
            if (fragment is MainFragment) {
                fragment.navigateToAddressBook()
            }
        }
        // It returns false in every case, including after the MENU action.
        return false
    }

    override fun onPause() {
        clearInsufficientRightsMessageIfNeed()
        // Paired with the registration in onResume, so the callback is attached only while the
        // fragment is resumed.
        onBackPressedCallback.remove()
        setOnDpadKeyListener(false)
        super.onPause()
    }

    override fun onResume() {
        setOnDpadKeyListener(true)
        val onBackPressedDispatcher: G_2 = requireActivity().onBackPressedDispatcher
        onBackPressedDispatcher.i(onBackPressedCallback)
        // An empty rows adapter at resume shows the message, now that mParentView is set.
        if (mAdapter.size() == 0) showInsufficientRightsMessage()
        super.onResume()
    }

    override fun setOnDpadKeyListener(enable: Boolean) {
        val leanBackActivity: LeanBackActivity?
        leanBackActivity = if (activity != null && activity is LeanBackActivity) {
            activity as LeanBackActivity
        } else {
            null
        }
        // Outside a LeanBackActivity, both enabling and disabling do nothing.
        if (leanBackActivity == null) return
        if (enable) {
            leanBackActivity.setOnDpadKeyListener(this)
        } else {
            leanBackActivity.unbindDpadListener(this)
        }
    }
}
