/*
 * Switches the container_login_type area of the login screen between the main, second and third
 * login fragments and the about screen, building a new fragment instance on each call. The about,
 * second and third screens are added to the back stack under the names "about", "second" and
 * "third", so Back returns to the previous screen; the main screen is not added.
 */
package com.prilavel.gui.logic;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prilavel.gui.fragments.LoginMainFragment;
import com.prilavel.gui.fragments.login.LoginSecondFragment;
import com.prilavel.gui.fragments.login.LoginThirdFragment;
import com.prilavel.gui.main.settings.view.AboutFragment;
import com.prilavel.videochat.R;
import com.vc.model.VCEngine;

public class LoginNavigator {
	private static LoginNavigator loginNavigator;

	/**
	 * Created on the first call and reused afterwards.
	 */
	public static LoginNavigator getInstance() {
		if (loginNavigator == null) {
			loginNavigator = new LoginNavigator();
		}

		return loginNavigator;
	}

	public void showAboutFragment(FragmentManager fm) {
		FragmentTransaction transaction = fm.beginTransaction();
		AboutFragment fragment = new AboutFragment();
		transaction.p(R.id.container_login_type, fragment, null);
		transaction.addToBackStack("about");
		transaction.j();
	}

	public void showMainLoginFragment(FragmentManager fm) {
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		LoginMainFragment loginFragment = new LoginMainFragment();
		// The main and third screens get the same tag, read from a string resource through the
		// application context.
		fragmentTransaction.p(R.id.container_login_type, loginFragment, VCEngine.appInfo().getAppCtx().getString(com.prilavel.media.R.string.tag_social_login_fragment));
		fragmentTransaction.j();
	}

	public void showSecondLoginFragment(FragmentManager fm) {
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		LoginSecondFragment loginSecondFragment = new LoginSecondFragment();
		// Like the about screen, the second screen gets no tag.
		fragmentTransaction.p(R.id.container_login_type, loginSecondFragment, null);
		fragmentTransaction.addToBackStack("second");
		fragmentTransaction.j();

	}

	public void showThirdLoginFragment(FragmentManager fm) {
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		LoginThirdFragment loginThirdFragment = new LoginThirdFragment();
		fragmentTransaction.p(R.id.container_login_type, loginThirdFragment, VCEngine.appInfo().getAppCtx().getString(com.prilavel.media.R.string.tag_social_login_fragment));
		fragmentTransaction.addToBackStack("third");
		fragmentTransaction.j();
	}
}
