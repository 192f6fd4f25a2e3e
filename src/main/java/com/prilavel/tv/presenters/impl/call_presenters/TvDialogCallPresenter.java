/*
 * Drives the TV incoming or outgoing call dialog. The constructor registers it on the EventBus,
 * and onDestroy must be called to unregister it. Conference finish, hang-up and rejection events
 * close the dialog, and a start-conference event in the CONFERENCE state opens the full-screen
 * call. If auto-reply is enabled for an incoming call, a main-thread handler counts down once a
 * second and then opens the full-screen call. It also resolves the interlocutor's avatar and
 * display name, mapping "#tel:" ids to address-book peers by phone number.
 */
package com.prilavel.tv.presenters.impl.call_presenters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.prilavel.media.R;
import com.prilavel.tv.gui.activities.TvDialogCallActivity;
import com.vc.app.App;
import com.vc.data.contacts.ContactGuiFiller;
import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.PhoneInfo;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.data.enums.CallState;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.EventAudioOutChanged;
import com.vc.events.EventCallRejected;
import com.vc.events.EventConferenceFinish;
import com.vc.events.EventHangUp;
import com.vc.events.EventStartConference;
import com.vc.gui.logic.AvatarHelper;
import com.vc.model.session_manager.SessionManager;
import com.vc.model.VCEngine;
import com.vc.utils.LibUtils;
import com.vc.utils.contacts.ContactNormalizer;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TvDialogCallPresenter {
    private final Context mContext;
    private final TvDialogCallActivity mView;
    /**
     * Counts the ticks already shown. It is only incremented, so a second countdown on the same
     * presenter starts where the first one stopped.
     */
    private final AtomicInteger mElapsedAutoAcceptTime = new AtomicInteger(0);
    /**
     * Static, and overwritten by each new presenter with the format for the current resources.
     */
    private static String sAutoAcceptText;
    // Counts down the auto-accept timer once a second, then opens the full screen call
    private final Runnable mAutoAcceptCallRunnable = new Runnable() {
        @Override
        public void run() {
            // With a one-second delay per tick, the label shows 15, 14, and so on down to 1 during
            // the first 15 seconds, and the 16th run, at about 16 seconds, opens the call.
            if (mElapsedAutoAcceptTime.get() < 15) {
                // If the label is missing, nothing is posted again, so the countdown stops for
                // good.
                if (mView != null && mView.getAutoAcceptTextLabel() != null) {

                    mView.getAutoAcceptTextLabel().setText(String.format(
                            sAutoAcceptText,
                            15 - mElapsedAutoAcceptTime.getAndIncrement()
                    ));
                    handler.postDelayed(this, 1000L);
                }
            } else {
                // Clears any other queued callbacks before the call screen opens.
                handler.removeCallbacksAndMessages(null);
                startFullScreenActivity();
            }
        }
    };
    /**
     * Posts to the main looper so the runnable may update views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean isIncomingCall;
    private String peerName;

    public TvDialogCallPresenter(Context ctx, TvDialogCallActivity view) {
        mContext = ctx;
        mView = view;

        sAutoAcceptText = ctx.getResources().getString(R.string.timer_string);

        EventBus.getDefault().register(this);
    }

    @Subscribe()
    public void onEventMainThread(EventConferenceFinish e) {
        finish();
    }

    @Subscribe()
    public void onEventMainThread(EventHangUp e) {
        finish();
    }

    @Subscribe()
    public void onEventMainThread(EventAudioOutChanged e) {
        Activity mView = this.mView;
        if (mView != null)
            mView.setVolumeControlStream(e.newStream);
    }

    @Subscribe()
    public void onEventMainThread(EventStartConference e) {
        // Other call states ignore this event.
        if (getConferenceManager().getCallState() == CallState.CONFERENCE) {
            startFullScreenActivity();
            finish();
        }
    }

    @Subscribe()
    public void onEventMainThread(EventCallRejected e) {
        finish();
    }

    private void finish() {
        // Stopping the countdown first keeps a queued tick from opening the call screen after the
        // dialog is gone.
        handler.removeCallbacksAndMessages(null);
        Activity mView = this.mView;
        if (mView != null) {
            mView.finish();
        }
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    public void reject() {
        // Hangs up through the native layer, then closes the dialog.
        LibUtils.getInstance().hangup(true);
        finish();
    }

    public void checkAndRunAutoAcceptIfNeed() {
        PreferencesManager preferencesManager = new PreferencesManager(com.prilavel.app.App.getAppContext());

        // Both the real and the fake receive states count as incoming.
        isIncomingCall = getConferenceManager().getCallState() == CallState.RECEIVE_CALL_FAKE ||
                getConferenceManager().getCallState() == CallState.RECEIVE_CALL;

        if (isIncomingCall && preferencesManager.isAutoReplyCall()) {
            mView.getAutoAcceptTextLabel().setVisibility(View.VISIBLE);
            // The first tick runs after one second, not immediately.
            handler.postDelayed(mAutoAcceptCallRunnable, 1000);
        }
    }

    private SessionManager getConferenceManager() {
        return App.getNotFakeManagers().getAppLogic().getConferenceManager();
    }

    public void getInterlocutorsAvatarWithSearch() {
        String interlocutorId = getConferenceManager().getInterlocutorId();
        float avatarSize = mContext.getResources().getDimension(R.dimen.tv_call_dialog_avatar_size);

        // For a phone-number id, the address-book peer id is used instead, and the lookup may also
        // set peerName.
        if (interlocutorId.startsWith("#tel")) {
            interlocutorId = getPeerIdFromPhoneNumber(interlocutorId);
        }
        ContactInfo contact = VCEngine.getManagers().getData().getContactsManager().GetContact(interlocutorId);
        Bitmap avatar = contact == null ? null : contact.GetRoundedBitmapBig();

        if (avatar == null) {
            // Falls back to a generated avatar when the contact is unknown or has none. If both
            // are null the view keeps its current image.
            avatar = AvatarHelper.getAnyAvatarRounded(interlocutorId);
        }

        if (avatar != null) {
            mView.setAvatar(avatar);
        }
    }

    public String getInterlocutorsDN() {
        // On the first call, the trimmed short id is computed and cached. Later calls return the
        // same cached name, unless a phone lookup already stored a display
        // name.
        if (peerName == null) {
            peerName = com.prilavel.app.App.getManagers().getAppLogic().getConferenceManager().getInterlocutorName();
            peerName = ContactNormalizer.trimCallPrefix(
                    "#tel:", LibUtils.getInstance().getShortPeerId(peerName)
            );
        }
        return peerName;
    }

    // Looks up the contact that owns the phone number of a "#tel:" id
    private String getPeerIdFromPhoneNumber(String id) {
        String peerId = id;

        // For example, "#tel:555" splits into "#tel" and "555", and only the part after the first
        // colon is compared. An id with no colon would throw here.
        String[] splitTel = peerId.split(":");

        for (ABPeerItem peer : ContactGuiFiller.INSTANCE.getPeerList()) {
            // Throws if any peer in the list has no contact info.
            Objects.requireNonNull(peer.getContactInfo());
            // The loop walks a copy of the phone list, not the list itself.
            for (PhoneInfo phone : new ArrayList<>(peer.getContactInfo().getPhonesInfo())) {
                if (!phone.GetPhone().isEmpty() && phone.GetPhone().equals(splitTel[1])) {
                    // Storing the name here means a later getInterlocutorsDN returns it instead of
                    // computing a short id.
                    peerName = peer.getItemDisplayName();
                    return peer.getItemId();
                }
            }
        }

        // If no peer has the number, the original "#tel:" id is returned.
        return peerId;
    }

    private void startFullScreenActivity() {
        mView.startFullScreenCallActivity();
    }
}
