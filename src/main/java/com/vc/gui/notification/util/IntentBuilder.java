/*
 * Builds the intents that notifications open and wraps them in PendingIntents. Status events
 * reopen the main activity, and any other event brings the call activity to the front. The two
 * flag constants are picked once, in the static initializer, from the running SDK level;
 * createContentIntent uses FLAG_UPDATE_CURRENT.
 */
package com.vc.gui.notification.util;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import com.vc.model.ActivitySwitcher;
import com.vc.model.VCEngine;
import com.vc.utils.convertvalues.Numbers;

public class IntentBuilder {

    public static final int FLAG_UPDATE_CURRENT;
    public static final int FLAG_CANCEL_CURRENT;

    static {

        // On API level S and later this holds FLAG_IMMUTABLE; on earlier levels it holds
        // FLAG_UPDATE_CURRENT.
        FLAG_UPDATE_CURRENT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                PendingIntent.FLAG_IMMUTABLE :
                PendingIntent.FLAG_UPDATE_CURRENT;

        // The mirror of the choice above: FLAG_CANCEL_CURRENT before S, FLAG_IMMUTABLE from S on.
        FLAG_CANCEL_CURRENT = Build.VERSION.SDK_INT < Build.VERSION_CODES.S ?
                PendingIntent.FLAG_CANCEL_CURRENT :
                PendingIntent.FLAG_IMMUTABLE;

    }

    static Intent createAppStatusIntent() {
        Intent resultIntent = new Intent(VCEngine.appInfo().getAppCtx(),
                VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.MAIN_ACTIVITY));
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return resultIntent;
    }

    public static Intent createIntent() {
        Intent resultIntent = new Intent(VCEngine.appInfo().getAppCtx(),
                VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.CALL));
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        return resultIntent;
    }

    public static class PendingIntentBuilder {

        public static PendingIntent createContentIntent(int event) {

            Intent resultIntent;
            // Events 4 and 7 open the main activity; every other value, including unknown ones,
            // opens the call screen.
            switch (event) {
                case 4:
                case 7:
                    resultIntent = createAppStatusIntent();
                    break;
                default:
                    resultIntent = createIntent();
                    break;
            }

            // The system matches PendingIntents by intent and request code, so a different random
            // code keeps this one apart from an earlier one for the same intent; two calls that
            // draw the same code can still match.
            int reqCode = Numbers.generateRandom(1000, 1200);

            return PendingIntent.getActivity(VCEngine.appInfo().getAppCtx(), reqCode, resultIntent, FLAG_UPDATE_CURRENT);
        }
    }
}
