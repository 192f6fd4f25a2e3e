/*
 * Extends the shared settings screen for this app: it shows the call-forwarding entry only when
 * the server supports forwarding and routes its click to the transfer-mode screen. Tablet or phone
 * layout is detected from the activity, and navigation uses the right-panel or main controller
 * accordingly. A lazily created conference-request subscriber is subscribed in onStart and
 * unsubscribed in onStop. Sticky events handled here open a conference password dialog or the
 * guest-name login screen, and each event is removed once handled.
 */
package com.prilavel.gui.fragments;

import android.os.Bundle;

import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.Preference;

import com.prilavel.features.forward.presentation.fragments.SelectTransferModeFragment;
import com.prilavel.gui.dialogs.ConferenceDialogs;
import com.prilavel.gui.logic.ConferenceRequestEventSubscriber;
import com.prilavel.gui.activities.MainActivity;
import com.prilavel.login.presentation.guest.view.GuestLoginFragment;
import com.prilavel.videochat.R;
import com.vc.data.enums.RejectCause;
import com.vc.events.EventConferencePasswordRequired;
import com.vc.events.conference.EventRequestGuestName;
import com.vc.gui.fragments.settings.SettingsType;
import com.vc.model.session_manager.instances.SessionInfo;

import org.greenrobot.eventbus.ThreadMode;

import androidx.navigation.NavController;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SettingsHoneycomb extends com.vc.gui.fragments.settings.SettingsHoneycomb {

    private ConferenceRequestEventSubscriber confRequestSubscriber;

    /**
     * In tablet mode the settings screen lives in the activity's right panel, so closing it means
     * closing that panel.
     */
    @Override
    protected void onCloseFragmentTabletClick() {
        ((MainActivity) requireActivity()).closeRightPanelFragment(false);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        super.onCreatePreferences(savedInstanceState, rootKey);

        final Preference callforwardingPreference = findPreference(getString(com.prilavel.media.R.string.pr_pref_key_call_forwarding));

        if (callforwardingPreference != null) {
            // The preference is looked up by key and may be absent from the loaded hierarchy,
            // hence the null check.
            callforwardingPreference.setVisible(SessionInfo.isServerSupportForward());
            callforwardingPreference.setOnPreferenceClickListener(this::onCallForwardingClick);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so a later getConfRequestSubscriber call builds a new subscriber with the
        // context current at that time.
        confRequestSubscriber = null;
    }

    /**
     * Synchronized so that concurrent first calls still create only one subscriber.
     */
    public synchronized ConferenceRequestEventSubscriber getConfRequestSubscriber() {
        if (confRequestSubscriber == null) {
            confRequestSubscriber = new ConferenceRequestEventSubscriber(requireContext());
        }
        return confRequestSubscriber;
    }

    private boolean onCallForwardingClick(Preference preference) {
        // Passes both controllers so SelectTransferModeFragment can choose between the main graph
        // and the right panel.
        SelectTransferModeFragment.Companion.navigate(NavHostFragment.findNavController(this), ((MainActivity) requireActivity()).getRightNavController(), isTabletMode());
        return true;
    }

    /**
     * The settings type is passed by its string form under SETTINGS_TYPE; tablet mode opens the
     * screen in the right-panel controller, otherwise in the main one.
     */
    public static void navigate(NavController mainController,
                                NavController navController,
                                Boolean isTabletMode,
                                SettingsType settingsType) {
        Bundle bundle = new Bundle();
        bundle.putString("SETTINGS_TYPE", settingsType.toString());
        if (isTabletMode) navController.navigate(R.id.honeySettingsFragment, bundle, null);
        else mainController.navigate(R.id.honeySettingsFragment, bundle, null);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onConferencePasswordRequired(EventConferencePasswordRequired event) {
        // The dialog is shown only for the password-required rejection, but the sticky event is
        // removed in every case.
        if (event.joinResult == RejectCause.CONFERENCE_PASSWORD_REQUIRED) {
            new ConferenceDialogs()
                    .showConferencePasswordDialog(requireActivity(), event.confId);
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRequestGuestName(EventRequestGuestName event) {
        // Removing the sticky event after navigating keeps the guest-name screen from opening
        // again on a later registration.
        GuestLoginFragment.Companion.navigate(requireActivity().getSupportFragmentManager(), event.Domain, event.ConfId, event.Title);
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    protected boolean isTabletMode() {
        // Tablet mode is true when the activity's layout contains the tablet container view.
        return (requireActivity().findViewById(R.id.tablet_mode_container) != null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop, so conference requests are handled only while the screen is started.
        getConfRequestSubscriber().subscribeEvents();
    }

    @Override
    public void onStop() {
        super.onStop();
        getConfRequestSubscriber().unsubscribeEvents();
    }
}
