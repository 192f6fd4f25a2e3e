/*
 * Adds conference-join prompts and theme selection on top of the base settings activity. Two
 * sticky EventBus events are handled on the main thread: one opens a password dialog and the other
 * navigates to the guest-name fragment. Each event is removed after it is handled so it is not
 * delivered again. A lazily built ConferenceRequestEventSubscriber is subscribed in onStartImpl,
 * unsubscribed in onStopImpl and dropped in onDestroyImpl.
 */
package com.prilavel.gui.activities;

import android.os.Bundle;

import com.prilavel.gui.dialogs.ConferenceDialogs;
import com.prilavel.gui.logic.ConferenceRequestEventSubscriber;
import com.prilavel.login.presentation.guest.view.GuestLoginFragment;
import com.prilavel.videochat.R;
import com.vc.data.enums.RejectCause;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.EventConferencePasswordRequired;
import com.vc.events.conference.EventRequestGuestName;
import com.vc.gui.logic.ThemeHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class SettingsHoneycomb extends com.vc.gui.activities.SettingsHoneycomb {

    private ConferenceRequestEventSubscriber confRequestSubscriber;

    /**
     * Synchronized lazy creation. After onDestroyImpl nulls the field, the next call builds a
     * fresh subscriber for this activity.
     */
    public synchronized ConferenceRequestEventSubscriber getConfRequestSubscriber() {
        if (confRequestSubscriber == null) {
            confRequestSubscriber = new ConferenceRequestEventSubscriber(this);
        }
        return confRequestSubscriber;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onConferencePasswordRequired(EventConferencePasswordRequired event) {
        // Only the password-required reject cause opens the dialog. Any other cause just has its
        // sticky event cleared.
        if (event.joinResult == RejectCause.CONFERENCE_PASSWORD_REQUIRED) {
            new ConferenceDialogs().showConferencePasswordDialog(this, event.confId);
        }
        // Removing the sticky event stops EventBus from delivering it again when a subscriber
        // registers later.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {
        super.onCreateImpl(savedInstanceState);
        // The theme is applied after base creation, so this override's choice replaces whatever
        // the base set.
        setStyleTheme();
    }

    @Override
    protected void onDestroyImpl() {
        super.onDestroyImpl();
        confRequestSubscriber = null;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRequestGuestName(EventRequestGuestName event) {
        GuestLoginFragment.Companion.navigate(
                getSupportFragmentManager(),
                event.Domain,
                event.ConfId,
                event.Title
        );

        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    protected void onStartImpl() {
        super.onStartImpl();
        getConfRequestSubscriber().subscribeEvents();
    }

    @Override
    protected void onStopImpl() {
        super.onStopImpl();
        getConfRequestSubscriber().unsubscribeEvents();
    }

    @Override
    public void setStyleTheme() {
        super.setStyleTheme();

        PreferencesManager preferencesManager = new PreferencesManager(this);
        // The saved theme name is compared with the DARK enum's name. Any other value falls
        // through to the default toolbar theme.
        if (preferencesManager.getSavedTheme(true).equals(ThemeHelper.Themes.DARK.name())) {
            setTheme(R.style.AppThemeWithToolbarDark);
        } else {
            setTheme(R.style.AppThemeWithToolbar);
        }
    }
}
