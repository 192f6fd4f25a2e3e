/*
 * Drives the cover-screen widget through Robolectric, from the update broadcast to the activity
 * its tap starts. Widget id 7 is bound to CoverScreenWidget, and the update broadcast lets the
 * provider build its views. The rendered root is then clicked, and the test reads the intent that
 * was started.
 */
package com.prilavel.videochat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.vc.gui.activities.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The cover-screen widget: the launcher's update reaches the manifest's provider, and a tap on the widget opens the app. */
@RunWith(RobolectricTestRunner.class)
public class CoverScreenWidgetTest {

    @Test
    public void anUpdatedWidgetOpensTheSplashWhenTapped() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        widgets.bindAppWidgetId(7, new ComponentName(app, CoverScreenWidget.class));
        // setPackage keeps the broadcast inside the app, so the manifest's APPWIDGET_UPDATE
        // receiver gets it with the id array {7}.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName())
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {7}));
        // Broadcast delivery is queued on the main looper; idling it runs the provider's update
        // before getViewFor reads the widget's views.
        shadowOf(Looper.getMainLooper()).idle();
        widgets.getViewFor(7).findViewById(R.id.root_container).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Splash.class.getName(), opened.getComponent().getClassName());
        // The widget id rides along as an extra so the opened screen can tell which widget was
        // tapped; -1 is only the fallback when the extra is absent.
        assertEquals(7, opened.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
    }
}
