/*
 * Broadcasts time-zone changes through the Robolectric application. It checks that
 * TimeChangeReceiver turns a change into a sticky EventTimeZoneChanged on the default EventBus,
 * and that after unregistering, a new change leaves no sticky event behind.
 */
package com.prilavel.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.vc.events.EventTimeZoneChanged;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimeChangeReceiverTest {

    /**
     * sendBroadcast only queues delivery on the main looper. Idling the looper runs the receiver
     * before the caller reads the bus.
     */
    private void sendZoneChange(Context context, String zone) {
        context.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED).putExtra(Intent.EXTRA_TIMEZONE, zone));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aZoneChangeReachesTheScreensAsAStickyEventUntilUnregistered() {
        Context context = RuntimeEnvironment.getApplication();
        // Clears any sticky event already held by the shared bus, so the assertion below sees only
        // this test's change.
        EventBus.getDefault().removeStickyEvent(EventTimeZoneChanged.class);

        TimeChangeReceiver.Companion.registerReceiver(context);
        // The receiver is registered twice but unregistered only once below, and the final null
        // check expects no receiver to be left after that one call.
        TimeChangeReceiver.Companion.registerReceiver(context);
        sendZoneChange(context, "Europe/Paris");
        assertEquals("Europe/Paris", EventBus.getDefault().getStickyEvent(EventTimeZoneChanged.class).getTimeZone());

        TimeChangeReceiver.Companion.unregisterReceiver(context);
        // Removed before the second broadcast, so a non-null sticky event afterwards could only
        // come from a receiver that is still registered.
        EventBus.getDefault().removeStickyEvent(EventTimeZoneChanged.class);
        sendZoneChange(context, "Asia/Tokyo");
        assertNull(EventBus.getDefault().getStickyEvent(EventTimeZoneChanged.class));
    }
}
