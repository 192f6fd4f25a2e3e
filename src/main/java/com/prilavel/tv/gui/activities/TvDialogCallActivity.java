/*
 * TV screen for a call that is ringing, incoming or outgoing, before it connects. onCreateImpl
 * lets the window show over the lock screen and wake the display, inflates the layout, wires the
 * views through init and starts ringing in the direction taken from the SessionManager call state.
 * Accepting opens TVCallActivity with the current call state and closes this screen. Rejecting,
 * the end-call key or a denied microphone permission hand off to the presenter's reject.
 * onResumeImpl closes the screen once the session is idle, and onDestroy stops ringing and
 * releases the presenter.
 */
package com.prilavel.tv.gui.activities;

import android.Manifest;
import android.animation.AnimatorInflater;
import android.animation.StateListAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.transition.Fade;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilavel.tv.presenters.impl.call_presenters.TvDialogCallPresenter;
import com.prilavel.tv.utils.TvUtils;
import com.prilavel.videochat.R;
import com.vc.data.enums.CallState;
import com.vc.intent.CustomIntent;
import com.vc.hwlib.audio.PrilavelAudioManager;
import com.vc.model.session_manager.SessionManager;
import com.vc.jnilib.FSM;
import com.vc.utils.KeyEventRemapHelper;

public class TvDialogCallActivity extends TvBaseActivity implements View.OnClickListener {

    private TvDialogCallPresenter mPresenter;
    private TextView mCallTypeTextView;
    private ImageView mAvatarView;
    private TextView mAutoAcceptTextLabel;
    private View mAcceptButton;
    private TextView rejectText;

    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {
        // From API 27 the activity methods handle lock-screen display and screen wake; older
        // versions need window flags, including keyguard dismissal. Keep-screen-on is set in both
        // cases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // requestFeature must run before setContentView, or Android throws when content is added.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);

        Fade fade = new Fade();
        getWindow().setExitTransition(fade);

        setContentView(R.layout.tv_dialog_call_activity);
        init();

        // Every state other than PLACE_CALL rings as incoming, including states that
        // configureCallType leaves unhandled.
        boolean isIncoming = getConferenceManager().getCallState() != CallState.PLACE_CALL;
        PrilavelAudioManager.Instance().startRinging(isIncoming);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PrilavelAudioManager.Instance().StopRinging();
        // mPresenter is assigned only in init, hence the guard.
        if (mPresenter != null)
            mPresenter.onDestroy();
    }

    /**
     * If the call is ended, then finish activity
     */
    @Override
    protected void onResumeImpl() {
        if (getConferenceManager().isIdle()) {
            finish();
        }
    }

    private void init() {
        // Created first because later steps in init call into it for the avatar, the display name
        // and auto-accept.
        mPresenter = new TvDialogCallPresenter(getBaseContext(), this);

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
        mAvatarView = findViewById(R.id.avatar);
        mPresenter.getInterlocutorsAvatarWithSearch();

        TextView mPeerName = findViewById(R.id.peerName);
        mPeerName.setText(mPresenter.getInterlocutorsDN());
        mAutoAcceptTextLabel = findViewById(R.id.autoAcceptTextView);

        // Must run after the views above are looked up, since it writes to them.
        configureCallType();

        mPresenter.checkAndRunAutoAcceptIfNeed();

        requestAudioPermission();
    }

    private void configureCallType() {
        CallState callState = getConferenceManager().getCallState();
        // Other states, such as CONFERENCE or IDLE, leave the layout's default texts and buttons.
        switch (callState) {
            case RECEIVE_CALL:
            case RECEIVE_CALL_FAKE:
                configureIncomingCall();
                break;
            case PLACE_CALL:
                configureOutgoingCall();
                break;
        }
    }

    public void configureOutgoingCall() {
        mCallTypeTextView.setText(getResources().getString(com.prilavel.media.R.string.msg_outgoing_call));
        rejectText.setText(com.prilavel.media.R.string.btn_cancel);
    }

    public void configureIncomingCall() {
        String callTypeText;
        if (TvUtils.isConference()) {
            String confName = FSM.GetConferenceName();
            // An empty conference name falls back to the generic invitation text; otherwise the
            // name is formatted into the message.
            if (confName.isEmpty()) {
                callTypeText = getResources().getString(com.prilavel.media.R.string.msg_conference_invitation);
            } else {
                callTypeText = getResources().getString(com.prilavel.media.R.string.msg_invitation_to_conference_val1, confName);
            }
        } else {
            callTypeText = getResources().getString(com.prilavel.media.R.string.msg_incoming_call);
        }
        mCallTypeTextView.setText(callTypeText);
        mAcceptButton.setVisibility(View.VISIBLE);
        // Focus goes to accept, so the remote's select button accepts by default.
        mAcceptButton.requestFocus();
        rejectText.setText(com.prilavel.media.R.string.btn_reject);
    }


    @Override
    @SuppressLint("RestrictedApi")
    public boolean dispatchKeyEvent(KeyEvent eventDown) {
        // The key is remapped first, and the remapped event, not the original, is passed to super.
        // Matching only ACTION_DOWN acts once per press, and super still receives every key.
        KeyEvent event = KeyEventRemapHelper.remap(eventDown);
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENDCALL) {
            reject();
        } else if (event.getAction() == KeyEvent.ACTION_DOWN
                && (event.getKeyCode() == KeyEvent.KEYCODE_CALL || event.getKeyCode() == 313)) {
            accept();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        CallState callState = getConferenceManager().getCallState();
        // Control Buttons shouldn't be available in conference
        if (callState != CallState.CONFERENCE) {
            if (id == R.id.acceptButton) {
                accept();
            } else if (id == R.id.rejectButton) {
                reject();
            }
        }
    }

    private void accept() {
        startFullScreenCallActivity();
    }

    /**
     * The call state travels as an extra, and finish removes this screen so Back does not return
     * to it.
     */
    public void startFullScreenCallActivity() {
        Intent intent = new Intent(getBaseContext(), TVCallActivity.class);
        CallState callState = getConferenceManager().getCallState();
        intent.putExtra(CustomIntent.CALL_TYPE_EXTRA, callState);
        startActivity(intent);
        finish();
    }

    public void setAvatar(Bitmap bitmap) {
        mAvatarView.setImageBitmap(bitmap);
    }

    private void reject() {
        mPresenter.reject();
    }

    public TextView getAutoAcceptTextLabel() {
        return mAutoAcceptTextLabel;
    }

    /**
     * Always the SessionManager.INSTANCE singleton.
     */
    private SessionManager getConferenceManager() {
        return SessionManager.INSTANCE;
    }

    /**
     * Walks the parallel arrays and rejects on the first denied RECORD_AUDIO. Other permissions
     * are ignored, empty arrays do nothing, and super is not called.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i].equals(Manifest.permission.RECORD_AUDIO) && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                mPresenter.reject();
                return;
            }
        }
    }
}
