/*
 * Builds and shows the long-press action menu for one chat message in a PopupWindow anchored to a
 * view, hiding the actions that the message's type, download state, chat permissions, record mode
 * and pin state rule out. show() inflates the binding once, records the item in shared companion
 * state, creates the window, then wires every action row to post a sticky
 * EventChatPopupActionWasClicked and dismiss before the visibility rules run. When the message
 * qualifies, the chat manager is asked to refresh who viewed it, and EventWhoViewedMessageUpdated,
 * handled on the main thread, fills a viewers row with up to three avatars and a count. Tapping
 * that row swaps the action list for a full viewer list. EventBus registration follows the root
 * view's attach and detach.
 */
package com.prilavel.gui.popups

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.constraintlayout.widget.ConstraintLayout

import com.prilavel.gui.logic.adapters.WhoViewedMessageAdapter
import com.prilavel.gui.logic.events.EventChatPopupActionWasClicked
import com.prilavel.gui.model.chat.listitems.ChatItem
import com.prilavel.gui.model.chat.listitems.ChatItemFilesGroup
import com.prilavel.media.R
import com.prilavel.videochat.databinding.ChatItemPopupLayoutBinding
import com.vc.data.chat.Files.ChatFileManager
import com.vc.events.chat.ChatPopupActions
import com.vc.events.chat.EventWhoViewedMessageUpdated
import com.vc.gui.logic.ThemeChangeListener
import com.vc.gui.views.AvatarView
import com.vc.jnilib.chat.ChatFileType
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.ChatPermissionHelper
import com.vc.jnilib.chat.JniChatItem
import com.vc.jnilib.chat.JniChatManager
import com.vc.jnilib.chat.JniChatTypes
import com.vc.jnilib.chat.JniFileInfo
import com.vc.jnilib.chat.getFileType
import com.vc.model.VCEngine

import org.greenrobot.eventbus.ThreadMode

import unnamed.ErrorLogger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * isRead is only copied into the companion; isRecordState hides edit and select; isPinned picks
 * the pin or unpin label, icon and permission check; onOpenProfile receives a viewer id from the
 * viewer list.
 */
class ChatItemPopup(
    private var anchorView: View,
    var chatItem: ChatItem,
    private var isRead: Boolean,
    private var isSearchState: Boolean,
    private val isRecordState: Boolean,
    private val isPinned: Boolean,
    private val onOpenProfile: ((String) -> Unit)?
) : ThemeChangeListener {
    /**
     * Null until the first show(); every read of binding, including the event handler, needs
     * show() to have inflated the layout first.
     */
    private var _binding: ChatItemPopupLayoutBinding? = null
    private val binding: ChatItemPopupLayoutBinding
        get() = _binding ?: ErrorLogger.fail("ChatItemPopupLayoutBinding is null")

    /**
     * Call ids from the latest EventWhoViewedMessageUpdated; each event replaces the whole array,
     * and while it is empty the viewers row is left untouched.
     */
    private var whoViewedMessageArray: Array<String> = emptyArray()
    /**
     * Read once at construction and used only for the pin label;
     * checkPermissionsForChatPopupActions queries the helper again directly.
     */
    private val isNewChatApi = ChatManagerHelper.isNewChatApi()
    /**
     * Set by show() to dismiss the window it created; the viewer adapter's profile callback
     * invokes it, so opening a profile also closes the popup.
     */
    private var closePopupWindow: (() -> Unit)? = null
    /**
     * Kept so a viewers row that arrives after sizing can enlarge the window.
     */
    private var window: PopupWindow? = null

    init {
        // Registers once per instance; the check keeps a second registration of the same
        // subscriber from being attempted. Detaching the popup view unregisters it and
        // attaching it again registers it again.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    companion object {
        /**
         * The three avatar slots are indexes 0 to 2; the fill loop stops after writing this index.
         */
        private const val MAX_INDEX_OF_VIEWERS_ON_LAYOUT = 2

        /**
         * Shared by all instances and overwritten by each show(); reading it before any show()
         * throws UninitializedPropertyAccessException.
         */
        lateinit var currentChatItem: ChatItem

        /**
         * Null until the first show() of any popup.
         */
        var isCurrentChatItemRead: Boolean? = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventWhoViewedMessageUpdated) {
        whoViewedMessageArray = event.callIds
        showWhoViewedMessageLayout()
    }

    fun show() {
        // Inflates once per instance, so repeated show() calls reuse the same view and add only
        // one attach listener.
        if (_binding == null) {
            _binding = ChatItemPopupLayoutBinding.inflate(LayoutInflater.from(anchorView.context))
            binding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    if (!EventBus.getDefault().isRegistered(this@ChatItemPopup)) EventBus.getDefault().register(this@ChatItemPopup)
                }

                override fun onViewDetachedFromWindow(v: View) {
                    if (EventBus.getDefault().isRegistered(this@ChatItemPopup)) EventBus.getDefault().unregister(this@ChatItemPopup)
                }
            })
        }

        // Must come before setupChatItemPopup, because setupChatItemLayout reads currentChatItem,
        // not its parameter.
        currentChatItem = chatItem
        isCurrentChatItemRead = isRead

        val view = binding.root
        val popupWindow = PopupHelper.getInitializedPopupWindow(view, anchorView, PopupType.CHAT_ITEM)
        // Captures this window; a later show() replaces the lambda and the stored window.
        closePopupWindow = { popupWindow.dismiss() }
        window = popupWindow
        popupWindow.isFocusable = true
        setupChatItemPopup(view, popupWindow)
        // Runs after setupChatItemPopup, so it receives the view with every row's final
        // visibility.
        PopupHelper.setupPopupViewSettings(view, popupWindow, anchorView, PopupType.CHAT_TEXT_ITEM)
    }

    private fun setupChatItemPopup(view: View, popupWindow: PopupWindow) {
        setupChatItemLayout(chatItem)
        setupChatItemPopupActions(chatItem, popupWindow)
        // Edit is hidden for other users' messages or non-editable ones; no later step sets it
        // visible again, they can only hide it further.
        if (!chatItem.jniChatItem.isMy
            || !isMessageEditable()) binding.editMessage.visibility = View.GONE
        // Rules run in sequence and mostly hide rows; the exceptions are copy and quote, which can
        // be turned visible and then hidden again by later checks.
        initVisibilityOfChatItemPopup(chatItem)
        initSelectOption()
        initPinningOption()
        // Wrap-content in both directions, so the content sizes to whichever rows stay visible.
        val mainContentParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        view.layoutParams = mainContentParams
    }

    private fun initPinningOption() {
        // Without the new chat API the pin row keeps the layout's own text and icon.
        if (isNewChatApi) {
            val context = VCEngine.appInfo().getAppCtx()
            // For example, isPinned true gives the unpin string with ic_unpin_chat; false gives
            // the pin string with ic_pin_chat.
            val optionRes = if (isPinned) R.string.chat_option_item_unpin else R.string.chat_option_item_pin
            val optionText = context.getString(optionRes)
            val pinIcon: Drawable? = if (isPinned) {
                context.getDrawable(R.drawable.ic_unpin_chat)
            } else {
                context.getDrawable(R.drawable.ic_pin_chat)
            }
            with(binding) {
                pinMessage.text = optionText
                pinMessage.setCompoundDrawablesRelativeWithIntrinsicBounds(pinIcon, null, null, null)
            }
        }
    }

    private fun initSelectOption() {
        with(binding) {
            val item = chatItem
            if (item is ChatItemFilesGroup) {
                // Only groups of two or more files switch to "select all"; if the drawable is null
                // the text still changes but the icon does not.
                if (item.filesCount > 1) {
                    selectMessage.text = anchorView.context.getString(R.string.select_all)
                    anchorView.context.getDrawable(com.prilavel.videochat.R.drawable.ic_select_all)?.let { icon ->
                        icon.colorFilter = PorterDuffColorFilter(getIconColor(), PorterDuff.Mode.SRC_IN)
                        selectMessage.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null)
                    }
                }
            }
        }
    }

    private fun isMessageEditable(): Boolean {
        val item = chatItem
        // A files group is editable only through its attached text item; a group with no text item
        // is never editable.
        return if (item is ChatItemFilesGroup) {
            val textItem = item.textContentItem
            if (textItem != null) {
                JniChatManager.GetInstance().IsEditable(textItem.id)
            } else false
        } else {
            JniChatManager.GetInstance().IsEditable(chatItem.jniChatItem.id)
        }
    }

    private fun initVisibilityOfChatItemPopup(chatItem: ChatItem) {
        val item = chatItem.jniChatItem
        with(binding) {
            // Categorises with considerAsType, while isEditableType, isCanCopy and the download
            // checks below compare the raw jniChatItem.type.
            when (ChatManagerHelper.considerAsType(item)) {
                JniChatTypes.ItemType.ITText -> {
                    saveToGallery.visibility = View.GONE
                    saveToDownloads.visibility = View.GONE
                    shareMessage.visibility = View.GONE
                }
                JniChatTypes.ItemType.ITVideo -> {
                    // A video can be saved to the gallery only once downloaded; quoting and saving
                    // to downloads are never offered for video.
                    if (!ChatFileManager.getInstance().isItemFileDownloaded(item)) saveToGallery.visibility =
                        View.GONE
                    quoteFragment.visibility = View.GONE
                    saveToDownloads.visibility = View.GONE
                }
                JniChatTypes.ItemType.ITImage -> {
                    // An image offers copy only once its file is downloaded; isCanCopy later
                    // applies the same rule.
                    if (!ChatFileManager.getInstance().isItemFileDownloaded(item)) {
                        saveToGallery.visibility = View.GONE
                        copyMessage.visibility = View.GONE
                    } else {
                        copyMessage.visibility = View.VISIBLE
                    }
                    quoteFragment.visibility = View.GONE
                    saveToDownloads.visibility = View.GONE
                }
                JniChatTypes.ItemType.ITFile,
                JniChatTypes.ItemType.ITVoice -> {
                    // Files and voice messages offer save to downloads and share only once
                    // downloaded, and never quote or gallery save.
                    if (!ChatFileManager.getInstance().isItemFileDownloaded(item)) {
                        saveToDownloads.visibility = View.GONE
                        shareMessage.visibility = View.GONE
                    }

                    quoteFragment.visibility = View.GONE
                    saveToGallery.visibility = View.GONE
                }
                JniChatTypes.ItemType.ITLocation,
                JniChatTypes.ItemType.ITWebTool -> {
                    saveToDownloads.visibility = View.GONE
                    saveToGallery.visibility = View.GONE
                    shareMessage.visibility = View.GONE
                    quoteFragment.visibility = View.GONE
                }
                else -> {}
            }

            // Group rules run after the per-type ones: for a one-image group with a comment, the
            // ITImage branch hides quote and this block shows it again.
            val isChatItemFilesGroup = chatItem is ChatItemFilesGroup
            if (isChatItemFilesGroup) {
                val item = (chatItem as ChatItemFilesGroup)
                if (item.filesCount > 1)
                    shareMessage.visibility = View.GONE
                if (item.hasComment())
                    quoteFragment.visibility = View.VISIBLE
            }

            // True for text items and any files group, so for example a lone video loses edit here
            // too.
            if (!isEditableType()) {
                editMessage.visibility = View.GONE
            }

            if (!isCanCopy()) {
                copyMessage.visibility = View.GONE
            }

            // Record mode hides edit and select regardless of every earlier rule.
            if (isRecordState) {
                editMessage.visibility = View.GONE
                selectMessage.visibility = View.GONE
            }

            checkPermissionsForChatPopupActions(item)
        }
    }

    private fun isEditableType(): Boolean = chatItem.jniChatItem.type == JniChatTypes.ItemType.ITText
            || chatItem is ChatItemFilesGroup

    /**
     * Text is always copyable, an image file only when downloaded, and every other type never, so
     * video, voice and other files never show copy.
     */
    private fun isCanCopy(): Boolean {
        return when {
            chatItem.jniChatItem.type == JniChatTypes.ItemType.ITText -> true
            chatItem.jniChatItem.extInfo is JniFileInfo
                    && (chatItem.jniChatItem.extInfo as JniFileInfo).getFileType() == ChatFileType.Image -> ChatFileManager.getInstance()
                .isItemFileDownloaded(chatItem.jniChatItem)
            else -> false
        }
    }

    private fun checkPermissionsForChatPopupActions(chatItem: JniChatItem) {
        val isP2PChat = ChatManagerHelper.isP2PChat(chatItem.chatId)
        // The second argument is true for group chats and false for P2P chats; without write
        // permission reply, edit, delete, quote and pin are hidden.
        val needForwardPermissions = ChatManagerHelper.canWriteToChat(chatItem.chatId, !isP2PChat)
        with(binding) {
            // Forwarded messages are never editable.
            if (chatItem.forwardId.isNotEmpty()) editMessage.visibility = View.GONE
            if (!needForwardPermissions) {
                replyMessage.visibility = View.GONE
                editMessage.visibility = View.GONE
                deleteItem.visibility = View.GONE
                quoteFragment.visibility = View.GONE
                pinMessage.visibility = View.GONE
            }

            // The forward restriction is checked only under the new chat API; otherwise forward is
            // left as earlier rules set it.
            if (ChatManagerHelper.isNewChatApi() && !ChatManagerHelper.canForwardFromChat(chatItem.chatId)) {
                forwardMessage.visibility = View.GONE
            }

            if (!ChatPermissionHelper.canRemoveOwnMessageForSelf(chatItem.chatId)) {
                deleteItem.visibility = View.GONE
            }

            // An undownloaded video or image loses gallery save and share, so a video's share row
            // also depends on its download state.
            val notDownloadedFile = (chatItem.type == JniChatTypes.ItemType.ITVideo
                    || chatItem.type == JniChatTypes.ItemType.ITImage) && !ChatFileManager.getInstance()
                .isItemFileDownloaded(chatItem)
            if (notDownloadedFile) {
                saveToGallery.visibility = View.GONE
                shareMessage.visibility = View.GONE
            }

            if (chatItem.type == JniChatTypes.ItemType.ITFile
                    && !ChatFileManager.getInstance().isItemFileDownloaded(chatItem)
            ) {
                shareMessage.visibility = View.GONE
            }

            // Sets the pin row both ways from CanUnpinMessage or CanPinMessage, so its final state
            // comes from this check and replaces the hide applied above for chats without write
            // permission.
            if (isPinned) {
                pinMessage.visibility = if (JniChatManager.GetInstance().CanUnpinMessage(chatItem.chatId, chatItem.id)) View.VISIBLE else View.GONE
            } else {
                pinMessage.visibility = if (JniChatManager.GetInstance().CanPinMessage(chatItem.chatId, chatItem.id)) View.VISIBLE else View.GONE
            }

        }
    }

    private fun setupChatItemPopupActions(chatItem: ChatItem, popupWindow: PopupWindow) {
        with(binding) {
            // Each action row maps to one ChatPopupActions value; a row missing here gets no click
            // listener.
            val itemViewList = mapOf(
                replyMessage to ChatPopupActions.REPLY,
                quoteFragment to ChatPopupActions.QUOTE_FRAGMENT,
                editMessage to ChatPopupActions.EDIT,
                copyMessage to ChatPopupActions.COPY,
                deleteItem to ChatPopupActions.DELETE,
                forwardMessage to ChatPopupActions.FORWARD,
                selectMessage to ChatPopupActions.SELECT,
                saveToGallery to ChatPopupActions.SAVE_TO_GALLERY,
                saveToDownloads to ChatPopupActions.SAVE_TO_DOWNLOADS,
                shareMessage to ChatPopupActions.SHARE,
                pinMessage to ChatPopupActions.PIN
            )

            itemViewList.forEach { (item, action) ->
                item.setOnClickListener {
                    // Sticky posting keeps the last click event in EventBus, so a subscriber
                    // registering after the dismiss still receives it.
                    EventBus.getDefault()
                        .postSticky(EventChatPopupActionWasClicked(action, chatItem))
                    popupWindow.dismiss()
                }
            }
        }
    }

    private fun setupChatItemLayout(chatItem: ChatItem) {
        // Only messages the helper marks as needing viewer info trigger a refresh; the viewer ids
        // are then delivered through the EventWhoViewedMessageUpdated handler.
        val isNeedToShowWhoViewedLayout = ChatManagerHelper.isNeedToShowWhoViewedMessage(chatItem.jniChatItem)
        if (!isNeedToShowWhoViewedLayout) return

        JniChatManager.GetInstance().UpdateWhoViewedMessage(
            currentChatItem.jniChatItem.chatId,
            currentChatItem.jniChatItem.id
        )
    }

    private fun showWhoViewedMessageLayout() {
        with(binding) {
            if (whoViewedMessageArray.isEmpty()) return
            messageViewedCountLayout.visibility = View.VISIBLE
            initializeAvatarViews()
            // The row can come after the window was sized without it (the list not yet knowing the message read): it takes its height.
            window?.let { w -> root.measure(0, 0); if (root.measuredHeight > w.height) w.update(w.width, root.measuredHeight) }
            // Tapping hides the action list, fills the viewer list, and reapplies popup settings
            // with a freshly initialised window anchored on the root itself, typed
            // WHO_VIEWED_MESSAGE.
            messageViewedCountLayout.setOnClickListener {
                whoViewedMessageLayout.visibility = View.VISIBLE
                chatItemActionsLayout.visibility = View.GONE
                setupWhoViewedMessageRecyclerView()
                PopupHelper.setupPopupViewSettings(
                    binding.root,
                    PopupHelper.getInitializedPopupWindow(binding.root, anchorView, PopupType.CHAT_ITEM),
                    binding.root,
                    PopupType.WHO_VIEWED_MESSAGE
                )
                // Back restores the action list without rebuilding it; the viewer list stays
                // filled.
                backTextView.setOnClickListener { hideWhoViewedMessageLayout() }
            }
        }
    }

    private fun setupWhoViewedMessageRecyclerView() {
        // The adapter receives the array held at tap time; a later event replaces the field but
        // reaches the adapter only on the next tap.
        val adapter = WhoViewedMessageAdapter().apply {
            onOpenProfile = { id ->
                this@ChatItemPopup.onOpenProfile?.invoke(id)
                closePopupWindow?.invoke()
            }
            whoViewedArray = whoViewedMessageArray
        }
        binding.rvWhoViewedMessage.adapter = adapter
    }

    private fun hideWhoViewedMessageLayout() = with(binding) {
        whoViewedMessageLayout.visibility = View.GONE
        chatItemActionsLayout.visibility = View.VISIBLE
    }

    private fun initializeAvatarViews() {
        val avatarViewsArray = arrayOf<AvatarView>(
            binding.firstAvatarView,
            binding.secondAvatarView,
            binding.thirdAvatarView
        )

        // The count is the full size, e.g. five viewers show 5 while only three avatars are drawn.
        binding.viewers.text = String.format(
            binding.root.context.getString(R.string.viewers_of_message),
            whoViewedMessageArray.size
        )

        // With size 2 the loop fills indexes 0 and 1; with size 5 it fills 0, 1, 2 and breaks, so
        // it never indexes past the three slots.
        for (index in 0..whoViewedMessageArray.lastIndex) {
            avatarViewsArray[index].setRoundedBitmapById(whoViewedMessageArray[index])
            if (index == MAX_INDEX_OF_VIEWERS_ON_LAYOUT) break
        }
        // Margins are set before visibility, and both run on every event, so an earlier event's
        // hidden slots are reset.
        adjustImageViewMargins()
        handleImageViewVisibility()
    }

    private fun handleImageViewVisibility() {
        // Sizes of three or more show all three avatars; sizes 1 and 2 hide
        // the slots that have no viewer.
        binding.secondAvatarView.visibility = View.VISIBLE
        binding.thirdAvatarView.visibility = View.VISIBLE
        // Size 0 never reaches here, since showWhoViewedMessageLayout returns early on an empty
        // array.
        when (whoViewedMessageArray.size) {
            1 -> {
                with(binding) {
                    secondAvatarView.visibility = View.GONE
                    thirdAvatarView.visibility = View.GONE
                }
            }
            2 -> binding.thirdAvatarView.visibility = View.GONE
        }
    }

    // Negative margins make the avatars overlap.
    private fun adjustImageViewMargins() {
        val secondAvatarParams = binding.secondAvatarView.layoutParams as ConstraintLayout.LayoutParams
        val thirdAvatarParams = binding.thirdAvatarView.layoutParams as ConstraintLayout.LayoutParams
        // Raw pixels, not density-independent units, so the overlap looks different across screen
        // densities.
        val marginEndPx = -20
        secondAvatarParams.rightMargin = marginEndPx
        thirdAvatarParams.rightMargin = marginEndPx

        binding.secondAvatarView.layoutParams = secondAvatarParams
        binding.thirdAvatarView.layoutParams = thirdAvatarParams
    }

}
