/*
 * Replaces the base crash-report toolbar with this app's toolbar view, gives it elevation where
 * supported, and installs it as the action bar.
 */
package com.prilavel.gui.activities;

import android.os.Build;
import androidx.appcompat.widget.Toolbar;

import com.prilavel.videochat.R;

public class CrashReport extends com.vc.gui.activities.CrashReport {
    @Override
    protected void initToolbar() {
        mToolbar = (Toolbar)findViewById(R.id.toolbar_crashreport);
        // View elevation exists only from API 21, so older devices keep a flat toolbar.
        if (Build.VERSION.SDK_INT >= 21) {
            mToolbar.setElevation(getResources().getDimension(com.prilavel.videochat.R.dimen.toolBar_elevation));
        }

        setSupportActionBar(mToolbar);
    }
}
