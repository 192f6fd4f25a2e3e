package com.prilavel.gui.main.conference.view;


import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.prilavel.app.AppStart;
import com.prilavel.gui.MainScreen;
import com.prilavel.gui.activities.MainActivity;
import com.prilavel.videochat.R;
import com.vc.model.SignedInApp;
import com.vc.utils.convertvalues.DateTimeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.engine.EngineServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UpcomingConferencesTest {

    /** A conference a peer planned for earlier today on the server's site shows in the conferences tab's calendar. */
    @Test
    public void todaysPlannedConferenceIsListed() throws Exception {
        MainActivity main = MainScreen.signedIn();
        // Midnight at the start of the local day, in epoch milliseconds, so the conference falls
        // within today whatever hour the test runs.
        long today = DateTimeHelper.todayAtStartOfDay().getTime();
        // The end is 1000 ms after the start: one second past midnight.
        EngineServer.get().peerSchedules("bob@video.test", "Design review", today, today + 1000);
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_conference_actions);
        SignedInApp.await(() -> {
            // Each poll idles the screen before reading its texts, so the tab's pending updates
            // can land.
            MainScreen.idle();
            return AppStart.texts(main).contains("Design review");
        });
    }
}
