/*
 * Simulates a network drop and its return through Robolectric's connectivity shadow while the main
 * screen is signed in. Every registered callback is told onLost, the looper runs a second ahead,
 * and the engine state must become none. Then onAvailable, with the active network info restored,
 * must bring the state back to normal without finishing the main screen or starting any screen.
 */
package com.vc.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import com.prilavel.gui.MainScreen;
import com.prilavel.gui.activities.MainActivity;
import com.vc.jnilib.FSM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowConnectivityManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SessionRestoreTest {

    /** A lost network drops the server connection; once it is back the app reconnects with the kept login and the main screen stays. */
    @Test
    public void aLostNetworkComingBackReconnectsTheSession() throws Exception {
        MainActivity main = MainScreen.signedIn();
        ConnectivityManager cm = main.getSystemService(ConnectivityManager.class);
        ShadowConnectivityManager network = shadowOf(cm);
        Network net = cm.getActiveNetwork();
        NetworkInfo info = cm.getActiveNetworkInfo();
        // The Wi-Fi capabilities and empty link properties are attached to the same Network object
        // the callbacks are given.
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        network.setNetworkCapabilities(net, wifi);
        network.setLinkProperties(net, new LinkProperties());

        // With no active network info, getActiveNetworkInfo reports the device as offline.
        network.setActiveNetworkInfo(null);
        for (ConnectivityManager.NetworkCallback callback : network.getNetworkCallbacks()) callback.onLost(net);
        MainScreen.idle();
        // Moves the main looper's clock on by one second, so messages delayed by up to a second
        // run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        MainScreen.idle();
        assertEquals(FSM.State.none, FSM.GetState());

        // Puts back the info captured before the drop, so the device reads as online again.
        network.setActiveNetworkInfo(info);
        for (ConnectivityManager.NetworkCallback callback : network.getNetworkCallbacks()) callback.onAvailable(net);
        MainScreen.idle();
        assertEquals(FSM.State.normal, FSM.GetState());
        assertFalse(main.isFinishing());
        // Null means the reconnect started no screen.
        assertNull(shadowOf(main.getApplication()).getNextStartedActivity());
    }
}
