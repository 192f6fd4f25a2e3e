/*
 * Lets the user pick between the default online server and a custom address, which is typed in or
 * chosen from a stored list. A typed address is checked for an optional port, and every choice
 * goes through a confirmation dialog. Confirming stores the address in PreferencesManager and
 * closes the screen, and finish() then tells the connection handler to update. While the screen is
 * resumed, a broadcast receiver reloads the list on server updates and hands over to an urgent
 * activity when the form order changes. setupUi must run after setContentView, and the keyboard
 * helpers need the imm it sets.
 */
package com.prilavel.gui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.prilavel.videochat.R;
import com.vc.app.App;
import com.vc.data.enums.ConnectionEvents;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.views.SafeTouchListView;
import com.vc.intent.CustomIntent;
import com.vc.model.ActivitySwitcher;
import com.vc.utils.log.TraceHelper;
import com.vc.utils.network.SafeIdn;
import com.vc.utils.txt.AppName;

import java.util.ArrayList;

public class SelectServer extends com.vc.gui.activities.SelectServer {

	private static final String TAG = SelectServer.class.getSimpleName();
	private InputMethodManager imm;

	/**Работа с адресом сервера */
	private EditText etServerIp;
	protected PreferencesManager pm;
	/**
	 * Backs serversAdapter directly; initServersList replaces both, and the click handlers index
	 * into whichever list is current.
	 */
	private ArrayList<String> serversList;
	private ArrayAdapter<String> serversAdapter;
	private SafeTouchListView lvServersForConnect;
	private RadioButton rbCustomServer;
	/**
	 * Milliseconds showSavedServer waits before focusing the field and opening the keyboard.
	 */
	private static final int FIRST_SHOW_KB_DELAY = 300;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		TraceHelper.printTraceMethodName(App.getConfig().isShowActivityLifeCycle);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_server);
		pm = new PreferencesManager();
		setupUi();
	}
	
	@Override
	protected void onResume() 
	{
		TraceHelper.printTraceMethodName(App.getConfig().isShowActivityLifeCycle);
		// Registered here and dropped in onPause, so broadcasts are handled just between resume
		// and pause.
		listenCallbacks();
		super.onResume();
		App.onActivityResumed();
		// Rebuilds the field text and the custom radio state from preferences on every resume.
		showSavedServer();
	}	
	
	@Override
	protected void onPause() 
	{
		TraceHelper.printTraceMethodName(App.getConfig().isShowActivityLifeCycle);
		notListenCallbacks();
		hideKb();
		super.onPause();
		// Runs after super.onPause, once this screen has stopped listening for broadcasts.
		App.getManagers().getAppLogic().getCheckNetworkHelper().performNetworkUsagePolicy();
	}


	private void openKb() {
		imm.showSoftInput(etServerIp, InputMethodManager.SHOW_FORCED);
	}

	private void hideKb(IBinder winToken) {
		imm.hideSoftInputFromWindow(winToken, 0);
	}

	private void hideKb() {
		hideKb(etServerIp.getWindowToken());
	}
	
	public void onApplyServerChangesClick(View v) {
			// With the default server selected, nothing is saved here, but finish() still asks the
			// connection handler to update.
			if (rbCustomServer.isChecked()) {
				afterServerEnter();
			} else {
				finish();
			}
	}
	
	@Override
	public void finish() {
		TraceHelper.printTraceMethodName(App.getConfig().isShowActivityLifeCycle);
		// Every close path passes here, including saving a server, so the connection is updated
		// and the select-server form state is cleared each time.
		App.getManagers().getAppLogic().getConnectionChangesHandler().updateServerConnection();
		App.getManagers().getAppLogic().getLoginFormsStateHelper().setSelectServer(false);
		super.finish();
	}
	
	//================================ Утилиты касающиеся ввода адреса сервера ==================================//
	private InputFilter serverInputFilter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			// Rejects the whole inserted chunk if any character is a space. Returning "" inserts
			// nothing, so pasting "a b" adds no text, while null keeps the input as typed. Only
			// the plain space matches, not tabs or other whitespace.
			for (int i = start; i < end; i++) {
				if(String.valueOf(source.charAt(i)).matches(" ")) {
			        return "";
			    }
			}
			return null;
		}
	};
	
	private void setupUi() {
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		etServerIp = (EditText) findViewById(R.id.et_server_ip);
		etServerIp.setFilters(new InputFilter[] { serverInputFilter });
		etServerIp.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		etServerIp.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent e) {
				boolean result = false;
				// Only key-down of Enter or the D-pad center submits the address and is consumed;
				// every other event returns false and is handled normally.
				switch (e.getAction()) {
				case KeyEvent.ACTION_DOWN:
					switch (keyCode) {
					case KeyEvent.KEYCODE_ENTER:
					case KeyEvent.KEYCODE_DPAD_CENTER:
						afterServerEnter();
						result = true;
						break;
					default:
						break;
					}
					break;
				case KeyEvent.ACTION_UP:
					break;
				case KeyEvent.ACTION_MULTIPLE:
					break;
				default:
					break;
				}
				return result;
			}
		});
		rbCustomServer = (RadioButton) findViewById(R.id.rb_select_server_use_custom_server);
		RadioButton rbDefaultServer = (RadioButton) findViewById(R.id.rb_select_server_use_default_server);
		rbDefaultServer.setText(AppName.format(com.prilavel.videochat.R.string.alogin_use_online_server));
		lvServersForConnect = (SafeTouchListView) findViewById(R.id.lv_servers_for_connect);
		// Must run after lvServersForConnect is found, since it sets that view's adapter.
		initServersList();
		lvServersForConnect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				hideKb();
				connectToServerDialog(serversList.get(position));
			}
		});
		lvServersForConnect.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				hideKb();
				deleteServerDialog(serversList.get(position));
				return true;
			}
		});
	}
	
	private void initServersList() {
		serversList = pm.getServersArray();
		// Also called on server updates; each call reads the stored array anew and swaps in a new
		// adapter.
		serversAdapter = new ArrayAdapter<String>(this, com.prilavel.videochat.R.layout.server_list_item, serversList);
		lvServersForConnect.setAdapter(serversAdapter);
	}
	
	private void showSavedServer() {
		String tempServer = pm.getCustomServer();
		String lastDomain = pm.getLastPerformConnectionServer();
		etServerIp.setText(tempServer);
		// The custom option is checked only when the last server actually connected to is the
		// saved custom address and is not empty; otherwise the radio buttons are left as they are.
		if (!lastDomain.equals("") && lastDomain.equals(tempServer)) {
			rbCustomServer.setChecked(true);
			// After FIRST_SHOW_KB_DELAY this runs the same steps as tapping the custom option:
			// enable the field, focus it and open the keyboard.
			App.getHandler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					onSelectCustomServer(rbCustomServer);
				}
			}, FIRST_SHOW_KB_DELAY);
		}
	}

	public void onSelectOnlineServer(View v) {
		etServerIp.setEnabled(false);
		hideKb();
		// Stores an empty server address for the default option.
		pm.putServerIp("");
	}

	public void onSelectCustomServer(View v) {
		etServerIp.setEnabled(true);
		int len = etServerIp.getText().length();
		etServerIp.requestFocus();
		// Puts the cursor after existing text; an empty field needs no selection.
		if (len != 0) {
			etServerIp.setSelection(len);
		}
		openKb();
	}
	
	private void saveServer(String s) {
		// finish() then triggers the connection update with this value.
		pm.putServerIp(s);
		finish();
	}
	
	private void deleteServerDialog(final String server) {
		new AlertGenerator().alert(this, server + "\nDelete this server?", new AlertGenerator.AllertAction() {
			@Override
			public void execute() {
				deleteServer(server);
			}
		}, null);
	}
	
	private void deleteServer(String server) {
		// Removes the server from both preferences and the in-memory list backing the adapter,
		// then refreshes the list view.
		if (serversList.contains(server)) {
			pm.deleteFromServersArray(server);
			serversList.remove(server);
			serversAdapter.notifyDataSetInvalidated();
		} 
		// Also clears the field and the stored server when they hold the deleted address, so it is
		// not used afterwards.
		if (server.equals(etServerIp.getText().toString())) {
			etServerIp.setText("");
		}
		if (pm.getServerIp().equals(server)) {
			pm.putServerIp("");
		}
	}
	
	private void connectToServerDialog(final String server) {
		// Empty input is ignored silently, so confirming an empty field does nothing.
		if (server == null || server.length() <= 0) {
			return;
		}
		// A name that SafeIdn.toASCII turns into an empty string is refused with a toast.
		if (SafeIdn.toASCII(server).length() == 0) {
			Toast.makeText(this, com.prilavel.videochat.R.string.msg_invalid_server_value, Toast.LENGTH_SHORT).show();
			return;
		}
		String title = server + "\n" + getString(com.prilavel.videochat.R.string.msg_is_connect_to_this_server);	
		new AlertGenerator().alert(this, title, new AlertGenerator.AllertAction() {
			@Override
			public void execute() {
				saveServer(server);
			}
		}, null);
	}
	
	private void afterServerEnter() {
		hideKb();
		String server = etServerIp.getText().toString();
	    // Only a single colon followed by a port from 1 to 65535 passes, so "host:8080" goes on to
	    // the dialog. "host:0" and "host:abc" show the invalid-port toast; for "host:abc" the
	    // parse fails and port stays -1. "a:b:c" splits into three parts and "host:" leaves one
	    // part, since split drops the empty tail, and both also show the toast. Text without a
	    // colon skips the port check.
	    if (server.contains(":")) {
			String[] array = server.split(":");
			if (array.length == 2) {
				int port = -1;
				try {
					port = Integer.parseInt(array[1]);
				} catch (Exception e) {
				}
				if (port < 1 || port > 65535) {
					Toast.makeText(this, com.prilavel.videochat.R.string.msg_invalid_server_port_value, Toast.LENGTH_SHORT).show();
				} else {
					connectToServerDialog(server);
				}
			} else {
				Toast.makeText(this, com.prilavel.videochat.R.string.msg_invalid_server_port_value, Toast.LENGTH_SHORT).show();
			}
		} else {
			connectToServerDialog(server);
		}
	}
	
	
	//===============================================================================================================//
	//====================================	Работа с получаемыми событиями ===========================================//
	//===============================================================================================================//
	
	private IntentFilter intentFilter;
	private BroadcastReceiver callbacksReceiver;
	{
		// Created in an instance initializer, so it exists before the first onResume registers it.
		callbacksReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				final String action = intent.getAction();
				boolean isDebug = App.getConfig().isDebug;
				if (isDebug)
					Log.e(TAG, "action=" + action);
				
				if (action.equals(CustomIntent.ACTION_UPDATE_FORM_ORDER)) {
					ActivitySwitcher.showUrgentActivity(SelectServer.this);
				} else if (action.equals(CustomIntent.ACTION_APP_SERVER_CONNECTION_STATE_CHANGED)){
					// A missing event extra defaults to SERVER_UPDATE, so it also reloads the
					// list.
					int eventNumber = intent.getIntExtra(CustomIntent.EXTRA_SERVER_EVENT, ConnectionEvents.SERVER_UPDATE.toInt());
					if (ConnectionEvents.SERVER_UPDATE.toInt() == eventNumber) {
						initServersList();
					}
				}
			}
		};
	}
	
	private void listenCallbacks() {
		// The filter is built once and reused on later resumes.
		if (intentFilter == null) {
			intentFilter = new IntentFilter();
			intentFilter.addAction(CustomIntent.ACTION_UPDATE_FORM_ORDER);
			intentFilter.addAction(CustomIntent.ACTION_APP_SERVER_CONNECTION_STATE_CHANGED);
		}
		
		// Only broadcasts from senders holding the permission from
		// CustomIntent.getSendPermission() are delivered.
		registerReceiver(callbacksReceiver, intentFilter, CustomIntent.getSendPermission(), null);
	}
	
	private void notListenCallbacks() {
		try {
			// unregisterReceiver throws IllegalArgumentException when the receiver is not
			// registered; it is swallowed so a pause without a prior register does not crash.
			unregisterReceiver(callbacksReceiver);
		}catch (IllegalArgumentException e) {}
	}

}
