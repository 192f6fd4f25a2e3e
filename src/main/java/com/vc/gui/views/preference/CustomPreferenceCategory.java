/*
 * A section header preference whose title is restyled at every bind: 16 sp text, padding moved
 * from the row onto the title, and a full-width wrap-content row, followed by the theme colour.
 * setTheme uses the title found at bind without a null check, so it relies on a prior bind and on
 * the layout having android.R.id.title.
 */
package com.vc.gui.views.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceViewHolder;

import com.prilavel.media.R;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.model.VCEngine;
import com.vc.utils.convertvalues.MeasurementsHelper;

import com.vc.utils.ConfigurationHelper;

public class CustomPreferenceCategory extends PreferenceCategory implements ThemeChangeListener {

    private TextView titleTV;

    public CustomPreferenceCategory(Context context) {
        super(context);
    }

    public CustomPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        titleTV = holder.itemView.findViewById(android.R.id.title);
        titleTV.setTextSize(16);
        holder.itemView.setPadding(0, 0, 0, 0);
        // The right padding reuses the row's, which was zeroed on the line above. So the title
        // ends up with 16 dp left, 8 dp top and bottom, and 0 right.
        titleTV.setPadding(MeasurementsHelper.dpToPx(16), MeasurementsHelper.dpToPx(8), holder.itemView.getPaddingRight(), MeasurementsHelper.dpToPx(8));
        holder.itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setTheme();
    }

    @Override
    public void setTheme() {
        boolean atv = ConfigurationHelper.isAndroidTvMode();
        // TV mode uses a fixed colour resource instead of a theme attribute.
        if (atv) {
            titleTV.setTextColor(VCEngine.appInfo().getAppCtx().getColor(R.color.accent_orange_color));
        } else {
            titleTV.setTextColor(getColorAttr(R.attr.primary_1));
        }
    }
}
