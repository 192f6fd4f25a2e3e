/*
 * A preference category shown as a plain divider. At bind time its row is painted with the
 * settings background colour and forced to full width and 4 dp high. setTheme is not overridden
 * here, so the call after binding runs the ThemeChangeListener implementation.
 */
package com.vc.gui.views.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceViewHolder;

import com.vc.gui.logic.ThemeChangeListener;
import com.vc.utils.convertvalues.MeasurementsHelper;

public class CustomPrefDivider extends PreferenceCategory implements ThemeChangeListener {

    public CustomPrefDivider(Context context) {
        super(context);
    }

    public CustomPrefDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPrefDivider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        holder.itemView.setBackgroundColor(getSettingsBackgroundColor());
        // Replaces the row's layout params outright, so any height set by the layout is dropped.
        holder.itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MeasurementsHelper.dpToPx(4)));
        setTheme();
    }
}
