/*
 * Shows the same call layout for a simulated incoming call that no presenter or ringtone backs.
 * onCreate records this screen in the static instance and wires the views, and the screen listens
 * on EventBus from onResume until onStop. Accepting while the session reports a fake incoming call
 * switches the state to PLACE_CALL_FAKE and redraws the screen as outgoing. Reject and Back record
 * a pseudo missed call and set IDLE. A failed permission check or the B button only closes the
 * screen.
 */
package com.prilavel.tv.gui.activities;

import android.animation.AnimatorInflater;
import android.animation.StateListAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.transition.Fade;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.prilavel.app.App;
import com.prilavel.tv.utils.TvUtils;
import com.prilavel.videochat.R;
import com.vc.data.enums.CallState;
import com.vc.gui.activities.DeepLinkSchemeHelper;
import com.vc.gui.logic.OnBackPressedActivityAction;
import com.vc.gui.logic.OnBackPressedForActivity;
import com.vc.model.session_manager.SessionManager;
import com.vc.utils.log.AppLogger;

import org.greenrobot.eventbus.EventBus;

public class TvDialogCallActivityFake extends TvBaseActivity implements View.OnClickListener, OnBackPressedActivityAction {
    /**
     * Set to the most recently created screen in onCreate, so other code can reach it through this
     * public field.
     */
    public static TvDialogCallActivityFake instance;
    private static final String TAG = TvDialogCallActivityFake.class.getSimpleName();
    private TextView mCallTypeTextView;
    private View mAcceptButton;
    private TextView rejectText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLogger.d(TAG, "OnCreate");
        instance = this;
        // The window feature and exit transition are set before super.onCreate and setContentView,
        // because requestFeature must come before any content.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        Fade fade = new Fade();
        getWindow().setExitTransition(fade);
        super.onCreate(savedInstanceState);
        OnBackPressedForActivity.setOnBackPressed(this);
        setContentView(R.layout.tv_dialog_call_activity);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume can run many times, and EventBus throws when an already-registered subscriber
        // registers again; onStop unregisters, so returning to the screen registers it again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void init() {
        StateListAnimator acceptAnimator = AnimatorInflater.loadStateListAnimator(getBaseContext(), R.animator.lift_on_animation);
        StateListAnimator rejectAnimator = AnimatorInflater.loadStateListAnimator(getBaseContext(), R.animator.lift_on_animation);

        mAcceptButton = findViewById(R.id.acceptButton);
        mAcceptButton.setOnClickListener(this);
        mAcceptButton.setStateListAnimator(acceptAnimator);

        View mRejectCallButton = findViewById(R.id.rejectButton);
        mRejectCallButton.setOnClickListener(this);
        mRejectCallButton.setStateListAnimator(rejectAnimator);

        rejectText = findViewById(R.id.rejectText);
        mCallTypeTextView = findViewById(R.id.callType);

        TextView mPeerName = findViewById(R.id.peerName);
        // The peer name comes straight from the session, since this screen has no presenter.
        mPeerName.setText(getConferenceManager().getInterlocutorName());

        configureIncomingCall();
        // Denial is handled in onRequestPermissionsResult by finishing the screen.
        requestCameraAndAudioPermissions();
    }

    public void configureIncomingCall() {
        int stringId = TvUtils.isConference() ? com.prilavel.media.R.string.msg_conference_invitation : com.prilavel.media.R.string.msg_incoming_call;
        mCallTypeTextView.setText(getResources().getString(stringId));
        rejectText.setText(com.prilavel.media.R.string.btn_reject);
        mAcceptButton.setVisibility(View.VISIBLE);
        mAcceptButton.requestFocus();
    }

    public void configureOutgoingCall() {
        mCallTypeTextView.setText(getResources().getString(com.prilavel.media.R.string.msg_outgoing_call));
        rejectText.setText(com.prilavel.media.R.string.btn_cancel);
        // INVISIBLE keeps the button's space, so the layout does not shift.
        mAcceptButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.acceptButton) {
            AppLogger.d(TAG, "Fake accept clicked");
            // Accept acts only while isReceiveFakeCall is true; otherwise only the log line runs.
            if (getConferenceManager().isReceiveFakeCall()) {
                AppLogger.d(TAG, "isFakeCall : " + true);
                getConferenceManager().setCallState(CallState.PLACE_CALL_FAKE);
                configureOutgoingCall();
            }
        } else if (id == R.id.rejectButton) {
            AppLogger.d(TAG, "Reject clicked");
            // Rejecting counts as a missed incoming call: it adds a pseudo missed call, sets IDLE
            // and closes the screen.
            endCall(true, true);
            finish();
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    public boolean dispatchKeyEvent(KeyEvent event) {
        // B closes the screen without endCall, so no missed call is added and the call state is
        // unchanged.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_B) {
            finish();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The flags are independent: isIncoming adds a pseudo missed call for the current
     * interlocutor, and isMissed sets IDLE. Both callers shown pass true for each.
     */
    public void endCall(boolean isIncoming, boolean isMissed) {
        AppLogger.d(TAG, "endCall");
        if (isIncoming) {
            DeepLinkSchemeHelper.addPseudoMissedCall(getConferenceManager().getInterlocutorId());
        }
        if (isMissed) {
            getConferenceManager().setCallState(CallState.IDLE);
        }
    }

    public SessionManager getConferenceManager() {
        return App.getManagers().getAppLogic().getConferenceManager();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Finishes when the shared base-class check returns false.
        boolean result = TvBaseActivity.onRequestingPermissionsResult(permissions, grantResults);
        if (!result) {
            finish();
        }
    }

    @Override
    public void onBackPressedAction(OnBackPressedCallback backPressedDispatcherOwner) {
        // endCall runs before the default Back handling, so the state is IDLE before the screen
        // closes.
        endCall(true, true);
        OnBackPressedForActivity.defaultOnBackPressed(backPressedDispatcherOwner, this);
    }
}
