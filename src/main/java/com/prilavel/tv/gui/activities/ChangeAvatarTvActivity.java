/*
 * Shows the change_avatar_tv_activity layout, adding nothing else beyond TvBaseActivity.
 */
package com.prilavel.tv.gui.activities;

import android.os.Bundle;

import com.prilavel.videochat.R;

public class ChangeAvatarTvActivity extends TvBaseActivity {
	
	@Override
	protected void onCreateImpl(Bundle savedInstanceState) {

		setContentView(R.layout.change_avatar_tv_activity);
		
	}
}
