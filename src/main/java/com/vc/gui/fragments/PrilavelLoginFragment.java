/*
 * Holds the shared login screen logic; subclasses supply the views and decide which field is the
 * password field. Login starts from the button listener or the keyboard Done action, and both pass
 * through the same click blocker into loginByEnteredData. That method checks connectivity and the
 * input, and then either calls the native login or shows an error. Password errors hide the login
 * button and restore it after a delay through a posted runnable. Registration and password
 * recovery open other activities, using URLs from saved server properties.
 */
package com.vc.gui.fragments;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.prilavel.app.App;
import com.vc.data.enums.FutureLoginType;
import com.vc.gui.activities.WebActivity;
import com.vc.gui.dialogs.ProgressDialogFragment;
import com.vc.intent.CustomIntent;
import com.vc.interfaces.observer.OnFragmentStartListener;
import com.vc.jnilib.callbacks.LoginCallback;
import com.vc.model.ActivitySwitcher;
import com.vc.model.ButtonsBlocker;
import com.vc.model.ClientRights;
import com.vc.model.PropertiesChecker;
import com.vc.utils.network.UrlBuilder;
import com.vc.utils.network.UrlPair;
import com.vc.utils.txt.AppName;
import com.prilavel.videochat.R;

import java.util.List;

/**
 * Contains the basic logic for login.
 */
public abstract class PrilavelLoginFragment extends Fragment {
	private static final boolean PRINT_LOG = false;

	private static final String TAG ="NewLogin";

	protected static final String mBundleKey ="isShowRegister";

	/**
	 * Fields like etLogin and etPass are never assigned in this class, but these listeners and the
	 * handlers below use them, so a subclass must set them before any of these run.
	 */
	protected OnClickListener onRegistrateClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			register();
		}
	};
	protected OnClickListener onRecoveryPassClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			String id = etLogin.getText().toString();
			recoveryPassword(id);
		}
	};

	protected Runnable mHideLoginError = new Runnable(){
		public void run() {
			etLogin.setError(null);
		}
	};

	protected EditText etLogin;
	protected InputMethodManager mInputManager;
	protected EditText etPass;

	protected TextView tvRegistrate;
	protected TextView tvRecoveryPass;
	protected LinearLayout llLoginBtn;

	/**
	 * One blocker shared by the click and editor listeners, so both ways of starting a login go
	 * through the same availability check and block.
	 */
	private ButtonsBlocker buttonBlocker = new ButtonsBlocker(ButtonsBlocker.BlockType.CLICK_DISABLE, 500);

	/**
	 * Undoes loginFiledActions by clearing the password error and showing the login button again.
	 */
	private Runnable mHideErrorRunnable = new Runnable() {
		@Override
		public void run() {
			etPass.setError(null);
			llLoginBtn.setVisibility(View.VISIBLE);
		}
	};

	private OnFragmentStartListener mOnFragmentStartListener;

	@Override
	public void onStart(){
		super.onStart();
		log("TCLF onStart");
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		if(mOnFragmentStartListener != null){
			mOnFragmentStartListener.onFragmentStart();
		}
	};

	@Override
	public void onPause(){
		mInputManager.hideSoftInputFromWindow(etLogin.getWindowToken(), 0);
		super.onPause();
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Replaces any existing fragment arguments with a bundle that holds only this flag under
	 * mBundleKey.
	 */
	public void setShowRegistrationAbility(boolean showRegistrate){
		Bundle arg = new Bundle();
		arg.putBoolean(mBundleKey, showRegistrate);
		setArguments(arg);
	}

	public void setOnFragmentStartListener(OnFragmentStartListener listener){
		mOnFragmentStartListener = listener;
	}

	protected OnEditorActionListener onEditorActionListener = new OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// isEditTextPassword always returns false in this class, so Done starts a login only
			// when a subclass overrides it to recognise its password field.
			boolean intercepted = actionId == EditorInfo.IME_ACTION_DONE && isEditTextPassword(v);
			// block login button
			if (intercepted && buttonBlocker.isElementsAvailible()) {
				buttonBlocker.blockButtons();
				loginByEnteredData();
			}
			// Returns false so the action is never reported as consumed, and the editor's default
			// Done handling still runs.
			return false;
		}
	};

	protected boolean isEditTextPassword(View v){
		return false;
	}

	protected OnClickListener onLoginClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (buttonBlocker.isElementsAvailible()) {
				buttonBlocker.blockButtons();
				loginByEnteredData();
			}
		}
	};

	/**
	 * Returns without doing anything when no recovery URL is saved.
	 */
	private void recoveryPassword(String id) {
		String urlRecoveryPassword = PropertiesChecker.getUrlRecoveryPassword();
		if (urlRecoveryPassword == null || urlRecoveryPassword.length() <= 0) {
			return;
		}
		List<UrlPair> par = UrlBuilder.getUrlQueryList(urlRecoveryPassword);
		// Removes only the first email_or_login pair. Breaking right after the remove stops the
		// for-each iterator from advancing over the changed list.
		for (UrlPair curPar : par) {
			if (curPar.getName().equals("email_or_login")) {
				par.remove(curPar);
				break;
			}
		}
		// For example, if the URL has pairs a=1 and email_or_login=x and the user typed bob, the
		// list becomes a=1, email_or_login=bob before the URL is rebuilt.
		par.add(UrlPair.createUrlPair("email_or_login", id));
		urlRecoveryPassword = UrlBuilder.getParametrizedUrl(urlRecoveryPassword, par, false);
		Intent intent = new Intent(getActivity(), WebActivity.class);
		intent.putExtra(CustomIntent.EXTRA_WINDOW_NAME, getResources().getString(R.string.recover_password));
		intent.putExtra(CustomIntent.EXTRA_URL, urlRecoveryPassword);
		startActivity(intent);
	}

	private void register() {
		if (!PropertiesChecker.isSavedUrlRegister()) {
			Toast.makeText(
					getActivity(),
					R.string.msg_no_server_property_register,
					Toast.LENGTH_LONG).show();
		} else {
			Intent intent = new Intent(getActivity(),
					App.getActivity(ActivitySwitcher.ActivityType.REGISTER));
			startActivity(intent);
		}
	}

	private void loginByEnteredData() {
		// The future login type is set before the connectivity check, so it changes even when the
		// login attempt is refused.
		App.getManagers().getAppLogic().getConnectionChangesHandler().setFutureLoginType(FutureLoginType.OTHER);
		// before login check network availability
		if (App.getManagers().getAppLogic().getCheckNetworkHelper().isInInet()
				&& App.getManagers().getAppLogic().getJniManager().GetFSMState() == 2) {
			// Only the id is trimmed. The password is used exactly as typed.
			String id = etLogin.getText().toString();
			id = id.trim();
			String passwd = etPass.getText().toString();
			dismissLoginErrors();

			// Branch order matters. An id of only spaces trims to empty and gets the toast. An id
			// over 255 characters falls through to loginErrorAction whatever the password. A valid
			// id with an empty password shows the error on the password field.
			if (id.length() > 0 && passwd.length() > 0 && loginValidation(id)) {
				loginUser(id, passwd);
			} else if (id.length() == 0) {
				Toast.makeText(
						getActivity(),
						AppName.format(R.string.msg_no_videochat_id_entered),
						Toast.LENGTH_LONG).show();
			} else if (passwd.length() == 0 && loginValidation(id)) {
				loginFiledActions(AppName
						.format(R.string.invalid_videochat_id_or_password));
			} else {
				loginErrorAction();
			}
		} else {
			Toast.makeText(getActivity(), R.string.msg_try_again_later_after_establishing_a_connection, Toast.LENGTH_LONG).show();
		}
	}

	private void dismissLoginErrors() {

		etPass.setError(null);
	}

	private void loginUser(String user, String password) {
		// Rights are read from the static default, not from any per-user value.
		ClientRights rights = ClientRights.DEFAULT_RIGHTS;
		if (rights.validClientType && rights.login) {
			// The wait dialog is shown before the native login call.
			ProgressDialogFragment.showDialogFragment(getActivity(), getString(R.string.alogin_dialog_wait_msg));
			App.getManagers().getAppLogic().getJniManager().LoginUser(user, password, false, true);
		} else {
			Log.w(TAG, "login denied. " + rights);
			Toast.makeText(getActivity(), R.string.access_denied, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Called when login failed; shows the error on the password field
	 */
	public void loginFiledActions(CharSequence text) {
		log(text.toString());
		etPass.setText("");
		etPass.requestFocus();
		etPass.setError(text);
		llLoginBtn.setVisibility(View.INVISIBLE);

		// Removing the pending runnable before posting again restarts the 3000 ms timer on each
		// failure. Without this, an earlier timer could clear a newer error too soon.
		etPass.removeCallbacks(mHideErrorRunnable);
		etPass.postDelayed(mHideErrorRunnable, 3000);
		log("TCFL LoginFailed");
	}


	protected void loginErrorAction() {
		etLogin.setError(getResources().getString(
				R.string.msg_invalid_characters_in_id));
		// Focus changes are posted so they run after the current event handling on each view.
		etPass.post(new Runnable() {
			@Override
			public void run() {
				etPass.clearFocus();
			}
		});
		etLogin.post(new Runnable() {
			@Override
			public void run() {
				etLogin.requestFocus();
			}
		});
		etLogin.setText("");
		// After 3000 ms, mHideLoginError clears the error set above.
		etLogin.postDelayed(mHideLoginError, 3000);
	}

	protected void isShowRecoveryPassword() {
		if (PropertiesChecker.isSavedUrlRecoveryPassword()) {
			tvRecoveryPass.setVisibility(View.VISIBLE);
		} else {
			tvRecoveryPass.setVisibility(View.GONE);
		}
	}

	protected void isShowRegistrate(boolean isShow) {
		if (PropertiesChecker.isSavedUrlRegister()&&isShow) {
			tvRegistrate.setVisibility(View.VISIBLE);
		} else {
			tvRegistrate.setVisibility(View.GONE);
		}
	}

	/**
	 * Accepts ids of 1 to 255 characters. For example, an id of 256 characters fails.
	 */
	protected boolean loginValidation(String login) {
		return login.length() > 0 && login.length() <= 255;
	}

	protected void log(String msg) {
		// PRINT_LOG is a false constant, so nothing is logged.
		if (PRINT_LOG){
			Log.d(TAG, msg);
		}
	}
}
