/*
 * A plain preference whose title and summary colours follow the theme. The two TextViews are
 * looked up at each bind and setTheme recolours them, but it does nothing until a bind has found a
 * title.
 */
package com.vc.gui.views.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.prilavel.media.R;
import com.vc.gui.logic.ThemeChangeListener;

import com.vc.utils.ConfigurationHelper;

public class CustomPreference extends Preference implements ThemeChangeListener {

    private TextView titleTV;
    private TextView summaryTV;

    public CustomPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPreference(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        titleTV = holder.itemView.findViewById(android.R.id.title);
        summaryTV = holder.itemView.findViewById(android.R.id.summary);
        setTheme();
    }

    @Override
    public void setTheme() {
        if (titleTV != null) {
            // On TV only the title changes, to the colour of primary_1, and the summary keeps its
            // existing colour. Elsewhere the title and summary take the primary and secondary text
            // colours.
            boolean atv = ConfigurationHelper.isAndroidTvMode();
            if (atv) {
                titleTV.setTextColor(getColorAttr(R.attr.primary_1));
            } else {
                titleTV.setTextColor(getPrimaryTextColor());
                if (summaryTV != null) {
                    summaryTV.setTextColor(getSecondaryTextColor());
                }
            }
        }
    }
}
