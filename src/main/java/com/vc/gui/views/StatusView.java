/*
 * Shows a contact's combined status icon over a tinted round background drawable. Each setStatus
 * overload looks up the icon resource for the status, makes the view visible and sets the image.
 * The overloads differ in the padding they use and in where the background tint comes from. In
 * Android TV mode the padding is left unchanged, and the theme background tint is skipped except
 * in the explicit-color overload.
 */
package com.vc.gui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.prilavel.media.R;
import com.vc.data.contacts.FullStatus;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.interfaces.ContactResources;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;

public class StatusView extends AppCompatImageView implements ThemeChangeListener {
    /**
     * Default padding in dp, converted to pixels on each call.
     */
    public static final int STATUS_PADDING = 2;

    public StatusView(Context context) {
        super(context);
        init();
    }

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        setBackgroundResource(R.drawable.background_iv_status);
    }

    public void setStatus(int padding, FullStatus.CombinedStatus statusCode) {
        ContactResources contactResources = VCEngine.appInfo().getGuiHelper().getContactResources();
        Drawable image = getResources().getDrawable(contactResources.getStatusResId(statusCode), null);
        if(!ConfigurationHelper.isAndroidTvMode()) {
            // The padding argument is in dp and is applied equally to all four sides.
            int px = (int) VCEngine.appInfo().getGuiHelper().convertDpToPx(padding);
            setPadding(px, px, px, px);
            // mutate gives this view its own drawable state, so the tint does not reach other
            // views using the same background resource.
            getBackground().mutate().setTint(getBackgroundColor());
        }
        setVisibility(VISIBLE);
        setImageDrawable(image);
    }

    public void setStatus(FullStatus.CombinedStatus statusCode) {
        ContactResources contactResources = VCEngine.appInfo().getGuiHelper().getContactResources();
        Drawable image = getResources().getDrawable(contactResources.getStatusResId(statusCode), null);
        if(!ConfigurationHelper.isAndroidTvMode()) {
            int px = (int) VCEngine.appInfo().getGuiHelper().convertDpToPx(STATUS_PADDING);
            setPadding(px, px, px, px);
            getBackground().mutate().setTint(getBackgroundColor());
        }
        setVisibility(VISIBLE);
        setImageDrawable(image);
    }

    public void setStatus(FullStatus.CombinedStatus statusCode, int color) {
        ContactResources contactResources = VCEngine.appInfo().getGuiHelper().getContactResources();
        Drawable image = getResources().getDrawable(contactResources.getStatusResId(statusCode), null);
        if(!ConfigurationHelper.isAndroidTvMode()) {
            int px = (int) VCEngine.appInfo().getGuiHelper().convertDpToPx(STATUS_PADDING);
            setPadding(px, px, px, px);
        }
        // Unlike the other overloads, this one applies the caller's color in TV mode too.
        getBackground().mutate().setTint(color);
        setVisibility(VISIBLE);
        setImageDrawable(image);
    }

    @Override
    public void setTheme() {
        // Re-tints the background with the current theme color, replacing any color passed to
        // setStatus.
        getBackground().mutate().setTint(getBackgroundColor());
    }
}
