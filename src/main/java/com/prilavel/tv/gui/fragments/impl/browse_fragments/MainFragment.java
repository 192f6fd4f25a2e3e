/*
 * Drives the leanback main browse screen: a side menu of page rows whose selection builds pages
 * through a registered FragmentFactory. onCreate builds the menu and rows once. onResume registers
 * with EventBus, restores the selected row, wires header listeners and schedules a first-login
 * avatar check; onPause and onStop undo the bus registration, the D-pad binding and pending
 * main-handler posts. EventBus subscribers and D-pad keys from the host LeanBackActivity change
 * the selection through reloadPages, show or hide the headers panel, refresh the footer's status
 * and avatar, and show or hide a notification banner above the headers list. Navigation helpers
 * select a row first, then wait 300 ms before expanding or collapsing the headers or continuing
 * the action.
 */
package com.prilavel.tv.gui.fragments.impl.browse_fragments;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.app.HeadersSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.PageRow;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.VerticalGridView;

import com.prilavel.app.App;
import com.prilavel.libs.TCLedManager;
import com.prilavel.media.R;
import com.prilavel.tv.factory.FragmentFactory;
import com.prilavel.tv.factory.FragmentID;
import com.prilavel.tv.gui.activities.LeanBackActivity;
import com.prilavel.tv.gui.activities.SearchActivity;
import com.prilavel.tv.gui.activities.TakePictureTvActivity;
import com.prilavel.tv.gui.fragments.impl.HomeTvFragment;
import com.prilavel.tv.gui.widget.NotificationFullScreenView;
import com.prilavel.tv.presenters.impl.menu_presenters.MenuFooterPresenter;
import com.prilavel.tv.presenters.impl.menu_presenters.MenuItemPresenter;
import com.prilavel.tv.utils.TvUtils;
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

public class MainFragment extends BrowseSupportFragment implements FragmentFactory.OnTitleChangeListener, OnDpadKeyListener, OnActionFinished {

    /**
     * Delay in milliseconds before the first-login avatar check runs; onStop drops it if the
     * screen stops sooner.
     */
    private final static long START_REQUEST_AVATAR_ACTIVITY_DELAY = 3500;
    /**
     * Copied from the headers view's layout params on every resume, so it holds the params value,
     * which can be a layout constant such as MATCH_PARENT rather than a measured width.
     */
    public int headersFragmentWight;
    private final Runnable checkAvatarRunnable = this::checkCameraAvatar;
    /**
     * Main-thread handler for delayed navigation steps and the avatar check; onStop clears all of
     * its pending posts, while posts made on VCEngine.getHandler() are not touched by that.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final View.OnClickListener mOnSearchOrbClickListener = this::onSearchOrbClicked;
    /**
     * Banner that showSystemNotification inflates on first use into the headers container; null
     * until the first non-empty notification title arrives.
     */
    private FrameLayout notificationView;
    private ArrayObjectAdapter mRowsAdapter;
    private VideoDevice mCurrentVideoDevice;
    private boolean onLogoutEventReceived;
    private MenuFooterPresenter mHeadersFooter;
    /**
     * Sent to SearchActivity as the "search_rule" extra; stays -1 until onUpdateSearchRule sets
     * it, for example to 2 from the F8 key.
     */
    private long mSearchRule = -1;
    private int lastSelectedPosition = -1;
    /**
     * Adapter index of the footer plus one: 8 with the phone-call row, lowered to 7 by createRows
     * without it, so the footer sits at index footerId - 1 (7 or 6).
     */
    private int footerId = 8;

    /**
     * Set only by onEventReloadPages, from the last digit of the page number.
     */
    public boolean fromOnboarding = false;
    /**
     * Mirrors whether the headers panel is shown, kept current by the transition listener; key
     * handling and home-row selection act only while it is true.
     */
    public boolean sideMenuIsVisible = true;
    /**
     * Makes onResume build the restored row's page only on the first resume.
     */
    private boolean isFirstResume = true;
    private NotificationFullScreenView notificationFullScreenView;
    /**
     * Selected header position minus one, so -1 means the home row, and a back key returns to home
     * only when the value is not -1. It starts at 0, so a back key before any selection callback
     * also returns to home.
     */
    private int selectedItemIndx = 0;

    /**
     * Asks the preferences whether this is the first login for the current profile id; if so the
     * camera and avatar check is posted 3.5 s later instead of running at once, and a later onStop
     * removes it.
     */
    private void checkNeedRequestSetUserAvatar() {
        boolean needRequestSetAvatar = new PreferencesManager(VCEngine.appInfo().getAppCtx()).isFirstLogin(MyProfile.GetInfo().GetId());
        if (needRequestSetAvatar) {
            mHandler.postDelayed(checkAvatarRunnable, START_REQUEST_AVATAR_ACTIVITY_DELAY);
        }
    }

    /**
     * Removes the full-screen notification found by R.id.notification_container from the root
     * frame and clears the field, so the next showFullNotificationScreen builds a new one; if that
     * view is not found, the field keeps its old instance.
     */
    private void closedFullNotificationScreen() {
        if (notificationFullScreenView != null) {
            final FrameLayout containerLayout = (FrameLayout) getView();
            final View view = containerLayout.findViewById(R.id.notification_container);
            if (view != null) {
                view.setVisibility(View.GONE);
                containerLayout.removeView(view);
                containerLayout.invalidate();
                notificationFullScreenView = null;
            }
        }
    }

    /**
     * Adds one PageRow per menu entry in display order, with header ids 1 to 8. Row 6, the
     * phone-call row, is added only when the current rights allow calls to mobile numbers;
     * otherwise footerId drops to 7. Header ids are not adapter positions: without row 6, settings
     * (id 7) sits at index 5 and the footer (id 8) at index 6, while reloadPages works with
     * positions.
     */
    private void createRows() {
        final HeaderItem homePageHeader = new HeaderItem(1, FragmentID.HOME_HEADER_NAME);
        mRowsAdapter.add(new PageRow(homePageHeader));
        final HeaderItem addressBookHeader = new HeaderItem(2, FragmentID.ADDRESS_BOOK_HEADER_NAME);
        mRowsAdapter.add(new PageRow(addressBookHeader));
        final HeaderItem conferenceGridHeader = new HeaderItem(3, FragmentID.CONFERENCE_HEADER_NAME);
        mRowsAdapter.add(new PageRow(conferenceGridHeader));
        final HeaderItem chatHeader = new HeaderItem(4, FragmentID.CHAT_HEADER_NAME);
        mRowsAdapter.add(new PageRow(chatHeader));
        final HeaderItem callHistoryHeader = new HeaderItem(5, FragmentID.CALL_HISTORY_HEADER_NAME);
        mRowsAdapter.add(new PageRow(callHistoryHeader));
        if (ClientRights.currentRights() != null && ClientRights.currentRights().callToMobileNumbers) {
            final HeaderItem callHeader = new HeaderItem(6, FragmentID.CALL_PHONE_HEADER_NAME);
            mRowsAdapter.add(new PageRow(callHeader));
        } else {
            --footerId;
        }
        final HeaderItem appSettingsHeader = new HeaderItem(7, FragmentID.SETTINGS_HEADER_NAME);
        mRowsAdapter.add(new PageRow(appSettingsHeader));
        final HeaderItem footerHeader = new HeaderItem(8, FragmentID.FOOTER_NAME);
        mRowsAdapter.add(new PageRow(footerHeader));
    }

    private void collapseHeadersForAddressBook() {
        startHeadersTransition(false);
    }

    private void collapseHeadersForCallPhone() {
        startHeadersTransition(false);
    }

    private void expandHeadersForConference() {
        startHeadersTransition(true);
    }

    /**
     * True only when EventVideoManagerState has supplied a current device and that device reports
     * camera permission; with no device it is false.
     */
    private boolean hasCamerasAndCameraPermission() {
        return mCurrentVideoDevice != null && mCurrentVideoDevice.HasPermission();
    }

    private void hideSystemNotification() {
        if (notificationView != null && notificationView.getVisibility() == View.VISIBLE) {
            notificationView.setVisibility(View.GONE);
        }
    }

    private void startSearchActivity() {
        final Bundle extras = new Bundle();
        extras.putLong("search_rule", mSearchRule);
        TvUtils.startActivity(App.getAppContext(), SearchActivity.class, extras);
    }

    /**
     * Opens TakePictureTvActivity only when a permitted camera exists, the profile has no avatar
     * and the state machine is not in a conference; the check runs when the delayed post fires,
     * not when it is scheduled.
     */
    private void checkCameraAvatar() {
        if (hasCamerasAndCameraPermission() && !MyProfile.GetContact().HasAvatar() && FSM.GetRealState() != FSM.State.conference) {
            TvUtils.startActivity(getActivity(), TakePictureTvActivity.class, null);
        }
    }

    private void onSearchOrbClicked(final View view) {
        startSearchActivity();
    }

    /**
     * Returns null when the fragment has no activity or the host is another activity type.
     */
    private LeanBackActivity getLBActivity() {
        final FragmentActivity activity = getActivity();
        if (activity instanceof LeanBackActivity) {
            return (LeanBackActivity) activity;
        }
        return null;
    }

    /**
     * Registers this fragment with the host for onActionFinished, which hides the headers panel
     * when the action ends; a null activity skips the binding.
     */
    private void bindActionListener() {
        final OnActionFinishedListenerHolder mainActivity = (OnActionFinishedListenerHolder) getActivity();
        if (mainActivity != null) {
            mainActivity.bindOnActionFinishedListener(this);
        }
    }

    /**
     * Child-selected callback for the headers grid; selectedItemIndx is updated for every position
     * first. Example: with all eight rows, picking the footer gives position 7 == footerId - 1, so
     * the footer presenter is marked selected; picking home (position 0) while the headers are
     * shown binds the action listener 10 ms later on the VCEngine handler.
     */
    private void onResumeItemSelected(final ViewGroup parent, final View view, int position, long rowId) {
        selectedItemIndx = position - 1;
        if (position == footerId - 1) {
            mHeadersFooter.setSelected();
        } else if (position == 0 && sideMenuIsVisible) {
            VCEngine.getHandler().postDelayed(() -> bindActionListener(), 10);
        }
    }

    private void showFullNotificationFromClick(final View view) {
        showFullNotificationScreen();
    }

    private void reloadHomePage() {
        reloadPages(0);
    }

    /**
     * Opens the address book row (position 1). If that row is already selected, the headers are
     * hidden 300 ms later; otherwise the row is selected and startNewChatFromAddressBook runs 300
     * ms later on the VCEngine handler.
     */
    private void goToAddressBook(boolean navigateToCreateChat) {
        if (getHeadersSupportFragment().getSelectedPosition() == 1) {//is already chosen
            mHandler.postDelayed(() -> collapseHeadersForAddressBook(), 300);
        } else {
            reloadPages(1);
            VCEngine.getHandler().postDelayed(() -> startNewChatFromAddressBook(navigateToCreateChat), 300);
        }
    }

    /**
     * Binds onActionFinished with the host. When navigateToCreateChat is true, it posts
     * EventStartNewChat and sets the title to the start-a-chat string if a title is set. This
     * fragment also receives that event, and once row 1 is selected goToAddressBook hides the
     * headers instead of posting again.
     */
    private void startNewChatFromAddressBook(boolean navigateToCreateChat) {
        OnActionFinishedListenerHolder addressBookActivity = (OnActionFinishedListenerHolder) getActivity();
        if (addressBookActivity != null) {
            addressBookActivity.bindOnActionFinishedListener(this);
        }
        if (navigateToCreateChat) {
            EventBus.getDefault().post(new EventStartNewChat());
            CharSequence title = getTitle();
            String resolutionTitle = getResources().getString(R.string.start_a_chat);
            if (title != null && resolutionTitle != title) {
                setTitle(resolutionTitle);
            }
        }
    }

    /**
     * Selects position 5, which is the phone-call row when that row exists, then hides the headers
     * 300 ms later.
     */
    private void goToCallPhone() {
        reloadPages(5);
        mHandler.postDelayed(() -> collapseHeadersForCallPhone(), 300);
    }

    /**
     * Focus listener for the headers grid; posts EventOnFocusChange(false) only when focus is
     * lost, and uses no fragment state.
     */
    private static void onFocusLost(final View view, boolean hasFocus) {
        if (!hasFocus) {
            EventBus.getDefault().post(new EventOnFocusChange(false));
        }
    }

    /**
     * Selects position 3, the chat row.
     */
    private void reloadPagesForShare() {
        reloadPages(3);
    }

    /**
     * Selects a header by adapter position with smooth scrolling; every navigation helper and
     * event handler here goes through this.
     */
    public void reloadPages(int position) {
        getHeadersSupportFragment().setSelectedPosition(position, true);
    }

    /**
     * On the first call, inflates the banner into the headers fragment's RelativeLayout, adds it
     * and anchors the container's first child below it so that child moves down; later calls only
     * make the banner visible again. The click listener that opens the full-screen notification is
     * set again on every call.
     */
    private void showSystemNotification() {
        if (notificationView == null) {
            final RelativeLayout headersFragmentContainer = (RelativeLayout) getHeadersSupportFragment().getView();
            final View headerContainer = headersFragmentContainer.getChildAt(0);
            notificationView = (FrameLayout) getLBActivity().getLayoutInflater().inflate(R.layout.tv_notification_view_layout, headersFragmentContainer, false);
            final RelativeLayout.LayoutParams newLPsForNotification = (RelativeLayout.LayoutParams) notificationView.getLayoutParams();
            headersFragmentContainer.addView(notificationView, newLPsForNotification);
            final RelativeLayout.LayoutParams headerLayoutParams = (RelativeLayout.LayoutParams) headerContainer.getLayoutParams();
            // The BELOW rule uses the banner's view id as the anchor.
            headerLayoutParams.addRule(RelativeLayout.BELOW, notificationView.getId());
            headerContainer.setLayoutParams(headerLayoutParams);
        } else if (notificationView.getVisibility() != View.VISIBLE) {
            notificationView.setVisibility(View.VISIBLE);
        }
        notificationView.setOnClickListener(this::showFullNotificationFromClick);
    }

    /**
     * Turns on the headers panel with back-key transition, a transparent brand color and the
     * accent color for the search orb. The presenter selector returns the one shared footer
     * presenter for header id 8 and a new MenuItemPresenter for every other row; that shared
     * footer is the one the status and avatar events refresh.
     */
    private void setUpMenu() {
        setHeadersState(HEADERS_ENABLED);
        setHeadersTransitionOnBackEnabled(true);
        setBrandColor(ContextCompat.getColor(requireActivity(), android.R.color.transparent));
        mHeadersFooter = new MenuFooterPresenter(requireActivity());
        setHeaderPresenterSelector(new PresenterSelector() {
            @Override
            public Presenter getPresenter(final Object o) {
                final long rowId = ((PageRow) o).getHeaderItem().getId();
                if (rowId == 8) {
                    return mHeadersFooter;
                }
                return new MenuItemPresenter();
            }
        });
        showTitle(2);
        setSearchAffordanceColor(ContextCompat.getColor(requireActivity(), R.color.tv_accent_orange_color));
    }

    /**
     * Attaches the adapter before any rows are added, sets the window background through
     * BackgroundManager, fills the rows and starts the entrance transition.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void setUp() {
        mRowsAdapter = new ArrayObjectAdapter(new androidx.leanback.widget.ListRowPresenter());
        setAdapter(mRowsAdapter);
        BackgroundManager backgroundManager = BackgroundManager.getInstance(requireActivity());
        backgroundManager.attach(requireActivity().getWindow());
        backgroundManager.setDrawable(requireActivity().getResources().getDrawable(R.drawable.tv_main_background, null));
        createRows();
        startEntranceTransition();
    }

    /**
     * Creates the full-screen notification once, set up with the activity and this fragment's root
     * view, then shows it and gives it focus; closedFullNotificationScreen removes it again.
     */
    private void showFullNotificationScreen() {
        if (notificationFullScreenView == null) {
            notificationFullScreenView = new NotificationFullScreenView(getLBActivity());
            notificationFullScreenView.init(Objects.requireNonNull(getLBActivity()), getView());
        }
        notificationFullScreenView.setVisibility(View.VISIBLE);
        notificationFullScreenView.requestFocus();
    }

    /**
     * Called by the host when a bound action ends; hides the headers panel.
     */
    @Override
    public void onActionFinished() {
        startHeadersTransition(false);
    }

    @Override
    public void onChangeTitle(String title) {
        setTitle(title);
    }

    /**
     * Menu setup runs before setUp, so the header presenter selector and the footer exist before
     * rows are added; the factory registered for PageRow then builds the page of each selected
     * row.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SoftKeyboardUtils.hideSoftKeyboard(getActivity());
        setUpMenu();
        setUp();
        getMainFragmentRegistry().registerFragment(PageRow.class, new com.prilavel.tv.factory.FragmentFactory(this, this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe
    public void onEventChangeHeadersVisibility(EventChangeHeadersVisibility event) {
        startHeadersTransition(event.isVisible);
    }

    @Subscribe
    public void onEventCheckInet(EventCheckInet ev) {
        mHeadersFooter.updateStatusView();
    }

    /**
     * Sticky, so a logout posted while paused is delivered again at the next register, and
     * onLogoutEventReceived makes it run only once. It runs only while the conference manager is
     * idle: it logs out, opens the splash activity with CLEAR_TOP and finishes the host; during a
     * conference the event is ignored here.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventLocalLogout(EventLocalLogout e) {
        if (App.getManagers().getAppLogic().getConferenceManager().isIdle() && !onLogoutEventReceived) {
            onLogoutEventReceived = true;
            TvUtils.onLogout(false);
            final Intent intent = new Intent(App.getAppContext(), App.getActivity(ActivitySwitcher.ActivityType.SPLASH));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            requireActivity().startActivity(intent);
            requireActivity().finish();
        }
    }

    /**
     * These status and avatar handlers are sticky and run on the main thread, so the latest state
     * reaches the footer as soon as onResume registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventFSMStateChanged ev) {
        mHeadersFooter.updateStatusView();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMyStatusUpdated ev) {
        mHeadersFooter.updateStatusView();
        mHeadersFooter.updateAvatar();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMyDetailsArrived(EventMyDetailsArrived ev) {
        mHeadersFooter.updateStatusView();
        mHeadersFooter.updateAvatar();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMyExtStatusUpdated(EventMyExtStatusUpdated ev) {
        mHeadersFooter.updateStatusView();
        mHeadersFooter.updateAvatar();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMyPictureUpdated(EventMyPictureUpdated ev) {
        mHeadersFooter.updateAvatar();
    }

    /**
     * fromOnboarding comes from the last decimal digit of the page number: 5, 15 or -6 give true,
     * 2 gives false. The page number is then used directly as a header position. For page 2 where
     * DeviceInfo.IsVideoBarPrilaVel025() is true, goToAddressBook(false) does not find row 1
     * selected, so it selects row 1 and binds the action listener 300 ms later.
     */
    @Subscribe
    public void onEventReloadPages(EventReloadPages event) {
        fromOnboarding = (Math.abs(event.pageNumber) % 10 == 6) || (Math.abs(event.pageNumber) % 10 == 5);
        reloadPages(event.pageNumber);
        if (event.pageNumber == 2 && DeviceInfo.IsVideoBarPrilaVel025()) {
            goToAddressBook(false);
        }
    }

    /**
     * A non-empty title shows or creates the banner, and a null or empty title hides it; the event
     * is then removed from EventBus's sticky store.
     */
    @Subscribe
    public void onEventShowTvNotification(EventShowTvNotification event) {
        if (event.titleTxt != null && !event.titleTxt.isEmpty()) {
            showSystemNotification();
        } else {
            hideSystemNotification();
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Sticky and on the main thread, so a start-chat request posted while paused runs once the
     * fragment registers again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventStartNewChat(EventStartNewChat ev) {
        navigateToStartNewChat();
    }

    /**
     * Sets the title only when none is set or the text differs by content; a null new title is
     * ignored.
     */
    @Subscribe
    public void onEventUpdateTitle(EventUpdateTitle event) {
        final String newTitle = event.getTitle();
        if (newTitle != null) {
            CharSequence title = getTitle();
            if (title == null || !newTitle.contentEquals(title)) {
                setTitle(newTitle);
            }
        }
    }

    /**
     * Sticky, so the answer to RequestVideoState, which onResume sends before registering, is
     * still delivered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventVideoManagerState(EventVideoManagerState state) {
        mCurrentVideoDevice = state.CurrentDevice;
        // Removes the sticky state event after storing the device.
        EventBus.getDefault().removeStickyEvent(state);
    }

    /**
     * Handles D-pad keys from the host using the remapped event, only on key-down while the
     * headers are shown, and returns false on every path. UP on the top row with a visible banner
     * moves focus onto the banner and shows its selected icon. DOWN from the selected banner
     * undoes that, focuses the list and selects home on the next pass of the main loop. Back, Tab
     * or Escape, and DOWN otherwise, close an open full-screen notification.
     */
    @Override
    public boolean onKeyDown(KeyEvent event) {
        final KeyEvent remapEvent = KeyEventRemapHelper.remap(event);
        if (remapEvent.getAction() == KeyEvent.ACTION_DOWN && sideMenuIsVisible) {
            HeadersSupportFragment headersFragment = getHeadersSupportFragment();

            switch (remapEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP -> {
                    if (notificationView != null && notificationView.getVisibility() == View.VISIBLE && getHeadersSupportFragment().getVerticalGridView().getSelectedPosition() == 0) {
                        notificationView.requestFocus();
                        notificationView.setSelected(true);
                        ((ImageView) notificationView.findViewById(R.id.imageView)).setImageResource(R.drawable.ic_round_info_selected);
                    }
                }
                case KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_TAB, KeyEvent.KEYCODE_ESCAPE -> {
                    if (notificationFullScreenView != null && notificationFullScreenView.getVisibility() == View.VISIBLE) {
                        closedFullNotificationScreen();
                    }
                }
                case KeyEvent.KEYCODE_DPAD_DOWN -> {
                    if (notificationView != null && notificationView.getVisibility() == View.VISIBLE && notificationView.isSelected()) {
                        notificationView.setSelected(false);
                        ((ImageView) notificationView.findViewById(R.id.imageView)).setImageResource(R.drawable.ic_round_info);
                        getHeadersSupportFragment().getVerticalGridView().requestFocus();
                        mHandler.post(() -> reloadHomePage());
                        return false;
                    }
                    if (notificationFullScreenView != null && notificationFullScreenView.getVisibility() == View.VISIBLE) {
                        closedFullNotificationScreen();
                    }
                }
                // The menu key opens the address book only where
                // DeviceInfo.IsVideoBarPrilaVel025() is true; the call key does so only where it
                // is false.
                case KeyEvent.KEYCODE_MENU -> {
                    if (DeviceInfo.IsVideoBarPrilaVel025()) {
                        goToAddressBook(false);
                    }
                }
                case KeyEvent.KEYCODE_CALL -> {
                    if (!DeviceInfo.IsVideoBarPrilaVel025()) {
                        goToAddressBook(false);
                    }
                }
                case KeyEvent.KEYCODE_F8 -> {
                    // Opens phone calls when allowed, otherwise the search with rule 2
                    if (ClientRights.currentRights() != null && ClientRights.currentRights().callToMobileNumbers && headersFragment.getSelectedPosition() != 4) {
                        goToCallPhone();
                    } else {
                        onUpdateSearchRule(2L);
                        startSearchActivity();
                    }
                }
            }
        }

        // Runs apart from the key-down check above: a back event while the headers are shown and a
        // row other than home is selected returns to position 0.
        if (KeyEventRemapHelper.itBackEvent(remapEvent) && selectedItemIndx != -1 && sideMenuIsVisible) {
            reloadPages(0);
        }
        return false;
    }

    /**
     * Unbinds D-pad handling and stops event delivery while paused; sticky events posted in the
     * meantime arrive at the next register.
     */
    @Override
    public void onPause() {
        setOnDpadKeyListener(false);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onPause();
    }

    /**
     * Asks for the video state before registering, selects the current row again (building its
     * page only on the first resume), binds the D-pad listener again, and styles and tags the
     * headers view. Listeners on the headers grid and the browse transition track focus and
     * visibility; the transition listener binds D-pad handling only while the headers are shown
     * and posts EventOnFocusChange(true) when they hide. It ends by refreshing the footer status
     * and scheduling the avatar check.
     */
    @Override
    public void onResume() {
        super.onResume();
        VideoDeviceManager.Instance().RequestVideoState();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        lastSelectedPosition = getSelectedPosition();
        if (lastSelectedPosition != -1) {
            reloadPages(lastSelectedPosition);
            if (isFirstResume) {
                getMainFragmentRegistry().createFragment(mRowsAdapter.get(lastSelectedPosition));
            }
        }

        setOnDpadKeyListener(true);
        final HeadersSupportFragment headersFragment = getHeadersSupportFragment();
        if (headersFragment != null) {
            final View headersFragmentView = headersFragment.getView();
            if (headersFragmentView != null) {
                headersFragmentWight = headersFragmentView.getLayoutParams().width;
                headersFragmentView.setBackgroundResource(R.drawable.tv_menu_background);
                headersFragmentView.setTransitionName(getResources().getString(R.string.transition_name_left_panel));
                headersFragmentView.setTag(getResources().getString(R.string.headers_fragment_tag));
            }

            final VerticalGridView mainFragmentListView = headersFragment.getVerticalGridView();
            if (mainFragmentListView != null) {
                mainFragmentListView.setOnFocusChangeListener(MainFragment::onFocusLost);
                mainFragmentListView.setOnChildSelectedListener(this::onResumeItemSelected);
            }
        }
        setBrowseTransitionListener(new BrowseSupportFragment.BrowseTransitionListener() {
            @Override
            public void onHeadersTransitionStart(boolean withHeaders) {
                sideMenuIsVisible = withHeaders;
                if (withHeaders) {
                    setOnDpadKeyListener(true);
                } else {
                    setOnDpadKeyListener(false);
                    EventBus.getDefault().post(new EventOnFocusChange(true));
                }
            }
        });
        mHeadersFooter.updateStatusView();
        checkNeedRequestSetUserAvatar();
        isFirstResume = false;
    }

    /**
     * Sets the search click listener only while the orb is available and clears it otherwise.
     */
    @Override
    public void onSearchOrbAvailable(boolean visible) {
        setOnSearchClickedListener(visible ? mOnSearchOrbClickListener : null);
    }

    /**
     * Clears every pending post on mHandler, including the avatar check and the delayed header
     * transitions.
     */
    @Override
    public void onStop() {
        lastSelectedPosition = getSelectedPosition();
        mHandler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    @Override
    public void onUpdateSearchRule(long searchRule) {
        mSearchRule = searchRule;
    }

    /**
     * Binds or unbinds this fragment as the host's D-pad listener; does nothing when the host is
     * not a LeanBackActivity.
     */
    @Override
    public void setOnDpadKeyListener(boolean enable) {
        final LeanBackActivity leanBackActivity = getLBActivity();
        if (leanBackActivity != null) {
            if (enable) {
                leanBackActivity.setOnDpadKeyListener(this);
            } else {
                leanBackActivity.unbindDpadListener(this);
            }
        }
    }

    @Override
    public void startHeadersTransition(boolean show) {
        super.startHeadersTransition(show);
    }

    /**
     * Shows the headers, then goes to the address book with chat creation; navigateToAddressBook
     * does the same without chat creation.
     */
    public void navigateToStartNewChat() {
        startHeadersTransition(true);
        goToAddressBook(true);
    }

    public void navigateToAddressBook() {
        startHeadersTransition(true);
        goToAddressBook(false);
    }

    /**
     * When home (position 0) is selected, takes the fragment at index 1 in the headers fragment's
     * parent manager and, if it is a HomeTvFragment, sets its microphone button; the LED color is
     * set in every case.
     */
    public void setupMicButtonIfNeed(boolean activate) {
        if (getSelectedPosition() == 0) {
            Fragment fragment = getHeadersSupportFragment().getParentFragmentManager().getFragments().get(1);
            if (fragment instanceof HomeTvFragment) {
                ((HomeTvFragment) fragment).setupMicrophoneButton(activate);
            }
        }
        TCLedManager.getInstance().setLedColor(activate);
    }

    /**
     * Selects the conference row (position 2), then shows the headers 300 ms later.
     */
    public void goToConferenceSetup() {
        reloadPages(2);
        mHandler.postDelayed(() -> expandHeadersForConference(), 300);
    }

    /**
     * Shows the headers first, then selects the chat row (position 3) 300 ms later.
     */
    public void handleMediaForShare() {
        startHeadersTransition(true);
        mHandler.postDelayed(() -> reloadPagesForShare(), 300);
    }

}
