/*
 * Decides whether holiday decorations appear and picks the garland image. Decorations show only
 * when the holiday theme preference is on and the current month is December or January. The
 * garland drawable comes from two choices, the app theme and the garland on/off preference, which
 * gives four possible images.
 */
package com.prilavel.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.annotation.RequiresApi
import com.prilavel.videochat.R
import com.vc.app.App
import com.vc.data.preference.PreferencesManager
import com.vc.gui.logic.ThemeChangeListener
import java.time.LocalDate
import java.time.Month

object ChristmasUtil : ThemeChangeListener {

    fun isChristmasTime():Boolean{
        var localDate = LocalDate.now()
        localDate.month.let {
            // LocalDate.now() uses the device's default time zone, so 31 December and 1 January
            // both return true and 30 November returns false.
            return it == Month.DECEMBER || it == Month.JANUARY
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun shouldShowDecorations(context: Context):Boolean{
        if (!PreferencesManager.getInstance().isChristmasThemeTurnedOn())return false
        return isChristmasTime()
    }

    fun getGarland(context: Context):Drawable?{
        // Any theme value other than exactly DARK falls through to the light images.
        if (App.getThemeHelper().theme == "DARK"){
            if(PreferencesManager.getInstance().isGarlandTurnedOn){
                return context.getDrawable(R.drawable.christmas_garland_dark_on)
            }else{
                return context.getDrawable(R.drawable.christmas_garland_dark_off)
            }
        }else{
            if(PreferencesManager.getInstance().isGarlandTurnedOn){
                return context.getDrawable(R.drawable.christmas_garland_light_on)
            }else{
                return context.getDrawable(R.drawable.christmas_garland_light_off)
            }
        }
    }
}
