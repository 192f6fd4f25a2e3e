/*
 * Data binding adapters that push item state into Android views: contact and chat rows, conference
 * participants, settings and advantages rows, and theme previews. They set search-highlighted
 * text, theme-attribute colors, status icons, constraint anchors, margins and visibility. Colors
 * come from getColorAttr, which uses the user color when a primary color is set and the default
 * color otherwise; getDrawableFromRes loads a drawable and tints it with such a color via SRC_IN.
 * Many chat-row adapters share one check, isChatPinnedAndMultiselectOn, which shows the move
 * handle and hides or re-anchors the mute, unread, missed-call, date and message-status
 * indicators. Avatar loads run as coroutines tracked per ImageView, so a rebind cancels the stale
 * load.
 */
package com.prilavel.gui.logic.adapters.binding

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.createBitmap
import androidx.core.view.isVisible
import androidx.databinding.BindingAdapter

import com.prilavel.gui.fragments.edit_theme.model.PreviewChatData
import com.prilavel.gui.logic.ConferenceInvitationHandler
import com.prilavel.gui.main.chats.model.ChatKey
import com.prilavel.gui.main.settings.model.AdvantagesItem
import com.prilavel.gui.main.settings.model.SettingsItem
import com.prilavel.gui.views.ActionDrawable
import com.prilavel.media.R
import com.prilavel.utills.selection.manager.SelectionManager
import com.vc.app.App
import com.vc.data.PinnedChatsStorage
import com.vc.data.conference.ParticipantItem
import com.vc.data.contacts.ContactInfo
import com.vc.data.contacts.InstanceInfo
import com.vc.data.contacts.MyProfile
import com.vc.data.contacts.abitems.ABGroupItem.GroupSelectedMode
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.data.contacts.abitems.ABPhoneItem
import com.vc.data.enums.LeruaStatus
import com.vc.data.preference.PreferencesManager
import com.vc.gui.fragments.settings.SettingsType
import com.vc.gui.logic.AvatarHelper
import com.vc.gui.views.AvatarView
import com.vc.jnilib.FSM
import com.vc.jnilib.chat.ChatCapabilityChecker
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatItem
import com.vc.jnilib.chat.JniChatManager
import com.vc.model.PreferredCallType
import com.vc.model.VCEngine
import com.vc.storages.MentionedChatsStorage
import com.vc.utils.DrawableHelper
import com.vc.utils.convertvalues.MeasurementsHelper
import com.vc.utils.search.SearchResultsManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.WeakHashMap
import kotlinx.coroutines.withContext

import unnamed.AppContextProvider
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import androidx.transition.Transition

@BindingAdapter("bindingDrawableAttrColor")
fun bindDrawableAttrColor(view: ImageView, colorRes: Int) {
    // SRC_IN keeps the drawable's alpha shape and replaces its pixels with the theme color. The
    // filter goes on the drawable currently set on the view, so the view must already hold a
    // drawable, and a later setImageDrawable replaces it untinted.
    view.drawable.colorFilter =
        BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getColorAttr(colorRes), BlendModeCompat.SRC_IN)
}

@BindingAdapter("bindingImageResAsync")
fun bindDrawableDetails(view: ImageView, drawableRes: Int, attrColorRes: Int) {
    // A resource id of 0 means no image, so the view stays hidden.
    val d = if (drawableRes == 0) null else getDrawableFromRes(drawableRes, attrColorRes)
    // Hiding first matters for recycled rows. A row that showed an image in a previous bind is
    // hidden when this bind gives id 0 or a null drawable.
    view.visibility = View.GONE
    d?.let {
        view.visibility = View.VISIBLE
        view.setImageDrawable(it)
    }
}

@SuppressLint("SetTextI18n")
@BindingAdapter("bindingTitleText")
fun bindTitleSetText(view: TextView, item: ABPeerItem) {
    // A non-empty foundByText means the row matched a search, and SearchResultsManager highlights
    // the matched part of the display name in primary_1.
    if (item.foundByText.isNotEmpty()) {
        SearchResultsManager.setSpannableText(
            view, SpannableString(item.itemDisplayName),
            item.foundByText, getColorAttr(R.attr.primary_1)
        )
    } else {
        view.text = item.itemDisplayName
    }}

@BindingAdapter("bindingTextSubtitleText")
fun bindContactSubtitleSetText(view: TextView, item: ABPeerItem) {
    if (item.foundByText.isNotEmpty()) {
        // In search mode the subtitle shows the peer id instead of the regular subtitle, and
        // highlights the query in it.
        var spannablePeerId = SpannableString(item.peerId)
        if(spannablePeerId.contains("@")){
            val localPeer: List<String> = spannablePeerId.split("@")
            // The server part is dropped only when the id splits into exactly two parts and the
            // second part equals the configured serverIp. For example, "alice@srv" with serverIp
            // "srv" shows "alice". "a@b@c" splits into three parts and is shown whole.
            if(localPeer.size == 2){
            val serverIp = PreferencesManager.getInstance().serverIp
            if(localPeer[1] == serverIp) spannablePeerId = SpannableString(localPeer[0])}
        }
        SearchResultsManager.setSpannableText(
            view, spannablePeerId, item.foundByText,
            getColorAttr(R.attr.primary_1)
        )
    } else item.subtitle?.let { bindDrawableText(view, it) }
}

@BindingAdapter(
    "bindingViewBackgroundAttrColor"
)
fun bindViewAttrColor(view: View, attrId: Int) {
    view.setBackgroundColor(getColorAttr(attrId))
}

@BindingAdapter("bindingDrawable")
fun bindDrawable(view: ImageView, item: ABPeerItem?) {
    // If any link in the status chain is null, the view is not touched, so a recycled view keeps
    // its previous visibility and image.
    val combinedStatus = item?.contactInfo?.GetFullStatus()?.GetCombinedStatus()
    if (combinedStatus != null) {
        view.visibility = View.VISIBLE
        val statusResId = VCEngine.appInfo().guiHelper.contactResources.getStatusResId(combinedStatus)
        view.setImageDrawable(AppContextProvider.getResources().getDrawable(statusResId, null))
    }
}

/**
 * This overload shares the attribute name; data binding picks it by the Drawable parameter type. A
 * null drawable leaves the view as it was.
 */
@BindingAdapter("bindingDrawable")
fun bindDrawable(view: ImageView, drawable: Drawable?) {
    drawable?.let {
        view.visibility = View.VISIBLE
        view.setImageDrawable(it)
    }}

@BindingAdapter("bindingBackgroundColor")
fun bindBackgroundColor(view: View, item: ABPeerItem) {
    view.setBackgroundColor(
        getColorAttr(
            when {item.wasSelected -> R.attr.background_disabled
                item.isSelected -> R.attr.secondaryMain
                else -> R.attr.background_1
            }
        )
    )
}

@BindingAdapter("bindingEndToStartForMute")
fun bindEndToStartForMute(view: ImageView, item: ABPeerItem) {
    val parent = view.parent as? ConstraintLayout
    parent?.let {
        val lp = view.layoutParams as ConstraintLayout.LayoutParams
        // By default the mute icon ends at the state icon. For a pinned chat while multiselect is
        // on, it is re-anchored to the parent's start instead.
        lp.endToStart = com.prilavel.videochat.R.id.iv_state
        item.chatData?.chatId?.takeIf { isChatPinnedAndMultiselectOn(item.folderId, it) }
            ?.let { lp.endToStart = parent.id }
        view.layoutParams = lp
        view.requestLayout()
    }
}

@BindingAdapter("bindingMarginStartForTitle")
fun bindMarginStartForTitle(view: TextView, item: ABPeerItem) {
    val marginDp: Int
    val lp = view.layoutParams as ConstraintLayout.LayoutParams
    // Without chatData, the P2P flag comes from the contact: a special contact or a P2P chat id
    // counts as P2P. With neither chatData nor contactInfo, the result is false.
    val isP2P = item.chatData?.isP2P()
        ?: (item.contactInfo?.let { it.GetSpecialContact() != null || ChatManagerHelper.isP2PChat(it.GetId()) } == true)
    // Only non-P2P, non-favourites chats get 36dp. This is the same case in which
    // bindChatsIconVisibility shows the group or channel icon; every other row gets 16dp.
    marginDp = if (!isP2P) {
        if (item.chatData?.isFavouritesChat() != true) {
            MeasurementsHelper.dpToPx(36)
        } else {
            MeasurementsHelper.dpToPx(16)
        }
    } else {
        MeasurementsHelper.dpToPx(16)
    }
    lp.marginStart = marginDp
    view.layoutParams = lp
    view.requestLayout()
}

@BindingAdapter(
    "bindingTitleEmoji"
)
fun bindTitleSetEmoji(view: TextView, info: ContactInfo?) {
    val extStatus = info?.GetExtStatus()
    val emoji = extStatus?.GetEmoji()
    // Null or empty emoji hides the view. The text is set only when the emoji is non-null, so an
    // empty emoji keeps the old text behind a hidden view.
    view.isVisible = !emoji.isNullOrEmpty()
    emoji?.let { view.text = it }
}

@BindingAdapter("bindingEndToStartForTitle")
fun bindEndToStartForTitle(view: TextView, item: ABPeerItem) {
    val parent = view.parent as? ConstraintLayout
    parent?.let {
        val lp = view.layoutParams as ConstraintLayout.LayoutParams
        lp.endToStart = com.prilavel.videochat.R.id.tv_emoji
        // When chatData is present, its chatId must be non-null because of the !! below. The title
        // ends at the move handle only when the chat is pinned and multiselect is on; otherwise it
        // ends at the emoji.
        item.chatData?.let { chatData ->
            if (PinnedChatsStorage.isChatPinned(item.folderId, chatData.chatId!!)
                && SelectionManager.isMultiselectActive(ChatKey)
            ) {
                lp.endToStart = com.prilavel.videochat.R.id.iv_move_pinned_chat
            }
            view.layoutParams = lp
            view.requestLayout()
        }
    }
}

@BindingAdapter("bindingVisibilityOfMovePinnedChat")
fun bindVisibilityOfMovePinnedChat(view: ImageView, item: ABPeerItem) {
    // The handle is tinted with icon_color on every bind, before its visibility is decided.
    view.setColorFilter(
        BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            getColorAttr(R.attr.icon_color), BlendModeCompat.SRC_IN
        )
    )
    // Requires chatData and chatId to be non-null, because of the !!.
    val isVisible =
        PinnedChatsStorage.isChatPinned(
            item.folderId,
            item.chatData?.chatId!!
        )
            && SelectionManager.isMultiselectActive(ChatKey)
    // Called without deniedHide, so showing fades in but hiding is immediate.
    setVisibilityWithAnimation(isVisible, view)
}

@BindingAdapter("bindingBottomToBottomForTitle")
fun bindBottomToBottomForTitle(view: TextView, item: ABPeerItem) {
    val isP2PChat = item.chatData?.isP2P()
        ?: (item.contactInfo?.let { it.GetSpecialContact() != null || ChatManagerHelper.isP2PChat(it.GetId()) } == true)
    // Only P2P titles are pinned to the parent's bottom. Other rows keep whatever bottom
    // constraint the layout already had.
    if (isP2PChat) {
        val lp = view.layoutParams as ConstraintLayout.LayoutParams
        (view.parent as? ConstraintLayout)?.let { lp.bottomToBottom = it.id }
        view.layoutParams = lp
        view.requestLayout()
    }
}

@BindingAdapter("bindingSubtitle")
fun bindGroupChatSubtitleText(view: TextView, item: ABPeerItem) {
    view.visibility = View.GONE
    // `!= false` treats a null result as true. A row with no chatData returns here as well, so the
    // subtitle stays GONE for missing, P2P and favourites chats.
    if (item.chatData?.isP2P() != false || item.chatData?.isFavouritesChat() != false) return
    val count = JniChatManager.GetInstance().GetParticipantsCount(item.chatData?.chatId)
    // The count is shown through the participant plural. A count of 0 or less keeps the view
    // hidden.
    if (count > 0) {
        view.visibility = View.VISIBLE
        view.text = VCEngine.appInfo().appCtx.resources.getQuantityString(
            R.plurals.participant, count, count
        )
    }
}

@BindingAdapter("bindingStartToEndForSubtitle")
fun bindEndToStartForSubtitle(view: TextView, item: ABPeerItem) {
    // Rows without a chat id keep their layout constraints unchanged.
    item.chatData?.chatId ?: return
    val lp = view.layoutParams as ConstraintLayout.LayoutParams
    // UNSET clears the end-to-end constraint, so the end is bound only to the barrier and the
    // two constraints do not fight.
    lp.endToEnd = ConstraintLayout.LayoutParams.UNSET
    lp.endToStart = com.prilavel.videochat.R.id.barrier_chat_end
    view.layoutParams = lp
}

@BindingAdapter("bindingDrawableText")
fun bindDrawableText(view: TextView, drawableAndText: Pair<Drawable?, out CharSequence?>) {
    val text = drawableAndText.second
    val drawableLeft = drawableAndText.first
    // view.height is 0 before the first layout pass. In that case the action drawable gets zero
    // height.
    val height = view.height
    // An ActionDrawable colors the whole text primary_1. mutate() gives it its own state, so the
    // bounds set here do not leak into other users of the same drawable state.
    if (drawableLeft is ActionDrawable) {
        val ss = SpannableString(text)
        val typeSubString = ForegroundColorSpan(
            getColorAttr(R.attr.primary_1)
        )
        ss.setSpan(typeSubString, 0, ss.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val d = drawableLeft.mutate()
        d.setBounds(0, 0, drawableLeft.intrinsicWidth, height)
        view.text = ss
        view.setCompoundDrawablesRelative(d, null, null, null)
        // The padding value is in pixels, not dp.
        view.compoundDrawablePadding = 8
        // Top padding is zeroed, and the left, right and bottom paddings are kept.
        view.setPadding(view.paddingLeft, 0, view.paddingRight, view.paddingBottom)
    } else {
        view.text = drawableAndText.second
        // Other drawables use their intrinsic bounds. A null drawable removes the start drawable.
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableLeft, null, null, null)
    }
}

@BindingAdapter("bindingTextAttrColor")
fun bindTextAttrColor(view: TextView, colorRes: Int) {
    view.setTextColor(getColorAttr(colorRes))
}

@BindingAdapter("bindingAddGroupMode")
fun bindSelectedCheckBox(view: ImageView, mode: GroupSelectedMode) {
    // DEFAULT hides the box. The other three modes show an empty, an indeterminate or a checked
    // box, each tinted primary_1.
    when (mode) {
        GroupSelectedMode.DEFAULT -> view.visibility = View.GONE
        GroupSelectedMode.SELECTED_NO_ONE -> {
            view.visibility = View.VISIBLE
            view.setImageDrawable(
                getDrawableFromRes(
                    R.drawable.ic_check_box_outline,
                    R.attr.primary_1
                )
            )
        }
        GroupSelectedMode.SELECTED_SEVERAL -> {
            view.visibility = View.VISIBLE
            view.setImageDrawable(
                getDrawableFromRes(
                    R.drawable.ic_indeterminate_check_box,
                    R.attr.primary_1
                )
            )
        }
        GroupSelectedMode.SELECTED_ALL -> {
            view.visibility = View.VISIBLE
            view.setImageDrawable(
                getDrawableFromRes(
                    R.drawable.ic_check_box,
                    R.attr.primary_1
                )
            )
        }
    }
}

@BindingAdapter("bindingAnimationVisibility")
fun bindVisibilityAnimation(view: View, isVisible: Boolean) {
    // beginDelayedTransition must run before the visibility change so the transition can capture
    // the start state. addTarget limits the 600 ms animation to this view's id, and the parent
    // must be a ViewGroup.
    val transition: Transition = AutoTransition()
    transition.setDuration(600L)
    transition.addTarget(view.id)
    TransitionManager.beginDelayedTransition(view.parent as ViewGroup, transition)
    view.visibility = if (isVisible) View.VISIBLE else View.GONE
}

@BindingAdapter("bindingSrc")
fun bindSettingsSrc(view: ImageView, src: Int) {
    view.setImageResource(src)
}
/**
 * Binding adapters for advantages list
 */

@BindingAdapter("bindingAdvantagesTitle")
fun bindAdvantagesTitle(view: TextView, item: AdvantagesItem) {
    // resTitle is converted with toInt and used as a string resource id. A null title clears the
    // text.
    view.text = if (item.resTitle == null) null else VCEngine.appInfo().appCtx.getString(
                item.resTitle!!.toInt()
            )}

@BindingAdapter("bindingAdvantagesSubtitle")
fun bindAdvantagesSubtitle(view: TextView, item: AdvantagesItem) {
    view.text = if (item.resSubtitle == null) null else VCEngine.appInfo().appCtx.getString(
                item.resSubtitle!!.toInt()
            )}

@BindingAdapter("bindingAdvantagesSubtitleParams")
fun bindAdvantagesSubtitleParams(view: TextView, item: AdvantagesItem) {
    // A subtitle under a title uses 14sp. A subtitle with no title uses 16sp, centered, with 32px
    // of bottom padding.
    if (item.resTitle != null) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
    } else {
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        view.gravity = Gravity.CENTER
        view.textAlignment = View.TEXT_ALIGNMENT_CENTER
        view.setPadding(0, 0, 0, 32)
    }
}

/**
 * Binding adapter for conf members
 */

@BindingAdapter("bindingBackgroundDetails")
fun bindBackgroundDetails(view: View, bgRes: Int, attrRes: Int) {
    // Loads bgRes as a drawable tinted with the attrRes color. A failed load clears the
    // background.
    view.background = getDrawableFromRes(bgRes, attrRes)
}

@BindingAdapter("bindingIsMicStatus")
fun bindMicStatus(view: ImageView, item: ParticipantItem) {
    // Each of the four device-status adapters shows its icon only when its flag is true. A null
    // info or device status hides it.
    view.visibility =
        if (item.info?.GetDeviceStatus()?.AudioPaused == true) View.VISIBLE else View.GONE
}

@BindingAdapter("bindingIsFilterAudioStatus")
fun bindFilterAudioStatus(view: ImageView, item: ParticipantItem) {
    view.visibility =
        if (item.info?.GetDeviceStatus()?.AudioFilteredManually == true) View.VISIBLE else View.GONE
}

@BindingAdapter("bindingIsCamStatus")
fun bindCameraStatus(view: ImageView, item: ParticipantItem) {
    view.visibility =
        if (item.info?.GetDeviceStatus()?.VideoPaused == true) View.VISIBLE else View.GONE
}

@BindingAdapter("bindingIsFilterVideoStatus")
fun bindFilterVideoStatus(view: ImageView, item: ParticipantItem) {
    view.visibility =
        if (item.info?.GetDeviceStatus()
                ?.VideoFilteredManually == true
        ) View.VISIBLE else View.GONE
}

@SuppressLint("SetTextI18n")
@BindingAdapter(
    "bindingIsLStatus"
)
/**
 * LS_NONE hides the icon. Any other status shows the drawable that guiHelper returns for it, or
 * hides the icon when there is none.
 */
fun bindLeruaStatus(view: ImageView, item: ParticipantItem) {
    if (item.info != null) {
        when (item.info!!.GetLStatus()) {
            LeruaStatus.LS_NONE -> view.visibility = View.GONE
            else -> {
                VCEngine.appInfo().guiHelper.getLeruaStatusDrawable(item.info!!.GetLStatus())
                    ?.let { drawable ->
                        view.visibility = View.VISIBLE
                        view.setImageDrawable(drawable)
                    } ?: run { view.visibility = View.GONE }
            }
        }
    } else {
        view.visibility = View.GONE
    }
}

@BindingAdapter(
    "bindingMarginToTitleInConfMembers"
)
fun bindSetMarginToTitleInConfMembers(view: TextView, item: ParticipantItem) {
    // Owners, leaders and operators get 8dp, and everyone else gets 16dp. A null info leaves the
    // margin as it was.
    item.info?.let { info ->
        if (isImportantRoleInTheConference(info)) {
            (view.layoutParams as ConstraintLayout.LayoutParams).run {
                leftMargin = MeasurementsHelper.dpToPx(8)
                view.layoutParams = this
            }
        } else {
            (view.layoutParams as ConstraintLayout.LayoutParams).run {
                leftMargin = MeasurementsHelper.dpToPx(16)
                view.layoutParams = this
            }
        }
    }
}

@BindingAdapter(
    "bindingStatusInConferenceMembers"
)
fun bindStatusInConferenceMembers(view: ImageView, item: ParticipantItem) {
    // Assumes contactInfo and its full status are non-null.
    val imgRes = VCEngine.appInfo().guiHelper.contactResources
        .getStatusResId(item.contactInfo.GetFullStatus().GetCombinedStatus())
    view.setImageDrawable(
        AppContextProvider.getResources().getDrawable(
            imgRes,
            null
        )
    )
}


@BindingAdapter(
    "bindingDrawableRole"
)
fun bindDrawableRole(view: ImageView, item: ParticipantItem) {
    // The no-argument call checks the local user's own profile. If the local user has no important
    // role, every owner, leader or operator gets the owner icon. Otherwise the conference owner
    // gets the owner icon and a leader gets the moderator icon. An operator gets no icon from this
    // adapter.
    if (!isImportantRoleInTheConference()) {
        item.info?.let { info ->
            if (isImportantRoleInTheConference(info)) {
                view.setImageDrawable(
                    DrawableHelper.getColoredDrawable(
                        R.drawable.ic_group_chat_owner,
                        R.attr.primary_1
                    )
                )
            }
        }
    } else {
        item.info?.let { info ->
            if (info.GetRealId() == FSM.GetConferenceOwner()) {
                view.setImageDrawable(
                    DrawableHelper.getColoredDrawable(
                        R.drawable.ic_group_chat_owner,
                        R.attr.primary_1
                    )
                )
            } else if (info.IsLeader()) {
                view.setImageDrawable(
                    DrawableHelper.getColoredDrawable(
                        R.drawable.ic_group_chat_moderator,
                        R.attr.primary_1
                    )
                )
            }
        }
    }
}

@BindingAdapter(
    "bindingVisibilityRole"
)
fun bindVisibilityRole(view: ImageView, item: ParticipantItem) {
    // Uses the same predicate as bindSetMarginToTitleInConfMembers, so the 8dp margin goes with a
    // visible role icon.
    item.info?.let { info ->
        if (isImportantRoleInTheConference(info)) {
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }
}

@BindingAdapter("bindingOpenGroup")
fun bindOpenGroup(view: ImageView, isOpen: Boolean) {
    view.setColorFilter(
        BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            getColorAttr(R.attr.primary_1), BlendModeCompat.SRC_IN
        )
    )
    if (isOpen) {
        // The animation starts from the current rotation, so repeated binds with the same flag do
        // not spin further.
        view.animate().rotation(-180f).start()
    } else {
        view.animate().rotation(0f).start()
    }
}

/**
 * Binding adapters for chats list and info
 */
@BindingAdapter("bindingPeerGroupIcon")
fun bindChatsIconVisibility(view: ImageView, item: ABPeerItem): Unit? {
    // Rows without a chat id return early and leave the icon untouched.
    val chatId = item.chatData?.chatId ?: return Unit
    val chatData = item.chatData
    if (chatData != null && (chatData.isP2P() || chatData.isFavouritesChat())) {
        view.visibility = View.GONE
    } else {
        // Only group-style chats get here. Channels get the channel icon and other groups get the
        // group avatar, both tinted icon_color.
        val drawableRes = if (JniChatManager.GetInstance().IsChannel(chatId)) {
            R.drawable.ic_channel
        } else {
            R.drawable.ic_group_chat_avatar
        }
        view.visibility = View.VISIBLE
        view.context.getDrawable(drawableRes)?.also { drawable ->
            drawable.setColorFilter(
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    getColorAttr(R.attr.icon_color), BlendModeCompat.SRC_IN
                )
            )
            view.setImageDrawable(drawable)
        }
    }
    return Unit
}

@BindingAdapter("bindingVisibilityOfPin")
fun bindVisibilityOfPin(view: ImageView, item: ABPeerItem) {
    view.setColorFilter(
        BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            getColorAttr(R.attr.icon_color), BlendModeCompat.SRC_IN
        )
    )
    // The pin shows for a pinned chat only outside multiselect and only when the row has no missed
    // call. chatId must be non-null because of the !!.
    val isPinEnabled =
        PinnedChatsStorage.isChatPinned(item.folderId, item.chatData?.chatId!!)
                && !SelectionManager.isMultiselectActive(ChatKey) && !item.hasMissedCall
    // deniedHide is true, so the pin fades out instead of vanishing.
    setVisibilityWithAnimation(isPinEnabled, view, true)
}

@BindingAdapter("bindingVisibilityOfMuteIcon")
fun bindVisibilityOfMuteIcon(view: ImageView, item: ABPeerItem) {
    // Mute shows only when the capability is on, the chat is not favourites, the chat is muted,
    // and the row is not pinned in multiselect.
    val showMute = if (ChatCapabilityChecker.isMuteCapabilityEnabled()) {
        if (item.chatData?.isFavouritesChat() == true) {
            false
        } else {
            // A null contactInfo also differs from SC_NONE, so a P2P chat without a contact hides
            // the icon and returns here too.
            if (item.chatData?.isP2P() == true && item.contactInfo?.GetSpecialContact() != ContactInfo.SpecialContact.SC_NONE) {
                setVisibilityWithAnimation(false, view, true)
                return
            }
            item.isChatMuted
                    && item.chatData?.chatId?.takeIf { !isChatPinnedAndMultiselectOn(item.folderId, it) } != null
        }
    } else {
        false
    }
    setVisibilityWithAnimation(showMute, view, true)
}

@BindingAdapter("bindingVisibilityofMentionedChat")
fun bindVisibilityOfMentionedChat(view: View, item: ABPeerItem) {
    setVisibilityWithAnimation(
        MentionedChatsStorage.amIMentioned(item.chatData?.chatId ?: ""),
        view
    )
}

@BindingAdapter("bindingVisibilityOfUnreadMsgCount")
fun bindVisibilityOfUnreadMsgCount(view: View, item: ABPeerItem) {
    // The unread badge needs a missed message or an unread mark, plus a chat id that is not pinned
    // in multiselect.
    val isCount = (item.hasMissedMsg || item.isMarkedAsUnread)
            && item.chatData?.chatId?.takeIf {
        !isChatPinnedAndMultiselectOn(item.folderId, it)
    } != null
    setVisibilityWithAnimation(isCount, view)
}

@BindingAdapter("bindingTimeVisibility")
fun bindVisibilityOfDate(view: TextView, item: ABPeerItem) {
    val chatId = item.chatData?.chatId
    val isPinnedInMultiselect =
        chatId?.let { isChatPinnedAndMultiselectOn(item.folderId, it) } == true
    // The date is hidden when the chat time is -1, when the row is pinned in multiselect, or when
    // ChatManagerHelper reports the chat as empty.
    if ((item.chatData != null && item.chatData!!.time == -1L)
        || isPinnedInMultiselect || ChatManagerHelper.isChatEmpty(item.chatData?.chatId)
    ) {
        view.visibility = View.GONE
    } else {
        view.visibility = View.VISIBLE
    }
}

@BindingAdapter("bindingVisibilityMsgStatus")
fun bindVisibilityMsgStatus(view: ImageView, item: ABPeerItem) {
    // The status icon is hidden by default. It can only appear under the new chat API, and only
    // for the user's own last message.
    view.visibility = View.GONE
    if (ChatManagerHelper.isNewChatApi()) {
        // The checks run in order and short-circuit. A present chatData must carry a chatId, and a
        // present lastMessage must have non-null text, because of the !! operators.
        if (item.chatData == null ||
            item.chatData!!.isFavouritesChat() ||
            isChatPinnedAndMultiselectOn(item.folderId, item.chatData?.chatId!!) ||
            item.chatData?.lastMessage == null ||
            item.chatData?.lastMessage?.text!!.isEmpty()
        ) {
            view.visibility = View.GONE
            return
        }
        if (item.chatData?.lastMessage!!.isMy) {
            view.visibility = View.VISIBLE
            // The message counts as read when the chat's read marker equals the last message id.
            val isRead = item.chatData?.chatReadMarker == item.chatData?.lastMessage?.id
            view.setImageDrawable(
                getDrawableFromRes(
                    createMsgStatusDrawable(
                        isRead,
                        item.chatData?.lastMessage!!
                    ), R.attr.primary_1
                )
            )
        }
    }
}

@BindingAdapter("bindingChatAvatarByChat")
fun bindChatPreviewAvatar(view: ImageView, item: PreviewChatData): Unit? {
    view.visibility = View.VISIBLE
    // A group preview uses a multi-avatar at the avatar_size dimension and returns before the text
    // avatar is considered.
    if (item.isGroup) {
        view.setImageBitmap(
            AvatarHelper.getMultiAvatarForGroupChat(
                "",
                AppContextProvider.getResources().getDimension(R.dimen.avatar_size).toInt(),
                AvatarView.AvatarType.CHAT,
                true
            )
        )
        return Unit
    }
    // avatarText is converted with toInt and used as a string resource id. A null value leaves the
    // image unchanged and returns null.
    return item.avatarText?.let {
        view.setImageBitmap(
            AvatarHelper.drawTextAvatar(
                VCEngine.appInfo().appCtx.getString(it.toInt())
            )
        )
    }
}

@BindingAdapter("bindingChatVisibilityRole")
fun bindRoleImage(view: ImageView, item: ABPeerItem) {
    // This adapter depends on visibility already being set. A hidden view keeps its old image.
    if (view.visibility == View.VISIBLE) {
        val groupRoleId = JniChatManager.GetInstance().GetRoleId(item.chatData?.chatId, item.peerId)
        // Only ADMIN maps to the owner icon; any other role id gets the moderator icon.
        val d = if (groupRoleId == ABPeerItem.GroupRole.ADMIN.groupRoleId) {
            AppContextProvider.getResources().getDrawable(R.drawable.ic_group_chat_owner, null)
        } else {
            AppContextProvider.getResources().getDrawable(R.drawable.ic_group_chat_moderator, null)
        }
        d?.let {
            val d = DrawableHelper.getColoredDrawable(
                it,
                R.attr.primary_1
            )
            view.setImageDrawable(d)
        }
    }
}

/**
 * Binding adapters for chat info
 */

@BindingAdapter("bindingStatusVisibility")
fun bindStatusVisibility(view: View, item: ABPeerItem) {
    // The status shows only for ordinary contacts, meaning no special contact, while FSM is in the
    // normal or conference state.
    val isNotGroup = item.contactInfo != null && item.contactInfo?.GetSpecialContact() == ContactInfo.SpecialContact.SC_NONE
    val isInCallState =
        FSM.GetRealState() == FSM.State.normal || FSM.GetRealState() == FSM.State.conference
    if (isNotGroup && isInCallState) {
        view.visibility = View.VISIBLE
    } else {
        view.visibility = View.GONE
    }
}

@BindingAdapter(
    "bindingImageResource"
)
fun setPhoneButton(view: ImageView, item: ABPhoneItem) {
    // The call button is greyed while a call is in progress.
    view.setImageDrawable(
        getDrawableFromRes(
            R.drawable.ic_call_ab,
            if (ConferenceInvitationHandler.isCallNow()) R.attr.disabledIcon else R.attr.primary_1
        )
    )}

/**
 * The map is keyed weakly by view, so an entry does not keep a discarded ImageView alive. Both
 * bindBitmapAsync and its Main completion step use the map on the main thread.
 */
private val avatarJobs = WeakHashMap<ImageView, Job>()

@BindingAdapter("bindingImg")
fun bindBitmapAsync(view: ImageView, info: ContactInfo?) {
    // Cancels any load still running for this view. Its later result could otherwise overwrite the
    // bitmap of the new item. With a null info, the old job is cancelled but the view keeps its
    // current bitmap.
    avatarJobs.remove(view)?.cancel()
    info?.let {
        // The rounded bitmap is built off the main thread, and the view is updated back on Main.
        // A new bind of the same view cancels the job started by its previous bind.
        avatarJobs[view] = CoroutineScope(Dispatchers.Default).launch {
            val bitmap = it.GetRoundedBitmap()
            withContext(Dispatchers.Main) {
                // The entry is removed before drawing, so a finished job is not cancelled by the
                // next bind.
                avatarJobs.remove(view)
                bindBitmap(view, bitmap)
            }
        }
    }
}

@BindingAdapter("bindingBitmap")
fun bindBitmap(view: ImageView, bitmap: Bitmap?) {
    // A null bitmap hides the view.
    bitmap?.let {
        view.isVisible = true
        view.setImageBitmap(bitmap)
    } ?: run { view.visibility = View.GONE }}

@BindingAdapter("bindingSubtitleText"
)
fun setSubtitleTextInChatInfo(view: TextView, item: ABPeerItem) {
    view.text =
        VCEngine.getManagers().appLogic.jniManager.GetShortPeerId(item.peerId)
}

@BindingAdapter("bindingIsAdmin")
fun setMarginToTitleInChatInfo(view: TextView, item: ABPeerItem) {
    // Only admins and moderators get the 8dp margin; other rows keep the existing margin.
    if (isImportantRole(item)) {
        (view.layoutParams as ConstraintLayout.LayoutParams).run {
            leftMargin = MeasurementsHelper.dpToPx(8)
            view.layoutParams = this
        }
    }}

@BindingAdapter("bindingChatSpaceVisibility")
fun setVisibleOfSpace(view: View, item: ABPeerItem) {
    // This is the inverse of setVisibleOfRole, so the spacer takes the place of the role icon when
    // no icon is shown.
    view.visibility = if (isImportantRole(item)) View.GONE else View.VISIBLE
}

@BindingAdapter("bindingChatAdmin")
fun setVisibleOfRole(view: ImageView, item: ABPeerItem) {
    view.visibility = if (isImportantRole(item)) View.VISIBLE else View.GONE
}

@BindingAdapter("bindingSetCallButton")
fun setCallButtonImageView(view: ImageView, item: ABPeerItem) {
    val idRes: Int
    val colorRes: Int
    // During a call, the button becomes an invite icon, enabled when the peer can be invited.
    // Otherwise it shows the video or voice icon, chosen by the preferred call type and enabled
    // only in the FSM normal state.
    if (ConferenceInvitationHandler.isCallNow()) {
        idRes = com.prilavel.videochat.R.drawable.ic_invite_to_conf
        colorRes =
            if (ConferenceInvitationHandler.canInviteToCall(item)) R.attr.primary_1 else R.attr.disabledIcon
    } else {
        if (PreferredCallType().isVideoCall) {
            idRes = com.prilavel.videochat.R.drawable.ic_videocall
            colorRes =
                if (FSM.GetRealState() == FSM.State.normal) R.attr.primary_1 else R.attr.disabledIcon
        } else {
            idRes = R.drawable.ic_call_ab
            colorRes =
                if (FSM.GetRealState() == FSM.State.normal) R.attr.primary_1 else R.attr.disabledIcon
        }
    }
    view.setImageDrawable(getDrawableFromRes(idRes, colorRes))
}

@BindingAdapter("bindingStatusInConferenceMembers"
)
fun bindStatusInConferenceMembers(view: TextView, item: SettingsItem) {
    // This overload shares its attribute with the participant status adapter, and data binding
    // picks it by the TextView and SettingsItem types. During a call, the five section types in
    // isTypeNeededToBeDisabled get the disabled text color.
    if (ConferenceInvitationHandler.isCallNow() && isTypeNeededToBeDisabled(item.settingsType)) {
        view.setTextColor(getColorAttr(R.attr.disabledText))
    } else {
        view.setTextColor(
            getColorAttr(R.attr.primaryText)
        )
    }}

@BindingAdapter("bindingIconColorInSettings")
fun bindIconColorInSettings(view: ImageView, item: SettingsItem){

    val colorRes = if (ConferenceInvitationHandler.isCallNow() && isTypeNeededToBeDisabled(item.settingsType)) {
        getColorAttr(R.attr.disabledIcon)
    } else {
        getColorAttr(R.attr.icon_color)
    }

    val drawable = view.drawable

    // A PictureDrawable is drawn into a bitmap through a saved layer whose paint carries the
    // SRC_IN filter. The tint is applied when restoreToCount composites the layer.
    if (drawable is PictureDrawable) {
        // The size is the intrinsic size if positive, else the view size, and at least 1. For
        // example, an intrinsic width of -1 on an unmeasured view gives a width of 1.
        val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else (view.width.takeIf { it >= 1 } ?: 1)
        val height = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else (view.height.takeIf { it >= 1 } ?: 1)

        val bitmap = createBitmap(width, height)
        val canvas = Canvas(bitmap)

        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            colorFilter = PorterDuffColorFilter(colorRes, PorterDuff.Mode.SRC_IN)
        }

        val checkpoint = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), paint)

        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        canvas.restoreToCount(checkpoint)

        // After this call the view holds a bitmap drawable, so the next bind of the same view
        // takes the setColorFilter branch.
        view.setImageBitmap(bitmap)
    }
    else
    {
        view.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(colorRes, BlendModeCompat.SRC_IN)
        )
    }
}

@BindingAdapter("bindingVisibleIf")
fun setVisibleIf(view: View, value: Boolean?){
    // Null counts as false and hides the view.
    view.visibility = if (value == true) View.VISIBLE else View.GONE
}


@BindingAdapter("bindingChatsVisibilityOfMissedCallsCount")
fun bindVisibilityOfMissedCallsCount(view: View, item: ABPeerItem){
    val chatData = item.chatData
    var isVisible = false
    // The missed-call badge needs a missed call and a chat id, and stays hidden while the row is
    // pinned in multiselect.
    if (item.hasMissedCall && chatData != null && chatData.chatId != null) {
        isVisible = !isChatPinnedAndMultiselectOn(item.folderId, chatData.chatId!!)
    }
    setVisibilityWithAnimation(isVisible, view)
}

/**
 * setVisibilityWithAnimation - sets view visibility with animation
 *
 * @param isVisible - target visibility of the view
 * @param view - View that needs to be animated
 * @param deniedHide - if true, hiding is animated instead of immediate
 */

private fun setVisibilityWithAnimation(
    isVisible: Boolean, view: View, deniedHide: Boolean = false
) {
    // To show a view that is not already visible, it fades in from alpha 0 over 300 ms. A view
    // that is already visible has any running fade cancelled and is forced to alpha 1. A
    // withEndAction runnable does not run on cancel, so a pending fade-out cannot hide a view that
    // should now be shown.
    when {
        isVisible -> {if (view.visibility != View.VISIBLE) {
                view.alpha = 0f
                view.visibility = View.VISIBLE
                view.animate().alpha(1f).setDuration(300).start()
            } else {
                view.animate().cancel()
                view.alpha = 1f
            }}
        // To hide without deniedHide, the view is set GONE at once. With deniedHide, a view that
        // is not GONE fades out and is set GONE when the fade ends.
        !deniedHide -> view.visibility = View.GONE
        view.visibility != View.GONE ->
            view.animate().alpha(0f).setDuration(300).withEndAction { view.visibility = View.GONE }.start()
    }}

/**
 * Returns null when the resource can't be loaded. Otherwise the drawable is tinted SRC_IN with the
 * attribute's color.
 */
private fun getDrawableFromRes(drawableRes: Int, attrColorId: Int): Drawable? {
    val resDrawable = VCEngine.appInfo().appCtx.getDrawable(drawableRes)
    resDrawable?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
        getColorAttr(attrColorId), BlendModeCompat.SRC_IN
    )
    return resDrawable
}

private fun isTypeNeededToBeDisabled(type: SettingsType): Boolean {
    return (type == SettingsType.CALLS_AND_CONFERENCES
            || type == SettingsType.MEMORY_AND_NETWORK
            || type == SettingsType.NOTIFICATIONS_AND_SOUNDS
            || type == SettingsType.ADVANCED_SETTINGS
            || type == SettingsType.CHATS)
}


/**
 * createMsgStatusDrawable - creates a status drawable for the msg
 *
 * @param isRead - true if msg was read else false
 * @param item - last chat item
 * @return status drawable resource id
 */
private fun createMsgStatusDrawable(isRead: Boolean, item: JniChatItem): Int {
    // Delivery is checked first. An undelivered message shows the waiting icon even when the read
    // marker matches its id.
    return when {
        !item.delivered -> R.drawable.ic_waiting_chat
        isRead -> R.drawable.ic_msg_read
        else -> R.drawable.ic_msg_send
    }
}

/**
 * getColorAttr - safe get color from attr id
 *
 * @param attrId
 * @return color
 *
 */
fun getColorAttr(attrId: Int): Int {
    // Without a theme helper this returns 0, a fully transparent color.
    val theme = App.getThemeHelper() ?: return 0
    if (theme.isPrimaryColorSet()) {
        return theme.getUserColor(attrId)
    }
    return theme.getDefaultColor(attrId)
}

private fun isImportantRole(item: ABPeerItem): Boolean {
    // Admin and moderator are the only roles that count.
    if (JniChatManager.GetInstance()
            .GetRoleId(item.chatData?.chatId, item.peerId) ==
        ABPeerItem.GroupRole.ADMIN.groupRoleId
        || JniChatManager.GetInstance()
            .GetRoleId(item.chatData?.chatId, item.peerId) ==
        ABPeerItem.GroupRole.MODERATOR.groupRoleId
    ) {
        return true
    }
    return false
}

/**
 * The default argument makes a call with no arguments check the local user's profile.
 */
private fun isImportantRoleInTheConference(info: InstanceInfo = MyProfile.GetInfo()): Boolean {
    if (info.IsOwner() || info.IsLeader() || info.IsOperator()) {
        return true
    }
    return false
}

private fun isChatPinnedAndMultiselectOn(folderId: String, chatId: String): Boolean {
    // True only when the chat is pinned in this folder and chat multiselect is active. This is the
    // state in which rows show the move handle instead of their usual indicators.
    return PinnedChatsStorage.isChatPinned(folderId, chatId)
            && SelectionManager.isMultiselectActive(ChatKey)
}

/** The section a search result sorts under, named from its title order value. */
@BindingAdapter("bindingTitleSortText")
fun bindTitleSortText(view: TextView, item: ABPeerItem) {
    // titleOrderValue is used as an index into TitleType.entries. A negative or out-of-range value
    // falls back to NONE, and a value of 0 gives the first entry.
    val type = com.vc.data.contacts.abitems.ABTitleItem.TitleType.entries.getOrNull(item.titleOrderValue)
    view.text = com.vc.data.contacts.abitems.ABTitleItem(type ?: com.vc.data.contacts.abitems.ABTitleItem.TitleType.NONE).getTitle()
}
