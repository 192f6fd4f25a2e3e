/*
 * Shows one chat on a TV screen: the message list and a bottom input toolbar, driven by a
 * ChatViewModel and steered with the D-pad. The hosting DetailsTvChatActivity passes a
 * ChatIntentData in the arguments. onViewCreated gives it to the view model, builds the adapter
 * and views, then collects the view model's flows while the fragment is STARTED. New message lists
 * go to TvChatItemsListAdapter under a mutex, and the list scrolls to the newest item when needed.
 * An EventBus subscription, the focus callbacks and the visible-chat registry keep the activity,
 * the preview pane and other screens in step with this chat.
 */
package com.prilavel.tv.gui.fragments.chat

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prilavel.gui.chat.list_views.ItemClickListener
import com.prilavel.gui.chat.list_views.SelectItemAction
import com.prilavel.gui.dialogs.ChatDialogs
import com.prilavel.gui.fragments.chat.viewmodel.ChatViewModel
import com.prilavel.gui.logic.adapters.chat.ChatItemsAdapterLayoutManager
import com.prilavel.gui.model.chat.listitems.ChatItem
import com.prilavel.gui.model.chat.listitems.decorators.LargeSpaceDecorator
import com.prilavel.gui.model.chat.listitems.decorators.TimeDividerDecorator
import com.prilavel.gui.views.TvChatBottomToolbar
import com.prilavel.media.R
import com.prilavel.tv.gui.activities.DetailsTvChatActivity
import com.prilavel.tv.gui.adapters.TvChatItemsListAdapter
import com.prilavel.tv.gui.model.ChatItemSelected
import com.prilavel.tv.interfaces.IRequestChangeFocusListener
import com.prilavel.tv.interfaces.TvChatFocus
import com.prilavel.utils.LinkValidator
import com.prilavel.videochat.databinding.FragmentChatTvBinding
import com.vc.data.MediaForShareHolder
import com.vc.data.chat.ChatIntentData
import com.vc.data.chat.VisibleChatsHolder
import com.vc.data.preference.PreferencesManager
import com.vc.intent.CustomIntent
import com.vc.events.chat.EventOnNewMessageReceived
import com.vc.gui.dialogs.tc_dialogs.DialogCallback
import com.vc.gui.dialogs.tc_dialogs.TCAlertDialog
import com.vc.gui.fragments.ViewState
import com.vc.gui.logic.EditTextKeyListenWrapper
import com.vc.gui.logic.ThemeChangeListener
import com.vc.hwlib.DeviceInfo
import com.vc.interfaces.observer.OnDpadKeyListener
import com.vc.jnilib.chat.JniChatButton
import com.vc.jnilib.chat.JniChatItem
import com.vc.utils.FileDownloader
import com.vc.utils.log.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ErrorLogger

/**
 * Registered with EventBus from onCreate to onDestroy, so it receives events even while the view
 * is gone. Once onResume runs, it is the activity's D-pad listener until onPause.
 */
class TvChatFragment : Fragment(), OnDpadKeyListener, IRequestChangeFocusListener,
    TvChatFocus, ThemeChangeListener {
    private lateinit var mChatBottomToolBar: TvChatBottomToolbar
    private lateinit var mHandler: Handler
    private lateinit var hideDateHandler: Handler
    /**
     * Set by the EventBus handler when a message arrives for this chat. Read and cleared in the
     * submitList callback, so the next list update scrolls to the newest message.
     */
    private var onMessageReceive = false
    private lateinit var pm: PreferencesManager
    private var tvChatItemsAdapter: TvChatItemsListAdapter? = null
    private lateinit var viewModel: ChatViewModel
    private lateinit var binding: FragmentChatTvBinding
    /**
     * Holds the action of the previous ENDCALL key event, or -1, so onKeyDown can tell a repeated
     * ACTION_DOWN from a single press.
     */
    private var lastKeyEventAction = -1
    /**
     * True until the first non-empty item list has been submitted, so the first load always
     * scrolls to the newest message.
     */
    private var firstInit: Boolean = true
    /**
     * Makes concurrent chatItems emissions take turns when handing lists to the adapter.
     */
    val mutex = Mutex()

    companion object {
        private const val TAG = "TvChatFragment"
        fun newInstance() = TvChatFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pm = PreferencesManager.getInstance()
        mHandler = Handler(Looper.getMainLooper())
        hideDateHandler = Handler(Looper.getMainLooper())
        viewModel = ViewModelProvider(this)[ChatViewModel::class]
        // The subscription lasts until onDestroy, so onEventMainThread can fire while the view is
        // destroyed. It only touches the view model, never the binding.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates through a ContextThemeWrapper, so the layout gets a fixed theme resource
        // whatever the activity's theme is.
        binding = FragmentChatTvBinding.inflate(
            LayoutInflater.from(ContextThemeWrapper(context, 2132149127)),
            container, false
        )
        return binding.root
    }

    /**
     * Cancels every FileDownloader task, not only those this fragment started.
     */
    override fun onDestroyView() {
        (FileDownloader.getINSTANCE()).removeAllTask()
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(success: EventOnNewMessageReceived) {
        val chatId = success.jniChatItem.chatId
        if (chatId == viewModel.chatId.value) {
            onMessageReceive = true
        }
    }

    /**
     * Makes the ENDCALL key act as backspace for the message field. A press (DOWN then UP) deletes
     * one character, and a second DOWN with no UP between, as when the key is held, clears the
     * whole text.
     */
    override fun onKeyDown(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_ENDCALL) {
            val etChatMsg = binding.chatBottomToolbar.findViewById<EditText>(R.id.et_chat_message)
            if (etChatMsg.text.isNotEmpty()) {
                val strMsg: Editable = etChatMsg.getText()
                when (event.action) {
                    KeyEvent.ACTION_DOWN -> {
                        // Example: DOWN sets lastKeyEventAction to DOWN, and a repeated DOWN then
                        // matches it and clears the text. After a plain DOWN then UP, the stored
                        // value is UP, so the next DOWN does nothing.
                        if (lastKeyEventAction == event.action) {
                            strMsg.clear()
                            lastKeyEventAction = -1
                        }
                    }
                    KeyEvent.ACTION_UP -> {
                        // Safe only because the isNotEmpty check above ensures length is at least
                        // 1.
                        strMsg.delete(strMsg.length - 1, strMsg.length)
                        lastKeyEventAction = event.action
                    }
                }
                etChatMsg.setText(strMsg)
                etChatMsg.setSelection(strMsg.length)
            }
            // Runs on every ENDCALL event, even when the field is empty, and overwrites the -1 set
            // after a clear.
            lastKeyEventAction = event.action
        }
        // Returning false lets the activity keep handling the key after the edit.
        return false
    }


    override fun onPause() {
        setOnDpadKeyListener(false)
        // Saves the draft only while the chat still exists.
        if (!viewModel.isChatDeleted.value) {
            binding.chatBottomToolbar.updateDraft()
        }
        // Removes this chat from the set of visible chats while paused. onResume and the chatId
        // collector add it back.
        VisibleChatsHolder.getInstance().removeChatId()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        setOnDpadKeyListener(true)
        val chatId = viewModel.chatId.value
        // The chat id is empty until setData has supplied one, so nothing is registered before
        // then.
        if (chatId.isNotEmpty()) {
            VisibleChatsHolder.getInstance().addChatId(chatId)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws if the fragment was created without arguments. A bundle without
        // the chat extra only reaches the error log below, and the screen stays empty.
        val bundle = requireArguments()
        val chatIntentData = getChatData(bundle)

        chatIntentData?.let {
            viewModel.setData(it)
            initItemsAdapter()
            initViews()
            observeViewModel()
        } ?: run {
            ErrorLogger.log("No chat data intent!")
        }
    }

    /**
     * Assumes the host is a DetailsTvChatActivity; any other host makes the cast throw.
     */
    override fun setOnDpadKeyListener(isEnabled: Boolean) {
        (requireActivity() as DetailsTvChatActivity).also {
            if (isEnabled) {
                it.setOnDpadKeyListener(this)
            } else {
                it.unbindDpadListener(null)
            }
        }
    }

    override fun switchFocusUp() {
        binding.rvChatMsg.requestFocus()
    }

    override fun switchFocusDown() {
        binding.chatBottomToolbar.requestFocus()
    }

    override fun switchFocusLeft() {
        binding.chatBottomToolbar.requestFocus()
    }

    override fun switchFocusRight() {
        (activity as? DetailsTvChatActivity)?.setFocusToChatPreviewFragment()
    }

    private fun getChatData(bundle: Bundle): ChatIntentData? {
        // On API 33 and up, the typed getParcelable overload is used. Older versions fall back to
        // the deprecated untyped call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return bundle.getParcelable(CustomIntent.EXTRA_CHAT_INTENT, ChatIntentData::class.java)
        } else {
            @Suppress("DEPRECATION")
            return bundle.getParcelable(CustomIntent.EXTRA_CHAT_INTENT)
        }
    }

    private fun initBottomToolbar() {
        binding.chatBottomToolbar.setRequestChangeFocusListener(this@TvChatFragment)
        // Only on devices that DeviceInfo matches, the message EditText gets an
        // EditTextKeyListenWrapper with the input method manager and the root view.
        if (DeviceInfo.isMinrray()) {
            EditTextKeyListenWrapper(
                binding.chatBottomToolbar.findViewById(R.id.et_chat_message),
                requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager,
                binding.root
            )
        }
    }

    /**
     * Wires list callbacks to this fragment. Plain clicks, long clicks, links and bot buttons are
     * handled; the others are ignored. A second listener moves focus down to the toolbar or right
     * to the chat preview.
     */
    private fun initItemsAdapter() {
        tvChatItemsAdapter =
            TvChatItemsListAdapter(object : ItemClickListener {
                override fun onItemClick(jniChatItem: JniChatItem) {
                    processItemClick(jniChatItem)
                }

                override fun onItemLongClick(jniChatItem: JniChatItem) {
                    processItemLongClick(jniChatItem)
                }

                override fun onPeerClick(jniChatItem: JniChatItem) {
                }

                override fun onForwardFromClick(jniChatItem: JniChatItem) {
                }

                override fun onShowPinMessageButtonClick(jniChatItemMessageId: String?) {}

                override fun onLinkClick(view: View, link: String, showDialog: Boolean) {
                    // A link containing "do=bot" is sent as a toolbar command instead of being
                    // opened. Other links go to the browser, behind a confirmation dialog when
                    // showDialog is true.
                    if(!link.contains("do=bot", false)){
                        if(showDialog){
                            showOpenLinkDialog(link)
                        }else{
                            openBrowser(link)
                        }
                    }else{
                        binding.chatBottomToolbar.setCommand(link)
                    }
                }

                override fun onLinkLongClick(view: View, range: Pair<Int, Int>, link: String) {
                }

                override fun onBotButtonClick(jniChatItem: JniChatItem, jniChatButton: JniChatButton) {
                    viewModel.onBotButtonClick(jniChatItem, jniChatButton)
                }

                override fun onChatItemLongClick(chatItem: ChatItem) {
                }

                override fun onChatItemClick(
                    itemClicked: View,
                    chatItem: ChatItem,
                    action: SelectItemAction
                ) {
                }

            },object :IRequestChangeFocusListener{
                override fun switchFocusUp() {

                }

                override fun switchFocusDown() {
                    binding.chatBottomToolbar.requestFocus()
                }

                override fun switchFocusLeft() {

                }

                override fun switchFocusRight() {
                    (requireActivity() as DetailsTvChatActivity).setFocusToChatPreviewFragment()
                }
            })
        // initRecyclerView runs after this and replaces this layout manager with a
        // LinearLayoutManager. The scroll check in observeViewModel casts to that type.
        binding.rvChatMsg.adapter = tvChatItemsAdapter
        binding.rvChatMsg.layoutManager = ChatItemsAdapterLayoutManager(requireContext())
    }

    private fun initRecyclerView() {
        with(binding.rvChatMsg) {
            // With reverseLayout and stackFromEnd, adapter position 0 is drawn at the bottom, so
            // scrolling to 0 shows the newest item.
            layoutManager = LinearLayoutManager(this@TvChatFragment.context).apply {
                stackFromEnd = true
                reverseLayout = true
                isSmoothScrollbarEnabled = true
            }
            setHasFixedSize(false)
            // Both decorators draw into the same date container, and the non-null assertion throws
            // if the layout lacks it.
            addItemDecoration(LargeSpaceDecorator(binding.itemDateContainer!!))
            addItemDecoration(TimeDividerDecorator(binding.itemDateContainer!!))
        }
    }

    private fun initViews() {
        initRecyclerView()
        initBottomToolbar()
    }

    private fun observeViewModel() {
        lifecycleScope.launch {
            // The collectors start on each move to STARTED and are cancelled when the fragment
            // drops below it.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.chatId.collect { chatId ->
                    if(chatId.isNotEmpty()){
                        VisibleChatsHolder.getInstance().addChatId(chatId)
                        // For a P2P chat, the first participant is passed as the peer.
                        // participants must then be non-empty, or indexing throws.
                        binding.chatBottomToolbar.setChatValues(
                            chatId,
                            viewModel.isP2P,
                            if (viewModel.isP2P) viewModel.participants.value[0] else ""
                        )
                        if (viewModel.isP2P) {
                            VisibleChatsHolder.getInstance()
                                .addPeerId(viewModel.p2PChatParticipantId)
                        }
                        // Runs on every non-empty chatId emission, so pending shared media is
                        // offered for whichever chat is shown.
                        showShareDialogIfNeed()
                    }

                } }
                launch { viewModel.viewState.collect { viewState -> updateViewState(viewState) } }
                launch { viewModel.title.collect {title-> updateTitle(title) } }
                launch {
                    viewModel.chatItems.collect { items ->
                        withContext(Dispatchers.Main){
                            // Read before the new list is applied: it records whether the newest
                            // message, at position 0, is currently the first visible item.
                            val isScrolledToTop = (binding.rvChatMsg.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() == 0
                            // An empty list is never submitted, so the adapter keeps its previous
                            // items.
                            if(items.isEmpty()) return@withContext
                            mutex.withLock {
                                // toList() hands the adapter a new list instance each time. The
                                // callback runs after the diff is applied, so the scroll sees the
                                // new items.
                                tvChatItemsAdapter?.submitList(items.toList()){
                                    // Scroll to the newest message when already at the bottom, on a new message or on first load
                                    if((isScrolledToTop && binding.rvChatMsg.scrollState == RecyclerView.SCROLL_STATE_IDLE) || onMessageReceive || firstInit){
                                        binding.rvChatMsg.scrollToPosition(0)
                                        viewModel.updateFirstVisiblePosition(0)
                                        onMessageReceive = false
                                        if(firstInit){
                                            firstInit = false
                                        }
                                    }
                                }
                            }
                        }


                    }
                }
            }
        }
    }

    /**
     * Any exception, for example no app able to view the URI, is logged rather than thrown.
     */
    private fun openBrowser(link: String) {
        try {
            val mIntent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            mIntent.addCategory(Intent.CATEGORY_BROWSABLE)

            // Clearing the package leaves the choice of handler open to any app that accepts a
            // browsable VIEW intent.
            mIntent.setPackage(null)
            requireContext().startActivity(mIntent)
        } catch (exception: Exception) {
            AppLogger.printStackTraceE(exception)
        }
    }
    private fun processItemClick(item: JniChatItem) {
        // A plain click only reaches the view model in Selected state. In Base and ReadOnly it
        // does nothing.
        when (viewModel.viewState.value) {
            ViewState.Base, ViewState.ReadOnly -> {
            }

            ViewState.Selected -> {
                viewModel.itemClick(item)
            }

            else -> {}
        }
    }

    /**
     * A long click always reaches the view model, whatever the view state.
     */
    private fun processItemLongClick(item: JniChatItem) {
        viewModel.itemClick(item)
    }

    /**
     * The dialog shows the link after LinkValidator.clearLink, but the confirm button opens the
     * original link string.
     */
    private fun showOpenLinkDialog(link: String) {
        TCAlertDialog().showAlertDialog(
            requireActivity(),
            R.string.following_link,
            LinkValidator().clearLink(link),
            R.string.follow,
            getPrimaryColor(),
            0,
            object : DialogCallback {
                override fun onComplete(pressedButtonName: String?, data: Any) {
                    openBrowser(link)
                }
            },
            R.string.cancel)
    }

    /**
     * Shows the send-media dialog for the current chat only when MediaForShareHolder has data to
     * share; otherwise it returns Unit.
     */
    internal fun showShareDialogIfNeed() =
        if (MediaForShareHolder.getInstance().hasDataToShare()) ChatDialogs.showSendMediaDialog(
            requireActivity(),
            viewModel.chatId.value,
            null
        ) else Unit

    internal fun updateViewState(viewState: ViewState) = binding.chatBottomToolbar.updateViewState(
        viewState
    )

    internal fun updateTitle(title: String) {
        binding.chatToolbarTitle.text = title
    }

    fun clearIsMessageFocused(){
        tvChatItemsAdapter?.clearLinkFocus()
    }
    /**
     * Reports the adapter's canFocusLinks, or false before the adapter exists.
     */
    fun getIsMessageFocused() : Boolean{
        tvChatItemsAdapter?.let {
            return it.canFocusLinks
        }
        return false
    }

    /**
     * When focus arrives from the chat cards, which shows as a non-empty focused card id, it tells
     * the adapter and clears the id so the hand-off is handled only once.
     */
    override fun onChatFocusChange() {
        if(ChatItemSelected.getFocusedChatCardId().isNotEmpty()){
            tvChatItemsAdapter?.setSwitchFromChatCards(true)
            ChatItemSelected.setFocusedChatCardId("")
        }
    }
}
