/*
 * Lets the user choose between the default online server and a custom server address, keep a list
 * of saved addresses, and connect. initDialogConfiguration inflates the form and calls setupUi,
 * which binds every view field, so the other methods rely on it having run first. Enter in the
 * field or the Connect button (id 501) sends the text through afterServerEnter, which validates
 * it, stores it through PreferencesManager and dismisses; dismiss then asks the connection handler
 * to reconnect. While resumed, the fragment is registered on EventBus and reloads the saved list
 * on server-update events. The landscape heights of the list and the ads scroll view depend on
 * whether that list is empty and whether the ads panel was opened.
 */
package com.prilavel.gui.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.IBinder;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.vc.app.App;
import com.vc.data.enums.ConnectionEvents;
import com.vc.data.enums.ServerType;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.activities.WebActivity;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.dialogs.MenuDialogFragment;
import com.vc.gui.views.SafeTouchListView;
import com.vc.intent.CustomIntent;
import com.vc.events.EventServerConnectionStateChanged;
import com.vc.interfaces.IConnectionChangesHandler;
import com.vc.model.PropertiesChecker;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.OsVersionInfo;
import com.vc.utils.convertvalues.MeasurementsHelper;
import com.vc.utils.log.TraceHelper;
import com.vc.utils.network.SafeIdn;
import com.vc.utils.txt.AppName;
import com.prilavel.videochat.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class SelectServerDialog extends com.vc.gui.dialogs.SelectServerDialog {

	/**
	 * Obtained in setupUi; openKb and both hideKb variants use it, so they must not run before
	 * setupUi.
	 */
	private InputMethodManager	imm;

	private static final String	TAG							= SelectServerDialog.class.getSimpleName();

	private static final boolean	PRINT_LOG					= false;

	/**
	 * Rebuilt by initServersList over serversList; stays null if no dialog existed when the list
	 * was loaded.
	 */
	private ArrayAdapter<String>		serversAdapter			= null;

	private EditText							etServerIp;

	private View									transparentView;

	private RadioButton						rbDefaultServer;
	private RadioButton						rbCustomServer;

	/**
	 * Created in onCreateView and read by most handlers for the stored server, the custom server
	 * and the saved server list.
	 */
	protected PreferencesManager	pm;

	private SafeTouchListView			lvServersForConnect;
	private ArrayList<String>			serversList;

	/**
	 * Starts true and is set by initServersList; setmTcsSvSize reads it to pick landscape heights.
	 */
	private boolean								isServersListEmpty			= true;
	/**
	 * Set true once the ads panel is opened from its link; setmTcsSvSize gives the scroll view a
	 * fixed 200 dp landscape height only while this is true and the list is empty.
	 */
	private boolean 							isTcsAdsModeEnabled			= false;

	private ScrollView 			mTcsSv;
	private View 				mTcsAds;
	private TextView 			mTcsAdsMore;
	private TextView			mTcsAdsMoreSite; 	// More at site from announce
	/**
	 * Milliseconds showSavedServer waits before enabling the custom field and showing the
	 * keyboard.
	 */
	private static final int	FIRST_SHOW_KB_DELAY			= 300;
	private static boolean 		savedInstanceState 			= false;

	/**
	 * An {@link InputFilter} for filtering out spaces.
	 */
	private InputFilter serverInputFilter 				= new InputFilter() {
		// Returning null accepts the typed text unchanged; on finding a space it returns the
		// source text with every space removed, so spaces can neither be typed nor pasted into the
		// server field.
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

			String result = null;
			for (int i = start; i < end; i++) {

				char c = source.charAt(i);
				if (String.valueOf(c).matches(" ")) {

					// handle this symbol
					result = source.toString().replace(" ", "");
					return result;
				}
			}
			return result;
		}
	};

	/**
	 * Hides the link, reveals the ads panel (fading it in from alpha 0 over the platform's short
	 * animation time on API 12 and later), then recomputes the scroll view size for the current
	 * orientation because the ads flag changes the landscape height.
	 */
	private View.OnClickListener		mTcsAdsMoreClickListener 	= new View.OnClickListener() {
		@Override
		@TargetApi(12)
		public void onClick(View v) {

			if (mTcsAdsMore.isEnabled()) {

				mTcsAdsMore.setVisibility(View.GONE);
				isTcsAdsModeEnabled = false;
				
				if (OsVersionInfo.hasHoneycombMR1()) {
					mTcsAds.setAlpha(0);
					int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);
					mTcsAds.animate().setDuration(duration).alpha(1);
				}

				mTcsAds.setVisibility(View.VISIBLE);
				isTcsAdsModeEnabled = true;

				int orientation = getResources().getConfiguration().orientation;
				setmTcsSvSize(orientation);
			}
		}
	};

	private View.OnClickListener 	mTcsAdsMoreSiteClickListener 	= new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The link is only shown when this URL is non-empty (see setupUi); the check here
			// repeats that guard before opening it.
			String url = PropertiesChecker.getAboutServerUrl();
			if (!url.isEmpty()) {
				showInWebView(url);
			}
		}
	};

	private void showInWebView(String url) {

		// Opens the URL in the app's WebActivity, titled with the server software string.
		Intent i = new Intent(getActivity(), WebActivity.class);

		i.putExtra(CustomIntent.EXTRA_WINDOW_NAME, getResources().getString(R.string.video_conferencing_server_software));
		i.putExtra(CustomIntent.EXTRA_URL, url);
		startActivity(i);
	}
	
	private void listenCallbacks() {
		// Registering twice throws, so onResume and onPause must stay paired.
		if (EventBus.getDefault().isRegistered(this))
			throw new IllegalStateException(getString(com.prilavel.videochat.R.string.exception_eventbus));

		EventBus.getDefault().register(this);
	}

	private void notListenCallbacks() {
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Called by EventBus on the main thread; only SERVER_UPDATE events reload the saved server
	 * list from preferences.
	 */
	public void onEventMainThread(EventServerConnectionStateChanged event) {
		if (event.getConnectEvent() == ConnectionEvents.SERVER_UPDATE)
			initServersList();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// pm is created here, before the base class builds the dialog content, because setupUi and
		// the list loading it triggers read preferences.
		pm = new PreferencesManager(getActivity());

		SelectServerDialog.savedInstanceState = false;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	public void onSaveInstanceState(Bundle outState) {
		SelectServerDialog.savedInstanceState = true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		SelectServerDialog.savedInstanceState = false;
	}

	@Override
	protected void menuButtonClicked(MenuDialogFragment.MenuDialogButton button) {

		// 501 is the id given to the Connect button in initDialogConfiguration; other button ids
		// are ignored.
		if (button.getId() == 501)
			onApplyServerChangesClick();
	}
	
	@Override
	protected MenuDialogFragment.MenuDialogConfiguration initDialogConfiguration() {
		MenuDialogFragment.MenuDialogConfiguration config = new MenuDialogFragment.MenuDialogConfiguration();

		config.setTitle(getResources().getString(R.string.is_change_server_connection));

		MenuDialogFragment.MenuDialogButton connectBtn = new MenuDialogFragment.MenuDialogButton(501, R.string.msg_connect);
		config.addDialogButtons(connectBtn);

		// The parent is used only for layout parameters during inflation; the view is not attached
		// to it.
		ViewGroup parent = (ViewGroup) getActivity().findViewById(com.prilavel.videochat.R.id.ll_server_options_form);
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.activity_select_server, parent, false);
		config.setCustomView(v);

		// Binds all view fields from the inflated form; everything else in this class depends on
		// this call.
		setupUi(v);

		return config;
	}

	@Override
	public void onResume() {
		TraceHelper.printTraceMethodName(App.getConfig().isShowActivityLifeCycle);
		// Registration happens before super.onResume so server-update events are received once the
		// fragment is resumed.
		listenCallbacks();

		super.onResume();
	}

	public void onPause() {
		TraceHelper.printTraceMethodName(App.getConfig().isShowActivityLifeCycle);
		notListenCallbacks();

		super.onPause();
	}
	
	@Override
	public void onStop() {
		// Uses the window token of whichever view holds focus, falling back to the server field,
		// so the keyboard is hidden before the fragment stops.
		View v = getActivity().getCurrentFocus();
		if (v != null) {
			hideKb(v.getWindowToken());
		} else {
			hideKb();
		}
		super.onStop();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		int orientation = newConfig.orientation;
		// Sizes are applied before super runs so the new orientation's layout uses them.
		setmTcsSvSize(orientation);
		super.onConfigurationChanged(newConfig);
	}
	
	private void setmTcsSvSize(int orientation) {
		
		// Only landscape gets fixed heights. Example at density 2.0: an empty list with the ads
		// panel open gives the scroll view (int)(200 × 2 + 0.5) = 400 px; a non-empty list gives
		// the list 100 px and the scroll view 320 px. Portrait wraps both.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

			// Get the screen's density scale
			final float scale = getContext().getResources().getDisplayMetrics().density;
			if (isServersListEmpty) {
				android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				lvServersForConnect.setLayoutParams(lp);
				if (isTcsAdsModeEnabled == false) {
					lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					mTcsSv.setLayoutParams(lp);
				} else {
					int extraH = (int) (200.0f * scale + 0.5f);
					lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, extraH);
					mTcsSv.setLayoutParams(lp);
				}

			} else {
				int extraH = (int) (160.0f * scale + 0.5f);
				int lvH = (int) (50.0f * scale + 0.5f);
				android.widget.LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lvH);
				lvServersForConnect.setLayoutParams(lp1);
				android.widget.LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, extraH);
				mTcsSv.setLayoutParams(lp2);
			}
		} else {
			android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lvServersForConnect.setLayoutParams(lp);
			lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			mTcsSv.setLayoutParams(lp);
		}
	}

	private void openKb() {
		// Shows the keyboard for the server field. It stays shown if it is already visible.
		imm.showSoftInput(etServerIp, InputMethodManager.SHOW_FORCED);
	}
	
	private void hideKb(IBinder ib) {
		imm.hideSoftInputFromWindow(ib, 0);
	}
	
	private void hideKb() {
		hideKb(etServerIp.getWindowToken());
	}

	/**
	 * With the default server chosen, an empty custom server is stored and the dialog is
	 * dismissed once.
	 */
	public void onApplyServerChangesClick() {
		if (rbCustomServer.isChecked()) {
			afterServerEnter();
		} else {
			// An empty server IP marks the default server as chosen before dismiss triggers the
			// reconnect.
			pm.putServerIp("");
			dismiss();
		}
	}

	@Override
	public void dismiss() {
		// Every successful path (default server, saveServer) passes through here, so the reconnect
		// request and clearing the select-server form state happen on each close made through this
		// method.
		TraceHelper.printTraceMethodName(App.getConfig().isShowActivityLifeCycle);

		// Attempt to connect to a new server
		App.getManagers().getAppLogic().getConnectionChangesHandler().updateServerConnection();
		App.getManagers().getAppLogic().getLoginFormsStateHelper().setSelectServer(false);

		super.dismiss();
	}

	private void setupUi(View v) {

		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

		transparentView = v.findViewById(com.prilavel.videochat.R.id.transparent_view);

		transparentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the overlay that covers the disabled field switches to custom mode: it
				// removes the overlay, enables the field, puts the cursor at the end and checks
				// the custom radio button.
				transparentView.setVisibility(View.GONE);
				etServerIp.setEnabled(true);
				etServerIp.setSelection(etServerIp.getText().length());

				rbCustomServer.setChecked(true);
			}
		});

		etServerIp = (EditText) v.findViewById(com.prilavel.videochat.R.id.et_server_ip);
		// Keeps spaces out of the server field.
		etServerIp.setFilters(new InputFilter[] {serverInputFilter});

		// disable autocomplete
		etServerIp.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		// Enter or D-pad center on key down submits the field the same way the Connect button
		// does; other keys pass through unconsumed.
		etServerIp.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				
				boolean consumed = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_ENTER:
					case KeyEvent.KEYCODE_DPAD_CENTER:
						afterServerEnter();
						consumed = true;break;
					}
				}
				return consumed;
			}
		});

		rbCustomServer = (RadioButton) v.findViewById(com.prilavel.videochat.R.id.rb_select_server_use_custom_server);

		rbCustomServer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onSelectCustomServer(v);
			}
		});

		rbDefaultServer = (RadioButton) v.findViewById(com.prilavel.videochat.R.id.rb_select_server_use_default_server);

		rbDefaultServer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onSelectOnlineServer(v);
			}
		});

		rbDefaultServer.setText(AppName.format(R.string.alogin_use_online_server));

		// The default option is preselected only when the current domain is exactly
		// "prilavel.com". Any other domain opens in custom mode.
		String server = App.getManagers().getAppLogic().getJniManager().GetDomain();
		// Throws NullPointerException if GetDomain returns null.
		if (server.equals("prilavel.com")) {
			rbDefaultServer.setChecked(true);
		} else {
			etServerIp.setEnabled(true);
			transparentView.setVisibility(View.GONE);
			etServerIp.setSelection(etServerIp.getText().length());
			rbCustomServer.setChecked(true);
		}

		lvServersForConnect = (SafeTouchListView) v.findViewById(com.prilavel.videochat.R.id.lv_servers_for_connect);
		// Needs lvServersForConnect bound on the previous line.
		initServersList();

		lvServersForConnect.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				hideKb();
				// Tapping a saved server only fills the field; connecting still needs Enter or
				// Connect.
				etServerIp.setText((CharSequence) serversList.get(position));
				etServerIp.setSelection(etServerIp.getText().length());
			}
		});

		lvServersForConnect.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				hideKb();
				// Long press asks for confirmation before removing the entry; returning false does
				// not report the press as consumed.
				deleteServerDialog((String) serversList.get(position));
				return false;
			}
		});

		mTcsAdsMore = (TextView) v.findViewById(com.prilavel.videochat.R.id.tcsAdsMore);

		mTcsAdsMore.setPaintFlags(mTcsAdsMore.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		mTcsAdsMoreSite = (TextView) v.findViewById(com.prilavel.videochat.R.id.tcsAdsMoreSite);
		mTcsAdsMoreSite.setPaintFlags(mTcsAdsMoreSite.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		mTcsSv = (ScrollView) v.findViewById(com.prilavel.videochat.R.id.tcs_sv);

		mTcsAdsMoreSite.setOnClickListener(mTcsAdsMoreSiteClickListener);

		String aboutServer = PropertiesChecker.getAboutServerUrl();
		// The site link appears only when an about-server URL is configured.
		if (!aboutServer.isEmpty())
			mTcsAdsMoreSite.setVisibility(View.VISIBLE);
		else
			mTcsAdsMoreSite.setVisibility(View.GONE);

		mTcsAds = v.findViewById(com.prilavel.videochat.R.id.tcsAds);

		// Runs after every view it positions has been bound.
		setupCustomServerUI();

		int orientation = getResources().getConfiguration().orientation;
		// Needs lvServersForConnect and mTcsSv, so it follows their binding and the list load that
		// sets isServersListEmpty.
		setmTcsSvSize(orientation);

		if (ConfigurationHelper.isAndroidTvMode(App.getAppContext())) {
			setFocuses();
		}

		// Runs last so the saved custom server text and radio choice override the domain-based
		// choice made above.
		showSavedServer();
	}

	/**
	 * Used in Android TV mode only: gives D-pad focus to the default radio button, routes
	 * up-navigation from the list to the server field, and highlights each link in the hint color
	 * while focused.
	 */
	private void setFocuses() {

		rbDefaultServer.setFocusable(true);
		rbDefaultServer.requestFocus();

		lvServersForConnect.setFocusable(true);
		lvServersForConnect.setNextFocusUpId(com.prilavel.videochat.R.id.et_server_ip);

		mTcsAdsMore.setFocusable(true);
		mTcsAdsMore.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mTcsAdsMore.setTextColor(getResources().getColor(R.color.hint_color));
				} else {
					mTcsAdsMore.setTextColor(getResources().getColor(com.prilavel.videochat.R.color.TextWhiteColor));
				}
			}
		});

		mTcsAdsMoreSite.setFocusable(true);
		mTcsAdsMoreSite.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mTcsAdsMoreSite.setTextColor(getResources().getColor(R.color.hint_color));
				} else {
					mTcsAdsMoreSite.setTextColor(getResources().getColor(com.prilavel.videochat.R.color.TextWhiteColor));
				}
			}
		});

		// Points up-navigation from the view it is attached to at the server list when the adapter
		// has entries, otherwise at the server field; nothing changes while the list or adapter is
		// null.
		mButtonsOnFocusChangeListener = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (lvServersForConnect != null && serversAdapter != null) {
					if (serversAdapter.getCount() > 0) {
						v.setNextFocusUpId(lvServersForConnect.getId());
					} else {
						v.setNextFocusUpId(com.prilavel.videochat.R.id.et_server_ip);
					}
				}
			}
		};
	}

	private void setupCustomServerUI() {

		RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The radio button's left compound padding is used as the left margin so the link, the
		// field and the ads panel line up with the radio button's text.
		int sleft = rbCustomServer.getCompoundPaddingLeft();
		// A -4 dp top margin pulls the link up toward the radio button above it; the field below
		// gets +4 dp instead.
		int stop = -MeasurementsHelper.dpToPx(4);
		int sbottom = 0;
		int sright = 0;
		lp.setMargins(sleft, stop, sbottom, sright);
		mTcsAdsMore.setLayoutParams(lp);
		mTcsAdsMore.setOnClickListener(mTcsAdsMoreClickListener);

		RelativeLayout.LayoutParams extraoptions = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		stop = MeasurementsHelper.dpToPx(4);
		extraoptions.setMargins(sleft, stop, sbottom, sright);
		etServerIp.setLayoutParams(extraoptions);

		RadioGroup.LayoutParams modeOptions = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		sleft = rbCustomServer.getCompoundPaddingLeft();
		stop = 0;
		sbottom = 0;
		sright = 0;
		modeOptions.setMargins(sleft, stop, sbottom, sright);
		mTcsAds.setLayoutParams(modeOptions);
	}

	private void initServersList() {

		serversList = pm.getServersArray();

		// With no dialog yet, no adapter is attached and the list counts as empty; a later
		// SERVER_UPDATE event rebuilds it through this method.
		if (getDialog() != null) {
			serversAdapter = new ArrayAdapter<String>(getDialog().getContext(), R.layout.server_list_item, serversList);
			if (serversList.size() > 0) {
				isServersListEmpty = false;
			} else {
				isServersListEmpty = true;
			}
			lvServersForConnect.setAdapter(serversAdapter);
		}
		else {
			if (App.getConfig().isDebug)
				Log.i(TAG, "Context is null");
			isServersListEmpty = true;
		}
	}

	private void showSavedServer() {

		String domain = pm.getCustomServer();
		String lastServerIp = pm.getLastPerformConnectionServer();

		// The field always shows the stored custom server, even when the default server is
		// selected.
		etServerIp.setText(domain);

		IConnectionChangesHandler loginHandler = App.getManagers().getAppLogic().getConnectionChangesHandler();

		// Custom mode is restored only when a previous connection server is recorded and the
		// connection handler reports a custom server type.
		if (!lastServerIp.equals("") && loginHandler.getServerType().equals(ServerType.CUSTOM_SERVER)) {

			rbCustomServer.setChecked(true);

			// Posted on the app handler so the field is enabled and the keyboard shown
			// FIRST_SHOW_KB_DELAY ms later rather than during setup.
			App.getHandler().postDelayed(new Runnable() {
				public void run() {
					onSelectCustomServer(rbCustomServer);
				}
			}, FIRST_SHOW_KB_DELAY);

		}
	}

	public void onSelectOnlineServer(View v) {
		// The overlay covers the disabled field so a tap on it switches back to custom mode; the
		// stored server IP is cleared at once, not on Connect.
		transparentView.setVisibility(View.VISIBLE);
		etServerIp.setEnabled(false);
		hideKb();
		pm.putServerIp("");
	}

	public void onSelectCustomServer(View v) {
		transparentView.setVisibility(View.GONE);
		etServerIp.setEnabled(true);

		// The length is read before requesting focus so the cursor can be moved to the end of any
		// existing text.
		int len = etServerIp.getText().length();
		etServerIp.requestFocus();

		if (len != 0) {
			etServerIp.setSelection(len);
		}

		openKb();
	}

	private void saveServer(String server) {
		// Stores the address as the server to use; dismiss then triggers the reconnect.
		pm.putServerIp(server);
		dismiss();
	}

	private void deleteServerDialog(final String server) {

		// No confirmation is shown while the activity is finishing.
		if (getActivity().isFinishing() == false) {

			AlertGenerator.AllertAction action = new AlertGenerator.AllertAction() {

				@Override
				public void execute() {

					deleteServer(server);
				}
			};

			new AlertGenerator().alert(getActivity(), server + "\n" + getResources().getString(R.string.msg_delete_this_server), action, null);
		}
	}

	/**
	 * Removes the server from preferences and the on-screen list only if it is listed, clears the
	 * field if it holds the same text, and clears the stored server IP if that was the deleted
	 * one.
	 */
	private void deleteServer(String server) {

		if (serversList.contains(server)) {
			pm.deleteFromServersArray(server);

			serversList.remove(server);
			serversAdapter.notifyDataSetInvalidated();
		}

		if (server.equals(etServerIp.getText().toString())) {
			etServerIp.setText("");
		}

		if (pm.getServerIp().equals(server)) {
			pm.putServerIp("");
		}
	}

	private void connectToServerDialog(final String server) {

		// Null or empty input returns silently, so Connect with an empty custom field leaves the
		// dialog open.
		if (server == null || server.length() <= 0) {
			return;
		}

		// When SafeIdn.toASCII yields an empty string the value is rejected with a toast and the
		// dialog stays open.
		if (SafeIdn.toASCII(server).length() == 0) {
			Toast.makeText(getActivity(), R.string.msg_invalid_server_value, Toast.LENGTH_SHORT).show();
		} else {
			saveServer(server);
		}
	}

	private void afterServerEnter() {
		hideKb();

		String server = etServerIp.getText().toString();

		// The address must have exactly one colon, followed by a number from 0 to 65535. A value
		// that fails to parse stays at -1 and is rejected, so "host:" and "a:b:c" both fail.
		if (server.contains(":")) {
			String arr[] = server.split(":");

			if (arr.length == 2) {
				int port = -1;
				try {
					port = Integer.parseInt(arr[1]);
				} catch (Exception e) {
				}

				if (port >= 0 && port <= 65535) {
					connectToServerDialog(server);
				} else {
					Toast.makeText(getActivity(), R.string.msg_invalid_server_port_value, Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getActivity(), R.string.msg_invalid_server_port_value, Toast.LENGTH_SHORT).show();
			}
		} else {
			// An address with no colon skips the port check entirely.
			connectToServerDialog(server);
		}

	}
}
