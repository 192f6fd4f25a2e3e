/*
 * Mix-in interface that gives implementers theme-aware color lookups and keeps the stored theme in
 * step with the system night mode. Most color getters pass one theme attribute to getColorAttr.
 * getColorAttr asks App's ThemeHelper for the user-styled color when a primary color is set, uses
 * the default palette otherwise, and returns 0 when no ThemeHelper exists. changeThemeIfNeed, also
 * reached through setTheme, acts only when the preference follows the system theme. It then saves
 * LIGHT or DARK and calls changeTheme only when the saved theme differs.
 */
package com.vc.gui.logic;

import android.content.res.Configuration;

import com.prilavel.media.R;
import com.vc.app.App;
import com.vc.data.preference.PreferencesManager;
import com.vc.model.VCEngine;

public interface ThemeChangeListener {

    /**
     * Example: with night mode on and LIGHT saved, DARK is saved and changeTheme runs; with DARK
     * already saved nothing happens. An undefined night mode matches neither case and changes
     * nothing.
     */
    default void changeThemeIfNeed() {
        PreferencesManager preferencesManager = PreferencesManager.getInstance();
        if (preferencesManager.isSystemTheme()) {
            // Masking keeps only the night-mode bits of uiMode, so the switch compares against the
            // UI_MODE_NIGHT constants alone.
            int nightModeFlags =
                    VCEngine.appInfo().getAppCtx().getResources().getConfiguration().uiMode &
                            Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_NO:
                    if (!ThemeHelper.isLightTheme(true)) {
                        preferencesManager.setTheme(ThemeHelper.Themes.LIGHT.name());
                        App.getThemeHelper().changeTheme();
                    }
                    break;

                case Configuration.UI_MODE_NIGHT_YES:
                    if (!ThemeHelper.isDarkTheme(true)) {
                        preferencesManager.setTheme(ThemeHelper.Themes.DARK.name());
                        App.getThemeHelper().changeTheme();
                    }
                    break;
            }
        }
    }

    /**
     * Resolves one attribute through getColorAttr, so it yields the user-styled or default color,
     * or 0 when no ThemeHelper exists; the other single-attribute getters below work the same way.
     */
    default int getBackgroundChatColor() {
        return getColorAttr(R.attr.backgroundChat);
    }

    default int getBackgroundColor() {
        return getColorAttr(R.attr.background_1);
    }

    default int getBackgroundDisabled() {
        return getColorAttr(R.attr.background_disabled);
    }

    default int getChatCloudMeColor() {
        return getColorAttr(R.attr.chatCloudMe);
    }

    default int getChatCloudYouColor() {
        return getColorAttr(R.attr.chatCloudYou);
    }

    /**
     * A key missing from the chosen ThemeHelper map also yields 0, so callers cannot tell an
     * unknown attribute from a missing helper.
     */
    default int getColorAttr(int attr) {
        ThemeHelper themeHelper = App.getThemeHelper();
        if (themeHelper == null) {
            return 0;
        }
        return themeHelper.isPrimaryColorSet() ? themeHelper.getUserColor(attr) : themeHelper.getDefaultColor(attr);
    }

    /**
     * With applyTheme true the user-styled colors are skipped and the default palette is used even
     * when a primary color is set; with false it behaves like the one-argument overload.
     */
    default int getColorAttr(int attr, boolean applyTheme) {
        ThemeHelper themeHelper = App.getThemeHelper();
        if (themeHelper == null) {
            return 0;
        }
        if (applyTheme) {
            return themeHelper.getDefaultColor(attr);
        } else {
            return getColorAttr(attr);
        }
    }

    /**
     * Same choice as getColorAttr, but it reads the dark-variant maps of ThemeHelper.
     */
    default int getColorAttrDark(int attr) {
        ThemeHelper themeHelper = App.getThemeHelper();
        if (themeHelper == null) {
            return 0;
        }
        return themeHelper.isPrimaryColorSet() ? themeHelper.getUserColorDark(attr) : themeHelper
                .getDefaultColorDark(attr);
    }

    default int getDarkColor() {
        return getColorAttr(R.attr.dark);
    }

    default int getDisabledDarkColor() {
        return getColorAttr(R.attr.disabledDark);
    }

    default int getDisabledIconColor() {
        return getColorAttr(R.attr.disabledIcon);
    }

    default int getDisabledLightColor() {
        return getColorAttr(R.attr.disabledLight);
    }

    default int getDisabledTextColor() {
        return getColorAttr(R.attr.disabledText);
    }

    default int getFifthAccentColor() {
        return getColorAttr(R.attr.accent_5);
    }

    default int getFifthToneAccentColor() {
        return getColorAttr(R.attr.accent_tone_5);
    }

    default int getFirstAccentColor() {
        return getColorAttr(R.attr.accent_1);
    }

    default int getFirstToneAccentColor() {
        return getColorAttr(R.attr.accent_tone_1);
    }

    default int getFourthAccentColor() {
        return getColorAttr(R.attr.accent_4);
    }

    default int getFourthToneAccentColor() {
        return getColorAttr(R.attr.accent_tone_4);
    }

    default int getGreyBackgroundColor() {
        return getColorAttr(R.attr.greyBackground);
    }

    default int getHeaderElementsColor() {
        return getColorAttr(R.attr.headerElements);
    }

    default int getIconColor() {
        return getColorAttr(R.attr.icon_color);
    }

    default int getIconTabsBack() {
        return getColorAttr(R.attr.iconTabsBack);
    }

    default int getLightColor() {
        return getColorAttr(R.attr.light);
    }

    default int getPrimaryColor() {
        return getColorAttr(R.attr.primary_1);
    }

    default int getPrimaryTextColor() {
        return getColorAttr(R.attr.primaryText);
    }

    default int getSecondAccentColor() {
        return getColorAttr(R.attr.accent_2);
    }

    default int getSecondToneAccentColor() {
        return getColorAttr(R.attr.accent_tone_2);
    }

    default int getSecondaryDarkColor() {
        return getColorAttr(R.attr.secondaryDark);
    }

    default int getSecondaryLightColor() {
        return getColorAttr(R.attr.secondaryLight);
    }

    default int getSecondaryMainColor() {
        return getColorAttr(R.attr.secondaryMain);
    }

    default int getSecondaryTextColor() {
        return getColorAttr(R.attr.secondaryText);
    }

    default int getSettingsBackgroundColor() {
        return getColorAttr(R.attr.settingsBackground);
    }

    default int getSnackBarColor() {
        return getColorAttr(R.attr.snackbar);
    }

    default int getStrokeColor() {
        return getColorAttr(R.attr.stroke);
    }

    default int getThirdAccentColor() {
        return getColorAttr(R.attr.accent_3);
    }

    default int getThirdToneAccentColor() {
        return getColorAttr(R.attr.accent_tone_3);
    }

    default void setTheme() {
        changeThemeIfNeed();
    }

    default int softRedColor() {
        return getColorAttr(R.attr.softRed);
    }
}
