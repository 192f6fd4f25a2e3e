/*
 * Handles a link opened in the app without showing a screen of its own: onCreate passes the intent
 * on and finishes at once. The URI's scheme-specific part is parsed by WebActions with
 * fromConferendo off. The result starts a call, opens a chat, joins a conference or opens call
 * history. Other parsed actions show a toast saying the action can't be performed.
 */
package com.prilavel.gui.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import com.prilavel.app.App;
import com.prilavel.data.enums.WebActions;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.ContactTab;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.intent.CustomIntent;
import com.vc.intent.Data;
import com.vc.model.ActivitySwitcher;
import com.vc.utils.txt.AppName;
import com.prilavel.videochat.R;

public class ShemeHelper extends Activity {
	private static final String TAG = ShemeHelper.class.getSimpleName();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		Intent intent = getIntent();
		handleIntent(intent);
		finish();
	}
	
	private void handleIntent(Intent intent) {
		boolean isDebug = App.getConfig().isDebug;
		if (isDebug) {
			Log.e(TAG, "intent = " + intent + "\n" +
					"info = " + Data.dumpData(intent));
		}
		// A missing intent, data or scheme-specific part ends handling silently, with no toast.
		if (intent == null)
			return;
		Uri data = intent.getData();
		if (data == null)
			return;
		String schemeSpecificPart = data.getSchemeSpecificPart();
		if (schemeSpecificPart == null)
			return;
		
		// With false, address-book and ban commands come back as UNKNOWN, so both paths below end
		// in the same toast.
		Pair<WebActions, String> webAction = WebActions.getConferendoWebActionCommand(schemeSpecificPart, false);
		final WebActions action = webAction.first;
		final String id = webAction.second;
		
		Log.e(TAG, "action = " + action + " id = " + id);
		
		switch (action) {
			case CALL:
				ContactActions.makeCall(this, id);
				break;
			case CHAT:
				startChat(id);
				break;
			case CONFERENCE:
				// The id here carries the \c\ prefix that WebActions adds for conferences.
				App.getManagers().getAppLogic().getConferenceManager().joinByConferenceId(this, id);
				break;
			case HISTORY:
				// The parsed id is not used; the contact tabs open on the call-history tab.
				openCallHistory();
				break;
			case ADD_TO_AB:
			case BAN:
			case BAN_ABUSE:
			case REMOVE_FROM_AB:
			case UNBAN:
				showInvalidActionAlert();
				break;
			case UNKNOWN:
				showInvalidActionAlert();
			default:
		}
	}
	
	private void showInvalidActionAlert() {
		AlertGenerator.showToast(AppName.format(R.string.app_name_this_action_can_not_be_performed));
	}

	private void openCallHistory() {
		Intent intent = new Intent(App.getAppContext(), App.getActivity(ActivitySwitcher.ActivityType.CONTACT_TABS));
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setAction(CustomIntent.ACTION_OPEN_CONTACT_TAB);
		intent.putExtra(getString(com.prilavel.videochat.R.string.extra_activity_for_open_state), ContactTab.CALL_HISTORY.toInt());
		startActivity(intent);
	}
	
	
	private void startChat(String contactId) {
		final String myId = MyProfile.getMyId();
		// The chat is opened in the chat database for this user and contact before the chat
		// activity is shown; REORDER_TO_FRONT brings an existing instance forward instead of
		// stacking another.
		App.getManagers().getData().getChatDbManager().openChat(myId, contactId);
		
		Intent intent = new Intent(this,  App.getActivity(ActivitySwitcher.ActivityType.CHAT));
		intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

}
