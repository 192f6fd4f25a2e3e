/*
 * Shows the user's open chats, loaded from the chat history database, in a RecyclerView and passes
 * row taps on to the hosting activity. Update callbacks and tab activation lead to updateChats,
 * which works only while the fragment is resumed. It reloads the chat pages, splits them into
 * one-to-one and group ids, fetches their messages and hands both to the adapter. Taps, long-taps
 * and row-element clicks share one 500 ms debounce through lastPeerClickTime. Long-taps and avatar
 * taps open a menu dialog that onConfigureMenuDialog fills, and its items call back into makeCall,
 * showChat, showProfile, buzz or closeChat. initUI must run before onResume, because updateChats
 * uses the adapter and list it creates.
 */
package com.vc.gui.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.fragment.app.FragmentActivity;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.util.Pair;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilavel.app.App;
import com.vc.data.chat.ChatMessage;
import com.vc.data.chat.ChatPage;
import com.vc.data.chat.ChatPageList;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerDescription;
import com.vc.data.contacts.PeerInfo;
import com.vc.data.enums.ContactTab;
import com.vc.data.enums.LayoutMode;
import com.vc.gui.activities.ContactTabs;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.dialogs.MenuDialogFragment;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.gui.logic.adapters.ChatPreviewRecyclerAdapter;
import com.vc.gui.logic.listview.ListItemDecoration;
import com.vc.hwlib.display.DeviceScreenInfo;
import com.vc.intent.EventEndStatusUpdate;
import com.vc.interfaces.ChatContactHolder;
import com.vc.interfaces.ContactHolder;
import com.vc.interfaces.IChatHistoryDatabaseManager;
import com.vc.interfaces.IConferenceManager;
import com.vc.model.session_manager.SessionManager;
import com.vc.interfaces.observer.OnContactActionListener;
import com.vc.interfaces.observer.OnContactElementClickListener;
import com.vc.interfaces.observer.OnRecyclerViewItemClickListener;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.listeners.ContactElementClickListener;
import com.vc.model.SendOfflineMessagesHelper;
import com.vc.service.fcm.TheFcmListenerService;
import com.vc.utils.ViewUtils;
import com.vc.utils.log.TraceHelper;
import com.prilavel.videochat.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The OnContactActionListener methods only forward to the hosting activity when that activity also
 * implements the interface; otherwise they do nothing.
 */
public class ChatPreviewFragment extends TabFragment implements OnContactActionListener, MenuDialogFragment.MenuDialogCallBack {

    protected static final String TAG = ChatPreviewFragment.class.getSimpleName();

    /**
     * One id serves three places: adding the delete-all option item, finding it again in
     * onPrepareOptionsMenu, and recognising it in onOptionsItemSelected.
     */
    private static final int MENU_ITEM_DELETE_ALL_CHATS = 1;

    /**
     * Passed as the flag to TraceHelper.printTraceMethodName in onCreateView and
     * onConfigurationChanged; the other trace calls do not use it.
     */
    private static final boolean PRINT_LOG = false;
    /**
     * Argument key whose int value is an index into LayoutMode.values(); without arguments the
     * index read is 0.
     */
    public static final String LAYOUT_MODE = "LAYOUT_MODE";
    /**
     * Stays DEFAULT when the argument index is out of range, because onCreateView then skips the
     * assignment.
     */
    private LayoutMode mLayoutMode = LayoutMode.DEFAULT;

    /// =========== UI ======================================================
    private RecyclerView mChatList;
    protected ChatPreviewRecyclerAdapter mChatAdapter;
    /**
     * Belongs to the fragment's own layout, while addChat is looked up in the activity, so the two
     * buttons are different views.
     */
    private FloatingActionButton floatingActionButton;
    private FloatingActionButton addChat;
    /**
     * Written only through setCloseContactList, which stores the inverse of its argument; update()
     * passes the negation of this field to updateChats.
     */
    private boolean isContactListClose = true;
    /**
     * Set when the addChat touch toggle opens the contact list and cleared when it closes. While
     * set, a long-tap on a row acts as a plain tap instead of opening the menu.
     */
    private boolean isFabPressed = false;

    /**
     * Shared by processPeerClickAction, openPeerMenu and the element click listener. Each of them
     * stores the current time even when it rejects the click, so bursts keep extending the window.
     * Taps at 0, 400 and 800 ms: the first passes if the previous click was over 500 ms earlier,
     * the second fails (400 ≤ 500), and the third fails too (800 − 400 = 400).
     */
    private long lastPeerClickTime;
    /**
     * Row listener handed to the adapter in initUI; both callbacks ignore position and id and work
     * from the view's tag.
     */
    private final OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener = new OnRecyclerViewItemClickListener() {
        @Override
        public void onItemClicked(View view, int position, long id) {
            processPeerClickAction(view);
        }

        // Always consumes the long-tap, since openPeerMenu returns true and the other branch keeps
        // res at true.
        @Override
        public boolean onItemLongClicked(View view, int position, long id) {
            boolean res = true;
            if (!isFabPressed) {
                res = openPeerMenu(view);
            } else {
                processPeerClickAction(view);
            }
            return res;
        }
    };

    /**
     * Starts true, so the delete-all option stays hidden until a refresh finds at least one chat
     * page.
     */
    private boolean mChatsEmpty = true;

    /**
     * Hides three activity-level buttons and turns the activity's floating button into a toggle
     * for showing contacts in the list. addChat must already have been found by initUI.
     */
    @Override
    public void reloadButtons(){
        getActivity().findViewById(R.id.btn_dialer).setVisibility(View.GONE);
        getActivity().findViewById(R.id.btn_add_members).setVisibility(View.GONE);
        getActivity().findViewById(R.id.btn_start_conference).setVisibility(View.GONE);
        addChat.show();
        addChat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean result = false;
                // Only ACTION_DOWN is handled and consumed; other actions return false. The
                // animation is picked from the adapter's static flag as it stands before
                // requestUpdateContacts is called.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!ChatPreviewRecyclerAdapter.showContactsForOpenChat) {
                        ViewUtils.rotateAnimationOpen(addChat);
                        isFabPressed = true;
                    } else {
                        ViewUtils.rotateAnimationClose(addChat);
                        isFabPressed = false;
                    }
                    result = true;
                    ChatPreviewRecyclerAdapter.requestUpdateContacts();
                }
                return result;
            }
        });
    }

    /**
     * Does something only while the adapter's static flag says contacts are shown: it asks the
     * adapter to update, rotates addChat back and clears isFabPressed.
     */
    public void closeContactIfNeed(){
        if(ChatPreviewRecyclerAdapter.showContactsForOpenChat){
            ChatPreviewRecyclerAdapter.requestUpdateContacts();
            ViewUtils.rotateAnimationClose(addChat);
            isFabPressed = false;
        }
    }

    /**
     * This callback and the four that follow all refresh the list the same way, through
     * updateChats(false), which does nothing unless the fragment is resumed.
     */
    @Override
    protected void onUpdateChat() {
        updateChats(false);
    }

    @Override
    protected void onInternetUpdate() {
        updateChats(false);
    }

    @Override
    protected void onPeerListUpdated(List<PeerDescription> updates) {
        updateChats(false);
    }

    @Override
    protected void onNotificationStateChanged() {
        updateChats(false);
    }

    @Override
    protected void onUpdateContactsInChat() {
        updateChats(false);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        TraceHelper.printTraceMethodNameIfNeed();
        // Resets the static push-received flag of the FCM listener service every time this
        // fragment is created.
        TheFcmListenerService.flagIsPushNotificationRecieved = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TraceHelper.printTraceMethodName(PRINT_LOG);
        sendScreenName();

        final Bundle arguments = getArguments();
        // Missing arguments and a missing key both yield 0, the first LayoutMode constant.
        int lm = arguments != null ? arguments.getInt(LAYOUT_MODE) : 0;

        View rootView = inflater.inflate(R.layout.activity_chats, container, false);

        // The bounds check keeps a bad index from throwing ArrayIndexOutOfBoundsException;
        // out-of-range values leave mLayoutMode and the root's layout params unchanged.
        if (lm >= 0 && lm < LayoutMode.values().length) {
            mLayoutMode = LayoutMode.values()[lm];
            updateLayoutParams(rootView);
        }

        return rootView;
    }

    /**
     * Empty hook that subclasses can override; it runs on every onCreateView.
     */
    protected void sendScreenName() {
    }

    /**
     * Only TOP_HALF changes anything. The root gets a RelativeLayout height of half the real
     * screen height and is aligned to its parent's top; for example a y size of 1920 gives 960.
     * Other modes keep the params they have.
     */
    private void updateLayoutParams(View root) {
        switch (mLayoutMode) {
            case TOP_HALF: {
                final int screenHeightCenter = DeviceScreenInfo.getRialSize().y / 2;
                RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                llp.height = screenHeightCenter;
                llp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                root.setLayoutParams(llp);
                break;
            }
        }
    }

    /**
     * Recomputes the TOP_HALF height from the current screen size after a configuration change
     * such as rotation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        TraceHelper.printTraceMethodName(PRINT_LOG);
        super.onConfigurationChanged(newConfig);
        updateLayoutParams(getView());
        if(mChatList != null) {
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TraceHelper.printTraceMethodNameIfNeed();
        initUI(view);
    }

    /**
     * Builds the adapter with both click listeners, a vertical linear layout manager and a divider
     * decoration. It also looks up the two floating buttons that the touch toggles drive.
     */
    private void initUI(final View root) {
        mChatAdapter = new ChatPreviewRecyclerAdapter(onContactElementClickListener, mOnRecyclerViewItemClickListener);
        mChatList = (RecyclerView) root.findViewById(R.id.lv_chat_contacts);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mChatList.setLayoutManager(layoutManager);
        mChatList.addItemDecoration(new ListItemDecoration(getActivity().getResources().getDrawable(R.drawable.item_divider)));

        Log.d(TAG, "initUI() called with: " + "root = [" + root + "]");

        mChatList.setAdapter(mChatAdapter);

        // Taken from the activity rather than from root, so reloadButtons operates on a view this
        // fragment does not own.
        addChat =  (FloatingActionButton) getActivity().findViewById(R.id.btn_floating);
        floatingActionButton = (FloatingActionButton) root.findViewById(R.id.btn_add_chat);

        // Under ContactTabs the fragment's own button is hidden. Elsewhere it gets a touch toggle
        // like the one in reloadButtons, but this one never changes isFabPressed.
        if(getActivity() instanceof ContactTabs){
            floatingActionButton.hide();
        }else{
            floatingActionButton.show();
            floatingActionButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    boolean result = false;
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (!ChatPreviewRecyclerAdapter.showContactsForOpenChat) {
                            ViewUtils.rotateAnimationOpen(floatingActionButton);
                        } else {
                            ViewUtils.rotateAnimationClose(floatingActionButton);
                        }
                        result = true;
                        ChatPreviewRecyclerAdapter.requestUpdateContacts();
                    }
                    return result;
                }
            });
        }
    }

    /**
     * Refreshes the list and synchronises offline messages on every resume. It calls the drawer
     * hook with false here and with true in onStop, then gives the list focus.
     */
    @Override
    public void onResume() {
        super.onResume();
        TraceHelper.printTraceMethodNameIfNeed();
        update();
        showDrawerToggle(false);
        mChatList.requestFocus();
    }

    /**
     * Pushes the status map from the event to the adapter. The event is ignored when the map is
     * null or when the adapter does not exist yet because initUI has not run.
     */
    public void onEventMainThread(EventEndStatusUpdate event) {
        final HashMap<String, Integer> p = event.getResult();
        if(mChatAdapter != null && p != null) {
            mChatAdapter.updateContactStatus(p);
        }
    }

    protected void showDrawerToggle(boolean show) {
        //do nothing in base implementation
    }

    /**
     * Posts the refresh instead of calling it directly, so it runs on a later pass of the
     * handler's looper. If the fragment is not resumed by then, updateChats does nothing.
     */
    @Override
    public void onTabActivated() {
        super.onTabActivated();
        mHandler.post(mUpdateContactsRunnable);
    }

    @Override
    public void onTabDeactivated() {
        super.onTabDeactivated();
        // Removes the pending update runnable posted by onTabActivated.
        mHandler.removeCallbacks(mUpdateContactsRunnable);
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment.
     */
    private Handler mHandler = new Handler();

    /**
     * Package-private so the posted and the removed runnable are the same instance;
     * removeCallbacks matches by identity.
     */
    Runnable mUpdateContactsRunnable = new Runnable() {
        @Override
        public void run() {
            updateChats(false);
        }
    };

    /**
     * Reached from onResume. Besides refreshing, it starts offline-message synchronisation for the
     * current profile id.
     */
    private void update() {
        TraceHelper.printTraceMethodNameIfNeed();
        updateChats(!isContactListClose);
        SendOfflineMessagesHelper.synchronizeMsgs(MyProfile.getMyId());
    }

    @Override
    public void onPause() {
        TraceHelper.printTraceMethodNameIfNeed();
        super.onPause();
    }

    /**
     * Does nothing unless isResumed(), which also means getView() and mChatList exist for the
     * steps below. The closeList argument does not change the steps that follow.
     */
    public void updateChats(final boolean closeList) {

        if (isResumed()) {
            ChatPageList pageList = new ChatPageList();
            final String myId = MyProfile.getMyId();

            // Reads the open chat pages for this profile from the database; whether the list is
            // empty decides if the delete-all option is visible.
            pageList.fillInPageListFromDatabase(myId, true);
            mChatsEmpty = pageList.isEmpty();

            if (App.getConfig().isDebug) {
                Log.e(TAG, new StringBuilder("opened chats: ").append(pageList.toString()).toString());
            }

            List<String> interlocutorIdList = new ArrayList<String>();
            List<String> groupChatIdList = new ArrayList<String>();

            // Group pages contribute their chatId and one-to-one pages their interlocutorId. Pages
            // {A one-to-one, G group} give interlocutorIdList [A] and groupChatIdList [G], and
            // those lists select the messages loaded next.
            for (int i = 0; i < pageList.size(); ++i) {
                ChatPage chatPage = pageList.get(i);
                if (chatPage.isMultiRecipient) {
                    groupChatIdList.add(chatPage.chatId);
                } else {
                    interlocutorIdList.add(chatPage.interlocutorId);
                }
            }

            ArrayList<ChatMessage> messages = App.getManagers().getData().getChatDbManager().getMessages(myId, interlocutorIdList, groupChatIdList);
            // During an active group conference the adapter also receives the conference session
            // id; otherwise the two-argument overload is used. Both branches show the
            // empty_history view when the adapter ends up with zero items.
            if (getConferenceManager().isConference() && getConferenceManager().isGroupCall()) {
                String roomId = getJniManager().GetConferenceSID();
                mChatAdapter.updateContacts(pageList, messages, roomId);
                if (mChatAdapter.getItemCount() == 0) {
                    getView().findViewById(R.id.empty_history).setVisibility(View.VISIBLE);
                } else {
                    getView().findViewById(R.id.empty_history).setVisibility(View.GONE);
                }
            } else {
                mChatAdapter.updateContacts(pageList, messages);
                if (mChatAdapter.getItemCount() == 0) {
                    getView().findViewById(R.id.empty_history).setVisibility(View.VISIBLE);
                } else {
                    getView().findViewById(R.id.empty_history).setVisibility(View.GONE);
                }
            }
            // Runs after mChatsEmpty has been updated, and onPrepareOptionsMenu reads that field
            // to show or hide delete-all.
            updateOptionMenu();

            // A value of -1 means no scroll request; any other value scrolls that adapter position
            // to the top with a zero offset.
            if (mChatAdapter.scrollPosition != -1) {
                LinearLayoutManager llm = (LinearLayoutManager) mChatList.getLayoutManager();
                llm.scrollToPositionWithOffset(mChatAdapter.scrollPosition, 0);
            }
        }
    }

    /**
     * Row types 0, 7 and 8 open menu dialog 12 with a bundle whose keys onConfigureMenuDialog
     * reads back; all three build the same bundle.
     */
    private void showContactMenu(int viewType, String peerId, String chatId, String peerName) {

        switch (viewType) {
            case 0: {
                Bundle bundle = new Bundle();
                bundle.putString("MENU_DIALOG_PEER_ID_EXTRA", peerId);
                bundle.putString("MENU_DIALOG_CHAT_ID_EXTRA", chatId);
                bundle.putString("MENU_DIALOG_PEER_NAME_EXTRA", peerName);
                bundle.putInt("MENU_DIALOG_ROW_TYPE_EXTRA", viewType);

                MenuDialogFragment.showMenuDialog(this, 12, bundle);
                break;
            }

            // Case 7 has an empty body and falls through into case 8.
            case 7: {
            }
            case 8: {
                Bundle bundle = new Bundle();
                bundle.putString("MENU_DIALOG_PEER_ID_EXTRA", peerId);
                bundle.putString("MENU_DIALOG_CHAT_ID_EXTRA", chatId);
                bundle.putString("MENU_DIALOG_PEER_NAME_EXTRA", peerName);
                bundle.putInt("MENU_DIALOG_ROW_TYPE_EXTRA", viewType);
                MenuDialogFragment.showMenuDialog(this, 12, bundle);
                break;
            }
            // Row types without a menu show nothing; openPeerMenu passes any holder's type
            // straight through.
            default:
                break;
        }
    }

    /**
     * This method and the next three forward to the activity. They are also the targets of the
     * menu items set up in onConfigureMenuDialog.
     */
    @Override
    public void makeCall(String peerId) {
        FragmentActivity activity = getActivity();
        if (activity instanceof OnContactActionListener) {
            ((OnContactActionListener) activity).makeCall(peerId);
        }
    }


    @Override
    public void showChat(String peerId, String chatId) {
        FragmentActivity activity = getActivity();
        if (activity instanceof OnContactActionListener) {
            ((OnContactActionListener) activity).showChat(peerId, chatId);
        }
    }

    @Override
    public void showProfile(String peerId) {
        FragmentActivity activity = getActivity();
        if (activity instanceof OnContactActionListener) {
            ((OnContactActionListener) activity).showProfile(peerId);
        }
    }

    @Override
    public void showCallHistory(String peerId) {
        FragmentActivity activity = getActivity();
        if (activity instanceof OnContactActionListener) {
            ((OnContactActionListener) activity).showCallHistory(peerId);
        }
    }

    /**
     * Asks for confirmation first, with the conference wording for multi-recipient pages and the
     * user's display name otherwise. On confirm the chat is deleted and then closed for the
     * current owner, the list is refreshed and chat notifications are updated. The dialog gets
     * null as its second action.
     */
    private void closeChat(final ChatPage chatPage) {
        String name = getJniManager().GetDisplayName(chatPage.interlocutorId);
        new AlertGenerator().alert(getActivity(), chatPage.isMultiRecipient ? getString(R.string.msg_is_need_clear_chat_history_for_conference) : getString(R.string.msg_is_need_clear_chat_history_for_user, name), new AlertGenerator.AllertAction() {
            @Override
            public void execute() {
                final String ownerId = MyProfile.getMyId();
                getChatDbManager().deleteChat(ownerId, chatPage);
                getChatDbManager().closeChat(ownerId, chatPage);
                updateChats(false);
                App.getManagers().getData().getNotificationsStorage().updateChatNotify();
            }
        }, null);
    }

    private IChatHistoryDatabaseManager getChatDbManager() {
        return App.getManagers().getData().getChatDbManager();
    }

    private JniMethodConvention getJniManager() {
        return App.getManagers().getAppLogic().getJniManager();
    }

    /**
     * Stores the inverse: passing true makes update() call updateChats(true).
     */
    protected void setCloseContactList(boolean b) {
        isContactListClose = !b;
    }

    /**
     * Always returns true, so a long-tap is consumed even when the debounce rejects it or no menu
     * is shown.
     */
    private boolean openPeerMenu(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // Same 500 ms debounce as the other click paths, measured against the shared
        // lastPeerClickTime.
        if (currentTimeMillis - lastPeerClickTime > 500) {
            Object tag = view.getTag();
            if (tag instanceof ContactHolder) {
                ContactHolder viewHolder = (ContactHolder) tag;
                int viewType = viewHolder.getViewType();
                String peerId = viewHolder.getContactId();
                String peerName = null;
                // For row type 8 the title comes from the holder's own name; other types look up
                // the display name, and a null peerId leaves the title null.
                if (viewType == 8) {
                    peerName = ((ChatContactHolder) viewHolder).getName();
                } else {
                    if (peerId != null) {
                        peerName = getJniManager().GetDisplayName(peerId);
                    }
                }
                // The menu appears only while the conference manager reports idle. chatId stays an
                // empty string unless the tag is a ChatContactHolder, whose chat info supplies it.
                if (getConferenceManager().isIdle()) {
                    String chatId = "";
                    if (tag instanceof ChatContactHolder) {
                        ChatContactHolder chatViewHolder = (ChatContactHolder) tag;
                        Pair<String, String> chatInfo = chatViewHolder.getChatInfo();
                        chatId = chatInfo.second;
                    }
                    showContactMenu(viewType, peerId, chatId, peerName);
                }
            }
        }
        // Written even when the debounce rejected the tap, so a run of quick long-taps stays
        // blocked.
        lastPeerClickTime = currentTimeMillis;
        return true;
    }

    private SessionManager getConferenceManager() {
        return App.getManagers().getAppLogic().getConferenceManager();
    }

    /**
     * A null tag returns at once without touching lastPeerClickTime.
     */
    private void processPeerClickAction(View view) {
        Object tag = view.getTag();
        if (tag != null) {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - lastPeerClickTime > 500) {
                // ChatContactHolder is tested first, so such tags take the chat-info path. Types
                // 7, 8 and 10 open the chat named by the pair, and a null pair does nothing.
                if (tag instanceof ChatContactHolder) {
                    ChatContactHolder viewHolder = (ChatContactHolder) tag;
                    int viewType = viewHolder.getViewType();
                    Pair<String, String> chatInfo = viewHolder.getChatInfo();
                    if (chatInfo != null) {
                        switch (viewType) {
                            case 7:
                            case 8:
                            case 10: {
                                showChat(chatInfo.first, chatInfo.second);
                                break;
                            }
                        }
                    }
                } else if (tag instanceof ContactHolder) {
                    ContactHolder viewHolder = (ContactHolder) tag;
                    String peerId = viewHolder.getContactId();
                    if (peerId != null) {
                        int viewType = viewHolder.getViewType();
                        // Of plain contact rows only type 0 opens a chat, with an empty chat id;
                        // any other type, or a null peerId, does nothing.
                        switch (viewType) {
                            case 0:
                                showChat(peerId, "");
                                break;
                        }
                    }
                }
            }
            // Stored after every non-null-tag click, whether or not it passed the debounce.
            lastPeerClickTime = currentTimeMillis;
        }
    }

    /**
     * contact item click handler
     */
    private OnContactElementClickListener onContactElementClickListener = new ContactElementClickListener() {
        // AVATAR calls openPeerMenu, which repeats the 500 ms check against the same unchanged
        // lastPeerClickTime and so passes too. Both then store the same current time.
        @Override
        public void onClick(View contactCard, OnContactElementClickListener.ContactElementType type) {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - lastPeerClickTime > 500) {
                switch (type) {
                    case AVATAR: {
                        openPeerMenu(contactCard);
                        break;
                    }

                    case CALL_NOTIFICATION: {
                        if (contactCard != null) {
                            Object tag = contactCard.getTag();
                            if (tag != null) {
                                if (tag instanceof ContactHolder) {
                                    ContactHolder viewHolder = (ContactHolder) tag;
                                    String peerId = viewHolder.getContactId();
                                    showCallHistory(peerId);
                                }
                            }
                        }
                        break;
                    }

                    // ChatContactHolder tags open their own chat pair; other ContactHolder tags
                    // open a one-to-one chat with an empty chat id.
                    case CHAT_NOTIFICATION: {
                        if (contactCard != null) {
                            Object tag = contactCard.getTag();
                            if (tag != null) {
                                if (tag instanceof ChatContactHolder) {
                                    ChatContactHolder viewHolder = (ChatContactHolder) tag;
                                    Pair<String, String> chatInfo = viewHolder.getChatInfo();
                                    showChat(chatInfo.first, chatInfo.second);
                                } else if (tag instanceof ContactHolder) {
                                    ContactHolder viewHolder = (ContactHolder) tag;
                                    String peerId = viewHolder.getContactId();
                                    showChat(peerId, "");
                                }
                            }
                        }
                        break;
                    }

                    // Adds the row's contact through ContactActions.addToAb using the current
                    // activity.
                    case ADD_CONTACT: {
                        if (contactCard != null) {
                            Object tag = contactCard.getTag();
                            if (tag != null) {
                                if (tag instanceof ContactHolder) {
                                    ContactHolder viewHolder = (ContactHolder) tag;
                                    ContactActions.addToAb(getActivity(), viewHolder.getContactId());
                                }
                            }
                        }
                        break;
                    }

                    case GROUP_CHAT: {
                        if (contactCard != null) {
                            Object tag = contactCard.getTag();
                            if (tag != null) {
                                if (tag instanceof ChatContactHolder) {
                                    ChatContactHolder viewHolder = (ChatContactHolder) tag;
                                    Pair<String, String> chatInfo = viewHolder.getChatInfo();
                                    showChat(chatInfo.first, chatInfo.second);
                                }
                            }
                        }
                        break;
                    }
                }
            }
            lastPeerClickTime = currentTimeMillis;
        }
    };

    /**
     * The drawer hook is called before super.onStop(); onResume calls it with false.
     */
    @Override
    public void onStop() {
        TraceHelper.printTraceMethodNameIfNeed();
        showDrawerToggle(true);
        super.onStop();
    }

    /**
     * Adds delete-all only when an item with that id is missing, so repeated calls do not
     * duplicate it; it is shown as an action at all times.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        TraceHelper.printTraceMethodNameIfNeed();

        MenuItem dab = menu.findItem(MENU_ITEM_DELETE_ALL_CHATS);
        if (dab == null) {
            MenuItem deleteAllButton = menu.add(Menu.NONE, MENU_ITEM_DELETE_ALL_CHATS, 1, R.string.delete_all_chats);
            deleteAllButton.setIcon(R.drawable.im_btn_chats_close);
            MenuItemCompat.setShowAsAction(deleteAllButton, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Visibility follows mChatsEmpty from the last successful updateChats.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        TraceHelper.printTraceMethodNameIfNeed();
        super.onPrepareOptionsMenu(menu);

        MenuItem deleteAllButton = menu.findItem(MENU_ITEM_DELETE_ALL_CHATS);
        if (deleteAllButton != null) {
            deleteAllButton.setVisible(!mChatsEmpty);
        }
    }

    @Override
    public void onDestroyOptionsMenu() {
        TraceHelper.printTraceMethodNameIfNeed();
        super.onDestroyOptionsMenu();
    }

    /**
     * Returns true for delete-all and otherwise returns the superclass's result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        TraceHelper.printTraceMethodNameIfNeed();
        final int id = item.getItemId();
        if (MENU_ITEM_DELETE_ALL_CHATS == id) {
            clearAllChats();
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * Kept in a field so the custom buttons, built before the dialog exists, can dismiss it; it is
     * assigned before show(), so it is set by the time a click arrives.
     */
    AlertDialog alert;
    /**
     * Does nothing while the activity is finishing. It builds a custom dialog from
     * dialog_delete_user, inflated with an application-context inflater and no parent.
     */
    private void clearAllChats() {
        if(!getActivity().isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            final LayoutInflater layoutInflater = (LayoutInflater) App.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = layoutInflater.inflate(R.layout.dialog_delete_user, null);
            ((TextView) v.findViewById(R.id.title)).setText(getString(R.string.menu_chat_title));
            ((TextView) v.findViewById(R.id.text)).setText(getString(R.string.delete_all_chats) + "?");

            // The negative button only dismisses the dialog.
            v.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                }
            });

            v.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();

                    // Deleting and closing every chat for the current profile runs in
                    // doInBackground. onPostExecute runs on the main thread to refresh the list,
                    // which does nothing unless the fragment is resumed, and to clear chat
                    // notifications.
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            App.getManagers().getData().getChatDbManager().deleteAllChats(MyProfile.getMyId());
                            App.getManagers().getData().getChatDbManager().closeAllChats(MyProfile.getMyId());
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            updateChats(false);
                            App.getManagers().getData().getNotificationsStorage().clearChatNotify();
                        }
                    }.execute();
                }
            });

            builder.setView(v);
            alert = builder.create();
            alert.show();
        }
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        TraceHelper.printTraceMethodNameIfNeed();
        super.onOptionsMenuClosed(menu);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        TraceHelper.printTraceMethodNameIfNeed();
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        TraceHelper.printTraceMethodNameIfNeed();
        return super.onContextItemSelected(item);
    }

    /**
     * Empty; focus changes cause no refresh here.
     */
    @Override
    public void onFocused() {

    }

    @Override
    public String getTitle() {
        return getString(R.string.menu_chat_title);
    }

    @Override
    public ContactTab getTabId() {
        return ContactTab.Chats;
    }

    /**
     * Returns null unless the id is 12 and a bundle is given. Item ids: 0 call or join, 1 chat, 2
     * profile, 3 delete one-to-one, 4 delete group, 5 buzz.
     */
    @Override
    public MenuDialogFragment.MenuDialogConfiguration onConfigureMenuDialog(int dialogId, Bundle bundle) {
        MenuDialogFragment.MenuDialogConfiguration config = null;
        if (12 == dialogId && bundle != null) {
            final String peerId = bundle.getString("MENU_DIALOG_PEER_ID_EXTRA");
            String peerName = bundle.getString("MENU_DIALOG_PEER_NAME_EXTRA");
            final String chatId = bundle.getString("MENU_DIALOG_CHAT_ID_EXTRA");
            final int viewType = bundle.getInt("MENU_DIALOG_ROW_TYPE_EXTRA");
            boolean isLoggedInOnlineMode = App.getManagers().getAppLogic().getConnectionChangesHandler().isLoggedInOnlineMode();

            config = new MenuDialogFragment.MenuDialogConfiguration();
            config.setTitle(peerName);
            config.setPeerId(peerId);
            // Only when logged in online: conference holders get join, and otherwise type 7 rows
            // get call, both under item 0. Type 0 rows receive no other items, so offline they get
            // an empty menu.
            if (isLoggedInOnlineMode) {
                if (PeerInfo.isConferenceHolder(peerId)) {
                    config.addMenuItem(0, R.string.join, R.drawable.im_btn_conference_dialog);
                } else if (viewType == 7) {
                    config.addMenuItem(0, R.string.call, R.drawable.im_btn_call_dialog);
                }
            }

            // Type 7 rows also get chat, buzz, information and delete chat (item 3); type 8 rows
            // get only delete chat as item 4.
            if (viewType == 7) {
                config.addMenuItem(1, R.string.chat, R.drawable.im_btn_chat_dialog).addMenuItem(5, R.string.buzz, R.drawable.im_btn_buzz_dialog)
                        .addMenuItem(2, R.string.information, R.drawable.im_btn_user_profile_dialog)
                        .addMenuItem(3, R.string.delete_chat, R.drawable.im_btn_chat_close_dialog);
            }
            if (viewType == 8) {
                config.addMenuItem(4, R.string.delete_chat, R.drawable.im_btn_chat_close_dialog);
            }
            config.setMenuListener(new MenuDialogFragment.SimpleMenuDialogListener() {
                @Override
                public void onMenuItemClick(int itemId) {
                    // For type 7 rows a null peerId disables every item; other row types go on
                    // even with a null peerId.
                    if (peerId != null || viewType != 7) {
                        switch (itemId) {
                            // Join and call share item 0, so both end in makeCall.
                            case 0: {
                                makeCall(peerId);
                                break;
                            }
                            case 2: {
                                showProfile(peerId);
                                break;
                            }
                            case 1: {
                                showChat(peerId, "");
                                break;
                            }
                            case 5: {
                                ContactActions.buzz(getActivity(), peerId);
                                updateChats(false);
                                break;
                            }
                            case 3: {
                                // Item 3 builds a one-to-one page from peerId with an empty chat
                                // id; item 4 builds a multi-recipient page from chatId with an
                                // empty interlocutor id. closeChat picks its confirmation text
                                // from that flag.
                                ChatPage chatPage = new ChatPage(peerId, "", false);
                                closeChat(chatPage);
                                break;
                            }
                            case 4: {
                                ChatPage multiChatPage = new ChatPage("", chatId, true);
                                closeChat(multiChatPage);
                                break;
                            }
                        }
                    }
                }
            });
        }
        return config;
    }
}
