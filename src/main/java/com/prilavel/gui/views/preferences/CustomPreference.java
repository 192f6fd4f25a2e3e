/*
 * Colours the title of a settings row each time it is bound. The title view found at bind time is
 * kept so setTheme can recolour it later, using accent orange in Android TV mode and the primary_1
 * attribute colour otherwise.
 */
package com.prilavel.gui.views.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.prilavel.media.R;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.model.VCEngine;

import com.vc.utils.ConfigurationHelper;

public class CustomPreference extends Preference implements ThemeChangeListener {

    private TextView titleTV;

    public CustomPreference(Context context) {
        super(context);
    }

    public CustomPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // setTheme reads this field, so setTheme may only run after at least one bind has set it.
        titleTV = (TextView) holder.itemView.findViewById(android.R.id.title);
        setTheme();
    }

    @Override
    public void setTheme() {
        // TV mode returns early so the primary_1 colour below is never applied over the orange.
        if (ConfigurationHelper.isAndroidTvMode()) {
            titleTV.setTextColor(VCEngine.appInfo().getAppCtx().getColor(R.color.accent_orange_color));
            return;
        }
        titleTV.setTextColor(getColorAttr(R.attr.primary_1));
    }
}
