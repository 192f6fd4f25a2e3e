/*
 * A checkbox preference that recolours its box from theme attributes each time it is bound.
 * setTheme reads the CheckBox found during binding, so it must not run before the first bind.
 */
package com.vc.gui.views.preference;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.CheckBox;

import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceViewHolder;

import com.prilavel.media.R;
import com.vc.gui.logic.ThemeChangeListener;

public class CustomCheckBox extends CheckBoxPreference implements ThemeChangeListener {

    private CheckBox preferenceCheckBox;

    public CustomCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomCheckBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CustomCheckBox(Context context) {
        super(context);
    }

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        preferenceCheckBox = (CheckBox) holder.findViewById(android.R.id.checkbox);
        setTheme();
    }

    @Override
    public void setTheme() {
        // ColorStateList picks the first matching state set, so the checked entry must come before
        // the empty set, which matches every state. A checked box gets the colour of primary_1,
        // and any other box gets the colour of icon_color.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{}
        };
        int[] colors = new int[]{
                getColorAttr(R.attr.primary_1),
                getColorAttr(R.attr.icon_color)
        };

        ColorStateList colorStateList = new ColorStateList(states, colors);
        preferenceCheckBox.setButtonTintList(colorStateList);
    }
}
