/*
 * Shows the peer menu details layout locked to landscape, using the base class's onCreateImpl hook
 * for setup.
 */
package com.prilavel.tv.gui.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.prilavel.videochat.R;

public class PeerMenuDetailsActivity extends TvBaseActivity {
    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.tv_peer_menu_details_activity);
    }
}
