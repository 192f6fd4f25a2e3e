/*
 * Shows a confirmation dialog before hanging up and returns the user's choice to the calling
 * activity as a result. A boolean intent extra picks one of two layouts: a one-to-one layout with
 * hang-up and continue buttons, or a conference layout that also shows an end-for-all button.
 * Button clicks, the back action and, on devices that remap keys, hardware call keys all end the
 * same way: setResult with RESULT_CODE plus either the HANGUP_EXTRA_FORCE flag or the CONTINUE
 * flag, then finish. While resumed, it listens on the EventBus so that a hang-up raised elsewhere
 * closes the dialog.
 */
package com.prilavel.tv.gui.activities;

import android.animation.AnimatorInflater;
import android.content.Intent;
import android.os.Bundle;
import android.transition.Fade;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.prilavel.videochat.R;
import com.vc.data.conference.ParticipantsStorage;
import com.vc.events.EventHangUp;
import com.vc.gui.logic.OnBackPressedActivityAction;
import com.vc.gui.logic.OnBackPressedForActivity;
import com.vc.utils.KeyEventRemapHelper;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TvHangupDialogActivity extends TvBaseActivity implements View.OnClickListener, OnBackPressedActivityAction {
    /**
     * Every outcome uses this one result code, so the caller tells outcomes apart only by which
     * extra is present, HANGUP_EXTRA_FORCE or CONTINUE.
     */
    public static final int RESULT_CODE = 200;
    public static final int REQUEST_CODE = 100;
    public static final String HANGUP_EXTRA_FORCE = "EndConference";
    public static final String CONTINUE = "Continue";
    public static final String IS_CONFERENCE_OWNER = "Conference";

    private View mLeaveConferenceButton;
    private View mEndConferenceButton;
    private View mContinueButton;
    private TextView mTitle;
    private TextView mEndConferenceBtnTitle;
    private TextView mHangupDescription;

    /**
     * Set to true only by initViewsConferenceType and read by dispatchKeyEvent, so it stays false
     * for the one-to-one layout.
     */
    private boolean isConference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature is requested before super.onCreate and setContentView because Android
        // throws if a feature is requested after content has been added.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        getWindow().setExitTransition(new Fade());
        super.onCreate(savedInstanceState);
        // Sends back presses to onBackPressedAction, so back counts as "continue" and never as a
        // hang-up.
        OnBackPressedForActivity.setOnBackPressed(this);
        setContentView(R.layout.tv_dialog_hangup_activity);
        init();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventHangUp event) {
        // A hang-up from elsewhere closes the dialog without setting any result.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Registration lasts only while the activity is resumed. The isRegistered checks matter
        // because EventBus throws when the same subscriber registers twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events on devices that use remapping are handled here. Key-up events and
        // other devices go straight to the default dispatch.
        if (KeyEventRemapHelper.deviceUseKeyEventRemap() && event.getAction() == KeyEvent.ACTION_DOWN) {
            event = KeyEventRemapHelper.remap(event);

            // The end-call key hangs up directly only in a one-to-one call
            key:
            {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_ENDCALL: {
                        if (isConference)
                            break;
                        finishCall(true);
                        // Leaving the labelled block ends the end-call handling. The second switch
                        // still runs, but it has no end-call case, so nothing else happens.
                        break key;
                    }
                }
            }

            // Call, escape and gamepad B all keep the call going and close the dialog, the same as
            // pressing back.
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_CALL:
                case KeyEvent.KEYCODE_ESCAPE:
                case KeyEvent.KEYCODE_BUTTON_B:
                    continueCall();
                    break;
            }
        }
        // The (possibly remapped) event is always passed on to the default dispatch, even after it
        // has already finished the activity.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressedAction(OnBackPressedCallback callback) {
        continueCall();
        // The continue result is set before the default back handling runs, so the caller still
        // gets a result.
        OnBackPressedForActivity.defaultOnBackPressed(callback, this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        int id = v.getId();
        if (id == R.id.end_for_all_btn) {
            finishCall(true);
            // Ending for everyone also empties the shared participant storage. Leaving or hanging
            // up does not.
            ParticipantsStorage.INSTANCE.clear();
        } else if (id == R.id.endConferenceBtn) {
            // Sends force=false in both layouts, whether this button reads "leave" in a conference
            // or "hang up" in a one-to-one call.
            finishCall(false);
        } else if (id == R.id.continueBtn) {
            // Builds the same result as continueCall.
            intent.putExtra(CONTINUE, true);
            setResult(RESULT_CODE, intent);
            finish();
        }
    }

    private void init() {
        mLeaveConferenceButton = findViewById(R.id.end_for_all_btn);
        mEndConferenceButton = findViewById(R.id.endConferenceBtn);
        mContinueButton = findViewById(R.id.continueBtn);
        mTitle = findViewById(R.id.hangupTitle);
        mEndConferenceBtnTitle = findViewById(R.id.endConferenceBtnTitle);
        mHangupDescription = findViewById(R.id.hangupDescription);

        // If the extra is missing it defaults to false, which gives the one-to-one layout.
        if (getIntent().getBooleanExtra(IS_CONFERENCE_OWNER, false)) {
            initViewsConferenceType();
        } else {
            initViewsCallType();
        }
    }

    private void initViewsCallType() {
        mTitle.setText(R.string.hangup_call);
        mHangupDescription.setText(R.string.are_you_sure_you_want_to_hang_up);
        // The end-for-all button is hidden in a one-to-one call, so only the hang-up and continue
        // buttons can be clicked.
        mLeaveConferenceButton.setVisibility(View.GONE);
        mEndConferenceBtnTitle.setText(R.string.hangup);
        mEndConferenceButton.setOnClickListener(this);
        mEndConferenceButton.setStateListAnimator(AnimatorInflater.loadStateListAnimator(getBaseContext(), R.animator.lift_on_animation));
        // Starting focus on the hang-up button lets a D-pad user confirm with a single press.
        mEndConferenceButton.requestFocus();

        mContinueButton = findViewById(R.id.continueBtn);
        mContinueButton.setOnClickListener(this);
        mContinueButton.setStateListAnimator(AnimatorInflater.loadStateListAnimator(getBaseContext(), R.animator.lift_on_animation));
    }

    private void initViewsConferenceType() {
        isConference = true;
        mTitle.setText(R.string.hangup_dialog_title);
        mEndConferenceBtnTitle.setText(R.string.leave);
        mHangupDescription.setText(R.string.are_you_sure_finish_conference);
        mLeaveConferenceButton.setVisibility(View.VISIBLE);
        mLeaveConferenceButton.setStateListAnimator(AnimatorInflater.loadStateListAnimator(getBaseContext(), R.animator.lift_on_animation));
        mLeaveConferenceButton.setOnClickListener(this);
        // Focus goes to the leave button, not end-for-all, so a single confirm press does not end
        // the conference for everyone.
        mEndConferenceButton.requestFocus();

        mEndConferenceButton.setOnClickListener(this);
        mEndConferenceButton.setStateListAnimator(AnimatorInflater.loadStateListAnimator(getBaseContext(), R.animator.lift_on_animation));
        mContinueButton = findViewById(R.id.continueBtn);
        mContinueButton.setOnClickListener(this);
        mContinueButton.setStateListAnimator(AnimatorInflater.loadStateListAnimator(getBaseContext(), R.animator.lift_on_animation));
    }

    private void finishCall(boolean endForUser) {
        Intent intent = new Intent();
        // True means end for everyone (or an end-call key in a one-to-one call). False means leave
        // or hang up only for this user.
        intent.putExtra(HANGUP_EXTRA_FORCE, endForUser);
        setResult(RESULT_CODE, intent);
        finish();
    }

    private void continueCall() {
        Intent intent = new Intent();
        intent.putExtra(CONTINUE, true);
        setResult(RESULT_CODE, intent);
        finish();
    }
}
