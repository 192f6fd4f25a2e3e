/*
 * Gives an auto-download preference row a multi-select list plus an on/off switch. On bind,
 * onBindViewHolder finds the title, summary and switch views. It reads the enabled state from one
 * of three static flags on SettingsHoneycomb, chosen by key, and applies matching colours. Tapping
 * the switch stores the new state in isEnable, recolours the row and posts an EventMediaDownload
 * on the default EventBus. The object is its own change listener: a new selection turns the switch
 * on, then the change goes to the listener given through setOnMediaPreferenceChangeListener.
 */
package com.vc.gui.views.preference;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.prilavel.media.R;
import com.vc.events.EventMediaDownload;
import com.vc.gui.fragments.settings.SettingsHoneycomb;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.model.VCEngine;

import androidx.core.graphics.ColorUtils;
import org.greenrobot.eventbus.EventBus;

public class MultiSelectSwitchPreference extends MultiSelectListPreference implements ThemeChangeListener,
        Preference.OnPreferenceChangeListener {
    /**
     * View references taken in onBindViewHolder; they stay null until the first bind and are
     * replaced on each rebind, so setEnable, setDisable and setTheme need a prior bind.
     */
    public TextView titleView;
    private TextView summary;
    private View switchEnable;
    /**
     * Tracks the switch's checked state; setTheme reads it to pick the track colour, and
     * onPreferenceChange reads it to decide whether to switch on.
     */
    boolean isEnable;
    /**
     * Receives forwarded changes; it is kept apart from the base class listener slot, which this
     * object fills with itself in the constructors.
     */
    private OnPreferenceChangeListener onPreferenceChangeListener;

    /**
     * The thumb colour is the disabledIcon attribute composited over the background colour, so a
     * translucent attribute value still draws as an opaque thumb.
     */
    private void setDisable() {
        summary.setText(getContext().getResources().getString(R.string.auto_download_disabled_str));
        ((SwitchCompat) switchEnable).getTrackDrawable().setColorFilter(
                new PorterDuffColorFilter(getColorAttr(R.attr.disabledIcon), PorterDuff.Mode.SRC_OUT));
        ((SwitchCompat) switchEnable).getThumbDrawable().setColorFilter(
                new PorterDuffColorFilter(ColorUtils.compositeColors(getColorAttr(R.attr.disabledIcon),
                                getBackgroundColor()),
                        PorterDuff.Mode.SRC_IN));
    }

    /**
     * Resets both text colours, which setDisable leaves alone, and tints track and thumb with the
     * primary colour.
     */
    private void setEnable() {
        titleView.setTextColor(getPrimaryTextColor());
        summary.setTextColor(getSecondaryTextColor());
        ((SwitchCompat) switchEnable).getTrackDrawable().setColorFilter(
                new PorterDuffColorFilter(getPrimaryColor(), PorterDuff.Mode.SRC_OUT));
        ((SwitchCompat) switchEnable).getThumbDrawable().setColorFilter(
                new PorterDuffColorFilter(getPrimaryColor(), PorterDuff.Mode.SRC_IN));
    }


    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // This context serves only to resolve the key strings compared below.
        final Context context = VCEngine.appInfo().getAppCtx();
        final String key = getKey();
        switchEnable = holder.findViewById(R.id.item_switch);
        int left = holder.itemView.getPaddingLeft();
        int top = holder.itemView.getPaddingTop();
        int bottom = holder.itemView.getPaddingBottom();
        // Zeroing the right padding lets the switch widget reach the row's right edge.
        holder.itemView.setPadding(left, top, 0, bottom);
        holder.itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        titleView = (TextView) holder.itemView.findViewById(android.R.id.title);
        summary = (TextView) holder.itemView.findViewById(android.R.id.summary);

        titleView.setTextSize(16);
        summary.setTextSize(14);

        switchEnable.setClickable(true);
        // Runs before isEnable is read for this bind, so its track tint uses the earlier value;
        // setEnable or setDisable below then sets the final colours.
        setTheme();
        // Any key that matches neither the mobile nor the wifi key string takes the roaming flag.
        if (key.equals(context.getString(R.string.pref_media_download_mobile_network)))
            isEnable = SettingsHoneycomb.isMobileDownloadEnable;
        else if (key.equals(context.getString(R.string.pref_media_download_wifi))        )
            isEnable = SettingsHoneycomb.isWifiDownloadEnable;
                 else
            isEnable = SettingsHoneycomb.isRoamingDownloadEnable;

        ((SwitchCompat) switchEnable).setChecked(isEnable);
        if (isEnable) {
            holder.itemView.setClickable(true);
            setEnable();
        } else {
            setDisable();
        }

        // Tapping the switch applies the colours for the new checked state, and posts the state
        // on the event bus.
        switchEnable.setOnClickListener(v -> {
            isEnable = ((SwitchCompat) switchEnable).isChecked();
            if (isEnable) {
                setEnable();
            } else {
                setDisable();
            }
            holder.itemView.setClickable(true);
            // The event carries this preference, so a receiver can tell which of the three
            // settings changed.
            EventBus.getDefault().post(new EventMediaDownload(this, isEnable));
        });
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Picking items while the switch is off turns it on first, so a selection always leaves
        // the setting enabled.
        if (!isEnable) {
            setEnable();
            isEnable = true;
            ((SwitchCompat) switchEnable).setChecked(true);
        }
        onPreferenceChangeListener.onPreferenceChange(preference, newValue);
        // Returning true lets the new selection be stored.
        return true;
    }

    public MultiSelectSwitchPreference(Context context, AttributeSet attrs) {
        // The chained constructor already registers this object as its change listener and sets
        // the widget layout, with defStyleAttr 0.
        this(context, attrs, 0);
        this.setOnPreferenceChangeListener(this);
    }

    public MultiSelectSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The widget layout provides the item_switch view that onBindViewHolder looks up.
        setWidgetLayoutResource(R.layout.multy_select_switch);
        this.setOnPreferenceChangeListener(this);
    }

    public void setOnMediaPreferenceChangeListener(OnPreferenceChangeListener listener) {
        onPreferenceChangeListener = listener;
    }

    @Override
    public void setTheme() {
        titleView.setTextColor(getPrimaryTextColor());
        summary.setTextColor(getSecondaryTextColor());

        ((SwitchCompat) switchEnable).getTrackDrawable().setColorFilter(
                new PorterDuffColorFilter(isEnable ? getPrimaryColor() : getDisabledIconColor(), PorterDuff.Mode.SRC_OUT));
    }
}
