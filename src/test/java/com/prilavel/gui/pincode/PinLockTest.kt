package com.prilavel.gui.pincode

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.prilavel.app.App
import com.prilavel.app.AppStart
import com.prilavel.gui.pincode.model.PinCodeStorage
import com.prilavel.gui.pincode.view.activity.PinCodeActivity
import com.vc.data.preference.PreferencesManager
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import standin.engine.EngineServer
import unnamed.JniManagerProvider

/** A start on a device where PIN 2468 was set earlier: the PIN is stored before App.onCreate locks the app. */
class StartWithPin : App() {
    override fun onCreate() {
        runBlocking { PinCodeStorage(PreferencesManager.getInstance(this@StartWithPin)).savePinCode("2468".toCharArray()) }
        super.onCreate()
    }
}

/** A signed-in start with a PIN set shows the PIN screen first, as App.requestPinIfNeed says, and the right PIN unlocks it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartWithPin::class)
class PinLockTest {
    // The PIN pad's shake animation never ends; frames run only as a test moves the clock.
    @Before
    fun pauseFrames() = ShadowChoreographer.setPaused(true)

    @After
    fun resumeFrames() = ShadowChoreographer.setPaused(false)

    private fun lockedStart(): Activity {
        JniManagerProvider.getJniManager().LoginUser("alice@video.test", "alice-secret", false, true)
        EngineServer.get().idle()
        val screen = AppStart.launch()
        assertTrue(screen is PinCodeActivity && PreferencesManager.getInstance().isAppLocked())
        return screen
    }

    /** Lets the engine, the PIN hashing on its IO thread and the main thread's clock run until the condition holds. */
    private fun waitFor(seconds: Int, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done() && System.currentTimeMillis() < end) {
            EngineServer.get().idle()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        return done()
    }

    private fun nodes(view: View, out: MutableList<SemanticsNode> = mutableListOf()): List<SemanticsNode> {
        fun walk(n: SemanticsNode) { out.add(n); n.children.forEach(::walk) }
        if (view is ViewRootForTest) walk(view.semanticsOwner.rootSemanticsNode)
        if (view is ViewGroup) for (i in 0 until view.childCount) nodes(view.getChildAt(i), out)
        return out
    }

    /** Taps the PIN pad's keys as a user does. */
    private fun type(screen: Activity, pin: String) = pin.forEach { digit ->
        val key = { nodes(screen.window.decorView).firstOrNull { n -> n.config.contains(SemanticsActions.OnClick) &&
            n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == digit.toString() } == true } }
        assertTrue("key $digit", waitFor(15) { key() != null })
        key()!!.config[SemanticsActions.OnClick].action!!.invoke()
        waitFor(1) { false }
    }

    @Test
    fun theRightPinUnlocksTheApp() {
        val screen = lockedStart()
        type(screen, "2468")
        // The PIN's hash (PBKDF2, 600,000 rounds) takes seconds on a loaded machine.
        assertTrue(waitFor(90) { !PreferencesManager.getInstance().isAppLocked() && screen.isFinishing })
    }
}
