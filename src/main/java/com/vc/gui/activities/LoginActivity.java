package com.vc.gui.activities;

public class LoginActivity extends TCBaseActivity {

	public static final String LOGIN = "login";

	/** The server's answer on the installed version, passed to the version dialogs as its int. */
	public enum CheckVersionResult {
		DEPRECATED, UPDATE_VERSION;

		public int toInt() {
			return ordinal();
		}

		public static CheckVersionResult getType(int value) {
			return values()[value];
		}
	}
}
