package com.vc.gui.activities;

public class LoginActivity extends TCBaseActivity {

	public static final String LOGIN = "login";
}
