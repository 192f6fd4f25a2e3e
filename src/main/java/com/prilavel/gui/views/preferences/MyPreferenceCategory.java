/*
 * Styles a settings category header on bind, showing its title in capitals. The title is coloured
 * accent orange in Android TV mode and theme blue otherwise. Unlike the row classes, it keeps no
 * view reference and has no setTheme, so the colour is only reapplied on the next bind.
 */
package com.prilavel.gui.views.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceViewHolder;

import com.prilavel.media.R;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;

public class MyPreferenceCategory extends PreferenceCategory {
    public MyPreferenceCategory(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPreferenceCategory(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // The title is looked up fresh on every bind rather than cached.
        TextView titleTV = (TextView) holder.itemView.findViewById(android.R.id.title);
        titleTV.setAllCaps(true);
        if (ConfigurationHelper.isAndroidTvMode(VCEngine.appInfo().getAppCtx())) {
            titleTV.setTextColor(VCEngine.appInfo().getAppCtx().getColor(R.color.accent_orange_color));
        } else {
            titleTV.setTextColor(VCEngine.appInfo().getAppCtx().getColor(R.color.theme_blue_normal));
        }
    }
}
