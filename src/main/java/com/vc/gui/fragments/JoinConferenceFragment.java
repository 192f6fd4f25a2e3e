/*
 * Lets the user type a conference identifier and join it, either with a button or with the
 * keyboard's editor action. setupUi binds the views after the layout is inflated: a text watcher
 * keeps the join button enabled only while the trimmed text is non-empty, and both the button and
 * the editor action route to join. join reads the same trimmed text, hides the keyboard when the
 * host activity is ConferenceSettings, and hands the identifier to the conference manager obtained
 * through App.getManagers. The remaining lifecycle and menu overrides only call
 * TraceHelper.printTraceMethodName and then their super methods.
 */
package com.vc.gui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prilavel.app.App;
import com.vc.gui.activities.ConferenceSettings;
import com.vc.utils.log.TraceHelper;
import com.prilavel.videochat.R;

public class JoinConferenceFragment extends Fragment {
	protected static final String	TAG	=CameraFragment.class.getSimpleName();
	private static final boolean	PRINT_LOG	=true;
	/**
	 * Bound in setupUi and read by getConferenceId, so every method that uses it must run after
	 * onViewCreated.
	 */
	private EditText				etConferenceId;
	/**
	 * Its enabled state mirrors whether the trimmed field text is non-empty, as set by
	 * updateJoinButton.
	 */
	private Button					btnJoinConference;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		return inflater.inflate(R.layout.join_conference, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onViewCreated(view, savedInstanceState);
		setupUi(view);
	}

	private void setupUi(View view) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		etConferenceId=(EditText) view.findViewById(R.id.et_conference_id);
		// afterTextChanged calls updateJoinButton, which uses btnJoinConference; that field is
		// assigned further down, so no text change may reach this watcher before setupUi finishes.
		etConferenceId.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateJoinButton();
			}
		});
		etConferenceId.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// A soft keyboard action arrives with a null event, while a hardware Enter key
				// arrives as a down event followed by an up event; accepting only null or
				// ACTION_DOWN joins once per press instead of twice.
				if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
					join();
				}
				// Returning true marks every action as handled, including the ignored ACTION_UP,
				// so the editor does not apply its own default handling.
				return true;
			}
		});
		btnJoinConference=(Button) view.findViewById(R.id.btn_join_conference);
		btnJoinConference.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				join();
			}
		});
		// Sets the initial state, for example disabled for an empty field, because the watcher
		// only fires on later edits.
		updateJoinButton();
	}

	private void join() {
		final String conferenceId=getConferenceId();
		// Whitespace-only input trims to "" and is ignored, so the editor action on "   " does
		// nothing, just as the disabled button does.
		if (!conferenceId.isEmpty()) {
			hideKb();
			// The identifier goes to the conference manager with an empty string as the second
			// argument; the keyboard has already been hidden by this point.
			App.getManagers().getAppLogic().getConferenceManager().joinByConferenceId(conferenceId, "");
		}
	}

	private void hideKb() {
		FragmentActivity activity=getActivity();
		// instanceof is false for any other host and for null, which getActivity returns after
		// detach, so in those cases the keyboard is left as is.
		if (activity instanceof ConferenceSettings) {
			ConferenceSettings cs=(ConferenceSettings)activity;
			cs.hideKb();
		}
		
	}

	private void updateJoinButton() {
		btnJoinConference.setEnabled(!getConferenceId().isEmpty());
	}

	private String getConferenceId() {
		// Trimmed, so " 1234 " yields "1234" for both the button state and join.
		return etConferenceId.getText().toString().trim();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onViewStateRestored(savedInstanceState);
	}

	@Override
	public void onStart() {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onStart();
	}

	@Override
	public void onResume() {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onPause();
	}

	@Override
	public void onStop() {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onStop();
	}

	@Override
	public void onLowMemory() {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onLowMemory();
	}

	@Override
	public void onDestroyView() {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onDetach();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onInflate(activity, attrs, savedInstanceState);
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		return super.onCreateAnimation(transit, enter, nextAnim);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onDestroyOptionsMenu() {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onDestroyOptionsMenu();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onOptionsMenuClosed(menu);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		return super.onContextItemSelected(item);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		TraceHelper.printTraceMethodName(PRINT_LOG);
		super.onAttach(activity);
	}

}
