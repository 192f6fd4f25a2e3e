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
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prilavel.app.App
import com.prilavel.app.AppStart
import com.prilavel.gui.pincode.model.PinCodeStorage
import com.prilavel.gui.pincode.view.activity.PinCodeActivity
import com.prilavel.gui.pincode.viewmodel.PinCodeViewModel
import com.vc.data.preference.PreferencesManager
import com.vc.model.LoginManager
import java.time.Duration
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import standin.engine.EngineServer

/** A start on a device where PIN 2468 was set earlier: the PIN is stored before App.onCreate locks the app. */
class StartWithPin : App() {
    override fun onCreate() {
        runBlocking { PinCodeStorage(PreferencesManager.getInstance(this@StartWithPin)).savePinCode("2468".toCharArray()) }
        super.onCreate()
    }
}

/** A signed-in start with a PIN set shows the PIN screen first, as App.requestPinIfNeed says; a wrong PIN leaves it locked, the right one unlocks it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartWithPin::class)
class PinLockTest {
    // The PIN pad's shake animation never ends; frames run only as a test moves the clock.
    @Before
    fun pauseFrames() = ShadowChoreographer.setPaused(true)

    @Test
    fun aLockedStartTakesOnlyTheRightPin() {
        LoginManager().loginUser("alice@video.test", "alice-secret", false)
        EngineServer.get().idle()
        val screen = AppStart.launch()
        val locked = { PreferencesManager.getInstance().isAppLocked() }
        assertTrue(screen is PinCodeActivity && locked())

        // The PIN's hash (PBKDF2, 600,000 rounds) takes seconds on a loaded machine.
        val pad = ViewModelProvider(screen as PinCodeActivity)[PinCodeViewModel::class.java]
        val refused = pad.viewModelScope.async { pad.pinsAreNotEqual.first() }
        type(screen, "1357")
        assertTrue(waitFor(90) { refused.isCompleted } && locked() && !screen.isFinishing)
        assertEquals(4, runBlocking { refused.await() })
        waitFor(2) { false } // the pad clears the refused PIN 200 ms after the refusal

        type(screen, "2468")
        assertTrue(waitFor(90) { !locked() && screen.isFinishing })
    }
}

/** Lets the engine, the PIN hashing on its IO thread and the main thread's clock run until the condition holds. */
internal fun waitFor(seconds: Int, done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (!done() && System.currentTimeMillis() < end) {
        EngineServer.get().idle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }
    return done()
}

internal fun nodes(view: View, out: MutableList<SemanticsNode> = mutableListOf()): List<SemanticsNode> {
    fun walk(n: SemanticsNode) { out.add(n); n.children.forEach(::walk) }
    if (view is ViewRootForTest) walk(view.semanticsOwner.rootSemanticsNode)
    if (view is ViewGroup) for (i in 0 until view.childCount) nodes(view.getChildAt(i), out)
    return out
}

/** Taps the enabled control that shows the text, as a user does, once it shows in the window. */
internal fun tap(window: () -> View, text: String) {
    val node = { nodes(window()).firstOrNull { n -> n.config.contains(SemanticsActions.OnClick) &&
        !n.config.contains(SemanticsProperties.Disabled) &&
        n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true } }
    assertTrue(text, waitFor(90) { node() != null })
    node()!!.config[SemanticsActions.OnClick].action!!.invoke()
    waitFor(1) { false }
}

/** Taps the PIN pad's keys as a user does, each once the pad takes input. */
internal fun type(screen: Activity, pin: String) = pin.forEach { tap({ screen.window.decorView }, it.toString()) }
