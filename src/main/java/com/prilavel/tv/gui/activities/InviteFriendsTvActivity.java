/*
 * Shows the invite-friends layout in landscape and turns D-pad up on the invite_by_id view into a
 * back press.
 */
package com.prilavel.tv.gui.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.prilavel.videochat.R;

public class InviteFriendsTvActivity extends TvBaseActivity {

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View v = getCurrentFocus();
        if (v != null) {
            int id = v.getId();
            // Matching only ACTION_DOWN fires back once per press rather than again on key-up; the
            // event still continues to super afterwards.
            if (id == R.id.invite_by_id && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                getOnBackPressedDispatcher().onBackPressed();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_invite_friends);
    }
}
