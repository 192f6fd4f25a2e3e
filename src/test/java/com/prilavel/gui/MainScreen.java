package com.prilavel.gui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.prilavel.app.AppStart;
import com.prilavel.gui.activities.MainActivity;
import com.prilavel.gui.logic.adapters.SettingsItemAdapter;
import com.prilavel.videochat.R;
import com.vc.gui.fragments.settings.SettingsType;

import standin.engine.EngineServer;
import unnamed.JniManagerProvider;

/** The signed-in start the main screen's jobs begin from: a login the engine saved, then the app's own start. */
public final class MainScreen {
    private MainScreen() {
    }

    public static MainActivity signedIn() throws Exception {
        JniManagerProvider.getJniManager().LoginUser("alice@video.test", "alice-secret", false, true);
        idle();
        return (MainActivity) AppStart.launch();
    }

    /** Clicks each view that shows the text, or the nearest clickable view around it (a list row, a button). */
    public static void click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            while (!view.isClickable()) view = (View) view.getParent();
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) click(((ViewGroup) view).getChildAt(i), text);
        }
    }

    /** Clicks the first view that shows the text; tells whether there was one. */
    public static boolean clickFirst(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) { view.performClick(); return true; }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickFirst(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Opens the settings tab and the row of the type, as a user does. */
    public static void settingsRow(MainActivity main, SettingsType type) {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_settings);
        idle();
        RecyclerView rows = main.findViewById(R.id.second_list_block);
        int row = 0;
        while (((SettingsItemAdapter) rows.getAdapter()).getSettingItems().get(row).getSettingsType() != type) row++;
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        idle();
    }

    /** Lets the engine's answers and the main thread's work run out. */
    public static void idle() {
        for (int i = 0; i < 3; i++) {
            EngineServer.get().idle();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); // a frame passes, so new views are laid out
        }
    }
}
