/*
 * Runs the main tabbed screen that holds the address book, chat and call history tabs. It routes
 * user input, notification intents, NFC intents and push data to those tabs or to calls, chats and
 * profiles. A ViewPager backed by MainPagerAdapter holds the three tab fragments and caches them
 * by position; switchContactFragment, getCurrentTab and the page listener all read from that
 * cache. Push intents are not acted on at once: handleIntent records a pending action and a peer
 * id, and onPeerListHasFilled carries it out later. When the user enables it in settings, a Play
 * services client publishes the user's own id over Nearby Messages and subscribes to nearby ids
 * between onStart and onStop.
 */
package com.prilavel.gui.activities;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Configuration;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.widget.Toolbar;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.nearby.Nearby;
import com.google.android.gms.nearby.messages.Message;
import com.google.android.gms.nearby.messages.MessageListener;
import com.google.android.gms.nearby.messages.PublishCallback;
import com.google.android.gms.nearby.messages.PublishOptions;
import com.google.android.gms.nearby.messages.Strategy;
import com.google.android.gms.nearby.messages.SubscribeCallback;
import com.google.android.gms.nearby.messages.SubscribeOptions;
import com.prilavel.dialogs.CallTypeChooser;
import com.prilavel.gui.dialogs.GoogleApiErrorDialog;
import com.prilavel.utills.LibUtils;
import com.prilavel.videochat.R;
import com.vc.app.App;
import com.vc.data.NotificationsStorage;
import com.vc.data.contacts.MyProfile;
import com.vc.data.db.CallsHistoryDatabaseManager;
import com.vc.data.enums.AllowShowVideoTypes;
import com.vc.data.enums.CallHistoryRow;
import com.vc.data.enums.CallTypes;
import com.vc.data.enums.ContactTab;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.activities.SchemeHelper;
import com.vc.gui.fragments.AddressBookFragment;
import com.vc.gui.fragments.ChatPreviewFragment;
import com.vc.gui.fragments.TabFragment;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.gui.views.TabsIndicator;
import com.vc.intent.CustomIntent;
import com.vc.events.EventCallRejected;
import com.vc.events.EventSearchWActionBar;
import com.vc.intent.EventVoiceSearchResults;
import com.vc.interfaces.observer.CallTypeChooserActionListener;
import com.vc.interfaces.observer.OnContactActionListener;
import com.vc.model.ActivitySwitcher;
import com.vc.model.PropertiesChecker;
import com.vc.security.ManagersStorage;
import com.vc.service.CleanerService;
import com.vc.service.fcm.FirebaseDataHolder;
import com.vc.service.fcm.TheFcmListenerService;
import com.vc.service.keepAliveService.KeepAliveService;
import com.vc.utils.log.TraceHelper;
import com.vc.utils.txt.HrefBuilder;

import de.greenrobot.event.EventBus;

import java.nio.charset.Charset;

/**
 * Extends the shared contact-tabs activity. It also listens for the call-type chooser result, for
 * contact actions and for Play services connection events. Fields such as mTabPager,
 * mTabIndicator, mPrevTab, lastCall and backPressed come from the superclass.
 */
public class ContactTabs extends com.vc.gui.activities.ContactTabs implements OnContactActionListener, CallTypeChooserActionListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "ContactTabsPrilavel";
    /**
     * Notification tag, used together with MISSED_CALL_NOTIFICATION_ID when the tab listener
     * cancels the missed-call notification.
     */
    private static final String PUSH_NOTIFICATION_CALL = "PNC";
    private static final int MISSED_CALL_NOTIFICATION_ID = 886;

    /**
     * Request codes passed to startResolutionForResult; onActivityResult tells the two resolution
     * flows apart by these values.
     */
    public static final int REQUEST_RESOLVE_NEARBY_ERROR = 1001;
    public static final int REQUEST_RESOLVE_GOOGLE_API_ERROR = 1002;


    /**
     * Pending push actions stored in mPushActionToPerform by handleIntent and run by
     * onPeerListHasFilled; -1 means nothing is pending.
     */
    private static final int PUSH_MSG_ACTION_CALL = 0;
    private static final int PUSH_MSG_ACTION_SHOW_PROFILE = 1;
    private static final int PUSH_MSG_ACTION_OPEN_CALL_HISTORY = 2;
    private static final int PUSH_MSG_ACTION_SHOW_CHAT = 3;
    /**
     * Lifetime in seconds of each Nearby publish or subscribe: 3*60 = 180 s, after which the
     * onExpired callbacks fire.
     */
    public static final int TTL_NEARBY_CONNECTION = 3*60;
    /**
     * Delay before reconnecting after a lost network: 5*60*1000 = 300,000 ms, or five minutes.
     */
    private static final int GOOGLE_SERVICE_RECONNECT_TIMEOUT = 5*60*1000;
    private static final Strategy PUBLISH_SUBSCRIBE_STRATEGY = new Strategy.Builder().setTtlSeconds(TTL_NEARBY_CONNECTION).build();

    protected FloatingActionButton floatingActionButton;
    private GoogleApiClient mGoogleApiClient;

    /**
     * Messenger backed by the scheme helper's client handler.
     */
    private final Messenger clientMessenger = new Messenger(new SchemeHelper.ClientHandler());
    private View mBackgroundView;
    private MainPagerAdapter mTabPagerAdapter;
    /**
     * Set to true when makeCall starts a call and back to false when an EventCallRejected arrives.
     */
    private boolean isCallInProcess;
    /**
     * Guards against a second Nearby opt-in prompt while one is showing; cleared at the start of
     * every onActivityResult.
     */
    private boolean mResolvingNearbyPermissionError = false;
    /**
     * Set while a Play services connection resolution or error dialog is active so
     * onConnectionFailed does not start another one.
     */
    private boolean mResolveGoogleApiError = false;
    private PreferencesManager pm = new PreferencesManager(App.getAppContext());
    private MessageListener mMessageListener;
    private Message mNearByMessage;
    /**
     * Peer id and action from the last missed-call or missed-message push. Both are kept until the
     * peer list is loaded.
     */
    private String mPeerIdFromPushMessage;
    /**
     * True from the end of onCreate until the next onPause. obtainIntent only runs when it is
     * false, so the launch intent is not handled twice.
     */
    private boolean mIntentHasAlreadyObtained;
    private int mPushActionToPerform = -1;

    @Override
    public void actionCancelOrAlways(int callId, String peerId) {
        // The chosen id is saved both to stored preferences and to the in-memory preference
        // holder, so makeCall reads it as the preferred type from now on.
        pm.setPreferredCallType(String.valueOf(callId));
        App.getManagers().getData().getPreferenceHolder().setPreferredCallType(String.valueOf(callId));
        ContactActions.makeCall(this, peerId, isAudioCall(callId));

    }



    @Override
    public void actionSelectOrOnlyNow(int callId, String peerId) {
        // Makes this one call with the chosen type without storing it as a preference.
        ContactActions.makeCall(this, peerId, isAudioCall(callId));
    }

    private boolean isAudioCall(int callType) {
        // Treats even call-type ids as audio and odd ones as video: 2 % 2 == 0 gives an audio
        // call, and 1 gives a video call.
        return callType % 2 == 0;
    }

    @Override
    public void onEventMainThread(EventSearchWActionBar event) {
        ContactTab currentTab = getCurrentTab();
        // Outside the address book, the search request travels as a bundle flag to the address
        // book fragment. That fragment picks the flag up after the switch. On the address book
        // itself, the fragment is told directly.
        if (!currentTab.equals(ContactTab.AddressBook)) {
            Bundle args = new Bundle();
            args.putBoolean(getResources().getString(R.string.bundle_key_search_with_actionbar),
                    true);
            switchContactFragment(ContactTab.AddressBook, true, args);
        } else {
            TabFragment currentFragment = getCurrentContactFragment();
            if (currentFragment != null) {
                currentFragment.onSearchWithActionBar();
            }
        }

    }

    public void onEventMainThread(EventCallRejected e) {
        isCallInProcess = false;
    }

    private TabFragment getCurrentContactFragment() {
        // The pager position doubles as the tab index, the same value ContactTab.toInt gives, so
        // the cached fragment at that position is the visible tab. The result is null before that
        // page has been instantiated.
        int currentPosition = mTabPager.getCurrentItem();
        return mTabPagerAdapter.getTabFragment(currentPosition);
    }

    /**
     * Switches the pager to the given tab and returns its fragment, or null if it is not cached
     * yet. Parameters are set before setCurrentItem so the fragment has them when onPageSelected
     * activates it. If the tab is already showing, params are not applied. The switch is not
     * animated, and addToBackStack is not read here.
     */
    protected TabFragment switchContactFragment(ContactTab tab, boolean addToBackStack, Bundle params) {
        ContactTab currentTab = getCurrentTab();
        TabFragment tabFragment;
        if (!currentTab.equals(tab)) {
            tabFragment = mTabPagerAdapter.getTabFragment(tab.toInt());
            if (params != null && tabFragment != null) {
                tabFragment.setCustomParams(params);
            }
            mTabPager.setCurrentItem(tab.toInt(), false);
        } else {
            tabFragment = getCurrentContactFragment();
        }
        return tabFragment;
    }


    @Override
    public ContactTab getCurrentTab() {
        TabFragment fragment = getCurrentContactFragment();
        // Returns ContactTab.Unknown while no fragment is cached for the current position, for
        // example before the pager has created its pages.
        return fragment != null ? fragment.getTabId() : ContactTab.Unknown;
    }

    @Override
    protected void setupUi() {
        // The layout must be set before any findViewById below. The pager, adapter and indicator
        // are then wired in that order, because setViewPager needs an adapter already in place.
        setContentView(R.layout.activity_contact_tabs);
        TraceHelper.printTraceMethodNameIfNeed();
        mTabPager = (ViewPager) findViewById(R.id.mainTabPager);
        mTabPager.setFocusable(true);
        mTabPager.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Focus on the pager itself is passed on as a focus event to the visible tab
                    // fragment.
                    mTabPagerAdapter.getTabFragment(mTabPager.getCurrentItem()).onFocused();
                }
            }
        });
        mTabPagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        mTabPager.setAdapter(mTabPagerAdapter);
        // With three pages, a limit of two keeps every page alive from any position, so the
        // adapter's cache holds all three fragments after the first layout.
        mTabPager.setOffscreenPageLimit(2);
        mTabIndicator = (TabsIndicator) findViewById(R.id.mainTabIndicator);
        mTabIndicator.setOnPageChangeListener(mOnPageChangeListener);
        mTabIndicator.setViewPager(mTabPager);
        // Opens on the address book and seeds mPrevTab, which the page listener reads to
        // deactivate the tab being left.
        switchContactFragment(ContactTab.AddressBook, false, null);
        mPrevTab = ContactTab.AddressBook;
        if (App.getConfig().isDebug) {
            String bannerUrl = PropertiesChecker.getUrlAppBaner();
            Log.e(TAG, "load banner. url=" + bannerUrl);
        }
        // set a message in the text view
        tvGooglePlayLink = (TextView) findViewById(R.id.tv_google_play_link);
        // Builds a clickable link to this package's store page. LinkMovementMethod below is what
        // makes the span respond to taps.
        Spanned googlePlayMsg = HrefBuilder.getHref(getString(R.string.uri_market, getPackageName()), getString(com.prilavel.videochat.R.string.msg_update));
        tvGooglePlayLink.setText(googlePlayMsg);
        // make it clickable
        tvGooglePlayLink.setMovementMethod(LinkMovementMethod.getInstance());
        updateGooglePlayLinkVisibility();

        AppBarLayout appBar = (AppBarLayout) findViewById(R.id.appBarLayout);
        // Elevation on the app bar exists only from API 21; on older versions a separate view in
        // the layout is shown to draw the shadow instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            appBar.setElevation(getResources().getDimension(R.dimen.toolBar_elevation));
        } else {
            findViewById(R.id.customAppBarElevation).setVisibility(View.VISIBLE);
        }

        // On the first login for this id, and only when it came through a Google sign-in, an app
        // invitation screen is launched once. The flag is cleared first so it is not shown again
        // in this process.
        if (pm.isFirstLogin(MyProfile.getMyId())) {
            if (App.isGoogleLogin) {
                App.isGoogleLogin = false;

                Intent intent = new AppInviteInvitation.IntentBuilder(getString(R.string.google_invite_title))
                        .setMessage(getString(R.string.google_invite_message_title))
                        .setDeepLink(Uri.parse("https://invite.example/" + MyProfile.getMyId()))
                        .setCustomImage(Uri.parse(getString(R.string.facebook_invite_image)))
                        .setCallToActionText(getString(R.string.google_invite_button).length() > 20
                                ? getString(R.string.google_invite_button).substring(19)
                                : getString(R.string.google_invite_button)).build();
                startActivityForResult(intent, 1);
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void setupToolBar() {
        // Makes the layout's toolbar the action bar with an up button. The navigation spinner is
        // also looked up here.
        mToolbar = (Toolbar) findViewById(R.id.toolBar);
        mNavigationSpinner = (Spinner) findViewById(R.id.spinner_nav);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected DrawerLayout getDrawerView() {
        return (DrawerLayout) findViewById(R.id.drawer_layout);
    }

    @Override
    protected void fireMainMenuOpened() {
        TabFragment fragment = getCurrentContactFragment();
        if (fragment != null) {
            fragment.onMainMenuOpened();
        }
    }

    @Override
    protected void fireMainMenuClosed() {
        TabFragment fragment = getCurrentContactFragment();
        if (fragment != null) {
            fragment.onMainMenuClosed();
        }
    }


    /**
     * Reacts to tab changes. It deactivates the tab being left and closes any menu or contact it
     * had open. It then activates the new tab and records it in mPrevTab.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            TabFragment tabFragment = null;

            if (!mPrevTab.equals(ContactTab.Unknown)) {
                tabFragment = mTabPagerAdapter.getTabFragment(mPrevTab.toInt());
                if (tabFragment != null) {

                    tabFragment.onTabDeactivated();
                }
            }

            // The casts rely on the address book and chats tabs being served by
            // AddressBookFragment and ChatPreviewFragment.
            if (mPrevTab.equals(ContactTab.AddressBook)) {
                AddressBookFragment fragment = (AddressBookFragment) tabFragment;

                if (fragment != null) {
                    fragment.closeMenuIfNeed();
                }
            }

            if (mPrevTab.equals(ContactTab.Chats)) {
                ChatPreviewFragment fragment = (ChatPreviewFragment) tabFragment;

                fragment.closeContactIfNeed();
            }

            // Asks the adapter to refresh the pages; getItemPosition keeps the default, so the
            // cached fragments stay in place.
            mTabPagerAdapter.notifyDataSetChanged();

            TabFragment fragment = getCurrentContactFragment();
            if (fragment != null) {
                // mPrevTab is updated before the new tab is activated, so the next page change
                // deactivates this tab.
                mPrevTab = fragment.getTabId();
                fragment.onTabActivated();
                fragment.onFocused();
                fragment.reloadButtons();
                if (fragment.getTabId().equals(ContactTab.CallHistory)) {
                    // Opening call history counts as seeing the missed calls, so the flag is
                    // cleared and the notification with the matching tag and id is removed.
                    if (isMissedCallPushNotificationReceived()) {
                        setMissedCallPushNotificationStatus(false);
                        ((NotificationManager) getSystemService(
                                Context.NOTIFICATION_SERVICE)).cancel(
                                ContactTabs.PUSH_NOTIFICATION_CALL,
                                MISSED_CALL_NOTIFICATION_ID);
                    }
                }

                // The floating button shows a plus icon on the chats tab and the main icon on the
                // address book. On call history it keeps whichever icon it had last.
                if (fragment.getTabId().equals(ContactTab.Chats)) {
                    if (floatingActionButton != null) {
                        floatingActionButton.setImageDrawable(getResources().getDrawable(com.prilavel.videochat.R.drawable.fab_ic_add_plus));
                    }
                } else if (fragment.getTabId().equals(ContactTab.AddressBook)) {
                    if (floatingActionButton != null) {
                        floatingActionButton.setImageDrawable(getResources().getDrawable(R.drawable.fab_ic_main));
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The superclass builds the UI, since the floating button and background view below are
        // looked up after it returns.
        super.onCreate(savedInstanceState);
        initMessageListener();
        // A pending deep link is sent to the scheme activity only if auto-login is possible. It is
        // cleared in both cases so it is handled at most once.
        if (App.getFacebookDeepLink() != null) {
            if (App.getManagers().getAppLogic().getJniManager().CanAutoLogin()) {
                Intent schemeIntent = new Intent(App.getAppContext(),
                        App.getActivity(ActivitySwitcher.ActivityType.SCHEME));
                schemeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                schemeIntent.setData(App.getFacebookDeepLink());
                App.getAppContext().startActivity(schemeIntent);
            }
            App.setFacebookDeepLink(null);
        }
        floatingActionButton = (FloatingActionButton) findViewById(R.id.btn_floating);
        mBackgroundView = findViewById(R.id.floating_back);
        // Handles notification-button extras before the general intent handling in obtainIntent.
        // obtainIntent then runs while mIntentHasAlreadyObtained is still false from the previous
        // onPause, or from the field default on first creation.
        handleNotificationButtonClickAction(getIntent());
        startKeepAliveServiceIfNeed();
        obtainIntent();

        mIntentHasAlreadyObtained = true;
    }

    private void obtainIntent() {
        // Prefers data held from a Firebase push over the activity's own intent. The handlers for
        // missed calls and messages remove that held data, so it is handled once.
        if (!mIntentHasAlreadyObtained) {
            Intent obtainedIntent = null;
            Intent firebaseIntent = FirebaseDataHolder.getInstance().getFirebaseData();
            if (firebaseIntent != null) {
                obtainedIntent = firebaseIntent;
            } else if (getIntent() != null) {
                obtainedIntent = getIntent();
            }
            if (obtainedIntent != null) {
                handleIntent(obtainedIntent);
            }
        }
    }

    private void resetFcmFlags() {
        // Resets the missed-call counter and clears the stored display names and message list kept
        // for notifications.
        TheFcmListenerService.missedCallsCount = 0;
        NotificationsStorage.MissedCallsDisplayNameHolder.getInstance().clearData();
        NotificationsStorage.NotificationButtonsChecker.getInstance().clearMsgsList();
    }

    private void startKeepAliveServiceIfNeed() {
        // Starts the keep-alive service only if it reports itself as not running, so repeated
        // creations of this screen do not start it twice.
        if (!KeepAliveService.isServiceRunning()) {
            Log.e("KeepALive", " start KeepAliveService in ContactTabs");
            startService(new Intent(this, KeepAliveService.class));
        } else {
            Log.e("KeepALive", "KeepAliveService is already running");
        }
    }

    private void initMessageListener() {
        mMessageListener = new NearByMessageListener();
    }

    private void initNearByMessage() {
        // The Nearby payload is the user's own id encoded as UTF-8 bytes. If the id is not valid,
        // mNearByMessage keeps its previous value, which is null before the first success.
        if (MyProfile.isMyIdValid()) {
            Log.d(TAG, "initNearByMessage: " + MyProfile.getMyId());
            mNearByMessage = new Message(MyProfile.getMyId().getBytes(Charset.forName("UTF-8")));
        } else {
            Log.d(TAG, "initNearByMessage: MyId is NULL");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Builds and connects the client only once per start. onStop sets it back to null, so the
        // next onStart builds a new one if Nearby is still enabled and Play services are
        // available.
        if (isUseNearByInSettings() && isPlayServiceAvailable() && mGoogleApiClient == null) {
            Log.d(TAG, "onStart: play service available");
            setupGoogleApiClient();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isUseNearByInSettings()) {
            // Rebuilds the Nearby payload in case the user's id changed while the screen was
            // paused.
            initNearByMessage();
        }
        // Re-applies the window's current attributes unchanged.
        restoreWindowStateAfterProximityListening();

        // While a conference is active, the screen returns to the call instead of staying on the
        // tabs.
        if (App.getManagers().getAppLogic().getConferenceManager().isConference()) {
            backToCall();
        }

        // A back-press flag set elsewhere sends the user to the chats tab once and is then
        // cleared.
        if (backPressed) {
            backPressed = false;
            switchContactFragment(ContactTab.Chats, false, null);
        }
        // When the background network policy is disabled, the intent is handled again on every
        // resume after a pause. This is how held push data gets processed when the screen returns.
        if (isNeedToObtainIntentWhenResuming()) {
            obtainIntent();
        }
    }

    private boolean isNeedToObtainIntentWhenResuming() {
        String networkUsagePolicy =  App.getManagers().getData().getPreferenceHolder().getNetworkUsagePolicy();
        // Compares the stored policy with the string resource for the disabled policy; any other
        // value skips re-handling.
        return networkUsagePolicy.equals(getString(R.string.pr_list_v_background_network_usage_policy_disabled));
    }

    @Override
    protected void onPause() {
        // Clears the flag before pausing so the next resume may call obtainIntent again.
        mIntentHasAlreadyObtained = false;
        super.onPause();
    }


    @Override
    protected void handleIntent(Intent intent) {
        TraceHelper.printTraceMethodNameIfNeed();
        if (intent != null) {
            String actionData = intent.getStringExtra(CustomIntent.EXTRA_NFC_DATA);

            // Intents with an NFC data extra, or with one of the NFC actions, go to the NFC
            // handler. The other actions below are then checked as well.
            if (!TextUtils.isEmpty(actionData)) {
                processNfcIntent(intent);
            } else if (intent.getAction() != null) {
                if (com.vc.app.App.getConfig().isDebug) {
                    Log.i(TAG, "handleIntent action = " + intent.getAction());
                }
                if (intent.getAction().equals(
                        NfcAdapter.ACTION_NDEF_DISCOVERED)
                        || intent.getAction().equals(
                        CustomIntent.ACTION_PARCE_NFC_DATA)) {
                    processNfcIntent(intent);
                }
                TabFragment tabFragment = getCurrentContactFragment();
                // The visible tab fragment gets the first chance to handle the intent. The
                // activity falls back to its own handling when the fragment declines or no
                // fragment is cached.
                if (tabFragment != null && !tabFragment.handleIntent(intent) || (tabFragment == null)) {
                    String action = intent.getAction();
                    if (action != null && action.equals(Intent.ACTION_VIEW)) {
                        // nothing to do for VIEW intents here
                    } else if (action.equals(CustomIntent.ACTION_OPEN_CONTACT_TAB)) {
                        Bundle extras = intent.getExtras();
                        // Opening a tab from a notification clears the stored missed-call names,
                        // the calls list and the call notifications in the status bar.
                        NotificationsStorage.MissedCallsDisplayNameHolder.getInstance().clearData();
                        NotificationsStorage.NotificationButtonsChecker.getInstance().clearCallsList();
                        CallsHistoryDatabaseManager callsHistoryDatabaseManager = new CallsHistoryDatabaseManager();
                        callsHistoryDatabaseManager.clearCallStatusBarNotifications();
                        if (extras != null) {
                            // Both extras default to -1 when absent. The state value is mapped to
                            // a tab, and a value that maps to Unknown leaves the current tab
                            // unchanged.
                            int notificationType = intent.getIntExtra(getString(R.string.extra_notification_type), -1);
                            int state = intent.getIntExtra(getString(R.string.extra_activity_for_open_state), -1);
                            if (notificationType == NotificationsStorage.NotifyType.NEW_CONTACTS_ADDED.ordinal()) {
                                App.getManagers().getData().getNotificationsStorage().clearPeerAddedNotify();
                                String addedPeerId = intent.getStringExtra(CustomIntent.EXTRA_PEER_ID);
                                showProfile(addedPeerId);
                            }

                            final ContactTab tab = ContactTab.getType(state);
                            if (!tab.equals(ContactTab.Unknown)) {
                                // The switch is posted to run after the current message, so it
                                // happens once intent handling and any profile launch above have
                                // finished.
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        switchContactFragment(tab, true, null);
                                    }
                                });
                            }
                        }
                    } else if (action.equals(CustomIntent.GCM_NOTIFICATION_MISSED_CALLS)) {
                        resetFcmFlags();
                        NotificationsStorage.NotificationButtonsChecker.getInstance().clearCallsList();
                        CallsHistoryDatabaseManager callsHistoryDatabaseManager = new CallsHistoryDatabaseManager();
                        callsHistoryDatabaseManager.clearCallStatusBarNotifications();
                        // A missed call is called back only within 35 seconds of the call time:
                        // 30,000 ms plus 5,000 ms. With a call time of 1,000,000 the deadline is
                        // 1,035,000. At 1,020,000 a callback is queued; at 1,040,000 history or a
                        // profile is shown instead.
                        long callTime = intent.getLongExtra(CustomIntent.TIMEOUT_EXTRA, 5l);
                        long etpectedTime = callTime + 30000L + 5000L;
                        mPeerIdFromPushMessage = intent.getStringExtra(CustomIntent.EXTRA_PEER_ID);
                        long currentTime = System.currentTimeMillis();
                        boolean isCallHistoryEmpty;
                        // The history count is taken before the missed call is added below, so it
                        // shows whether the history was empty before this push.
                        if (App.getManagers().getData().getCallDbManager().
                                getCallsHistoryCount(MyProfile.getMyId(), null, CallHistoryRow.ANY) == 0) {
                            isCallHistoryEmpty = true;
                        } else isCallHistoryEmpty = false;
                        // The missed call is written to the local call history with the peer's
                        // display name and the pushed call time.
                        ManagersStorage.getInstance().getData().getCallDbManager().addCall(CallTypes.DEFAULT_MISSED_CALL, MyProfile.getMyId(), mPeerIdFromPushMessage,
                                LibUtils.getInstance().getDisplayName(mPeerIdFromPushMessage), callTime, true);
                        if (currentTime >= etpectedTime) {
                            // When the call is too old to return, the history tab is opened if it
                            // already had entries; otherwise the caller's profile is shown.
                            if (!isCallHistoryEmpty) {
                                Log.i("PushReceived_____", "handleIntent()Show Call History");
                                mPushActionToPerform = PUSH_MSG_ACTION_OPEN_CALL_HISTORY;
                            } else {
                                Log.i("PushReceived_____", "handleIntent().showProfile");
                                mPushActionToPerform = PUSH_MSG_ACTION_SHOW_PROFILE;
                            }

                        } else {
                            // For a fresh missed call the peer is stored in lastCall, which
                            // makeCallAfterOffline uses once the peer list is ready.
                            lastCall = mPeerIdFromPushMessage;
                            mPushActionToPerform = PUSH_MSG_ACTION_CALL;
                        }
                        // Removes the held push data so obtainIntent does not handle this push
                        // again on a later resume.
                        FirebaseDataHolder.getInstance().removeData();
                    } else if (action.equals(CustomIntent.GCM_NOTIFICATION_MISSED_MSGS)) {
                        // A missed-message push opens that peer's chat once the peer list is
                        // ready.
                        mPushActionToPerform = PUSH_MSG_ACTION_SHOW_CHAT;
                        mPeerIdFromPushMessage = intent.getStringExtra(CustomIntent.EXTRA_PEER_ID);
                        FirebaseDataHolder.getInstance().removeData();
                    } else if (action.equals(CustomIntent.GCM_NOTIFICATION_MISSED_CALLS_ON_BUTTON_CLICK)){
                        resetFcmFlags();
                    } else if (action.equals(CustomIntent.ACTION_CLEAR_APP_STATUS)) {
                        clearAppStatus();
                    }
                }
            }
        }

    }

    private void clearAppStatus() {
        // Turns off the app-status flag in preferences and stops the app-state notification.
        PreferencesManager pm = new PreferencesManager(this);
        pm.putShowAppStatusFlag(false);
        App.getManagers().getData().getNotificationsStorage().stopAppStateNotify();
    }

    @Override
    public void onPeerListHasFilled() {
        // Runs the pending push action only once contacts are loaded and only if a peer id was
        // given. It then resets the action to -1, so each push is handled at most once.
        if (mPushActionToPerform != -1 && mPeerIdFromPushMessage != null) {
            switch (mPushActionToPerform) {
                case PUSH_MSG_ACTION_CALL:
                    makeCallAfterOfflineWithTimeOut();
                    break;
                case PUSH_MSG_ACTION_SHOW_PROFILE:
                    showProfile(mPeerIdFromPushMessage, false);
                    break;
                case PUSH_MSG_ACTION_OPEN_CALL_HISTORY:
                    showCallHistory(mPeerIdFromPushMessage);
                    break;
                case PUSH_MSG_ACTION_SHOW_CHAT:
                    // An empty chat id opens the one-to-one chat with the peer.
                    showChat(mPeerIdFromPushMessage, "");
                    break;
            }
            mPushActionToPerform = -1;
        }
    }

    @Override
    protected void makeCallAfterOfflineWithTimeOut() {
        Log.e("PushReceived_____", "makeCallAfterOfflineWithTimeOut() in TC");
        Handler handler = new Handler();
        // Posts the callback call to this thread's handler without delay, so it runs after the
        // current work completes.
        handler.post(new Runnable() {
            @Override
            public void run() {
                makeCallAfterOffline();
            }

        });
    }

    @Override
    public View getBackgroundView() {
        return mBackgroundView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Back closes the drawer first, then the address book's expanded floating buttons, then
        // the background overlay. Only when none of these is showing does it leave through the
        // superclass.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            closeMenu();
        } else if (getCurrentContactFragment() instanceof AddressBookFragment && AddressBookFragment.isMenuOpen) {
            ((AddressBookFragment) getCurrentContactFragment()).collapseFABs();
        } else if (mBackgroundView != null && mBackgroundView.getVisibility() == View.VISIBLE) {
            mBackgroundView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean handleMenuClicked(int menuItemId, String menuItemTitle) {
        boolean isHandled = true;
        // Menu ids come from integer resources. Ids that match none of them return false so the
        // caller can handle them.
        if (menuItemId == getResources().getInteger(com.prilavel.videochat.R.integer.menu_address_book_id)) {
            switchContactFragment(ContactTab.AddressBook, true, null);
            closeMenu();
        } else if (menuItemId == getResources().getInteger(com.prilavel.videochat.R.integer.menu_chat_id)) {
            switchContactFragment(ContactTab.Chats, true, null);
            closeMenu();
        } else if (menuItemId == getResources().getInteger(com.prilavel.videochat.R.integer.menu_history_id)) {
            switchContactFragment(ContactTab.CallHistory, true, null);
            closeMenu();
        } else if (menuItemId == getResources().getInteger(R.integer.menu_profile_id)) {
            // Opening the profile is stored in mPendingRunnable rather than run at once, while the
            // drawer is closed.
            mPendingRunnable = new Runnable() {

                @Override
                public void run() {
                    showProfile(MyProfile.getMyId());
                }
            };
            closeMenu();
        } else {
            isHandled = false;
        }

        return isHandled;
    }

    @Override
    public void makeCall(String peerId) {
        String type = null;
        // No stored preference counts as ALWAYS, which gives a video call. ASK shows the chooser,
        // which replies through actionCancelOrAlways or actionSelectOrOnlyNow. NEVER gives an
        // audio call, and any other value gives video.
        if (com.prilavel.app.App.getManagers().getData().getPreferenceHolder().getPreferredCallType() == null){
            type = AllowShowVideoTypes.ALWAYS.toString();
        }else
            type = com.prilavel.app.App.getManagers().getData().getPreferenceHolder().getPreferredCallType();


        if (type.equals(AllowShowVideoTypes.ASK.toString())) {
            Bundle data = new Bundle();
            // The peer id travels in the chooser's bundle so the chosen action can call that peer.
            data.putString(CustomIntent.BUNDLE_KEY_PEER_ID, peerId);
            CallTypeChooser.showCallTypeChooser(this, 15, null, data);

        } else {
            boolean isAudioCall = type.equals(AllowShowVideoTypes.NEVER.toString()) ? true : false;
            ContactActions.makeCall(this, peerId, isAudioCall);
        }
        isCallInProcess = true;
    }

    @Override
    public void showChat(String peerId, String chatId) {
        // The chat is first opened in the chat database under the current group chat name. The
        // chat activity is then brought to the front, reusing an existing instance, with the peer
        // and chat ids.
        String chatName = App.getManagers().getAppLogic().getConferenceManager().getGroupChatName();
            ManagersStorage.getInstance().getData().getChatDbManager()
                    .openChat(MyProfile.getMyId(), peerId, chatId, chatName);
            Intent intent = new Intent(this, App.getActivity(ActivitySwitcher.ActivityType.CHAT));
            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra(CustomIntent.EXTRA_NOTIFICATION, true);
            intent.putExtra(CustomIntent.EXTRA_PEER_ID, peerId);
            intent.putExtra(CustomIntent.EXTRA_CHAT_ID, chatId);
            startActivity(intent);
    }

    @Override
    public void showProfile(String peerId) {
        // Shows the profile with the two-argument overload and false as the second argument.
        showProfile(peerId, false);
    }

    @Override
    public void showCallHistory(String peerId) {
        // The peer id is not used; only the call history tab is selected.
        switchContactFragment(ContactTab.CallHistory, true, null);
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "unbind: ");
        // Nearby publishing and subscribing are stopped before the client is disconnected. The
        // client is then set to null so onStart can build a fresh one.
        stopNearBy();
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            Log.d(TAG, "unbind: disconnect");
            mGoogleApiClient.disconnect();
            mGoogleApiClient = null;
        }
        super.onStop();
    }

    private void stopNearBy() {
        unpublish();
        unsubscribe();
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.i("KeyEvent", String.valueOf(event.getKeyCode()));
        // Only key-down events are acted on here. Every event is still passed to the superclass
        // afterwards.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            // The L1 and R1 shoulder buttons cycle through tabs and wrap around. With three tabs,
            // L1 on position 0 jumps to 2 without animation, and R1 on position 2 jumps to 0.
            // Steps within the range are animated.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_L1) {
                int currentPosition = mTabPager.getCurrentItem();
                if (currentPosition == 0) {
                    mTabPager.setCurrentItem(mTabPagerAdapter.getCount() - 1, false);
                } else {
                    mTabPager.setCurrentItem(currentPosition - 1, true);
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_R1) {
                int currentPosition = mTabPager.getCurrentItem();
                if (currentPosition == mTabPagerAdapter.getCount() - 1) {
                    mTabPager.setCurrentItem(0, false);
                } else {
                    mTabPager.setCurrentItem(currentPosition + 1, true);
                }
            } else if (!mDrawerLayout.isDrawerOpen(Gravity.START)) {
                getCurrentContactFragment().dispatchKeyEvent(event);
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity result ends a pending Nearby opt-in, so a later failure may prompt again.
        mResolvingNearbyPermissionError = false;
        if (requestCode == REQUEST_RESOLVE_NEARBY_ERROR) {
            // After the user opts in, publishing and subscribing are retried. A cancel is ignored
            // silently, while any other result code shows a toast.
            if (resultCode == RESULT_OK) {
                // Permission granted or error resolved successfully then we proceed
                // with publish and subscribe..
                publish();
                subscribe();
            } else if (resultCode != RESULT_CANCELED) {
                // This may be an unrecoverable error.
                Toast.makeText(
                        this,
                        "Failed to resolve error with code " + resultCode,
                        Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == REQUEST_RESOLVE_GOOGLE_API_ERROR) {
            // Cancelling the Play services resolution turns the Nearby setting off, so onStart
            // does not set up the client again. Any other result allows new resolutions and
            // reconnects if the client is idle.
            if (resultCode == RESULT_CANCELED) {
                pm.putIsNearByUsed(false);
            } else {
                mResolveGoogleApiError = false;
                if (mGoogleApiClient != null && !mGoogleApiClient.isConnected() && !mGoogleApiClient.isConnecting()) {
                    mGoogleApiClient.connect();
                }
            }
        }
    }

    private boolean isUseNearByInSettings() {
        return pm.isNearByUsed();
    }

    private boolean isPlayServiceAvailable() {
        // Counts Play services as available only when the availability check returns SUCCESS.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
    }

    private void setupGoogleApiClient() {
        // The client uses only the Nearby Messages API. This activity receives its connection
        // callbacks, and a successful connect leads to onConnected.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Nearby.MESSAGES_API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        mGoogleApiClient.connect();
    }


    private void restoreWindowStateAfterProximityListening() {
        final Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setAttributes(params);
    }


    @Override
    public void onConnected(Bundle bundle) {
        Log.d(TAG, "onConnected: ");
        // Publishing and subscribing need a valid id. With no id, the connection stays open but
        // idle.
        if (MyProfile.isMyIdValid()) {
            Log.d(TAG, "onConnected: MyId Valid");
            initNearByMessage();
            publish();
            subscribe();
        }

    }

    @Override
    public void makeCallAfterOffline() {
        // Calls the stored peer once and empties lastCall, so a second run does nothing.
        if (!lastCall.equals("")) {
            makeCall(lastCall);
            lastCall = "";
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.d(TAG, "onConnectionSuspended: ");
        // A lost network is retried after five minutes. Any other suspension cause turns the
        // Nearby setting off.
        if (cause == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mGoogleApiClient.connect();
                }
            }, GOOGLE_SERVICE_RECONNECT_TIMEOUT);
        } else {
            pm.putIsNearByUsed(false);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed: ");
        // At most one resolution or error dialog runs at a time. The flag is cleared by
        // onActivityResult or onGoogleApiErrorDialogDismissed.
        if (!mResolveGoogleApiError) {
            if (connectionResult.hasResolution()) {
                try {
                    mResolveGoogleApiError = true;
                    connectionResult.startResolutionForResult(this, REQUEST_RESOLVE_GOOGLE_API_ERROR);
                } catch (IntentSender.SendIntentException e) {
                    // If the resolution intent cannot be sent, the code falls back to simply
                    // trying to connect again.
                    if (mGoogleApiClient != null) {
                        mGoogleApiClient.connect();
                    }
                }
            } else {

                // Errors with no resolution are shown in a dialog built from the error code.
                GoogleApiErrorDialog dialog = GoogleApiErrorDialog.getInstance(connectionResult.getErrorCode());

                dialog.show(getSupportFragmentManager(), GoogleApiErrorDialog.getGoogleApiErrorDialogTag());
            }
        }
    }

    public void onGoogleApiErrorDialogDismissed() {
        // Called when the error dialog closes, so a later connection failure can show a new dialog
        // or resolution.
        mResolveGoogleApiError = false;
    }

    @Override
    public void appBannerClick() {
        super.appBannerClick();
    }

    public void onAppBannerClick(View v) {
        appBannerClick();
    }

    private void handleNotificationButtonClickAction(Intent intent) {


        // Notification buttons pass the peer id in the "action_call_back" or "action_mesage"
        // extra. The matching call or chat is opened, and a CleanerService with a clear action is
        // started.
        if (intent.getExtras() != null) {

            if (intent.hasExtra("action_call_back")) {
                NotificationsStorage.NotificationButtonsChecker.getInstance().clearCallsList();
                makeCall(intent.getStringExtra("action_call_back"));
                Intent clearIntent = new Intent(App.getAppContext(), CleanerService.class);
                clearIntent.setAction(CustomIntent.ACTION_CLEAR_CALL_NOTIFICATION_ROW);
                clearIntent.setAction(CustomIntent.ACTION_CLEAR_CHAT_NOTIFICATION_ROW);
                startService(clearIntent);
            } else if (intent.hasExtra("action_mesage")) {
                Intent clearIntent = new Intent(App.getAppContext(), CleanerService.class);
                clearIntent.setAction(CustomIntent.ACTION_CLEAR_CHAT_NOTIFICATION_ROW);
                clearIntent.setAction(CustomIntent.ACTION_CLEAR_CALL_NOTIFICATION_ROW);
                startService(clearIntent);
                String peerId = intent.getStringExtra("action_mesage");
                String chatId = "";
                // During a group conference the message button opens the conference chat. It uses
                // the conference SID and the group chat name instead of the peer.
                if (getConferenceManager().isConference() && getConferenceManager().isGroupCall()) {
                    chatId =  LibUtils.getInstance().getConferenceSID();
                    peerId = getConferenceManager().getGroupChatName();
                }
                showChat(peerId, chatId);
            }
        }
        // A notification id in the extras dismisses that notification and clears the stored
        // missed-call names.
        if (intent.hasExtra("notificationId")) {
            int notificationId = intent.getIntExtra("notificationId", -1);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.cancel(notificationId);
            NotificationsStorage.MissedCallsDisplayNameHolder.getInstance().clearData();
        }
        // The clear-status action is checked here as well as in handleIntent, because onNewIntent
        // passes intents through this method.
        boolean clearAppStatusAction = intent.getAction() != null && intent.getAction().equals(CustomIntent.ACTION_CLEAR_APP_STATUS);
        if (clearAppStatusAction) {
            clearAppStatus();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleNotificationButtonClickAction(intent);
        String action = intent.getAction();
        // A search query is posted as a sticky event, so a subscriber that registers later still
        // receives the last result.
        if (TextUtils.equals(SearchManager.INTENT_ACTION_SEARCH, action)) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            EventBus.getDefault().postSticky(new EventVoiceSearchResults(query));
        } else if (TextUtils.equals(NfcAdapter.ACTION_NDEF_DISCOVERED, action) || TextUtils.equals(CustomIntent.ACTION_PARCE_NFC_DATA, action)) {
            // Makes sure the contact list is loaded before the NFC data is processed.
            updateContactListIfEmpty();
            processNfcIntent(intent);
        } else if (TextUtils.equals(CustomIntent.ACTION_OPEN_CONTACT_TAB, action)) {
            handleIntent(intent);
        }
    }

    /**
     * Supplies the three tab fragments and their indicator icons. Page positions match
     * ContactTab.getType and ContactTab.toInt, and each created fragment is cached so the activity
     * can reach it by position.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter implements TabsIndicator.TabsIndicatorAdapter {
        private static final int PAGE_COUNT = 3;
        /**
         * Holds the fragments by position. Entries are added in instantiateItem and removed in
         * destroyItem, so a missing entry means that page is not currently attached.
         */
        private SparseArray<Fragment> mTabFragments = new SparseArray<Fragment>(
                PAGE_COUNT);

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Positions that do not map to a tab produce no fragment. Positions 0 to 2 are the
            // only ones requested, since getCount is 3.
            ContactTab tabId = ContactTab.getType(position);
            if (!tabId.equals(ContactTab.Unknown)) {
                fragment = App.getGuiHelper().getContactFragment().newInstance(tabId);
            }
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass reuses a fragment already in the fragment manager, so after
            // recreation the cache holds the restored instance, not a new one.
            Fragment fragment = (Fragment) super.instantiateItem(container,
                    position);
            mTabFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            mTabFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            TabFragment fragment = getTabFragment(position);
            return fragment != null ? fragment.getTitle() : "";
        }

        /**
         * Returns null for positions outside 0..2 and for pages not currently instantiated;
         * callers check for null.
         */
        public TabFragment getTabFragment(int position) {
            TabFragment tabFragment = null;
            if (position > -1 && position < PAGE_COUNT) {
                tabFragment = (TabFragment) mTabFragments.get(position);
            }
            return tabFragment;
        }

        /**
         * Icons by position: 0 is the address book, 1 chat and 2 call history. Any other position
         * gives 0.
         */
        private int getTabIconResId(int tabNumber) {
            int res = 0;
            switch (tabNumber) {
                case 0:
                    res = com.prilavel.videochat.R.drawable.im_btn_addressbook;
                    break;
                case 1:
                    res = com.prilavel.videochat.R.drawable.im_btn_chat;
                    break;
                case 2:
                    res = com.prilavel.videochat.R.drawable.im_btn_callhistory;
                    break;
            }

            return res;
        }

        @Override
        public View getTabIndicatorView(int position) {
            // Each call inflates a fresh indicator view under the indicator root without attaching
            // it. The indicator decides where to add it.
            ViewGroup parent = (ViewGroup) findViewById(com.prilavel.videochat.R.id.tab_indicator_root);
            View view = LayoutInflater.from(ContactTabs.this).inflate(com.prilavel.videochat.R.layout.tab_indicator_view, parent, false);
            ImageView ivTabIcon = (ImageView) view.findViewById(com.prilavel.videochat.R.id.tabIcon);
            ivTabIcon.setImageResource(getTabIconResId(position));
            return view;
        }
    }


    /**
     * Handles ids found through Nearby Messages. Being static, it holds no reference to the
     * activity.
     */
    private final static class NearByMessageListener extends MessageListener {

        @Override
        public void onFound(Message message) {
            Log.d(TAG, "onFound: " + message);
            // The payload is the other device's id, as built in initNearByMessage. Surrounding
            // whitespace is trimmed before lookup.
            String content = new String(message.getContent());
            String userId = content.trim();
            Log.d(TAG, "onFound: UserId " + userId);
            Log.d(TAG, "onFound: isInAb " + MyProfile.getContacts().isInAb(userId));
            // For users not yet in the address book, their status is requested so they can be
            // shown as nearby contacts.
            if (!MyProfile.getContacts().isInAb(userId)) {
                LibUtils.getInstance().getStatus(userId, true);
            }
        }

        @Override
        public void onLost(Message message) {
            Log.d(TAG, "onLost: " + message);
            super.onLost(message);
        }
    }

    private void publish() {
        Log.i(TAG, "trying to publish");
       // If the client exists but is not connected, this starts a connection instead of
       // publishing. onConnected then calls publish again once connected.
       if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
            if (!mGoogleApiClient.isConnecting()) {
                mGoogleApiClient.connect();
            }
        } else {
            // Both publishing and subscribing use the strategy with a 180-second lifetime. The
            // onExpired callbacks here only log.
            PublishOptions options = new PublishOptions.Builder()
                    .setStrategy(PUBLISH_SUBSCRIBE_STRATEGY)
                    .setCallback(new PublishCallback() {
                        @Override
                        public void onExpired() {
                            super.onExpired();
                            Log.i(TAG, "no longer publishing");
                        }
                    }).build();
            Nearby.Messages.publish(mGoogleApiClient, mNearByMessage, options)
                    .setResultCallback(new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status status) {
                            Log.d(TAG, "onPermissionsResult: " + status);
                            if (status.isSuccess()) {
                                Log.i(TAG, "published successfully");
                            } else {
                                Log.i(TAG, "could not publish");
                                // A failed publish goes through the shared error handling, which
                                // may prompt for opt-in or show a toast.
                                handleUnsuccessfulNearbyResult(status);
                            }
                        }
                    });
        }
    }

    private void handleUnsuccessfulNearbyResult(Status status) {
        // Shared by the publish, unpublish and subscribe callbacks. Opt-in errors start a
        // resolution, network errors and all others show a toast.
        Log.i(TAG, "processing error, status code = " + status.getStatusCode());

            // 2802: the app is not yet opted in to the Nearby Messages API
            if (status.getStatusCode() == 2802) {
                // The user has not yet given our app permission to access the Nearby Messages API.
                // Here, we try to host the required permissions prompt, which begins with an opt-in
                // dialog. (Note that users can permanently dismiss this dialog.)
                if (!mResolvingNearbyPermissionError) {
                    try {
                        mResolvingNearbyPermissionError = true;
                        // The result of the opt-in dialog arrives in onActivityResult().
                        status.startResolutionForResult(this, REQUEST_RESOLVE_NEARBY_ERROR);
                    } catch (IntentSender.SendIntentException e) {
                        // If the opt-in prompt cannot be started, the stack trace is printed and
                        // the guard flag stays set.
                        e.printStackTrace();
                    }
                }
            } else if (status.getStatusCode() == ConnectionResult.NETWORK_ERROR) {
                Toast.makeText(getApplicationContext(),
                        "No connectivity, cannot proceed. Fix in 'Settings' and try again.",
                        Toast.LENGTH_LONG).show();
            } else {
                // To keep things simple, pop a toast for all other error messages.
                Toast.makeText(getApplicationContext(), "Unsuccessful: " +
                        status.getStatusMessage(), Toast.LENGTH_LONG).show();
            }

    }

    private void unpublish() {
        // Like publish, an unconnected client is connected instead of sending the request.
        // Unpublishing needs both a client and a payload.
        if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
            if (!mGoogleApiClient.isConnecting()) {
                mGoogleApiClient.connect();
            }
        } else if (mGoogleApiClient != null && mNearByMessage != null) {
            Nearby.Messages.unpublish(mGoogleApiClient, mNearByMessage).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(Status status) {
                    if (status.isSuccess()) {
                        Log.i(TAG, "unpublished successfully");
                    } else {
                        Log.i(TAG, "could not unpublish");
                        handleUnsuccessfulNearbyResult(status);
                    }
                }
            });

        }
    }

    private void subscribe() {
        // Same connect-or-act pattern as publish. Found ids arrive in
        // NearByMessageListener.onFound.
        if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
            if (!mGoogleApiClient.isConnecting()) {
                mGoogleApiClient.connect();
            }
        } else {
            SubscribeOptions options = new SubscribeOptions.Builder()
                    .setStrategy(PUBLISH_SUBSCRIBE_STRATEGY)
                    .setCallback(new SubscribeCallback() {
                        @Override
                        public void onExpired() {
                            super.onExpired();
                            Log.i(TAG, "no longer subscribing");
                        }
                    }).build();
            Nearby.Messages.subscribe(mGoogleApiClient, mMessageListener, options).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(Status status) {
                    if (status.isSuccess()) {
                        Log.i(TAG, "subscribed successfully");
                    } else {
                        Log.i(TAG, "could not subscribe");
                        handleUnsuccessfulNearbyResult(status);
                    }
                }
            });
        }
    }

    private void unsubscribe() {
    }
}
