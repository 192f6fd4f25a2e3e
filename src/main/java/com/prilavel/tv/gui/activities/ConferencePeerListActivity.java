/*
 * Landscape TV activity that sets the peer-list layout and adds a new TvConferencePeersFragment
 * into its container view.
 */
package com.prilavel.tv.gui.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.prilavel.tv.gui.fragments.TvConferencePeersFragment;
import com.prilavel.videochat.R;

public class ConferencePeerListActivity extends TvBaseActivity {
	@Override
	protected void onCreateImpl(Bundle savedInstanceState) {

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.tv_conference_peerlist_activity);

		final TvConferencePeersFragment conferenceFragment = new TvConferencePeersFragment();

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// R.id.container comes from the layout set above, so setContentView has to run before this
		// transaction.
		transaction.add(R.id.container, conferenceFragment);
		transaction.commit();
	}
}
