/*
 * Shows the TV search screen in landscape, with all of its content coming from the layout.
 */
package com.prilavel.tv.gui.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

public class SearchActivity extends TvBaseActivity {

    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(com.prilavel.videochat.R.layout.tv_activity_search);
    }
}
