/*
 * Shows a TV conference-info panel as a dialog docked to the right edge, built from a
 * TvConferenceInfo parcelable read from the fragment arguments. onCreateView reads those
 * parameters, turns them into a list of row models with configureDialog, and emits the list into
 * the _items state flow. A ComposeView collects that flow and renders it through
 * TvAboutConferenceDialogCompose. Row clicks come back through onClick: some rows open another
 * screen or dialog and then dismiss this one, while the two checkbox rows go through toggle, which
 * updates SessionManager and rewrites _items so Compose redraws.
 */
package com.prilavel.tv.gui.fragments.about_conference_dialog.view

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.prilavel.media.R
import com.prilavel.tv.gui.activities.AddUsersTvActivity
import com.prilavel.tv.gui.fragments.about_conference_dialog.model.AboutConferenceItemType
import com.prilavel.tv.gui.fragments.about_conference_dialog.model.AboutConferenceItemType.AutoAccept
import com.prilavel.tv.gui.fragments.about_conference_dialog.model.AboutConferenceItemType.ConferenceCid
import com.prilavel.tv.gui.fragments.about_conference_dialog.model.AboutConferenceItemType.ConferenceType
import com.prilavel.tv.gui.fragments.about_conference_dialog.model.AboutConferenceItemType.EndTime
import com.prilavel.tv.gui.fragments.about_conference_dialog.model.AboutConferenceItemType.InviteParticipants
import com.prilavel.tv.gui.fragments.about_conference_dialog.model.AboutConferenceItemType.OwnerName
import com.prilavel.tv.gui.fragments.about_conference_dialog.model.AboutConferenceItemType.ProlongConference
import com.prilavel.tv.gui.fragments.about_conference_dialog.model.AboutConferenceItemType.QrCode
import com.prilavel.tv.gui.fragments.about_conference_dialog.model.AboutConferenceItemType.ShareConference
import com.prilavel.tv.gui.fragments.about_conference_dialog.model.AboutConferenceItemType.StartTime
import com.prilavel.tv.gui.fragments.about_conference_dialog.model.AboutConferenceItemType.WaitingRoom
import com.prilavel.tv.gui.fragments.about_conference_dialog.model.TvConferenceInfo
import com.prilavel.tv.gui.fragments.prolong_conference_dialog.TvProlongConfDialog
import com.prilavel.tv.utils.QrCodeGenerator
import com.prilavel.tv.utils.TvUtils
import com.vc.data.conference.ParticipantsStorage
import com.vc.gui.compose.PrilavelTheme
import com.vc.gui.dialogs.WaitingRoomCloseDialog
import com.vc.gui.dialogs.tc_dialogs.TCBaseDialog
import com.vc.gui.dialogs.tc_dialogs.TCDialog
import com.vc.gui.dialogs.tc_dialogs.elements.DialogViewFactory
import com.vc.gui.dialogs.tc_dialogs.elements.views.TCTextView
import com.vc.gui.logic.ExtendingConferenceTimeHolder
import com.vc.gui.logic.ThemeChangeListener
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.model.session_manager.SessionManager
import com.vc.model.session_manager.instances.SessionInfo
import com.vc.model.session_manager.instances.isAutoAcceptEnabled
import com.vc.model.session_manager.instances.isWaitingRoomOn
import com.vc.utils.convertvalues.MeasurementsHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Colour getters such as getFirstAccentColor and getPrimaryTextColor are not declared in this
 * class; they are reached through the ThemeChangeListener supertype.
 */
class TvAboutConferenceDialog : DialogFragment(), ThemeChangeListener {

    /**
     * Evaluated on first access, which happens in onCreateView once the arguments bundle is
     * attached; requireArguments throws if no bundle was set, and a missing parcelable makes
     * getParams dismiss the dialog and yield null.
     */
    private val conferenceParams by lazy {
        getParams()
    }

    /**
     * Starts empty, so the first composition draws no rows until onCreateView emits the built
     * list. After that, only toggle replaces it.
     */
    private val _items = MutableStateFlow<List<AboutConferenceItemUi>>(emptyList())

    /**
     * Rows are added in display order: invite (moderators only), start time, end time, conference
     * type, owner, then the share, ID and QR rows, and finally the two moderator checkboxes. The
     * list is built once per onCreateView, so values read here, such as checkbox states, are not
     * refreshed later except through toggle.
     */
    private fun configureDialog(
        isModerator: Boolean,
        startTime: String,
        endTime: String,
        conferenceType: String,
        participantsNumber: String,
        ownerName: String,
        canConferenceBeProlong: Boolean,
    ): List<AboutConferenceItemUi> {
        val items = mutableListOf<AboutConferenceItemUi>()
        if (isModerator) {
            items.add(
                AboutConferenceItemUi.TitleAndIcon(
                    InviteParticipants,
                    getStringFromRes(R.string.invite_participants),
                    R.drawable.ic_invite_users
                ) { onClick(InviteParticipants) }
            )
        }
        items.add(
            AboutConferenceItemUi.TitleAndSubtitle(
                StartTime,
                startTime,
                getStringFromRes(R.string.conference_start_time)
            )
        )

        // A non-zero extension total means the conference has already been extended, which
        // switches the end-time row to the variant with a second "(+…)" title.
        val isTimeExtended = ExtendingConferenceTimeHolder.getExtendingSumTime() != 0L
        // True only when the holder reports exactly false. It chooses the button colours of the
        // prolong row.
        val wasProlongedAfterAlert =
            ExtendingConferenceTimeHolder.getWasProlongedAfterAlert() == false

        // There are four end-time variants. A moderator of a prolongable conference gets a
        // ProlongConference row with an extend button, everyone else gets a plain EndTime row, and
        // each of these has an extended and a non-extended form.
        if (isModerator && canConferenceBeProlong) {
            if (isTimeExtended) {
                // When wasProlongedAfterAlert is true, the button has an accent background with
                // primary text; otherwise it has the settings background with accent text. The
                // suffix is the holder's formatted extension total wrapped as "(+…)".
                items.add(
                    AboutConferenceItemUi.TwoTitleSubtitleAndButton(
                        ProlongConference,
                        endTime,
                        "(+${ExtendingConferenceTimeHolder.getFormattedExtendingTime()})",
                        getStringFromRes(R.string.conference_end_time),
                        getStringFromRes(R.string.extend),
                        if (wasProlongedAfterAlert) getFirstAccentColor() else getSettingsBackgroundColor(),
                        if (wasProlongedAfterAlert) getPrimaryTextColor() else getFirstAccentColor()
                    ) {
                        // Both prolong variants use the same handler, which closes this panel
                        // before opening the prolong dialog.
                        prolongConference()
                    }
                )
            } else {
                items.add(
                    AboutConferenceItemUi.TitleSubtitleAndButton(
                        ProlongConference,
                        endTime,
                        getStringFromRes(R.string.conference_end_time),
                        getStringFromRes(R.string.extend),
                        if (wasProlongedAfterAlert) getFirstAccentColor() else getSettingsBackgroundColor(),
                        if (wasProlongedAfterAlert) getPrimaryTextColor() else getFirstAccentColor()
                    ) {
                        prolongConference()
                    }
                )
            }
        } else {
            if (isTimeExtended) {
                items.add(
                    AboutConferenceItemUi.TwoTitleAndSubtitle(
                        EndTime,
                        endTime,
                        "(+${ExtendingConferenceTimeHolder.getFormattedExtendingTime()})",
                        getStringFromRes(R.string.conference_end_time)
                    )
                )
            } else {
                items.add(
                    AboutConferenceItemUi.TitleAndSubtitle(
                        EndTime,
                        endTime,
                        getStringFromRes(R.string.conference_end_time)
                    )
                )
            }
        }

        // The participant count is shown as the second title next to the conference type, under
        // the mode subtitle.
        items.add(
            AboutConferenceItemUi.TwoTitleAndSubtitle(
                ConferenceType,
                conferenceType,
                participantsNumber,
                getStringFromRes(R.string.conference_mode)
            )
        )
        items.add(
            AboutConferenceItemUi.TitleAndSubtitle(
                OwnerName,
                ownerName,
                getStringFromRes(R.string.conference_owner)
            )
        )

        // The share, ID and QR rows appear only when a connection URL exists and the client is not
        // on the online cloud server. All three are skipped together otherwise.
        val connectUrl = SessionInfo.connectionUrl()
        if (connectUrl != null && !ChatManagerHelper.isOnlineCloudServer()) {
            items.add(
                AboutConferenceItemUi.TitleSubtitleAndIcon(
                    ShareConference,
                    getStringFromRes(R.string.share_conference),
                    getStringFromRes(R.string.connection_link),
                    com.prilavel.videochat.R.drawable.ic_share_message
                ) { onClick(ShareConference) }
            )
            // The conference id is the last path segment of the connection link
            val cid = connectUrl.substring(connectUrl.lastIndexOf("/") + 1)
            // For a link ending in "rooms/123" the ID is "123". A link ending in "/" yields an
            // empty ID, so the row is left out. A link without any "/" gives lastIndexOf -1, so
            // the whole link becomes the ID.
            if (cid.isNotEmpty()) {
                items.add(
                    AboutConferenceItemUi.TitleAndSubtitle(
                        ConferenceCid,
                        cid,
                        getStringFromRes(R.string.conference_id)
                    )
                )
            }
            items.add(
                AboutConferenceItemUi.TitleSubtitleAndIcon(
                    QrCode,
                    getStringFromRes(R.string.connect_via_qr_code),
                    getStringFromRes(R.string.qr_code_name),
                    com.prilavel.videochat.R.drawable.ic_qr_code
                ) { onClick(QrCode) }
            )
        }
        // Initial checkbox states come from SessionManager at build time. Later clicks flip them
        // in _items through toggle.
        if (isModerator) {
            items.add(
                AboutConferenceItemUi.TitleAndCheckbox(
                    AutoAccept,
                    getStringFromRes(R.string.conference_accept_requests),
                    SessionManager.isAutoAcceptEnabled
                ) { onClick(AutoAccept) }
            )
            items.add(
                AboutConferenceItemUi.TitleAndCheckbox(
                    WaitingRoom,
                    getStringFromRes(R.string.put_in_waiting_room),
                    SessionManager.isWaitingRoomOn
                ) { onClick(WaitingRoom) }
            )
        }
        return items
    }

    /**
     * On API 33 and above the typed getParcelable overload is used, and the older untyped call is
     * used below it. If the value is absent, dismiss() runs and null is returned through let, so
     * every caller must handle null.
     */
    private fun getParams(): TvConferenceInfo? =
        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            requireArguments().getParcelable(CONFERENCE_PARAMS, TvConferenceInfo::class.java)
        else
            requireArguments().getParcelable<TvConferenceInfo>(CONFERENCE_PARAMS))
            ?: dismiss().let { null }

    private fun getStringFromRes(resId: Int): String {
        return requireContext().getString(resId)
    }

    /**
     * Only five row types react. InviteParticipants, QrCode and ShareConference open something,
     * WaitingRoom and AutoAccept toggle, and the display-only rows fall into the empty else
     * branch.
     */
    private fun onClick(type: AboutConferenceItemType) {
        when (type) {
            InviteParticipants -> {
                // The extras passed to AddUsersTvActivity are the current conference's simple type
                // converted to Int and the create-mode flag set to false. Unlike the QR and share
                // branches, this branch leaves the panel open.
                val bundle = Bundle()
                bundle.putInt(
                    "mConference_type",
                    SessionInfo.conferenceSimpleType().toInt()
                )
                bundle.putBoolean(
                    "isCreateConferenceMode", false
                )
                TvUtils.startActivity(requireContext(), AddUsersTvActivity::class.java, bundle)
            }

            // The URL is read again at click time. If it is null now, no QR dialog appears, but
            // the panel is still dismissed.
            QrCode -> {
                val connectUrl = SessionInfo.connectionUrl()
                if (connectUrl != null)
                    // The generator is given the URL and 500, and the image view below is held to
                    // at least 500 dp on each side.
                    QrCodeGenerator
                        .createQrCodeWithLogo(connectUrl, 500)
                        .also { qrCode ->
                            TCDialog(layoutSizes = TCBaseDialog.LayoutSizes.MATCH_PARENT)
                                .addView(
                                    DialogViewFactory { _, _ ->
                                        ImageView(requireActivity()).apply {
                                            setImageBitmap(qrCode)
                                            minimumWidth = MeasurementsHelper.dpToPx(500)
                                            minimumHeight = MeasurementsHelper.dpToPx(500)
                                            layoutParams = ConstraintLayout.LayoutParams(
                                                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                                                ConstraintLayout.LayoutParams.WRAP_CONTENT
                                            )
                                        }
                                    }, true,
                                    TCBaseDialog.GravityParams.UNDER_PREVIOUS_CENTER,
                                    listOf(0, 0, 0, 0),
                                    null
                                )
                                .addView(
                                    DialogViewFactory { _, _ ->
                                        createPointCameraView()
                                    },
                                    true,
                                    TCBaseDialog.GravityParams.UNDER_PREVIOUS_CENTER,
                                    listOf(0, 0, 0, 0),
                                    null
                                )
                                .setCustomBackgroundColor(R.color.Snackbar)
                                .show(
                                    requireActivity().supportFragmentManager,
                                    QR_CODE_TAG
                                )
                        }
                // The QR dialog is shown on the activity's fragment manager, so it stays up after
                // this panel is dismissed.
                dismiss()
            }

            ShareConference -> {
                // The chat list is opened with the share-conference flag set in its arguments. It
                // is shown on the activity's fragment manager before this panel closes.
                TvChatsDialogFragment().apply {
                    arguments = Bundle().apply {
                        putBoolean("is_share_conference_mode", true)
                    }
                    show(requireActivity().supportFragmentManager, CHAT_LIST_FRAGMENT)
                }
                dismiss()
            }

            // Both checkbox rows are routed to toggle, which finds the row by its type.
            WaitingRoom -> {
                toggle(type)
            }

            AutoAccept -> {
                toggle(type)
            }

            else -> {
            }
        }
    }

    /**
     * Builds the caption shown under the QR image in the QR dialog, centred horizontally, using
     * the primary text colour and text size 24.
     */
    private fun createPointCameraView() =
        TCTextView(requireContext()).apply {
            addTextColor(getPrimaryTextColor())
            addTextSize(24)
            addText(R.string.point_camera)
            gravity = Gravity.CENTER_HORIZONTAL
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
            )
        }

    /**
     * Renders nothing when the parameters are null. In that case the dialog has already been
     * dismissed by getParams.
     */
    @Composable
    private fun composeConferenceContent(
        items: List<AboutConferenceItemUi>,
    ) {
        conferenceParams?.let { conferenceParams ->
            TvAboutConferenceDialogCompose(
                name = conferenceParams.conferenceName,
                items = items,
                onDismiss = { dismiss() }
            )
        }
    }

    /**
     * The panel is dismissed first, and then the prolong dialog is shown on parentFragmentManager,
     * unlike the QR and share dialogs, which use the activity's manager.
     */
    private fun prolongConference() {
        dismiss()
        TvProlongConfDialog().show(
            parentFragmentManager, TvProlongConfDialog::class.simpleName
        )
    }

    /**
     * Rewrites the list through StateFlow.update, so collectAsState recomposes with the new list.
     * Only the TitleAndCheckbox row whose type matches is replaced, and every other row is kept as
     * the same instance.
     */
    private fun toggle(type: AboutConferenceItemType) {
        _items.update { items ->
            items.map { item ->
                if (item.type == type && item is AboutConferenceItemUi.TitleAndCheckbox) {
                    when (item.type) {
                        WaitingRoom -> {
                            // isChecked is the state before the click. A checked waiting room is
                            // being turned off, and an unchecked one is being turned on.
                            if (item.isChecked) {
                                // Turning the waiting room off needs confirmation while someone is still in it
                                if (ParticipantsStorage.getParticipantsByOrder(5).isEmpty())
                                    SessionManager.changeWaitingState(false)
                                else
                                    WaitingRoomCloseDialog().show(requireActivity())
                            } else {
                                SessionManager.changeWaitingState(true)
                            }
                            // The row is replaced by a copy with the flag inverted, because the
                            // item class is immutable.
                            item.copy(isChecked = !item.isChecked)
                        }

                        AutoAccept -> {
                            // The negated current state is sent. For example, a checked row sends
                            // false and then appears unchecked.
                            SessionManager.setAutoEntry(!item.isChecked)
                            item.copy(isChecked = !item.isChecked)
                        }

                        else -> {
                            // Reached only if a checkbox row carries another type, and that row is
                            // returned unchanged.
                            item
                        }
                    }
                } else {
                    item
                }
            }
        }
    }

    /**
     * Window styling is applied here, before the content is built, so the dialog opens with a
     * transparent frame at the right edge.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A transparent GradientDrawable removes the default dialog frame, so only the Compose
        // content is visible.
        dialog?.window?.setBackgroundDrawable(
            GradientDrawable().apply {
                color = ColorStateList.valueOf(Color.TRANSPARENT)
            })
        // This assigns a fresh LayoutParams instead of editing the existing one, so every other
        // window attribute takes its default. Gravity END with x of 24 dp places the panel 24 dp
        // in from the right edge.
        dialog?.window?.attributes =
            WindowManager.LayoutParams().apply {
                gravity = Gravity.END
                x = MeasurementsHelper.dpToPx(24)
            }

        // This is the first access to the lazy parameters. When they are null, getParams has
        // already dismissed the dialog, and the elvis branch dismisses it again.
        conferenceParams
            ?.let { params ->
                val items = configureDialog(
                    params.isModerator,
                    params.startTime,
                    params.endTime,
                    params.conferenceType,
                    params.participantsNumber,
                    params.ownerName,
                    params.canProlong
                )
                // emit is a suspending call, so it runs in lifecycleScope. The ComposeView
                // returned below therefore first composes with the empty initial list.
                lifecycleScope.launch {
                    _items.emit(items)
                }

            }
            ?: dismiss()

        // A view is returned even when the parameters were missing. Its content is empty in that
        // case, because composeConferenceContent draws only when the parameters exist.
        return ComposeView(requireContext()).apply {
            setContent {
                // collectAsState subscribes to _items, so every emit or toggle recomposes the
                // panel with the current list.
                val items by _items.collectAsState()
                PrilavelTheme(true) {
                    composeConferenceContent(items)
                }
            }
        }
    }

    /**
     * CONFERENCE_PARAMS is the argument key under which callers must put the TvConferenceInfo
     * parcelable. The other two constants are the fragment tags used for the QR dialog and the
     * chat list.
     */
    companion object {
        const val CONFERENCE_PARAMS = "CONFERENCE_PARAMS"
        const val QR_CODE_TAG = "QR_CODE_TAG"
        const val CHAT_LIST_FRAGMENT = "CHAT_LIST_FRAGMENT"
    }
}
