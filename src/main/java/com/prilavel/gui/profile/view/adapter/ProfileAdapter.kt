/*
 * Drives a RecyclerView list of profile rows: a header with avatar and status, action buttons,
 * detail info lines, groups, a tab strip and per-tab content of files, calls and media. Each row's
 * view type comes from its item's type, which picks a data-binding layout in onCreateViewHolder.
 * onBindViewHolder then dispatches on the binding class to a bind method, which returns early when
 * the item does not match. addProfileChatItems caches each tab's content in tabMap, and setTab
 * swaps the FILE, CALL and MEDIA rows of the shown list for the chosen tab's items. It keeps
 * currentTab in step so that file and call rows render for that tab. Clicks go out through the
 * nullable callback properties, except copying a detail value, which the adapter does itself and
 * confirms with a SnackBar.
 */
package com.prilavel.gui.profile.view.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.prilavel.gui.extended_status.model.getStringDateTime
import com.prilavel.gui.logic.adapters.common.ItemViewHolder
import com.prilavel.gui.logic.binders.ChatFileBinder
import com.prilavel.gui.logic.binders.ChatFileItem
import com.prilavel.gui.logic.binders.ChatMediaBinder
import com.prilavel.gui.logic.binders.TabItem
import com.prilavel.gui.logic.binders.TabsBinder
import com.prilavel.gui.popups.PopupFactory
import com.prilavel.gui.popups.PopupType
import com.prilavel.gui.profile.model.items.FowardItem
import com.prilavel.gui.profile.model.items.ProfileActionButtonItem
import com.prilavel.gui.profile.model.items.ProfileAddStatusItem
import com.prilavel.gui.profile.model.items.ProfileButtons
import com.prilavel.gui.profile.model.items.ProfileCallForwardingItem
import com.prilavel.gui.profile.model.items.ProfileCallItem
import com.prilavel.gui.profile.model.items.ProfileChatMediaItem
import com.prilavel.gui.profile.model.items.ProfileDetailInfoItem
import com.prilavel.gui.profile.model.items.ProfileGroupsInfoItem
import com.prilavel.gui.profile.model.items.ProfileInfoItemType
import com.prilavel.gui.profile.model.items.ProfileItem
import com.prilavel.gui.profile.model.items.ProfileProLicenseItem
import com.prilavel.gui.profile.model.items.ProfileStatusItem
import com.prilavel.gui.profile.model.items.ProfileTabsItem
import com.prilavel.gui.profile.model.type.ProfileItemType
import com.prilavel.gui.profile.model.type.TabType
import com.prilavel.media.R
import com.prilavel.videochat.databinding.FileItemLayoutBinding
import com.prilavel.videochat.databinding.ProfileActionButtonBinding
import com.prilavel.videochat.databinding.ProfileAddStatusItemBinding
import com.prilavel.videochat.databinding.ProfileButtonsBinding
import com.prilavel.videochat.databinding.ProfileCallForwardingItemBinding
import com.prilavel.videochat.databinding.ProfileDetailInfoItemBinding
import com.prilavel.videochat.databinding.ProfileGroupsItemBinding
import com.prilavel.videochat.databinding.ProfileMediaItemBinding
import com.prilavel.videochat.databinding.ProfileProLicenseBinding
import com.prilavel.videochat.databinding.ProfileStatusItemBinding
import com.prilavel.videochat.databinding.ProfileTabsItemBinding
import com.prilavel.videochat.databinding.ProfileUserCallItemBinding
import com.vc.data.contacts.ContactInfo
import com.vc.data.contacts.MyProfile
import com.vc.gui.compose.PrilavelTheme
import com.vc.gui.logic.ShareHelper
import com.vc.gui.logic.ThemeChangeListener
import com.vc.gui.views.AvatarView
import com.vc.gui.views.SnackBar
import com.vc.model.VCEngine
import com.vc.utils.convertvalues.MeasurementsHelper
import com.vc.utils.txt.CompClipboardManager
import unnamed.ErrorLogger
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import unnamed.ContactsManagerProvider
import androidx.core.graphics.drawable.toBitmap

/**
 * currentTab is null until a tab is chosen; while it is null, addProfileChatItems shows the first
 * tab whose items arrive.
 */
class ProfileAdapter @JvmOverloads constructor(
    var currentTab: TabType? = null
) : ChatItemsAdapter<ProfileItem, ItemViewHolder>(ProfileItemDiffCallback), ThemeChangeListener {

    /**
     * Holds the latest item set for each tab, replaced whole by each addProfileChatItems call.
     * setTab reads from it, so a tab with no entry shows no content rows.
     */
    private val tabMap = HashMap<TabType, Set<ProfileItem>>()

    /**
     * Click callbacks are set by the owner. Any left null makes its click do nothing, since every
     * call goes through ?.invoke.
     */
    var onVideoCallBtnClick: (() -> Unit)? = null
    var onChatBtnClick: (() -> Unit)? = null
    var onCallForwardingClick: (() -> Unit)? = null
    /**
     * Receives the avatar view that was tapped.
     */
    var onAvatarClick: ((AvatarView) -> Unit)? = null
    /**
     * Receives the adapter position the file row had when it was bound, not its current one.
     */
    var onItemDownloadStateChanged: ((Int) -> Unit)? = null
    var onOpenShareFragment: (() -> Unit)? = null
    var onCallBtnClick: (() -> Unit)? = null
    var onProfileShareClick: (() -> Unit)? = null
    /**
     * Called once submitList has committed the list with the new tab's items.
     */
    var onTabSwitched: ((TabType) -> Unit)? = null
    /**
     * Receives the ID of the contact found for a BOSS_ID row.
     */
    var onBossClick: ((String) -> Unit)? = null
    /**
     * Only the most recent copy confirmation is kept, so copyText can hide it before showing
     * another.
     */
    private var snackBar: SnackBar? = null
    var onActionButtonClick: (() -> Unit)? = null
    /**
     * The email and phone callbacks both get the row's info text and the row's root view.
     */
    var onEmailClick: ((String, View) -> Unit)? = null
    var onPhoneClick: ((String, View) -> Unit)? = null

    /**
     * The id is derived from the item's hashCode, so two items with equal hashes share an id, and
     * an item whose hash changes gets a new one.
     */
    override fun getItemId(i: Int): Long {
        return getItem(i).hashCode().toLong()
    }

    /**
     * Returns the type's order value. getLayoutByType compares this number with the
     * ProfileItemType ordinals, so a type's row gets its layout only when its order equals its
     * ordinal.
     */
    override fun getItemViewType(i: Int): Int {
        return getItem(i).type.order
    }

    /**
     * Picks the bind method from the binding's class, which onCreateViewHolder fixed from the view
     * type. Each per-type method checks the item's class itself and leaves the row untouched on a
     * mismatch.
     */
    public override fun onBindViewHolder(
        itemViewHolder: ItemViewHolder,
        i: Int
    ) {
        val profileItem = getItem(i)
        val viewDataBinding = itemViewHolder.binding
        if (viewDataBinding is ProfileStatusItemBinding) {
            onStatusBindViewHolder(viewDataBinding, profileItem)
        } else if (viewDataBinding is ProfileProLicenseBinding) {
            onProLicenseBindViewHolder(viewDataBinding, profileItem)
        } else if (viewDataBinding is ProfileActionButtonBinding) {
            onActionButtonBindViewHolder(viewDataBinding, profileItem)
        } else if (viewDataBinding is ProfileButtonsBinding) {
            onButtonsBindViewHolder(viewDataBinding, profileItem)
        } else if (viewDataBinding is ProfileDetailInfoItemBinding) {
            onDetailInfoBindViewHolder(viewDataBinding, profileItem)
        } else if (viewDataBinding is ProfileGroupsItemBinding) {
            onGroupsItemBindViewHolder(viewDataBinding, profileItem)
        } else if (viewDataBinding is ProfileTabsItemBinding) {
            onTabsBindViewHolder(viewDataBinding, profileItem)
        } else if (viewDataBinding is FileItemLayoutBinding) {
            // The file binder needs a ChatFileItem. Any other item leaves the file row as it was.
            if (profileItem is ChatFileItem) {
                onFileItemBindViewHolder(viewDataBinding, profileItem, i)
            }
        } else if (viewDataBinding is ProfileUserCallItemBinding) {
            onCallItemBindViewHolder(viewDataBinding, profileItem)
        } else if (viewDataBinding is ProfileMediaItemBinding) {
            onMediaItemBindViewHolder(viewDataBinding, profileItem)
        } else if (viewDataBinding is ProfileAddStatusItemBinding) {
            onAddStatusItemBindViewHolder(viewDataBinding, profileItem)
        } else if (viewDataBinding is ProfileCallForwardingItemBinding) {
            onCallForwardingBindViewHolder(viewDataBinding, profileItem)
        }
    }

    /**
     * Inflates the layout for view type i without attaching it to the parent, because RecyclerView
     * attaches rows itself. The binding is then wrapped in an ItemViewHolder.
     */
    public override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        i: Int
    ): ItemViewHolder {
        return ItemViewHolder(
            DataBindingUtil.inflate<ViewDataBinding>(
                LayoutInflater.from(viewGroup.context),
                getLayoutByType(
                    i
                ),
                viewGroup,
                false,
                null
            )
        )
    }

    /**
     * Maps a view type to its layout by testing each ProfileItemType ordinal in turn. For example,
     * a view type equal to TABS.ordinal gives profile_tabs_item.
     */
    private fun getLayoutByType(i: Int): Int {
        if (i == ProfileItemType.STATUS_ITEM.ordinal) {
            return com.prilavel.videochat.R.layout.profile_status_item
        }
        if (i == ProfileItemType.PRO_LICENSE.ordinal) {
            return com.prilavel.videochat.R.layout.profile_pro_license
        }
        if (i == ProfileItemType.ACTION_BUTTON.ordinal) {
            return com.prilavel.videochat.R.layout.profile_action_button
        }
        if (i == ProfileItemType.BUTTONS.ordinal) {
            return com.prilavel.videochat.R.layout.profile_buttons
        }
        if (i == ProfileItemType.DETAIL_INFO.ordinal) {
            return com.prilavel.videochat.R.layout.profile_detail_info_item
        }
        if (i == ProfileItemType.GROUPS.ordinal) {
            return com.prilavel.videochat.R.layout.profile_groups_item
        }
        if (i == ProfileItemType.TABS.ordinal) {
            return com.prilavel.videochat.R.layout.profile_tabs_item
        }
        if (i == ProfileItemType.FILE.ordinal) {
            return com.prilavel.videochat.R.layout.file_item_layout
        }
        if (i == ProfileItemType.CALL.ordinal) {
            return com.prilavel.videochat.R.layout.profile_user_call_item
        }
        if (i == ProfileItemType.MEDIA.ordinal) {
            return com.prilavel.videochat.R.layout.profile_media_item
        }
        if (i == ProfileItemType.ADD_STATUS.ordinal) {
            return com.prilavel.videochat.R.layout.profile_add_status_item
        }
        if (i == ProfileItemType.CALL_FORWARDING.ordinal) {
            return com.prilavel.videochat.R.layout.profile_call_forwarding_item
        }
        // Any other number is reported, and 0 is returned instead of a layout ID.
        ErrorLogger.reportError("Unknown view type: $i")
        return 0
    }

    /**
     * Returns true for any line count above one. A view not yet laid out has no layout, counts as
     * zero lines and gives false.
     */
    private fun isTextUsingTwoLines(view: TextView): Boolean {
        return (view.getLayout()?.lineCount ?: 0) > 1
    }

    private fun onActionButtonBindViewHolder(
        profileActionButtonBinding: ProfileActionButtonBinding,
        profileItem: ProfileItem
    ) {
        if (profileItem !is ProfileActionButtonItem) {
            return
        }
        // The item is bound to the layout, and the button's tap is routed to onActionButtonClick.
        profileActionButtonBinding.setActionButton(profileItem)
        profileActionButtonBinding.userActionButton.setOnClickListener {
            onActionButtonClick?.invoke()
        }
    }

    private fun onAddStatusItemBindViewHolder(
        profileAddStatusItemBinding: ProfileAddStatusItemBinding,
        profileItem: ProfileItem
    ) {
        if (profileItem !is ProfileAddStatusItem) {
            return
        }
        // Blank parts are dropped so no stray space is left. An empty emoji with the description
        // "Busy" yields "Busy"; when both are present, the result is the emoji, a space, then the
        // description.
        val statusParts: List<String> =
            arrayListOf(
                profileItem.emoji,
                profileItem.description
            ).filterNot { it.isBlank() }
        profileAddStatusItemBinding.tvDescription.setText(statusParts.joinToString(" "))
        // A duration of 0 means no end time, so the duration line is hidden and emptied and a
        // recycled row keeps no earlier text. Any other value is formatted by getStringDateTime
        // into the until_selected_time string.
        val duration: Long = profileItem.duration
        val tvDuration: View = profileAddStatusItemBinding.tvDuration
        if (duration != 0L) {
            tvDuration.visibility = View.VISIBLE
            profileAddStatusItemBinding.tvDuration.setText(
                profileAddStatusItemBinding.root.context.getString(
                    R.string.until_selected_time,
                    getStringDateTime(profileItem.duration)
                )
            )
        } else {
            tvDuration.visibility = View.GONE
            profileAddStatusItemBinding.tvDuration.setText("")
        }
        // Text colors are applied on each bind from the adapter's current color values.
        profileAddStatusItemBinding.tvTitle.setTextColor(secondaryTextColor)
        profileAddStatusItemBinding.tvDescription.setTextColor(primaryTextColor)
        profileAddStatusItemBinding.tvDuration.setTextColor(secondaryTextColor)
    }

    private fun onButtonsBindViewHolder(
        profileButtonsBinding: ProfileButtonsBinding,
        profileItem: ProfileItem
    ) {
        if (profileItem !is ProfileButtons) {
            return
        }
        profileButtonsBinding.setButtons(profileItem)
        // Two pairs of buttons share a listener. Chat and the open-chat variant both go to
        // onChatBtnClick, and audio call and invite-to-conference both go to onCallBtnClick. Only
        // video call has its own callback.
        val chatClickListener = View.OnClickListener { onChatBtnClick?.invoke() }
        profileButtonsBinding.btnChat.setOnClickListener(chatClickListener)
        profileButtonsBinding.btnInvToConfOpenChat.setOnClickListener(chatClickListener)
        val callClickListener = View.OnClickListener { onCallBtnClick?.invoke() }
        profileButtonsBinding.btnAudioCall.setOnClickListener(callClickListener)
        profileButtonsBinding.btnInviteToConf.setOnClickListener(callClickListener)
        profileButtonsBinding.btnVideoCall.setOnClickListener { onVideoCallBtnClick?.invoke() }
        // Background tints: the invite button uses primaryColor, and both chat buttons use
        // firstAccentColor.
        profileButtonsBinding.btnInviteToConf.setBackgroundTintList(ColorStateList.valueOf(primaryColor))
        profileButtonsBinding.btnChat.setBackgroundTintList(ColorStateList.valueOf(firstAccentColor))
        profileButtonsBinding.btnInvToConfOpenChat.setBackgroundTintList(
            ColorStateList.valueOf(
                firstAccentColor
            )
        )
    }

    private fun onCallForwardingBindViewHolder(
        profileCallForwardingItemBinding: ProfileCallForwardingItemBinding,
        profileItem: ProfileItem
    ) {
        if (profileItem !is ProfileCallForwardingItem) {
            return
        }
        // The row is drawn with Compose inside the binding's container. The contact is read inside
        // the content lambda, and its status drawable, when present, is converted to a bitmap for
        // FowardItem. A tap calls onCallForwardingClick.
        profileCallForwardingItemBinding.composeContainer.setContent {
            val contactInfo: ContactInfo = profileItem.contactInfo
            PrilavelTheme {
                FowardItem(
                    contactInfo.GetDisplayName(),
                    contactInfo.statusText,
                    contactInfo.GetBitmap(),
                    contactInfo.statusDrawable?.toBitmap(),
                    { onCallForwardingClick?.invoke() }
                )
            }
        }
    }

    private fun onCallItemBindViewHolder(
        profileUserCallItemBinding: ProfileUserCallItemBinding,
        profileItem: ProfileItem
    ) {
        // Unlike the other bind methods, this one sets the current tab even when the item is not a
        // ProfileCallItem, so the layout always sees the tab in force.
        profileUserCallItemBinding.setCurrentTab(this.currentTab)
        if (profileItem is ProfileCallItem) {
            profileUserCallItemBinding.setCallItem(profileItem)
        }
    }

    private fun onDetailInfoBindViewHolder(
        profileDetailInfoItemBinding: ProfileDetailInfoItemBinding,
        profileItem: ProfileItem
    ) {
        if (profileItem !is ProfileDetailInfoItem) {
            return
        }
        val profileDetailInfoItem: ProfileDetailInfoItem = profileItem
        profileDetailInfoItemBinding.setInfoItem(profileDetailInfoItem)
        // The copy icon is set first on every bind, so a recycled row that showed the QR icon for
        // the user's own ID goes back to the copy icon.
        profileDetailInfoItemBinding.ivCopy.setImageResource(com.prilavel.videochat.R.drawable.ic_copy)
        // The user's own ID shows a QR code icon instead of the copy icon
        if (profileDetailInfoItemBinding.getInfoItem()?.infoType === ProfileInfoItemType.PRILAVEL_ID) {
            if (profileDetailInfoItemBinding.getInfoItem()?.info == MyProfile.getMyId()) {
                profileDetailInfoItemBinding.ivCopy.setImageDrawable(
                    VCEngine.appInfo().appCtx
                        .getDrawable(com.prilavel.videochat.R.drawable.ic_qr_code_menu)
                )
            }
        }
        // SRC_IN tints the icon's shape with iconColor, whichever of the two icons is shown.
        profileDetailInfoItemBinding.ivCopy.setColorFilter(
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(iconColor, BlendModeCompat.SRC_IN)
        )
        profileDetailInfoItemBinding.tvInfo.setText(profileDetailInfoItem.info)
        val tvInfo: TextView = profileDetailInfoItemBinding.tvInfo
        // Phone numbers are colored primaryColor and everything else primaryTextColor. The BOSS_ID
        // branch below overrides this.
        when (profileDetailInfoItem.infoType) {
            ProfileInfoItemType.PHONE -> tvInfo.setTextColor(primaryColor)
            else -> tvInfo.setTextColor(primaryTextColor)
        }
        profileDetailInfoItemBinding.tvTitle.setTextColor(secondaryTextColor)
        // For a boss entry, the raw ID is replaced by the contact's display name when the contact
        // is known and has one; otherwise the ID stays. The copy action reads tvInfo, so it copies
        // whatever text ends up shown here.
        if (profileDetailInfoItem.infoType == ProfileInfoItemType.BOSS_ID) {
            tvInfo.setTextColor(primaryColor)
            val contact: ContactInfo? =
                VCEngine.getManagers().getData()
                    .getContactsManager()
                    .GetContact(profileDetailInfoItem.info)
            if (contact != null) {
                val displayName = contact.GetDisplayName()
                if (displayName != null) {
                    tvInfo.text = displayName
                }
            }
        }
        // Listeners are attached last, after tvInfo holds its final text.
        setupClickListener(
            profileDetailInfoItemBinding,
            profileDetailInfoItem
        )
    }

    private fun onFileItemBindViewHolder(
        fileItemLayoutBinding: FileItemLayoutBinding,
        chatFileItem: ChatFileItem,
        i: Int
    ) {
        // The tab and item are bound first, then ChatFileBinder gets the row with the bind-time
        // position i. Its download-state callback ignores the argument it receives and forwards
        // that same i to onItemDownloadStateChanged.
        fileItemLayoutBinding.setCurrentTab(this.currentTab)
        fileItemLayoutBinding.setFileItem(chatFileItem)
        ChatFileBinder.bind(
            fileItemLayoutBinding,
            chatFileItem,
            i,
            openFileClick,
            onOpenShareFragment,
            storagePermission
        ) { _ ->
            onItemDownloadStateChanged?.invoke(i)
        }
    }

    private fun onMediaItemBindViewHolder(
        profileMediaItemBinding: ProfileMediaItemBinding,
        profileItem: ProfileItem
    ) {
        if (profileItem !is ProfileChatMediaItem) {
            return
        }
        // The media item is passed on as a ChatFileItem, the type ChatMediaBinder takes, together
        // with the open-media click handler.
        ChatMediaBinder.bind(
            profileMediaItemBinding,
            profileItem as ChatFileItem,
            openMediaClick
        )
    }

    private fun onGroupsItemBindViewHolder(
        profileGroupsItemBinding: ProfileGroupsItemBinding,
        profileItem: ProfileItem
    ) {
        if (profileItem !is ProfileGroupsInfoItem) {
            return
        }
        // Only the title's color is set here; everything else comes from the bound group item.
        profileGroupsItemBinding.setGroupItem(profileItem)
        profileGroupsItemBinding.tvTitle.setTextColor(secondaryTextColor)
    }

    private fun onProLicenseBindViewHolder(
        profileProLicenseBinding: ProfileProLicenseBinding,
        profileItem: ProfileItem
    ) {
        if (profileItem !is ProfileProLicenseItem) {
            return
        }
        profileProLicenseBinding.setProLicense(profileItem)
        // Tapping the license area shows the PRO_LICENSE popup anchored to this row.
        profileProLicenseBinding.clProLicense.setOnClickListener {
            PopupFactory.show(PopupType.PRO_LICENSE, profileProLicenseBinding.root)
        }
        profileProLicenseBinding.tvProLicenseInfo.setTextColor(primaryTextColor)
    }

    private fun onStatusBindViewHolder(
        profileStatusItemBinding: ProfileStatusItemBinding,
        profileItem: ProfileItem
    ) {
        if (profileItem !is ProfileStatusItem) {
            return
        }
        val profileStatusItem: ProfileStatusItem = profileItem
        profileStatusItemBinding.setProfileItem(profileStatusItem)
        // Applies the pending binding at once, so the views hold the new name and status before
        // the code below reads the name's layout.
        profileStatusItemBinding.executePendingBindings()
        profileStatusItemBinding.ivStatus.setStatus(5, profileStatusItem.combinedStatus)
        profileStatusItemBinding.avAvatar.setOnClickListener {
            onAvatarClick?.invoke(
                profileStatusItemBinding.avAvatar
            )
        }
        profileStatusItemBinding.tvDisplayName.setTextColor(primaryTextColor)
        profileStatusItemBinding.tvStatus.setTextColor(secondaryTextColor)
        // A display name wrapped to two lines needs tighter margins around it
        if (profileStatusItemBinding.tvDisplayName.isLaidOut() && !profileStatusItemBinding.tvDisplayName.isLayoutRequested) {
            if (isTextUsingTwoLines(profileStatusItemBinding.tvDisplayName)) {
                val displayNameParams: ViewGroup.LayoutParams =
                    profileStatusItemBinding.tvDisplayName.getLayoutParams()
                (displayNameParams as ConstraintLayout.LayoutParams).topMargin = MeasurementsHelper.dpToPx(4)
                val avatarParams: ViewGroup.LayoutParams =
                    profileStatusItemBinding.rlAvatar.getLayoutParams()
                (avatarParams as ConstraintLayout.LayoutParams).topMargin = MeasurementsHelper.dpToPx(8)
                val statusParams: ViewGroup.LayoutParams =
                    profileStatusItemBinding.tvStatus.getLayoutParams()
                (statusParams as ConstraintLayout.LayoutParams).bottomMargin = MeasurementsHelper.dpToPx(8)
                profileStatusItemBinding.tvDisplayName.requestLayout()
                profileStatusItemBinding.rlAvatar.requestLayout()
                profileStatusItemBinding.tvStatus.requestLayout()
                return
            }
            // A one-line name leaves the margins as they are, and no listener is added.
            return
        }
        // The listener fires on the name's next layout and repeats the same line check.
        profileStatusItemBinding.tvDisplayName.addOnLayoutChangeListener(object :
            View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // The listener removes itself first, so the margins below are applied once and the
                // requestLayout calls that follow do not trigger it again.
                view.removeOnLayoutChangeListener(this)
                if (isTextUsingTwoLines(profileStatusItemBinding.tvDisplayName)) {
                    val displayNameParams: ViewGroup.LayoutParams =
                        profileStatusItemBinding.tvDisplayName.getLayoutParams()
                    (displayNameParams as ConstraintLayout.LayoutParams).topMargin = MeasurementsHelper.dpToPx(4)
                    val avatarParams: ViewGroup.LayoutParams =
                        profileStatusItemBinding.rlAvatar.getLayoutParams()
                    (avatarParams as ConstraintLayout.LayoutParams).topMargin = MeasurementsHelper.dpToPx(8)
                    val statusParams: ViewGroup.LayoutParams =
                        profileStatusItemBinding.tvStatus.getLayoutParams()
                    (statusParams as ConstraintLayout.LayoutParams).bottomMargin =
                        MeasurementsHelper.dpToPx(
                            8
                        )
                    profileStatusItemBinding.tvDisplayName.requestLayout()
                    profileStatusItemBinding.rlAvatar.requestLayout()
                    profileStatusItemBinding.tvStatus.requestLayout()
                }
            }
        })
    }

    private fun onTabsBindViewHolder(
        profileTabsItemBinding: ProfileTabsItemBinding,
        profileItem: ProfileItem
    ) {
        if (profileItem !is TabItem) {
            return
        }
        // Selecting a tab in the strip calls setTab, which swaps the content rows and updates
        // currentTab.
        TabsBinder.bind(
            profileTabsItemBinding.userProfileInfoTabs,
            profileTabsItemBinding.lineBelowTabLayout,
            profileTabsItemBinding.root,
            profileItem,
            profileTabsItemBinding.progressBar
        ) { tab ->
            setTab(tab)
        }
    }

    /**
     * Listeners are reassigned on every bind because holders are recycled across info types. The
     * icon and name listeners are cleared first, so a type that sets none there does not keep one
     * from an earlier bind.
     */
    private fun setupClickListener(binding: ProfileDetailInfoItemBinding, item: ProfileDetailInfoItem) {
        binding.ivCopy.setOnClickListener(null)
        binding.ivCopy.isClickable = false
        binding.tvInfo.setOnClickListener(null)
        binding.tvInfo.isClickable = false
        // Every branch sets a root listener, so the listener from an earlier bind is always
        // replaced.
        when (item.infoType) {
            ProfileInfoItemType.PHONE -> {
                binding.root.setOnClickListener {
                    onPhoneClick?.invoke(item.info, binding.root)
                }
            }
            ProfileInfoItemType.EMAIL -> {
                binding.root.setOnClickListener {
                    onEmailClick?.invoke(item.info, binding.root)
                }
            }
            ProfileInfoItemType.PRILAVEL_ID -> {
                // For the ID entry, the icon opens profile sharing. Tapping the row shows the
                // MY_PROFILE_ID popup, whose action shares the ID, when the row holds the user's
                // own ID, and copies the text otherwise. The own ID is read at tap time, not at
                // bind time.
                binding.ivCopy.setOnClickListener {
                    onProfileShareClick?.invoke()
                }
                binding.root.setOnClickListener {
                    val myId = MyProfile.getMyId()
                    if (item.info == myId) {
                        PopupFactory.show(PopupType.MY_PROFILE_ID, binding.root) {
                            ShareHelper.shareText(binding.root.context, myId ?: "")
                        }
                    } else {
                        copyInfoOnClick(binding)
                    }
                }
            }
            ProfileInfoItemType.BOSS_ID -> {
                // The name opens the boss only if the contact was found when binding; with no
                // contact, the name keeps the cleared listener. Tapping elsewhere in the row
                // copies the shown text.
                val contact = ContactsManagerProvider.get().GetContact(item.info)
                if (contact != null) {
                    binding.tvInfo.setOnClickListener { _ ->
                        onBossClick?.invoke(contact.GetId())
                    }
                }
                binding.root.setOnClickListener { _ ->
                    copyInfoOnClick(binding)
                }
            }
            else -> {
                binding.root.setOnClickListener { _ ->
                    copyInfoOnClick(binding)
                }
            }
        }
    }

    private fun copyInfoOnClick(binding: ProfileDetailInfoItemBinding) {
        // Copies what the row shows, which for a boss entry may be the display name rather than
        // the ID.
        copyText(binding.root.context, binding.tvInfo.text.toString())
    }

    private fun copyText(context: Context, textToCopy: String) {
        // The same text is passed as both the clipboard label and its content.
        CompClipboardManager.getInstance().setText(context, textToCopy, textToCopy)
        // A still-visible earlier snackbar is hidden before a new one is built, so rapid copies
        // show one confirmation at a time.
        if (this.snackBar?.visibility == View.VISIBLE) {
            this.snackBar?.visibility = View.GONE
        }
        this.snackBar = SnackBar.Builder(context)
            .setDrawable(com.prilavel.videochat.R.drawable.ic_copy)
            .setText(R.string.copied)
            .setBottomMargin(0)
            .build()
        this.snackBar?.show()
    }

    fun addProfileChatItems(set: Set<ProfileItem>, tabType: TabType) {
        // Caches the set for its tab, then shows it only if it belongs to the current tab or no
        // tab is current yet. For example, with tab A current, a set for tab B is only stored and
        // appears when setTab(B) runs.
        tabMap[tabType] = set

        val currentTabType = this.currentTab

        if (currentTabType != tabType && currentTabType != null) {
            return
        } else {
            setTab(tabType)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // After the base class handles detach, the tab, file and media binders are cleared as the
        // adapter leaves its list view.
        TabsBinder.clear()
        ChatFileBinder.clear()
        ChatMediaBinder.clear()
    }

    fun setTab(tab: TabType) {
        val tabItems = this.tabMap[tab]
        // currentTab is set before submitList, so rows bound for the new list already see the new
        // tab.
        this.currentTab = tab

        // Swap the previous tab's content for the selected tab's items
        val newList = ArrayList(getCurrentList())
        // Removes the content rows of any tab by type, then appends the chosen tab's items after
        // the remaining rows. A tab with no cached set leaves only the fixed rows, and appended
        // items follow the set's iteration order.
        newList.removeAll { profileItem ->
            profileItem.type === ProfileItemType.FILE
                    || profileItem.type === ProfileItemType.CALL
                    || profileItem.type === ProfileItemType.MEDIA
        }
        if (tabItems != null) {
            newList.addAll(tabItems)
        }

        // The callback runs after the diff has been applied, so onTabSwitched sees the new rows in
        // place.
        submitList(newList) {
            onTabSwitched?.invoke(tab)
        }
    }

    fun updateTabs(enabledTabs: Set<TabType>?, activeTab: TabType? = null) {
        // A null enabledTabs leaves the tab strip unchanged.
        if (enabledTabs == null) {
            return
        }
        val currentList = this.getCurrentList()
        val indexOfFirst = currentList.indexOfFirst { profileItem ->
            profileItem.type === ProfileItemType.TABS
        }
        // Without a TABS row there is nothing to update, so the method returns.
        if (indexOfFirst < 0 || indexOfFirst >= getCurrentList().size) {
            return
        }
        // The tabs item is changed in place rather than replaced, so the list's content does not
        // change, and the row is refreshed with notifyItemChanged instead.
        val tabsItem = getItem(indexOfFirst) as ProfileTabsItem
        tabsItem.setEnableTabs(enabledTabs)
        if (activeTab != null) {
            // The active tab changes only when one is given; otherwise the strip keeps its current
            // selection.
            tabsItem.setActiveTabType(activeTab)
        }
        notifyItemChanged(indexOfFirst)
    }

    companion object {
        const val TODAY: Long = 0L

        const val YESTERDAY: Long = 1L
    }
}
