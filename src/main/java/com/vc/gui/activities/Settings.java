/*
 * Never shows anything itself: on creation it starts SettingsHoneycomb and at once finishes, so
 * the user lands on that screen.
 */
package com.vc.gui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.vc.utils.log.TraceHelper;

public class Settings extends TCBaseActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TraceHelper.traceActivityLifeCycle();
		super.onCreate(savedInstanceState);

		final Intent intent = new Intent(getBaseContext(), SettingsHoneycomb.class);
		// The reorder flag brings an already running SettingsHoneycomb to the top instead of
		// stacking a second copy.
		intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		startActivity(intent);
		finish();
	}
}
