package com.prilavel.gui.main.conference.view

import android.app.Dialog
import android.view.View
import android.view.WindowManagerGlobal
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.prilavel.gui.ComposeNodes
import com.prilavel.gui.MainScreen
import com.prilavel.gui.activities.Call
import com.prilavel.gui.activities.MainActivity
import com.prilavel.gui.fragments.ConfPasswordDialogFragment
import com.prilavel.gui.views.TCTextField
import com.prilavel.videochat.R
import com.vc.jnilib.FSM
import com.vc.model.SignedInApp
import com.vc.model.session_manager.SessionManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers

/** The conferences tab's "Connect by link": a room's ID typed in its dialog joins that room and shows the call screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class JoinByIdTest {
    @After
    fun hangup() {
        SessionManager.hangupCurrentSession()
        SignedInApp.await { SessionManager.isIdle() }
    }

    /** Signed in as alice: the conferences tab, Connect by link, the room's id typed and searched. */
    private fun connectByLink(id: String, main: MainActivity = MainScreen.signedIn()): MainActivity {
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_conference_actions
        MainScreen.idle()
        ComposeNodes.click(main.window.decorView, "Connect by link")
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        ComposeNodes.type(dialog, id)
        // The search button beside the field, enabled once it holds text.
        ComposeNodes.nodes(dialog).last { ComposeNodes.clickable(it) && !it.config.contains(androidx.compose.ui.semantics.SemanticsActions.SetText) }
            .config[androidx.compose.ui.semantics.SemanticsActions.OnClick].action!!.invoke()
        return main
    }

    /** Waits until the call screen is started: from the main thread, once the join is handled there. */
    private fun awaitCallScreen() {
        val started = mutableListOf<String?>()
        SignedInApp.await {
            MainScreen.idle()
            started += generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.map { it.component?.className }
            Call::class.java.name in started
        }
    }

    /** A room's id typed joins that room and shows the call screen; the join closes the dialog, whose next opening offers the ids joined. */
    @Test
    fun aRoomsIdTypedInTheDialogJoinsThatRoomAndIsOfferedAtItsNextOpening() {
        val main = MainScreen.signedIn()
        for (id in listOf("4321", "5555")) {
            connectByLink(id, main)
            val search = ShadowDialog.getLatestDialog()
            SignedInApp.await { SessionManager.isConference() }
            assertEquals("$id@video.test", FSM.GetConferenceId())
            awaitCallScreen()
            SignedInApp.await { MainScreen.idle(); !search.isShowing }
            hangup()
        }
        ComposeNodes.click(main.window.decorView, "Connect by link")
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        // A tap on the field opens its suggestions, a popup window over the dialog. A popup asks for a frame after each
        // frame (it follows its place on the screen), and Robolectric's frames come at once, each moving the clock on, so
        // the looper would never idle: paused, the frames come as time passes.
        ShadowChoreographer.setPaused(true)
        val field = ComposeNodes.nodes(dialog).first { it.config.contains(SemanticsActions.SetText) }.boundsInWindow
        MainScreen.tapAt(dialog, field.center.x, field.center.y)
        MainScreen.idle()
        val popup = WindowManagerGlobal.getInstance().let { it.getRootView(it.viewRootNames.last()) }
        val offered = ComposeNodes.nodes(popup).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }
        assertTrue(offered.toString(), offered.containsAll(listOf("4321", "5555")))
    }

    /**
     * Room 7777 has PIN 2580: its dialog asks for it, Join with a wrong one shows the error, the right one joins and closes it.
     * The room stays after its members leave: once hung up, Connect by link asks for its PIN again and joins it again.
     */
    @Test
    fun aRoomWithAPinAsksForItAndJoinsWithTheRightOne() {
        val main = connectByLink("7777")
        fun pinDialog(): Dialog {
            SignedInApp.await { MainScreen.idle(); main.supportFragmentManager.fragments.any { it is ConfPasswordDialogFragment } }
            return main.supportFragmentManager.fragments.filterIsInstance<ConfPasswordDialogFragment>().single().requireDialog()
        }
        /** The right PIN typed and Join tapped: room 7777 is joined and the call screen starts. */
        fun joinWithTheRightPin(dialog: View) {
            dialog.findViewById<TCTextField>(R.id.password_field).editTextField.setText("2580")
            MainScreen.tapOn(dialog.findViewById(R.id.btn_join))
            SignedInApp.await { SessionManager.isConference() }
            assertEquals("7777@video.test", FSM.GetConferenceId())
            awaitCallScreen()
        }
        val pinDialog = pinDialog()
        val dialog = pinDialog.window!!.decorView
        val join = dialog.findViewById<View>(R.id.btn_join)
        assertNotNull(MainScreen.find(dialog, "Enter PIN"))
        assertNotNull(MainScreen.find(dialog.findViewById(R.id.btn_cancel), "Cancel"))
        assertNotNull(MainScreen.find(join, "Join"))
        val pin = dialog.findViewById<TCTextField>(R.id.password_field).editTextField
        pin.setText("1111")
        MainScreen.tapOn(join)
        SignedInApp.await { MainScreen.idle(); MainScreen.find(dialog, "Invalid PIN") != null }
        assertFalse(SessionManager.isConference())
        joinWithTheRightPin(dialog)
        // The join closes the PIN dialog, and it stays closed once the call ends.
        val pinDialogGone = { MainScreen.idle(); !pinDialog.isShowing && main.supportFragmentManager.fragments.none { it is ConfPasswordDialogFragment } }
        SignedInApp.await { pinDialogGone() }
        hangup()
        assertTrue(pinDialogGone())
        connectByLink("7777", main)
        joinWithTheRightPin(pinDialog().window!!.decorView)
    }

    /** Room 7777's PIN dialog stays when the phone is turned: the right PIN typed after the turn joins the room. */
    @Test
    fun aRoomsPinDialogJoinsAfterThePhoneIsTurned() {
        val main = connectByLink("7777")
        SignedInApp.await { MainScreen.idle(); main.supportFragmentManager.fragments.any { it is ConfPasswordDialogFragment } }
        val screen: ActivityController<MainActivity> = ReflectionHelpers.getField(shadowOf(main), "controller")
        RuntimeEnvironment.setQualifiers("+land")
        screen.recreate()
        val turned = screen.get()
        SignedInApp.await { MainScreen.idle(); turned.supportFragmentManager.fragments.any { it is ConfPasswordDialogFragment } }
        val dialog = turned.supportFragmentManager.fragments.filterIsInstance<ConfPasswordDialogFragment>().single().requireDialog().window!!.decorView
        dialog.findViewById<TCTextField>(R.id.password_field).editTextField.setText("2580")
        MainScreen.tapOn(dialog.findViewById(R.id.btn_join))
        SignedInApp.await { SessionManager.isConference() }
        assertEquals("7777@video.test", FSM.GetConferenceId())
    }
}
