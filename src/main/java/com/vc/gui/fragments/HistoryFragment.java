/*
 * Shows the recent-activity or call-history list in a RecyclerView, with a search action in the
 * options menu and bottom-sheet menus for contacts, group chats and conferences. The view is built
 * in onCreateViewImpl, which creates the adapter and requests the first history page; results come
 * back through the onEventMainThread handlers, which feed the adapter and hide the progress bar.
 * Peer taps and menu choices are passed to the hosting activity through IContactActionListener.
 * The menu dialog is opened with a numeric type id and extras bundle, and onConfigureMenuDialog
 * later rebuilds the matching menu from those same values. Event registration is opened in
 * onStartImpl and closed in onStopImpl.
 */
package com.vc.gui.fragments;

import util.PermissionChecker;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vc.data.chat.ChatPage;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.CallTypes;
import com.vc.data.enums.ContactClickActionType;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.activities.TCBaseActivity;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.dialogs.menu.MenuBottomFragment;
import com.vc.gui.dialogs.menu.MenuDialogCallBack;
import com.vc.gui.dialogs.menu.MenuDialogConfiguration;
import com.vc.gui.dialogs.menu.MenuDialogConfigurationBuilder;
import com.vc.gui.dialogs.menu.SimpleMenuDialogListener;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.gui.logic.adapters.HistoryListAdapter;
import com.vc.gui.logic.listview.CallHistoryItemHolder;
import com.vc.gui.views.StyledSearchView;
import com.vc.intent.CustomIntent;
import com.vc.intent.EventCallAdded;
import com.vc.intent.EventCallHistoryStatusHasChanged;
import com.vc.intent.EventChatDeleted;
import com.vc.events.EventContactsLoadedHistory;
import com.vc.events.EventSearchResultReceived;
import com.vc.events.EventShowChatFragment;
import com.vc.intent.chat.EventOnChatUpdated;
import com.vc.interfaces.ContactHolder;
import com.vc.interfaces.observer.IContactActionListener;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.jnilib.data.CallInfoJni;
import com.vc.model.ActivitySwitcher;
import com.vc.model.VCEngine;
import com.vc.utils.SoftKeyboardUtils;
import com.vc.utils.contacts.ContactNormalizer;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;
import com.prilavel.videochat.R;

import org.greenrobot.eventbus.EventBus;
import unnamed.JniManagerProvider;

import java.util.ArrayList;

public class HistoryFragment extends CtlAppStateFragment
        implements IContactActionListener, MenuDialogCallBack, ThemeChangeListener {

    private static final String TAG = HistoryFragment.class.getSimpleName();

    /**
     * Only gates the address-book-empty log line in onCreateImpl; no code here changes it.
     */
    private boolean PRINT_LOG = false;

    private HistoryListAdapter mAdapter;
    private FilterAdapter mFilterAdapter;
    private ViewGroup container;
    /**
     * Page size passed to the history queries; getHistory adds PAGE_INCREMENT_VALUE before every
     * request, so the first request asks for 502, the second for 504, and so on.
     */
    int mDBChatPage = 500;
    LinearLayoutManager mLayoutManager;

    private static final int MENU_SEARCH_ITEM_ID = 1;
    private static final int PAGE_INCREMENT_VALUE = 2;

    private ProgressBar mProgressBar;
    private RecyclerView mRecyclerView;
    private View mEmptyView;
    private StyledSearchView searchView;
    private PreferencesManager pm;

    /**
     * Selects which query getHistory runs; onCreateImpl may replace it from the activity intent,
     * and any value other than ALL or CALLS makes getHistory do nothing.
     */
    private String historyType = CustomIntent.EXTRA_HISTORY_TYPE_ALL;
    /**
     * Time of the last openPeerMenu call in milliseconds; it starts at 0, so the first click is
     * never treated as too soon.
     */
    private long lastPeerClickTime;


    /**
     * Filter labels and call-type codes come from two resource arrays read by position, so the
     * arrays must have the same length and order, or getCallTypeByIndex picks the wrong code or
     * goes out of bounds.
     */
    private class FilterAdapter extends ArrayAdapter<String> implements AdapterView.OnItemSelectedListener {

        /**
         * Starts at 0, so until a selection arrives the current call type is the first entry of
         * the call-types array.
         */
        private int mCurrentCallTypeIndex;
        private int[] mCallTypes;

        public FilterAdapter(@NonNull Context context, int layoutResource, int textViewResourceId) {
            super(context, layoutResource, textViewResourceId, context.getResources().getStringArray(R.array.call_history_filter_items));

            mCallTypes = context.getResources().getIntArray(R.array.call_history_call_types);

            setDropDownViewResource(R.layout.spinner_drop_down_item);
        }

        /**
         * The index is a spinner position; no range check is done.
         */
        private int getCallTypeByIndex(int index) {
            return mCallTypes[index];
        }

        public int getCurrentCallType() {
            return getCallTypeByIndex(mCurrentCallTypeIndex);
        }

        /**
         * Reselecting the current position is ignored; a new position is stored and a fresh
         * history request is made, which also grows the page size by PAGE_INCREMENT_VALUE.
         */
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (mCurrentCallTypeIndex == position)
                return;
            mCurrentCallTypeIndex = position;
            getHistory();
        }

        /**
         * No selection keeps the previous filter and does not reload.
         */
        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Must run before setTheme and onCreateOptionsMenu, because both use the container and adapter
     * created here; the progress bar is shown until a history event hides it.
     */
    private void initUI(@NonNull View view) {
        container = view.findViewById(R.id.container);
        mAdapter = new HistoryListAdapter(this);
        mRecyclerView = view.findViewById(R.id.lv_calls);
        mRecyclerView.setLayoutManager(mLayoutManager = new LinearLayoutManager(requireContext()));
        mRecyclerView.setAdapter(mAdapter);
        mEmptyView = view.findViewById(R.id.listEmptyView);
        mFilterAdapter = new FilterAdapter(getActivity(), R.layout.action_bar_spiner_item, R.id.abSpinnerTextView);
        mProgressBar = view.findViewById(R.id.progress_bar);
        showProgress(true);
    }

    private JniMethodConvention getJniManager() {
        return JniManagerProvider.getManager();
    }

    /**
     * Both branches grow the page size before querying, so each call asks for two more rows than
     * the one before; calls with another history type neither query nor grow the page.
     */
    public void getHistory() {
        if (historyType.equals((CustomIntent.EXTRA_HISTORY_TYPE_ALL))) {
            mDBChatPage += PAGE_INCREMENT_VALUE;
            MyProfile.getContacts().getRecentForHistory(mDBChatPage);
        } else if (historyType.equals(CustomIntent.EXTRA_HISTORY_TYPE_CALLS)) {
            mDBChatPage += PAGE_INCREMENT_VALUE;
            MyProfile.getContacts().getCallsHistory(mDBChatPage);
        }
    }

    /**
     * The empty view is shown only when the list has no rows and the filter's current call type
     * maps to UNKNOWN or DEFAULT_OUTGOING_CALL; any other filter, or any rows at all, hides it. It
     * returns early while the view or adapter is not yet built.
     */
    private void checkEmptyViewVisibility() {
        if ((mEmptyView == null) || (mAdapter == null))
            return;
        if (mAdapter.getItemCount() == 0) {
            CallTypes type = CallTypes.getType(mFilterAdapter.getCurrentCallType());
            boolean unknownOrOutgoing = CallTypes.UNKNOWN.equals(type) || CallTypes.DEFAULT_OUTGOING_CALL.equals(type);
            if (unknownOrOutgoing) {
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setVisibility(View.GONE);
            }
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Hiding all contacts menus if any are open
     */
    private void hideContactsMenus() {
        if (mAdapter == null)
            return;
        // The loop bound is the adapter's row count, but it reads the RecyclerView's attached
        // children, and getChildAt returns null for an index past the last child, so the null
        // check skips those positions.
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            View view = mRecyclerView.getChildAt(i);
            if (view != null && (view.getTag() instanceof CallHistoryItemHolder)) {
                CallHistoryItemHolder tag = (CallHistoryItemHolder) view.getTag();
                if (tag.isContactMenuVisible()) {
                    tag.hideContactMenu();
                }
            }
        }
    }

    /**
     * Losing focus in the search field hides the soft keyboard; gaining focus does nothing.
     */
    private final View.OnFocusChangeListener mSearchEditFocusChangeListener = (v, hasFocus) -> {
        if (!hasFocus) {
            hideKb();
        }
    };

    /**
     * getView() is null once the view is gone, so the resulting exception is caught and logged
     * instead of being thrown; the root view is passed so the keyboard helper acts on the whole
     * window.
     */
    private void hideKb() {
        try {
            if (searchView != null) {
                View parent = getView().getRootView();
                SoftKeyboardUtils.hideSoftKeyboard(parent);
            }
        } catch (Exception e) {
            AppLogger.printStackTraceI(e);
        }

    }

    /**
     * Clears and collapses the search view when its close button is clicked
     */
    private void closeSearch(MenuItem menu_search, View v) {
        // The query is cleared without submitting it, so the adapter's query listener gets no
        // submit for the empty text; search mode is then turned off directly as well as through
        // the collapse listener.
        searchView.setQuery("", false);
        searchView.onActionViewCollapsed();
        menu_search.collapseActionView();
        mAdapter.setIsSearch(false);
    }

    /**
     * Always returns true. lastPeerClickTime is updated even when a click is ignored, so a run of
     * fast clicks keeps being ignored: clicks at 1000, 1300 and 1900 ms open the menu at 1000,
     * ignore 1300 (300 ms gap) and open again at 1900 (600 ms after 1300).
     */
    private boolean openPeerMenu(@NonNull View v) {
        // clicks closer than this to the previous one are ignored
        final int MENU_CLICK_DELAY = 500;
        long currentClickTime = System.currentTimeMillis();
        if (currentClickTime - this.lastPeerClickTime > MENU_CLICK_DELAY) {
            Object tag = v.getTag();
            if (tag instanceof ContactHolder) {
                ContactHolder holder = (ContactHolder) tag;
                String peerId = holder.getContactId();
                int type = holder.getViewType();
                if (!TextUtils.isEmpty(peerId)) {
                    // Only holders with view type 6 and a non-empty id get the menu; the name
                    // passed on is looked up from the native manager, not taken from the row.
                    if (type == 6) {
                        String peerName = getJniManager().GetDisplayName(peerId);
                        showContactMenu(peerId, peerName);
                    }
                }
            }

        }
        lastPeerClickTime = currentClickTime;
        return true;
    }

    /**
     * @param v - peer item view
     * @param action - ContactClickAction type
     */
    private void processPeerClickAction(@NonNull View v, ContactClickActionType action) {

        Object tag = v.getTag();
        if (tag == null)
            return;
        if (tag instanceof ContactHolder) {
            ContactHolder holder = (ContactHolder) tag;
            String peerId = holder.getContactId();
            if (peerId == null) return;
            int type = holder.getViewType();
            // Left empty, so CHAT always passes an empty peer name to showChat.
            String peerName = "";
            if (type == 6) {
                switch (action){
                    case MENU:
                        if (holder.isContactMenuVisible()) {
                            holder.hideContactMenu();
                        } else {
                            hideContactsMenus();
                            holder.showContactMenu();
                        }
                        break;
                    case CALL:
                        makeCall(peerId);
                        break;
                    case CHAT:
                        showChat(peerId, peerName);
                        break;
                    case PROFILE:
                        showProfile(peerId);
                        break;
                }
            }
        }
    }

    /**
     * Dialog type 12 is the one that onConfigureMenuDialog turns into a contact menu, reading back
     * the two extras stored here. The name is shortened by the native manager and has a leading
     * "#tel:" prefix trimmed before it is stored.
     */
    private void showContactMenu(String peerId, String peerName) {
        Bundle extraInfo = PermissionChecker.bundleOf("MENU_DIALOG_PEER_ID_EXTRA", peerId);
        peerName = ContactNormalizer.trimCallPrefix("#tel:", getJniManager().GetShortPeerId(peerName));
        extraInfo.putString("MENU_DIALOG_PEER_NAME_EXTRA", peerName);
        MenuBottomFragment.showMenuDialog(this, 12, extraInfo, false);
    }

    /**
     * Safe to call before initUI; without a progress bar it does nothing.
     */
    private void showProgress(boolean show) {
        if (mProgressBar == null)
            return;
        mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * View models built with the default factory receive no creation extras, so they do not see
     * this fragment's arguments or saved state through them.
     */
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    /**
     * This and the next two actions only forward to the host activity when it implements
     * IContactActionListener; in any other activity the request is dropped.
     */
    @Override
    public void makeCall(String peerId) {
        FragmentActivity activity = getActivity();
        if (activity instanceof IContactActionListener) {
            ((IContactActionListener) activity).makeCall(peerId);
        }
    }

    @Override
    public void showChat(String peerId, String peerName) {
        FragmentActivity activity = getActivity();
        if (activity instanceof IContactActionListener) {
            ((IContactActionListener) activity).showChat(peerId, peerName);
        }
    }

    @Override
    public void showProfile(String peerId) {
        FragmentActivity activity = getActivity();
        if (activity instanceof IContactActionListener) {
            ((IContactActionListener) activity).showProfile(peerId);
        }
    }

    /**
     * Call history requests are ignored in this fragment.
     */
    @Override
    public void showCallHistory(String address) {
    }

    /**
     * Empty here; onResumeImpl calls it with false and onStopImpl with true.
     */
    protected void showDrawerToggle(boolean show) {

    }


    @Override
    public boolean onContextItemSelected(@NonNull MenuItem item) {
        // This and the other overrides that only call TraceHelper and then super add tracing and
        // keep the base class behavior.
        TraceHelper.printTraceMethodNameIfNeed();
        return super.onContextItemSelected(item);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        TraceHelper.printTraceMethodNameIfNeed();
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onCreateContextMenu(@NonNull ContextMenu menu, @NonNull View v, ContextMenu.ContextMenuInfo menuInfo) {
        TraceHelper.printTraceMethodNameIfNeed();
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public void onCreateImpl(Bundle savedInstanceState) {
        super.onCreateImpl(savedInstanceState);
        TraceHelper.traceActivityLifeCycle();
        // Reads the history type from the hosting activity's intent; a missing or empty extra
        // keeps the default ALL type.
        String history = getActivity().getIntent().getStringExtra("EXTRA_HISTORY_TYPE");
        if (history != null && !history.isEmpty())
            historyType = history;
        // The address-book check only feeds the optional log line below.
        boolean abIsEmpty = MyProfile.getContacts().getContactList().isEmpty();
        if (PRINT_LOG) {
            AppLogger.i(TAG, "is AB Empty = " + abIsEmpty);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, @NonNull MenuInflater inflater) {
        TraceHelper.printTraceMethodNameIfNeed();
        super.onCreateOptionsMenu(menu, inflater);
        // Relies on mAdapter already existing: setHasOptionsMenu is called in onViewCreatedImpl,
        // after onCreateViewImpl has run initUI.
        MenuItem menu_search = menu.add(Menu.NONE, MENU_SEARCH_ITEM_ID,
                Menu.NONE, R.string.menu_search_title).setIcon(R.drawable.ic_search);
        menu_search.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchView = new StyledSearchView(requireContext());
        searchView.setCloseClickListener(v -> closeSearch(menu_search, v));
        menu_search.setActionView(searchView);
        // Expanding and collapsing the search item switch the adapter's search mode, so the list
        // and the search view stay in step whichever way the search is closed.
        menu_search.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                mAdapter.setIsSearch(true);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                mAdapter.setIsSearch(false);
                return true;
            }
        });
        searchView.setOnQueryTextFocusChangeListener(mSearchEditFocusChangeListener);
        // Query text goes straight to a listener supplied by the adapter; search results also
        // arrive through the EventSearchResultReceived handler.
        searchView.setOnQueryTextListener(mAdapter.getSearchViewListener());
    }

    @Override
    protected View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TraceHelper.traceActivityLifeCycle();
        // Created here because the conference delete action in onConfigureMenuDialog uses it.
        pm = new PreferencesManager(VCEngine.appInfo().getAppCtx());
        View view = inflater.inflate(R.layout.activity_history, container, false);
        initUI(view);
        // The first page is requested as soon as the view exists, so the page size sent is already
        // 502.
        getHistory();
        return view;
    }

    @Override
    protected void onDestroyImpl() {
        super.onDestroyImpl();
        TraceHelper.traceActivityLifeCycle();
    }

    @Override
    public void onDestroyOptionsMenu() {
        TraceHelper.printTraceMethodNameIfNeed();
        super.onDestroyOptionsMenu();
    }

    @Override
    public void onDestroyViewImpl() {
        TraceHelper.traceActivityLifeCycle();
        super.onDestroyViewImpl();
    }

    @Override
    public void onDetachImpl() {
        super.onDetachImpl();
        TraceHelper.traceActivityLifeCycle();
    }

    public void onEventMainThread(EventCallHistoryStatusHasChanged e) {
        showProgress(false);
        checkEmptyViewVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        TraceHelper.printTraceMethodNameIfNeed();
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onLowMemory() {
        TraceHelper.printTraceMethodNameIfNeed();
        super.onLowMemory();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        TraceHelper.printTraceMethodNameIfNeed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        TraceHelper.printTraceMethodNameIfNeed();
        super.onOptionsMenuClosed(menu);
    }

    @Override
    public void onPauseImpl() {
        super.onPauseImpl();
        TraceHelper.traceActivityLifeCycle();

        // Closes any open inline contact menus so none are left open when the fragment comes back.
        hideContactsMenus();
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        TraceHelper.printTraceMethodNameIfNeed();
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Builds the dialog for the type id given to showMenuDialog: 12 for a contact, 20 for a group
     * chat, 19 for a conference. Any other id, or type 12 with no extras, returns null. The
     * listeners compare clicked ids against integer resources.
     */
    @Override
    public MenuDialogConfiguration onConfigureMenuDialog(int typeId, Bundle args) {
        if (12 == typeId && args != null) {
            String peerId = args.getString("MENU_DIALOG_PEER_ID_EXTRA");
            String peerName = args.getString("MENU_DIALOG_PEER_NAME_EXTRA");
            return MenuDialogConfigurationBuilder.buildContactDialog(requireContext(), peerId, peerName, new SimpleMenuDialogListener() {
                @Override
                public void onMenuItemClick(int itemId) {
                    super.onMenuItemClick(itemId);
                    // The call and join entries both start a call to the same peer id.
                    if (itemId == requireContext().getResources().getInteger(R.integer.menu_contact_call)) {
                        HistoryFragment.this.makeCall(peerId);
                    }
                    if (itemId == requireContext().getResources().getInteger(R.integer.menu_contact_join)) {
                        HistoryFragment.this.makeCall(peerId);
                    }
                    if (itemId == requireContext().getResources().getInteger(R.integer.menu_contact_chat)) {
                        // Chat is opened with an empty display name.
                        HistoryFragment.this.showChat(peerId, "");
                    }
                    if (itemId == requireContext().getResources().getInteger(R.integer.menu_contact_information)) {
                        HistoryFragment.this.showProfile(peerId);
                    }

                    if (itemId == requireContext().getResources().getInteger(R.integer.menu_contact_add_to_ab)) {
                        ContactActions.addToAb(getActivity(), peerId);
                    }
                    if (itemId == requireContext().getResources().getInteger(R.integer.menu_contact_delete_from_ab)) {
                        ContactActions.removeFromAbWithConfirm(getActivity(), peerId);
                    }

                }

            });
        } else if (20 == typeId) {
            // The stored id is a chat id here; its title is taken from the chat manager and is
            // also used in the delete confirmation text.
            String chatId = args.getString("MENU_DIALOG_PEER_ID_EXTRA");
            String peerName = ChatManagerHelper.getGroupChatTitle(chatId);
            return MenuDialogConfigurationBuilder.buildABChatDialog(requireContext(), chatId, new SimpleMenuDialogListener() {
                @Override
                public void onMenuItemClick(int itemId) {
                    if (itemId == requireContext().getResources().getInteger(R.integer.chat_contact_information)) {
                        TCBaseActivity activity = HistoryFragment.this.getOwnerActivity();
                        Class<?> contactActivityClass = VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.CHAT_INFO);
                        Intent intent = new Intent(activity, contactActivityClass);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra(CustomIntent.EXTRA_CHAT_ID, chatId);
                        HistoryFragment.this.startActivity(intent);
                    }
                    // Opens the chat from the application context, which has no activity task, so
                    // FLAG_ACTIVITY_NEW_TASK is needed along with reorder-to-front.
                    if (itemId == requireContext().getResources().getInteger(R.integer.chat_contact_open_chat)) {
                        String groupTitle = peerName;
                        String groupId = chatId;
                        ArrayList<String> participants = ChatManagerHelper.getParticipants(chatId);
                        ChatPage item = new ChatPage(groupId, groupTitle, participants);
                        Context appCtx = VCEngine.appInfo().getAppCtx();
                        Class<?> chatClass = VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.CHAT);
                        Intent intentChat = new Intent(appCtx, chatClass);
                        intentChat.setFlags(intentChat.getFlags() | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentChat.putExtra("CHAT", item);
                        VCEngine.appInfo().getAppCtx().startActivity(intentChat);
                    }
                    if (itemId == requireContext().getResources().getInteger(R.integer.chat_contact_start_conference)) {
                        // Runs only when the chat has more than one participant; each participant
                        // except the user's own normalized id is added as a conference
                        // interlocutor before the conference-creation screen opens.
                        String[] contactsArray = JniChatManager.GetInstance().GetParticipants(chatId);
                        if (contactsArray != null && contactsArray.length > 1) {
                            String myProfileId = MyProfile.getNormalizeMyId();
                            for (String abContact : contactsArray) {
                                if (!abContact.equals(myProfileId)) {
                                    MyProfile.getContacts().addConferenceInterlocutor(abContact);
                                }
                            }
                            Context activity = HistoryFragment.this.requireContext();
                            Class<?> chatClass = VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.CONFERENCE_ACTIONS);
                            Intent intent = new Intent(activity, chatClass);
                            intent.putExtra(CustomIntent.SHOW_CREATE_CONFERENCE_FRAGMENT, true);
                            HistoryFragment.this.startActivity(intent);
                        }
                    }
                    if (itemId == requireContext().getResources().getInteger(R.integer.chat_contact_delete)) {
                        AlertGenerator alertGenerator = new AlertGenerator();
                        alertGenerator.alert(requireContext(),
                                getString(R.string.message_delete_and_leave_chat_dialog_text, peerName),
                                () -> {
                                    ChatManagerHelper.deleteChat(chatId, true);
                                    mAdapter.removeMultiChatOrConference(chatId);
                                    EventBus.getDefault().post(new EventChatDeleted(chatId));
                                },
                                () -> {

                                },
                                getString(R.string.delete_btn),
                                getString(R.string.cancel)
                        );
                    }
                }
            });
        } else if (19 == typeId) {
            String conferenceID = args.getString("MENU_DIALOG_PEER_ID_EXTRA");
            String confName = args.getString("MENU_DIALOG_PEER_NAME_EXTRA");
            return MenuDialogConfigurationBuilder.buildABConferenceDialog(requireContext(), conferenceID, confName, new SimpleMenuDialogListener() {
                @Override
                public void onMenuItemClick(int itemId) {
                    if (itemId == requireContext().getResources().getInteger(R.integer.conference_item_menu_delete)) {
                        AlertGenerator alertGenerator = new AlertGenerator();
                        alertGenerator.alert(requireContext(),
                                getString(R.string.conference_delete_dialog_message, conferenceID),
                                () -> {
                                    PreferencesManager manager = HistoryFragment.this.pm;
                                    manager.addHiddenConference(conferenceID);
                                    mAdapter.removeMultiChatOrConference(conferenceID);
                                },
                                () -> {

                                },
                                getString(R.string.delete_btn),
                                getString(R.string.cancel)
                        );
                    }
                    if (itemId == requireContext().getResources().getInteger(R.integer.conference_item_menu_call)) {
                        // The conference id gets a fixed prefix before being passed to makeCall,
                        // which forwards it like any peer id.
                        String confId = "\\c\\" + conferenceID;
                        HistoryFragment.this.makeCall(confId);
                    }
                }
            });

        }

        // Reached for unhandled type ids and for type 12 with null extras.
        return null;
    }

    @Override
    public void onResumeImpl() {
        super.onResumeImpl();
        TraceHelper.traceActivityLifeCycle();
        showDrawerToggle(false);
        // Moves focus to the list when the fragment resumes.
        mRecyclerView.requestFocus();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        TraceHelper.printTraceMethodNameIfNeed();
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStartImpl() {
        super.onStartImpl();
        // Paired with unregister() in onStopImpl.
        register(true);
    }

    @Override
    protected void onStopImpl() {
        super.onStopImpl();
        TraceHelper.traceActivityLifeCycle();
        showDrawerToggle(true);
        unregister();
    }

    @Override
    protected void onViewCreatedImpl(View view, Bundle savedInstanceState) {
        super.onViewCreatedImpl(view, savedInstanceState);
        TraceHelper.traceActivityLifeCycle();
        setHasOptionsMenu(true);
        // Must follow initUI, since setTheme paints the container found there.
        setTheme();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        TraceHelper.printTraceMethodNameIfNeed();
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Runs the default theme handling first, then sets the container background from the current
     * theme's background_1 attribute.
     */
    @Override
    public void setTheme() {
        ThemeChangeListener.super.setTheme();
        container.setBackgroundColor(getColorAttr(R.attr.background_1));
    }


    public String getHistoryType() {
        return this.historyType;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        TraceHelper.printTraceMethodNameIfNeed();
        AppLogger.d(TAG, "onConfigurationChanged: ");
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Ignored calls return before removeStickyEvent, so they stay in EventBus's sticky cache; of
     * the other events, only ones in the conf_deleted state reach the adapter.
     */
    public void onEventMainThread(EventCallAdded e) {
        AppLogger.i(TAG, "EventCallAdded");
        if (mAdapter != null) {
            if (e.getCallInfo().shouldIgnore())
                return;
            if (e.getCallInfo().getM_state() == CallInfoJni.State.conf_deleted) {
               mAdapter.onCallReceived(e.getCallInfo());
            }
        }
        // Removing the sticky event keeps it from being delivered again to later subscribers.
        EventBus.getDefault().removeStickyEvent(e);

    }

    public void onEventMainThread(EventSearchResultReceived e) {
        AppLogger.i(TAG, "EventCallAdded");
        if (mAdapter != null) {
            // Search results replace the adapter's contacts in the same way a history load does.
            mAdapter.updateContacts(e.getSearchResult());
        }
        EventBus.getDefault().removeStickyEvent(e);
    }

    public void onEventMainThread(EventOnChatUpdated event) {
        String chatId = event.chatId;
        // Uses mAdapter without a null check, so it needs the view to have been built.
        mAdapter.onChatUpdated(chatId);
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Hides the progress bar and loads the contacts; unlike the call and search handlers, it
     * leaves any sticky copy in place.
     */
    public void onEventMainThread(EventContactsLoadedHistory event) {
        mProgressBar.setVisibility(View.GONE);
        mAdapter.updateContacts(event.getContacts());
    }

    public void onEventMainThread(EventShowChatFragment event) {

        // Opens the chat screen for the event's chat page, marked as coming from a notification
        // and reordered to the front if it is already running.
        Intent chatIntent = new Intent(VCEngine.appInfo().getAppCtx(), VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.CHAT));
        chatIntent.setFlags(chatIntent.getFlags() | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        chatIntent.putExtra(CustomIntent.EXTRA_NOTIFICATION, true);
        chatIntent.putExtra("CHAT", event.chatPage);
        startActivity(chatIntent);

    }
}
