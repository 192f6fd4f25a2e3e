/*
 * Shows a semi-transparent landscape notice with fade transitions that closes itself after a delay
 * or when the user presses cancel. Either path notifies the NoCameraMessageVisibilityObserver
 * singleton and then finishes. The shared flag, and the removal of the handler's pending
 * callbacks, keep the delayed close from running after the cancel path or after destruction.
 */
package com.prilavel.tv.gui.activities;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import android.transition.Fade;
import android.view.View;
import android.view.Window;

import com.prilavel.tv.gui.callbacks.NoCameraMessageVisibilityObserver;
import com.prilavel.videochat.R;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class NoCameraActivity extends Activity {

    /**
     * Auto-close delay in milliseconds: 10000 ms is ten seconds.
     */
    private static final int DELAY_TIME = 10000;
    /**
     * Background drawable alpha on the 0–255 scale, so 200 leaves it mostly opaque.
     */
    private static final int ALPHA = 200;
    /**
     * Volatile so the delayed runnable sees a cancel made earlier.
     */
    private volatile boolean isCancelButtonPressed;
    private Handler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Window features must be requested before content is added, so these calls precede
        // setContentView.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        getWindow().setEnterTransition(new Fade());
        getWindow().setExitTransition(new Fade());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tv_no_camera_activity);
        findViewById(R.id.container).getBackground().setAlpha(ALPHA);
        handler = new Handler();
        // Hide the message automatically unless the user has already dismissed it
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!isCancelButtonPressed) {
                    NoCameraMessageVisibilityObserver.getInstance().onNotifyStateChanged();
                    finish();
                }
            }
        }, DELAY_TIME);
    }


    public void onCancelButtonClick(View view) {
        isCancelButtonPressed = true;
        handler.removeCallbacksAndMessages(null);
        NoCameraMessageVisibilityObserver.getInstance().onNotifyStateChanged();
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
