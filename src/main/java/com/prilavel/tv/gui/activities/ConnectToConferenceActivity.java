/*
 * TV screen for joining a conference by typing its id. The trimmed id is checked first, and an
 * empty one only shows a toast. Otherwise the button switches to progress, and
 * SessionInfo.searchConference is posted to the main looper. Its callback is moved to the UI
 * thread, where handleSearchResult re-enables the button and either shows "not found" or connects
 * to the returned URL through VisicallHandler. The call key, the IME Done action and the button
 * click all share this join path. A sticky EventBus subscription, active from onStart to onStop,
 * opens a password dialog when joining needs one.
 */
package com.prilavel.tv.gui.activities;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.prilavel.login.presentation.views.TextProgressButton;
import com.prilavel.videochat.R;
import com.vc.data.enums.RejectCause;
import com.vc.events.EventConferencePasswordRequired;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.dialogs.ConfPasswordDialog;
import com.vc.gui.logic.OnBackPressedActivityAction;
import com.vc.gui.logic.OnBackPressedForActivity;
import com.vc.jnilib.callbacks.VisicallHandler;
import com.vc.model.session_manager.instances.ConferenceSearchCallback;
import com.vc.model.session_manager.instances.SessionInfo;
import com.vc.utils.SoftKeyboardUtils;
import com.vc.utils.remote_controller.RemoteControllerKeyboard;

import org.greenrobot.eventbus.ThreadMode;

import androidx.activity.OnBackPressedCallback;
import org.greenrobot.eventbus.EventBus;
import unnamed.FocusElevationConstants;
import org.greenrobot.eventbus.Subscribe;

public class ConnectToConferenceActivity extends TvBaseActivity implements OnBackPressedActivityAction {

	private TextProgressButton btnJoinConference;
	private EditText mConferenceIdTextLabel;

	/**
	 * Returns "" for a null field so the caller's single isEmpty check covers both cases. For
	 * example, "  123 " gives "123", while "   " gives "" and leads to the toast.
	 */
	private String getConferenceId(EditText etConferenceId) {
		if (etConferenceId != null) {
			return etConferenceId.getText().toString().trim();
		}

		return "";
	}

	@Override
	public void onBackPressedAction(OnBackPressedCallback backPressCallback) {
		// With text typed and focus elsewhere, the first back hides the keyboard and moves focus
		// to the join button. A second back, or back on an empty field, takes the default path.
		if (mConferenceIdTextLabel.getText().length() > 0 && !btnJoinConference.hasFocus()) {
			SoftKeyboardUtils.hideSoftKeyboard(ConnectToConferenceActivity.this);
			btnJoinConference.requestFocus();
		} else {
			OnBackPressedForActivity.defaultOnBackPressed(backPressCallback, this);
		}
	}

	@Override
	protected void onCreateImpl(Bundle savedInstanceState) {

		OnBackPressedForActivity.setOnBackPressed(this);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.tv_text_input_activity);


		mConferenceIdTextLabel = (EditText) findViewById(R.id.et_conference_id);
		mConferenceIdTextLabel.requestFocus();
		mConferenceIdTextLabel.setOnEditorActionListener(onEditorActionListener);


		btnJoinConference = (TextProgressButton) findViewById(R.id.btn_join_conference);
		// The button starts enabled, and progress() and enable() switch it around each search.
		btnJoinConference.enable();
		btnJoinConference.setOnClickListener(view -> onJoinConferenceButtonClick());

		btnJoinConference.setOnFocusChangeListener((view, gainFocus) -> {
			// A focused button gets 20 for both elevation and translationZ, and an unfocused one
			// goes back to 0.
			float elevation = gainFocus ? 20.0F : 0.0F;
			int focusedElevation = FocusElevationConstants.FOCUSED_ELEVATION;
			view.setElevation(elevation);
			view.setTranslationZ(elevation);
		});


		// Receives every key event the listener below does not handle itself, including key-up
		// events for call, enter and center.
		final RemoteControllerKeyboard remoteControllerKeyboard = new RemoteControllerKeyboard(mConferenceIdTextLabel);

		SoftKeyboardUtils.showSoftKeyboard(mConferenceIdTextLabel);

		mConferenceIdTextLabel.setOnKeyListener((v, keyCode, event) -> {

			if (event.getAction() == KeyEvent.ACTION_DOWN) {

				if (keyCode == KeyEvent.KEYCODE_CALL) {
					onJoinConferenceButtonClick();
					return true;
				}

				// Enter and D-pad center force the soft keyboard open and consume the event, so
				// the field's default handling does not see it.
				if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
					((InputMethodManager) mConferenceIdTextLabel.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mConferenceIdTextLabel, InputMethodManager.SHOW_FORCED);
					return true;
				}

			}

			// The helper's return value decides whether the event counts as consumed.
			return remoteControllerKeyboard.setKeyboardHelper(event);
		});
	}


	private TextView.OnEditorActionListener onEditorActionListener = (v, actionId, event) -> {

		if (actionId == EditorInfo.IME_ACTION_DONE) {
			onJoinConferenceButtonClick();
		}

		// Returning false leaves the action unconsumed, so the editor's default handling still
		// runs after the join starts.
		return false;
	};

	private void onJoinConferenceButtonClick() {

		SoftKeyboardUtils.hideSoftKeyboard(ConnectToConferenceActivity.this);
		String conferenceId = getConferenceId(mConferenceIdTextLabel);

		if (conferenceId.isEmpty()) {

			AlertGenerator.showToast(getString(com.prilavel.media.R.string.enter_conference_id));
			return;
		}

		// The button stays in progress until handleSearchResult re-enables it.
		btnJoinConference.progress();

		// Wrapping the callback in runOnUiThread makes handleSearchResult touch views on the UI
		// thread, whichever thread the search reports on.
		new Handler(Looper.getMainLooper()).post(() ->
				SessionInfo.searchConference(conferenceId, pair -> runOnUiThread(() -> handleSearchResult(pair)))
		);
	}


	/**
	 * Only Failed and Success are handled. Any other Result leaves the button in its progress
	 * state.
	 */
	private void handleSearchResult(ConferenceSearchCallback.Result pair) {

		if (pair instanceof ConferenceSearchCallback.Failed) {

			btnJoinConference.enable();
			AlertGenerator.showToast(com.prilavel.media.R.string.conference_not_found);
		} else if (pair instanceof ConferenceSearchCallback.Success) {

			btnJoinConference.enable();
			// Connects using the URL that the successful search returned.
			VisicallHandler.ConnectURI(((ConferenceSearchCallback.Success) pair).getUrl(), false, false);
		}
	}

	/**
	 * Because the subscription is sticky, an event posted before onStart registers the activity is
	 * still delivered on registration, on the main thread.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final EventConferencePasswordRequired event) {

		// Only the password-required cause opens a dialog, and other causes are dropped without
		// any action.
		if (event.joinResult == RejectCause.CONFERENCE_PASSWORD_REQUIRED) {

			new ConfPasswordDialog().show(this, event.confId);
		}

		// Removing the sticky event stops it from being delivered again the next time onStart
		// registers.
		EventBus.getDefault().removeStickyEvent(event);
	}


	@Override
	protected void onStart() {
		super.onStart();

		// The isRegistered check prevents a second registration, which EventBus rejects with an
		// exception.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Unregistering on stop means password events are not handled while the activity is not
		// visible.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
}
