/*
 * Short-lived buzz alert. On resume it plays a one-shot vibration and schedules its own close
 * three seconds later, while a tap anywhere on screen opens the chat for the peer and chat ids it
 * was started with. Pausing cancels the pending close, so the timer starts again from zero on each
 * resume.
 */
package com.vc.gui.activities;

import android.os.VibrationEffect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;

import com.vc.intent.CustomIntent;
import com.vc.model.ActivitySwitcher;
import com.vc.model.VCEngine;
import com.vc.utils.OsVersionInfo;
import com.vc.utils.log.TraceHelper;
import com.prilavel.videochat.R;

public class Buzz extends TCBaseActivity {
    private ImageView mIvBuzz;
    private View mLayout;

    /**
     * Vibrator waveform in milliseconds: no delay, buzz 500, pause 100, buzz 150, pause 100, buzz
     * 150, about one second in all.
     */
    private final static long[] VIBRATION_PATTERN = {0, 500, 100, 150, 100, 150};

    private Vibrator getVibrator() {
        return (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void buzzClick() {
        TraceHelper.printTraceMethodName();
        // Once the timed close has begun finishing, a late tap no longer opens the chat.
        if (!isFinishing()) {
            Intent intent = new Intent(this, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.CHAT));
            // Brings an existing chat screen forward instead of stacking a new one, and passes on
            // both ids from the launching intent.
            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            Intent from = getIntent();
            intent.putExtra(CustomIntent.EXTRA_PEER_ID, from.getStringExtra(CustomIntent.EXTRA_PEER_ID));
            intent.putExtra(CustomIntent.EXTRA_CHAT_ID, from.getStringExtra(CustomIntent.EXTRA_CHAT_ID));
            startActivity(intent);
            finish();
        }
    }

    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing()) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.buzz);

        mIvBuzz = findViewById(R.id.iv_buzz_image);
        mLayout = findViewById(R.id.layout);
        // The listener sits on the root layout2, since the layout view has no size of its own and
        // a tap anywhere on the screen opens the chat.
        findViewById(R.id.layout2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buzzClick();
            }
        });
    }

    @Override
    protected void onPause() {
        TraceHelper.traceActivityLifeCycle();
        // Drops the pending close so it cannot fire while paused; onResume posts a fresh 3000 ms
        // delay.
        VCEngine.getHandler().removeCallbacks(mRunnable);
        mIvBuzz.clearAnimation();
        super.onPause();
    }

    @Override
    protected void onResume() {
        TraceHelper.traceActivityLifeCycle();
        super.onResume();
        VCEngine.getHandler().postDelayed(mRunnable, 3000L);

        final Vibrator vibrator = getVibrator();
        
        if (vibrator != null) {
            // Any vibration still running is stopped first, so repeated resumes do not overlap
            // patterns.
            vibrator.cancel();

            // API 26 and up takes a VibrationEffect; in both branches a repeat index of -1 plays
            // the pattern once.
            if (OsVersionInfo.hasO()) {
                vibrator.vibrate(VibrationEffect.createWaveform(VIBRATION_PATTERN, -1));
            } else {
                vibrator.vibrate(VIBRATION_PATTERN, -1);
            }
        }


        if (!isFinishing()) {
            mIvBuzz.clearAnimation();

        }
    }

}
