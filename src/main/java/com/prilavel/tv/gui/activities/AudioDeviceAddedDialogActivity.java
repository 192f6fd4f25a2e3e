/*
 * Shows a semi-transparent dialog with fade transitions that closes itself after a delay unless
 * the user closes it first. The cancel button and back press both set the cancel flag and clear
 * every pending handler message, so the timed close cannot follow a manual one. The settings
 * button posts an open-settings event and then finishes.
 */
package com.prilavel.tv.gui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.transition.Fade;
import android.view.View;
import android.view.Window;

import androidx.activity.OnBackPressedCallback;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.videochat.R;
import com.vc.events.EventConferenceButtonClick;
import com.vc.gui.logic.OnBackPressedActivityAction;
import com.vc.gui.logic.OnBackPressedForActivity;

import org.greenrobot.eventbus.EventBus;

public class AudioDeviceAddedDialogActivity extends TvBaseActivity implements OnBackPressedActivityAction {
    private Handler handler;

    /**
     * Written by the cancel and back paths and read by callAutoFinish; volatile makes the write
     * visible to other threads.
     */
    private volatile boolean isCancelButtonPressed;
    /**
     * Drawable alpha uses the 0-255 scale, so the container background is drawn at 200/255, about
     * 78% opaque.
     */
    private final static int ALPHA = 200;
    /**
     * In milliseconds, as postDelayed expects, so the dialog closes itself 10 seconds after
     * creation.
     */
    private final static int DELAY_TIME = 10000;

    @Override
    public void onBackPressedAction(OnBackPressedCallback backPressedCallback) {
        isCancelButtonPressed = true;
        handler.removeCallbacksAndMessages(null);
        OnBackPressedForActivity.defaultOnBackPressed(backPressedCallback, this);
    }

    public void onCancelButtonClick(View view) {
        isCancelButtonPressed = true;
        handler.removeCallbacksAndMessages(null);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content-transitions feature must be requested before setContentView installs the
        // window content, so window setup runs first.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        getWindow().setEnterTransition(new Fade());
        getWindow().setExitTransition(new Fade());
        super.onCreate(savedInstanceState);
        OnBackPressedForActivity.setOnBackPressed(this);
        setContentView(R.layout.audio_device_added_dialog_activity);
        ConstraintLayout containerBackground = (ConstraintLayout) findViewById(R.id.container);
        containerBackground.getBackground().setAlpha(ALPHA);
        handler = new Handler(Looper.getMainLooper());
        // Closes the dialog by itself unless the user has cancelled it
        handler.postDelayed(() -> callAutoFinish(this), DELAY_TIME);
    }

    public void onSettingButtonClick(View view) {
        // Signals the conference screen to open settings before this dialog closes.
        EventBus.getDefault().post(new EventConferenceButtonClick(EventConferenceButtonClick.ACTION_OPEN_SETTINGS));
        finish();
    }

    /**
     * Static and given the activity explicitly; it skips finish when the flag shows the dialog was
     * already cancelled.
     */
    public static void callAutoFinish(AudioDeviceAddedDialogActivity activity) {
        if (!activity.isCancelButtonPressed) {
            activity.finish();
        }
    }
}
