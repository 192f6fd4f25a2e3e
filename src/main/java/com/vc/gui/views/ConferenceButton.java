/*
 * Button that shows one icon, can swap it for a pressed-state icon, dims itself when inactive and
 * carries a blocked flag. The crossed-out flag is shared: changeActiveState sets it from the
 * active state, while the updateIconState overloads set or flip it and swap the shown drawable to
 * match. The icon view exists only when the button is built with an attribute set, so setIcon,
 * getIcon and updateIconState rely on that constructor.
 */
package com.vc.gui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prilavel.media.R;
import com.vc.model.VCEngine;

import com.vc.utils.ConfigurationHelper;

public class ConferenceButton extends FrameLayout {

    private ImageView mIconView;
    private Drawable mPressedStateIcon;
    private Drawable mNormalStateIcon;
    private boolean mIconCrossedOut;
    private boolean isBlocked = false;
    private boolean isButtonActive = true;

    public ConferenceButton(Context context) {
        super(context);
        initialize(null);
    }

    public ConferenceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    private void configureIcon(ImageView iconView) {
        int iconSize = (int) getResources().getDimension(R.dimen.icons_size);
        LayoutParams layoutParams = new LayoutParams(iconSize, iconSize);
        layoutParams.gravity = Gravity.CENTER;

        iconView.setLayoutParams(layoutParams);
        mIconCrossedOut = false;
    }

    private void initialize(AttributeSet attributeSet) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.conference_button, this);

        // Without an attribute set nothing below runs, leaving mIconView null and the button not
        // clickable.
        if (attributeSet != null) {
            TypedArray attrs =
                    getContext().obtainStyledAttributes(attributeSet, R.styleable.ConferenceButton);
            if (attrs != null) {
                if (ConfigurationHelper.isAndroidTvMode()) {
                    setFocusable(true);
                    setFocusableInTouchMode(true);
                }
                setClickable(true);
                mIconView = view.findViewById(R.id.icon);
                mNormalStateIcon = attrs.getDrawable(R.styleable.ConferenceButton_icon);
                mIconView.setImageDrawable(mNormalStateIcon);

                attrs.recycle();
            }
        }
    }

    /**
     * Blocking only deactivates the button and records the flag; nothing here stops clicks.
     */
    public void blockButton() {
        changeActiveState(false);
        isBlocked = true;
    }

    /**
     * Changes whether the button is active.
     * An inactive button is dimmed and marked as crossed out.
     * @param buttonActive - new state of active button.
     */

    public void changeActiveState(boolean buttonActive) {
        // Acts only on a real change: inactive sets alpha 0.65 and marks the icon crossed out,
        // active restores alpha 1 and clears the mark, but the shown drawable stays until an
        // updateIconState call.
        if(isButtonActive != buttonActive){
            isButtonActive = buttonActive;
            setAlpha(isButtonActive ? 1f : 0.65f);
            mIconCrossedOut = !isButtonActive;
        }
    }

    public ImageView getIcon() {
        return mIconView;
    }

    public boolean isBlocked() {
        return isBlocked;
    }

    public boolean isButtonActive() {
        return isButtonActive;
    }

    public boolean isDisabled() {
        return mIconCrossedOut;
    }

    /**
     * The new normal icon is shown at once whatever the crossed-out flag holds, and is tinted
     * TextWhiteColor with SRC_IN.
     */
    public void setIcon(Drawable drawable) {
        mNormalStateIcon = drawable;
        mIconView.setImageDrawable(mNormalStateIcon);
        mNormalStateIcon.setColorFilter(VCEngine.appInfo().getAppCtx().getColor(R.color.TextWhiteColor),
                PorterDuff.Mode.SRC_IN);
    }

    /**
     * Only stored and tinted Accent_2; it appears at the next updateIconState that leaves the flag
     * true.
     */
    public void setPressedStateIcon(Drawable drawable) {
        mPressedStateIcon = drawable;
        mPressedStateIcon.setColorFilter(VCEngine.appInfo().getAppCtx().getColor(R.color.Accent_2),
                PorterDuff.Mode.SRC_IN);
    }

    public void unBlockButton() {
        changeActiveState(true);
        isBlocked = false;
    }

    public void updateIconState() {
        // Until a pressed icon is set, both overloads return early without touching the flag.
        // Toggle example: a false flag becomes true and the pressed icon is shown; a second call
        // shows the normal icon again.
        if (mPressedStateIcon == null) {
            return;
        }
        mIconCrossedOut = !mIconCrossedOut;
        mIconView.setImageDrawable(mIconCrossedOut ? mPressedStateIcon : mNormalStateIcon);
    }

    public void updateIconState(boolean flag) {
        if (mPressedStateIcon == null) {
            return;
        }
        mIconCrossedOut = flag;
        mIconView.setImageDrawable(flag ? mPressedStateIcon : mNormalStateIcon);
    }
}
