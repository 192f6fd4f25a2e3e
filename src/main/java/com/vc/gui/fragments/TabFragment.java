/*
 * Base fragment for one tab hosted by a ContactTabs activity: it subscribes to the default
 * EventBus while resumed and forwards each subscribed event to an empty protected hook that
 * subclasses override. Registration happens in onResume and removal in onPause, so registering
 * twice without a pause in between throws. Each options-menu preparation refreshes the support
 * action bar title and the host's navigation spinner from the overridable showTitle, getTitle and
 * hideSpinner. Search results that still wait for details are deferred by a main-thread Handler
 * until a final result arrives or three seconds pass. Helpers look up the host activity and fall
 * back to null or false when it is of another type.
 */
package com.vc.gui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Spinner;

import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerDescription;
import com.vc.data.enums.ContactTab;
import com.vc.gui.activities.ContactTabs;
import com.vc.gui.activities.TCBaseActivity;
import com.vc.intent.EventChatMessageReceived;
import com.vc.events.EventCheckInet;
import com.vc.events.EventLoginStarted;
import com.vc.events.EventMissedCallUpdated;
import com.vc.events.EventNotificationStateChanged;
import com.vc.intent.EventPeerListAfterSearchUpdated;
import com.vc.intent.EventPeerListUpdated;
import com.vc.events.EventRequestUpdateContactsInChat;
import com.vc.events.EventSearchWActionBar;
import com.vc.events.EventSocialNetworkInfoReceived;
import com.vc.events.EventUserRightUpdated;
import com.vc.interfaces.OnFragmentFocused;
import com.vc.utils.GAHelper;
import com.prilavel.videochat.R;

import de.greenrobot.event.EventBus;

import java.util.List;

/** Base class for single tab content
 */
public class TabFragment extends Fragment implements OnFragmentFocused {
    /**
     * Delay in milliseconds, as postDelayed takes it, before a search still waiting for details is
     * treated as finished: 3000 ms is three seconds.
     */
    private static final int WAIT_DETAILS_DELAY = 3000;
    /**
     * Bundle or Intent extra keys; each value equals its constant's name.
     */
    public static final String MENU_DIALOG_PEER_ID_EXTRA = "MENU_DIALOG_PEER_ID_EXTRA";
    public static final String MENU_DIALOG_CHAT_ID_EXTRA = "MENU_DIALOG_CHAT_ID_EXTRA";
    public static final String MENU_DIALOG_ROW_TYPE_EXTRA = "MENU_DIALOG_ROW_TYPE_EXTRA";
    public static final String MENU_DIALOG_PEER_NAME_EXTRA = "MENU_DIALOG_PEER_NAME_EXTRA";
    public static final String MENU_DIALOG_MSG_EXTRA = "MENU_DIALOG_MSG_EXTRA";

    /**
     * Bundle handed in through setCustomParams; it stays null until set.
     */
    private Bundle mCustomParams;
    /**
     * Gate for log; while it is false, log prints nothing.
     */
    private boolean mDebug = false;
    /**
     * Created lazily on the first waiting search event; the no-argument Handler binds to the
     * current thread's looper, which is the main one because these events arrive on the main
     * thread.
     */
    private Handler mWaitSearchDetailsHandler;

    /**
     * Throws IllegalStateException, with its message from a string resource, when this fragment is
     * already registered, so broadcastsOn needs a broadcastsOff before it is called again;
     * onResume and onPause keep that pairing.
     */
    private void OnBroadcastEnable() {
        if (EventBus.getDefault().isRegistered(this)) {
            String exception = getString(R.string.exception_eventbus);
            throw new IllegalStateException(exception);
        }

        EventBus.getDefault().register(this);
    }

    /**
     * The empty hooks below are called from the matching onEventMainThread handlers; subclasses
     * override only the ones they need.
     */
    protected void onInternetUpdate() {
    }

    public void reloadButtons() {
    }

    protected void onUpdateChat() {
    }

    protected void onPeerListUpdated(List<PeerDescription> list) {
    }

    protected void onNotificationStateChanged() {
    }

    protected void onSocialNetworkInfoReceived() {
    }

    protected void onLoginStarted() {
    }

    protected void onUserRightUpdated() {
    }

    protected void onPeerListAfterSearchUpdated() {
    }

    public void onSearchWithActionBar() {
    }

    protected void onUpdateContactsInChat() {
    }

    protected void onMissedCallUpdated(EventMissedCallUpdated event) {
    }


    private void OnBroadcastDisable() {
        EventBus.getDefault().unregister(this);
    }

    protected void broadcastsOn() {
        OnBroadcastEnable();
    }

    protected void broadcastsOff() {
        // Clears every sticky event on the default bus, not only those this fragment handles,
        // before unsubscribing.
        EventBus.getDefault().removeAllStickyEvents();
        OnBroadcastDisable();
    }

    /**
     * EventBus finds these handlers by the onEventMainThread name and parameter type and calls
     * them on the main thread, so subclass hooks may touch views directly.
     */
    public void onEventMainThread(EventCheckInet event) {
        onInternetUpdate();
    }

    public void onEventMainThread(EventChatMessageReceived event) {
        onUpdateChat();
    }

    public void onEventMainThread(EventPeerListUpdated event) {
        onPeerListUpdated(event.getPeerList());
        // Removed from the bus's sticky store after the hook has consumed it, so later sticky
        // lookups do not return this same list.
        EventBus.getDefault().removeStickyEvent(event);

    }

    public void onEventMainThread(EventNotificationStateChanged event) {
        onNotificationStateChanged();
    }

    public void onEventMainThread(EventSocialNetworkInfoReceived event) {
        onSocialNetworkInfoReceived();
    }

    public void onEventMainThread(EventLoginStarted event){
        onLoginStarted();
    }

    public void onEventMainThread(EventUserRightUpdated event){
        onUserRightUpdated();
    }

    public void onEventMainThread(EventPeerListAfterSearchUpdated event){

        // A final result cancels any pending delayed refresh and refreshes now; a result still
        // waiting for details schedules the refresh instead. Example: a waiting event at 0 s and a
        // final one at 1 s give one refresh at 1 s; with no final event the refresh comes at 3 s.
        if (!event.isWaitDetails()) {
            if (mWaitSearchDetailsHandler != null) {
                // A null token removes all callbacks and messages on this handler, including every
                // runnable posted by earlier waiting events.
                mWaitSearchDetailsHandler.removeCallbacksAndMessages(null);
            }
            onPeerListAfterSearchUpdated();
        } else {
            if (mWaitSearchDetailsHandler == null) {
                mWaitSearchDetailsHandler = new Handler();
            }

            // Each waiting event posts its own runnable and earlier ones stay queued, so two
            // waiting events 1 s apart refresh at 3 s and again at 4 s.
            mWaitSearchDetailsHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Marks the search finished on the profile's search handler before refreshing,
                    // because no final result arrived within the delay.
                    MyProfile.getSearchHandler().searchFinished();
                    onPeerListAfterSearchUpdated();
                }
            }, WAIT_DETAILS_DELAY);
        }

    }

    public void onEventMainThread(EventSearchWActionBar event){
        onSearchWithActionBar();
    }

    public void onEventMainThread(EventRequestUpdateContactsInChat event) {
        onUpdateContactsInChat();
    }

    public void onEventMainThread(EventMissedCallUpdated event){
        onMissedCallUpdated(event);
    }


    public void onStart() {
        super.onStart();
    }

    public void onResume() {
        super.onResume();
        // Subscription follows the resumed state, so a paused tab receives no events.
        broadcastsOn();
    }

    public void onPause() {
        super.onPause();
        broadcastsOff();
    }

    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Each menu preparation, for example one triggered by updateOptionMenu, re-applies the
        // title and spinner state.
        updateActionBar();
    }

    public void updateActionBar(){
        Activity activity = getActivity();
        // Does nothing when detached, when the host is not an AppCompatActivity, or when it has no
        // support action bar.
        if (activity != null && activity instanceof AppCompatActivity) {
            AppCompatActivity compatActivity = (AppCompatActivity) activity;
            ActionBar actionBar = compatActivity.getSupportActionBar();
            if (actionBar != null) {
                // With showTitle false the title is set to an empty string rather than left as it
                // was.
                if (showTitle()) {

                    actionBar.setTitle(getTitle());
                }
                else {
                    actionBar.setTitle("");
                }

                if (hideSpinner()){
                    disableSpinner();
                }
                else {
                    enableSpinner();
                }
            }
        }
    }

    /**
     * Default is true, so the base tab hides the spinner; a subclass returning false makes
     * updateActionBar call enableSpinner.
     */
    public boolean hideSpinner() {
        return true;
    }

    public void disableSpinner() {
        if (getActivity() instanceof ContactTabs) {
            Spinner spinner = ((ContactTabs) getActivity()).getNavigationSpinner();
            if (spinner != null) {
                spinner.setVisibility(View.GONE);
            }
        }
    }

    public void enableSpinner() {
        // Makes the host's navigation spinner visible when ContactTabs provides one.
        Spinner spinner = ((ContactTabs) getActivity()).getNavigationSpinner();
        if (spinner != null) {
            spinner.setVisibility(View.VISIBLE);
        }
    }



    public boolean showTitle() {
        return true;
    }

    /**
     * Also the screen name tracked in onTabActivated.
     */
    public String getTitle() {
        return getString(R.string.app_name);
    }

    /**
     * isTabActive compares this id with the host's current tab.
     */
    public ContactTab getTabId() {
        return ContactTab.Unknown;
    }

    /**
     * Returning false reports the key as not handled; a subclass returns true to consume it.
     */
    public boolean onKeyDown(int keyCode, final KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, final KeyEvent event) {
        return false;
    }

    public void dispatchKeyEvent(KeyEvent event) {
    }
    

    public Bundle getCustomParams() {
        return mCustomParams;
    }

    public void setCustomParams(Bundle customParams) {
        this.mCustomParams = customParams;
    }

    public void onTabActivated() {
        // Reports the tab's title as the screen name each time the tab is activated, so overriding
        // getTitle changes what is tracked.
        GAHelper.trackScreen(getTitle());
    }

    public void onTabDeactivated() {
    }

    public void onMainMenuOpened() {
    }

    public void onMainMenuClosed() {
    }

    @Override
    public void onFocused() {
    }


    /**
     * Returns null when detached or when the host is another activity type; the callers below
     * check for that.
     */
    public ContactTabs getContactTabs() {
        Activity activity = getActivity();
        ContactTabs contactTabs = null;
        if (activity instanceof  ContactTabs) {
            contactTabs = (ContactTabs) activity;
        }
        return contactTabs;
    }


    public void closeMainMenu() {
        ContactTabs contactTabs = getContactTabs();
        if (contactTabs != null) {
            contactTabs.closeMenu();
            // Besides closing the menu, hides the tab bar.
            contactTabs.setTabsVisibility(View.GONE);
        }

    }

    /**
     * True only when the host is ContactTabs and its current tab equals getTabId.
     */
    public boolean isTabActive() {
        ContactTabs contactTabs = getContactTabs();
        boolean active = false;
        if (contactTabs != null) {
            ContactTab tabId = contactTabs.getCurrentTab();
            active = tabId.equals(getTabId());
        }
        return active;
    }

    /**
     * Invalidating leads to onPrepareOptionsMenu and so to updateActionBar, so only the current
     * tab rewrites the shared action bar.
     */
    public void updateOptionMenu() {
        boolean tabActive = isTabActive();
        if (tabActive) {
            ContactTabs contactTabs = getContactTabs();
            if (contactTabs != null) {
                contactTabs.supportInvalidateOptionsMenu();
            }
        }
    }


    /**
     * Delegates to TCBaseActivity.hasPermission; any other host gives false and a log line.
     */
    protected boolean hasPermissions(String permissionType) {
        boolean result = false;

        Activity activity = getActivity();
        if (activity instanceof TCBaseActivity) {
            TCBaseActivity tcBaseActivity = (TCBaseActivity)activity;
            result = tcBaseActivity.hasPermission(permissionType);
        }
        else {
            log("activity is not the instance of TCBaseActivity, hasPermissions = false ");
        }
        return result;
    }

    /**
     * return is handled
     */
    public boolean handleIntent(Intent intent) {
        return false;
    }


    /**
     * The tag is the runtime subclass's simple name, so messages show which tab wrote them.
     */
    protected void log(String msg) {
        if (mDebug) {
            Log.i(getClass().getSimpleName(), msg);
        }
    }

}
