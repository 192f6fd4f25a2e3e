/*
 * Sends screen, power-save and battery broadcasts to the app's registered receivers and checks
 * what each one leaves behind. For screen broadcasts that is ScreenStateReceiver's screen flag,
 * for power save an EventPowerMode on the default bus, and for battery the helper's low mode. The
 * test object subscribes to power-mode and screen events and collects them in one list in arrival
 * order. It unregisters in finally so the shared bus keeps no stale subscriber.
 */
package com.vc.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.PowerManager;

import com.vc.events.EventPowerMode;
import com.vc.events.ScreenEvent;
import com.vc.interfaces.IBatteryHelper;
import com.vc.model.VCEngine;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SystemStateReceiversTest {

    /**
     * Both subscribers append here, so the indexes follow event order across both types.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onPowerMode(EventPowerMode event) {
        events.add(event);
    }

    @Subscribe
    public void onScreen(ScreenEvent event) {
        events.add(event);
    }

    @Test
    public void registeredReceiversFollowScreenAndPowerSaveBroadcasts() {
        Context context = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(this);
        try {
            // The screen broadcasts are checked only through the static flag. The size of 1
            // asserted below shows they posted neither subscribed event through these receivers.
            context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            assertFalse(ScreenStateReceiver.IsScreenEnabled());
            context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            assertTrue(ScreenStateReceiver.IsScreenEnabled());

            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            Shadows.shadowOf(powerManager).setIsPowerSaveMode(true);
            // The broadcast carries no extra, so the true value in the event comes from the
            // power-save state set on the shadow just above.
            context.sendBroadcast(new Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(1, events.size());
            assertTrue(((EventPowerMode) events.get(0)).SaveModeEnabled);

            // Called directly rather than broadcast, so it runs at once without idling the looper.
            // It adds the list's second event.
            new ScreenOffReceiver().onReceive(context, new Intent(Intent.ACTION_SCREEN_ON));
            assertTrue(((ScreenEvent) events.get(1)).Enabled);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void chargingWithGoodHealthEndsTheLowModeThatAnOverheatStarted() {
        Context context = RuntimeEnvironment.getApplication();
        IBatteryHelper battery = VCEngine.getManagers().getHardware().getBattery();

        // Overheat health with plugged 0 (on battery) puts the helper into low mode.
        context.sendBroadcast(batteryChanged(BatteryManager.BATTERY_HEALTH_OVERHEAT, 0));
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(battery.isLowMode());

        // Good health while plugged into AC clears that low mode. Level and scale are the same in
        // both broadcasts, so only health and plugging change.
        context.sendBroadcast(batteryChanged(BatteryManager.BATTERY_HEALTH_GOOD, BatteryManager.BATTERY_PLUGGED_AC));
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(battery.isLowMode());
    }

    /**
     * The level is fixed at 80 of a 100 scale, so the charge itself never differs between the two
     * broadcasts.
     */
    private static Intent batteryChanged(int health, int plugged) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_HEALTH, health)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100);
    }
}
