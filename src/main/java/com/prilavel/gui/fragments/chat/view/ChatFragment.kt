package com.prilavel.gui.fragments.chat.view

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.prilavel.gui.activities.MainActivity
import com.prilavel.gui.audio_recorder.model.RecordState
import com.prilavel.gui.audio_recorder.view.AudioMessageRecorderView
import com.prilavel.gui.audio_recorder.viewmodel.AudioRecordViewModel
import com.prilavel.gui.chat.list_views.ChatItemViewHolder
import com.prilavel.gui.chat.list_views.FileClickListener
import com.prilavel.gui.chat.list_views.ItemClickListener
import com.prilavel.gui.chat.list_views.SelectItemAction
import com.prilavel.gui.chat.list_views.TextViewTextSelection
import com.prilavel.gui.creation.conference.view.CreateConferenceFragment
import com.prilavel.gui.creation.model.CreationDestination
import com.prilavel.gui.dialogs.ChatDialogs
import com.prilavel.gui.fragments.chat.ChatItemDetailsFragment
import com.prilavel.gui.fragments.chat.viewmodel.ChatViewModel
import com.prilavel.gui.fragments.groupchat.view.GroupChatFragment
import com.prilavel.gui.logic.adapters.chat.ChatItemsAdapterLayoutManager
import com.prilavel.gui.logic.adapters.chat.ChatItemsListAdapter
import com.prilavel.gui.logic.adapters.chat.OnBindViewHolderListener
import com.prilavel.gui.chat.list_views.ChatViewHolder
import com.prilavel.gui.main.isTabletMode
import com.prilavel.gui.main.navigateSingleTop
import com.prilavel.gui.logic.events.EventChatPopupActionWasClicked
import com.prilavel.gui.model.chat.listitems.ChatItem
import com.prilavel.gui.popups.PopupFactory
import com.prilavel.gui.popups.PopupType
import com.prilavel.gui.profile.view.fragment.ProfileFragment
import com.prilavel.media.databinding.ChatActionBarCustomViewBinding
import com.prilavel.storages.PinnedMessageStorage
import com.prilavel.videochat.R
import com.prilavel.videochat.databinding.FragmentChatBinding
import com.prilavel.utils.SelectFilesLauncher
import com.prilavel.utils.StoragePermission
import com.prilavel.utils.TakePhotoLauncher
import com.vc.app.App
import com.vc.data.MediaForShareHolder
import com.vc.data.chat.Files.ChatFileManager
import com.vc.data.chat.ChatIntentData
import com.vc.data.chat.Files.TCMediaEntry
import com.vc.data.chat.Files.TCMediaFoldersHolder
import com.vc.data.chat.VisibleChatsHolder
import com.vc.data.contacts.FullStatus
import com.vc.gui.dialogs.tc_dialogs.DialogCallback
import com.vc.gui.fragments.MediaPreviewFragment
import com.vc.gui.fragments.ViewState
import com.vc.gui.logic.AttachmentFragmentController
import com.vc.events.EventOnTakePictureRequest
import com.vc.events.EventRequestSelectFile
import com.vc.events.chat.ChatPopupActions
import com.vc.gui.logic.ShareHelper
import com.vc.gui.logic.ThemeChangeListener
import com.vc.intent.CustomIntent
import com.vc.interfaces.OnForwardClick
import com.vc.jnilib.chat.ChatManagerHelper
import com.vc.jnilib.chat.JniChatButton
import com.vc.jnilib.chat.JniChatItem
import com.vc.jnilib.chat.JniChatManager
import com.vc.model.ChatItemsHolder
import com.vc.model.ChatsStateHolder
import com.vc.utils.FileManager
import com.vc.utils.log.AppLogger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.LayoutListenerHolder

/**
 * The 1:1 (and favourites) chat screen. The list, its scrolling and the selection live here; the
 * message input (send, edit, reply, forward, voice record, attach) is the bottom toolbar of the
 * layout, which works through ChatItemsHolder; the chat data comes from ChatViewModel. The
 * collectors and listeners beside this file call back into the members below.
 */
class ChatFragment : Fragment(), ThemeChangeListener {
    companion object {
        const val EXTRA_FORWARD_MODE = "forward_mode"
        const val SHARING_PARAM = "sharing_param"

        /** Link texts that are bot commands: they go into the input field, not to the browser. */
        @JvmField
        val COMMANDS_ARRAY = arrayOf("/")

        fun navigate(
            navController: NavController?,
            tabletNavController: NavController?,
            isToolbarReplace: Boolean,
            chatIntentData: ChatIntentData,
            isReplace: Boolean = false,
            isForwardMode: Boolean = false,
            withAnim: Boolean = true,
            isApplyAnimation: Boolean = false,
            hasInBackStack: Boolean = false
        ) {
            val bundle = bundleOf(
                CustomIntent.EXTRA_CHAT_INTENT to chatIntentData,
                EXTRA_FORWARD_MODE to isForwardMode
            ).apply { if (isForwardMode) putBoolean(SHARING_PARAM, true) } // a pending share: the chat offers to send it
            // A replaced chat leaves the back stack unless the caller keeps it there (forwarding).
            val options = NavOptions.Builder().setLaunchSingleTop(true).apply {
                if (isReplace && !hasInBackStack && !isForwardMode) setPopUpTo(R.id.chatFragment, true)
                if (withAnim || isApplyAnimation) {
                    setEnterAnim(android.R.anim.fade_in)
                    setPopExitAnim(android.R.anim.fade_out)
                }
            }.build()
            val controller = if (isToolbarReplace) tabletNavController else navController
            if (controller == null) {
                AppLogger.e("ChatFragment", "NavController is required, tablet mode = $isToolbarReplace")
                return
            }
            controller.navigate(R.id.chatFragment, bundle, options)
        }

        fun navigate(
            navController: NavController?,
            rightNavController: NavController?,
            twoPane: Boolean,
            intentData: ChatIntentData,
            clearLegacyNavBackStack: Boolean
        ) {
            if (twoPane && rightNavController != null && clearLegacyNavBackStack) {
                navigateSingleTop(rightNavController, R.id.chatFragment, bundleOf(CustomIntent.EXTRA_CHAT_INTENT to intentData), true)
            } else {
                navigate(navController, rightNavController, twoPane, intentData, isReplace = clearLegacyNavBackStack)
            }
        }

        fun navigate(navController: NavController, data: ChatIntentData) =
            navigate(navController, null, false, data)
    }

    /** Fades the floating day label out once scrolling stops. */
    class HideDateRunnable(private val view: TextView) : Runnable {
        override fun run() {
            view.animate().alpha(0f).setDuration(300L).start()
        }
    }

    // region FIELDS
    private var _binding: FragmentChatBinding? = null
    val binding: FragmentChatBinding
        get() = _binding ?: error("FragmentChatBinding == null. Fragment state = ${lifecycle.currentState}")
    var toolBarBinding: ChatActionBarCustomViewBinding? = null

    lateinit var viewModel: ChatViewModel
    val app: App get() = App.instance()

    var adapter: ChatItemsListAdapter? = null
    var layoutManager: ChatItemsAdapterLayoutManager? = null
    var hideDateHandler: Handler? = null
    val mutex = Mutex()
    var holdScroll = false
    var pendingScrollToLatest = false
    var onMessageReceive = false
    private var submitEnds: CompletableDeferred<Unit>? = null

    var sharing = false
    var lastHandledSelectedItemKeys: Set<String>? = null
    var selection: TextViewTextSelection? = null

    var audioRecordViewModel: AudioRecordViewModel? = null
    var recordView: View? = null
    var attachmentFragmentController: AttachmentFragmentController? = null
    val photoLauncher = TakePhotoLauncher(this)
    // The system's picker, which the attach sheet's file and gallery buttons ask for; it sends what is picked.
    private val selectFilesLauncher = SelectFilesLauncher(this)
    // The attach sheet's gallery: loaded once the photo permissions are held, which the chat asks for as it opens.
    private val storagePermission = StoragePermission(this) { TCMediaFoldersHolder.getInstance().fetchIfNeed() }
    private var recordJob: Job? = null
    var dotAnimator: ValueAnimator? = null
    var onGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    var screenSize = 0
    private val layoutListenerHolder = LayoutListenerHolder()
    private val pinnedIndex = mutableStateOf(0)
    // endregion

    // region SCREEN
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        val chatIntentData: ChatIntentData = args.getParcelable(CustomIntent.EXTRA_CHAT_INTENT)
            ?: ChatIntentData(args.getString(CustomIntent.EXTRA_CHAT_ID), true, "")
        sharing = args.containsKey(SHARING_PARAM)
        viewModel = ViewModelProvider(this)[ChatViewModel::class.java]
        viewModel.setData(chatIntentData)
        if (args.getBoolean(EXTRA_FORWARD_MODE)) ChatItemsHolder.getInstance().setChatForForwardingSelected()
        attachmentFragmentController = AttachmentFragmentController(childFragmentManager)
        storagePermission.checkPermissionAndInvoke(storagePermission.actionAfterCallback)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentChatBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideDateHandler = Handler(Looper.getMainLooper())
        setupToolbar()
        setupRecyclerView()
        setupSelectToolbar()
        binding.chatBottomToolbar.findViewById<View>(R.id.btn_chat_show_attach_panel).setOnClickListener { showAttachment() }
        binding.chatBottomToolbar.findViewById<View>(R.id.button_start_audio_record).setOnTouchListener { _, event -> onRecordTouch(event) }
        binding.chatBottomToolbar.setOnForwardClick(object : OnForwardClick {
            override fun onForward() { pendingScrollToLatest = true } // the forwarded messages show at the bottom as they come
        })
        binding.counterFab.setOnClickListener { scrollToNextUnread(animate = true) }
        binding.updateItem.root.setOnClickListener { viewModel.setViewState(ViewState.Base) }
        view.post(ChatFragmentPreDrawRunnable(view, this))
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { observeViewModel(this) }
        }
    }

    private val inviteLinkHost = ChatInviteLinkHost(this) // a chat invite link tapped in a message

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
        inviteLinkHost.attach()
    }

    override fun onStop() {
        inviteLinkHost.detach()
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        VisibleChatsHolder.getInstance().addChatId(viewModel.chatId.value)
        binding.chatBottomToolbar.setModeChangeListener() // the reply/edit/forward strip follows ChatItemsHolder's mode
    }

    override fun onPause() {
        super.onPause()
        // what the input holds is the chat's draft on the server, as the TV's chat keeps it on leaving (an empty chat's stays with its typing)
        if (!viewModel.isChatDeleted.value && !ChatManagerHelper.isChatEmpty(viewModel.chatId.value)) binding.chatBottomToolbar.updateDraft()
        binding.chatBottomToolbar.saveText()
        binding.chatBottomToolbar.removeModeChangeListener()
        VisibleChatsHolder.getInstance().removeChatId()
        layoutManager?.let {
            val first = it.findFirstVisibleItemPosition()
            val offset = it.findViewByPosition(first)?.top ?: 0
            ChatsStateHolder.saveSate(viewModel.chatId.value, first, offset, it.onSaveInstanceState())
        }
    }

    override fun onDestroyView() {
        dotAnimator?.cancel()
        dotAnimator = null
        hideDateHandler?.removeCallbacksAndMessages(null)
        hideDateHandler = null
        audioRecordViewModel?.bindUi(null)
        binding.chatBottomToolbar.onDestroyView()
        binding.rvChatMsg.adapter = null
        adapter = null
        layoutManager = null
        toolBarBinding = null
        recordView = null
        _binding = null
        super.onDestroyView()
    }
    // endregion

    // region SETUP
    private fun setupToolbar() {
        val bar = ChatActionBarCustomViewBinding.inflate(layoutInflater, binding.chatToolbar, true)
        toolBarBinding = bar
        bar.navigationIcon.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        bar.baseView.setOnClickListener { if (viewModel.isP2P) openProfile() else openGroupPage() }
        bar.btnChatCall.setOnClickListener { viewModel.makeCall() }
        bar.btnSearch.setOnClickListener { viewModel.setViewState(ViewState.Search) }
        bar.btnClear.setOnClickListener { bar.searchEditText.setText("") }
        bar.searchEditText.addTextChangedListener(SearchTextWatcher(bar, this))
        bar.btnMore.setOnClickListener { showMorePopup(it) }
        bar.showPinnedView.setOnClickListener { viewModel.setViewState(ViewState.SHOW_PINNED) }
        bar.btnMsgCopy.setOnClickListener { copySelected() }
        bar.btnMsgDel.setOnClickListener { deleteSelected() }
        bar.btnMsgEdit.setOnClickListener { editSelected() }
        bar.btnMsgReply.setOnClickListener { replySelected() }
        bar.btnMsgForward.setOnClickListener { forwardSelected() }
    }

    private fun setupSelectToolbar() {
        binding.tvBottomReply.setOnClickListener { replySelected() }
        binding.tvBottomForward.setOnClickListener { forwardSelected() }
    }

    private fun setupRecyclerView() {
        val manager = ChatItemsAdapterLayoutManager(requireContext()).apply { reverseLayout = true }
        layoutManager = manager
        adapter = ChatItemsListAdapter(itemClickListener, replyClickListener, null, fileClickListener, bindListener)
        with(binding.rvChatMsg) {
            layoutManager = manager
            adapter = this@ChatFragment.adapter
            addOnScrollListener(ChatItemsScrollListener(manager, this@ChatFragment, binding))
            addOnAttachStateChangeListener(DoOnAttachLayoutListener(this, layoutListenerHolder, this@ChatFragment, binding))
            addOnAttachStateChangeListener(DoOnDetachLayoutListener(this, layoutListenerHolder))
        }
    }
    // endregion

    // region LIST LISTENERS
    private val itemClickListener = object : ItemClickListener {
        override fun onChatItemClick(view: View, chatItem: ChatItem, needSelectItem: SelectItemAction) {
            if (viewModel.isSelectedState) viewModel.selectItem(chatItem.jniChatItem, needSelectItem)
            else showItemPopup(view, chatItem)
        }

        override fun onChatItemLongClick(chatItem: ChatItem) =
            viewModel.selectItem(chatItem.jniChatItem, SelectItemAction.ANY)

        override fun onLinkClick(view: View, link: String, fromKeyboard: Boolean) {
            if (COMMANDS_ARRAY.any { link.startsWith(it) }) binding.chatBottomToolbar.setCommand(link)
            else viewModel.openLink(link)
        }

        override fun onLinkLongClick(view: View, range: Pair<Int, Int>, text: String) =
            viewModel.copyText(text)

        override fun onPeerClick(item: JniChatItem) = openProfile(item.peerId)
        override fun onItemClick(item: JniChatItem) = showItemDetails(item)
        override fun onItemLongClick(item: JniChatItem) = viewModel.selectItem(item, SelectItemAction.ANY)
        override fun onForwardFromClick(chatItem: JniChatItem) = openProfile(chatItem.forwardId)

        override fun onBotButtonClick(chatItem: JniChatItem, button: JniChatButton) {
            viewModel.onBotButtonClick(chatItem, button)
        }

        override fun onShowPinMessageButtonClick(pinMessage: String?) {
            pinMessage?.let { viewModel.findAndScrollToItem(it) }
        }
    }

    private val replyClickListener = ChatItemViewHolder.ReplyClickListener { _, replyId, _ ->
        viewModel.findAndScrollToItem(replyId)
    }

    // A file not here yet starts (or stops) its download on a tap, as the older chat rows do; a downloaded one opens.
    private val fileClickListener = object : FileClickListener {
        override fun onFileClick(chatItem: JniChatItem) =
            if (ChatFileManager.getInstance().isItemFileDownloaded(chatItem)) showItemDetails(chatItem)
            else ChatFileManager.getInstance().onFileClick(chatItem)
    }

    private val bindListener = object : OnBindViewHolderListener {
        override fun onViewHolderBind(messageId: String) = viewModel.onItemShown(messageId)
        override fun onViewHolderUnBind(viewHolder: ChatViewHolder) {}
    }
    // endregion

    // region SELECTION ACTIONS: copy, delete, edit, reply, forward, pin
    private fun selectedItems(): List<JniChatItem> = viewModel.selectedItems.value.values.toList()

    private fun copySelected(items: List<JniChatItem> = selectedItems()) {
        val holder = ChatItemsHolder.getInstance()
        holder.clear()
        holder.addItems(items)
        holder.copy()
        viewModel.clearSelectedItems()
    }

    private fun deleteSelected(items: List<JniChatItem> = selectedItems()) {
        if (items.isEmpty()) return
        val chatId = viewModel.chatId.value
        ChatDialogs.showDeleteMsgDialog(requireActivity(), chatId, items, object : DialogCallback {
            override fun onComplete(s: String?, o: Any) {
                val forAll = (o as? Boolean) ?: false
                items.forEach { JniChatManager.GetInstance().DeleteMessage(chatId, it.id, forAll) }
                viewModel.clearSelectedItems()
            }
        })
    }

    private fun editSelected(item: JniChatItem? = selectedItems().singleOrNull()) {
        item ?: return
        ChatItemsHolder.getInstance().holdEditable(item)
        viewModel.clearSelectedItems()
        binding.chatBottomToolbar.onModeChange(false)
    }

    private fun replySelected(item: JniChatItem? = selectedItems().singleOrNull()) {
        item ?: return
        ChatItemsHolder.getInstance().holdReply(item)
        viewModel.clearSelectedItems()
        binding.chatBottomToolbar.onModeChange(false)
    }

    private fun forwardSelected(items: List<JniChatItem> = selectedItems()) {
        if (items.isEmpty()) return
        val holder = ChatItemsHolder.getInstance()
        holder.clear()
        holder.addItems(items)
        holder.setForwardMode(viewModel.chatId.value)
        viewModel.clearSelectedItems()
        findNavController().navigate(R.id.sharingFragment) // the chats to pick from, as the main screen opens them for a pending forward
    }

    fun togglePin(item: ChatItem) {
        val chatId = viewModel.chatId.value
        val isPinned = PinnedMessageStorage.isPinned(chatId, item.id)
        ChatDialogs.showMessagePinnedDialog(
            requireActivity(), chatId, item.jniChatItem, isPinned,
            PinnedMessageCallback(isPinned, chatId, item, this)
        )
    }

    /** A tap on a message shows its popup anchored to the message; the action picked comes back as an event. */
    private fun showItemPopup(view: View, chatItem: ChatItem) {
        val state = viewModel.viewState.value
        PopupFactory.show(
            PopupType.CHAT_ITEM, view, chatItem, chatItem.jniChatItem.isReadByOthers, state == ViewState.Search,
            state == ViewState.Record, PinnedMessageStorage.isPinned(viewModel.chatId.value, chatItem.id)
        ) { openProfile(it) }
    }

    /** Carries out the message popup's action (and the message details' forward) with the toolbar's own steps. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventChatPopupActionWasClicked) {
        val chatItem = event.item as? ChatItem ?: return
        val item = chatItem.jniChatItem
        if (item.chatId != viewModel.chatId.value) return
        EventBus.getDefault().removeStickyEvent(event)
        when (event.chatPopupAction) {
            ChatPopupActions.REPLY -> replySelected(item)
            ChatPopupActions.QUOTE_FRAGMENT -> {
                replySelected(item)
                ChatItemsHolder.getInstance().setQuote(item.text)
            }
            ChatPopupActions.EDIT -> editSelected(item)
            ChatPopupActions.COPY -> copySelected(listOf(item))
            ChatPopupActions.DELETE -> deleteSelected(listOf(item))
            ChatPopupActions.FORWARD -> forwardSelected(listOf(item))
            ChatPopupActions.SELECT -> viewModel.selectItem(item, SelectItemAction.ANY)
            ChatPopupActions.SAVE_TO_GALLERY -> FileManager.uploadMedia(item)
            ChatPopupActions.SAVE_TO_DOWNLOADS -> ChatFileManager.getInstance().getFileHolder(item).file
                ?.let { FileManager.uploadMediaFile(it, FileManager.Directory.DOWNLOADS) }
            ChatPopupActions.SHARE -> ShareHelper.shareMsg(requireContext(), item)
            ChatPopupActions.PIN -> togglePin(chatItem)
        }
    }

    /** The attach button opens the attachment sheet for this chat. */
    private fun showAttachment() {
        attachmentFragmentController?.apply {
            setChatId(viewModel.chatId.value)
            showAttachment()
        }
    }

    /** The attachment sheet's file or gallery button: the system picker opens, and the files picked there are sent. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventRequestSelectFile) {
        if (event.chatId == viewModel.chatId.value) selectFilesLauncher.selectFiles(viewModel.chatId.value, event.inGallery)
    }

    /** The attachment sheet's camera tile: the camera app takes a photo, which is sent to the chat. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventOnTakePictureRequest) {
        if (event.setVideoOff) photoLauncher.setVideoOffAndRestore()
        photoLauncher.takePhoto()
    }

    /** Holding the record button records a voice message through the chat's recorder; letting go sends it. */
    private fun onRecordTouch(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // sliding up to the lock keeps the recording going hands-free
                (recordView as? AudioMessageRecorderView)?.setOnYCoordinateReached { audioRecordViewModel?.enableFreeHands() }
                recordJob = viewLifecycleOwner.lifecycleScope.launch { startRecordAfterDelay() }
            }
            MotionEvent.ACTION_MOVE -> (recordView as? AudioMessageRecorderView)?.handleMoveEvent(event.rawX, event.rawY)
            MotionEvent.ACTION_UP -> {
                recordJob?.cancel()
                audioRecordViewModel?.apply {
                    when (recordState.value) {
                        is RecordState.FreeHands -> Unit // locked: it records on hands-free
                        is RecordState.Record -> stopAndSend()
                        else -> onCanceled()
                    }
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                recordJob?.cancel()
                audioRecordViewModel?.cancel()
            }
        }
        return true
    }

    private fun showMorePopup(anchor: View) {
        val popup = PopupMenu(requireContext(), anchor)
        viewModel.popupOptions().forEach { option -> popup.menu.add(0, option, 0, option) }
        popup.setOnMenuItemClickListener { viewModel.onPopupOption(it.itemId); true }
        popup.show()
    }
    // endregion

    // region CALLED BY COLLECTORS
    fun updateBlockStatus(isBlocked: Boolean) {
        binding.chatBottomToolbar.isVisible = !isBlocked && !viewModel.isInBan.value
    }

    fun updateInBanState(inBan: Boolean) {
        if (inBan) binding.chatBottomToolbar.disableKeyboardInput() else binding.chatBottomToolbar.enableKeyboardInput()
    }

    fun updateMuteView(muted: Boolean) {
        toolBarBinding?.muteIcon?.isVisible = muted
    }

    fun updateEmojiView(emoji: String) {
        toolBarBinding?.titleEmoji?.apply {
            text = emoji
            isVisible = emoji.isNotEmpty()
        }
    }

    fun updateSubTitle() {
        dotAnimator?.cancel()
        dotAnimator = null
        val subtitle = viewModel.subTitle.value
        if (viewModel.isTyping()) runSmoothDotAnimation(subtitle) else toolBarBinding?.subtitle?.text = subtitle
    }

    fun updateParticipantStatusView(status: FullStatus.CombinedStatus) {
        toolBarBinding?.status?.setStatus(status)
    }

    fun setExtendedStatusView() {
        binding.extStatusContainer.isVisible =
            viewModel.extStatus.value.isNotEmpty() && !viewModel.isClosedExtStatus.value
    }

    fun updateAvatar(bitmap: Bitmap?) {
        bitmap?.let { toolBarBinding?.avatar?.setImageBitmap(it) }
    }

    fun updateSelectedMenuItems(items: HashMap<String, JniChatItem>) {
        val bar = toolBarBinding ?: return
        val single = items.size == 1
        bar.multiselectView.isVisible = items.isNotEmpty()
        bar.btnMsgEdit.isVisible = single && items.values.first().isMy
        bar.btnMsgReply.isVisible = single
        binding.bottomSelectToolbar.isVisible = items.isNotEmpty()
    }

    fun updateSelectedCountView(count: Int) {
        toolBarBinding?.selectedMsgCount?.text = count.toString()
    }

    fun updateSelectedVisibleItems(ids: Set<String>) {
        adapter?.updateSelectedItems(ids)
    }

    fun updatePinnedMessagesCountHeader() {
        val count = PinnedMessageStorage.getPinnedMessagesCount(viewModel.chatId.value)
        toolBarBinding?.showPinnedTextView?.text = resources.getQuantityString(R.plurals.pinned_messages, count, count)
        binding.chatBottomToolbar.updateClearAllPinnedMessageButtonText(count)
    }

    fun updateUnreadView(show: Boolean, unreadCount: Int) {
        binding.counterFab.isVisible = show
        binding.counterFab.setCount(unreadCount)
    }

    fun updateUploadFilesView(isProgressShown: Boolean) {
        binding.uploadFilesView.isVisible = isProgressShown
    }

    fun updateViewState(viewState: ViewState) {
        val bar = toolBarBinding
        bar?.searchView?.isVisible = viewState == ViewState.Search
        bar?.showPinnedView?.isVisible = viewState == ViewState.SHOW_PINNED
        binding.chatBottomToolbar.updateViewState(viewState)
        adapter?.updateViewState(viewState)
    }

    fun initAudioRecordViewModel(chatId: String) {
        audioRecordViewModel = ViewModelProvider(this, AudioRecordViewModel.provideFactory(chatId))
            .get(chatId, AudioRecordViewModel::class.java)
        viewLifecycleOwner.lifecycleScope.launch {
            audioRecordViewModel?.shouldShowErrorMessage?.collect(AudioRecordToastCollector(this@ChatFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            audioRecordViewModel?.recordState?.collect { onAudioRecordStateChanged(it) }
        }
    }

    private fun onAudioRecordStateChanged(state: RecordState) {
        recordView?.isVisible = state !is RecordState.Idle
        (recordView as? AudioMessageRecorderView)?.updateRecordState(state)
        if (state !is RecordState.Idle) viewModel.setViewState(ViewState.Record)
        else if (viewModel.viewState.value == ViewState.Record) viewModel.setViewState(ViewState.Base)
    }

    fun initMessagePinnedView(chatId: String) {
        binding.pinnedMessageContainer.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                PinnedMessageView(
                    clientId = chatId,
                    currentIndex = pinnedIndex,
                    onOpenChat = { id, _ -> viewModel.findAndScrollToItem(id) },
                    onUnpinClicked = { viewModel.setViewState(ViewState.SHOW_PINNED) },
                    onUnpinMessage = { id -> onMessagePinnedChanged(id, true) }
                )
            }
        }
    }

    private fun onMessagePinnedChanged(messageId: String, isPinned: Boolean) {
        val item = adapter?.currentList?.firstOrNull { it.id == messageId } ?: return
        PinnedMessageCallback(isPinned, viewModel.chatId.value, item, this)
            .onComplete(null, false)
    }

    fun removeBottomInset() {
        binding.rlChatRootLayout.setPadding(0, binding.rlChatRootLayout.paddingTop, 0, 0)
    }

    fun addRecordView() {
        val recorder = AudioMessageRecorderView(requireContext())
        recorder.setChatId(viewModel.chatId.value)
        recorder.isVisible = audioRecordViewModel?.recordState?.value.let { it != null && it !is RecordState.Idle }
        binding.audioPlayerContainer.addView(recorder)
        recordView = recorder
        audioRecordViewModel?.bindUi(recorder)
    }

    fun showShareDialogIfNeed() {
        if (!MediaForShareHolder.getInstance().hasDataToShare()) return
        ChatDialogs.showSendMediaDialog(requireActivity(), viewModel.chatId.value, null)
    }

    fun showMediaPreviewFragment(entry: TCMediaEntry) {
        MediaPreviewFragment.newInstance(entry, viewModel.chatId.value)
            .show(childFragmentManager, MediaPreviewFragment::class.java.simpleName)
    }

    private fun showItemDetails(item: JniChatItem) {
        ChatItemDetailsFragment.newInstance(arrayListOf(item), item.id)
            .show(childFragmentManager, ChatItemDetailsFragment::class.simpleName)
    }

    private fun openProfile(peerId: String = viewModel.p2PChatParticipantId) {
        ProfileFragment.navigate(
            findNavController(),
            (requireActivity() as MainActivity).rightNavController,
            requireActivity().isTabletMode,
            peerId = peerId
        )
    }

    private fun openGroupPage() = GroupChatFragment.navigate(
        findNavController(),
        (requireActivity() as MainActivity).rightNavController,
        requireActivity().isTabletMode,
        viewModel.chatId.value
    )

    fun startQuoteFragmentSelection(itemId: String) {
        val item = viewModel.selectedItems.value[itemId] ?: return
        ChatItemsHolder.getInstance().setQuote(item.text)
    }

    fun destroyQuoteTextFragmentSelection() {
        selection = null
        ChatItemsHolder.getInstance().setQuote("")
    }

    fun restoreTextSelectionIfNeed() {
        selection?.let { binding.rvChatMsg.invalidate() }
    }
    // endregion

    // region SCROLL
    fun isViewHolderVisible(position: Int): Boolean {
        val manager = layoutManager ?: return false
        return position in manager.findFirstVisibleItemPosition()..manager.findLastVisibleItemPosition()
    }

    fun scrollPositionItemBottomToBottom(position: Int) {
        layoutManager?.scrollToPositionWithOffset(position, 0)
    }

    fun scrollPositionItemTopToTop(position: Int) {
        val binding = _binding ?: return // a list update can land after the view is gone (the user left the chat)
        val height = binding.rvChatMsg.height
        binding.rvChatMsg.post {
            val itemHeight = layoutManager?.findViewByPosition(position)?.height ?: 0
            layoutManager?.scrollToPositionWithOffset(position, (height - itemHeight).coerceAtMost(0))
        }
    }

    fun scrollToNextUnread(animate: Boolean) {
        val unread = viewModel.unreadCount.value
        val position = if (unread > 0) unread - 1 else 0
        if (animate) scrollWithAnimationItem(position) else scrollPositionItemBottomToBottom(position)
    }

    fun scrollWithAnimationItem(position: Int) {
        holdScroll = true
        layoutManager?.smoothScrollToItemCenterInParent(position) { holdScroll = false }
    }

    /** Waits for the list submit that is running, then scrolls. */
    suspend fun delayScrollAfterSubmitEnds(position: Int, animated: Boolean) {
        val waiter = CompletableDeferred<Unit>().also { submitEnds = it }
        viewLifecycleOwner.lifecycleScope.launch {
            waiter.await()
            if (animated) scrollWithAnimationItem(position) else scrollPositionItemBottomToBottom(position)
        }
    }

    fun notifySubmitEnds() {
        submitEnds?.complete(Unit)
        submitEnds = null
    }

    fun addUpdatingItemIfNeed() {
        if (viewModel.showUpdateItem.value && !binding.updateItem.root.isVisible) {
            showUpdateItem(alreadyVisible = false)
        }
    }

    private fun showUpdateItem(alreadyVisible: Boolean) {
        val updateItem = binding.updateItem.root
        updateItem.isVisible = true
        updateItem.addOnLayoutChangeListener(UpdateItemLayoutListener(updateItem, binding.rvChatMsg, alreadyVisible))
        updateItem.requestLayout()
    }

    private fun hideUpdateItem() {
        val updateItem = binding.updateItem.root
        updateItem.animate().translationY(updateItem.height.toFloat()).alpha(0f).setDuration(250L)
            .setListener(HideUpdateItemAnimatorListener(updateItem, binding.rvChatMsg)).start()
    }
    // endregion

    // region OBSERVE (started by observeViewModel)
    suspend fun observeScrollToItemPosition(): Unit =
        viewModel.shouldScrollToItemPosition.collect(ScrollToItemPositionCollector(this))

    suspend fun observeShowUpdateItem(): Unit = viewModel.showUpdateItem.collect { show ->
        if (show) showUpdateItem(binding.updateItem.root.isVisible) else if (binding.updateItem.root.isVisible) hideUpdateItem()
    }

    suspend fun observeParticipants(): Unit = viewModel.participants.collect {
        binding.chatBottomToolbar.setChatValues(viewModel.chatId.value, viewModel.isP2P, it.firstOrNull() ?: "")
    }

    suspend fun observeOnUrlBotButtonClicked(): Unit = viewModel.onUrlBotButtonClicked.collect { viewModel.openLink(it) }
    suspend fun observeOnMsgBotButtonClicked(): Unit = viewModel.onMsgBotButtonClicked.collect { binding.chatBottomToolbar.setCommand(it) }
    suspend fun observeOnCopyBotButtonClicked(): Unit = viewModel.onCopyBotButtonClicked.collect {
        Toast.makeText(requireContext(), R.string.copied, Toast.LENGTH_SHORT).show()
    }
    suspend fun observeFoundMessageId(): Unit = viewModel.foundMessageId.collect { adapter?.setOnFocusFoundItemId(it) }
    suspend fun observeIsInAb(): Unit = viewModel.isInAb.collect { toolBarBinding?.btnChatAdd?.isVisible = !it && viewModel.isP2P }
    suspend fun observeMakeCallStateChange(): Unit = viewModel.makeCallState.collect { toolBarBinding?.btnChatCall?.isEnabled = it }
    suspend fun observeOnChatDeleted(): Unit = viewModel.isChatDeleted.collect { if (it) findNavController().navigateUp() } // also once back from a page over it
    suspend fun observeOnRoleChanged(): Unit = viewModel.onRoleChanged.collect { binding.chatBottomToolbar.setTheme() }
    suspend fun observeOpenCreateConferenceWithParticipants(): Unit =
        viewModel.openCreateConferenceWithParticipants.collect { members ->
            CreateConferenceFragment.navigate(
                findNavController(),
                (requireActivity() as MainActivity).rightNavController,
                requireActivity().isTabletMode,
                CreationDestination.Conference(title = viewModel.title.value, members = members.toSet())
            )
        }
    suspend fun observeShouldToggleStatusVisibility(): Unit =
        viewModel.shouldToggleStatusVisibility.collect { toolBarBinding?.status?.isVisible = it }
    suspend fun observeShowSnackBar(): Unit =
        viewModel.showSnackBar.collect { Snackbar.make(binding.root, it, Snackbar.LENGTH_SHORT).show() }
    // endregion
}

internal suspend fun observeBotButtonClicks(f: ChatFragment) = coroutineScope {
    launch { observeUrlBotButtonClickedStep(f) }
    launch { observeMsgBotButtonClickedStep(f) }
    launch { observeCopyBotButtonClickedStep(f) }
}
internal suspend fun observePinnedMessages(f: ChatFragment): Unit = PinnedMessageStorage
    .observePinnedMessages(f.viewModel.chatId.value).collect(PinnedMessagesCollector(f))
