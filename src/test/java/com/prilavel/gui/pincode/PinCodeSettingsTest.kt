/*
 * Checks that a PIN created from the settings page makes the app relaunch the PIN screen once it
 * returns from the background after the chosen one-minute auto-lock, and that switching the PIN
 * off stops this. The setup pauses frame callbacks and tracks started activities through lifecycle
 * callbacks. The test reaches PinCodeActivity from the settings list, steps through its screens
 * and dialogs, and simulates leaving the app twice: once with the lock on and once with it off.
 */
package com.prilavel.gui.pincode

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.prilavel.gui.MainScreen
import com.prilavel.gui.logic.adapters.SettingsItemAdapter
import com.prilavel.gui.pincode.view.activity.PinCodeActivity
import com.prilavel.media.R.string
import com.prilavel.videochat.R
import com.vc.gui.fragments.settings.SettingsType
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowInstrumentation

/** A PIN set from the settings page locks the app that comes back after the chosen auto-lock time; turned off, it no longer does. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PinCodeSettingsTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Activities between onStart and onStop, in start order, so the last one is the one on top.
     */
    private val started = mutableListOf<Activity>()

    @Before
    fun setUp() {
        ShadowChoreographer.setPaused(true) // frames run only as the test moves the clock
        // Registered before the test signs in, so every activity it starts is recorded.
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(a: Activity) { started.add(a) }
            override fun onActivityStopped(a: Activity) { started.remove(a) }
            override fun onActivityCreated(a: Activity, state: Bundle?) {}
            override fun onActivityResumed(a: Activity) {}
            override fun onActivityPaused(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, state: Bundle) {}
            override fun onActivityDestroyed(a: Activity) {}
        })
    }

    /** The app goes to the background for a minute and a second and comes back; the screen it then opens, if any. */
    private fun awayForAMinute(): Intent? {
        val instrumentation = ShadowInstrumentation.getInstrumentation()
        // Taken before the stops below, because each stop removes its activity from the list.
        val top = started.last()
        // Iterates a copy, since onActivityStopped mutates the live list during the loop.
        started.toList().forEach(instrumentation::callActivityOnStop)
        // 61 seconds is one second past the one-minute lock chosen in the test, so the lock time
        // has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        instrumentation.callActivityOnStart(top)
        // Null when nothing was launched on return.
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun aPinSetInTheSettingsLocksTheReturningAppUntilTurnedOff() {
        val main = MainScreen.signedIn()
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_settings
        MainScreen.idle()
        val rows = main.findViewById<RecyclerView>(R.id.second_list_block)
        // The PIN row's position is looked up by its settings type.
        val pinRow = (rows.adapter as SettingsItemAdapter).settingItems.indexOfFirst { it.settingsType == SettingsType.PIN_CODE }
        rows.findViewHolderForAdapterPosition(pinRow)!!.itemView.performClick()
        // The click only records the intent, so the PIN screen is built and set up from that
        // intent.
        val pin = Robolectric.buildActivity(PinCodeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Lambdas, so each tap reads the current window and the newest dialog.
        val screen = { pin.window.decorView }
        val dialog = { ShadowDialog.getLatestDialog().window!!.decorView }

        tap(screen, pin.getString(string.create_passcode))
        type(pin, "2468")
        type(pin, "2468") // the repeat; the PIN's hash takes seconds, then the PIN settings show
        tap(screen, pin.getString(string.auto_lock))
        tap(dialog, pin.getString(string.lock_after_1_min))
        tap(dialog, pin.getString(string.apply).uppercase())
        assertEquals(PinCodeActivity::class.java.name, awayForAMinute()?.component?.className)

        // The PIN on/off switch is found as the first Compose node with a toggleable state, and
        // its click action is invoked directly.
        nodes(screen()).first { it.config.contains(SemanticsProperties.ToggleableState) }
            .config[SemanticsActions.OnClick].action!!.invoke()
        tap(dialog, pin.getString(string.disable).uppercase())
        // With the PIN off, returning after the same time opens no screen.
        assertNull(awayForAMinute())
    }
}
