package com.prilavel.videochat

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context

/**
 * Implementation of App Widget functionality.
 */
class CoverScreenWidget : AppWidgetProvider() {
    /**
     * Called by the system for each update; an empty appWidgetIds array leaves every widget
     * unchanged.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // There may be multiple widgets active, so update all of them
        for (appWidgetId in appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
    }

    override fun onEnabled(context: Context) {
        // Nothing to do when the first widget is created
    }

    override fun onDisabled(context: Context) {
        // Nothing to do when the last widget is disabled
    }

    companion object {
        /**
         * Display identifiers used to target where a screen opens; only COVER_SCREEN_ID matches
         * the offset used when launching from the widget.
         */
        const val MAIN_SCREEN_ID = 0
        const val COVER_SCREEN_ID = 1
    }
}
