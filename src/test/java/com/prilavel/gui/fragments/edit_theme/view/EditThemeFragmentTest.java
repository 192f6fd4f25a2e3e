package com.prilavel.gui.fragments.edit_theme.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.gui.MainScreen;
import com.prilavel.gui.activities.MainActivity;
import com.prilavel.videochat.R;
import com.vc.gui.fragments.settings.SettingsType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditThemeFragmentTest {

    /** The dark theme chosen on the settings' design page colours the settings page shown again after it; Light, chosen there next, colours it light again. */
    @Test
    public void themeChosenInTheSettingsColoursTheSettingsPage() throws Exception {
        MainActivity main = MainScreen.signedIn();
        MainScreen.settingsRow(main, SettingsType.APPEARANCE);
        MainScreen.tapOn(main.findViewById(R.id.themeDarkRB));
        MainScreen.idle();
        assertSettingsColoured(main, R.style.AppThemeWithToolbarDark);
        MainScreen.settingsRow(main, SettingsType.APPEARANCE);
        MainScreen.tapOn(main.findViewById(R.id.themeLightRB));
        MainScreen.idle();
        assertSettingsColoured(main, R.style.AppThemeWithToolbar);
    }

    /** A colour picked in the editor (the colour list's add item) joins the list by Apply; Cancel leaves the list as it was. */
    @Test
    public void colourPickedInTheEditorJoinsTheListByApply() throws Exception {
        MainActivity main = MainScreen.signedIn();
        MainScreen.settingsRow(main, SettingsType.APPEARANCE);
        List<Integer> colours = new ArrayList<>(shownColours(main));
        pickInTheEditorAndTap(main, R.id.cancelColorBtn);
        assertEquals(colours, shownColours(main));
        pickInTheEditorAndTap(main, R.id.applyColorBtn);
        colours.add(Color.CYAN); // the middle of the hue strip
        assertEquals(colours, shownColours(main));
    }

    private static void pickInTheEditorAndTap(MainActivity main, int button) {
        RecyclerView list = main.findViewById(R.id.recyclerColors);
        MainScreen.tapOn(list.findViewHolderForAdapterPosition(0).itemView); // the add item
        MainScreen.idle();
        TextView chosen = main.findViewById(R.id.colorSelected);
        String shown = chosen.getText().toString();
        MainScreen.tapOn(main.findViewById(R.id.colorPicker));
        MainScreen.idle();
        assertNotEquals(shown, chosen.getText().toString()); // the editor shows the picked colour
        MainScreen.tapOn(main.findViewById(button));
        MainScreen.idle();
    }

    private static List<Integer> shownColours(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.recyclerColors);
        return ((ListAdapter<Integer, ?>) list.getAdapter()).getCurrentList();
    }

    private static void assertSettingsColoured(MainActivity main, int theme) {
        main.getOnBackPressedDispatcher().onBackPressed();
        MainScreen.idle();
        TypedArray colours = main.obtainStyledAttributes(theme, new int[] {R.attr.settingsBackground});
        assertEquals(colours.getColor(0, 0), ((ColorDrawable) main.findViewById(R.id.settings_scroll).getBackground()).getColor());
    }
}
