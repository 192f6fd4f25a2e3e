/*
 * Image button whose icon tint follows an active flag: the active color when active, the base
 * color otherwise. setActive, setImageDrawable, setTheme and onMeasure all tint the current
 * drawable from the same isActive, activeColor and baseColor fields, so any of them brings the
 * icon back in line with the state.
 */
package com.vc.gui.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import com.prilavel.media.R;
import com.vc.gui.logic.ThemeChangeListener;

public class ChatToolbarButton extends AppCompatImageButton implements ThemeChangeListener {
    private boolean isActive = false;
    /**
     * Field initializers run only after the superclass constructor returns, so a drawable set
     * during that constructor goes through setImageDrawable below with both colors still 0, until
     * onAttachedToWindow or onMeasure reapplies the tint.
     */
    private int baseColor = getDisabledIconColor();
    private int activeColor =  getColorAttr(R.attr.primary_1);

    public ChatToolbarButton(Context context) {
        super(context);
    }

    public ChatToolbarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatToolbarButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * Applies the theme colors once the view is attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setTheme();
    }

    /**
     * Re-applies the tint for the current state after measuring.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setActive(isActive);
    }

    /**
     * Sets the active state of the ChatToolbarButton, which selects the icon tint and focusability.
     * An active button is also made visible.
     *
     * @param active whether the button is active.
     */
    public void setActive(boolean active) {
        // Requires a drawable already set, as getDrawable() is used unchecked; mutate() keeps the
        // tint from reaching other users of the same drawable resource. Going inactive does not
        // hide the button, it only switches the tint and clears focusability.
        isActive = active;
        if (isActive) {
            setVisibility(VISIBLE);
            getDrawable().mutate().setColorFilter(
                    new PorterDuffColorFilter(activeColor, PorterDuff.Mode.SRC_IN));
        } else {
            getDrawable().mutate().setColorFilter(
                    new PorterDuffColorFilter(baseColor, PorterDuff.Mode.SRC_IN));
        }
        setFocusable(active);
    }

    public void setActiveColor(int color) {
        activeColor = color;
    }

    /**
     * Both setters only store the color, which takes effect at the next setActive,
     * setImageDrawable or onMeasure; setTheme also overwrites baseColor with the disabled icon
     * color.
     */
    public void setBaseColor(int color) {
        baseColor = color;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        int color = isActive ? activeColor : baseColor;
        drawable.mutate().setColorFilter(
                new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        super.setImageDrawable(drawable);
    }

    @Override
    public void setTheme() {
        baseColor = getDisabledIconColor();
        if(isActive){
            getDrawable().mutate().setColorFilter(
                    new PorterDuffColorFilter(activeColor, PorterDuff.Mode.SRC_IN));
        }else{
            getDrawable().mutate().setColorFilter(
                    new PorterDuffColorFilter(baseColor, PorterDuff.Mode.SRC_IN));
        }
    }
}
