/*
 * Abstract store of theme colors keyed by attribute id. It holds four maps, default or user-styled
 * and normal or dark, which subclasses fill with Pair(alpha, HSV) values. The getters turn a
 * stored pair into an ARGB int and return 0 for a missing key. The static theme checks and
 * getTheme compare the saved theme string through the shared static PreferencesManager, which must
 * be assigned before any of them is called. The Themes enum maps a string back to a theme value.
 */
package com.vc.gui.logic;

import android.graphics.Color;
import android.util.Pair;

import androidx.annotation.ColorInt;

import com.vc.data.preference.PreferencesManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public abstract class ThemeHelper {
    /**
     * Shared by all instances and by the static methods, which dereference it with no null check.
     */
    protected static PreferencesManager pm;
    /**
     * In each pair, first is the alpha passed to HSVToColor and second is the HSV array.
     */
    protected final HashMap<Integer, Pair<Integer, float[]>> defaultHSVThemeColors = new HashMap<>();
    protected final HashMap<Integer, Pair<Integer, float[]>> userHSVStyledThemeColorsDark = new HashMap<>();
    protected final HashMap<Integer, Pair<Integer, float[]>> defaultHSVThemeColorsDark = new HashMap<>();
    protected final HashMap<Integer, Pair<Integer, float[]>> userHSVStyledThemeColors = new HashMap<>();

    public static boolean isDarkTheme(boolean fromPref) {
        return pm.getSavedTheme(fromPref).equals(Themes.DARK.name());
    }

    public static boolean isLightTheme(boolean fromPref) {
        return pm.getSavedTheme(fromPref).equals(Themes.LIGHT.name());
    }

    public abstract void changeTheme();

    public int getDefaultColor(final int key) {
        Pair<Integer, float[]> pair = defaultHSVThemeColors.get(key);
        // For example, a pair of 255 and {0, 1, 1} gives opaque red, 0xFFFF0000; an unknown key
        // gives 0.
        return pair != null ? Color.HSVToColor(pair.first, pair.second) : 0;
    }

    public int getDefaultColorDark(final int key) {
        // Reads defaultHSVThemeColorsDark, the dark counterpart of getDefaultColor.
        Pair<Integer, float[]> pair = defaultHSVThemeColorsDark.get(key);
        return pair != null ? Color.HSVToColor(pair.first, pair.second) : 0;
    }

    public abstract Map<Integer, float[]> getCustomColorsMap(@ColorInt int primaryColor);

    public String getTheme() {
        return pm.getSavedTheme(true);
    }

    public int getUserColor(final int key) {
        Pair<Integer, float[]> pair = userHSVStyledThemeColors.get(key);
        return pair != null ? Color.HSVToColor(pair.first, pair.second) : 0;
    }

    public int getUserColorDark(int key) {
        // Reads userHSVStyledThemeColorsDark, the dark counterpart of getUserColor.
        Pair<Integer, float[]> pair = userHSVStyledThemeColorsDark.get(key);
        return pair != null ? Color.HSVToColor(pair.first, pair.second) : 0;
    }

    public abstract boolean isPrimaryColorSet();

    public enum Themes {
        LIGHT("LIGHT"),
        DARK("DARK"),
        SYSTEM("SYSTEM");

        private final String theme;

        Themes(String theme) {
            this.theme = theme;
        }

        /**
         * Matching is exact and case-sensitive, and Objects.equals accepts null, so "SYSTEM" gives
         * SYSTEM while null or "dark" gives LIGHT.
         */
        public static Themes FromString(String text) {
            for (Themes t : Themes.values())
                if (Objects.equals(t.theme, text)) {
                    return t;
                }
            // Fall back to light theme
            return Themes.LIGHT;
        }
    }
}
