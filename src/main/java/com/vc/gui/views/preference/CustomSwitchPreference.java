/*
 * Switch preference that tints its switch thumb from the current theme each time its row is bound,
 * and again whenever the theme listener callback runs.
 */
package com.vc.gui.views.preference;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.Switch;

import androidx.preference.PreferenceViewHolder;
import androidx.preference.SwitchPreference;

import com.vc.gui.logic.ThemeChangeListener;
import com.prilavel.videochat.R;

public class CustomSwitchPreference extends SwitchPreference implements ThemeChangeListener {

    private Switch aSwitch;

    public CustomSwitchPreference(Context context, AttributeSet attrs,
                                  int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CustomSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public CustomSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSwitchPreference(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // The switch is looked up in the bound row by the platform switch widget id; setTheme uses
        // this reference, so it relies on a bind having happened first.
        aSwitch = (Switch) holder.findViewById(android.R.id.switch_widget);

        setTheme();
    }

    @Override
    public void setTheme() {
        // ColorStateList uses the first state set that matches. A checked switch gets the primary
        // colour, and the empty set matches every other state, so an unchecked switch gets the
        // disabled text colour.
        int[][] states = {
                {android.R.attr.state_checked},
                {}
        };

        int[] thumbs = {
                getColorAttr(R.attr.primary_1),
                getColorAttr(R.attr.disableTextColor)
        };

        ColorStateList thumbStateList = new ColorStateList(states, thumbs);
        aSwitch.setThumbTintList(thumbStateList);
    }
}
