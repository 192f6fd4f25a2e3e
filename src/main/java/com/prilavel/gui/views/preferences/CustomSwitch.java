/*
 * Restyles the toggle of a switch setting on every bind by swapping in custom thumb and track
 * drawables, then tints the thumb by checked state through setTheme. The Switch found at bind time
 * is stored so setTheme can retint it later, which means setTheme needs at least one bind to have
 * run first.
 */
package com.prilavel.gui.views.preferences;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.Switch;

import androidx.preference.PreferenceViewHolder;
import androidx.preference.SwitchPreference;

import com.prilavel.media.R;
import com.vc.gui.logic.ThemeChangeListener;

public class CustomSwitch extends SwitchPreference implements ThemeChangeListener {

    private Switch preferenceCheckBox;

    public CustomSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomSwitch(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public CustomSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSwitch(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // The cast assumes the layout's switch_widget view is an android.widget.Switch.
        preferenceCheckBox = (Switch) holder.findViewById(android.R.id.switch_widget);
        preferenceCheckBox.setThumbResource(R.drawable.switcher_thumb);
        preferenceCheckBox.setTrackResource(R.drawable.switcher_track);
        setTheme();
    }

    @Override
    public void setTheme() {
        // A ColorStateList takes the first state set that matches, so the empty set must come last
        // as the catch-all. Example: a checked switch matches the first set and gets primary_1,
        // and an unchecked one falls through to icon_color.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{}
        };
        // Each colour pairs by index with the state set above it.
        int[] colors = new int[]{
                getColorAttr(R.attr.primary_1),
                getColorAttr(R.attr.icon_color)
        };
        preferenceCheckBox.setThumbTintList(new ColorStateList(states, colors));
    }
}
