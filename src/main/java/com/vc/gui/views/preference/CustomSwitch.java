/*
 * A switch preference restyled at every bind, with a larger multi-line title and summary and a 64
 * dp minimum row height. On non-TV devices it also gets custom thumb and track drawables. setTheme
 * then colours the text, track and thumb from the switch's enabled and checked state at that
 * moment, so a later change shows only after another bind or setTheme call. Before the first bind
 * its fields are null.
 */
package com.vc.gui.views.preference;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Switch;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;
import androidx.preference.SwitchPreference;

import com.prilavel.media.R;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.utils.convertvalues.MeasurementsHelper;

import com.vc.utils.ConfigurationHelper;
import androidx.core.graphics.ColorUtils;

public class CustomSwitch extends SwitchPreference implements ThemeChangeListener {

    private TextView title, subtitle;
    private Switch preferenceSwitch;

    public CustomSwitch(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CustomSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomSwitch(Context context) {
        super(context);
    }

    public CustomSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        title = (TextView) holder.findViewById(android.R.id.title);
        subtitle = (TextView) holder.findViewById(android.R.id.summary);
        subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        subtitle.setSingleLine(false);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        // Only the right padding changes, to 10 dp; the other sides keep their current values.
        title.setPadding(title.getPaddingLeft(), title.getPaddingTop(), MeasurementsHelper.dpToPx(10), title.getPaddingBottom());
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setSingleLine(false);
        holder.itemView.setMinimumHeight(MeasurementsHelper.dpToPx(64));
        preferenceSwitch = (Switch) holder.findViewById(android.R.id.switch_widget);
        // TV mode keeps the platform thumb and track, which setTheme then tints through a state
        // list instead of colour filters.
        if (!ConfigurationHelper.isAndroidTvMode()) {
            preferenceSwitch.setThumbResource(R.drawable.switcher_thumb);
            preferenceSwitch.setTrackResource(R.drawable.switcher_track);
        }
        setTheme();
    }

    @Override
    public void setTheme() {
        if (!ConfigurationHelper.isAndroidTvMode()) {
            title.setTextColor(getColorAttr(preferenceSwitch.isEnabled() ? R.attr.primaryText : R.attr.disabledText));
            subtitle.setTextColor(getColorAttr(preferenceSwitch.isEnabled() ? R.attr.secondaryText : R.attr.disabledIcon));
            // Checked and enabled gives the primary colour; any other state gives the disabled
            // icon colour composited over the background colour. The track uses SRC_OUT, which
            // paints that colour only where the track drawable is transparent. The thumb below
            // uses SRC_IN, which paints it only inside the thumb's own shape.
            preferenceSwitch.getTrackDrawable().setColorFilter(new PorterDuffColorFilter((preferenceSwitch.isChecked() && preferenceSwitch.isEnabled()) ? getPrimaryColor() :
                    ColorUtils.compositeColors(getDisabledIconColor(), getBackgroundColor()), PorterDuff.Mode.SRC_OUT));

            preferenceSwitch.getThumbDrawable().setColorFilter(new PorterDuffColorFilter((preferenceSwitch.isChecked() && preferenceSwitch.isEnabled()) ? getPrimaryColor() :
                    ColorUtils.compositeColors(getDisabledIconColor(), getBackgroundColor()), PorterDuff.Mode.SRC_IN));
        } else {
            // The checked entry must come before the empty set, which matches every state.
            // Unchecked thumbs get the disabled icon colour composited over primary_1.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_checked},
                    new int[]{}
            };
            int[] colors = new int[]{
                    getColorAttr(R.attr.primary_1),
                    ColorUtils.compositeColors(getDisabledIconColor(), getColorAttr(R.attr.primary_1))
            };
            preferenceSwitch.setThumbTintList(new ColorStateList(states, colors));
        }
    }
}
