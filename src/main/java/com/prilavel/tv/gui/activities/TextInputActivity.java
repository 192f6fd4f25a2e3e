/*
 * Lets a TV user type a conference ID and join that conference. The join button, the editor action
 * and the call key all trim the ID and reject an empty one with a toast. Otherwise they post a
 * conference search to the main looper, and its result either shows an invalid-ID toast or
 * connects to the returned URL. While registered between onStart and onStop, the activity receives
 * a sticky EventBus event that opens a password dialog when the join is rejected for a missing
 * password.
 */
package com.prilavel.tv.gui.activities;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.core.view.ViewCompat;

import com.prilavel.videochat.R;
import com.vc.data.enums.RejectCause;
import com.vc.events.EventConferencePasswordRequired;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.dialogs.ConfPasswordDialog;
import com.vc.gui.logic.OnBackPressedActivityAction;
import com.vc.gui.logic.OnBackPressedForActivity;
import com.vc.model.session_manager.instances.ConferenceSearchCallback;
import com.vc.model.session_manager.instances.SessionInfo;
import com.vc.jnilib.callbacks.VisicallHandler;
import com.vc.utils.SoftKeyboardUtils;
import com.vc.utils.remote_controller_utils.RemoteControllerKeyboard;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class TextInputActivity extends TvBaseActivity implements OnBackPressedActivityAction {
    private EditText mConferenceIdTextLabel;
    private TextView btnJoinConference;
    /**
     * Editor action codes other than 6 are ignored, and returning false leaves the editor's own
     * handling of the action in place.
     */
    private TextView.OnEditorActionListener onEditorActionListener = (v, actionId, event) -> {
        if (actionId == 6) {
            onJoinConferenceButtonClick();
        }
        return false;
    };

    /**
     * Returns an empty string for a null view, so callers need only the isEmpty check.
     */
    private String getConferenceId(EditText editText) {
        if (editText != null) {
            return editText.getText().toString().trim();
        }
        return "";
    }

    /**
     * Results that are neither Failed nor Success are ignored; a Success connects with both extra
     * flags false.
     */
    private void handleSearchResult(ConferenceSearchCallback.Result result) {
        if (result instanceof ConferenceSearchCallback.Failed) {
            AlertGenerator.showToast(com.prilavel.media.R.string.conf_create_invalid_conf_id);
            return;
        }
        if (result instanceof ConferenceSearchCallback.Success) {
            VisicallHandler.ConnectURI(((ConferenceSearchCallback.Success) result).getUrl(),
                    false, false);
        }
    }

    /**
     * Sets elevation and translation Z to 20 on focus and back to 0 on focus loss, so the focused
     * view is drawn above its neighbors.
     */
    public static void delegateFocusElevation(View v, boolean hasFocus) {
        ViewCompat.setElevation(v, hasFocus ? 20 : 0);
        v.setTranslationZ(hasFocus ? 20 : 0);
    }

    public static void delegateSearchConference(TextInputActivity activity, String id) {
        SessionInfo.searchConference(id, result -> activity.handleSearchResult(result));
    }

    private void onJoinConferenceButtonClick() {
        SoftKeyboardUtils.hideSoftKeyboard(this);
        String trimmedConferenceId = getConferenceId(mConferenceIdTextLabel);
        if (trimmedConferenceId.isEmpty()) {
            AlertGenerator.showToast(getString(com.prilavel.media.R.string.enter_conference_id));
            return;
        }
        // Posting instead of calling directly starts the search only after the current click or
        // key dispatch returns.
        new Handler(Looper.getMainLooper()).post(() -> delegateSearchConference(this, trimmedConferenceId));
    }

    public static void delegateJoinClick(TextInputActivity activity, View v) { activity.onJoinConferenceButtonClick(); }

    @Override
    public void onBackPressedAction(OnBackPressedCallback backPressedCallback) {
        // Example: with "123" typed and focus in the field, back hides the keyboard and focuses
        // the join button, and a second back reaches the default handling. With the field empty,
        // back goes straight to the default.
        if (mConferenceIdTextLabel.getText().length() > 0 && !btnJoinConference.hasFocus()) {
            SoftKeyboardUtils.hideSoftKeyboard(this);
            btnJoinConference.requestFocus();
            return;
        }
        OnBackPressedForActivity.defaultOnBackPressed(backPressedCallback, this);
    }

    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {
        OnBackPressedForActivity.setOnBackPressed(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.tv_text_input_activity);
        mConferenceIdTextLabel = findViewById(R.id.et_conference_id);
        mConferenceIdTextLabel.requestFocus();
        mConferenceIdTextLabel.setOnEditorActionListener(this.onEditorActionListener);
        btnJoinConference = findViewById(R.id.btn_join_conference);
        btnJoinConference.setOnClickListener(v -> delegateJoinClick(this, v));
        btnJoinConference.setOnFocusChangeListener((v, hasFocus) -> delegateFocusElevation(v, hasFocus));

        // Keys that are not handled below fall through to this helper, and its return value
        // decides whether the event is consumed.
        RemoteControllerKeyboard remoteController = new RemoteControllerKeyboard(mConferenceIdTextLabel);
        SoftKeyboardUtils.showSoftKeyboard(this.mConferenceIdTextLabel);

        this.mConferenceIdTextLabel.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_CALL) {
                    onJoinConferenceButtonClick();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    InputMethodManager inputMethodManager = (InputMethodManager)
                            mConferenceIdTextLabel.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(mConferenceIdTextLabel, InputMethodManager.SHOW_FORCED);
                    return true;
                }
            }
            return remoteController.setKeyboardHelper(event);
        });
    }

    /**
     * Because the subscription is sticky, an event posted before registration is still delivered.
     * Removing it after handling stops it from being redelivered at the next onStart, whatever its
     * reject cause.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventConferencePasswordRequired event) {
        if (event.joinResult == RejectCause.CONFERENCE_PASSWORD_REQUIRED) {
            new ConfPasswordDialog().show(this, event.confId);
        }

        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The isRegistered guard stops repeated onStart calls from registering twice.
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
}
