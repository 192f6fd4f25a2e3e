/*
 * Checks two PIN-screen rules that need no device: the screen saver round-trips each listed screen
 * through its saved route and restarts at InitScreen for a route it does not know, and an
 * auto-lock duration maps to an option only on an exact match.
 */
package com.prilavel.gui.pincode.model

import androidx.compose.runtime.saveable.SaverScope
import com.prilavel.gui.pincode.view.dialog.AutoLockOption
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class PinCodeScreenRulesTest {

    @Test
    fun aSavedScreenComesBackAndAnUnknownRouteRestartsTheFlow() {
        // This scope accepts every value, so what save returns depends on the saver alone.
        val scope = SaverScope { true }
        for (screen in listOf(InitScreen, SetPasswordScreen, RepeatPasswordScreen, EnterPasswordScreen, ChangePasswordScreen)) {
            val route = with(pinCodeScreenSaver) { scope.save(screen) }!!
            assertEquals(screen, pinCodeScreenSaver.restore(route))
        }
        assertEquals(InitScreen, pinCodeScreenSaver.restore("renamed"))
    }

    @Test
    fun autoLockMatchesOnlyAnExactStoredDuration() {
        assertEquals(AutoLockOption.DISABLED, AutoLockOption.fromMillis(0L))
        assertEquals(AutoLockOption.MIN_5, AutoLockOption.fromMillis(300_000L))
        assertNull(AutoLockOption.fromMillis(90_000L))
    }
}
