/*
 * Picks the holiday garland drawable from the current theme and the garland preference, and shows
 * decorations only when the Christmas-theme preference is on and the date falls in the holiday
 * months.
 */
package com.prilavel.utills

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.prilavel.videochat.R
import com.vc.app.App
import com.vc.data.preference.PreferencesManager
import com.vc.gui.logic.ThemeChangeListener
import java.time.LocalDate
import java.time.Month

object ChristmasUtil : ThemeChangeListener {

    fun getGarland(context: Context): Drawable? {
        // Only the exact theme string "DARK" counts as dark; any other value uses the light
        // garland variants.
        val isDark = App.getThemeHelper().getTheme() == "DARK"
        val garland = when {
            isDark && PreferencesManager(context).isGarlandTurnedOn() -> R.drawable.christmas_garland_dark_on
            isDark -> R.drawable.christmas_garland_dark_off
            PreferencesManager(context).isGarlandTurnedOn() -> R.drawable.christmas_garland_light_on
            else -> R.drawable.christmas_garland_light_off
        }
        return ContextCompat.getDrawable(context, garland)
    }


    fun shouldShowDecorations(context: Context): Boolean {
        val svc = PreferencesManager(context)
        if (!svc.isChristmasThemeTurnedOn()) return false
        return isChristmasTime()
    }

    // The holiday season covers December and January.
    fun isChristmasTime(): Boolean {
        // LocalDate.now() reads the date in the device's default time zone.
        val currentMonth = LocalDate.now().month
        return currentMonth == Month.DECEMBER || currentMonth == Month.JANUARY

    }
}
