/*
 * Shows a leanback conference start screen with two pages kept in one rows adapter. The start page
 * has two fixed cards, and the conference-type page is built from the session manager's conference
 * variants. Clicking the start card replaces the start row with the type row, which carries
 * START_CONFERENCE_PAGE as its id. Back on that row restores the start row, and any other back
 * goes to the hosting LeanBackActivity. When no variants exist, a centered text message is added
 * to the container kept from onCreateView and removed again on pause. The back callback and dpad
 * key listener are registered in onResume and released in onPause, so both act only while the
 * fragment is resumed.
 */
package com.prilavel.tv.gui.fragments.impl

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import com.prilavel.app.App
import com.prilavel.media.R
import com.prilavel.tv.gui.activities.AddUsersTvActivity
import com.prilavel.tv.gui.activities.LeanBackActivity
import com.prilavel.tv.gui.activities.TextInputActivity
import com.prilavel.tv.gui.fragments.impl.browse_fragments.MainFragment
import com.prilavel.tv.gui.widget.ConferenceTypeCardView
import com.prilavel.tv.presenters.impl.ConferenceCardPresenter
import com.prilavel.tv.presenters.impl.StartConferenceCardPresenter
import com.prilavel.tv.utils.TvUtils
import com.vc.data.ConferenceProperty
import com.vc.data.enums.ConferenceType
import com.vc.events.EventUpdateTitle
import com.vc.hwlib.DeviceInfo
import com.vc.interfaces.observer.OnDpadKeyListener
import com.vc.model.PropertiesChecker
import com.vc.model.session_manager.SessionManager
import com.vc.model.session_manager.instances.canEnterByConferenceId
import com.vc.model.session_manager.instances.conferenceVariants
import org.greenrobot.eventbus.EventBus

class ConferenceTvFragment : RowsSupportFragment(), OnDpadKeyListener {
    /**
     * Id given to the type row in reloadData; the back callback compares the first row's id with
     * it to tell which page is showing.
     */
    private val START_CONFERENCE_PAGE = 1

    /**
     * Container passed to onCreateView; the insufficient-rights message is added to and removed
     * from this view, so nothing is shown until the view is created.
     */
    private var mParentView: ViewGroup? = null
    private var mInsufficientRightsMessage: TextView? = null

    /**
     * Looked up on every access instead of being kept in a field.
     */
    private val conferenceManager: SessionManager
        get() = App.getManagers().appLogic.conferenceManager

    /**
     * Both pages share this adapter, each page being one ListRow; switching pages clears it and
     * adds the other row.
     */
    private val rowsAdapter = ArrayObjectAdapter(ListRowPresenter())

    init {
        // Set during construction, so the adapter exists before onCreate fills it.
        setAdapter(rowsAdapter)
    }

    /**
     * Back on the start page clears the rows and reloads the same page; elsewhere the activity
     * handles back, also when there are no rows.
     */
    private val onBackPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val adapter = rowsAdapter
            if (adapter.size() > 0) {
                // loadData sets no id on its row, so only the row built by reloadData matches
                // here.
                if ((rowsAdapter!!.get(0) as ListRow).id == START_CONFERENCE_PAGE.toLong()) {
                    rowsAdapter!!.clear()
                    loadData()
                } else {
                    (requireActivity() as LeanBackActivity).onBackPressedAction(this)
                }
            } else {
                (requireActivity() as LeanBackActivity).onBackPressedAction(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The start page is built first; the intent check below may replace it right away.
        loadData()
        setOnItemViewClickedListener { itemViewHolder, item, rowViewHolder, row ->
            handleItemClicked(itemViewHolder, item, rowViewHolder, row as Row?)
        }

        // With the from_conference_menu extra the start page is skipped and the type page shown at
        // once; removing the extra keeps a later onCreate on the same intent from skipping it
        // again.
        if (requireActivity().intent != null && requireActivity().intent.getBooleanExtra("from_conference_menu", false)) {
            reloadData()
            requireActivity().intent.removeExtra("from_conference_menu")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mParentView = container
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        setOnDpadKeyListener(true)
        val dispatcher = requireActivity().onBackPressedDispatcher
        // Added on each resume and removed on each pause, so the callback is active only between
        // onResume and onPause.
        dispatcher.addCallback(onBackPressedCallback)
        // The adapter is empty only after reloadData found no variants, so the message removed by
        // onPause is shown again.
        if (rowsAdapter.size() == 0) showInsufficientRightsMessage()
        super.onResume()
    }

    override fun onPause() {
        clearInsufficientRightsMessageIfNeed()
        onBackPressedCallback.remove()
        setOnDpadKeyListener(false)
        super.onPause()
    }

    private fun handleItemClicked(itemViewHolder: Presenter.ViewHolder, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row?) {
        // Start-page cards are plain Int ids, and type cards are ConferenceProperty items mapped
        // to their type's int value; anything else becomes -1 and matches no branch.
        val itemId = when (item) {
            is Int -> item
            is ConferenceProperty -> item.type.toInt()
            else -> -1
        }

        if (itemId == ConferenceType.ALL2ALL.toInt() || itemId == ConferenceType.ONE2ALL.toInt() || itemId == ConferenceType.ROLE.toInt()) {
            // Passes on the card view's bundle, so type cards are expected to be rendered as
            // ConferenceTypeCardView.
            TvUtils.startActivity(activity, AddUsersTvActivity::class.java, (itemViewHolder.view as ConferenceTypeCardView).bundle)
        } else if (itemId == START_CONFERENCE_ID) {
            reloadData()
        } else if (itemId == ENTER_BY_CONFERENCE_ID && App.getManagers().appLogic.conferenceManager.canEnterByConferenceId()) {
            TvUtils.startActivity(activity, TextInputActivity::class.java, null)
        }
    }

    private fun reloadData() {
        val adapter = rowsAdapter
        // Clearing first drops the start row, so the type page replaces it instead of being added
        // after it.
        adapter.clear()
        val settings = conferenceManager.conferenceVariants()
        if (settings.isEmpty()) {
            showInsufficientRightsMessage()
        } else {
            val cardPresenter = ConferenceCardPresenter(activity)
            val listRowAdapter = ArrayObjectAdapter(cardPresenter)
            for (conferenceProperty in settings) {
                listRowAdapter.add(conferenceProperty)
                // With voice activity selector support, a ROLE setting is put at the front a
                // second time as its autoselect card, so the role card shows twice.
                if (PropertiesChecker.getVADSelectorSupported() && conferenceProperty.type === ConferenceType.ROLE) {
                    listRowAdapter.add(0, conferenceProperty.copy(isAutoSelector = true))
                }
            }
            // Moves the last added card to the front. Example: variants [A, ROLE, B] give [A,
            // ROLE, B], then [B, A, ROLE]. With the selector supported, the autoselect copy is
            // inserted first, giving [ROLE*, A, ROLE, B], then [B, ROLE*, A, ROLE].
            listRowAdapter.move(listRowAdapter.size() - 1, 0)

            val header = HeaderItem("")
            val row: ListRow = ListRow(header, listRowAdapter)

            // Marks this row as the type page for the back callback.
            row.id = START_CONFERENCE_PAGE.toLong()

            rowsAdapter!!.add(row)
        }

        // The title update is posted in both branches, also when only the message is shown.
        val event = EventUpdateTitle()
        event.setTitle(resources.getString(R.string.choose_the_conference_type))
        EventBus.getDefault().post(event)
    }

    /**
     * Removes any earlier message from the container before adding the message; without a container
     * nothing is shown.
     */
    private fun showInsufficientRightsMessage() {
        if (mParentView != null) {
            clearInsufficientRightsMessageIfNeed()
            // A new view is created with the application context on every call.
            mInsufficientRightsMessage = TextView(App.getAppContext())
            mInsufficientRightsMessage!!.setText(getString(R.string.insufficient_rights_to_create_a_conference))
            mInsufficientRightsMessage!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.main_menu_text_size).toFloat())
            mInsufficientRightsMessage!!.setTextColor(ContextCompat.getColor(requireActivity(), com.prilavel.videochat.R.color.tv_main_text_color))
            // FrameLayout params with center gravity place the message in the middle of the
            // container.
            val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.gravity = Gravity.CENTER
            mParentView!!.addView(mInsufficientRightsMessage, layoutParams)
        }
    }

    protected fun loadData() {
        val cardPresenter = StartConferenceCardPresenter(activity)
        val header = HeaderItem("")

        val listRowAdapter = ArrayObjectAdapter(cardPresenter)
        // These two Int ids are the items handleItemClicked tells apart.
        listRowAdapter.add(START_CONFERENCE_ID)
        listRowAdapter.add(ENTER_BY_CONFERENCE_ID)

        // Appends instead of replacing. The back callback clears the adapter before calling this,
        // and onCreate calls it on the empty adapter.
        rowsAdapter!!.add(ListRow(header, listRowAdapter))
    }

    private fun clearInsufficientRightsMessageIfNeed() {
        // Only detaches the view; the reference is kept until the next show replaces it.
        if (mParentView != null && mInsufficientRightsMessage != null) {
            mParentView!!.removeView(mInsufficientRightsMessage)
        }
    }

    override fun onKeyDown(event: KeyEvent): Boolean {
        val keyCode = event.keyCode
        // Handles only the menu key on devices passing this DeviceInfo check, sending the
        // activity's first fragment to the address book when it is a MainFragment.
        if (keyCode == KeyEvent.KEYCODE_MENU && DeviceInfo.IsVideoBarPrilaVel025()) {
            val headerFragment = requireActivity().supportFragmentManager.fragments.get(0)
            if (headerFragment is MainFragment) {
                headerFragment.navigateToAddressBook()
            }
        }
        // Always false, so the key event is never reported as consumed here.
        return false
    }

    override fun setOnDpadKeyListener(enable: Boolean) {
        val activity = getActivity()
        // Does nothing when no LeanBackActivity is attached, including when getActivity returns
        // null.
        if (activity !is LeanBackActivity) {
            return
        }
        if (enable) {
            activity.setOnDpadKeyListener(this)
        } else {
            activity.unbindDpadListener(this)
        }
    }

    companion object {
        // Card ids of the start page
        private const val START_CONFERENCE_ID = 555
        private const val ENTER_BY_CONFERENCE_ID = 666
    }
}
