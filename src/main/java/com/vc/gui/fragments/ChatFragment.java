/*
 * Runs a chat screen: a reversed message list, a header with the title, avatar and status, search
 * and multi-select bars, and a bottom composer bar. The ChatVM built in onViewCreatedImpl exposes
 * LiveData for the view mode, title, chat id, participants, avatar, close flag, search result and
 * selection. initValues observes these and turns them into UI updates, and setupViewMode switches
 * which header bar is visible. Selected messages and the reply, edit or forward mode are kept in
 * the ChatItemsHolder singleton, alongside the view model's selection list, and the bottom toolbar
 * reads them from there. App-wide events arrive through EventBus on the main thread. A ChatPage
 * has to be set with setChatPage, or restored from saved state, before onCreateImpl runs.
 */
package com.vc.gui.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vc.data.MediaForShareHolder;
import com.vc.data.chat.ChatPage;
import com.vc.data.chat.Files.ChatFileManager;
import com.vc.data.chat.Files.TCFileEntry;
import com.vc.data.chat.VisibleChatsHolder;
import com.vc.data.contacts.FullStatus;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerStatusHelper;
import com.vc.data.enums.CallTypePolicy;
import com.vc.data.enums.ConferenceType;
import com.vc.data.enums.JniConferenceType;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.activities.Chat;
import com.vc.gui.dialogs.ChatDialogs;
import com.vc.gui.dialogs.HangupDialogFragment;
import com.vc.gui.logic.AttachmentFragmentController;
import com.vc.gui.dialogs.menu.MenuBottomFragment;
import com.vc.gui.dialogs.menu.MenuDialogCallBack;
import com.vc.gui.dialogs.menu.MenuDialogConfiguration;
import com.vc.gui.dialogs.menu.SimpleMenuDialogListener;
import com.vc.gui.logic.ChatTxtSearchResult;
import com.vc.gui.logic.IChatView;
import com.vc.gui.logic.ItemSwipeHelper;
import com.vc.gui.logic.RecyclerViewLayoutController;
import com.vc.gui.logic.ShareHelper;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.gui.logic.adapters.ChatItemsListAdapter;
import com.vc.gui.logic.listview.ChatItemContentViewHolder;
import com.vc.gui.views.AvatarView;
import com.vc.gui.views.ChatBottomToolBar;
import com.vc.gui.views.CounterFab;
import com.vc.gui.views.StatusView;
import com.vc.gui.views.SwipeListener;
import com.vc.intent.CustomIntent;
import com.vc.intent.EventAttachButtonPressed;
import com.vc.events.EventCallRejected;
import com.vc.intent.EventChatDeleted;
import com.vc.intent.EventEndStatusUpdate;
import com.vc.intent.EventExtStatusUpdated;
import com.vc.intent.EventLogout;
import com.vc.events.EventMediaItemClick;
import com.vc.events.EventMediaUploadFinished;
import com.vc.events.EventPeerAdded;
import com.vc.intent.EventPeerRemoved;
import com.vc.intent.EventRequestPermission;
import com.vc.intent.EventShowForwardFragment;
import com.vc.intent.EventShowProfile;
import com.vc.intent.chat.EventOnChatHistoryCleared;
import com.vc.intent.chat.EventOnChatInitialized;
import com.vc.intent.chat.EventScrollToFirstItem;
import com.vc.interfaces.INotificationsStorage;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.ChatPermissionHelper;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.jnilib.chat.JniChatTypes;
import com.vc.model.ActivitySwitcher;
import com.vc.model.ChatItemsHolder;
import com.vc.model.Participant;
import com.vc.model.VCEngine;
import com.vc.utils.ChatUtils;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.FileDownloader;
import com.vc.utils.FileManager;
import com.vc.utils.LibUtils;
import com.vc.utils.SoftKeyboardUtils;
import com.vc.utils.chat.MessageSender;
import com.vc.utils.convertvalues.DateTimeHelper;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;
import com.prilavel.videochat.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

/**
 * Implements the adapter's click, long-click and reply callbacks, the selection-count listener,
 * the menu-dialog callback and IChatView, so list items, menus and the selection holder all call
 * straight back into this fragment.
 */
public class ChatFragment extends CtlAppStateFragment
        implements
        View.OnClickListener,
        ChatMsgNavigationFragment.INavigationListener,
        ThemeChangeListener,
        MenuDialogCallBack,
        ChatItemContentViewHolder.ItemClickListener,
        ChatItemContentViewHolder.ItemLongClickListener,
        ChatItemsHolder.ItemsCountChangeListener,
        ChatItemContentViewHolder.ReplyClickListener,
        IChatView {

    private final String TAG = ChatFragment.class.getSimpleName();
    /**
     * Bundle key for the ChatPage that onSaveInstanceState writes and that onCreateImpl and
     * onViewStateRestored read back.
     */
    private final String CHAT_PAGE_ARG = "chat_page_arg";

    /**
     * Preferred call type string, read from preferences once in onCreateImpl.
     */
    private String callType;
    /**
     * True when the preferred call type is the AUDIO or ASK_MODE policy. It picks the toolbar call
     * button icon, and the overflow menu call item offers the other kind of call.
     */
    private boolean isAudioCallPreferred;

    /**
     * A Handler built with no arguments is bound to the looper of the thread that creates it;
     * onCreateImpl creates it there. It runs the delayed keyboard show and the progress-bar
     * updates.
     */
    private Handler mHandler;
    /**
     * Kept apart from mHandler because setDate calls removeCallbacksAndMessages(null) on it, which
     * must cancel only pending date-fade tasks.
     */
    private Handler hideDateHandler;

    //region UI
    protected View mView;
    private Toolbar mToolbar;
    private ImageButton btnCall;
    private ImageButton btnAdd;
    private AvatarView ivAvatar;
    private StatusView ivStatusView;
    private ImageView ivBlockStatus;
    private TextView tvTitle;
    private TextView tvSubTitle;
    private RecyclerView mChatItemRecyclerView;
    private ProgressBar progressBar;
    private ProgressBar loadingProgressBar;
    /**
     * Unread counter button over the list. A tap scrolls to the next unread item and a long press
     * jumps to the first item.
     */
    private CounterFab counterFab;
    private ImageView btnSelectedCopy;
    private ImageView btnSelectedForward;
    private ImageView btnSelectedDel;
    private ImageView btnSelectedReply;
    private TextView tvSelectedCount;
    /**
     * Swipe gesture helper on the list, switched on or off by setupChatItemSwipeEnable for each
     * view mode.
     */
    private ItemSwipeHelper itemSwipeHelper;
    private LinearLayout swipeLayout;
    private ChatBottomToolBar mChatBottomToolBar;

    //Part with Toolbars
    private View searchToolBarView;
    private EditText etSearch;
    private ImageView btnSearchTextClear;

    /**
     * baseToolBarView, selectToolBarView and searchToolBarView are the three header containers;
     * setupViewMode shows exactly one of them for each mode.
     */
    private View baseToolBarView;
    private View selectToolBarView;

    //Part with sticky time
    private View dateView;
    private TextView tvDate;
    //endregion UI

    private ChatItemsListAdapter chatItemsAdapter;
    /**
     * Built in onViewCreatedImpl from the list and bottom toolbar; used to jump the list back to
     * its first position.
     */
    private RecyclerViewLayoutController recyclerLayoutController;
    /**
     * Identity of the chat to open. It seeds ChatVM and hideNotification, while the live chat id,
     * title and participants come from the view model afterwards.
     */
    private ChatPage mChatPage;

    private PreferencesManager pm;

    //Events
    private LiveData<ViewMode> mViewMode;
    private LiveData<HashSet<String>> participants;
    private LiveData<String> mChatId;
    /**
     * Created on the first attach-button event and reused after that.
     */
    private AttachmentFragmentController attachmentController;
    private LiveData<String> mTitle;
    private LiveData<Object> mAvatarObj;
    private LiveData<Boolean> mNeedClose;
    private LiveData<Boolean> isLoading;

    private LiveData<ChatTxtSearchResult> foundTxtResult;

    /**
     * The view model's selection list, which is not observed. It is changed in place here, in step
     * with ChatItemsHolder, and read back by setSelectedMode on resume.
     */
    private LiveData<ArrayList<JniChatItem>> selectedChatContent;

    /**
     * Group avatar size in pixels, computed in updateAvatar each time it runs.
     */
    private int mDefaultImgSize;
    private ChatVM mChatVM;


    /**
     * Prepares preferences and both handlers, resolves the ChatPage and reads the call preference.
     * No view or view model exists yet at this point.
     */
    @Override
    public void onCreateImpl(Bundle savedInstanceState) {
        super.onCreateImpl(savedInstanceState);
        pm = new PreferencesManager(VCEngine.appInfo().getAppCtx());
        mHandler = new Handler();
        hideDateHandler = new Handler();

        new ViewModelProvider(this);

        // A chat page has to be supplied through setChatPage before creation or come from saved
        // state; without it the host activity is finished, because later steps build the view
        // model from mChatPage.
        if (mChatPage == null && savedInstanceState != null) {
            // Taken only when setChatPage did not supply a page, so an explicitly set page wins
            // over saved state.
            mChatPage = savedInstanceState.getParcelable(CHAT_PAGE_ARG);
        }
        if (mChatPage == null) {
            getActivity().finish();
        }

        callType = pm.getPreferredCallType();
        // For example, a stored value equal to AUDIO's string or ASK_MODE's string gives true, and
        // any other value gives false, so the toolbar shows the phone icon only in the first case.
        isAudioCallPreferred = callType.equals(CallTypePolicy.AUDIO.toString()) ||
                callType.equals(CallTypePolicy.ASK_MODE.toString());
    }

    /**
     * newInstance takes no arguments, so a new fragment gets its chat only through this call,
     * which has to happen before the fragment is created.
     */
    public void setChatPage(ChatPage chatPage) {
        this.mChatPage = chatPage;
    }

    /**
     * Hands an empty CreationExtras to view model factories instead of the fragment's default
     * extras.
     */
    @NonNull
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public String getChatId() {
        // Returns the view model's current chat id, which can be empty until it is resolved;
        // setChatId reacts once it changes.
        return mChatId.getValue();
    }

    @Override
    public boolean isGroup() {
        return mChatVM.isGroup();
    }

    @Override
    public View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat, container, false);
    }

    /**
     * The order matters: the adapter must exist before initUI attaches it to the RecyclerView, and
     * the layout controller needs the list and bottom toolbar found by initUI.
     */
    @Override
    protected void onViewCreatedImpl(View view, Bundle savedInstanceState) {
        super.onViewCreatedImpl(view, savedInstanceState);
        // Passes this fragment as the adapter's listener in all three callback slots.
        chatItemsAdapter = new ChatItemsListAdapter(this, this, this);
        mView = view;

        initUI(view);
        chatItemsAdapter.setRecyclerView(mChatItemRecyclerView);
        recyclerLayoutController = new RecyclerViewLayoutController(mChatItemRecyclerView, mChatBottomToolBar);
        // Registers this fragment on EventBus and starts the adapter's subscriptions. onResumeImpl
        // calls it again, and the isRegistered guard keeps that second call from registering the
        // fragment twice.
        subscribeToEvents();


        // The view model is created after subscribeToEvents and initUI, so the bottom toolbar
        // listener is set again once it exists.
        mChatVM = new ChatVM(mChatPage);
        mChatBottomToolBar.setBottomToolBarListener(mChatVM);
        // initValues needs mChatVM and fills the LiveData fields that every later step reads.
        initValues();

        // Must follow initValues, because it reads the chat id, title and participants values.
        initChatDialog();
    }

    /**
     * When another app has shared media into this app, asks whether to send it to this chat.
     * ACTION_SEND uses the single prepared entry and shows a count of 1. ACTION_SEND_MULTIPLE uses
     * the list and its size. Confirming sends every entry and clears the share holder, and
     * declining deletes the prepared files and clears it too. The local ChatPage is only used to
     * choose how the dialog title is looked up.
     */
    private void initChatDialog() {
        if (!MediaForShareHolder.getInstance().hasDataToShare()) return;

        ChatPage chatPage;
        if (mChatVM.isGroup()) {
            // The participants LiveData holds a HashSet, so it is copied into the ArrayList that
            // the group ChatPage constructor takes.
            chatPage = new ChatPage(mChatId.getValue(), mTitle.getValue(), new ArrayList<>(participants.getValue()));
        } else {
            chatPage = new ChatPage(getP2pParticipant(), mChatId.getValue());
        }

        Intent intent = MediaForShareHolder.getInstance().getIntent();
        String type = intent.getType();
        String action = intent.getAction();

        String chatTitle;
        if (chatPage.isGroup) {
            chatTitle = ChatManagerHelper.getGroupChatTitle(mChatId.getValue());
        } else {
            String neededPeerId = ChatManagerHelper.getPeerIdByChatId(mChatId.getValue());
            chatTitle = LibUtils.getInstance().getDisplayName(neededPeerId);
        }

        // Both the intent action and MIME type must be present, and only the two send actions are
        // handled; in every other case no dialog appears and the pending share stays in
        // MediaForShareHolder.
        if (action != null && type != null) {
            if (action.equals(Intent.ACTION_SEND)) {
                new ChatDialogs().alertSendMedia(
                        getActivity(),
                        chatTitle,
                        String.valueOf(1),
                        new ChatDialogs.OnClickListener() {
                            @Override
                            public void onPositiveClick(boolean checkBoxValue) {
                                TCFileEntry tcFileEntry = MediaForShareHolder.getInstance().getTcFileEntry();
                                sendTCFileEntry(tcFileEntry);
                                MediaForShareHolder.getInstance().clear();
                            }

                            @Override
                            public void onNegativeBntClick() {
                                FileManager.getINSTANCE()
                                        .deleteFile(MediaForShareHolder.getInstance().getTcFileEntry().path);
                                MediaForShareHolder.getInstance().clear();

                            }
                        }
                );
            } else if (action.equals(Intent.ACTION_SEND_MULTIPLE)) {
                // Read once into a local so that both dialog callbacks act on the same list of
                // entries.
                List<TCFileEntry> tcFileEntries = MediaForShareHolder.getInstance().getTcFileEntries();
                int count = tcFileEntries.size();
                new ChatDialogs().alertSendMedia(
                        getActivity(),
                        chatTitle,
                        String.valueOf(count),
                        new ChatDialogs.OnClickListener() {
                            @Override
                            public void onPositiveClick(boolean checkBoxValue) {
                                for (TCFileEntry tcFileEntry : tcFileEntries) {
                                    sendTCFileEntry(tcFileEntry);
                                }
                                MediaForShareHolder.getInstance().clear();
                            }

                            @Override
                            public void onNegativeBntClick() {
                                // Declining removes every prepared copy; with three shared files
                                // that is three deleteFile calls followed by one clear.
                                for (TCFileEntry tcFileEntry : tcFileEntries) {
                                    FileManager.getINSTANCE().deleteFile(tcFileEntry.path);
                                }
                                MediaForShareHolder.getInstance().clear();
                            }
                        });
            }
        }
    }

    /**
     * Sends one shared file into the current chat with no comment.
     */
    private void sendTCFileEntry(TCFileEntry tcFileEntry) {
        MessageSender.INSTANCE.sendFile(
                mChatId.getValue(),
                tcFileEntry,
                ""
        );
    }

    /**
     * Binds each view model stream to a UI handler. Observers use the fragment itself as lifecycle
     * owner, so updates are delivered only while it is at least started. selectedChatContent is
     * cached here but not observed.
     */
    private void initValues() {
        mViewMode = mChatVM.getViewMode();
        mViewMode.observe(this, this::setupViewMode);
        mTitle = mChatVM.getChatTitle();
        mTitle.observe(this, this::setTitle);
        mChatId = mChatVM.getChatId();
        mChatId.observe(this, this::setChatId);
        participants = mChatVM.getParticipant();
        participants.observe(this, this::onParticipantsListUpdates);
        mAvatarObj = mChatVM.getAvatarObj();
        // The emitted value is ignored; updateAvatar recomputes everything from the current chat
        // id, title and peer.
        mAvatarObj.observe(this, obj -> updateAvatar());
        mNeedClose = mChatVM.getCloseViewObj();
        mNeedClose.observe(this, this::closeChatView);
        foundTxtResult = mChatVM.getSearchResult();
        // Each search result goes both to the adapter and to the bottom toolbar; the toolbar is
        // null-checked before use.
        foundTxtResult.observe(this, result -> {
            chatItemsAdapter.setFoundResult(result);
            if (mChatBottomToolBar != null) {
                mChatBottomToolBar.setFoundResult(result);
            }
        });
        selectedChatContent = mChatVM.getSelectedChatContent();
    }

    /**
     * The participant set decides who the one-to-one peer is. Any change therefore rebinds the
     * call and add-contact buttons and refreshes the avatar and title, then shows the participant
     * count for groups or the peer's status line otherwise.
     */
    public void onParticipantsListUpdates(HashSet<String> participantsSet) {
        configureToolBar();
        updateAvatar();
        setTitle(mTitle.getValue());
        if (isGroup()) {
            setParticipantsCount();
        } else {
            setStatusTxt();
        }
    }

    /**
     * initToolbar and initBottomToolbar run before initRecyclerView, because the list's focus
     * listener and ItemSwipeHelper both use mChatBottomToolBar.
     */
    private void initUI(View view) {
        progressBar = view.findViewById(R.id.chat_progress);
        loadingProgressBar = view.findViewById(R.id.progress_bar);
        initToolbar(view);
        initBottomToolbar(view);
        initRecyclerView(view);
        swipeLayout = view.findViewById(R.id.chat_layout_to_swipe);
        SwipeListener.onSwipe(getActivity(), swipeLayout);
        counterFab = view.findViewById(R.id.counter_fab);
        counterFab.setOnClickListener(v -> {
            // Resets the list to its first position before the adapter looks for the next unread
            // item.
            recyclerLayoutController.setFirstPosition();
            chatItemsAdapter.scrollToNextUnreadItem();
        });
        counterFab.setOnLongClickListener(v -> {
            chatItemsAdapter.scrollToFirst();
            // Returning true consumes the long-press, so no click follows it.
            return true;
        });
        dateView = view.findViewById(R.id.chat_items_date);
        tvDate = view.findViewById(R.id.tv_item_date);
    }

    /**
     * Installs the toolbar as the support action bar, inflates the custom title and button layout
     * into it, and wires navigation, search and multi-select controls.
     */
    private void initToolbar(View view) {
        mToolbar = view.findViewById(R.id.chat_main_toolbar);
        setPopupMenuTheme();
        // Must come before getSupportActionBar below, which would otherwise return no action bar
        // and make requireNonNull throw.
        getOwnerActivity().setSupportActionBar(mToolbar);
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // Inflated with a null root and then added to the toolbar, so it takes the toolbar's
        // default child layout params.
        View customToolbar = layoutInflater.inflate(R.layout.chat_action_bar_custom_view, null);
        mToolbar.addView(customToolbar);

        mToolbar.setOverflowIcon(
                AppCompatResources.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.ic_chat_more)
        );

        btnAdd = customToolbar.findViewById(R.id.btn_chat_add);
        btnCall = customToolbar.findViewById(R.id.btn_chat_call);

        // The phone icon marks an audio-first call button; otherwise the camera icon is shown.
        btnCall.setImageResource(isAudioCallPreferred
                ? R.drawable.ic_chat_phone_white : R.drawable.ic_camera_icon);

        ActionBar actionBar = getOwnerActivity().getSupportActionBar();
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);

        // Back or close behaves per mode. In Selected it drops the selection and returns to Base.
        // In Base or ReadOnly it clears any pending share and leaves the screen. In any other mode
        // (Search or Loading) it clears the query and returns to Base or ReadOnly, depending on
        // write permission, and its early return hides the keyboard only once.
        mToolbar.setNavigationOnClickListener(
                navView -> {
                    ViewMode mode = mViewMode.getValue();
                    if (mode == ViewMode.Selected) {
                        etSearch.setText("");
                        selectedChatContent.getValue().clear();
                        ChatItemsHolder.getInstance().clear();
                        mChatVM.setupViewMode(ViewMode.Base);
                    } else if (mode == ViewMode.Base || mode == ViewMode.ReadOnly) {
                        MediaForShareHolder.getInstance().clear();
                        if (getActivity() != null) {
                            getActivity().finish();
                            getActivity().onBackPressed();
                        }
                    } else {
                        etSearch.setText("");
                        boolean allowSendMessage = ChatManagerHelper.canWriteToChat(mChatId.getValue(), mChatVM.isGroup());
                        // A chat the user may not write to goes back to ReadOnly instead of Base,
                        // so the composer stays hidden.
                        ViewMode viewMode = allowSendMessage ? ViewMode.Base : ViewMode.ReadOnly;
                        mChatVM.setupViewMode(viewMode);
                        chatItemsAdapter.chatIsSearch = false;
                        SoftKeyboardUtils.hideSoftKeyboard(etSearch);
                        return;
                    }
                    SoftKeyboardUtils.hideSoftKeyboard(etSearch);
                }
        );

        baseToolBarView = view.findViewById(R.id.base_view_container);
        // Tapping the title block opens chat info for a group, or the peer's profile for a
        // one-to-one chat.
        baseToolBarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mChatVM.isGroup()) {
                    showChatInfo();
                } else {
                    ContactActions.showProfile(getActivity(), getP2pParticipant());
                }
            }
        });
        ivAvatar = view.findViewById(R.id.avatar_chat_toolbar);
        ivStatusView = view.findViewById(R.id.iv_status_view);
        ivBlockStatus = view.findViewById(R.id.iv_avatar_right_corner);
        tvTitle = view.findViewById(R.id.tv_title_chat_toobar);
        tvSubTitle = view.findViewById(R.id.tv_subtitle_chat_toolbar);
        // Needed so the host calls onCreateOptionsMenu and onPrepareOptionsMenu for this fragment;
        // setupViewMode later switches it per mode.
        setHasOptionsMenu(true);

        searchToolBarView = view.findViewById(R.id.search_view_container);
        btnSearchTextClear = view.findViewById(R.id.btnClear);
        btnSearchTextClear.setOnClickListener(clearView -> {
            etSearch.setText("");
        });

        etSearch = view.findViewById(R.id.search_edit_text);

        // Live search over the messages currently loaded in the adapter.
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // Text changes outside Search mode, such as the setText("") made when leaving
                // Selected mode, do nothing.
                if (mViewMode.getValue() != ViewMode.Search) return;
                if (chatItemsAdapter != null) {
                    chatItemsAdapter.clearMsgSelection(true);
                }
                if (mChatVM != null) {
                    // Each keystroke clears the previous result and then searches again with the
                    // whole text. For example, typing "h" then "hi" runs two searches, and the
                    // second replaces the first. Empty text only hides the clear button.
                    mChatVM.clearSearchResult();

                    if (sequence.toString().isEmpty()) {
                        btnSearchTextClear.setVisibility(View.GONE);
                    } else {
                        btnSearchTextClear.setVisibility(View.VISIBLE);
                        mChatVM.startSearch(sequence.toString(), chatItemsAdapter.getChatItems());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The four multi-select buttons below all share onClick(View), which dispatches on the
        // view id.
        selectToolBarView = view.findViewById(R.id.multiselect_view_container);

        btnSelectedReply = view.findViewById(R.id.btn_selected_msg_reply);
        btnSelectedReply.setOnClickListener(this);

        btnSelectedCopy = view.findViewById(R.id.btn_selected_msg_copy);
        btnSelectedCopy.setOnClickListener(this);

        btnSelectedForward = view.findViewById(R.id.btn_selected_msg_forward);
        btnSelectedForward.setOnClickListener(this);

        btnSelectedDel = view.findViewById(R.id.btn_selected_msg_del);
        btnSelectedDel.setOnClickListener(this);

        tvSelectedCount = view.findViewById(R.id.tv_selected_msg_count);
    }

    private void initBottomToolbar(View view) {
        mChatBottomToolBar = view.findViewById(R.id.chat_bottom_toolbar);
        // Runs inside initUI, before mChatVM is assigned in onViewCreatedImpl, so the listener
        // passed here is whatever mChatVM holds at that moment; onViewCreatedImpl sets it again
        // once the view model exists.
        mChatBottomToolBar.setBottomToolBarListener(mChatVM);
        mChatBottomToolBar.setFragment(this);
    }

    /**
     * With reverse layout, adapter position 0 is drawn at the bottom edge. stackFromEnd keeps a
     * short list anchored to that edge as well.
     */
    private void initRecyclerView(View view) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setStackFromEnd(true);
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        mChatItemRecyclerView = view.findViewById(R.id.rv_chat_msg);
        mChatItemRecyclerView.setLayoutManager(linearLayoutManager);
        mChatItemRecyclerView.setAdapter(chatItemsAdapter);
        chatItemsAdapter.setChatView(this);
        // When the list takes focus, the composer's attachment panel is closed.
        mChatItemRecyclerView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mChatBottomToolBar.closeAttachPanel();
            }
        });
        itemSwipeHelper = new ItemSwipeHelper(mChatItemRecyclerView, mChatBottomToolBar, chatItemsAdapter);
    }

    /**
     * Keeps the floating day label in step with scrolling. The first call only records the time
     * and sets the text, without showing the view. Later calls make it fully opaque, change the
     * text only when the new time falls on a different day, and restart a one-second timer before
     * the fade. For example, scrolling within one day keeps the label and restarts the timer,
     * while crossing into the previous day also swaps the text.
     */
    @Override
    public void setDate(long time) {
        if (mTime == 0L) {
            mTime = time;
            tvDate.setText(ChatUtils.makeDayDividerTxt(mTime));
            return;
        }
        dateView.setVisibility(View.VISIBLE);
        dateView.setAlpha(1f);

        if (DateTimeHelper.itDifferentDays(mTime, time)) {
            mTime = time;
            tvDate.setText(ChatUtils.makeDayDividerTxt(mTime));
        }

        // cancel any pending hide so the date stays visible while scrolling
        hideDateHandler.removeCallbacksAndMessages(null);
        hideDateHandler.postDelayed(new HideDateRunnable(dateView), 1000);
    }

    /**
     * Zero means no item date has been seen yet, which setDate treats as its first call.
     */
    private long mTime = 0L;

    /**
     * Starts loading the chat on every start, and registers its id as visible until onStopImpl
     * removes it.
     */
    @Override
    protected void onStartImpl() {
        super.onStartImpl();
        mChatVM.initChat();
        // The id may still be empty here; setChatId registers it again once a non-empty id
        // arrives.
        VisibleChatsHolder.getInstance().addChatId(getChatId());
        showForwardViewIfNeed();
    }

    /**
     * A forward prepared earlier survives into this start only when ChatItemsHolder is in Forward
     * mode and still holds items. Otherwise any leftover selection or message mode in the shared
     * holder is cleared.
     */
    private void showForwardViewIfNeed() {
        if (ChatItemsHolder.getInstance().getMessageMode() == JniChatTypes.MessageMode.Forward
                && !ChatItemsHolder.getInstance().getSelectedItems().isEmpty()) {
            mChatBottomToolBar.showForwardView();
        } else {
            ChatItemsHolder.getInstance().clear();
        }
    }

    @Override
    public void onStopImpl() {
        VisibleChatsHolder.getInstance().removeChatId();
        super.onStopImpl();
    }

    /**
     * Runs again on every resume. It re-registers for events (the call is guarded against
     * duplicates), reapplies the theme and permission-based buttons, and rebuilds any selection
     * the view model still holds.
     */
    @Override
    public void onResumeImpl() {
        super.onResumeImpl();
        subscribeToEvents();
        setTheme();
        updateToolbar();
        setSelectedMode();
    }

    @Override
    protected void onPauseImpl() {
        super.onPauseImpl();
        // Hides the soft keyboard before the screen goes into the background.
        SoftKeyboardUtils.hideSoftKeyboard(getView());
    }


    /**
     * Releases view-bound resources in reverse of setup: it detaches the adapter from the list,
     * lets the composer clean up and unsubscribes. It also cancels all FileDownloader tasks and
     * clears the shared ChatFileManager instance.
     */
    @Override
    protected void onDestroyViewImpl() {
        chatItemsAdapter.removeRecyclerView();
        mChatBottomToolBar.onDestroyView();
        unSubscribeToEvents();
        FileDownloader.getINSTANCE().removeAllTask();
        ChatFileManager.getInstance().clear();
        super.onDestroyViewImpl();
    }

    /**
     * Saves a ChatPage rebuilt from the current LiveData values instead of the original mChatPage,
     * so a chat id, title or participant set resolved after opening is what gets restored.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        AppLogger.i(TAG, "onSaveInstanceState " + mChatPage.toString());
        outState.putParcelable(CHAT_PAGE_ARG,
                isGroup()
                        ? new ChatPage(mChatId.getValue(), mTitle.getValue(), (ArrayList<String>) getParticipants())
                        : new ChatPage(getP2pParticipant(), mChatId.getValue())
        );

        super.onSaveInstanceState(outState);
    }

    /**
     * An existing page is kept. Otherwise it is read from the restored bundle, and with neither
     * the address book is opened.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (mChatPage != null) {
            AppLogger.i(TAG, "onViewStateRestored chat page exists, continue");
        } else if (savedInstanceState != null) {
            mChatPage = savedInstanceState.getParcelable(CHAT_PAGE_ARG);
        } else {
            AppLogger.i(TAG, "onViewStateRestored chat page is null, finish");
            openAddressBook();
        }
    }

    /**
     * Reacts to the view model's close flag; a true value is handled like the back button, and
     * false does nothing.
     */
    private void closeChatView(boolean needClose) {
        if (needClose) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
    }

    /**
     * Reports the end of a media save with a toast. On success it picks the downloads or gallery
     * wording by comparing the target directory's ordinal with DOWNLOADS, then appends the file
     * name; for example, saving "a.pdf" to DOWNLOADS shows the downloads text followed by "
     * a.pdf". On failure it shows the failed-to-save text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMediaUploadFinished eventMediaUpload) {
        StringBuilder msg = new StringBuilder();
        if (eventMediaUpload.success) {
            if (eventMediaUpload.directory.ordinal() == FileManager.Directory.DOWNLOADS.ordinal()) {
                msg.append(getResources().getString(R.string.chat_action_save_to_downloads_done_str));
            } else {
                msg.append(getResources().getString(R.string.chat_action_save_to_gallery_done_str));
            }
            msg.append(" ").append(eventMediaUpload.fileName);
            Toast.makeText(getContext(), msg.toString(), Toast.LENGTH_SHORT).show();
        } else {
            msg.append(getResources().getString(R.string.failed_to_save));
            Toast.makeText(getContext(), msg.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles only a one-to-one chat whose peer appears in the status result map. It refreshes the
     * status and add-contact button, then removes the event from EventBus's sticky cache. Results
     * for other peers stay sticky.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventEndStatusUpdate event) {
        String peerId = getP2pParticipant();
        if (!mChatVM.isGroup() && event.getResult().containsKey(peerId)) {
            updatePeerStatus();
            updateAddContactBtnVisible();
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventPeerRemoved event) {
        updateAddContactBtnVisible();
        updatePeerStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventPeerAdded event) {
        updateAddContactBtnVisible();
        updatePeerStatus();
    }

    /**
     * Extended status changes for other peers are ignored. For this peer the status is refreshed
     * through updatePeerStatusInfoIfNeed before the icon and text are redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventExtStatusUpdated event) {
        if (!mChatVM.isGroup()) {
            String peerId = getP2pParticipant();
            if (!event.getUpdatedPeer().getId().equals(peerId)) return;
            int peerStatusNumber = MyProfile.getContacts().updatePeerStatusInfoIfNeed(peerId).getPeerStatus().toInt();
            boolean isPeerInAb = MyProfile.getContacts().isInAb(peerId);
            setStatusImg(peerStatusNumber, isPeerInAb);
            setStatusTxt();
        }
    }

    /**
     * Once the chat has loaded, the avatar is refreshed, any saved draft is put back into the
     * composer, and this chat's notification is removed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventOnChatInitialized event) {
        AppLogger.i(TAG, "EventOnChatInitialized");
        updateAvatar();
        mChatBottomToolBar.setDraft();
        hideNotification();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventScrollToFirstItem event) {
        // Returns the list to its first position when another component asks for it.
        recyclerLayoutController.setFirstPosition();
    }

    /**
     * On logout, shows the hang-up dialog if needed, refreshes the header and forces Base mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventLogout event) {
        closeConference();
        updateAvatar();
        setTitle(mTitle.getValue());
        mChatVM.setupViewMode(ViewMode.Base);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCallRejected event) {
        updateAvatar();
        setTitle(mTitle.getValue());
        mChatVM.setupViewMode(ViewMode.Base);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventShowProfile event) {
        ContactActions.showProfile(getActivity(), event.peerId);
    }

    /**
     * Opens the attachment picker for the current chat, first asking for storage permission if the
     * host is the Chat activity and lacks it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventAttachButtonPressed event) {
        // The controller prevents stacking a second attachment sheet.
        if (attachmentController == null) attachmentController = new AttachmentFragmentController(getChildFragmentManager());
        requestPermissionIfNeed();
        attachmentController.setChatId(getChatId());
        attachmentController.showAttachment("");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventRequestPermission event) {
        requestPermissionIfNeed();
    }

    /**
     * Opens the media viewer for a tapped image or video in this chat's list. The tapped item is
     * looked up by adapter position, then its id is searched for in the adapter's media-only list.
     * For example, tapping the item with id "b" when the media list is [a, b, c] stops the loop at
     * index 1 with chatItemId "b". An id that is not found leaves an empty string, and then no
     * viewer opens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMediaItemClick event) {
        // Media taps that do not come from a chat item belong to other screens.
        if (!event.isChatItem) return;
        JniChatItem item = (JniChatItem) chatItemsAdapter.getChatItems().get(event.defPosition);
        ArrayList<JniChatItem> mediaChatItems = chatItemsAdapter.getMediaChatItems();
        String chatItemId = "";
        for (int i = 0; i < mediaChatItems.size(); i++) {
            chatItemId = mediaChatItems.get(i).id;
            if (chatItemId.equals(item.id)) {
                break;
            }
            chatItemId = "";
        }
        if (!chatItemId.isEmpty()) {
            ChatItemDetailsFragment.newInstance(
                            mediaChatItems,
                            chatItemId)
                    .show(getChildFragmentManager(), ChatItemDetailsFragment.class.getSimpleName());
        }
    }

    /**
     * Adjusts menu items on each prepare. One-to-one chats get delete, info, search and a call
     * item that offers the non-preferred call type. Groups get clear history, plus
     * leave-and-delete when writable, and conference controls while a conference is active. Both
     * end with search shown and notifications hidden. menu_chat_info is looked up twice, as
     * chatInfoItem and contactInfo, and both refer to the same item.
     */
    @Override
    @SuppressLint("RestrictedApi")
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        MenuItem endConf = menu.findItem(R.id.menu_end_conference);
        MenuItem stopCall = menu.findItem(R.id.menu_leave_conference);
        MenuItem chatInfoItem = menu.findItem(R.id.menu_chat_info);

        // When the chat manager state is not 2, group chats lose the info item.
        if (JniChatManager.getChatState() != 2) {
            if (mChatVM.isGroup()) {
                chatInfoItem.setVisible(false);
            }
        }

        if (!isGroup()) {
            chatInfoItem.setTitle(R.string.chat_toolbar_option_menu_user_info);
        }

        MenuItem search = menu.findItem(R.id.menu_chat_search);
        MenuItem clearHistory = menu.findItem(R.id.menu_chat_clear_history);
        MenuItem leaveAndDelete = menu.findItem(R.id.menu_chat_leave_and_delete);
        MenuItem deleteChat = menu.findItem(R.id.menu_chat_delete);
        MenuItem notifications = menu.findItem(R.id.menu_chat_notifications);
        MenuItem blockUser = menu.findItem(R.id.menu_profile_block_user);
        MenuItem unblockUser = menu.findItem(R.id.menu_profile_unblock_user);
        MenuItem call = menu.findItem(R.id.menu_call);
        MenuItem contactInfo = menu.findItem(R.id.menu_chat_info);

        if (!mChatVM.isGroup()) {
            String peer = getP2pParticipant();

            deleteChat.setVisible(true);
            chatInfoItem.setVisible(true);

            blockUser.setVisible(false);
            unblockUser.setVisible(false);

            // The mute item's title follows the chat's current notification-block state.
            if (getNotificationsStorage().isChatNotifyBlocked(mChatId.getValue())) {
                notifications.setTitle(R.string.unmute_notifications);
            } else {
                notifications.setTitle(R.string.mute_notifications);
            }
            search.setVisible(true);
            endConf.setVisible(false);
            stopCall.setVisible(false);

            // For example, with audio preferred the toolbar button places audio calls, so this
            // item is labelled as a video call with a camera icon.
            call.setTitle(isAudioCallPreferred
                    ? getString(R.string.item_video_call)
                    : getString(R.string.item_audio_call)
            );

            call.setIcon(isAudioCallPreferred
                    ? R.drawable.ic_camera_outline
                    : R.drawable.ic_call_outline);

            contactInfo.setTitle(R.string.arr_contact_list_click_action_text_3);

            int color = getColorAttr(R.attr.primaryTextColor);
            // mutate() gives each icon its own drawable state, so tinting it does not recolor
            // other users of the same drawable resource.
            call.getIcon().mutate().setTint(color);
            contactInfo.getIcon().mutate().setTint(color);
            deleteChat.getIcon().mutate().setTint(color);
            int alpha = 140;
            // Drawable alpha runs from 0 to 255, so 140 dims the search icon to a little over half
            // opacity.
            search.getIcon().setAlpha(alpha);
            search.getIcon().mutate().setTint(color);

            // setOptionalIconsVisible is a restricted AppCompat API, which is why the method
            // suppresses RestrictedApi; it makes icons appear in the overflow list.
            if (menu instanceof MenuBuilder) {
                ((MenuBuilder) menu).setOptionalIconsVisible(true);
            }

            call.setOnMenuItemClickListener(item -> {
                // Passes the opposite of the flag that the toolbar call button passes, matching
                // the swapped label above.
                ContactActions.makeCall(requireContext(), peer, !isAudioCallPreferred, false);
                return true;
            });

            // While any conference is running, the call item is both disabled and hidden.
            boolean isEnable = !VCEngine.getManagers()
                    .getAppLogic().getConferenceManager()
                    .isConference();

            call.setEnabled(isEnable);
            call.setVisible(isEnable);

        } else {
            String chatId = mChatId.getValue();
            // Unlike the one-to-one branch, write permission here is checked with the group flag
            // derived from isP2PChat for the id.
            boolean allowSendMsg = ChatManagerHelper.canWriteToChat(chatId, !ChatManagerHelper.isP2PChat(chatId));
            leaveAndDelete.setVisible(allowSendMsg);
            // While the conference manager is not idle, leaving replaces leave-and-delete, and the
            // end-conference item appears only when the conference owner's id equals the user's
            // own id.
            if (!VCEngine.getManagers().getAppLogic().getConferenceManager().isIdle()) {
                stopCall.setVisible(true);
                leaveAndDelete.setVisible(false);

                if (LibUtils.getInstance().getConferenceOwner().equals(MyProfile.getMyId())) {
                    endConf.setVisible(true);
                } else {
                    endConf.setVisible(false);
                }

            } else {
                stopCall.setVisible(false);
                endConf.setVisible(false);
            }
            blockUser.setVisible(false);
            unblockUser.setVisible(false);
            clearHistory.setVisible(true);
        }
        search.setVisible(true);
        notifications.setVisible(false);

        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Removes this chat's pending notification, keyed by chat id for a group and by participant id
     * otherwise. Both values come from the ChatPage given at creation, not from the live LiveData.
     */
    public void hideNotification() {
        INotificationsStorage notificationsStorage =
                VCEngine.getManagers().getData().getNotificationsStorage();
        notificationsStorage.removeNotification(
                mChatPage.isGroup
                        ? mChatPage.getChatId()
                        : mChatPage.getParticipantId(),
                true);
    }

    /**
     * Asks for storage permission only when the host is the Chat activity and reports it missing;
     * other hosts are left alone.
     */
    private void requestPermissionIfNeed() {
        FragmentActivity activity = getActivity();
        if (activity instanceof Chat) {
            Chat chatActivity = (Chat) activity;
            if (!chatActivity.hasStoragePermissions()) {
                chatActivity.requestStoragePermissions();
            }
        }
    }

    /**
     * Shows an empty subtitle for zero participants, and otherwise the plural resource for the
     * count; three participants, for instance, select the quantity string for 3.
     */
    private void setParticipantsCount() {
        int participantsCount = participants.getValue().size();

        if (participantsCount == 0) {
            tvSubTitle.setText("");
        } else {
            String str = getResources().getQuantityString(R.plurals.participant, participantsCount, participantsCount);
            tvSubTitle.setText(str);
        }
    }

    /**
     * A status line with last-active time is shown only for a known peer id that is in the address
     * book; any other case shows the unknown-status text.
     */
    private void setStatusTxt() {
        String peerId = getP2pParticipant();

        if (!peerId.isEmpty() && MyProfile.getContacts().isInAb(peerId)) {
            tvSubTitle.setText(PeerStatusHelper.getPeerStatusDescActiveTime(peerId));
        } else {
            tvSubTitle.setText(getString(R.string.user_unknown_status));
        }
    }

    /**
     * A peer outside the address book always shows UNDEFINED, whatever status number is passed.
     */
    public void setStatusImg(int status, boolean isInAb) {
        ivStatusView.setStatus(isInAb ? FullStatus.CombinedStatus.FromInt(status) : FullStatus.CombinedStatus.UNDEFINED, getColorAttr(R.attr.primary_1));
    }

    /**
     * The window flag is needed for setStatusBarColor to take effect. The dark theme paints the
     * toolbar and status bar with the header background, and every other theme uses primary_1. The
     * list, composer and root view then take the chat background.
     */
    @Override
    public void setTheme() {
        ThemeChangeListener.super.setTheme();
        Window window = getOwnerActivity().getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        if (pm.getSavedTheme(true).equals("THEME_DARK")) {
            mToolbar.setBackgroundColor(getColorAttr(R.attr.background_header));
            window.setStatusBarColor(getColorAttr(R.attr.background_header));
        } else {
            mToolbar.setBackgroundColor(getColorAttr(R.attr.primary_1));
            window.setStatusBarColor(getColorAttr(R.attr.primary_1));
        }

        mChatItemRecyclerView.setBackgroundColor(getColorAttr(R.attr.background_chat));

        mChatBottomToolBar.setTheme();

        mView.setBackgroundColor(getColorAttr(R.attr.background_chat));
    }

    @Override
    public void moveToMsg(int position) {
        // Jumps without animation; the adapter calls it, for example, to reach a found or
        // replied-to message.
        mChatItemRecyclerView.scrollToPosition(position);
    }

    /**
     * A request to hide is overridden while unread items remain; for example, visible=false with 3
     * unread keeps the button shown.
     */
    @Override
    public void setVisibleFab(boolean visible) {
        if (counterFab != null) {
            if (!visible) {
                visible = chatItemsAdapter.getUnreadCount() > 0;
            }
            counterFab.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Resets the back-arrow icon and detaches the selection listener first, so only Selected mode
     * sets the close icon and receives selection-count callbacks. Swipe and the composer are set
     * for the mode, and Loading shows the spinner and hides the call button. The switch then picks
     * the header bar, options menu and cleanup for each mode.
     */
    public void setupViewMode(ViewMode mode) {
        mToolbar.setNavigationIcon(
                AppCompatResources.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.ic_arrow_back1)
        );
        ChatItemsHolder.getInstance().setListener(null);
        setupChatItemSwipeEnable(mode);
        mChatBottomToolBar.setupViewMode(mode);
        loadingProgressBar.setVisibility(mode == ViewMode.Loading ? View.VISIBLE : View.GONE);
        btnCall.setVisibility(mode == ViewMode.Loading ? View.GONE : View.VISIBLE);
        switch (mode) {
            case Loading: {
                baseToolBarView.setVisibility(View.VISIBLE);
                searchToolBarView.setVisibility(View.GONE);
                selectToolBarView.setVisibility(View.GONE);

                setHasOptionsMenu(false);

                break;
            }
            case ReadOnly: {
                baseToolBarView.setVisibility(View.VISIBLE);
                searchToolBarView.setVisibility(View.GONE);
                selectToolBarView.setVisibility(View.GONE);

                setHasOptionsMenu(true);
                break;
            }
            case Base: {
                baseToolBarView.setVisibility(View.VISIBLE);
                searchToolBarView.setVisibility(View.GONE);
                selectToolBarView.setVisibility(View.GONE);
                // Entering Base also refreshes the permission-based multi-select buttons and
                // clears any message selection and search result.
                updateToolbar();
                setHasOptionsMenu(true);
                chatItemsAdapter.clearMsgSelection(true);
                mChatVM.clearSearchResult();
                break;
            }
            case Search: {
                setHasOptionsMenu(false);

                baseToolBarView.setVisibility(View.GONE);
                selectToolBarView.setVisibility(View.GONE);
                searchToolBarView.setVisibility(View.VISIBLE);
                etSearch.requestFocus();
                // The keyboard is shown 100 ms after the focus request, posted on mHandler,
                // instead of in the same step.
                mHandler.postDelayed(
                        () -> {
                            SoftKeyboardUtils.showSoftKeyboard(etSearch);
                        }, 100);
                break;
            }
            case Selected: {
                baseToolBarView.setVisibility(View.GONE);
                searchToolBarView.setVisibility(View.GONE);
                selectToolBarView.setVisibility(View.VISIBLE);
                setHasOptionsMenu(false);
                mToolbar.setNavigationIcon(AppCompatResources.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.ic_close_24));
                // From here on, ChatItemsHolder reports count changes to onSelectedCountChange.
                ChatItemsHolder.getInstance().setListener(ChatFragment.this);
                mChatVM.clearSearchResult();
                break;
            }
        }
    }

    @Override
    public List<String> getParticipants() {
        // Returns a fresh ArrayList copy of the set, so callers may change or cast it without
        // touching the LiveData value.
        return new ArrayList<>(participants.getValue());
    }

    /**
     * Both screen-size methods report 0 while the fragment has no activity.
     */
    @Override
    public int getScreenHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (getActivity() != null) {
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.heightPixels;
        } else {
            return 0;
        }
    }

    @Override
    public int getScreenWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (getActivity() != null) {
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.widthPixels;
        } else {
            return 0;
        }
    }

    /**
     * The emitted value is ignored and the LiveData is read directly. An empty id does nothing. A
     * real id registers the chat as visible, covering a start that ran before the id was known,
     * and refreshes the toolbar, avatar and composer buttons.
     */
    private void setChatId(String chatId) {

        if (!mChatId.getValue().isEmpty()) {
            VisibleChatsHolder.getInstance().addChatId(getChatId());
            updateToolbar();
            updateAvatar();
            mChatBottomToolBar.refreshBtnsVisible();
        }
    }

    /**
     * Waits 200 ms on the engine's handler, then shows the counter with the adapter's unread
     * count, or hides it when that count is zero. Unlike setVisibleFab, this can hide the button.
     */
    @Override
    public void updateUnreadView() {
        VCEngine.getHandler().postDelayed(
                () -> {
                    if (counterFab != null) {
                        boolean isVisible = chatItemsAdapter.getUnreadCount() > 0;
                        counterFab.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                        counterFab.setCount(chatItemsAdapter.getUnreadCount());
                    }
                }, 200
        );
    }

    @Override
    public void showLoading(boolean show) {
        // Posted to mHandler so the progress bar is changed on that handler's thread, whatever
        // thread calls this method.
        mHandler.post(
                () -> {
                    progressBar.setVisibility(show
                            ? View.VISIBLE : View.GONE);
                }
        );
    }

    /**
     * Dispatches overflow menu actions. A current ChatPage is built first for the confirmation
     * dialogs. The target id is the chat id for a group or the peer id otherwise, and an empty id
     * makes the method return false without calling super.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        ChatPage currentChatPage;
        if (mChatVM.isGroup()) {
            currentChatPage = new ChatPage(mChatId.getValue(), mTitle.getValue(), new ArrayList<>(participants.getValue()));
        } else {
            currentChatPage = new ChatPage(getP2pParticipant(), mChatId.getValue());
        }

        int itemId = item.getItemId();
        String peerId = mChatVM.isGroup() ? mChatId.getValue() : getP2pParticipant();

        if (peerId == null || peerId.isEmpty()) {
            AppLogger.w(TAG, "id is empty");
            return false;
        }

        if (itemId == R.id.menu_end_conference) {
            closeConference();
        } else if (itemId == R.id.menu_leave_conference) {
            // Leaving a conference hangs up through the JNI manager with false as its argument.
            VCEngine.getManagers().getAppLogic().getJniManager().HangupStack(false);
        } else if (itemId == R.id.menu_chat_notifications) {
            if (getNotificationsStorage().isChatNotifyBlocked(mChatId.getValue())) {
                getNotificationsStorage().unBlockChatNotify(mChatId.getValue());
            } else {
                getNotificationsStorage().blockChatNotify(mChatId.getValue());
            }
        } else if (itemId == R.id.menu_chat_info) {
            if (mChatVM.isGroup()) {
                showChatInfo();
            } else {
                ContactActions.showProfile(getActivity(), peerId);
            }
        } else if (itemId == R.id.menu_chat_search) {
            // The adapter's search flag is set here and cleared again when navigation leaves
            // Search mode.
            chatItemsAdapter.chatIsSearch = true;
            mChatVM.setupViewMode(ViewMode.Search);
        } else if (itemId == R.id.menu_chat_clear_history) {
            new ChatDialogs().alertClearHistory(
                    getActivity(),
                    currentChatPage,
                    new ChatDialogs.OnClickListener() {
                        @Override
                        public void onPositiveClick(boolean checkBoxValue) {
                            ChatManagerHelper.clearChatHistory(mChatId.getValue(), checkBoxValue);
                            // Posted as sticky, so subscribers that register later still receive
                            // the cleared-history event for this chat.
                            EventBus.getDefault().postSticky(new EventOnChatHistoryCleared(mChatId.getValue()));
                        }

                        @Override
                        public void onNegativeBntClick() {

                        }
                    });

        } else if (itemId == R.id.menu_chat_leave_and_delete
                || itemId == R.id.menu_chat_delete) {
            new ChatDialogs().alertDeleteChat(
                    getActivity(),
                    currentChatPage,
                    new ChatDialogs.OnClickListener() {
                        @Override
                        public void onPositiveClick(boolean checkBoxValue) {
                            // The checkbox value from the dialog is passed straight to deleteChat;
                            // afterwards the screen is closed as with back.
                            ChatManagerHelper.deleteChat(mChatId.getValue(), checkBoxValue);
                            EventBus.getDefault().postSticky(new EventChatDeleted(mChatId.getValue()));

                            if (getActivity() != null) {
                                getActivity().onBackPressed();
                            }
                        }

                        @Override
                        public void onNegativeBntClick() {

                        }
                    });
        } else if (itemId == R.id.menu_profile_unblock_user) {
            LibUtils.getInstance().unblockUser(peerId);
        } else if (itemId == R.id.menu_profile_block_user) {
            LibUtils.getInstance().blockUser(peerId);
        }

        return super.onOptionsItemSelected(item);
    }

    private INotificationsStorage getNotificationsStorage() {
        return VCEngine.getManagers().getData().getNotificationsStorage();
    }

    /**
     * Shows the hang-up dialog under a fixed tag. A P2P conference uses one variant, and other
     * conference types choose between two variants according to whether the user's own participant
     * is the leader.
     */
    private void closeConference() {
        TraceHelper.printTraceMethodNameIfNeed();

        ConferenceType currentType = JniConferenceType.getCurrentTypeSimplified();
        if (getActivity() != null) {
            if (currentType == ConferenceType.P2P) {
                FragmentTransaction dialogFragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                HangupDialogFragment fragment = new HangupDialogFragment(2);
                dialogFragmentTransaction.add(fragment, "HANGUP_DIALOG_FRAGMENT");
                dialogFragmentTransaction.commit();
            } else {
                Participant me = LibUtils.getInstance()
                        .getParticipantInfo(MyProfile.getMyId());

                boolean isLeader = me.isLeader();
                int dialogType = isLeader ? 0 : 1;
                FragmentTransaction dialogFragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                HangupDialogFragment fragment =
                        new HangupDialogFragment(
                                dialogType);
                dialogFragmentTransaction.add(fragment, "HANGUP_DIALOG_FRAGMENT");
                dialogFragmentTransaction.commit();
            }
        }
    }

    /**
     * A count of zero ends selection mode. Otherwise reply is offered only for exactly one
     * selected message in a chat that allows both writing and replying, and the counter shows the
     * number; with 2 selected, reply is hidden and the label reads "2".
     */
    @Override
    public void onSelectedCountChange(int selectedCount) {
        if (selectedCount == 0) {
            mChatVM.setupViewMode(ViewMode.Base);
            return;
        }

        if (btnSelectedReply != null) {
            boolean allowSendMessage = ChatManagerHelper.canWriteToChat(mChatId.getValue(), isGroup());
            if (!allowSendMessage || !ChatPermissionHelper.canReplyToMessage(mChatId.getValue())) {
                btnSelectedReply.setVisibility(View.GONE);
            } else {
                btnSelectedReply.setVisibility(selectedCount > 1 ? View.GONE : View.VISIBLE);
            }
        }

        if (tvSelectedCount != null) {
            tvSelectedCount.setText(String.valueOf(selectedCount));
        }
    }

    @Override
    public void onReplyViewClick(String replyId) {
        // Tapping a quoted reply scrolls to the original message and highlights it.
        chatItemsAdapter.scrollAndSelected(replyId);
    }

    /**
     * Restores a selection that outlived the view: if the view model still holds items, Selected
     * mode is re-entered and those items are pushed into the adapter and ChatItemsHolder.
     */
    private void setSelectedMode() {
        if (selectedChatContent.getValue().size() == 0) return;

        mChatVM.setupViewMode(ViewMode.Selected);
        chatItemsAdapter.setSelectedContent(selectedChatContent.getValue());
        ChatItemsHolder.getInstance().addItems(selectedChatContent.getValue());
    }

    /**
     * Redraws the status icon and text for a one-to-one chat after refreshing the peer's status
     * info; groups are skipped.
     */
    private void updatePeerStatus() {
        if (!mChatVM.isGroup()) {
            String peerId = getP2pParticipant();
            int peerStatusNumber = MyProfile.getContacts().updatePeerStatusInfoIfNeed(peerId).getPeerStatus().toInt();
            boolean isPeerInAb = MyProfile.getContacts().isInAb(peerId);
            setStatusImg(peerStatusNumber, isPeerInAb);
            setStatusTxt();
        }
    }

    /**
     * A long press starts multi-select only from Base or ReadOnly, with the pressed message as the
     * first selected item in both lists and in the adapter; in other modes it is ignored.
     */
    @Override
    public void onItemLongClick(ChatItemContentViewHolder viewHolder, JniChatItem item) {
        ViewMode mode = mChatVM.getViewMode().getValue();
        if (mode == ViewMode.Base
                || mode == ViewMode.ReadOnly) {
            mChatVM.setupViewMode(ViewMode.Selected);
            selectedChatContent.getValue().add(item);
            ChatItemsHolder.getInstance().addItem(item);
            chatItemsAdapter.setSelectedContent(selectedChatContent.getValue());
        }
    }

    /**
     * In Base or ReadOnly a tap opens the per-message action menu. In Selected it toggles the
     * message in the adapter, the view model's list and ChatItemsHolder, using the holder's
     * membership to decide. In Search or Loading it does nothing.
     */
    @Override
    public void onItemClick(ChatItemContentViewHolder viewHolder, JniChatItem item) {
        ViewMode mode = mChatVM.getViewMode().getValue();
        if (mode == ViewMode.Base
                || mode == ViewMode.ReadOnly) {
            SoftKeyboardUtils.hideSoftKeyboard(getActivity());
            showActionWithMsgDialog(item);
        } else if (mode == ViewMode.Selected) {
            if (ChatItemsHolder.getInstance().getSelectedItems().contains(item)) {
                chatItemsAdapter.clearMsgSelection(item);
                selectedChatContent.getValue().remove(item);
                ChatItemsHolder.getInstance().removeItem(item);
            } else {
                chatItemsAdapter.setSelectedItem(item);
                selectedChatContent.getValue().add(item);
                ChatItemsHolder.getInstance().addItem(item);
            }
        }
    }

    /**
     * Passes ids instead of the item, so onConfigureMenuDialog looks the message up again; id 17
     * ties this call to the branch there.
     */
    private void showActionWithMsgDialog(JniChatItem item) {
        Bundle data = new Bundle();
        data.putString("MENU_DIALOG_CHAT_ID_EXTRA",
                mChatId.getValue());
        data.putString("MENU_DIALOG_CHAT_ITEM_ID_EXTRA",
                item.id);

        MenuBottomFragment.showMenuDialog(this, 17, data, false);
    }

    /**
     * Builds the per-message menu for dialog 17 only. It returns null for other ids, missing data,
     * empty ids, a missing adapter or an item that is no longer loaded. Item 1 is reply, 2 edit of
     * own text, 3 forward, 4 copy or save, 5 share, 6 delete, and 7 select, which is always added.
     * Permission checks decide 1, 2, 3 and 6.
     */
    @Override
    public MenuDialogConfiguration onConfigureMenuDialog(int menuDialogId, Bundle data) {

        if (17 == menuDialogId) {

            if (data == null) {
                return null;
            }

            String chatId = data.getString("MENU_DIALOG_CHAT_ID_EXTRA");
            String msgItemId = data.getString("MENU_DIALOG_CHAT_ITEM_ID_EXTRA");
            boolean allowSendMessage = ChatManagerHelper.canWriteToChat(chatId, !ChatManagerHelper.isP2PChat(chatId));

            if (chatId == null || chatId.isEmpty() || msgItemId == null || msgItemId.isEmpty() || chatItemsAdapter == null) {
                return null;
            }

            JniChatItem item = chatItemsAdapter.getItemById(msgItemId);

            if (item == null) {
                return null;
            }

            JniChatTypes.ItemType itemType = ChatManagerHelper.considerAsType(item);
            MenuDialogConfiguration configuration = new MenuDialogConfiguration();
            configuration.setTitle(getString(R.string.chat_et_hint_msg_txt));

            if (allowSendMessage) {
                if (ChatPermissionHelper.canReplyToMessage(chatId)) {
                    configuration.addMenuItem(1,
                            getString(R.string.chat_option_item_reply));
                }
            }

            // Editing is offered only for the user's own text messages in a writable chat.
            if (JniChatTypes.ItemType.ITText.equals(itemType)) {
                if (allowSendMessage && item.isMy) {
                    configuration.addMenuItem(2,
                            getString(R.string.chat_option_item_edit));
                }
            }

            if (ChatPermissionHelper.canForwardMessage(chatId)) {
                configuration.addMenuItem(3,
                        getString(R.string.chat_option_item_forward));
            }


            // Action 4 depends on type: copy for text, save to gallery for a downloaded image or
            // video, and save to downloads for a downloaded file. An image that is not downloaded
            // gets no item 4.
            if (JniChatTypes.ItemType.ITText.equals(itemType)) {
                configuration.addMenuItem(4,
                        getString(R.string.chat_option_item_copy));
            } else if ((JniChatTypes.ItemType.ITImage.equals(itemType) ||
                    JniChatTypes.ItemType.ITVideo.equals(itemType)) &&
                            ChatFileManager.getInstance().isItemFileDownloaded(item)
            ) {
                configuration.addMenuItem(4,
                        getString(R.string.chat_action_save_to_gallery_str));
            } else if (JniChatTypes.ItemType.ITFile.equals(itemType)) {
                if (ChatFileManager.getInstance().isItemFileDownloaded(item)) {
                    configuration.addMenuItem(4,
                            getString(R.string.chat_action_save_to_downloads_str));
                }
            }

            // Images and videos can be shared whether downloaded or not, but plain files only once
            // downloaded; for example, a video that is not downloaded gets share but no save.
            if (JniChatTypes.ItemType.ITImage.equals(itemType) ||
                    JniChatTypes.ItemType.ITVideo.equals(itemType) ||
                    (JniChatTypes.ItemType.ITFile.equals(itemType) &&
                            ChatFileManager.getInstance().isItemFileDownloaded(item))) {
                configuration.addMenuItem(5,
                        getString(R.string.chat_option_item_share));
            }


            if (allowSendMessage
                    && ChatPermissionHelper.canRemoveOwnMessageForSelf(chatId)) {
                configuration.addMenuItem(6,
                        getString(R.string.chat_option_item_delete));
            }

            configuration.addMenuItem(7,
                    getString(R.string.chat_option_item_select));
            // Each action first clears ChatItemsHolder and then puts just this message into it, so
            // copy, delete, reply, edit, forward and share act on exactly one item.
            configuration.setMenuListener(new SimpleMenuDialogListener() {
                @Override
                public void onMenuItemClick(int itemId) {
                    ChatItemsHolder.getInstance().clear();

                    switch (itemId) {
                        case 4: {
                            ChatItemsHolder.getInstance().addItem(item);
                            if (JniChatTypes.ItemType.ITText.equals(itemType)) {
                                ChatItemsHolder.getInstance().copyMessagesTxt();
                                Toast.makeText(getContext(), getString(R.string.message_copied_str), Toast.LENGTH_SHORT).show();
                            } else {
                                // Non-text messages reaching action 4 are the downloaded media or
                                // files that passed the checks above, and they are saved through
                                // FileManager.
                                FileManager.uploadMedia(getContext(), item);
                            }
                            break;
                        }
                        case 6: {
                            ChatItemsHolder.getInstance().addItem(item);
                            showDeleteMsgDialog();
                            break;
                        }
                        case 7: {
                            mChatVM.setupViewMode(ViewMode.Selected);
                            ChatItemsHolder.getInstance().addItem(item);
                            chatItemsAdapter.setSelectedItem(item);
                            break;
                        }
                        case 1: {
                            ChatItemsHolder.getInstance().addItem(item);
                            ChatItemsHolder.getInstance().setMessageMode(JniChatTypes.MessageMode.Reply);
                            mChatBottomToolBar.showReplyView();
                            break;
                        }
                        case 2: {
                            ChatItemsHolder.getInstance().addItem(item);
                            ChatItemsHolder.getInstance().setMessageMode(JniChatTypes.MessageMode.Edit);
                            mChatBottomToolBar.showEditView();
                            break;
                        }
                        case 3: {
                            ChatItemsHolder.getInstance().addItem(item);
                            ChatItemsHolder.getInstance().setMessageMode(JniChatTypes.MessageMode.Forward);
                            // Forwarding continues elsewhere; this only marks Forward mode and
                            // posts the event that opens the forward screen.
                            EventBus.getDefault().post(new EventShowForwardFragment());
                            break;
                        }
                        case 5: {
                            ChatItemsHolder.getInstance().addItem(item);
                            ShareHelper.shareMsg(getContext(), item);
                            break;
                        }
                    }
                }
            });
            return configuration;
        }
        return null;
    }

    /**
     * Handles the four multi-select buttons and does nothing while ChatItemsHolder is empty. Reply
     * and copy also leave selection mode; forward and delete leave the mode unchanged here.
     */
    @Override
    public void onClick(View view) {
        if (ChatItemsHolder.getInstance().getSelectedItems().isEmpty()) return;

        int id = view.getId();

        if (id == R.id.btn_selected_msg_reply) {
            // Sets Reply mode on the holder's current selection, which the reply button only
            // allows when it is a single message.
            ChatItemsHolder.getInstance().setMessageMode(JniChatTypes.MessageMode.Reply);
            mChatBottomToolBar.showReplyView();
            mChatVM.setupViewMode(ViewMode.Base);
            chatItemsAdapter.clearMsgSelection(true);
            selectedChatContent.getValue().clear();

        } else if (id == R.id.btn_selected_msg_copy) {
            ChatItemsHolder.getInstance().copyMessagesTxt();
            mChatVM.setupViewMode(ViewMode.Base);
            chatItemsAdapter.clearMsgSelection(true);
            selectedChatContent.getValue().clear();

            Toast.makeText(getContext(), getString(R.string.message_copied_str), Toast.LENGTH_SHORT).show();

        } else if (id == R.id.btn_selected_msg_forward) {
            ChatItemsHolder.getInstance().setMessageMode(JniChatTypes.MessageMode.Forward);
            EventBus.getDefault().post(new EventShowForwardFragment());

        } else if (id == R.id.btn_selected_msg_del) {
            showDeleteMsgDialog();
        }
    }

    /**
     * Confirming deletes the holder's selected messages, passing the dialog's checkbox value, then
     * clears both selection lists and returns to Base. Cancelling clears the holder only in Base
     * mode, which empties the one-message selection set up by the message menu while keeping a
     * multi-select selection.
     */
    private void showDeleteMsgDialog() {
        new ChatDialogs().alertDeleteMsg(
                getActivity(),
                mChatId.getValue(),
                new ChatDialogs.OnClickListener() {
                    @Override
                    public void onPositiveClick(boolean checkBoxValue) {
                        ChatManagerHelper.deleteMessages(mChatId.getValue(), ChatItemsHolder.getInstance().getSelectedItems(), checkBoxValue);
                        ChatItemsHolder.getInstance().clear();
                        selectedChatContent.getValue().clear();
                        mChatVM.setupViewMode(ViewMode.Base);
                    }

                    @Override
                    public void onNegativeBntClick() {
                        if (mViewMode.getValue() == ViewMode.Base) {
                            ChatItemsHolder.getInstance().clear();
                        }
                    }
                }
        );
    }

    /**
     * Opens chat info with this chat's id; NEW_TASK with CLEAR_TOP reuses an existing info screen
     * if one is in the back stack.
     */
    private void showChatInfo() {
        Intent intent = new Intent(getOwnerActivity(),
                VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.CHAT_INFO));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(CustomIntent.EXTRA_CHAT_ID, mChatId.getValue());
        startActivity(intent);
    }

    /**
     * Inflates the chat menu with dividers between groups; onPrepareOptionsMenu then sets which
     * items show.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_chat, menu);
        androidx.core.view.MenuCompat.setGroupDividerEnabled(menu, true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Rebinds the call and add-contact buttons. Both listeners look up the peer when clicked and
     * do nothing if it is empty.
     */
    private void configureToolBar() {
        updateCallBtnVisible();
        updateAddContactBtnVisible();
        btnCall.setOnClickListener(v -> {
            if (!getP2pParticipant().isEmpty()) {
                ContactActions.makeCall(getContext(), getP2pParticipant(), isAudioCallPreferred, false);
            }
        });

        btnAdd.setOnClickListener(v -> {
            if (!getP2pParticipant().isEmpty()) {
                ContactActions.addToAb(getActivity(), getP2pParticipant());
            }
        });
    }

    private void setPopupMenuTheme() {
        if (pm.getSavedTheme(true).equals("THEME_DARK")) {
            mToolbar.setPopupTheme(R.style.PopupThemeDark);
        } else {
            mToolbar.setPopupTheme(R.style.PopupThemeLight);
        }
    }

    /**
     * For a one-to-one chat whose peer is not yet known, the button is left as it is. Groups
     * always hide it, and a one-to-one peer outside the address book shows it.
     */
    private void updateAddContactBtnVisible() {
        if (!mChatVM.isGroup() && getP2pParticipant().isEmpty()) return;

        boolean addContactBtnVisible = !mChatVM.isGroup() &&
                !MyProfile.getContacts().isInAb(getP2pParticipant());
        btnAdd.setVisibility(addContactBtnVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * The call button is shown only for one-to-one chats and only while no conference is running.
     */
    private void updateCallBtnVisible() {
        boolean visible = !mChatVM.isGroup()
                && !VCEngine.getManagers().getAppLogic()
                .getConferenceManager().isConference();
        btnCall.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Safe to reach from observers and events before the view model exists, because it returns
     * early. A group gets a chat avatar sized larger on Android TV and hides the status and block
     * icons. A one-to-one chat shows the status view and fills avatar, status, add button and
     * block icon only once the peer id is known.
     */
    private void updateAvatar() {
        if (mChatVM == null) return;
        if (mChatVM.isGroup()) {
            mDefaultImgSize = ConfigurationHelper.isAndroidTvMode(requireContext())
                    ? (int) requireContext().getResources().getDimension(R.dimen.user_profile_avatar_size)
                    : (int) requireContext().getResources().getDimension(R.dimen.tab_height);


            ivAvatar.setPeerId(mChatId.getValue(), mTitle.getValue(), mDefaultImgSize, AvatarView.AvatarType.CHAT);
            ivStatusView.setVisibility(View.GONE);
            ivBlockStatus.setVisibility(View.GONE);
        } else {
            ivStatusView.setVisibility(View.VISIBLE);
            String peerId = getP2pParticipant();
            if (!peerId.isEmpty()) {
                ivAvatar.setPeerId(peerId);
                setStatusImg(MyProfile.getContacts().updatePeerStatusInfoIfNeed(peerId).getPeerStatus().toInt(),
                        MyProfile.getContacts().isInAb(peerId));
                setStatusTxt();
                updateAddContactBtnVisible();
                updateBlockStatus(peerId);
            }
        }
    }

    /**
     * Takes the first element of a copy of the participant set. If that element is an empty
     * string, the chat manager's first participant for the chat id is used instead, and an empty
     * set gives "". For example, {"u1"} gives "u1", and {""} falls back to the chat manager.
     */
    private String getP2pParticipant() {
        ArrayList<String> participantsList = new ArrayList<>(participants.getValue());
        if (!participantsList.isEmpty()) {
            return participantsList.get(0).isEmpty()
                    ? ChatManagerHelper.getParticipants(mChatId.getValue()).get(0)
                    : participantsList.get(0);
        }
        return "";
    }

    /**
     * Shows the blocked badge when the JNI ban-list check reports the peer as blocked, and hides
     * it otherwise.
     */
    private void updateBlockStatus(String peerId) {
        boolean isUserBlock = VCEngine.getManagers()
                .getAppLogic().getJniManager()
                .IsInBanListWithLog(peerId);
        if (isUserBlock) {
            ivBlockStatus.setVisibility(View.VISIBLE);
            ivBlockStatus.setImageResource(R.drawable.ic_user_blocked);
        } else {
            ivBlockStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Besides the title text, refreshes the subtitle (count for groups, status otherwise) and both
     * toolbar buttons.
     */
    private void setTitle(String title) {
        tvTitle.setText(title);
        if (mChatVM.isGroup()) {
            setParticipantsCount();
        } else {
            setStatusTxt();
        }
        updateCallBtnVisible();
        updateAddContactBtnVisible();
    }

    /**
     * Sets multi-select buttons from chat permissions. Reply needs write and reply rights, forward
     * needs forward rights, and delete needs write rights plus either delete-for-self or
     * delete-for-all. Delete becomes INVISIBLE rather than GONE, so it keeps its space.
     */
    private void updateToolbar() {
        boolean allowSendMessage = ChatManagerHelper.canWriteToChat(mChatId.getValue(), isGroup());

        btnSelectedReply.setVisibility(
                allowSendMessage && ChatPermissionHelper.canReplyToMessage(mChatId.getValue())
                        ? View.VISIBLE : View.GONE
        );

        btnSelectedForward.setVisibility(
                ChatPermissionHelper.canForwardMessage(mChatId.getValue())
                        ? View.VISIBLE : View.GONE
        );

        btnSelectedDel.setVisibility(allowSendMessage &&
                (ChatPermissionHelper.canRemoveOwnMessageForSelf(mChatId.getValue()) ||
                        ChatPermissionHelper.canRemoveOwnMessageForAll(mChatId.getValue())
                ) ? View.VISIBLE : View.INVISIBLE
        );
    }

    /**
     * Any chat manager state other than 2 turns swipe off. Otherwise swipe is on in Base, Search
     * and ReadOnly, and off in Selected and Loading.
     */
    private void setupChatItemSwipeEnable(ViewMode mode) {
        int chatState = JniChatManager.getChatState();
        if (chatState != 2) {
            itemSwipeHelper.setSwipeEnable(false);
            return;
        }

        boolean isEnableStateMode = mode == ViewMode.Base || mode == ViewMode.Search || mode == ViewMode.ReadOnly;
        itemSwipeHelper.setSwipeEnable(isEnableStateMode);

    }

    private void openAddressBook() {
        if (getActivity() instanceof Chat) {
            ((Chat) getActivity()).openAddressBook();
        }
    }

    /**
     * Returns a fragment with no arguments; setChatPage must be called on it before it is created.
     */
    public static ChatFragment newInstance() {
        return new ChatFragment();
    }

    /**
     * Called from both onViewCreatedImpl and onResumeImpl; the isRegistered check prevents double
     * EventBus registration, while the adapter's subscribeEvents runs on each call.
     */
    private void subscribeToEvents() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        chatItemsAdapter.subscribeEvents();
    }

    /**
     * Undoes subscribeToEvents and also stops the view model's own subscriptions, so it needs
     * mChatVM to exist.
     */
    private void unSubscribeToEvents() {
        TraceHelper.printTraceMethodName();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mChatVM.unSubscribeToEvents();
        chatItemsAdapter.unsubscribeEvents();
    }

    /**
     * Fades the date label to transparent over one second. It stays VISIBLE, and the next setDate
     * call sets its alpha back to 1.
     */
    private class HideDateRunnable implements Runnable {
        private final View dateView;

        public HideDateRunnable(View view) {
            this.dateView = view;
        }

        @Override
        public void run() {
            if (dateView != null) {
                dateView.animate().alpha(0).setDuration(1000).start();
            }
        }
    }
}
