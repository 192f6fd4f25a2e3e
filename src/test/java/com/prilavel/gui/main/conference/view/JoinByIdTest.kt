package com.prilavel.gui.main.conference.view

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.prilavel.gui.ComposeNodes
import com.prilavel.gui.MainScreen
import com.prilavel.gui.activities.Call
import com.prilavel.videochat.R
import com.vc.jnilib.FSM
import com.vc.model.SignedInApp
import com.vc.model.session_manager.SessionManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The conferences tab's "Connect by link": a room's ID typed in its dialog joins that room and shows the call screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class JoinByIdTest {
    @After
    fun hangup() {
        SessionManager.hangupCurrentSession()
        SignedInApp.await { SessionManager.isIdle() }
    }

    @Test
    fun aRoomsIdTypedInTheDialogJoinsThatRoom() {
        val main = MainScreen.signedIn()
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_conference_actions
        MainScreen.idle()
        ComposeNodes.click(main.window.decorView, "Connect by link")
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        ComposeNodes.type(dialog, "4321")
        // The search button beside the field, enabled once it holds text.
        ComposeNodes.nodes(dialog).last { ComposeNodes.clickable(it) && !it.config.contains(androidx.compose.ui.semantics.SemanticsActions.SetText) }
            .config[androidx.compose.ui.semantics.SemanticsActions.OnClick].action!!.invoke()
        SignedInApp.await { SessionManager.isConference() }
        assertEquals("4321@video.test", FSM.GetConferenceId())
        // the call screen is started from the main thread once the join is handled there
        val started = mutableListOf<String?>()
        SignedInApp.await {
            MainScreen.idle()
            started += generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.map { it.component?.className }
            Call::class.java.name in started
        }
    }
}
