/*
 * Hosts a two-step email login in which two fragments take turns in one container. The login kept
 * through saveLogin is later sent by login(pass), which first checks connectivity, may prefix the
 * password, and then calls loginUser. showFragment picks the step from the "login" intent extra
 * and the saved login. It runs on create and again whenever a connectivity event reports the
 * device online. showFragment and removeFragment also toggle a no-network text and progress bar,
 * and the current fragment's buttons, but only when both views are set.
 */
package com.prilavel.gui.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prilavel.gui.fragments.NewEmailLoginFragment;
import com.prilavel.gui.fragments.NewSecondEmailLoginFragment;
import com.prilavel.videochat.R;
import com.prilavel.app.App;
import com.vc.data.enums.FutureLoginType;
import com.vc.events.EventCheckInet;
import com.vc.interfaces.HideShowButtonsInterface;
import com.vc.model.ActivitySwitcher;
import com.vc.model.PropertiesChecker;
import com.vc.utils.ConfigurationHelper;

public class EmailLoginActivity extends Login {
	/**
	 * Starts empty and is cleared to null on back from the second step; login(pass) and
	 * showFragment read it.
	 */
	private String   login;
	/**
	 * Both views are public and not assigned in this class; the network banner logic runs only
	 * when both are non-null.
	 */
	public  TextView  networkStatusTextView;
	public  ProgressBar noNetworkBar;
	
	public EmailLoginActivity(){
		login = "";
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Both layouts must contain container_login_type, since every fragment transaction here
		// targets it.
		if (ConfigurationHelper.isAndroidTvMode(this)) {
			setContentView(R.layout.tv_email_login_activity);
		} else {
			setContentView(R.layout.activity_email_login);
		}

		showFragment();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	@Override
	public void setupUi() {
		if (!ConfigurationHelper.isAndroidTvMode(this)) {
			if (Build.VERSION.SDK_INT >= 21) {
				Window window = getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(getResources().getColor(R.color.new_status_bar_color));
			}

			// Only screens without the sw640dp flag are locked to portrait.
			if (!getResources().getBoolean(R.bool.sw640dp)) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
	}
	
	public void showSecondLoginFragment()  {
	    FragmentTransaction ft  = getSupportFragmentManager().beginTransaction();
	    NewSecondEmailLoginFragment fragment = new NewSecondEmailLoginFragment();
		ft.replace(R.id.container_login_type, fragment);
		// When the login arrives as an intent extra, the second step is the entry point and is
		// kept off the back stack, so back leaves it instead of returning to the first step.
		if(getIntent().getStringExtra("login") == null || getIntent().getStringExtra("login").equals("")) {
			ft.addToBackStack(null);
		}
		// State-loss commit lets the switch happen even after state was saved, as when triggered
		// from a network event.
		ft.commitAllowingStateLoss();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	protected void showSocialRegistrationFragment(boolean isAuth)	{
			// intentionally empty
	}

	protected void showPrilavelLoginFragment()	{
			// intentionally empty
	}
	
	public void saveLogin(String l){
		login = l;
	}	

	public void login(String pass) {
		// Set before the connectivity check, so it changes even when the attempt is refused.
		App.getManagers().getAppLogic().getConnectionChangesHandler().setFutureLoginType(FutureLoginType.OTHER);
		if (!App.getManagers().getAppLogic().getCheckNetworkHelper().isInInet()
				|| !App.getManagers().getAppLogic().getConnectionChangesHandler().isConnectedInOnlineMode()) {
			Toast.makeText(EmailLoginActivity.this, R.string.msg_try_again_later_after_establishing_a_connection, Toast.LENGTH_LONG).show();
			return;
		}

		String email = pass;

		boolean hasEmailProp = PropertiesChecker.isHasEmailProperty();

		// Example: with the email property on and a login that isEmailValid accepts outside the
		// excluded domains, password "secret" is sent as "$6secret", while "$5abc" is sent
		// unchanged.
		if (hasEmailProp){
			boolean bEmailLogin =  NewEmailLoginFragment.isEmailValid(login);
			if(bEmailLogin && !login.contains("@vendor.example") && !login.contains(".vendor.example")) {
				if (pass.startsWith("$5")==false) {
					email = "$6"+pass;
				}
			}
		}
		loginUser(login,email);
	}

	public boolean onOptionsItemSelected(MenuItem item) { 
		int id = item.getItemId();
		if (id == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	public void onBackPressed() {
		FragmentManager fm = getSupportFragmentManager();
	    Fragment fragment = fm.findFragmentById(R.id.container_login_type);

		// Back from the first step opens the LOGIN activity; back from the second clears the saved
		// login so showFragment falls back to the first step.
		if (fragment instanceof NewEmailLoginFragment) {
			Intent intent = new Intent(EmailLoginActivity.this, com.prilavel.app.App.getActivity(ActivitySwitcher.ActivityType.LOGIN));
			startActivity(intent);
		} else if (fragment instanceof NewSecondEmailLoginFragment) {
			saveLogin(null);
		}
		super.onBackPressed();
		  
		// Runs after the back step; hides the keyboard if a view still has focus.
		View view = this.getCurrentFocus();
		if (view != null) {  
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		
		pm.putIsEmailLogin("");
	}
	
	public String getLogin() {
		return login;
	}
	
	protected void attachKeyboardListeners() {
		// overrided to remove this base class behavior 
	}
	
	protected void showFragment()
	{
		FragmentManager fm = getSupportFragmentManager();
	    Fragment fragment = fm.findFragmentById(R.id.container_login_type);
		
		// The current fragment must implement HideShowButtonsInterface, since its buttons are
		// shown again once the banner is hidden.
		if(networkStatusTextView != null && noNetworkBar != null) {
			networkStatusTextView.setVisibility(View.GONE);
			noNetworkBar.setVisibility(View.GONE);
			((HideShowButtonsInterface)fragment).showButtons();
		}
		
		// A non-empty extra or saved login leads to the second step; the extra takes priority and
		// overwrites the saved login.
		if ((getIntent().getStringExtra("login") != null && !getIntent().getStringExtra("login").equals("")) || (getLogin() != null && !getLogin().isEmpty())) {
			   if(getIntent().getStringExtra("login") != null && !getIntent().getStringExtra("login").equals("")) {
				   saveLogin(getIntent().getStringExtra("login"));
				   // Skips the transaction when the second step is already shown, so repeated
				   // network events don't stack copies.
				   if(!(fragment instanceof NewSecondEmailLoginFragment)) {
					   showSecondLoginFragment();
				   }
			   } else if((getLogin() == null || getLogin().isEmpty()) && !(fragment instanceof NewEmailLoginFragment)) {
				   removeFragment();
				   FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				   NewEmailLoginFragment fragment1 = new NewEmailLoginFragment();
				   ft.replace(R.id.container_login_type, fragment1);
				   ft.commitAllowingStateLoss();
			   }  
		} else if(!(fragment instanceof NewEmailLoginFragment)) {
			removeFragment();
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			NewEmailLoginFragment fragment1 = new NewEmailLoginFragment();
			ft.replace(R.id.container_login_type, fragment1);
			ft.commitAllowingStateLoss();
		}
	}
	
	/**
	 * Removes no fragment: outside TV mode, with both banner views set and no internet, it shows
	 * the banner and hides the current fragment's buttons.
	 */
	protected void removeFragment() {
		if (!ConfigurationHelper.isAndroidTvMode(this) && networkStatusTextView != null && noNetworkBar != null && !App.getManagers().getAppLogic().getCheckNetworkHelper().isInInet() )	{
			FragmentManager fm = getSupportFragmentManager();
			Fragment fragment = fm.findFragmentById(R.id.container_login_type);
			networkStatusTextView.setVisibility(View.VISIBLE);
			noNetworkBar.setVisibility(View.VISIBLE);
			((HideShowButtonsInterface)fragment).hideButtons();
		}
	}
	
	@Override
	public void onEventMainThread(EventCheckInet ev) {
		super.onEventMainThread(ev);
		
		// Only an online report reruns showFragment, which clears the banner and restores the
		// right step.
		if (App.getManagers().getAppLogic().getCheckNetworkHelper().isInInet()) {
			showFragment();
		}
	}
}
