/*
 * Shows the call history in a sectioned list and turns taps, long taps and taps on row elements
 * into calls, chats, profile views or contact additions. Each row view carries a ContactHolder tag
 * that gives the peer id and the row type. Plain taps follow the stored click-action preference.
 * Long taps and avatar taps open a dialog menu chosen by the connection state and by whether the
 * peer is in the address book. Call, chat and profile actions go to the hosting activity when it
 * implements OnContactActionListener. onResume reloads the list and restores the saved scroll
 * position, and onPause saves that position and may mark calls as read.
 */
package com.vc.gui.fragments;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;

import com.prilavel.app.App;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerInfo;
import com.vc.data.enums.ContactClickActionType;
import com.vc.data.enums.ContactRowType;
import com.vc.data.enums.ContactTab;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.activities.ContactTabs;
import com.vc.gui.dialogs.ListViewDialog;
import com.vc.gui.logic.adapters.CallHistoryAdapter;
import com.vc.gui.views.SectionalListView;
import com.vc.interfaces.ContactHolder;
import com.vc.interfaces.observer.OnContactActionListener;
import com.vc.interfaces.observer.OnContactElementClickListener;
import com.vc.listeners.ContactElementClickListener;
import com.vc.utils.log.TraceHelper;
import com.prilavel.videochat.R;

/**
 * Call history fragment with calls
 */
public class CallHistoryFragment extends Fragment implements OnContactActionListener {

    private static final String TAG = CallHistoryFragment.class.getSimpleName();

    private SectionalListView mListView;
    /**
     * Call history list adapter
     */
    private CallHistoryAdapter mAdapter;
    /**
     * Created in onCreateView and used to store the scroll position and to read the click-action
     * preference. It is null until the view has been created.
     */
    private PreferencesManager pm;

    /**
     * A plain row tap runs the preference-driven action in processPeerClickAction.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            processPeerClickAction(v);
        }
    };

    /**
     * A long tap opens the peer menu. openPeerMenu always returns true, so the long tap is
     * reported as consumed.
     */
    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
            return openPeerMenu(v);
        }

    };

    /**
     * Handles taps on elements inside a row. The avatar opens the same menu as a long tap, and the
     * add-contact element sends the row's contact id to AddToContactList. For ADD_CONTACT, a null
     * or untagged view sends nothing, but the timestamp still advances.
     */
    private OnContactElementClickListener onContactElementClickListener = new ContactElementClickListener() {

        @Override
        public void onClick(View v, OnContactElementClickListener.ContactElementType type) {
            final long newClickTime = System.currentTimeMillis();

            // Ignore clicks that come within 500 ms of the previous one
            if (newClickTime - lastPeerClickTime > 500L) {
                switch(type){
                    case AVATAR:
                        // openPeerMenu repeats the 500 ms check with its own clock reading and
                        // stores its own time. The assignment after the switch then replaces it
                        // with the time read here.
                        CallHistoryFragment.this.openPeerMenu(v);
                        break;
                    case ADD_CONTACT:
                        if (v != null) {
                            final Object tag = v.getTag();
                            if (tag != null) {
                                if (tag instanceof ContactHolder) {
                                    final ContactHolder viewHolder = (ContactHolder) tag;
                                    App.getManagers().getAppLogic().getJniManager().AddToContactList(viewHolder.getContactId());
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            lastPeerClickTime = newClickTime;
        }
    };
    
    /**
     * Shared by all three tap paths. It starts at 0, so the first tap of any kind passes, and any
     * tap within 500 ms of a previous one is ignored, whichever path handled that earlier tap.
     */
    private long lastPeerClickTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TraceHelper.printTraceMethodNameIfNeed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TraceHelper.printTraceMethodNameIfNeed();
        // Created with the view, before onPause or update can use it for the scroll position and
        // preferences.
        pm = new PreferencesManager();
        return inflater.inflate(R.layout.activity_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TraceHelper.printTraceMethodNameIfNeed();
        initUI(view);
    }

    private void initUI(View root) {
        // The adapter is created with null as its second argument and filled in later by update
        // through loadHistory. The element listener lets rows report avatar and add-contact taps.
        mAdapter = new CallHistoryAdapter(getActivity(), null);
        mAdapter.setContactElementClickListener(onContactElementClickListener);
        mListView = (SectionalListView)root.findViewById(R.id.lv_calls);
     
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(onItemClickListener);
        mListView.setOnItemLongClickListener(onItemLongClickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        TraceHelper.printTraceMethodNameIfNeed();
        update(true);
    }

    @Override
    public void onPause() {
        TraceHelper.printTraceMethodNameIfNeed();
        // Passing false marks calls as read only if the call history tab is current when the
        // fragment pauses.
        saveState(false);
        super.onPause();
    }

    /**
     * @param forcePrevious mark all calls as read even if the call history tab is not current
     */
    public void saveState(boolean forcePrevious) {
    	// Saves the scroll position first. Then it marks all calls as read when forcePrevious is
    	// true or when the hosting ContactTabs shows the call history tab. If the activity is of
    	// any other type, only the scroll position is saved.
    	saveScrollPosition();

    	FragmentActivity activity = getActivity();
    	if (activity instanceof ContactTabs) {
            ContactTab tab = ((ContactTabs) activity).getCurrentTab();
    		if (forcePrevious || tab == ContactTab.CALL_HISTORY) {
    			App.getManagers().getData().getCallDbManager().markAllCallsAsReaded();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        TraceHelper.printTraceMethodNameIfNeed();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Stores the first visible index and the pixel offset of the first child's top. The offset is
     * negative when that row is partly scrolled off, and 0 when the list has no children. For
     * example, row 12 shown 30 px above the top is saved as index 12, top -30.
     */
    private void saveScrollPosition() {
        if (mListView != null) {
            final int index = mListView.getFirstVisiblePosition();
            final View v = mListView.getChildAt(0);
            final int top = (v == null) ? 0 : v.getTop();
            pm.putCallHistoryScrollPosition(index, top);
        }
    }

    /**
     * Reapplies the saved position with setSelectionFromTop. Index 0 is skipped, so an offset
     * saved for the first row is not restored and the list keeps its current position. Debug
     * builds log the adapter size together with the stored values.
     */
    private void restoreScrollPosition() {
        final int index = pm.getCallHistoryScrollPositionIndex();
        final int top = pm.getCallHistoryScrollPositionTop();

        if (App.getConfig().isDebug) {
            Log.e(TAG, "onResume setSelectionFromTop list size = " + mAdapter.getCount()
                    + " index = " + index + " top = " + top);
        }
        if (index != 0) {
            mListView.setSelectionFromTop(index, top); 
        }
    }

    /**
     * Acts only while the fragment is resumed. It reloads the adapter, lets the list recompute
     * through actualizeList, and can clear call history notifications. It restores the scroll
     * position only after the reload.
     */
    public void update(boolean needScrollToLastAndActualizeNotificationsCount) {
        TraceHelper.printTraceMethodNameIfNeed();
        if (isResumed()) {
            loadHistory();

            mListView.actualizeList();

            if (needScrollToLastAndActualizeNotificationsCount) {
                final FragmentActivity activity = getActivity();
                if (activity instanceof ContactTabs) {
                    final ContactTab tab = ((ContactTabs) activity).getCurrentTab();
                    if (tab == ContactTab.CALL_HISTORY) {
                        // Notifications are cleared only when the caller asks for it and the call
                        // history tab is current. Updates made while another tab is shown leave
                        // the notification count unchanged.
                        App.getManagers().getData().getNotificationsStorage().clearAllCallHistoryNotify();
                    }
                }
            }
            restoreScrollPosition();
        }
    }

    /**
     * The null check covers calls made before initUI has created the adapter.
     */
    private void loadHistory() {
        if (mAdapter != null) {
            mAdapter.update();
        }
    }

    /**
     * Menu for peers in the address book or whose id starts with "#fb:". Item 0 is the call item
     * from PeerInfo, item 1 is chat and item 2 is the profile. The listener's case numbers follow
     * this add order, so inserting an item means renumbering the cases.
     */
    private ListViewDialog getABMenu(final String peerId) {
        final ListViewDialog listViewDialog = new ListViewDialog();
        listViewDialog.add(PeerInfo.getCallListViewDialogItem(peerId));
        listViewDialog.add(new ListViewDialog.ListViewDialogItem(
                R.string.chat, R.drawable.im_btn_chat));
        listViewDialog.add(new ListViewDialog.ListViewDialogItem(
                R.string.information,
                R.drawable.im_btn_user_profile));
        listViewDialog.setListener(new ListViewDialog.ListViewDialogItemClickListener() {

            @Override
            public void onClick(int item) {
                if (peerId != null) {
                    switch (item) {
                        case 0:
                            CallHistoryFragment.this.makeCall(peerId);
                            break;
                        case 1:
                            CallHistoryFragment.this.showChat(peerId, "");
                            break;
                        case 2:
                            CallHistoryFragment.this.showProfile(peerId);
                            break;
                    }
                }
            }
        });
        return listViewDialog;
    }

    /**
     * The same items as the address-book menu, plus an add-contact item at index 3 that sends the
     * peer id to AddToContactList.
     */
    private ListViewDialog getExternalPeerMenu(final String peerId) {
        final ListViewDialog listViewDialog = new ListViewDialog();
        listViewDialog.add(PeerInfo.getCallListViewDialogItem(peerId));
        listViewDialog.add(new ListViewDialog.ListViewDialogItem(
                R.string.chat, R.drawable.im_btn_chat));
        listViewDialog.add(new ListViewDialog.ListViewDialogItem(
                R.string.information,
                R.drawable.im_btn_user_profile));
        listViewDialog.add(new ListViewDialog.ListViewDialogItem(
                R.string.add_contact,
                R.drawable.im_btn_add_contact));
        listViewDialog.setListener(new ListViewDialog.ListViewDialogItemClickListener() {

            @Override
            public void onClick(int item) {
                if (peerId != null) {
                    switch (item) {
                        case 0:
                            CallHistoryFragment.this.makeCall(peerId);
                            break;
                        case 1:
                            CallHistoryFragment.this.showChat(peerId, "");
                            break;
                        case 2:
                            CallHistoryFragment.this.showProfile(peerId);
                            break;
                        case 3:
                            App.getManagers().getAppLogic().getJniManager().AddToContactList(peerId);
                            break;
                    }
                }
            }
        });
        return listViewDialog;
    }

    /**
     * Used when not logged in online. This menu has no call item, so chat is index 0 and the
     * profile is index 1, unlike in the two online menus.
     */
    private ListViewDialog getOfflinePeerMenu(final String peerId) {
        final ListViewDialog listViewDialog = new ListViewDialog();
        listViewDialog.add(new ListViewDialog.ListViewDialogItem(
                R.string.chat, R.drawable.im_btn_chat));
        listViewDialog.add(new ListViewDialog.ListViewDialogItem(
                R.string.information,
                R.drawable.im_btn_user_profile));
        listViewDialog.setListener(new ListViewDialog.ListViewDialogItemClickListener() {

            @Override
            public void onClick(int item) {
                if (peerId != null) {
                    switch (item) {
                        case 0:
                            CallHistoryFragment.this.showChat(peerId, "");
                            break;

                        case 1:
                            CallHistoryFragment.this.showProfile(peerId);
                            break;
                    }
                }
            }
        });
        return listViewDialog;
    }

    /**
     * Handles a tap on a row. Untagged rows return without touching the timestamp, and rows
     * without a peer id do nothing. For call history rows the stored preference picks call, chat
     * or profile; profile rows always open the profile. For example, with the preference set to
     * CHAT, a tap on a call history row opens the chat with an empty from value.
     */
    private void processPeerClickAction(View view) {
        final Object tag = view.getTag();
        if (tag == null) {
            return;
        }

        final long newClickTime = System.currentTimeMillis();

        // Ignore clicks that come within 500 ms of the previous one
        if (newClickTime - lastPeerClickTime > 500L && tag instanceof ContactHolder) {
            final ContactHolder viewHolder = (ContactHolder) tag;
            final String peerId = viewHolder.getContactId();
            if (peerId != null) {
                final ContactRowType viewType = viewHolder.getViewType();
                switch (viewType) {
                    case CALL_HISTORY:
                        // The preference is read on every tap, so a change applies at once without
                        // reloading the list.
                        final ContactClickActionType clickAction = pm
                                .getCurrentContactsListClickActionEnumVal();
                        switch (clickAction) {
                            case CALL:
                                makeCall(peerId);
                                break;
                            case CHAT:
                                showChat(peerId, "");
                                break;
                            case PROFILE:
                                showProfile(peerId);
                                break;
                        }
                        break;
                    case PROFILE:
                        showProfile(peerId);
                        break;
                }
            }
        }

        // This is set even when the tap was ignored, so taps that keep coming less than 500 ms
        // apart are all ignored.
        lastPeerClickTime = newClickTime;
    }

    /**
     * Opens the peer menu; its items depend on the online state and on whether the peer is in the address book.
     */
    private boolean openPeerMenu(View view) {
        // Unlike processPeerClickAction, this reads the clock before checking the tag. A long tap
        // on an untagged row therefore still advances the shared timestamp.
        final long newClickTime = System.currentTimeMillis();
        if (newClickTime - lastPeerClickTime > 500L) {
            final Object tag = view.getTag();
            if (tag instanceof ContactHolder) {
                final ContactHolder viewHolder = (ContactHolder) tag;
                final String peerId = viewHolder.getContactId();
                if (peerId != null) {
                    final ContactRowType viewType = viewHolder.getViewType();
                    // The display name is fetched before the row type is checked and becomes the
                    // menu title.
                    final String peerName = App.getManagers().getAppLogic().getJniManager().GetDisplayName(peerId);
                    switch (viewType) {
                        case CALL_HISTORY:
                            // When not logged in online, the offline menu without a call item is
                            // shown. Online, a peer in the address book or with a "#fb:" id prefix
                            // gets the three-item menu, and any other peer also gets an
                            // add-contact entry.
                            boolean loggedInState = App.getManagers().getAppLogic().getConnectionChangesHandler().isLoggedInOnlineMode();
                            if (!loggedInState) {
                                getOfflinePeerMenu(peerId).createMenu(getActivity(), peerName);
                            } else {
                                if (MyProfile.getContacts().isPeerInAb(peerId) || peerId.startsWith("#fb:")) {
                                    getABMenu(peerId).createMenu(getActivity(), peerName);
                                } else {
                                    getExternalPeerMenu(peerId).createMenu(getActivity(), peerName);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        lastPeerClickTime = newClickTime;

        // Always true, so the long tap counts as handled even when no menu was opened.
        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        TraceHelper.printTraceMethodNameIfNeed();
        super.onHiddenChanged(hidden);

    }

    // -------------------------------------------------------------------
    // Fragment life cycle methods

    @Override
    public void onInflate(Activity activity, android.util.AttributeSet attrs, Bundle savedInstanceState) {
        // This override and the following ones up to onContextItemSelected only trace the call and
        // defer to Fragment.
        TraceHelper.printTraceMethodNameIfNeed();
        super.onInflate(activity, attrs, savedInstanceState);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        TraceHelper.printTraceMethodNameIfNeed();
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        TraceHelper.printTraceMethodNameIfNeed();
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onStart() {
        TraceHelper.printTraceMethodNameIfNeed();
        super.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        TraceHelper.printTraceMethodNameIfNeed();
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        TraceHelper.printTraceMethodNameIfNeed();
        super.onStop();
    }

    @Override
    public void onLowMemory() {
        TraceHelper.printTraceMethodNameIfNeed();
        super.onLowMemory();
    }

    @Override
    public void onDestroyView() {
        TraceHelper.printTraceMethodNameIfNeed();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        TraceHelper.printTraceMethodNameIfNeed();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        TraceHelper.printTraceMethodNameIfNeed();
        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        TraceHelper.printTraceMethodNameIfNeed();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        TraceHelper.printTraceMethodNameIfNeed();
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onDestroyOptionsMenu() {
        TraceHelper.printTraceMethodNameIfNeed();
        super.onDestroyOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        TraceHelper.printTraceMethodNameIfNeed();
        return super.onOptionsItemSelected(item);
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
     * Forwards the call to the hosting activity if it implements OnContactActionListener. With any
     * other activity, or with none attached, the call is dropped. showChat and showProfile forward
     * in the same way.
     */
    @Override
    public void makeCall(String peerId) {
        final FragmentActivity activity = getActivity();
        if(activity instanceof OnContactActionListener) {
            final OnContactActionListener contactHolder = (OnContactActionListener) activity;
            contactHolder.makeCall(peerId);
        }
    }

    @Override
    public void showCallHistory(String peerId) {

    }

    @Override
    public void showChat(String peerId, String from) {
        final FragmentActivity activity = getActivity();
        if(activity instanceof OnContactActionListener) {
            final OnContactActionListener contactHolder = (OnContactActionListener) activity;
            contactHolder.showChat(peerId, from);
        }
    }

    @Override
    public void showProfile(String peerId) {
        final FragmentActivity activity = getActivity();
        if(activity instanceof OnContactActionListener) {
            final OnContactActionListener contactHolder = (OnContactActionListener) activity;
            contactHolder.showProfile(peerId);
        }
    }

}
