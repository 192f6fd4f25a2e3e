/*
 * Signs in, builds TheFcmListenerService, and hands it the same call push twice, changing only the
 * addressee. A push for another account must leave no notification under tag "call" and the
 * missed-call id. A push addressed to MyProfile.getMyId() must post that notification. Both pushes
 * are copied from one base intent, so the sender and display name are the same in the two cases.
 */
package com.vc.service.fcm;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.vc.data.contacts.MyProfile;
import com.vc.model.SignedInApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older Firebase route: a missed-call push addressed to the signed-in account shows the missed-call notification. */
@RunWith(RobolectricTestRunner.class)
public class TheFcmListenerServiceTest {

    @Test
    public void aCallPushForThisAccountShowsAMissedCall() throws Exception {
        SignedInApp.start("alice", "alice-secret");
        TheFcmListenerService service = Robolectric.buildService(TheFcmListenerService.class).create().get();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra(TheFcmListenerService.KEY_MESSAGE_TYPE, "call")
                .putExtra(TheFcmListenerService.KEY_CALL_ID_FROM, "bob").putExtra("display_name_from", "Bob");
        // A copy of the base intent, so this case's "call_id_to" extra does not carry over into
        // the next push.
        service.handleIntent(new Intent(push).putExtra("call_id_to", "someone-else"));
        assertNull(shadowOf(manager).getNotification("call", TheFcmListenerService.MISSED_CALL_NOTIFICATION_ID));
        service.handleIntent(new Intent(push).putExtra("call_id_to", MyProfile.getMyId()));
        // Checked after the negative case, so the notification can only have come from this second
        // push.
        assertNotNull(shadowOf(manager).getNotification("call", TheFcmListenerService.MISSED_CALL_NOTIFICATION_ID));
    }
}
