/*
 * Drives the app's side navigation menu. The menu has a header row for the signed-in user, and
 * every other row forwards a tap to the hosting activity through MainMenuListener. Once the layout
 * is inflated, onViewCreatedImpl binds the views and then runs two updates. updateItemsVisibility
 * decides from client rights, server type and server properties which rows are shown.
 * updateUserData fills the header with name, id, avatar, status and tariff text. Between
 * onStartImpl and onStopImpl the fragment is registered for bus events, and the onEventMainThread
 * handlers rerun one or both updates, one of them through a delayed post on a main-looper handler.
 */
package com.prilavel.gui.fragments;

import com.prilavel.videochat.R;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.viewmodel.CreationExtras;

import com.prilavel.app.App;
import com.prilavel.gui.logic.MainMenuListener;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerStatusHelper;
import com.vc.data.enums.ConnectionEvents;
import com.vc.data.enums.ServerSearchMode;
import com.vc.data.enums.ServerType;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.activities.UserProfile;
import com.vc.gui.fragments.CtlAppStateFragment;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.views.TCListItemOneLine;
import com.vc.gui.views.TCListItemTwoLine;
import com.vc.intent.EventCallTypeUpdated;
import com.vc.events.EventCheckInet;
import com.vc.events.EventFSMStateChanged;
import com.vc.events.EventPeerDetailsUpdated;
import com.vc.intent.EventPeerListUpdated;
import com.vc.intent.EventPeerStatusUpdated;
import com.vc.events.EventServerConnectionStateChanged;
import com.vc.events.EventUpdatePeerStatusInNavigationMenu;
import com.vc.events.EventUserRightUpdated;
import com.vc.model.ClientRights;
import com.vc.model.PropertiesChecker;
import com.vc.model.VCEngine;
import com.vc.utils.LibUtils;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;

public class MainMenuFragment extends CtlAppStateFragment  implements ThemeChangeListener {
    private final boolean PRINT_LOG = true;
    /**
     * Supplies the user's own status info, which updateUserData shows on the header row and the
     * navigation-status event handler logs as a number.
     */
    private final PeerStatusHelper statusHelper = new PeerStatusHelper();
    /**
     * Bound to the main looper, so the delayed header refresh always runs on the UI thread; its
     * pending posts are removed in onStopImpl.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept as one instance because removeCallbacks in onStopImpl matches by object identity; a
     * fresh method reference at each postDelayed could never be cancelled.
     */
    private final Runnable refreshUserDataRunnable = this::refreshUserData;
    private TCListItemTwoLine itemUser;
    private TCListItemOneLine itemConference;
    private TCListItemOneLine itemSearch;
    private TCListItemOneLine itemInvite;
    private TCListItemOneLine itemHistory;
    private TCListItemOneLine itemSettings;
    private TCListItemOneLine itemAbout;
    private TCListItemOneLine itemDirectory;
    private TCListItemOneLine itemDialer;
    /**
     * The tariff row as a whole; its text and icon are held separately in tvTariff and ivTariff.
     */
    private ViewGroup itemTariff;
    private PreferencesManager pm;
    private MainMenuListener mainMenuListener;
    private TextView tvTariff;
    private ImageView ivTariff;
    private TextView tvChangeStatus;
    private View container;
    private View divider;


    /**
     * Only NEW_PROPERTIES and SERVER_UNAVAILABLE trigger work; any other connection event falls
     * through the switch and changes nothing.
     */
    private void handleNewProperties(ConnectionEvents event) {
        switch (event) {
            case NEW_PROPERTIES:
                updateItemsVisibility();
                break;
            case SERVER_UNAVAILABLE:
                AppLogger.i("MainMenu", "Get ServerUnavailable");
                updateItemsVisibility();
                updateUserData();
                break;
        }
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    /**
     * Only inflates the layout and caches the preferences and listener; view lookups wait until
     * onViewCreatedImpl. The cast throws ClassCastException if the hosting activity does not
     * implement MainMenuListener.
     */
    @Override
    public View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_main_menu, container, false);

        pm = new PreferencesManager(requireContext());

        mainMenuListener = (MainMenuListener) getActivity();

        return view;
    }

    /**
     * Binds every row and text view to its field and attaches click handlers; it must run before
     * updateItemsVisibility, updateUserData or setTheme, which dereference these fields.
     */
    private void initViews(View view) {
        container = view.findViewById(R.id.container);
        divider = view.findViewById(R.id.divider);

        itemUser = view.findViewById(R.id.main_menu_item_user);
        itemConference = view.findViewById(R.id.main_menu_item_conference);
        itemDirectory = view.findViewById(R.id.main_menu_item_directory);
        itemDialer = view.findViewById(R.id.main_menu_item_dialer);
        itemSearch = view.findViewById(R.id.main_menu_item_search);
        itemInvite = view.findViewById(R.id.main_menu_item_invite);
        itemHistory = view.findViewById(R.id.main_menu_item_history);
        itemSettings = view.findViewById(R.id.main_menu_item_settings);
        tvTariff = view.findViewById(R.id.main_menu_item_order_subscription_text);
        ivTariff = view.findViewById(R.id.consolidated_ic_disk);
        tvChangeStatus = view.findViewById(R.id.main_menu_item_status_text);

        itemConference = view.findViewById(R.id.main_menu_item_conference);
        itemSearch = view.findViewById(R.id.main_menu_item_search);
        itemInvite = view.findViewById(R.id.main_menu_item_invite);
        itemHistory = view.findViewById(R.id.main_menu_item_history);
        itemSettings = view.findViewById(R.id.main_menu_item_settings);
        itemAbout = view.findViewById(R.id.main_menu_item_about);
        itemDirectory = view.findViewById(R.id.main_menu_item_directory);
        itemDialer = view.findViewById(R.id.main_menu_item_dialer);
        itemTariff = view.findViewById(R.id.main_menu_item_order_subscription);

        itemConference.setOnClickListener(this::conferenceClicked);
        itemSearch.setOnClickListener(this::searchClicked);
        itemInvite.setOnClickListener(this::inviteClicked);
        itemHistory.setOnClickListener(this::historyClicked);
        itemSettings.setOnClickListener(this::settingsClicked);
        // The About handler goes on the row's first child rather than the row itself, so only taps
        // that reach that child open About.
        itemAbout.getChildAt(0).setOnClickListener(this::aboutClicked);
        itemDirectory.setOnClickListener(this::directoryClicked);
        itemDialer.setOnClickListener(this::dialerClicked);
        itemTariff.setOnClickListener(this::tariffClicked);
        itemUser.setOnClickListener(this::profileClicked);
        tvChangeStatus.setOnClickListener(this::statusClicked);


    }

    /**
     * Rights decide whether the dialer row is shown, so both the row visibility and the header are
     * rebuilt.
     */
    public void onEventMainThread(EventUserRightUpdated event) {
        AppLogger.i("BusEvent", "Receive EventUserRightUpdated");

        updateItemsVisibility();
        updateUserData();
    }

    /**
     * The static flag on UserProfile is cleared before the refresh so one request triggers exactly
     * one header update; the theme is reapplied on every resume.
     */
    @Override
    public void onResumeImpl() {
        if (UserProfile.requestUpdateAvatarInTheLeftDrawer) {
            UserProfile.requestUpdateAvatarInTheLeftDrawer = false;
            updateUserData();
        }
        setTheme();
    }

    /**
     * Events are not received while stopped, so the header is refreshed here to catch up on
     * anything missed since onStopImpl unregistered.
     */
    @Override
    public void onStartImpl() {
        register(true);
        updateUserData();
    }

    /**
     * Removing the pending refresh keeps a status update posted just before stopping from touching
     * the views after the fragment has stopped.
     */
    @Override
    public void onStopImpl() {
        unregister();
        mainHandler.removeCallbacks(refreshUserDataRunnable);

        TraceHelper.traceActivityLifeCycle("BackStack " + getParentFragmentManager().V());
    }

    /**
     * initViews must come first, since both updates below read the view fields it assigns.
     */
    @Override
    public void onViewCreatedImpl(View view, Bundle savedInstanceState) {
        super.onViewCreatedImpl(view, savedInstanceState);

        initViews(view);

        updateItemsVisibility();
        updateUserData();
    }

    /**
     * Colors are read from theme attributes at call time, so calling this again after a theme
     * switch recolors the views in place.
     */
    @Override
    public void setTheme() {
        ThemeChangeListener.super.setTheme();

        container.setBackgroundColor(getColorAttr(R.attr.brightBackground));
        tvChangeStatus.setTextColor(getColorAttr(R.attr.contrastColor));
        tvTariff.setTextColor(getColorAttr(R.attr.brandTextColor));
        ivTariff.setColorFilter(new PorterDuffColorFilter(getColorAttr(R.attr.contrastColor), PorterDuff.Mode.SRC_IN));
        divider.setBackgroundColor(getColorAttr(R.attr.brightBackground));
    }

    /**
     * After the properties are handled locally, the same event object is handed on through e4.c_2.
     */
    public void onEventMainThread(EventServerConnectionStateChanged event) {
        AppLogger.i("BusEvent", "Receive EventServerConnectionStateChanged");
        handleNewProperties(event.getConnectEvent());
        e4.c_2.c().r(event);
    }

    /**
     * Each click handler ignores its View argument and only forwards to the listener, which must
     * be non-null by the time a row is tapped.
     */
    private void conferenceClicked(View view) {
        mainMenuListener.onConferenceItemClicked();
    }

    private void searchClicked(View view) {
        mainMenuListener.onSearchItemClicked();
    }

    private void statusClicked(View view) {
        mainMenuListener.onStatusItemClicked();
    }

    private void inviteClicked(View view) {
        mainMenuListener.onInviteItemClicked();
    }

    private void historyClicked(View view) {
        mainMenuListener.onHistoryItemClicked();
    }

    private void settingsClicked(View view) {
        mainMenuListener.onSettingsItemClicked();
    }

    private void aboutClicked(View view) {
        mainMenuListener.onAboutItemClicked();
    }

    private void directoryClicked(View view) {
        mainMenuListener.onDirectoryItemClicked();
    }

    private void dialerClicked(View view) {
        mainMenuListener.onDialerItemClicked();
    }

    private void tariffClicked(View view) {
        mainMenuListener.onTariffItemClicked();
    }

    private void profileClicked(View view) {
        mainMenuListener.onProfileItemClicked();
    }

    /**
     * Resets the four optional rows to VISIBLE first so a row hidden by an earlier run comes back
     * once its condition no longer holds; each check below can then only hide.
     */
    private void updateItemsVisibility() {
        itemDialer.setVisibility(View.VISIBLE);
        itemInvite.setVisibility(View.VISIBLE);
        itemTariff.setVisibility(View.VISIBLE);
        itemDirectory.setVisibility(View.VISIBLE);

        if (!ClientRights.currentRights().callToMobileNumbers) {
            itemDialer.setVisibility(View.GONE);
        }

        // The invite row is shown only when connected to ONLINE_SERVICE; any other server type
        // hides it.
        if (VCEngine.getManagers().getAppLogic().getConnectionChangesHandler().getServerType() != ServerType.ONLINE_SERVICE) {
            itemInvite.setVisibility(View.GONE);
        }

        if (!PropertiesChecker.isSavedProfileUrl()) {
            itemTariff.setVisibility(View.GONE);
        }

        // The tariff row is hidden either when no profile URL is saved or when on a custom server;
        // both checks only hide, so either one is enough.
        if (App.getManagers().getAppLogic().getConnectionChangesHandler().getServerType().equals(ServerType.CUSTOM_SERVER)) {
            itemTariff.setVisibility(View.GONE);
        }

        String urlWebSearch = PropertiesChecker.getUrlWebSearch();

        // TextUtils.isEmpty treats null and "" alike. For example, an empty web-search URL gives
        // NATIVE_LIB_CALL and hides the directory row, while any non-empty URL gives BROWSER and
        // keeps it.
        ServerSearchMode mode = TextUtils.isEmpty(urlWebSearch)
                ? ServerSearchMode.NATIVE_LIB_CALL
                : ServerSearchMode.BROWSER;

        if (mode != ServerSearchMode.BROWSER) {
            itemDirectory.setVisibility(View.GONE);
        }

    }



    /**
     * Rebuilds the header row from MyProfile on every call: display name, normalized id, avatar,
     * numeric status, and the logout button in the first button slot with the call button hidden.
     */
    private void updateUserData() {
        itemUser.setTextFirstLine(MyProfile.getDisplayName());
        itemUser.setTextSecondLine(MyProfile.getNormalizeMyId());
        itemUser.setAvatar(MyProfile.getMyId());
        itemUser.setStatus(statusHelper.getMyProfileStatusInfo().getPeerStatus().toInt(), true);
        itemUser.configureFirstButton(R.drawable.button_logout, this::logoutClicked);
        itemUser.hideCallBtn();

        // A null or empty tariff name hides the whole tariff row. The callers that run both
        // updates call updateItemsVisibility first, so this hide has the last word.
        String tariffName = LibUtils.getInstance().getTariffName(MyProfile.getMyId());
        if (tariffName != null && !tariffName.isEmpty()) {
            // For example, a tariff name of "Pro" is inserted into the Upgrade string resource as
            // its format argument.
            tvTariff.setText(getString(R.string.Upgrade, tariffName));
        } else {
            itemTariff.setVisibility(View.GONE);
        }
    }
    public void onEventMainThread(EventCheckInet event) {
        AppLogger.i("BusEvent", "Receive EventCheckInet");
        updateUserData();
    }

    public void onEventMainThread(EventPeerListUpdated event) {
        AppLogger.i("BusEvent", "Receive EventPeerListUpdated");
        updateUserData();
    }

    public void onEventMainThread(EventFSMStateChanged event) {
        AppLogger.i("BusEvent", "Recieve EventFSMStateChanged");
        updateUserData();
    }

    /**
     * Details of other peers are ignored; only a change to the user's own id refreshes the header.
     */
    public void onEventMainThread(EventPeerDetailsUpdated event) {
        AppLogger.i("BusEvent", "Receive EventPeerDetailsUpdated");

        if (event.getPeerId().equals(MyProfile.getMyId())) {
            updateUserData();
        }
    }

    /**
     * For the own id the refresh is posted 500 ms later on the main thread handler rather than run at
     * once, and the event is then passed on through e4.c_2 regardless of whose status it is.
     */
    public void onEventMainThread(EventPeerStatusUpdated event) {
        AppLogger.i("BusEvent", "Receive EventPeerDetailsUpdated");

        if (event.getPeerId().equals(MyProfile.getMyId())) {
            // Every matching event posts another run; earlier pending posts are not removed here,
            // only in onStopImpl.
            mainHandler.postDelayed(refreshUserDataRunnable, 500);
        }
        e4.c_2.c().r(event);
    }

    private void logoutClicked(View view) {
        mainMenuListener.onLogoutItemClicked();
    }

    /**
     * Target of refreshUserDataRunnable; it just reruns updateUserData.
     */
    private void refreshUserData() {
        updateUserData();
    }
    /**
     * A call type change affects only row visibility, not the header.
     */
    public void onEventMainThread(EventCallTypeUpdated event) {
        AppLogger.i("BusEvent", "Receive EventCallTypeUpdated");
        updateItemsVisibility();
    }

    /**
     * Logs the status as a number before rebuilding the header, to show the value the header is
     * about to display.
     */
    public void onEventMainThread(EventUpdatePeerStatusInNavigationMenu event) {
        AppLogger.i("BusEvent","Receive EventUpdatePeerStatusInNavigationMenu");
        AppLogger.i("BusEvent",String.valueOf(statusHelper.getMyProfileStatusInfo().getPeerStatus().toInt()));
        updateUserData();
    }
}
