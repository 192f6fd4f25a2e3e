package com.prilavel.gui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.prilavel.app.AppStart;
import com.prilavel.gui.activities.MainActivity;
import com.prilavel.gui.logic.adapters.SettingsItemAdapter;
import com.prilavel.videochat.R;
import com.vc.data.contacts.MyProfile;
import com.vc.gui.fragments.settings.SettingsType;
import com.vc.model.SignedInApp;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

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

    /** The first view that shows the text, or null. */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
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

    /** Taps the Compose element that shows the text, or the nearest clickable one around it; tells whether there was one. */
    public static boolean tap(View view, String text) {
        if (view instanceof ViewRootForTest) {
            for (SemanticsNode node = find(((ViewRootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), text); node != null; node = node.getParent()) {
                if (node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) {
                    node.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
                    return true;
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tap(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static SemanticsNode find(SemanticsNode node, String text) {
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getText())) {
            for (AnnotatedString shown : node.getConfig().get(SemanticsProperties.INSTANCE.getText())) if (text.equals(shown.getText())) return node;
        }
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = find(child, text);
            if (found != null) return found;
        }
        return null;
    }

    /** Opens the chat of that title from its row on the chats page, as a user does. */
    public static void openChat(MainActivity main, String title) throws InterruptedException {
        SignedInApp.await(() -> { idle(); return find(main.findViewById(R.id.chatsRecyclerView), title) != null; });
        click(main.findViewById(R.id.chatsRecyclerView), title);
        SignedInApp.await(() -> main.findViewById(R.id.base_view) != null);
        idle();
    }

    /** Opens my profile's sheet from the toolbar's avatar, as a user does; gives the sheet's window. */
    public static View profileSheet(MainActivity main) {
        touchMode();
        main.findViewById(R.id.profile_avatar).performClick();
        idle();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** A phone's screen is touched, not focused by keys: a sheet's drag handle shows no focus tooltip (a popup that redraws every frame). */
    public static void touchMode() {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
    }

    /** Opens my profile: the toolbar's avatar, then my name on the sheet it opens. */
    public static void myProfile(MainActivity main) {
        if (!tap(profileSheet(main), MyProfile.GetContact().GetDisplayName())) throw new AssertionError("no profile row on the sheet");
        idle();
    }

    /** Taps the view where it shows on the screen, as a finger does: a touch down and up at its centre, through its window. */
    public static void tapOn(View view) {
        tapAt(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** A finger's tap at the point (x, y) of the view, in the view's own coordinates, through its window. */
    public static void tapAt(View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
        shadowOf(Looper.getMainLooper()).idle(); // the click a tap posts
    }

    /** A finger's tap on the middle of the word where the text view draws it. */
    public static void tapOnWord(TextView text, String word) {
        android.text.Layout lines = text.getLayout();
        int start = text.getText().toString().indexOf(word), line = lines.getLineForOffset(start + word.length() / 2);
        tapAt(text, text.getTotalPaddingLeft() + (lines.getPrimaryHorizontal(start) + lines.getPrimaryHorizontal(start + word.length())) / 2,
                text.getTotalPaddingTop() + (lines.getLineTop(line) + lines.getLineBottom(line)) / 2f);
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
