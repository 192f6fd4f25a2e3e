/*
 * Shows the address book as a RecyclerView list and drives its search, multi-selection, floating
 * action menu and long-press dialogs. Contacts are requested through MyProfile.getContacts() in
 * getAllContacts, which is guarded by chat state and an in-progress flag. The result comes back on
 * the main thread as EventContactsLoaded, which fills ContactListAdapter and clears that flag.
 * Search runs through a TCSearchView in the action bar: typing is debounced by 300 ms through
 * mSearchRunnable, queries longer than three characters also go to the server search handler, and
 * local and server hits are merged on a background executor before applySearchResults shows them.
 * The onEventMainThread handlers keep rows current as calls, messages, statuses and groups change,
 * while isMultiSelect, isMenuOpen and isSearchViewExpanded decide which menu items and buttons
 * appear.
 */
package com.vc.gui.fragments;

import K4.h_2;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.vc.app.App;
import com.vc.data.chat.ChatPage;
import com.vc.data.contacts.AddressBookItem;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerDescription;
import com.vc.data.contacts.PeerStatusHelper;
import com.vc.data.contacts.common.Contact;
import com.vc.data.enums.ConnectionEvents;
import com.vc.data.enums.ServerSearchMode;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.activities.AddressBookActivity;
import com.vc.gui.activities.Chat;
import com.vc.gui.activities.TCBaseActivity;
import com.vc.gui.activities.WebActivity;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.dialogs.ChatDialogs;
import com.vc.gui.dialogs.DeleteGroupDialogFragment;
import com.vc.gui.dialogs.SearchPrefixDialogFragment;
import com.vc.gui.dialogs.menu.MenuDialogCallBack;
import com.vc.gui.dialogs.menu.MenuDialogConfiguration;
import com.vc.gui.dialogs.menu.MenuDialogConfigurationBuilder;
import com.vc.gui.dialogs.menu.SimpleMenuDialogListener;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.logic.ThemeHelper;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.gui.logic.adapters.ContactListAdapter;
import com.vc.gui.views.RoundedRelativeLayout;
import com.vc.gui.views.TCSearchView;
import com.vc.intent.CustomIntent;
import com.vc.events.EventBanListUpdated;
import com.vc.intent.EventCallAdded;
import com.vc.intent.EventChatBuzzMessage;
import com.vc.intent.EventChatDeleted;
import com.vc.events.EventCheckInet;
import com.vc.intent.EventClearUnreadChats;
import com.vc.intent.EventContactSelected;
import com.vc.events.EventContactsLoaded;
import com.vc.intent.EventEndStatusUpdate;
import com.vc.events.EventExtStatusUpdated;
import com.vc.intent.EventGroupCountUpdated;
import com.vc.intent.EventGroupEndUpdate;
import com.vc.intent.EventGroupUpdated;
import com.vc.events.EventLoginStarted;
import com.vc.events.EventMissedCallUpdated;
import com.vc.events.EventOnGroupCheckboxClicked;
import com.vc.intent.EventOnUnreadChatsUpdated;
import com.vc.events.EventPeerDetailsUpdated;
import com.vc.intent.EventPeerListUpdated;
import com.vc.intent.EventPeerRemoved;
import com.vc.intent.EventPeerStatusUpdated;
import com.vc.events.EventPersonalContextFetched;
import com.vc.events.EventSearchResults;
import com.vc.events.EventSearchWActionBar;
import com.vc.events.EventSelectOff;
import com.vc.events.EventServerConnectionStateChanged;
import com.vc.events.EventShowGroupsChanged;
import com.vc.events.EventSocialIconRecieved;
import com.vc.events.EventSocialNetworkInfoReceived;
import com.vc.events.EventSortModeChanged;
import com.vc.events.EventUnreadChatUpdated;
import com.vc.intent.EventVoiceSearchResults;
import com.vc.events.ScreenEvent;
import com.vc.intent.chat.EventOnChatDraftAdded;
import com.vc.intent.chat.EventOnChatUpdated;
import com.vc.intent.chat.EventOnMessageAddedAB;
import com.vc.intent.chat.EventOnUnreadCountUpdated;
import com.vc.interfaces.IConnectionChangesHandler;
import com.vc.interfaces.observer.IContactActionListener;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.jnilib.data.SearchResult;
import com.vc.model.ActivitySwitcher;
import com.vc.model.ClientRights;
import com.vc.model.PropertiesChecker;
import com.vc.model.VCEngine;
import com.vc.receivers.ScreenOffReceiver;
import com.vc.utils.ConcurrencyUtils;
import com.vc.utils.OsVersionInfo;
import com.vc.utils.ViewUtils;
import com.vc.utils.contacts.ContactsManager;
import com.vc.utils.contacts.PhoneInfoHelper;
import com.vc.utils.convertvalues.MeasurementsHelper;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;
import com.prilavel.videochat.R;

import engine.AudioEngine;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Handles contact actions for the list by forwarding call, chat, profile and history requests to
 * the host activity when the host implements IContactActionListener. As MenuDialogCallBack it
 * builds the long-press dialogs in onConfigureMenuDialog.
 */
public class AddressBookFragment extends CtlAppStateFragment implements IContactActionListener, MenuDialogCallBack, ThemeChangeListener {

    /**
     * Item ids for the options menu that onCreateOptionsMenu builds; MENU_GROUP_ITEM (6) further
     * down plays the same role. Of these ids, onOptionsItemSelected here handles only
     * MENU_DIRECTORY_ITEM_ID.
     */
    protected static final int MENU_SEARCH_ITEM_ID = 1;
    protected static final int MENU_DIAL_ITEM_ID = 2;
    protected static final int MENU_CONFERENCE_ITEM_ID = 3;
    protected static final int MENU_DELETE_ITEM_ID = 4;
    protected static final int MENU_DIRECTORY_ITEM_ID = 5;
    protected static final int MENU_GROUP_CHAT_ITEM_ID = 7;

    private static final String TAG = "AddressBookFragment";
    protected static final int MENU_GROUP_ITEM = 6;
    /**
     * The EventCallAdded handler leaves out any call whose peer id contains this marker, so such
     * calls never reach the adapter.
     */
    private static final String PREFIX_TEL = "#tel:";
    /**
     * Static, so the value is shared by every instance and outlives any one fragment; it is set
     * through setSavedScrollIndex and used only when it is not -1 and is below the adapter's item
     * count.
     */
    private static int savedScrollIndex;
    /**
     * search() sends a query to the server only when it is longer than this, so at least four
     * characters, unless the search was submitted manually.
     */
    private static final int SERVER_SEARCH_TEXT_MIN_LENGTH = 3;
    /**
     * Debounce in milliseconds: searchIfNeed removes any pending mSearchRunnable before reposting
     * it, so a search starts only after a 300 ms pause in typing.
     */
    private static final int SEARCH_DELAY_TIME = 300;
    /**
     * Delay in milliseconds before onRefresh's refreshLayoutTimeout runs; an EventContactsLoaded
     * that arrives sooner removes the pending runnable.
     */
    private static final int WAIT_DETAILS_DELAY = 3000;
    /**
     * 50 * 60 * 1000 = 3,000,000 ms, i.e. 50 minutes: the least time between two background passes
     * of addAppFieldToContact once the first login is over.
     */
    private static final int UPDATE_CONTACT_FIELD_DELAY = 50 * 60 * 1000;
    protected ContactListAdapter mAdapter;
    protected RecyclerView mContactsList;

    protected TCSearchView mSearchView;

    protected ProgressBar mProgressBar;

    protected RelativeLayout layoutCreateConference;
    protected RelativeLayout layoutChat;
    protected RelativeLayout layoutGroup;
    protected RelativeLayout background;

    protected RoundedRelativeLayout content;
    protected FloatingActionButton btnFloating;
    protected FloatingActionButton btnFloatingConference;
    protected FloatingActionButton btnFloatingChat;
    protected FloatingActionButton btnFloatingGroup;
    /**
     * True while contacts are being picked. onSelectedModeOn sets it, onSelectModeOff clears it,
     * and onCreateOptionsMenu reads it to swap the search item for the selection actions.
     */
    protected boolean isMultiSelect;
    MenuItem directoryItem;
    PreferencesManager preferencesManager;
    /**
     * Set when EventSearchResults arrives and reset at the end of each search() run, so it means
     * server results came in after the previous search.
     */
    private boolean serverSearchComplete;
    protected View noSearchResultsView;
    private InputMethodManager mImm;
    /**
     * Becomes true the first time switchToNormalState runs; until then
     * scrollToMissedCallPeerIfNeed and updatePeerListImmediately do nothing.
     */
    private boolean hasAbAlreadyFilled = false;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected boolean searchHasInput;
    /**
     * Set by updateSearchMode when the menu cannot be rebuilt because the search view is open; the
     * search view's close runnable then rebuilds the menu and resets it.
     */
    private boolean needToInvalidate;
    /**
     * Time in ms of the last touch the main FAB accepted; the touch handler drops touches that
     * come within 400 ms of it.
     */
    public long mLastFloatingClickTime;
    /**
     * Worker that resolves a pasted web link; searchIfNeed interrupts the previous worker before
     * replacing it with a new one.
     */
    private Thread mDownloadPageThread;
    private LinearLayoutManager layoutManager;
    private AddressBookActivity mActivity;
    /**
     * Both listeners are handed to the adapter in setupUi; one leads to the activity's import
     * dialog, the other to openDirectorySearch.
     */
    private final View.OnClickListener mOnImportButtonClickListener = v -> handleSocialImportClick(v);
    protected final View.OnClickListener mOnDirectoryItemClickListener = v -> handleDirectoryClick(v);

    /**
     * Mirrors the search action view: set in onMenuItemActionExpand, cleared in
     * onMenuItemActionCollapse, and passed to the adapter whenever contacts are added.
     */
    protected boolean isSearchViewExpanded = false;

    /**
     * A second PreferencesManager, built on the application context when the fragment is
     * constructed, apart from preferencesManager which onAttachImpl builds on the activity.
     * First-login, hidden-conference, call-right and field-update values go through this one.
     */
    private final PreferencesManager mPm = new PreferencesManager(VCEngine.appInfo().getAppCtx());
    protected boolean isVisible = true;
    /**
     * True while the floating action menu is open; expandFABs sets it last, collapseFABs clears it
     * first, and the FAB touch handler reads it to choose between them.
     */
    public boolean isMenuOpen = false;
    /**
     * Chosen by updateSearchMode: BROWSER when a web search URL is configured, otherwise
     * NATIVE_LIB_CALL. applySearchResults tells showEmptySearchView whether it is BROWSER.
     */
    private ServerSearchMode mServerSearchMode = ServerSearchMode.NATIVE_LIB_CALL;
    /**
     * Set by the first search() that gets past its login and in-progress checks and never reset in
     * this class; clearSearchIfNeed hides the keyboard only once it is set.
     */
    private final AtomicBoolean mSearchTaskWasPerformed = new AtomicBoolean(false);

    /**
     * onRefresh posts this with a 3000 ms delay, and the EventContactsLoaded handler removes it
     * after making the same call itself, so it runs only when a load takes longer than that.
     */
    private final Runnable refreshLayoutTimeout = () -> swipeRefreshLayout.i();
    /**
     * When set, onResumeImpl calls clearSearchIfNeed and then resets it;
     * postponeClearingSearchIfNeed sets it only while the search view is expanded.
     */
    private boolean mPostponeClearingSearch;
    /**
     * Keeps getAllContacts from overlapping requests: it is set just before a load is requested
     * and cleared only by the EventContactsLoaded handler, so every further load is skipped until
     * that event arrives.
     */
    private boolean mPeerListUpdateInProcess = false;
    private boolean mHasSocialManifest;
    /**
     * Whether groups were asked for; it is re-read from preferences before a load, and the
     * EventShowGroupsChanged handler compares against it to skip reloads when nothing changed.
     */
    private boolean mShowGroups;
    private MenuItem mSearchMenuItem;
    /**
     * Re-entry guard for clearSearchIfNeed. Collapsing the search item inside that method fires
     * onMenuItemActionCollapse, which calls clearSearchIfNeed again.
     */
    private volatile boolean mCleaningSearchHasBeenAlreadyInProcess;
    /**
     * Becomes true after the first EventContactsLoaded. Until then onResumeImpl keeps calling
     * getAllContacts, and onStartImpl leaves unread counts alone.
     */
    private boolean mContactsLoaded = false;
    /**
     * One-shot arguments: onPrepareOptionsMenu acts on the search-with-actionbar key and then sets
     * them to null.
     */
    private Bundle mCustomParams;

    /**
     * Does nothing when the fragment is detached or hosted by another kind of activity.
     */
    protected void showSocialImportDialog() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof AddressBookActivity) {
            ((AddressBookActivity) getActivity()).showImportDialog();
        }
    }

    /**
     * Passes the first adapter row's full height and its visible height on screen to the rounded
     * container, so the corners follow how far that row has scrolled away. A 120 px row with 40 px
     * still showing gives adjustRadius(120, 40); when row 0 is not laid out at all both values are
     * 0.
     */
    public void adjustContentRoundRadius() {
        Rect rect = new Rect();

        if (layoutManager.findViewByPosition(0) != null) {
            layoutManager.findViewByPosition(0).getGlobalVisibleRect(rect);
            content.adjustRadius(layoutManager.findViewByPosition(0).getHeight(), rect.height());
        } else {
            content.adjustRadius(0, 0);
        }

    }

    public void clearUnreadChats() {
        mAdapter.clearAllUnreadMessages();
    }

    public void closeMainMenu() {
        AddressBookActivity addressBook = getAddressBook();
        if (addressBook != null) {
            addressBook.closeMenu();
        }
    }

    /**
     * Undoes expandFABs using the same slots. The group button takes the first slot; the chat
     * button moves only in chat state 2, and then the conference button takes the third slot
     * instead of the second. isCreateConferenceNeed decides whether the conference button moves at
     * all.
     */
    public void collapseFABs(boolean isCreateConferenceNeed) {
        isMenuOpen = false;
        if (JniChatManager.getChatState() == 2) {
            ViewUtils.moveDownHideAnimation(layoutChat, R.anim.floating_second_btn_bottom);
            if (isCreateConferenceNeed) {
                ViewUtils.moveDownHideAnimation(layoutCreateConference, R.anim.floating_third_btn_bottom);
            }
        } else if (isCreateConferenceNeed) {
            ViewUtils.moveDownHideAnimation(layoutCreateConference, R.anim.floating_second_btn_bottom);
        }
        ViewUtils.moveDownHideAnimation(layoutGroup, R.anim.floating_first_btn_bottom);

        ViewUtils.rotateAnimationClose(btnFloating);
        btnFloating.setNextFocusUpId(mContactsList.getId());
        // Hides the dimming view that expandFABs showed in the activity.
        showBackgroundView(false);
    }

    /**
     * Shows the dimming background first, so a tap outside the buttons collapses the menu again,
     * then animates the buttons up in the same slots collapseFABs uses. isMenuOpen is set only at
     * the end.
     */
    public void expandFABs(boolean isCreateConferenceNeed) {
        showBackgroundView(true);
        if (JniChatManager.getChatState() == 2) {
            ViewUtils.moveUpShowAnimation(layoutChat, R.anim.floating_second_btn_top);
            if (isCreateConferenceNeed) {
                ViewUtils.moveUpShowAnimation(layoutCreateConference, R.anim.floating_third_btn_top);
            }
        } else if (isCreateConferenceNeed) {
            ViewUtils.moveUpShowAnimation(layoutCreateConference, R.anim.floating_second_btn_top);
        }
        ViewUtils.moveUpShowAnimation(layoutGroup, R.anim.floating_first_btn_top);

        ViewUtils.rotateAnimationOpen(btnFloating);
        btnFloating.setNextFocusUpId(mContactsList.getId());
        isMenuOpen = true;
    }

    public ContactListAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Returns null instead of throwing when detached or hosted by another activity; closeMainMenu
     * checks for that.
     */
    public AddressBookActivity getAddressBook() {

        FragmentActivity activity = getActivity();
        if (activity instanceof AddressBookActivity)
            return (AddressBookActivity) activity;
        return null;
    }

    /**
     * The user's theme colour wins once a primary colour has been set; otherwise the theme default
     * for the same attribute is returned.
     */
    @Override
    public int getColorAttr(int attrIndex) {
        ThemeHelper themeHelper = App.getThemeHelper();
        return themeHelper.isPrimaryColorSet() ? themeHelper.getUserColor(attrIndex) :
                themeHelper.getDefaultColor(attrIndex);
    }

    /**
     * Requests the contact list with groups, passing false. The search-open and clear-text paths
     * use this instead of getAllContacts, so they skip that method's chat-state and in-progress
     * checks.
     */
    public void getContactsWithoutRecent() {
        MyProfile.getContacts().getContactsWithGroups(false);
    }

    public Bundle getCustomParams() {
        return mCustomParams;
    }

    /**
     * Returns the empty extras instance rather than any defaults from the host.
     */
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    protected JniMethodConvention getJniManager() {
        return AudioEngine.getJniManager();
    }

    /**
     * Answers false, and logs it, whenever the host is not a TCBaseActivity;
     * performContactsSyncIfNeed then skips syncing.
     */
    protected boolean hasPermissions(String permission) {
        FragmentActivity activity = getActivity();
        if (activity instanceof TCBaseActivity)
            return ((TCBaseActivity) activity).hasPermission(permission);
        else {
            log("mActivity is not the instance of TCBaseActivity, hasPermissions = false ");
            return false;
        }
    }

    protected void hideEmptySearchView() {
    }

    public boolean isMultiSelect() {
        return isMultiSelect;
    }

    protected void log(String message) {
        AppLogger.i(getClass().getSimpleName(), message);
    }

    /**
     * Leaves multi-select first so the toolbar and menu are restored before the activity places
     * the call. If the host is not an IContactActionListener nothing happens, and select mode
     * stays on.
     */
    @Override
    public void makeCall(String peerId) {
        FragmentActivity activity = getActivity();
        if (activity instanceof IContactActionListener) {
            if (isMultiSelect) {
                onSelectModeOff();
            }
            ((IContactActionListener) activity).makeCall(peerId);
        }
    }

    /**
     * The cast throws ClassCastException for any other host, so this fragment can only be attached
     * to an AddressBookActivity. From here on mActivity and preferencesManager are set.
     */
    @Override
    protected void onAttachImpl(Context context) {
        super.onAttachImpl(context);
        mActivity = (AddressBookActivity) requireActivity();
        preferencesManager = new PreferencesManager(mActivity);
    }

    /**
     * Builds the long-press dialog chosen by menu id: 12 for a contact, 20 for a group chat, 19
     * for a conference and 16 for a contact group; any other id returns null. Each item listener
     * acts on the id taken from params when the dialog was built, then leaves multi-select.
     */
    @Override
    public MenuDialogConfiguration onConfigureMenuDialog(int menuId, Bundle params) {
        if (12 == menuId && params != null) {
            String peerId = params.getString("MENU_DIALOG_PEER_ID_EXTRA");
            String peerName = params.getString("MENU_DIALOG_PEER_NAME_EXTRA");

            return MenuDialogConfigurationBuilder.buildContactDialog(requireContext(),
                    peerId, peerName, new SimpleMenuDialogListener() {
                        @Override
                        public void onMenuItemClick(int menuId) {
                            super.onMenuItemClick(menuId);
                            // Call and join both lead to makeCall with the same peer id; each
                            // entry is checked on its own rather than as an else-if chain.
                            if (menuId == requireContext().getResources().getInteger(R.integer.menu_contact_call)) {
                                makeCall(peerId);
                            }
                            if (menuId == requireContext().getResources().getInteger(R.integer.menu_contact_join)) {
                                makeCall(peerId);
                            }
                            if (menuId == requireContext().getResources().getInteger(R.integer.menu_contact_chat)) {
                                showChat(peerId, "");
                            }
                            if (menuId == requireContext().getResources().getInteger(R.integer.menu_contact_information)) {
                                showProfile(peerId);
                            }
                            if (menuId == requireContext().getResources().getInteger(R.integer.menu_contact_add_to_ab)) {
                                ContactActions.addToAb(getActivity(), peerId);
                            }
                            if (menuId == requireContext().getResources().getInteger(R.integer.menu_contact_delete_from_ab)) {
                                ContactActions.removeFromAbWithConfirm(getActivity(), peerId);
                            }
                            // Select mode is left only if it is on, after whichever action ran.
                            if (isMultiSelect) {
                                onSelectModeOff();
                            }
                        }
                    });
        }

        if (20 == menuId) {
            // The chat id comes from the same key the contact dialog uses for peer ids; the title
            // is looked up once here and reused by the open-chat action.
            final String chatId = params.getString("MENU_DIALOG_PEER_ID_EXTRA");
            final String chatTitle = ChatManagerHelper.getGroupChatTitle(chatId);

            return MenuDialogConfigurationBuilder.buildABChatDialog(requireContext(),
                    chatId, new SimpleMenuDialogListener() {
                        @Override
                        public void onMenuItemClick(int menuId) {
                            if (menuId == requireContext().getResources().getInteger(R.integer.chat_contact_information)) {
                                TCBaseActivity activity = getOwnerActivity();
                                Class<?> cls = VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.CHAT_INFO);
                                Intent intent = new Intent(activity, cls);
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                intent.putExtra(CustomIntent.EXTRA_CHAT_ID, chatId);
                                startActivity(intent);
                            }
                            if (menuId == requireContext().getResources().getInteger(R.integer.chat_contact_open_chat)) {
                                // The chat screen is started from the application context, which
                                // has no task of its own, so FLAG_ACTIVITY_NEW_TASK is added along
                                // with reorder-to-front.
                                ArrayList<String> participants = ChatManagerHelper.getParticipants(chatId);
                                ChatPage chatPage = new ChatPage(chatId, chatTitle, participants);
                                Context ctx = VCEngine.appInfo().getAppCtx();
                                Class<?> cls = VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.CHAT);
                                Intent intent = new Intent(ctx, cls);
                                intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                intent.putExtra("CHAT", chatPage);
                                VCEngine.appInfo().getAppCtx().startActivity(intent);
                            }
                            if (menuId == requireContext().getResources().getInteger(R.integer.chat_contact_start_conference)) {
                                String[] participants = JniChatManager.GetInstance().GetParticipants(chatId);

                                // A conference starts only when the chat has at least two
                                // participants. Everyone except the current user becomes an
                                // interlocutor, so for participants me, A and B only A and B are
                                // added.
                                if (participants != null && participants.length > 1) {
                                    String myId = MyProfile.getNormalizeMyId();

                                    for (String peerId : participants) {
                                        if (!peerId.equals(myId)) {
                                            MyProfile.getContacts().addConferenceInterlocutor(peerId);
                                        }
                                    }
                                    Context ctx = requireContext();
                                    Class<?> cls = VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.CONFERENCE_ACTIONS);
                                    Intent intent = new Intent(ctx, cls);
                                    intent.putExtra(CustomIntent.SHOW_CREATE_CONFERENCE_FRAGMENT, true);
                                    startActivity(intent);
                                }
                            }
                            if (menuId == requireContext().getResources().getInteger(R.integer.chat_contact_delete)) {
                                new ChatDialogs().alertDeleteChat(getActivity(), ChatPage.createChatPage(chatId),
                                        new ChatDialogs.OnClickListener() {
                                            @Override
                                            public void onNegativeBntClick() {
                                            }

                                            @Override
                                            public void onPositiveClick(boolean chatsRemovePermanently) {
                                                // After deletion an EventChatDeleted for the same id
                                                // is handed to e4.c_2; this fragment's
                                                // EventChatDeleted handler reloads the list. When
                                                // the host is a Chat screen, it is closed by a back
                                                // press.
                                                ChatManagerHelper.deleteChat(chatId, chatsRemovePermanently);
                                                e4.c_2.c().k(new EventChatDeleted(chatId));
                                                if (getActivity() instanceof Chat)
                                                    getActivity().onBackPressed();
                                            }
                                        });
                            }

                            // Runs after any item, including delete, whose real work waits for the
                            // confirmation dialog.
                            onSelectModeOff();
                        }
                    });
        }

        if (19 == menuId) {
            final String conferenceID = params.getString("MENU_DIALOG_PEER_ID_EXTRA");
            String conferenceName = params.getString("MENU_DIALOG_PEER_NAME_EXTRA");

            return MenuDialogConfigurationBuilder.buildABConferenceDialog(requireContext(),
                    conferenceID, conferenceName, new SimpleMenuDialogListener() {
                        @Override
                        public void onMenuItemClick(int menuId) {
                            if (menuId == requireContext().getResources().getInteger(R.integer.conference_item_menu_delete)) {
                                // The conference is hidden in preferences and its row dropped from
                                // the adapter only after the user confirms; cancel runs the empty
                                // noOp.
                                new AlertGenerator().alert(requireContext(), getString
                                                (R.string.conference_delete_dialog_message, conferenceID),
                                        () -> addHiddenConferenceAndRemove(conferenceID), () -> noOp()
                                        , getString(R.string.delete_btn), getString(R.string.cancel));
                            }

                            if (menuId == requireContext().getResources().getInteger(R.integer.conference_item_menu_call)) {
                                // Conference ids are called with the \c\ prefix, the same prefix
                                // searchIfNeed adds to conference links.
                                makeCall("\\c\\" + conferenceID);
                            }

                            onSelectModeOff();
                        }

                        private void noOp() {

                        }

                        private void addHiddenConferenceAndRemove(String conferenceID) {
                            getPreferencesManager(AddressBookFragment.this).addHiddenConference(conferenceID);
                            mAdapter.removeMultiChatOrConference(conferenceID);
                        }
                    });

        }

        // Items 9, 10 and 11 stand for conference, edit and delete in the switch below; getInt
        // yields 0 when the bundle has no GROUP_ID.
        if (16 == menuId && params != null) {

            String groupName = params.getString("GROUP_NAME");
            int groupId = params.getInt("GROUP_ID");

            MenuDialogConfiguration conf = new MenuDialogConfiguration();
            conf.setTitle(groupName);
            conf.addMenuItem(9, getString(R.string.menu_conference_title))
                    .addMenuItem(10, getString(R.string.group_edit))
                    .addMenuItem(11, getString(R.string.group_delete_menu));

            conf.setMenuListener(new SimpleMenuDialogListener() {
                @Override
                public void onMenuItemClick(int menuId) {
                    switch (menuId) {
                        case 9: {
                            Intent intent = new Intent(requireContext(),
                                    App.appInfo().getActivity(ActivitySwitcher.ActivityType.CONFERENCE_ACTIONS));

                            // Unlike startCreateConferenceScreen, no id is skipped here: every
                            // peer in the group's list is added as an interlocutor before the
                            // conference screen opens.
                            for (String peerId : AudioEngine.getJniManager().GetContactGroup(groupId).getPeerList()) {
                                MyProfile.getContacts().addConferenceInterlocutor(peerId);
                            }
                            startActivity(intent);
                            break;
                        }

                        case 10: {
                            Intent intent = new Intent(requireContext(),
                                    App.appInfo().getActivity(ActivitySwitcher.ActivityType.EDIT_GROUP));
                            intent.putExtra("GROUP_ID", groupId);
                            intent.putExtra("GROUP_NAME", groupName);
                            startActivity(intent);
                            break;
                        }
                        case 11: {
                            // The delete dialog is added under the DELETE_GROUP_DIALOG tag, and
                            // updateContactList runs at once, without waiting for the user's
                            // answer.
                            FragmentTransaction transaction = getFragmentManager().h();
                            transaction.add(DeleteGroupDialogFragment.getInstance(groupId, groupName), "DELETE_GROUP_DIALOG");
                            transaction.g();
                            updateContactList();
                            break;
                        }
                    }

                    onSelectModeOff();
                }
            });

            return conf;
        }
        return null;
    }

    @Override
    public void onCreateImpl(Bundle savedInstanceState) {
        // setHasOptionsMenu makes the host call onCreateOptionsMenu for this fragment;
        // updateSearchMode then sets the search mode and asks for a menu rebuild.
        super.onCreateImpl(savedInstanceState);
        setHasOptionsMenu(true);
        updateSearchMode();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        TraceHelper.printTraceMethodNameIfNeed();
        // The search item is added before the null-activity check, so it exists even when the rest
        // of the menu is skipped.
        MenuItem searchMenuItem = menu.add(Menu.NONE, MENU_SEARCH_ITEM_ID, Menu.NONE, R.string.menu_search_title).
                setIcon(R.drawable.ic_search);
        searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW | MenuItem.SHOW_AS_ACTION_IF_ROOM);

        if (getActivity() == null) return;

        mSearchView = new TCSearchView(getActivity());

        ImageView voiceOrClearSearchBtn = mSearchView.findViewById(R.id.search_mag_icon);

        // The magnifier icon is hidden, its parent's background made transparent and its image
        // swapped for the voice-search drawable.
        if (voiceOrClearSearchBtn != null) {
            voiceOrClearSearchBtn.setVisibility(View.GONE);
            ((LinearLayout) voiceOrClearSearchBtn.getParent()).setBackgroundColor(Color.TRANSPARENT);
            voiceOrClearSearchBtn.setImageDrawable(requireContext().getDrawable(R.drawable.im_btn_voice_search));
        }

        int horizontalPadding = MeasurementsHelper.getDimension(R.dimen.abc_search_view_padding);

        mSearchView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        searchMenuItem.setActionView(mSearchView);
        searchMenuItem.setOnActionExpandListener(mSearchActionExpandListener);
        mSearchView.setOnQueryTextListener(mSearchTextListener);
        // On expand the directory item is hidden and corner rounding turned off; on collapse both
        // come back and the radius is worked out again from the first row.
        mSearchView.setStateListener(new TCSearchView.OnStateListener() {
            @Override
            public void onCollapse() {
                if (directoryItem != null)
                    directoryItem.setVisible(true);
                content.enableRounding();
                adjustContentRoundRadius();
            }

            @Override
            public void onExpand() {
                if (directoryItem != null)
                    directoryItem.setVisible(false);
                content.disableRounding();
            }
        });

        mSearchView.setOnQueryTextFocusChangeListener(mSearchEditFocusChangeListener);

        mSearchView.getDirectoryBnt().setOnClickListener(v -> handleDirectoryMenuClick(v));
        mSearchView.getSettingsBtn().setOnClickListener(v -> showPrefixDialog(v));
        // The close runnable performs any menu rebuild that updateSearchMode put off while the
        // search view was open.
        mSearchView.setOnCloseRunnable(() -> invalidateMenuIfNeeded());
        mSearchView.getCancelBtn().setOnClickListener(v -> clearSearchText(v));
        mSearchMenuItem = searchMenuItem;

        // In multi-select the title is cleared and the items depend on rights and chat state:
        // conference needs createMulticonference, group chat needs chat state 2, create-group
        // needs editAbGroups, and delete is always added. The search item is hidden.
        if (isMultiSelect) {
            boolean createConference = ClientRights.currentRights().createMulticonference;
            if (createConference){
                ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar().B("");
                menu.add(Menu.NONE, MENU_CONFERENCE_ITEM_ID, Menu.NONE, R.string.conference).
                        setIcon(R.drawable.ic_conference_multiselect).setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW | MenuItem.SHOW_AS_ACTION_IF_ROOM);
            }
            if (JniChatManager.getChatState() == 2) {
                ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar().B("");
                menu.add(Menu.NONE, MENU_GROUP_CHAT_ITEM_ID, 1, R.string.create_group_chat).
                        setIcon(R.drawable.ic_group_chat).setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW | MenuItem.SHOW_AS_ACTION_IF_ROOM);
            }
            boolean isCreateGroupNeed = ClientRights.currentRights().editAbGroups;
            if (isCreateGroupNeed) {
                menu.add(Menu.NONE, MENU_GROUP_ITEM, 2, getString(R.string.menu_create_group)).
                        setIcon(R.drawable.ic_create_group_multiselect).setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
            }
            menu.add(Menu.NONE, MENU_DELETE_ITEM_ID, 3, R.string.delete_btn).
                    setIcon(R.drawable.ic_delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
            searchMenuItem.setVisible(false);
        }
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    protected void onDestroyImpl() {
        super.onDestroyImpl();
    }

    @Override
    protected void onDetachImpl() {
        super.onDetachImpl();
    }

    /**
     * Completes a load started by getAllContacts: removes the pending refresh timeout, leaves the
     * loading view, hands the contacts to the adapter and clears mPeerListUpdateInProcess so the
     * next load may start. The two scroll steps run last because they need the filled list, and
     * the missed-call one also needs hasAbAlreadyFilled, which switchToNormalState has just set.
     */
    public void onEventMainThread(EventContactsLoaded contactsLoaded) {
        AppLogger.i(TAG, "EventContactsLoaded " + contactsLoaded.getContacts().size());
        swipeRefreshLayout.i();
        VCEngine.getHandler().removeCallbacks(refreshLayoutTimeout);
        hideEmptySearchView();
        new PeerStatusHelper().setDeviceTypeStatus();
        mProgressBar.setVisibility(View.GONE);
        switchToNormalState();
        mAdapter.addContacts(contactsLoaded.getContacts(), isSearchViewExpanded, false);
        mPeerListUpdateInProcess = false;
        mContactsLoaded = true;
        scrollToSavedPositionIfNeed();
        scrollToMissedCallPeerIfNeed();
        e4.c_2.c().r(contactsLoaded);
    }

    /**
     * Acts only while the search view is open: reloads the contacts and empties the query.
     */
    protected void onInternetUpdate() {
        log("onInternetUpdate Received");
        if (isSearchViewExpanded) {
            updateContactList();
            mSearchView.setQuery("", true);
        }
    }

    /**
     * True only for the search key when openSearch really expanded the search item; for other
     * keys, or an open search, the host handles the event.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return (keyCode == KeyEvent.KEYCODE_SEARCH) && openSearch();
    }

    protected void onLoginStarted() {
        AppLogger.i(TAG, "Receive EventLoginStarted");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == MENU_DIRECTORY_ITEM_ID) {
            openDirectorySearch();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPauseImpl() {
        super.onPauseImpl();
        unregisterScreenOffReceiver();
        TraceHelper.traceActivityLifeCycle();
    }

    /**
     * A null list is ignored; any other list, even an empty one, starts a full reload rather than
     * being used itself.
     */
    protected void onPeerListUpdated(List<PeerDescription> peerList) {
        log("Received EventPeerListUpdated");
        if (peerList != null) {
            updateContactList();
        }
    }

    /**
     * Expands the search when the custom params ask for it, then sets them to null so later menu
     * rebuilds do not expand it again. Before Honeycomb the expansion is posted to the search
     * view's queue instead of run at once.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        Bundle params = getCustomParams();
        if (params != null) {
            AppLogger.d(TAG, "Params " + params);
        }
        if (params != null &&
                params.getBoolean(getResources().getString(R.string.bundle_key_search_with_actionbar))) {
            if (OsVersionInfo.hasHoneycomb()) {
                mSearchMenuItem.expandActionView();
            } else {
                mSearchView.post(new Runnable() {
                    @Override
                    public void run() {
                        getSearchMenuItem(AddressBookFragment.this).expandActionView();
                    }
                });
            }
            setCustomParams(null);
        }
    }

    @Override
    public void onResumeImpl() {
        super.onResumeImpl();
        // The screen receiver registered here is removed again in onPauseImpl.
        initScreenOffReceiver();
        TraceHelper.traceActivityLifeCycle();
        if (mAdapter != null) {
            mAdapter.removeCallNotificationIfNeed();
            scrollToMissedCallPeerIfNeed();
        }

        // A load that did not happen earlier, for example because chat state was 0, is tried again
        // on each resume until contacts have loaded.
        if (!mContactsLoaded)
            getAllContacts();

        if (mPostponeClearingSearch) {
            clearSearchIfNeed();
            mPostponeClearingSearch = false;
        }

        // Must run before putIsFirstLogin: performContactsSyncIfNeed reads the first-login flag
        // that the next line clears.
        performContactsSyncIfNeed();
        mPm.putIsFirstLogin(MyProfile.getNormalizeMyId(), false);
    }

    public void onSearchWithActionBar() {
        AppLogger.i(TAG, "Receive EventUserRightUpdated");
        openSearch();
    }

    /**
     * isMultiSelect is cleared before the activity check so the flag is reset even when detached.
     * The selection set is emptied before the visible rows are redrawn so they see no selection,
     * and invalidateOptionsMenu makes onCreateOptionsMenu rebuild the normal menu from the new
     * flag.
     */
    public void onSelectModeOff() {
        isMultiSelect = false;

        if (mActivity == null) {
            return;
        }
        mActivity.setDrawerVisibility(true);
        ((AddressBookActivity) requireActivity()).setToolbarStatusVisibility(View.VISIBLE);
        ((AddressBookActivity) requireActivity()).updateToolbarStatus();
        ((AddressBookActivity) requireActivity()).updateToolbarStyle();

        mAdapter.getSelectedList().clear();
        updateAdapterVisibleItems();
        mActivity.setToolbarTitle(getString(R.string.app_name_localized));
        getActivity().invalidateOptionsMenu();
        content.enableRounding();
        adjustContentRoundRadius();

    }

    /**
     * Sets the flag before invalidateOptionsMenu so the rebuilt menu shows the selection actions;
     * the main FAB and the drawer are hidden while picking.
     */
    public void onSelectedModeOn() {
        isMultiSelect = true;
        btnFloating.setVisibility(View.GONE);
        mActivity.setDrawerVisibility(false);
        ((AddressBookActivity) requireActivity()).setToolbarStatusVisibility(View.GONE);
        ((AddressBookActivity) requireActivity()).updateToolbarStyle();
        getActivity().invalidateOptionsMenu();
        content.disableRounding();
    }

    protected void onSocialNetworkInfoReceived() {
    }

    @Override
    protected void onStartImpl() {
        super.onStartImpl();
        register(true);
        // Unread counts are read from the database only after the first load has filled the
        // adapter.
        if (mAdapter != null && mContactsLoaded)
            mAdapter.updateUnreadMessagesFromDB(true);
        updateAdapterVisibleItems();
    }

    @Override
    public void onStopImpl() {
        // Unregisters first; saveState then hides the keyboard before the super call.
        unregister();
        saveState();
        super.onStopImpl();
    }

    @Override
    public void onViewCreatedImpl(View view, Bundle savedInstanceState) {
        super.onViewCreatedImpl(view, savedInstanceState);

        TraceHelper.traceActivityLifeCycle();

        setupUi(view);
        // The loading view shows at once. In chat state 2 without a personal context the load is
        // left to the EventPersonalContextFetched handler.
        switchToLoadState();
        if (JniChatManager.getChatState() != 2 ||
                MyProfile.getContacts().isPersonalContextLoaded())
            getAllContacts();
    }

    /**
     * The URL is the configured web search URL plus &k= with the login session key, &call_id= with
     * the user's id and, when the field is not empty, &q= with the trimmed, URI-encoded text. A
     * query of " bob smith " adds &q=bob%20smith.
     */
    public void openDirectorySearch() {
        String searchText = mSearchView.getQuery();
        Intent directorySearchIntent = new Intent(getActivity(), WebActivity.class);

        directorySearchIntent.putExtra(CustomIntent.EXTRA_WINDOW_NAME, getResources().
                getString(R.string.main_menu_directory_item));

        String urlWebSearch = PropertiesChecker.getUrlWebSearch();

        String realUrl = urlWebSearch.concat("&k=" + getJniManager().GetLoginSessionKey() +
                "&call_id=" + MyProfile.getMyId());

        if (searchText != null && !searchText.isEmpty()) {
            realUrl = realUrl.concat("&q=" + Uri.encode(getSearchText()));
        }

        directorySearchIntent.putExtra(CustomIntent.EXTRA_URL, realUrl);

        startActivity(directorySearchIntent);
    }

    /**
     * With an index of 40 and 30 items nothing happens; with 40 and 50 items the list jumps to row
     * 40.
     */
    public void scrollToSavedPositionIfNeed() {
        if (savedScrollIndex < mAdapter.getItemCount() && savedScrollIndex != -1) {
            mContactsList.scrollToPosition(savedScrollIndex);
        }
    }

    public void setCustomParams(Bundle bundle) {
        mCustomParams = bundle;
    }

    @Override
    public void setTheme() {
        ThemeChangeListener.super.setTheme();
    }

    /**
     * The list's existing layout manager is cast to LinearLayoutManager, so the RecyclerView must
     * already use one. The adapter is built and attached before the saved scroll position is
     * restored.
     */
    protected void setupUi(View view) {
        Context context = getActivity();
        mImm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        mAdapter = new ContactListAdapter(mOnImportButtonClickListener,
                mOnDirectoryItemClickListener, this);

        mContactsList.setHasFixedSize(true);
        setAdapter();

        layoutManager = (LinearLayoutManager) mContactsList.getLayoutManager();
        scrollToSavedPositionIfNeed();
        btnFloating.setVisibility(View.VISIBLE);
        btnFloatingGroup.setOnClickListener(v -> openEditGroup(v));
        btnFloatingChat.setOnClickListener(v -> openGroupChatEdit(v));

        // Without the createMulticonference right the conference button's layout is hidden and
        // gets no click listener.
        if (!ClientRights.currentRights().createMulticonference) {
            layoutCreateConference.setVisibility(View.GONE);
        } else {
            btnFloatingConference.setOnClickListener(v -> openCreateConferenceEditor(v));
        }

        // Ignores touches that come sooner than 400 ms after the last accepted one
        btnFloating.setOnTouchListener((v, event) -> {
            // The handler returns true for every event, so it consumes all touches, and only
            // ACTION_DOWN toggles the menu. The time check comes before the action check, so an
            // accepted event of any type restarts the window: a down at 0 ms is taken, an up at
            // 100 ms is dropped, and the next down at 450 ms is taken.
            long time = System.currentTimeMillis();
            if (time - mLastFloatingClickTime >= 400) {
                mLastFloatingClickTime = time;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!isMenuOpen) {
                        boolean isCreateConferenceNeed = ClientRights.currentRights().createMulticonference;
                        expandFABs(isCreateConferenceNeed);
                    } else {
                        boolean isCreateConferenceNeed = ClientRights.currentRights().createMulticonference;
                        collapseFABs(isCreateConferenceNeed);
                    }
                }
            }
            return true;
        });
        mHasSocialManifest = hasSocialManifest();
        swipeRefreshLayout.h(() -> onRefresh());
        swipeRefreshLayout.g(getColorAttr(R.attr.primary_1));
        setTheme();
    }

    /**
     * Delegates to the host like makeCall does, but without leaving multi-select.
     */
    @Override
    public void showCallHistory(String peerId) {
        FragmentActivity activity = getActivity();
        if (activity instanceof IContactActionListener) {
            ((IContactActionListener) activity).showCallHistory(peerId);
        }
    }

    @Override
    public void showChat(String peerId, String chatId) {
        FragmentActivity activity = getActivity();
        if (activity instanceof IContactActionListener) {
            ((IContactActionListener) activity).showChat(peerId, chatId);
        }
    }

    protected void showEmptySearchView(boolean isServer) {
    }

    @Override
    public void showProfile(String peerId) {
        FragmentActivity activity = getActivity();
        if (activity instanceof IContactActionListener) {
            ((IContactActionListener) activity).showProfile(peerId);
        }
    }

    /**
     * Own id is compared in its normalized form and skipped; every other id becomes an
     * interlocutor before the conference screen opens with its create fragment shown.
     */
    public void startCreateConferenceScreen(Collection<String> participantsId) {

        for (String id : participantsId) {
            if (id.equals(MyProfile.getNormalizeMyId())) {
                continue;
            }
            MyProfile.getContacts().addConferenceInterlocutor(id);
        }

        Context ctx = requireContext();
        Class<?> cls = VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.CONFERENCE_ACTIONS);
        Intent intent = new Intent(ctx, cls);
        intent.putExtra(CustomIntent.SHOW_CREATE_CONFERENCE_FRAGMENT, true);
        startActivity(intent);
    }

    /**
     * Redraws the visible rows plus up to two rows on each side, kept inside the adapter range.
     * With rows 1 to 10 visible and 12 items, startOffset is 1 and endOffset is 1, so rows 0 to 11
     * are notified.
     */
    public void updateAdapterVisibleItems() {
        if (layoutManager == null)
            return;
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        int startOffset = 0;
        int endOffset = 0;
        for (int i = 2; i >= 0; i--) {
            if (firstVisibleItem - i >= 0) {
                startOffset = i;
                break;
            }
        }

        for (int i = 2; i >= 0; i--) {
            if (lastVisibleItem + i < mAdapter.getItemCount()) {
                endOffset = i;
                break;
            }
        }

        for (int i = firstVisibleItem - startOffset; i <= lastVisibleItem + endOffset; i++) {
            mAdapter.notifyItemChanged(i);
        }
    }

    public void updateContactList() {
        log("in updateContactList()");
        getAllContacts();
    }

    /**
     * Handles the peer id that a missed-call notification left on the activity, and waits until
     * the first load has filled the list. If the peer's row is found and is recent, the list
     * scrolls to it; if the row is missing or not recent, the call history opens from the
     * application context, hence FLAG_ACTIVITY_NEW_TASK. The id is then cleared so it is handled
     * once.
     */
    public void scrollToMissedCallPeerIfNeed() {
        String missedCallPeerId = mActivity.idFromMissedCallNotification;
        if (missedCallPeerId == null || missedCallPeerId.equals("") || !hasAbAlreadyFilled) {
            return;
        }

        SortedList<AddressBookItem> contactList = mAdapter.getContactList();
        boolean scrolled = false;

        // Every item is checked, the last one included.
        for (int i = 0; i < contactList.l(); i++) {
            AddressBookItem item = contactList.g(i);
            if (item instanceof PeerDescription && ((PeerDescription) item).getId().equals(missedCallPeerId)) {
                if (item.isRecent()) {
                    mContactsList.scrollToPosition(i);
                    scrolled = true;
                }
                break;
            }
        }

        // The peer is not among the recent items, so the call history is shown instead
        if (!scrolled) {
            Intent intent = new Intent(VCEngine.appInfo().getAppCtx(),
                    VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.CALL_HISTORY));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            VCEngine.appInfo().getAppCtx().startActivity(intent);
        }

        mActivity.idFromMissedCallNotification = null;
    }

    /**
     * Static bridges to private members, each forwarding its arguments unchanged; the sync thread,
     * the page-download thread and the listener fields at the end reach the fragment through them.
     */
    private static void invokeAddAppFieldToContact(AddressBookFragment addressBookFragment) {
        addressBookFragment.addAppFieldToContact();
    }

    private static void invokeClearSearchIfNeed(AddressBookFragment addressBookFragment) {
        addressBookFragment.clearSearchIfNeed();
    }

    private static String decodeSearchText(AddressBookFragment addressBookFragment, String str) {
        return addressBookFragment.convertIdToHex(str);
    }

    private static String readSearchText(AddressBookFragment addressBookFragment) {
        return addressBookFragment.getSearchText();
    }

    private static void hideKeyboard(AddressBookFragment addressBookFragment) {
        addressBookFragment.hideKb();
    }

    private static boolean performSearchFor(AddressBookFragment addressBookFragment, String str) {
        return addressBookFragment.performSearch(str);
    }

    private static void refreshScrollFlagsOf(AddressBookFragment addressBookFragment, boolean z) {
        addressBookFragment.refreshScrollFlags(z);
    }

    /**
     * Passes manual as true, so the query goes to the server whatever its length.
     */
    private static void searchNow(AddressBookFragment addressBookFragment) {
        addressBookFragment.search(true);
    }

    private static void hideBackgroundView(AddressBookFragment addressBookFragment) {
        addressBookFragment.showBackgroundView(false);
    }


    public static void onBackgroundViewClick(AddressBookFragment addressBookFragment, View view) {
        addressBookFragment.hideFabMenu(view);
    }

    /**
     * Takes a raw ArrayList and hands it straight to applySearchResults, which treats its items as
     * PeerDescription.
     */
    public static void applySearchResultsList(AddressBookFragment addressBookFragment, ArrayList arrayList) {
        addressBookFragment.applySearchResults(arrayList);
    }

    private static PreferencesManager getPreferencesManager(AddressBookFragment addressBookFragment) {
        return addressBookFragment.mPm;
    }

    private static MenuItem getSearchMenuItem(AddressBookFragment addressBookFragment) {
        return addressBookFragment.mSearchMenuItem;
    }

    private static void enableShowGroups(AddressBookFragment addressBookFragment) {
        addressBookFragment.mShowGroups = true;
    }


    /**
     * Runs on the thread that performContactsSyncIfNeed starts. Every device contact with an email
     * gets the app field. Phone fields are reconfigured only when the call-to-mobile right differs
     * from the stored value, and the new value is stored first, so the next pass skips this part
     * unless the right changes again.
     */
    private void addAppFieldToContact() {
        Context ctx = VCEngine.appInfo().getAppCtx();
        boolean isCallToMobileNumbersEnable = ClientRights.currentRights().callToMobileNumbers;
        HashSet<Contact> contactsSet = PhoneInfoHelper.getInstance().getContactWithEmailHashSet(ctx);
        for (Contact contact : contactsSet) {
            ContactsManager.addField(ctx, contact.getDisplayName(), contact.getEmailList(), contact.getId(), isCallToMobileNumbersEnable);
        }
        if (isCallToMobileNumbersEnable != mPm.getLastRightsCallToMobilePhone()) {
            mPm.setLastRightsCallToMobilePhone(isCallToMobileNumbersEnable);
            contactsSet.clear();
            HashSet<Contact> contactsPhoneNumSet = PhoneInfoHelper.getInstance().getContactWithPhoneNumHashSet(ctx);
            for (Contact contact : contactsPhoneNumSet) {
                ContactsManager.configureCallToPhoneField
                        (ctx, contact.getDisplayName(), contact.getPhoneNumberList(), contact.getId(), isCallToMobileNumbersEnable);
            }
        }
    }

    /**
     * Always re-reads the show-groups setting and reloads the list once it has been filled, even
     * when no search is open. Only an open search is then collapsed, after the pending debounced
     * search is removed so it cannot run on the old text.
     */
    private void clearSearchIfNeed() {
        mShowGroups = mPm.isShowGroups();
        updatePeerListImmediately();

        if (mCleaningSearchHasBeenAlreadyInProcess)
            return;

        if (isSearchViewExpanded) {
            // The flag goes up before closeSearch because collapsing fires
            // onMenuItemActionCollapse, which calls back into this method; that nested call stops
            // at the check above after its reload.
            mCleaningSearchHasBeenAlreadyInProcess = true;
            VCEngine.getHandler().removeCallbacks(mSearchRunnable);
            closeSearch();

            if (mSearchTaskWasPerformed.get()) {
                hideKb();
            }
        }

        mCleaningSearchHasBeenAlreadyInProcess = false;
    }

    private void closeSearch() {
        if (mSearchMenuItem != null && mSearchMenuItem.isActionViewExpanded()) {
            mSearchMenuItem.collapseActionView();
        }
    }

    /**
     * URL-decodes the text as UTF-8, turning %XX escapes into characters and + into spaces; on
     * UnsupportedEncodingException the input comes back as it was. For example "a%40b+c" becomes
     * "a@b c".
     */
    private String convertIdToHex(String result) {
        try {
            result = URLDecoder.decode(result, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            AppLogger.printStackTraceI(e);
        }

        return result;
    }

    /**
     * Starts a contact load unless the fragment is detached, chat state is 0, chat state is 2
     * without a personal context, or a load is already running. The show-groups preference is read
     * fresh each time and picks the grouped or the plain request.
     */
    private void getAllContacts() {

        if (getContext() == null)
            return;

        boolean isInOnlineMode = JniChatManager.getChatState() == 2;

        // In chat state 2 the personal context has to be loaded first
        if (isInOnlineMode &&
                !MyProfile.getContacts().isPersonalContextLoaded())
            return;

        if (JniChatManager.getChatState() == 0)
            return;

        if (mPeerListUpdateInProcess)
            return;

        mPeerListUpdateInProcess = true;
        mShowGroups = preferencesManager.isShowGroups();

        if (mShowGroups)
            MyProfile.getContacts().getContactsWithGroups(true);
        else
            MyProfile.getContacts().getContacts();
    }

    private IConnectionChangesHandler getConnectionChangesHandler() {
        return VCEngine.getManagers().getAppLogic().getConnectionChangesHandler();
    }

    /**
     * Trimmed, so a query of only spaces counts as empty; before the search view exists the result
     * is an empty string.
     */
    private String getSearchText() {
        return mSearchView == null ? "" : mSearchView.getQuery().trim();
    }

    public static void updateToolbarStatusOf(AddressBookFragment addressBookFragment) {
        addressBookFragment.updateToolbarStatusFromEvent();
    }

    private boolean hasSocialManifest() {
        return PropertiesChecker.hasSocialManifest();
    }


    /**
     * Any exception is logged and swallowed, so a missing input manager or window token never
     * stops the caller.
     */
    private void hideKb() {
        try {
            if (mSearchView != null)
                mImm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
        } catch (Exception e) {
            AppLogger.printStackTraceI(e);
        }
    }

    public static void openCreateConferenceScreen(AddressBookFragment addressBookFragment, View view) {
        addressBookFragment.openCreateConferenceEditor(view);
    }

    private void initScreenOffReceiver() {
        // Listens for ACTION_SCREEN_ON, though the receiver is named for screen off;
        // unregisterScreenOffReceiver removes it in onPauseImpl.
        IntentFilter screenOnFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        if (getActivity() != null)
            getActivity().registerReceiver(mScreenOffReceiver, screenOnFilter);
    }

    public static void onPrefixButtonClick(AddressBookFragment addressBookFragment, View view) {
        addressBookFragment.showPrefixDialog(view);
    }

    public static void onDirectoryItemClick(AddressBookFragment addressBookFragment, View view) {
        addressBookFragment.handleDirectoryClick(view);
    }

    private void handleDirectoryClick(View view) {
        openDirectorySearch();
    }

    private void handleDirectoryMenuClick(View view) {
        openDirectorySearch();
    }

    private void applyPrefix(String prefix) {
        mSearchView.setPrefix(prefix);
    }

    private void showPrefixDialog(View view) {
        // The chosen prefix comes back through the callback, and applyPrefix sets it on the search
        // view.
        SearchPrefixDialogFragment.getInstance(prefix -> applyPrefix(prefix)).show(getFragmentManager(), "prefix");
    }

    public static void invalidateOptionsMenuIfNeeded(AddressBookFragment addressBookFragment) {
        addressBookFragment.invalidateMenuIfNeeded();
    }

    /**
     * Performs a menu rebuild that updateSearchMode put off, once, and resets the flag.
     */
    private void invalidateMenuIfNeeded() {
        if (needToInvalidate) {
            needToInvalidate = false;
            requireActivity().invalidateOptionsMenu();
        }
    }

    private void hideFabMenu(View view) {
        boolean isCreateConferenceNeed = ClientRights.currentRights().createMulticonference;
        collapseFABs(isCreateConferenceNeed);
    }

    private void updateToolbarStatusFromEvent() {
        mActivity.updateToolbarStatus();
    }

    public static void onSocialImportClick(AddressBookFragment addressBookFragment, View view) {
        addressBookFragment.handleSocialImportClick(view);
    }

    private void handleSocialImportClick(View view) {
        showSocialImportDialog();
    }

    private void openEditGroup(View view) {
        Context ctx = getContext();
        startActivity(new Intent(ctx, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.EDIT_GROUP)));
    }

    private void openGroupChatEdit(View view) {
        Context ctx = getContext();
        Intent intent = new Intent(ctx, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.EDIT_GROUP));
        intent.putExtra("GROUP_CHAT_EDIT", true);
        startActivity(intent);
    }

    public static void onRefreshLayout(AddressBookFragment addressBookFragment) {
        addressBookFragment.onRefresh();
    }

    private void openCreateConferenceEditor(View view) {
        Context ctx = getContext();
        Intent intent = new Intent(ctx, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.CONFERENCE_ACTIONS));
        intent.putExtra(CustomIntent.SHOW_CREATE_CONFERENCE_FRAGMENT, true);
        startActivity(intent);
    }

    /**
     * Reloads through updateContactList and schedules refreshLayoutTimeout 3000 ms later in case
     * the load takes longer than that.
     */
    private void onRefresh() {
        AppLogger.d(TAG, "onRefresh");
        updateContactList();
        VCEngine.getHandler().postDelayed(refreshLayoutTimeout, WAIT_DETAILS_DELAY);
    }

    /**
     * Prepares search hits for display: each item except placeholders and multi-recipient chats is
     * marked SEARCH, and the user's own entry is removed through the iterator, which avoids
     * ConcurrentModificationException while walking the list.
     */
    private void applySearchResults(ArrayList<PeerDescription> peerDescriptionList) {
        if (mAdapter == null) return;

        Iterator<PeerDescription> iter = peerDescriptionList.iterator();

        while (iter.hasNext()) {
            PeerDescription peerDescription = iter.next();

            AddressBookItem.ItemType type = peerDescription.getType();

            if (type != AddressBookItem.ItemType.SEARCH_PLACEHOLDER &&
                    type != AddressBookItem.ItemType.CHAT_MULTIRECIPIENT) {
                peerDescription.setType(AddressBookItem.ItemType.SEARCH);
            }

            if (peerDescription.getId().equals(MyProfile.getNormalizeMyId())) {
                iter.remove();
            }
        }

        mAdapter.defineIsSearch(true);

        // Despite its name, this flag picks the empty-results view: it holds when at most a single
        // placeholder was found and no search is running. One SEARCH_PLACEHOLDER with the handler
        // idle shows the empty view; the same list while a search runs shows the progress row
        // instead.
        boolean showProgressBar = (peerDescriptionList.size() == 0 ||
                (peerDescriptionList.size() == 1 &&
                        peerDescriptionList.get(0).getType() == AddressBookItem.ItemType.SEARCH_PLACEHOLDER)) &&
                !MyProfile.getSearchHandler().isInProgress();

        if (showProgressBar) {
            showEmptySearchView(mServerSearchMode == ServerSearchMode.BROWSER);
        } else {
            hideEmptySearchView();
        }

        if (MyProfile.getSearchHandler().isInProgress()) {
            mAdapter.showProgressBarItem();
        } else {
            mAdapter.hideProgressBarItem();
        }

        // Results always go in with the search flag true, whatever the state of
        // isSearchViewExpanded.
        mAdapter.addContacts(peerDescriptionList, true, false);
    }

    public static void onClearSearchClick(AddressBookFragment addressBookFragment, View view) {
        addressBookFragment.clearSearchText(view);
    }

    public static void runSearchImmediately(AddressBookFragment addressBookFragment) {
        addressBookFragment.searchDelayed();
    }

    private void searchDelayed() {
        search(false);
    }

    /**
     * Clears the edit text directly, then hides the empty view and reloads contacts without recent
     * items.
     */
    private void clearSearchText(View view) {
        mSearchView.getSearchET().setText("");
        hideEmptySearchView();
        getContactsWithoutRecent();
    }

    /**
     * Returns false when the search item is not built yet or already open. Otherwise it opens the
     * search and hides the main FAB, collapsing the floating menu first if it is open.
     */
    private boolean openSearch() {
        if (mSearchMenuItem != null && !mSearchMenuItem.isActionViewExpanded()) {
            mSearchMenuItem.expandActionView();
            if (isMenuOpen) {
                ViewUtils.rotateAnimationClose(btnFloating);
                isVisible = false;
                btnFloating.setVisibility(View.GONE);
                boolean isCreateConferenceNeed = ClientRights.currentRights().createMulticonference;
                collapseFABs(isCreateConferenceNeed);
                showBackgroundView(false);
                isMenuOpen = false;
            } else {
                btnFloating.setVisibility(View.GONE);
                isVisible = false;
            }
            return true;
        }
        return false;
    }

    public static void onGroupButtonClick(AddressBookFragment addressBookFragment, View view) {
        addressBookFragment.openEditGroup(view);
    }

    /**
     * Needs both contact permissions. On Android M and later a background pass starts on first
     * login or after more than 50 minutes since the last one; the time is stored only when the
     * pass ends, so a pass that throws leaves the old time in place.
     */
    private void performContactsSyncIfNeed() {
        if (hasPermissions(Manifest.permission.READ_CONTACTS) &&
                hasPermissions(Manifest.permission.WRITE_CONTACTS)) {

            boolean isFirstLogin = mPm.isFirstLogin(MyProfile.getNormalizeMyId());

            log("performContactsSyncIfNeed() isFirstLogin =" + isFirstLogin);
            log("contactListNonEmpty = " + (MyProfile.getContacts().getContactList().size() > 0));

            // The non-short-circuit | evaluates both sides; the outcome equals that of ||.
            if ((OsVersionInfo.hasM()) && (isFirstLogin | (System.currentTimeMillis() - mPm.getLastUpdateFieldsTime()) > UPDATE_CONTACT_FIELD_DELAY)) {
                Thread addAppFieldToContactsThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        invokeAddAppFieldToContact(AddressBookFragment.this);
                        getPreferencesManager(AddressBookFragment.this).setLastUpdateFieldsTime(System.currentTimeMillis());
                    }
                });
                addAppFieldToContactsThread.start();
            }
        } else {
            log("performContactsSyncIfNeed() unsuccessful, permissions required");
        }
    }

    /**
     * Non-empty text calls searchFinished on the search handler and then schedules a search
     * through searchIfNeed; empty text takes the adapter out of search mode and returns false.
     */
    private boolean performSearch(String str) {
        if (!TextUtils.isEmpty(str)) {
            MyProfile.getSearchHandler().searchFinished();
            searchIfNeed();
            return true;
        } else {
            mAdapter.defineIsSearch(false);
            searchHasInput = false;
            return false;
        }
    }

    private void postponeClearingSearchIfNeed() {
        if (isSearchViewExpanded) {
            mPostponeClearingSearch = true;
        }
    }

    public static void onDirectoryButtonClick(AddressBookFragment addressBookFragment, View view) {
        addressBookFragment.handleDirectoryMenuClick(view);
    }

    private void refreshScrollFlags(boolean isNeedScrollable) {
        ((AddressBookActivity) getActivity()).refreshScrollFlags(isNeedScrollable);
    }

    private void saveState() {
        hideKb();
    }

    private void scrollToPeer(String peer) {
    }

    private void scrollToMissedCallPeerIfNeed(String peer) {
    }

    /**
     * Does nothing unless logged in online with no search running. Empty text puts the adapter
     * into search mode without a query and stops there.
     */
    private void search(boolean manual) {
        String searchText = getSearchText();

        if (!getConnectionChangesHandler().isLoggedInOnlineMode() ||
                MyProfile.getSearchHandler().isInProgress()) {
            return;
        }

        AppLogger.i("SearchTask", "Search performed");
        mSearchTaskWasPerformed.set(true);

        if (searchText.length() == 0) {
            mAdapter.defineIsSearch(true);
            searchHasInput = false;
            return;
        } else {
            searchHasInput = true;
        }

        // With the threshold at 3, typed "abc" stays local while "abcd" also goes to the server; a
        // submitted "abc" goes too because manual is true.
        if (searchText.length() > SERVER_SEARCH_TEXT_MIN_LENGTH || manual) {
            MyProfile.getSearchHandler().search(searchText);
        }

        // While no server result has arrived since the last search, or the query is too short for
        // the server, local results are shown at once by passing null, which asks the local
        // search to cover short queries too.
        if (!serverSearchComplete || searchText.length() <= SERVER_SEARCH_TEXT_MIN_LENGTH) {
            updateSearchResults(null);
        }

        // Reset after each run, so the next search's check counts only server results that arrive
        // after this point.
        serverSearchComplete = false;
    }

    /**
     * Removes the pending debounced search first. Text starting with http: or https: is resolved
     * on a worker thread; other text is searched 300 ms later unless typing resumes.
     */
    private void searchIfNeed() {
        AppLogger.i("SearchTask", "Try to run search task");
        VCEngine.getHandler().removeCallbacks(mSearchRunnable);

        if (getSearchText().startsWith("http:") || getSearchText().startsWith("https:")) {
            if (mDownloadPageThread != null) {
                mDownloadPageThread.interrupt();
            }

            // Reads the conference or peer id from the page's "al:android:url" meta tag
            mDownloadPageThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String text = readSearchText(AddressBookFragment.this);
                        if (!text.startsWith("http")) {
                            text = "http://".concat(text);
                        }

                        Iterator<h_2> metaTags = I4.c_2.a(text).b().b0("meta").iterator();
                        while (metaTags.hasNext()) {
                            h_2 meta = metaTags.next();
                            if (meta.d("property").equalsIgnoreCase("al:android:url")) {
                                String conferenceId = meta.d("content");

                                // After the fixed scheme prefix is dropped, a value containing
                                // multi marks a conference, and the value is cut at the first &
                                // and then at the first ?. For example multi%20room?ref=1 becomes
                                // \c\multi room once decoded.
                                conferenceId = conferenceId.replace("prilavel:", "");

                                boolean conferenceFound = false;
                                if (conferenceId.contains("multi"))
                                    conferenceFound = true;

                                if (conferenceId.contains("&"))
                                    conferenceId = conferenceId.substring(0, conferenceId.indexOf("&"));

                                if (conferenceId.contains("?"))
                                    conferenceId = conferenceId.substring(0, conferenceId.indexOf("?"));

                                String query;

                                if (conferenceFound)
                                    query = "\\c\\" + decodeSearchText(AddressBookFragment.this, conferenceId);
                                else
                                    query = decodeSearchText(AddressBookFragment.this, conferenceId);

                                // The query is set on the UI thread, and only the first matching
                                // meta tag is used; a page without one changes nothing.
                                FragmentActivity activity = getActivity();
                                if (activity != null) activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (query != null && !query.isEmpty()) {
                                            mSearchView.setQuery(query, true);
                                        }
                                    }

                                });
                                break;
                            }
                        }
                    } catch (Exception e) {
                        // Any failure, in fetching or reading the page, falls back to a manual
                        // search of the raw link text on the UI thread.
                        AppLogger.printStackTraceI(e);
                        FragmentActivity activity = getActivity();
                        if (activity != null) activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                searchNow(AddressBookFragment.this);
                            }
                        });
                    }
                }

            });
            mDownloadPageThread.start();
        } else {
            VCEngine.getHandler().postDelayed(mSearchRunnable, SEARCH_DELAY_TIME);
        }
    }

    private void setAdapter() {
        if (mContactsList != null)
            mContactsList.setAdapter(mAdapter);
    }

    public static void setSavedScrollIndex(int scrollIndex) {
        savedScrollIndex = scrollIndex;
    }

    private void showBackgroundView(boolean show) {

        // Does nothing when the activity has no background view; otherwise shows or hides it and
        // makes a tap on it collapse the floating menu. The cast needs an AddressBookActivity
        // host.
        if (((AddressBookActivity) getActivity()).getBackgroundView() != null) {
            ((AddressBookActivity) getActivity()).getBackgroundView().setVisibility(show ? View.VISIBLE : View.GONE);
            ((AddressBookActivity) getActivity()).getBackgroundView().setOnClickListener(v -> hideFabMenu(v));
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the list's space in the layout while the progress bar
     * shows.
     */
    private void switchToLoadState() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
            log("pb is visible");
        }

        if (mContactsList != null) {
            mContactsList.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Besides showing the list, marks it as filled so missed-call scrolling and immediate reloads
     * may run.
     */
    private void switchToNormalState() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
            log("pb has gone");
        }

        if (mContactsList != null) {
            mContactsList.setVisibility(View.VISIBLE);
        }

        hasAbAlreadyFilled = true;
    }

    public static void onGroupChatEditClick(AddressBookFragment addressBookFragment, View view) {
        addressBookFragment.openGroupChatEdit(view);
    }

    public static void onSearchPrefixSelected(AddressBookFragment addressBookFragment, String prefix) {
        addressBookFragment.applyPrefix(prefix);
    }

    /**
     * Android throws IllegalArgumentException when the receiver is not registered, for example
     * when the resume ran with no activity; it is logged instead.
     */
    private void unregisterScreenOffReceiver() {
        try {
            if (getActivity() != null)
                getActivity().unregisterReceiver(mScreenOffReceiver);
        } catch (IllegalArgumentException exception) {
            AppLogger.e(getClass().getSimpleName(), "Unable to unregister ScreenOffReceiver: " + Arrays.toString(exception.getStackTrace()));
        }
    }

    /**
     * Skips the reload until the list has been filled once, leaving the first load to the normal
     * lifecycle path.
     */
    private void updatePeerListImmediately() {
        log("in updatePeerListImmediately(), hasAbAlreadyFilled = " + hasAbAlreadyFilled);

        if (hasAbAlreadyFilled) {
            getAllContacts();
        }
    }

    /**
     * Chooses BROWSER when a web search URL is configured and NATIVE_LIB_CALL otherwise. If the
     * search view is open, the menu rebuild is put off through needToInvalidate; otherwise it
     * happens now.
     */
    private void updateSearchMode() {
        ServerSearchMode searchMode;
        String urlWebSearch = PropertiesChecker.getUrlWebSearch();
        if (TextUtils.isEmpty(urlWebSearch)) {
            searchMode = ServerSearchMode.NATIVE_LIB_CALL;
        } else {
            searchMode = ServerSearchMode.BROWSER;
        }
        TraceHelper.printTraceMethodName(searchMode.toString() + " " + urlWebSearch);
        mServerSearchMode = searchMode;

        if (mSearchView != null && mSearchView.isExpanded()) {
            needToInvalidate = true;
        } else {
            requireActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Does nothing for empty text; otherwise it searches on a background executor and posts the
     * list to the main handler. Null searchResults means an immediate local pass that covers short
     * queries only when the text is at most 3 characters. Server hits are merged in only for
     * longer queries. The text is captured before submitting, so the results belong to that query
     * even if typing goes on.
     */
    private void updateSearchResults(final SearchResult[] searchResults) {
        final String searchText = getSearchText();

        if (searchText.length() > 0) {
            ConcurrencyUtils.provideExecutor().submit(() -> {
                AppLogger.d(TAG, "updateMembers: InSearch Mode");
                ArrayList<PeerDescription> results = new ArrayList<>();
                MyProfile.getSearchHandler().performLocalSearch(results, searchText, searchResults == null && searchText.length() <= SERVER_SEARCH_TEXT_MIN_LENGTH);
                if (searchText.length() > SERVER_SEARCH_TEXT_MIN_LENGTH && searchResults != null) {
                    ArrayList<PeerDescription> serverResults = MyProfile.getSearchHandler().createServerSearchResult(searchResults);
                    results = MyProfile.getSearchHandler().combineLocalSearchResultsWithServer(results, serverResults, searchText).getPeerList();
                }
                ArrayList<PeerDescription> foundResults = results;
                VCEngine.getHandler().post(() -> applySearchResultsList(AddressBookFragment.this, foundResults));
            });
        }
    }

    public void onEventMainThread(EventClearUnreadChats eventClearUnreadChats) {
        AppLogger.i(TAG, "EventClearUnreadChats ");
        clearUnreadChats();
        e4.c_2.c().r(eventClearUnreadChats);
    }

    public void onEventMainThread(EventSortModeChanged eventSortModeChanged) {
        AppLogger.i(TAG, "EventClearUnreadChats ");
        // A changed sort mode redraws every row rather than reloading contacts.
        mAdapter.notifyDataSetChanged();
        e4.c_2.c().r(eventSortModeChanged);
    }

    public void onEventMainThread(EventPeerDetailsUpdated eventPeerDetailsUpdated) {
        AppLogger.i(TAG, "EventClearUnreadChats ");
        // Only the row for that peer is updated, and only once the adapter exists.
        if (mAdapter != null)
            mAdapter.updateItem(eventPeerDetailsUpdated.getPeerId());
        e4.c_2.c().r(eventPeerDetailsUpdated);
    }

    public void onEventMainThread(EventShowGroupsChanged eventShowGroupsChanged) {
        AppLogger.i(TAG, "EventShowGroupsChanged");
        boolean isShow = eventShowGroupsChanged.isShow();
        // Reloads only when the setting really changed, so repeated events with the same value
        // cost nothing.
        if (mShowGroups != isShow) {
            mShowGroups = isShow;
            getAllContacts();
        }
        e4.c_2.c().r(eventShowGroupsChanged);
    }

    public void onEventMainThread(EventGroupUpdated eventGroupUpdated) {
        AppLogger.i(TAG, "EventGroupUpdated " + eventGroupUpdated);
        getAllContacts();
        e4.c_2.c().r(eventGroupUpdated);
    }

    public void onEventMainThread(EventGroupEndUpdate eventGroupEndUpdate) {
        AppLogger.i(TAG, "EventGroupEndUpdate " + eventGroupEndUpdate);
        // Re-reads the group setting, reloads, and leaves select mode after a group edit ends.
        mShowGroups = preferencesManager.isShowGroups();
        getAllContacts();
        onSelectModeOff();
        e4.c_2.c().r(eventGroupEndUpdate);
    }

    public void onEventMainThread(EventSelectOff eventSelectOff) {
        AppLogger.i(TAG, "EventGroupEndUpdate " + eventSelectOff);
        // Leaves select mode only when it is on, then reloads the list in every case.
        if (isMultiSelect) {
            onSelectModeOff();
        }
        updateContactList();
        e4.c_2.c().r(eventSelectOff);
    }

    public void onEventMainThread(EventVoiceSearchResults event) {
        String searchText = event.getSearchText();
        // Recognized speech goes into the search field; empty results leave the field as it is.
        if (mSearchView != null && !TextUtils.isEmpty(searchText)) {
            mSearchView.setQuery(searchText, true);
        }
        e4.c_2.c().r(event);
    }

    public void onEventMainThread(EventServerConnectionStateChanged eventServerConnectionStateChanged) {

        // Only new server properties matter here, since they may change the web search URL that
        // updateSearchMode reads.
        if (eventServerConnectionStateChanged.getConnectEvent() == ConnectionEvents.NEW_PROPERTIES) {
            updateSearchMode();
        }
    }

    public void onEventMainThread(EventPersonalContextFetched eventPersonalContextFetched) {
        // A chat-state-2 load resumes here, because getAllContacts now passes its personal-context
        // check.
        getAllContacts();
        mActivity.handlePushAction();
        e4.c_2.c().r(eventPersonalContextFetched);
    }

    /**
     * The first selection turns select mode on and each change shows the count in the toolbar;
     * selecting a third contact sets the title to "3". Clearing the last selection leaves select
     * mode and returns early, since onSelectModeOff already redraws the rows.
     */
    public void onEventMainThread(EventContactSelected eventContactSelected) {
        Set<String> list = mAdapter.getSelectedList();

        if (eventContactSelected.isSelected()) {
            if (list.size() == 0) {
                onSelectedModeOn();
            }
            list.add(eventContactSelected.getDescription().getId());

            mActivity.setToolbarTitle(String.valueOf(list.size()));

        } else {
            list.remove(eventContactSelected.getDescription().getId());

            mActivity.setToolbarTitle(String.valueOf(list.size()));

            if (list.size() == 0) {
                onSelectModeOff();
                return;
            }
        }

        updateAdapterVisibleItems();
    }

    /**
     * The adapter has already changed the selection set; this redraws rows and either leaves
     * select mode at zero or shows the count.
     */
    public void onEventMainThread(EventOnGroupCheckboxClicked eventOnGroupCheckboxClicked) {
        updateAdapterVisibleItems();

        Set<String> list = mAdapter.getSelectedList();

        if (list.size() == 0) {
            onSelectModeOff();
        } else {
            mActivity.setToolbarTitle(String.valueOf(list.size()));
        }
    }

    public void onEventMainThread(EventOnUnreadChatsUpdated eventOnGroupCheckboxClicked) {
        updateAdapterVisibleItems();
    }

    public void onEventMainThread(EventOnChatUpdated eventOnChatUpdated) {
        AppLogger.i(TAG, "EventOnChatUpdated");

        String chatId = eventOnChatUpdated.chatId;

        mAdapter.updateChatInfo(chatId);
    }

    public void onEventMainThread(EventOnMessageAddedAB eventOnMessageAdded) {
        AppLogger.i(TAG, "EventOnNewChatItemReceived");

        // The user's own message in chat state 1 only refreshes that chat's row; every other
        // message goes through onMessageReceived.
        if (eventOnMessageAdded.jniChatItem.isMy &&
                JniChatManager.getChatState() == 1) {

            String chatId = eventOnMessageAdded.jniChatItem.chatId;
            mAdapter.updateChatInfo(chatId);

        } else {
            mAdapter.onMessageReceived(eventOnMessageAdded.jniChatItem);
        }
        e4.c_2.c().r(eventOnMessageAdded);
    }

    public void onEventMainThread(EventOnChatDraftAdded eventOnChatDraftAdded) {
        AppLogger.i(TAG, "EventOnChatDraftAdded");
        mAdapter.updateChatInfo(eventOnChatDraftAdded.draftLocal.chatId);
        e4.c_2.c().r(eventOnChatDraftAdded);
    }

    public void onEventMainThread(EventBanListUpdated eventBanListUpdated) {
        AppLogger.i(TAG, "Receive EventBanListUpdated");
    }

    public void onEventMainThread(EventOnUnreadCountUpdated eventOnUnreadCountUpdated) {
        String chatId = eventOnUnreadCountUpdated.chatId;
        int count = eventOnUnreadCountUpdated.unreadCount;
        // Nothing happens before the adapter exists, and the closing e4.c_2 call is then also
        // skipped.
        if (mAdapter != null) {
            AppLogger.i(TAG, "EventOnUnreadCountUpdated, chatId - " + chatId + ", unread count - " + count);
            mAdapter.updateUnreadCountChat(chatId, count);
            e4.c_2.c().r(eventOnUnreadCountUpdated);
        }
    }

    public void onEventMainThread(EventChatDeleted event) {
        updateContactList();
        e4.c_2.c().r(event);
    }

    public void onEventMainThread(EventCallAdded eventCallAdded) {
        AppLogger.i(TAG, "EventCallAdded");

        if (mAdapter != null) {
            // Ignored calls and calls whose peer id contains #tel: return early, skipping the
            // closing e4.c_2 call too.
            if (eventCallAdded.getCallInfo().shouldIgnore())
                return;

            if (eventCallAdded.getCallInfo().getPeerId().contains(PREFIX_TEL)) {
                return;
            }

            mAdapter.onCallReceived(eventCallAdded.getCallInfo());
        }
        e4.c_2.c().r(eventCallAdded);
    }

    public void onEventMainThread(EventPeerRemoved event) {
        String peerId = event.getPeerId();
        // ignore null peers
        if (peerId != null) {
            if (mAdapter != null) {
                mAdapter.removeItemExcludeRecent(peerId);
            }
        }
        e4.c_2.c().r(event);
    }

    public void onEventMainThread(EventEndStatusUpdate eventEndStatusUpdate) {
        // Visible rows are redrawn only when the update carries a result.
        if (mAdapter != null && eventEndStatusUpdate.getResult() != null) {
            updateAdapterVisibleItems();
        }
    }

    public void onEventMainThread(EventGroupCountUpdated eventGroupCountUpdated) {
        mAdapter.updateGroupCount(eventGroupCountUpdated.groupName);
    }

    public void onEventMainThread(EventPeerStatusUpdated event) {

        AppLogger.i("BusEvent", "Receive EventPeerDetailsUpdated");

        // Only the user's own status touches the toolbar, 500 ms later; other peers' rows are not
        // redrawn here.
        if (event.getPeerId().equals(MyProfile.getMyId())) {
            VCEngine.getHandler().postDelayed(() -> updateToolbarStatusFromEvent(), 500);
        }

        e4.c_2.c().r(event);
    }

    /**
     * Checks only the rows attached to the layout, maps each to its adapter position and redraws
     * the first one whose peer id matches; off-screen rows are left alone.
     */
    public void onEventMainThread(EventExtStatusUpdated statusUpdated) {
        if (layoutManager != null) {
            SortedList<AddressBookItem> mItems = mAdapter.getContactList();

            int size = layoutManager.getChildCount();

            View view;

            int position;
            String itemId = statusUpdated.getUpdatedPeer().getId();

            for (int i = 0; i < size; i++) {
                view = layoutManager.getChildAt(i);
                if (view != null) {
                    position = layoutManager.getPosition(view);
                    if (position >= 0) {
                        AddressBookItem item = mItems.g(position);
                        if (item instanceof PeerDescription) {
                            if (((PeerDescription) item).getId().equals(itemId)) {
                                AppLogger.i(TAG, "Update visible status for " + itemId);
                                mAdapter.notifyItemChanged(position);
                                break;
                            }
                        }
                    }
                }
            }
        }
        e4.c_2.c().r(statusUpdated);
    }

    public void onEventMainThread(EventChatBuzzMessage event) {
        AppLogger.i(TAG, "EventChatBuzzMessage");
        scrollToMissedCallPeerIfNeed(event.getPeerId());
    }

    public void onEventMainThread(EventSocialIconRecieved eventSocialIconRecieved) {
        // Re-checks the social manifest before adding the invite button, since the icon arriving
        // may change the answer.
        mHasSocialManifest = hasSocialManifest();
        mAdapter.addInviteButton(isSearchViewExpanded, mHasSocialManifest);
    }

    public void onEventMainThread(EventCheckInet eventCheckInet) {
        onInternetUpdate();
    }

    public void onEventMainThread(EventMissedCallUpdated event) {
        // A cleared event removes the peer's missed calls; otherwise a call is added only when the
        // sender is known.
        if (event.isCleared()) {
            if (mAdapter != null) {
                mAdapter.clearMissedCalls(event.missedCallFrom());
            }
        } else {
            if (event.missedCallFrom() != null) {
                if (mAdapter != null) {
                    mAdapter.addMissedCall(event.missedCallFrom(), true);
                }
            }
        }

        e4.c_2.c().r(event);
    }

    public void onEventMainThread(EventUnreadChatUpdated event) {
        // Only the cleared case is handled; other unread updates reach the adapter through other
        // events.
        if (event.isCleared()) {
            if (mAdapter != null) {
                mAdapter.clearUnreadMessages(event.getChatId());
            }
        }
        e4.c_2.c().r(event);
    }

    public void onEventMainThread(EventPeerListUpdated event) {
        onPeerListUpdated(event.getPeerList());
        e4.c_2.c().r(event);
    }

    public void onEventMainThread(EventSocialNetworkInfoReceived eventSocialNetworkInfoReceived) {
        onSocialNetworkInfoReceived();
    }

    public void onEventMainThread(ScreenEvent event) {

        // Only logs; the list is not reloaded when the screen turns on.
        if (!event.isOffEvent()) {
            log("Action Screen On Performed, peerList will update");
        }
    }

    public void onEventMainThread(EventLoginStarted event) {
        onLoginStarted();
    }

    public void onEventMainThread(EventSearchResults event) {
        // Results are shown before the flag is set, and search() resets it after the next run.
        updateSearchResults(event.results);
        serverSearchComplete = true;
    }

    public void onEventMainThread(EventSearchWActionBar event) {
        onSearchWithActionBar();
    }


    /**
     * Registered for screen-on broadcasts in onResumeImpl and removed in onPauseImpl.
     */
    private final ScreenOffReceiver mScreenOffReceiver = new ScreenOffReceiver();
    private final MenuItem.OnActionExpandListener mSearchActionExpandListener = new MenuItem.OnActionExpandListener() {
        // Clears the search, which also reloads the list, then brings the main FAB back, shows the
        // progress bar, hides the empty view and restores the activity's scroll flags.
        @Override
        public boolean onMenuItemActionCollapse(MenuItem menuItem) {
            invokeClearSearchIfNeed(AddressBookFragment.this);
            isVisible = true;
            btnFloating.show();
            btnFloating.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            hideEmptySearchView();
            isSearchViewExpanded = false;
            refreshScrollFlagsOf(AddressBookFragment.this, true);
            return true;
        }

        @Override
        public boolean onMenuItemActionExpand(MenuItem menuItem) {
            // Returns false when the FAB is not built yet. Otherwise it closes the floating menu
            // and main menu, hides the FAB and background, freezes scrolling, turns groups on and
            // loads contacts without recent items.
            if (btnFloating == null) return false;

            if (isMenuOpen) {
                ViewUtils.rotateAnimationClose(btnFloating);
                boolean isCreateConferenceNeed = ClientRights.currentRights().createMulticonference;
                collapseFABs(isCreateConferenceNeed);
            }
            btnFloating.setVisibility(View.GONE);
            hideBackgroundView(AddressBookFragment.this);
            isMenuOpen = false;
            isVisible = false;
            closeMainMenu();
            isSearchViewExpanded = true;
            refreshScrollFlagsOf(AddressBookFragment.this, false);
            enableShowGroups(AddressBookFragment.this);
            getContactsWithoutRecent();
            return true;
        }
    };

    private final TCSearchView.TCOnQueryTextListener mSearchTextListener = new TCSearchView.TCOnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String searchText) {
            // Each change hides the progress bar; an empty query returns false, other text returns
            // true.
            mProgressBar.setVisibility(View.GONE);
            return performSearchFor(AddressBookFragment.this, searchText);
        }

        @Override
        public boolean onQueryTextSubmit(String searchText) {
            // Submitting skips both the 300 ms delay and the length threshold by calling
            // search(true) at once.
            hideKeyboard(AddressBookFragment.this);
            searchNow(AddressBookFragment.this);
            return true;
        }
    };

    private View.OnFocusChangeListener mSearchEditFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Losing focus hides the keyboard; gaining it does nothing here.
            if (!hasFocus) {
                hideKb();
            }
        }
    };

    /**
     * Runs a search with manual set to false; searchIfNeed posts it and removes earlier copies so
     * only the latest text is searched.
     */
    private final Runnable mSearchRunnable = this::searchDelayed;

}
