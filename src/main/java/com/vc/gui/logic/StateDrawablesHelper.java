/*
 * Recolors each state of a StateListDrawable with a per-state tint. The constructor maps every
 * state set to its child drawable and stores the normal, selected and optional disabled colors.
 * When the selected color equals the normal one, it derives a brighter or darker selected color
 * from the current theme. applyColors then walks the map, picks a color for each state set, and
 * puts a SRC_IN color filter on the child or on every layer of a LayerDrawable. getPressedColor
 * applies the same brightness shift as a static helper.
 */
package com.vc.gui.logic;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;

import com.vc.app.App;

import java.util.HashMap;
import java.util.Map;

public class StateDrawablesHelper {
    /**
     * Amount added to or subtracted from the HSV value channel, which runs from 0 to 1, so the
     * result is clamped at both ends.
     */
    private static final float BRIGHTNESS_DELTA = 0.1f;
    /**
     * Keys are int[] arrays, which hash by identity, so an entry can only be found with the same
     * array instance; applyColors gets values through keySet for that reason.
     */
    private final Map<int[], Drawable> stateDrawableMap = new HashMap<>();
    private final int color;
    private int colorSelected;
    /**
     * Stays 0 when the three-argument constructor is used, and applyColors reads 0 as "no disabled
     * color".
     */
    private int colorDisabled;

    public StateDrawablesHelper(StateListDrawable drawable, int color, int colorSelected) {
        // Mutating first makes the color filters applied later change only this drawable instance,
        // not the state it shares with other drawables loaded from the same resource.
        drawable.mutate();
        final DrawableContainer.DrawableContainerState drawableContainerState =
                (DrawableContainer.DrawableContainerState) drawable.getConstantState();
        final Drawable[] drawableItems = drawableContainerState.getChildren();
        int stateCount = drawable.getStateCount();

        for (int i = 0; i < stateCount; i++) {
            int[] stateSet = drawable.getStateSet(i);
            // A state is mapped only when a child exists at the same index and is non-null; any
            // other state gets no tint.
            if (i < drawableItems.length) {
                Drawable drawableItem = drawableItems[i];
                if (drawableItem != null) {
                    stateDrawableMap.put(stateSet, drawableItem);
                }
            }
        }

        this.colorSelected = colorSelected;
        this.color = color;
        // Must run after both colors are assigned, because it compares them.
        setSelectedColor();
    }

    public StateDrawablesHelper(StateListDrawable drawable, int color, int colorSelected, int colorDisabled) {
        drawable.mutate();
        final DrawableContainer.DrawableContainerState drawableContainerState =
                (DrawableContainer.DrawableContainerState) drawable.getConstantState();
        final Drawable[] drawableItems = drawableContainerState.getChildren();
        int stateCount = drawable.getStateCount();

        for (int i = 0; i < stateCount; i++) {
            int[] stateSet = drawable.getStateSet(i);
            if (i < drawableItems.length) {
                Drawable drawableItem = drawableItems[i];
                if (drawableItem != null) {
                    stateDrawableMap.put(stateSet, drawableItem);
                }
            }
        }

        this.colorSelected = colorSelected;
        this.color = color;
        this.colorDisabled = colorDisabled;
        setSelectedColor();
    }

    /**
     * Shifts only the brightness: in the dark theme V rises by 0.1, capped at 1, and otherwise
     * falls by 0.1, floored at 0. For example, V = 0.95 becomes 1 in the dark theme and 0.85 in
     * the light one. HSVToColor with a single argument returns a fully opaque color, so the input
     * alpha is dropped.
     */
    public static int getPressedColor(int color) {
        final float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        if (App.getThemeHelper().getTheme().equals(ThemeHelper.Themes.DARK.name())) {
            hsv[2] = hsv[2] + BRIGHTNESS_DELTA > 1 ? 1 : hsv[2] + BRIGHTNESS_DELTA;
        } else {
            hsv[2] = hsv[2] - BRIGHTNESS_DELTA < 0 ? 0 : hsv[2] - BRIGHTNESS_DELTA;
        }
        return Color.HSVToColor(hsv);
    }

    private void setSelectedColor() {
        // The selected color is adjusted only when it equals the normal color, so pressed and
        // focused states stay visibly different; a distinct caller color is kept as given.
        if (colorSelected == color) {
            final float[] hsv = new float[3];
            Color.colorToHSV(colorSelected, hsv);
            if (App.getThemeHelper().getTheme().equals(ThemeHelper.Themes.DARK.name())) {
                hsv[2] = hsv[2] + BRIGHTNESS_DELTA > 1 ? 1 : hsv[2] + BRIGHTNESS_DELTA;
            } else {
                hsv[2] = hsv[2] - BRIGHTNESS_DELTA < 0 ? 0 : hsv[2] - BRIGHTNESS_DELTA;
            }
            colorSelected = Color.HSVToColor(hsv);
        }
    }

    public void applyColors() {
        for (int[] stateSet : stateDrawableMap.keySet()) {
            // A non-empty state set that contains no pressed, focused or negated-enabled attribute
            // keeps this value of 0.
            int stateColor = 0;
            if (stateSet.length >= 1) {
                // Each matching attribute overwrites the one before it, so order inside the set
                // matters: {pressed, -enabled} ends with the disabled color when one is set, while
                // {-enabled, pressed} ends with the selected color.
                for (int i = 0; i < stateSet.length; i++) {
                    int stateAttr = stateSet[i];

                    if (stateAttr == android.R.attr.state_pressed || stateAttr == android.R.attr.state_focused) {
                        stateColor = colorSelected;
                    }

                    if (stateAttr == -android.R.attr.state_enabled && colorDisabled != 0) {
                        stateColor = colorDisabled;
                    }
                }
            } else {
                // An empty state set is the catch-all item, and it takes the base color.
                stateColor = color;
            }

            Drawable drawable = stateDrawableMap.get(stateSet);

            // SRC_IN keeps the drawable's shape and alpha but replaces its color; a drawable that
            // is none of these three types is left unfiltered.
            if (drawable instanceof ColorDrawable) {
                drawable.setColorFilter(new PorterDuffColorFilter(stateColor,
                        PorterDuff.Mode.SRC_IN));
            } else if (drawable instanceof GradientDrawable) {
                drawable.setColorFilter(new PorterDuffColorFilter(stateColor,
                        PorterDuff.Mode.SRC_IN));
            } else if (drawable instanceof LayerDrawable) {
                final LayerDrawable layerDrawable = (LayerDrawable) drawable;
                final int layerCount = layerDrawable.getNumberOfLayers();
                // Every layer gets the same filter, so a layered item is tinted in one color.
                for (int i = 0; i < layerCount; i++) {
                    layerDrawable.getDrawable(i).setColorFilter(
                            new PorterDuffColorFilter(stateColor, PorterDuff.Mode.SRC_IN));
                }
            }
        }
    }
}
