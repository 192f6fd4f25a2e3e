/*
 * Builds the TV side menu and routes remote keys and app events to the page behind each menu row.
 * onCreate sets up the header presenters first and then the rows adapter, whose rows have ids 1 to
 * 8, with the call phone row added only when the client rights allow calls to mobile numbers.
 * Navigation methods select a row by position through reloadPages and show or hide the headers,
 * often after a delay on mHandler. onResume registers the event subscriptions and the D-pad
 * listener, and onPause removes them. onStop drops every pending mHandler post. A notification
 * banner and a full-screen notification view are created lazily and reused.
 */
package com.prilavel.tv.gui.fragments.browse_fragments;

import B7.c_2;
import B7.k_2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.leanback.app.b_2;
import androidx.leanback.app.f_2;
import androidx.leanback.app.g_2;
import androidx.leanback.widget.H_2;
import androidx.leanback.widget.L_2;
import androidx.leanback.widget.M_2;
import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.q;

import com.prilavel.app.App;
import com.prilavel.libs.TCLedManager;
import com.prilavel.tv.factory.FragmentFactory;
import com.prilavel.tv.factory.FragmentID;
import com.prilavel.tv.gui.activities.LeanBackActivity;
import com.prilavel.tv.gui.activities.SearchActivity;
import com.prilavel.tv.gui.activities.TakePictureTvActivity;
import com.prilavel.tv.gui.fragments.ConferenceTvFragment;
import com.prilavel.tv.gui.fragments.home.TvHomeFragment;
import com.prilavel.tv.gui.widget.NotificationFullScreenView;
import com.prilavel.tv.presenters.impl.menu_presenters.MenuFooterPresenter;
import com.prilavel.tv.presenters.impl.menu_presenters.MenuItemPresenter;
import com.prilavel.tv.utils.PermissionsManagerDelegate;
import com.prilavel.tv.utils.TvUtils;
import com.prilavel.videochat.R;
import com.vc.data.contacts.MyProfile;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.EventChangeHeadersVisibility;
import com.vc.events.EventCheckInet;
import com.vc.events.EventFSMStateChanged;
import com.vc.events.EventLocalLogout;
import com.vc.events.EventMyDetailsArrived;
import com.vc.events.EventMyExtStatusUpdated;
import com.vc.events.EventMyPictureUpdated;
import com.vc.events.EventMyStatusUpdated;
import com.vc.events.EventOnFocusChange;
import com.vc.events.EventReloadPages;
import com.vc.events.EventShowTvNotification;
import com.vc.events.EventStartNewChat;
import com.vc.events.EventUpdateTitle;
import com.vc.events.EventVideoManagerState;
import com.vc.hwlib.DeviceInfo;
import com.vc.hwlib.video.VideoDevice;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.interfaces.observer.OnActionFinished;
import com.vc.interfaces.observer.OnActionFinishedListenerHolder;
import com.vc.interfaces.observer.OnDpadKeyListener;
import com.vc.jnilib.FSM;
import com.vc.model.ActivitySwitcher;
import com.vc.model.ClientRights;
import com.vc.model.VCEngine;
import com.vc.utils.KeyEventRemapHelper;
import com.vc.utils.SoftKeyboardUtils;

import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

public class MainFragment extends f_2
        implements FragmentFactory.OnTitleChangeListener, OnDpadKeyListener, OnActionFinished {

    /**
     * Delay in milliseconds before checkAvatarOnCreate runs; the post is dropped if onStop clears
     * mHandler first.
     */
    private static final long START_REQUEST_AVATAR_ACTIVITY_DELAY = 3500L;

    private androidx.leanback.widget.a_2 mRowsAdapter;
    public int headersFragmentWight;
    private VideoDevice mCurrentVideoDevice;
    private MenuFooterPresenter mHeadersFooter;
    /**
     * Kept as a single instance so the posted avatar check is the same Runnable each time it is
     * scheduled.
     */
    private final Runnable checkAvatarRunnable = this::checkAvatarOnCreate;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Starts at -1, is replaced through onUpdateSearchRule (or by 2 on the F8 key), and is passed
     * to SearchActivity as the "search_rule" extra.
     */
    private long mSearchRule = -1L;
    // Number of menu rows; the footer is the last one. Decremented when the call phone row is hidden.
    private int footerId = 8;
    public boolean fromOnboarding = false;
    public boolean sideMenuIsVisible = true;
    private boolean isFirstResume = true;
    private final View.OnClickListener mOnSearchOrbClickListener = v -> startSearchActivity();
    /**
     * Holds the selected row position minus one, so the first row gives -1; onKeyDown uses -1 to
     * skip resetting to row 0 on back.
     */
    private int selectedItemIndx = 0;
    private FrameLayout notificationView;
    private NotificationFullScreenView notificationFullScreenView;

    /**
     * Returns null while the fragment is detached or hosted by another activity type;
     * setOnDpadKeyListener checks for null, while the notification code wraps it in
     * requireNonNull.
     */
    private LeanBackActivity getLBActivity() {

        LeanBackActivity leanBackActivity = null;
        final androidx.fragment.app.u_2 activity = getActivity();
        if (activity instanceof LeanBackActivity) leanBackActivity = (LeanBackActivity) activity;

        return leanBackActivity;
    }

    /**
     * Opens TakePictureTvActivity only when all three checks hold: a usable camera with
     * permission, no avatar on the profile, and a state other than conference.
     */
    private void checkAvatarOnCreate() {
        boolean hasPermissionToUseCamera = hasCamerasAndCameraPermission();
        boolean userAvatarNotSet = !MyProfile.GetContact().HasAvatar();
        boolean fsmIsNotConference = FSM.GetRealState() != FSM.State.conference;

        if (hasPermissionToUseCamera && userAvatarNotSet && fsmIsNotConference) {
            TvUtils.startActivity(getActivity(), TakePictureTvActivity.class, null);
        }
    }

    /**
     * mCurrentVideoDevice stays null until onEventVideoManagerState delivers a device, so before
     * that this returns false and no avatar prompt opens.
     */
    private boolean hasCamerasAndCameraPermission() {
        return mCurrentVideoDevice != null && mCurrentVideoDevice.HasPermission()
                && PermissionsManagerDelegate.hasCameraPermission();
    }

    /**
     * Schedules the avatar check only on the first login of the current profile id; onResume calls
     * this on every resume, so each resume during that first login schedules it again.
     */
    private void checkNeedRequestSetUserAvatar() {
        boolean firstLaunch = new PreferencesManager(VCEngine.appInfo().getAppCtx())
                .isFirstLogin(MyProfile.GetInfo().GetId());

        if (firstLaunch)
            mHandler.postDelayed(checkAvatarRunnable, START_REQUEST_AVATAR_ACTIVITY_DELAY);
    }


    @SuppressLint("UseCompatLoadingForDrawables")
    private void setUp() {
        // Replaces the adapter and then builds the rows, so a second call would start from an
        // empty adapter, but footerId would then be decremented again.
        setAdapter(mRowsAdapter = new androidx.leanback.widget.a_2(new androidx.leanback.widget.y_2()));

        b_2 mBackgroundManager = b_2.d(requireActivity());
        mBackgroundManager.a(requireActivity().getWindow());
        mBackgroundManager.i(requireActivity().getResources().getDrawable(R.drawable.tv_main_background, null));

        createRows();
        startEntranceTransition();
    }

    /**
     * Adds the rows in a fixed order, so adapter positions are 0 home, 1 address book, 2
     * conference, 3 chats, 4 call history, then call phone and settings when the phone row exists.
     * The positions used by reloadPages and goToAddressBook depend on this order.
     */
    private void createRows() {

        q homeHeader = new q(1L, FragmentID.HOME_HEADER_NAME);
        mRowsAdapter.add(new H_2(homeHeader));

        q addressBookHeader = new q(2L, FragmentID.ADDRESS_BOOK_HEADER_NAME);
        mRowsAdapter.add(new H_2(addressBookHeader));

        q conferenceHeader = new q(3L, FragmentID.CONFERENCE_HEADER_NAME);
        mRowsAdapter.add(new H_2(conferenceHeader));

        q chatsHeader = new q(4L, FragmentID.CHAT_HEADER_NAME);
        mRowsAdapter.add(new H_2(chatsHeader));

        q callHistoryHeader = new q(5L, FragmentID.CALL_HISTORY_HEADER_NAME);
        mRowsAdapter.add(new H_2(callHistoryHeader));

        // Without the right, the phone row is skipped and footerId drops from 8 to 7. The footer
        // then sits at position 6 instead of 7, which is the footerId - 1 that onRowSelected
        // compares against.
        if (ClientRights.currentRights() != null && ClientRights.currentRights().callToMobileNumbers) {
            q callPhoneHeader = new q(6L, FragmentID.CALL_PHONE_HEADER_NAME);
            mRowsAdapter.add(new H_2(callPhoneHeader));
        } else {
            footerId--;
        }

        q settingsHeader = new q(7L, FragmentID.SETTINGS_HEADER_NAME);
        mRowsAdapter.add(new H_2(settingsHeader));

        q footerHeader = new q(8L, FragmentID.FOOTER_NAME);
        mRowsAdapter.add(new H_2(footerHeader));
    }

    /**
     * Creates mHeadersFooter, which the presenter selector and most event handlers use without a
     * null check; onCreate calls this before setUp and before onResume subscribes to any events.
     */
    private void setUpMenu() {
        setHeadersState(HEADERS_ENABLED);
        setHeadersTransitionOnBackEnabled(true);
        setBrandColor(androidx.core.content.a_2.c(requireActivity(), android.R.color.transparent));
        mHeadersFooter = new MenuFooterPresenter(requireActivity());
        setHeaderPresenterSelector(new M_2() {
            @Override
            public L_2 getPresenter(Object item) {
                // Every row other than the footer gets a new MenuItemPresenter instance, while the
                // footer shares the single mHeadersFooter.
                q headerItem = ((H_2) item).a();
                // the footer row always has id 8
                if (headerItem.a() == 8L) {
                    return mHeadersFooter;
                } else {
                    return new MenuItemPresenter();
                }
            }
        });
        showTitle(2);

        setSearchAffordanceColor(androidx.core.content.a_2.c(requireActivity(), R.color.tv_accent_orange_color));
    }


    /**
     * Returns null when the headers fragment or its adapter is missing; otherwise returns the page
     * fragment behind the current row.
     */
    private androidx.fragment.app.p_2 getCurrentFragment() {
        g_2 defaultHeadersFragment = getHeadersSupportFragment();
        if (defaultHeadersFragment == null || defaultHeadersFragment.getAdapter() == null) {
            return null;
        }
        return ((f_2.t_2) getMainFragment()).getMainFragmentAdapter().a();
    }


    @Override
    public void onChangeTitle(String title) {
        setTitle(title);
    }

    /**
     * Opens the address book page of the menu.
     */
    public void navigateToAddressBook() {
        startHeadersTransition(true);
        goToAddressBook(false);
    }

    public void navigateToStartNewChat() {
        startHeadersTransition(true);
        goToAddressBook(true);
    }

    /**
     * Shows the headers, then selects row 3, the chats row, 300 ms later.
     */
    public void handleMediaForShare() {
        startHeadersTransition(true);
        mHandler.postDelayed(() -> reloadPages(3), 300);
    }

    public void goToConferenceSetup() {
        reloadPages(2);

        mHandler.postDelayed(() -> startHeadersTransition(true), 100);
    }

    /**
     * Selects the conference row (position 2) first. setConferenceArguments runs 600 ms later and
     * only sets arguments if the current page is then a ConferenceTvFragment.
     */
    public void goToCreateConference() {
        reloadPages(2);

        startHeadersTransition(true);
        mHandler.postDelayed(this::setConferenceArguments, 600);
    }

    private void setConferenceArguments() {
        androidx.fragment.app.p_2 fragment = getCurrentFragment();
        if (fragment instanceof ConferenceTvFragment) {
            Bundle arguments = new Bundle();
            arguments.putBoolean("NAVIGATE_TO_CREATE_CONFERENCE", true);
            fragment.setArguments(arguments);
        }
    }

    /**
     * Selects position 5 and shows the headers 100 ms later; goToCallPhone selects the same
     * position but hides the headers after 300 ms.
     */
    public void goToDialer() {
        reloadPages(5);
        mHandler.postDelayed(() -> startHeadersTransition(true), 100);
    }

    private void goToCallPhone() {
        reloadPages(5);
        mHandler.postDelayed(() -> startHeadersTransition(false), 300);
    }

    /**
     * If the address book row (position 1) is already selected, this only hides the headers after
     * 300 ms. Otherwise it selects that row and, 300 ms later on the VCEngine handler, runs
     * openAddressBookChat, which onStop's mHandler cleanup does not cancel.
     */
    private void goToAddressBook(boolean startANewChat) {
        if (getHeadersSupportFragment().getSelectedPosition() == 1) {
            mHandler.postDelayed(() -> startHeadersTransition(false), 300);
        } else {
            reloadPages(1);
            VCEngine.getHandler().postDelayed(() -> openAddressBookChat(startANewChat), 300);
        }
    }

    /**
     * Binds this fragment as the activity's action-finished listener, so onActionFinished can
     * later hide the headers. With startANewChat it also sends EventStartNewChat and switches the
     * title to the start-a-chat string.
     */
    private void openAddressBookChat(boolean startANewChat) {
        final OnActionFinishedListenerHolder onActionFinishedListenerHolder = (OnActionFinishedListenerHolder) getActivity();
        if (onActionFinishedListenerHolder != null) {
            onActionFinishedListenerHolder.bindOnActionFinishedListener(this);
        }

        if (startANewChat) {
            c_2.c().i(new EventStartNewChat());
            final CharSequence oldTitle = getTitle();
            String newTitle = getResources().getString(com.prilavel.media.R.string.start_a_chat);
            if (oldTitle != null && newTitle != oldTitle) {
                setTitle(newTitle);
            }
        }
    }

    @Override
    public void onActionFinished() {
        startHeadersTransition(false);
    }

    /**
     * Example: with the phone row present, footerId is 8, so selecting position 7 marks the footer
     * as selected; selecting position 0 while the menu is shown binds the action listener after 10
     * ms.
     */
    private void onRowSelected(ViewGroup parent, View itemView, int position, long id) {
        selectedItemIndx = position - 1;
        if (position == (footerId - 1)) {
            mHeadersFooter.setSelected();
        } else if (position == 0 && sideMenuIsVisible) {
            VCEngine.getHandler().postDelayed(this::bindActionListener, 10L);
        }
    }

    private void bindActionListener() {
        OnActionFinishedListenerHolder activity = (OnActionFinishedListenerHolder) getActivity();
        if (activity != null) {
            activity.bindOnActionFinishedListener(this);
        }
    }

    /**
     * Only focus loss is reported; focus gain on the grid sends nothing here.
     */
    private static void onFocusChanged(View view,  boolean hasFocus) {
        if (!hasFocus) {
            c_2.c().i(new EventOnFocusChange(false));
        }
    }

    @Override
    public void onUpdateSearchRule(long rule) {
        mSearchRule = rule;
    }

    @Override
    public void onSearchOrbAvailable(boolean isAvailable) {
        setOnSearchClickedListener(isAvailable ? mOnSearchOrbClickListener : null);
    }

    /**
     * The second argument to setSelectedPosition requests a smooth scroll; the matching page is
     * loaded by the selection.
     */
    public void reloadPages(int position) {
        getHeadersSupportFragment().setSelectedPosition(position, true);
    }

    /**
     * Sets the LED state, then takes the element at index 1 of the headers' parent fragment
     * manager list and triggers its mute button only if it is a TvHomeFragment.
     */
    public void setupMicButtonIfNeed(boolean isLedOn) {
        TCLedManager.getInstance().setLedColor(isLedOn);
        androidx.fragment.app.p_2 homeFragment = (androidx.fragment.app.p_2) getHeadersSupportFragment().getParentFragmentManager().j0().get(1);
        if (homeFragment instanceof TvHomeFragment) {
            ((TvHomeFragment) homeFragment).muteButtonClick();
        }
    }

    @Override
    public void startHeadersTransition(boolean withHeaders) {
        super.startHeadersTransition(withHeaders);
    }

    /**
     * Attaches or detaches this fragment as the activity's D-pad key listener; nothing happens
     * when the host is not a LeanBackActivity.
     */
    @Override
    public void setOnDpadKeyListener(boolean state) {
        LeanBackActivity leanbackActivity = getLBActivity();
        if (leanbackActivity != null) {
            if (state)
                leanbackActivity.setOnDpadKeyListener(this);
            else
                leanbackActivity.unbindDpadListener(this);
        }
    }

    @k_2(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMyPictureUpdated(EventMyPictureUpdated eventMyPictureUpdated) {
        mHeadersFooter.updateAvatar();
    }


    /**
     * Uses the application context rather than the activity, and always sends the current
     * mSearchRule, which is -1 if no rule was set.
     */
    private void startSearchActivity() {
        final Bundle bundle = new Bundle();
        bundle.putLong("search_rule", mSearchRule);


        TvUtils.startActivity(
                App.getAppContext(), SearchActivity.class, bundle
        );
    }


    /**
     * setUpMenu must run before setUp so the header presenters and mHeadersFooter exist when the
     * rows are added. Rows of type H_2 are then mapped to pages created by FragmentFactory, which
     * gets this fragment as both of its arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SoftKeyboardUtils.hideSoftKeyboard(getActivity());
        setUpMenu();
        setUp();

        getMainFragmentRegistry().b(H_2.class, new FragmentFactory(this, this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @k_2
    public void onEventReloadPages(EventReloadPages event) {
        // Marks onboarding when the last digit of the absolute page number is 5 or 6, for example
        // 15 or -6 give true and 2 gives false. The raw number is still passed to reloadPages.
        fromOnboarding = Math.abs(event.pageNumber) % 10 == 6 ||
                Math.abs(event.pageNumber) % 10 == 5;
        reloadPages(event.pageNumber);

        // On that device type, choosing page 2 also goes on to the address book flow.
        if (event.pageNumber == 2 && DeviceInfo.IsVideoBarPrilaVel025()) {
            goToAddressBook(false);
        }
    }

    @k_2
    public void onEventShowTvNotification(EventShowTvNotification event) {
        // A non-empty title shows the banner; a null or empty title hides it.
        if (event.titleTxt != null && !event.titleTxt.isEmpty()) {
            showSystemNotification();
        } else {
            hideSystemNotification();
        }
        c_2.c().p(event);
    }

    @k_2
    public void onEventUpdateTitle(EventUpdateTitle event) {
        final String newTitle = event.getTitle();
        if (newTitle != null) {
            final CharSequence oldTitle = getTitle();
            // Sets the title only when it differs by content or no title is set yet.
            if (oldTitle == null || !newTitle.contentEquals(oldTitle)) {
                setTitle(newTitle);
            }
        }
    }

    @k_2(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventStartNewChat(EventStartNewChat event) {
        navigateToStartNewChat();
    }

    @k_2
    public void onEventChangeHeadersVisibility(EventChangeHeadersVisibility event) {
        startHeadersTransition(event.isVisible);
    }

    @k_2
    public void onEventCheckInet(EventCheckInet event) {
        mHeadersFooter.updateStatusView();
    }

    /**
     * notificationView being null marks the first call; this needs the headers root to be a
     * RelativeLayout whose first child is the browse frame.
     */
    private void showSystemNotification() {
        if (notificationView == null) {
            androidx.fragment.app.p_2 headersSupportFragment = getHeadersSupportFragment();
            RelativeLayout rootView = (RelativeLayout) headersSupportFragment.getView();
            Objects.requireNonNull(rootView);
            View browseFrameLayout = rootView.getChildAt(0);
            // The banner is inflated once and added to the headers root. The browse frame is then
            // laid out below it, using the banner's view id as the anchor. Later calls only make the
            // banner visible again.
            notificationView = (FrameLayout) Objects.requireNonNull(getLBActivity()).getLayoutInflater().inflate(R.layout.tv_notification_view_layout, rootView, false);
            RelativeLayout.LayoutParams startLayoutParameters = (RelativeLayout.LayoutParams) notificationView.getLayoutParams();
            rootView.addView(notificationView, startLayoutParameters);

            RelativeLayout.LayoutParams browseLayoutParams = (RelativeLayout.LayoutParams) browseFrameLayout.getLayoutParams();
            browseLayoutParams.addRule(RelativeLayout.BELOW, notificationView.getId());
            browseFrameLayout.setLayoutParams(browseLayoutParams);
        } else if (notificationView.getVisibility() != View.VISIBLE) {
            notificationView.setVisibility(View.VISIBLE);
        }

        // The click listener is set again on every call; clicking opens the full-screen view.
        notificationView.setOnClickListener(
                v -> {
                    showFullNotificationScreen();
                }
        );
    }

    /**
     * Creates and initializes the full-screen view once against the activity and this fragment's
     * root view. Later calls only show it and move focus to it.
     */
    private void showFullNotificationScreen() {
        if (notificationFullScreenView == null) {
            notificationFullScreenView = new NotificationFullScreenView(getLBActivity());
            notificationFullScreenView.init(
                    Objects.requireNonNull(getLBActivity()),
                    getView());
        }
        notificationFullScreenView.setVisibility(View.VISIBLE);
        notificationFullScreenView.requestFocus();
    }

    /**
     * Removes the notification_container view from this fragment's root. The cached view is only
     * cleared when that container is found, so a later open then creates and initializes a new
     * one.
     */
    private void closedFullNotificationScreen() {
        if (notificationFullScreenView != null) {
            FrameLayout rootView = (FrameLayout) getView();
            Objects.requireNonNull(rootView);
            View layout = rootView.findViewById(R.id.notification_container);
            if (layout != null) {
                layout.setVisibility(View.GONE);
                rootView.removeView(layout);
                rootView.invalidate();
                notificationFullScreenView = null;
            }
        }
    }

    /**
     * Only hides the banner and keeps it, so showSystemNotification can reuse the same view.
     */
    private void hideSystemNotification() {
        if (notificationView != null) {
            if (notificationView.getVisibility() == View.VISIBLE) {
                notificationView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Set on the first handled logout so a repeated or sticky event does not start the splash
     * screen again.
     */
    private boolean onLogoutEventReceived;

    @k_2(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventLocalLogout(EventLocalLogout event) {
        // Logout only proceeds while the conference manager is idle. It then clears the stack
        // above the splash activity and finishes this activity.
        if (App.getManagers().getAppLogic().getConferenceManager().isIdle() && !onLogoutEventReceived) {
            onLogoutEventReceived = true;
            TvUtils.onLogout(false);
            final Intent intent = new Intent(App.getAppContext(), App.getActivity(ActivitySwitcher.ActivityType.SPLASH));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            requireActivity().startActivity(intent);
            requireActivity().finish();
        }
    }

    @k_2(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMyStatusUpdated event) {
        mHeadersFooter.updateStatusView();
        mHeadersFooter.updateAvatar();
    }

    @k_2(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMyExtStatusUpdated(EventMyExtStatusUpdated event) {
        mHeadersFooter.updateStatusView();
        mHeadersFooter.updateAvatar();
    }

    @k_2(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMyDetailsArrived(EventMyDetailsArrived event) {
        mHeadersFooter.updateStatusView();
        mHeadersFooter.updateAvatar();
    }

    /**
     * Refreshes only the status line on a state machine change; the avatar is left as is.
     */
    @k_2(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventFSMStateChanged event) {
        mHeadersFooter.updateStatusView();
    }

    @k_2(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventVideoManagerState(EventVideoManagerState event) {
        // Stores the device that hasCamerasAndCameraPermission checks; onResume triggers this
        // event through RequestVideoState.
        mCurrentVideoDevice = event.CurrentDevice;
        c_2.c().p(this);
    }

    @Override
    public boolean onKeyDown(KeyEvent event) {
        // Keys are remapped before any checks, so the switch and itBackEvent see the remapped
        // codes. The method returns false in every case.
        event = KeyEventRemapHelper.remap(event);
        g_2 headersFragment = getHeadersSupportFragment();

        // Keys are handled only on key down and only while the side menu is shown.
        if (event.getAction() == KeyEvent.ACTION_DOWN && sideMenuIsVisible) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_MENU:
                    if (DeviceInfo.IsVideoBarPrilaVel025()) {
                        goToAddressBook(false);
                    }
                    break;
                case KeyEvent.KEYCODE_CALL:
                    if (!DeviceInfo.IsVideoBarPrilaVel025()) {
                        goToAddressBook(false);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    viewNotification();
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // When the banner is visible and selected, moving down deselects it, restores
                    // the normal icon, returns focus to the headers grid and selects row 0.
                    // Otherwise control falls through to the close logic below.
                    View notificationViewTmp = notificationView;
                    if (notificationViewTmp != null) {
                        if (notificationViewTmp.getVisibility() == View.VISIBLE && notificationView.isSelected()) {
                            notificationView.setSelected(false);
                            ImageView imageView = notificationView.findViewById(R.id.imageView);
                            imageView.setImageResource(R.drawable.ic_round_info);
                            getHeadersSupportFragment().getVerticalGridView().requestFocus();
                            mHandler.post(() -> reloadPages(0));
                            return false;
                        }
                    }
                    // otherwise close the full screen notification like the keys below
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_TAB:
                case KeyEvent.KEYCODE_ESCAPE:
                    View notificationFullScreenViewTemp = notificationFullScreenView;
                    if (notificationFullScreenViewTemp != null) {
                        if (notificationFullScreenViewTemp.getVisibility() == View.VISIBLE) {
                            closedFullNotificationScreen();
                        }
                    }
                    break;
                // F8 opens the call phone page when the right allows it and position 4 is not
                // selected; otherwise it opens search with rule 2.
                case KeyEvent.KEYCODE_F8:
                    if (ClientRights.currentRights() != null && ClientRights.currentRights().callToMobileNumbers
                            && headersFragment.getSelectedPosition() != 4) {
                        goToCallPhone();
                    } else {
                        onUpdateSearchRule(2L);
                        startSearchActivity();
                    }
                    break;
                default:
                    break;
            }
        }
        // Back resets to row 0 unless the first row is already selected (selectedItemIndx is -1).
        // This also runs for key up events, but only while the menu is shown.
        if (KeyEventRemapHelper.itBackEvent(event) && selectedItemIndx != -1 && sideMenuIsVisible) {
            reloadPages(0);
        }
        return false;
    }

    /**
     * Focuses the visible banner and swaps its icon to the selected one, but only when the headers
     * grid check passes; the DPAD_DOWN case in onKeyDown undoes this.
     */
    private void viewNotification() {
        if (notificationView != null) {
            if (notificationView.getVisibility() == View.VISIBLE && getHeadersSupportFragment().getVerticalGridView().a() == 0) {
                notificationView.requestFocus();
                notificationView.setSelected(true);
                ImageView imageView = notificationView.findViewById(R.id.imageView);
                imageView.setImageResource(R.drawable.ic_round_info_selected);
            }
        }
    }

    /**
     * Detaches the D-pad listener and ends the subscription before super.onPause. The
     * isRegistered-style check keeps it paired with the one in onResume.
     */
    @Override
    public void onPause() {
        setOnDpadKeyListener(false);
        if (c_2.c().h(this)) {
            c_2.c().r(this);
        }
        super.onPause();
    }

    private int lastSelectedPosition = -1;

    @Override
    public void onResume() {
        super.onResume();
        VideoDeviceManager.Instance().RequestVideoState();
        if (!c_2.c().h(this)) {
            c_2.c().n(this);
        }
        // Reselects the row that was selected before and, on the first resume only, creates the
        // page for that row's item.
        lastSelectedPosition = getSelectedPosition();
        if (lastSelectedPosition != -1) {
            reloadPages(lastSelectedPosition);
            if (isFirstResume) { // on the first resume, create the page of the selected row
                getMainFragmentRegistry().a(mRowsAdapter.get(lastSelectedPosition));
            }
        }
        setOnDpadKeyListener(true);

        g_2 headersFragment = getHeadersSupportFragment();
        if (headersFragment != null) {
            View headers = headersFragment.getView();
            if (headers != null) {
                // Stores the headers view's layout width in the public headersFragmentWight field;
                // it is refreshed on every resume.
                headersFragmentWight = headers.getLayoutParams().width;
                headers.setBackgroundResource(R.drawable.tv_menu_background);
                headers.setTransitionName(getResources().getString(com.prilavel.media.R.string.transition_name_left_panel));
                headers.setTag(getResources().getString(com.prilavel.media.R.string.headers_fragment_tag));
            }
            VerticalGridView verticalGridView = headersFragment.getVerticalGridView();
            if (verticalGridView != null) {
                verticalGridView.setOnFocusChangeListener(MainFragment::onFocusChanged);
                verticalGridView.q(this::onRowSelected);
            }
        }

        // Keeps sideMenuIsVisible in step with the headers: showing them reattaches the D-pad
        // listener, and hiding them detaches it and reports focus gain with
        // EventOnFocusChange(true).
        setBrowseTransitionListener(new f_2.n_2() {
            @Override
            public void onHeadersTransitionStart(boolean withHeaders) {
                sideMenuIsVisible = withHeaders;
                if (sideMenuIsVisible) {
                    setOnDpadKeyListener(true);
                } else {
                    setOnDpadKeyListener(false);
                    c_2.c().i(new EventOnFocusChange(true));
                }
            }
        });

        mHeadersFooter.updateStatusView();
        checkNeedRequestSetUserAvatar();
        // Cleared only after the page restore above, so the page is created for the row only on
        // the first resume.
        isFirstResume = false;
    }

    @Override
    public void onStop() {
        lastSelectedPosition = getSelectedPosition();
        // Drops every pending mHandler post: the avatar check, delayed header transitions and
        // setConferenceArguments. Posts on VCEngine.getHandler() are not affected.
        mHandler.removeCallbacksAndMessages(null);
        super.onStop();
    }
}
