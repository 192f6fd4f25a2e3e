/*
 * Builds and caches HSV color tables for the app's light and dark themes, and recolors them around
 * a user-chosen primary color. init reads the saved theme and runs updateColors. updateColors
 * reads each theme attribute's default color from the light or dark style into inherited maps.
 * When a custom primary color is in effect, it then derives recolored maps through
 * updateCustomColor and updateCustomColorDark. Every style read indexes a shared attribute array
 * that is first sorted in place, so TypedArray index i matches themeAttributes[i]. changeTheme
 * rebuilds and posts an EventThemeChanged only when the saved theme differs from the last one
 * seen.
 */
package com.prilavel.gui.logic;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.Pair;

import com.prilavel.media.R;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.EventThemeChanged;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.model.VCEngine;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import kotlin.collections.ArraysKt;
import org.greenrobot.eventbus.EventBus;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * A single lazily created instance serves the app. pm and the four HSV maps it fills are inherited
 * fields. Each map is keyed by attribute id and holds alpha plus an HSV triple: hue 0–360,
 * saturation and value 0–1.
 */
public class ThemeHelper extends com.vc.gui.logic.ThemeHelper implements ThemeChangeListener {
    private static ThemeHelper instance = null;
    /**
     * Theme seen at the last rebuild; changeTheme compares against it to skip redundant work.
     */
    private Themes lastTheme = null;
    private final MutableLiveData<Boolean> _themeUpdateComplete = new MutableLiveData<>();
    /**
     * Read-only view of the backing MutableLiveData, so observers can watch for recolor completion
     * but cannot post to it.
     */
    public LiveData<Boolean> themeUpdateComplete = _themeUpdateComplete;
    /**
     * True while a color is shown as a preview that has not been persisted. It makes
     * isPrimaryColorSet report true even when the stored color is the default.
     */
    private boolean isPreviewColors = false;


    private ThemeHelper(){
        super();
        init();
    }

    /**
     * Creates the instance on the first call, which reads preferences and the styles immediately;
     * later calls return the same object.
     */
    public static ThemeHelper getInstance() {
        if (instance == null) {
            instance = new ThemeHelper();
        }
        return instance;
    }

    /**
     * Every color attribute read from the styles. Android's obtainStyledAttributes expects this
     * array in ascending order, so each reader sorts it in place before use. After the sort, the
     * TypedArray index lines up with the sorted position, not with the literal order below.
     */
    private final int[] themeAttributes =
        {
            R.attr.primary_1,
            R.attr.accent_1,
            R.attr.accent_2,
            R.attr.accent_3,
            R.attr.accent_4,
            R.attr.accent_5,

            R.attr.accent_tone_1,
            R.attr.accent_tone_2,
            R.attr.accent_tone_3,
            R.attr.accent_tone_4,
            R.attr.accent_tone_5,

            R.attr.light,
            R.attr.dark,

                R.attr.secondaryLight,
                R.attr.disabledLight,
                R.attr.snackbar,
                R.attr.icon_color,
                R.attr.headerElements,
                R.attr.disabledIcon,
                R.attr.primaryText,
                R.attr.secondaryText,
                R.attr.disabledText,
                R.attr.secondaryMain,
                R.attr.secondaryDark,
                R.attr.disabledDark,
                R.attr.stroke,
                R.attr.background_1,
                R.attr.background_disabled,
                R.attr.iconTabsBack,
                R.attr.settingsBackground,
                R.attr.greyBackground,
                R.attr.backgroundChat,

            R.attr.chatCloudYou,
            R.attr.chatCloudMe,
            R.attr.softRed
        };

    /**
     * Attributes that keep their default color when a custom primary color is applied. Only
     * updateCustomColor consults this list, and only for the LIGHT theme.
     */
    private final int[] independentAttributes =
            {
                    R.attr.background_1,
                    R.attr.backgroundChat,
                    R.attr.settingsBackground,
                    R.attr.greyBackground,
                    R.attr.background_disabled,
                    R.attr.chatCloudYou,
                    R.attr.softRed
            };

    private void init() {
        // pm must be assigned before updateColors, which reads the saved theme and primary color
        // from it.
        pm = PreferencesManager.getInstance();
        var savedTheme = pm.getSavedTheme(true);
        lastTheme = Themes.FromString(savedTheme);
        updateColors();
    }

    private void updateColors() {
        // Cleared so a switch between themes leaves no stale entries. A theme value other than
        // LIGHT or DARK leaves this map empty.
        defaultHSVThemeColors.clear();
        Themes theme = Themes.FromString(pm.getSavedTheme(true));
        Arrays.sort(themeAttributes);
        switch (theme){
            case LIGHT:
                try (TypedArray typedArray = VCEngine.appInfo().getAppCtx().obtainStyledAttributes(com.prilavel.videochat.R.style.AppThemeWithToolbar, themeAttributes)) {
                    calculateColors(typedArray, defaultHSVThemeColors);
                }
                break;

            case DARK:
                try (TypedArray typedArray = VCEngine.appInfo().getAppCtx().obtainStyledAttributes(com.prilavel.videochat.R.style.AppThemeWithToolbarDark, themeAttributes)) {
                    calculateColors(typedArray, defaultHSVThemeColors);
                }
                break;
        }

        // The dark defaults are refreshed whichever theme is current. Entries are overwritten key
        // by key rather than cleared, since the attribute set is the same each time.
        try (TypedArray typedArray = VCEngine.appInfo().getAppCtx().obtainStyledAttributes(com.prilavel.videochat.R.style.AppThemeWithToolbarDark, themeAttributes)) {
            calculateColors(typedArray, defaultHSVThemeColorsDark);
        }

        // Recolors without persisting, since the color already came from preferences.
        if (isPrimaryColorSet()) {
            updateCustomColor(pm.getPrimaryColor(), false);
        }
    }

    private void updateColorsAndNotify() {
        updateColors();
        // Posted after the maps are rebuilt so subscribers read the new colors.
        EventBus.getDefault().post(new EventThemeChanged());
    }

    /**
     * Index i of the TypedArray matches themeAttributes[i] only because the caller obtained it
     * with the same sorted array. A missing attribute falls back to the Primary color resource.
     */
    private void calculateColors(TypedArray styledAttributes, HashMap<Integer, Pair<Integer, float[]>> map) {
        for (int i = 0; i < styledAttributes.length(); i++) {
            int color = styledAttributes.getColor(i, VCEngine.appInfo().getAppCtx().getColor(R.color.Primary));
            int alpha = Color.alpha(color);
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            float[] hsv = new float[3];
            Color.RGBToHSV(red, green, blue, hsv);

            map.put(themeAttributes[i], new Pair<>(alpha, hsv));
        }
    }

    /**
     * Shifts each default color toward the custom one. Hue is default minus 186 plus custom,
     * wrapped into 0–360: default 200 with custom 10 gives 24, and default 10 with custom 0 gives
     * -176, raised to 184. Saturation works out to the product of the two saturations. Value is
     * that product divided by 0.65 and capped at 1: 0.5 with 0.65 stays 0.5, and 0.8 with 0.9
     * reaches 1.108, which is capped.
     */
    private float[] getCustomHSV(float[] customHSV, float[] defaultHSV) {
        float[] arr = new float[3];

        float h = ((defaultHSV[0] - 186 + customHSV[0]) % 360);
        if (h < 0) {
            h += 360;
        }
        arr[0] = h;

        float s = defaultHSV[1] * 100 * (customHSV[1] * 100)/100/100;
        if(s>100){
            s=100;
        }
        arr[1] = s;

        float v = defaultHSV[2] * 100 * (customHSV[2] * 100)/65/100;
        if(v>1){
            v = 1;
        }
        arr[2] = v;
        return arr;
    }

    /**
     * Alpha is dropped here; callers that need it read Color.alpha separately.
     */
    private float[] getHSV(final int color) {
        final float red = Color.red(color);
        final float green = Color.green(color);
        final float blue = Color.blue(color);

        final float[] hsv = new float[3];
        Color.RGBToHSV((int)red, (int)green, (int)blue, hsv);
        return hsv;
    }

    /**
     * Clamps only the value of the chosen color, to 0.3–0.9 for dark and 0.1–0.7 for light; hue
     * and saturation pass through. Pure white, with value 1, becomes 0.7 in light and 0.9 in dark.
     */
    private float[] getNewColorHSV(boolean darkTheme, int newColor){
        float[] newcolorHSV = new float[3];
        Color.colorToHSV(newColor, newcolorHSV);
        if(darkTheme){
            if(newcolorHSV[2] > 0.9f){
                newcolorHSV[2] = 0.9f;
            }else if(newcolorHSV[2] < 0.3f){
                newcolorHSV[2] = 0.3f;
            }
        }else {
            if(newcolorHSV[2] > 0.7f){
                newcolorHSV[2] = 0.7f;
            }else if(newcolorHSV[2] < 0.1f){
                newcolorHSV[2] = 0.1f;
            }
        }
        return newcolorHSV;
    }

    /**
     * forReCalculate true persists the color and ends preview mode. False applies the color only
     * in memory and marks it as a preview.
     */
    public void calculatePrimaryColor(int newColor, boolean forReCalculate) {
        updateCustomColor(newColor, forReCalculate);
        isPreviewColors = forReCalculate == false;
    }

    @Override
    public Map<Integer, float[]> getCustomColorsMap(int newColor) {
        HashMap<Integer, float[]> newColorsMap = new HashMap<>();

        float[] userColorHsvValues = new float[3];
        Color.colorToHSV(newColor, userColorHsvValues);

        Themes theme = Themes.FromString(pm.getSavedTheme(true));
        Arrays.sort(themeAttributes);
        switch (theme){
            case LIGHT:
            default:
                try (TypedArray styledAttributes = VCEngine.appInfo().getAppCtx().obtainStyledAttributes(com.prilavel.videochat.R.style.AppThemeWithToolbar, themeAttributes)) {
                    for (int i = 0; i < styledAttributes.length(); i++) {
                        int defaultColor = styledAttributes.getColor(i, VCEngine.appInfo().getAppCtx().getColor(R.color.Primary));
                        float[] defaultColorHsvValues = getHSV(defaultColor);

                        float[] newHsv = getCustomHSV(userColorHsvValues, defaultColorHsvValues);
                        newColorsMap.put(themeAttributes[i], newHsv);
                    }
                }
                break;

            case DARK:
                try (TypedArray styledAttributes = VCEngine.appInfo().getAppCtx().obtainStyledAttributes(com.prilavel.videochat.R.style.AppThemeWithToolbarDark, themeAttributes)) {
                    for (int i = 0; i < styledAttributes.length(); i++) {
                        int defaultColor = styledAttributes.getColor(i, VCEngine.appInfo().getAppCtx().getColor(R.color.Primary));
                        float[] defaultColorHsvValues = getHSV(defaultColor);

                        float[] newHsv = getCustomHSV(userColorHsvValues, defaultColorHsvValues);
                        newColorsMap.put(themeAttributes[i], newHsv);
                    }
                }
                break;
        }
        return  newColorsMap;
    }
    private void updateCustomColor(int newColor, boolean changeColorForReFill){
        if (changeColorForReFill){
            pm.setPrimaryColor(newColor);
        }
        // The dark maps are refreshed on every call, whatever the active theme, before the
        // current-theme map is rebuilt.
        updateCustomColorDark(newColor);
        userHSVStyledThemeColors.clear();
        Themes theme = Themes.FromString(pm.getSavedTheme(true));
        float[] newcolorHSV = getNewColorHSV(theme.equals(Themes.DARK), newColor);
        Arrays.sort(themeAttributes);
        TypedArray styledAttributes;
        switch (theme){
            case LIGHT:
                styledAttributes = VCEngine.appInfo().getAppCtx().obtainStyledAttributes(com.prilavel.videochat.R.style.AppThemeWithToolbar, themeAttributes);
                break;

            case DARK:
                styledAttributes = VCEngine.appInfo().getAppCtx().obtainStyledAttributes(com.prilavel.videochat.R.style.AppThemeWithToolbarDark, themeAttributes);
                break;

            default:
                styledAttributes = VCEngine.appInfo().getAppCtx().obtainStyledAttributes(com.prilavel.videochat.R.style.AppThemeWithToolbar, themeAttributes);
                break;
        }
        try (styledAttributes) {
            for (int i = 0; i < styledAttributes.length(); i++) {
                int defaultColor = styledAttributes.getColor(i, VCEngine.appInfo().getAppCtx().getColor(R.color.Primary));
                int alpha = Color.alpha(defaultColor);

                float[] defaultColorHsvValues = getHSV(defaultColor);
                float[] newHsv;
                // accent_2 keeps its default color in both themes, and in LIGHT the independent
                // attributes do too. Every other attribute is recolored from the clamped user
                // color while keeping its default alpha.
                if(themeAttributes[i] == R.attr.accent_2){
                    userHSVStyledThemeColors.put(themeAttributes[i], new Pair<>(alpha, defaultColorHsvValues));
                }
                else if(theme.equals(Themes.LIGHT) && ArraysKt.contains(independentAttributes, themeAttributes[i])){
                    userHSVStyledThemeColors.put(themeAttributes[i], new Pair<>(alpha, defaultColorHsvValues));
                }else {
                    newHsv = getCustomHSV(newcolorHSV, defaultColorHsvValues);
                    userHSVStyledThemeColors.put(themeAttributes[i], new Pair<>(alpha, newHsv));
                }
            }
        }

        // postValue delivers on the main thread later, so observers may see the flag after this
        // returns. Several rapid posts can collapse into one delivery.
        _themeUpdateComplete.postValue(true);
    }

    /**
     * Fills the dark-theme user map from the dark style, with the value clamped for dark. Only
     * accent_2 is exempt here, since independentAttributes apply only to light. The map is not
     * cleared, so each attribute key is overwritten.
     */
    private void updateCustomColorDark(int newColor){
        float[] newcolorHSV = getNewColorHSV(true, newColor);
        Arrays.sort(themeAttributes);
        TypedArray styledAttributes;
        styledAttributes = VCEngine.appInfo().getAppCtx().obtainStyledAttributes(com.prilavel.videochat.R.style.AppThemeWithToolbarDark, themeAttributes);
        try (styledAttributes) {
            for (int i = 0; i < styledAttributes.length(); i++) {
                int defaultColor = styledAttributes.getColor(i, VCEngine.appInfo().getAppCtx().getColor(R.color.Primary));
                int alpha = Color.alpha(defaultColor);

                float[] defaultColorHsvValues = getHSV(defaultColor);
                float[] newHsv;
                if(themeAttributes[i] == R.attr.accent_2){
                    userHSVStyledThemeColorsDark.put(themeAttributes[i], new Pair<>(alpha, defaultColorHsvValues));
                }else {
                    newHsv = getCustomHSV(newcolorHSV, defaultColorHsvValues);
                    userHSVStyledThemeColorsDark.put(themeAttributes[i], new Pair<>(alpha, newHsv));
                }
            }
        }
    }

    @Override
    public boolean isPrimaryColorSet() {
        // Compares the persisted color with the Primary resource, so a saved color exactly equal
        // to the default counts as unset unless a preview is active.
        return pm.getPrimaryColor()!=VCEngine.appInfo().getAppCtx().getColor(R.color.Primary) || isPreviewColors;
    }

    @Override
    public void changeTheme() {
        Themes theme = Themes.FromString(pm.getSavedTheme(true));
        // Only a real change of saved theme rebuilds the colors and notifies subscribers; repeated
        // calls with the same theme do nothing.
        if(theme != lastTheme) {
            lastTheme = theme;
            updateColorsAndNotify();
        }
    }
}
