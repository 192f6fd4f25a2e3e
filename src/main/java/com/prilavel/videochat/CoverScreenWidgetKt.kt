@file:JvmName("CoverScreenWidgetKt")

package com.prilavel.videochat

import android.app.ActivityOptions
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.Display
import android.widget.RemoteViews

import com.vc.gui.activities.Splash

internal fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
    // Construct the RemoteViews object
    val views = RemoteViews(context.packageName, R.layout.cover_widget_layout)

    // Create pending intent to start the Activity
    val intent = Intent(context, Splash::class.java).apply {
        // Lets the launched activity tell which widget instance was tapped.
        putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
    }
    val options = ActivityOptions.makeBasic()
    // Launches on the display one above the default, the cover screen; on a device without that
    // display the launch options point at an id that does not exist.
    options.setLaunchDisplayId(Display.DEFAULT_DISPLAY + 1) // Cover screen
    // The widget id is the request code, so each widget keeps its own PendingIntent and
    // FLAG_UPDATE_CURRENT only refreshes that widget's extras.
    val pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE, options.toBundle())

    // Attach the PendingIntent to the layout element
    views.setOnClickPendingIntent(R.id.root_container, pendingIntent)

    // Instruct the widget manager to update the widget
    appWidgetManager.updateAppWidget(appWidgetId, views)
}
