/*
 * Bottom bar button for the conference and chat screens: it draws an icon that can switch between
 * a normal, a crossed-out (pressed) and a no-permission image, and it dims itself when inactive.
 * The crossed-out flag toggles locally for most buttons, but for the camera-disable button it
 * follows the video state that EventVideoManagerState delivers. The icon only toggles once
 * setPressedStateIcon has been called, and the no-permission image only shows once
 * setNoPermissionIcon has been called.
 */
package com.prilavel.tv.gui.widget;

import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prilavel.videochat.R;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.events.EventVideoManagerState;
import com.vc.model.VCEngine;
import com.vc.utils.ViewUtils;

public class ConferenceButton extends FrameLayout {

	/**
	 * True when the pressed (crossed-out) image should show instead of the normal one.
	 */
	private boolean mIconCrossedOut;

    private ImageView mIconView;

    private Drawable mNormalStateIcon;

    private Drawable mPressedStateIcon;

    private Drawable mNoPermissionIcon;

    /**
     * Starts true, so the normal or crossed-out icon shows until updatePermissionState(false) is
     * called.
     */
    private boolean hasPermission = true;

    private boolean isButtonActive = true;

    public ConferenceButton(Context context) {
        super(context);
        initialize(null);
    }

    public ConferenceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    /**
     * Setup runs only when XML attributes are given; the background is picked by view id, and the
     * normal icon is read from the ConferenceButton styleable.
     */
    private void initialize(AttributeSet attrs) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.conference_button, this);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ConferenceButton);
            int id = getId();
            Drawable background = id == R.id.chat_bottom_bar_button ? VCEngine.appInfo().getAppCtx().getDrawable(R.drawable.chat_input_area_button_background) :
                    VCEngine.appInfo().getAppCtx().getDrawable(R.drawable.conference_bottom_bar_button_background);
            setBackground(background);
            setFocusable(true);
            setFocusableInTouchMode(true);
            setClickable(true);
            mIconView = v.findViewById(R.id.bottom_bar_btn__icon);
            mNormalStateIcon = a.getDrawable(R.styleable.ConferenceButton_normalStateIcon);
            // The TypedArray is recycled only after the icon drawable has been read from it.
            a.recycle();
            mIconCrossedOut = false;
            mIconView.setImageBitmap(ViewUtils.drawableToBitmap(mNormalStateIcon));
        }
    }

    public void changeActiveState(boolean active) {
        if (isButtonActive == active)
            return;

        isButtonActive = active;
        // Inactive buttons are drawn at 65% opacity, active ones fully opaque; an unchanged state
        // returns early above, so setAlpha is not called again.
        float alpha = isButtonActive ? 1.0f : 0.65f;
        setAlpha(alpha);
    }

    public boolean hasPermission() {
        return hasPermission;
    }

    public void holdOnFocusButtonView(boolean isSelect){
        // Selected: the focus animator and the bar background are restored and the button can take
        // focus again. Unselected: an oval background, a fixed scale of 1.3, no state animator,
        // and no focus.
        if(isSelect){
            setStateListAnimator(AnimatorInflater.loadStateListAnimator(VCEngine.appInfo().getAppCtx(), R.animator.conference_menu_button_on_focus));
            Drawable selectedBackground = VCEngine.appInfo().getAppCtx().getDrawable(R.drawable.conference_bottom_bar_button_background);
            setBackground(selectedBackground);
            setFocusable(true);
        }else {
            setBackground(getResources().getDrawable(R.drawable.shape_oval));
            setScaleX(1.3f);
            setScaleY(1.3f);
            setStateListAnimator(null);
            setFocusable(false);
        }
    }

    public boolean isButtonActive() {
        return isButtonActive;
    }

    public boolean isDisabled() {
        return mIconCrossedOut;
    }

    public void onEventMainThread(EventVideoManagerState state) {
        // Only the camera-disable button reacts: video disabled means the icon is crossed out. The
        // redraw goes through updatePermissionState, so the no-permission image still wins when
        // permission is missing.
        if (getId() == R.id.chat_bottom_bar_disable_camera) {
            mIconCrossedOut = !state.VideoEnabled;
            if (mPressedStateIcon != null)
                updatePermissionState(hasPermission);
        }
    }

    public void setIcon(Drawable icon) {
        mNormalStateIcon = icon;
        mIconView.setImageBitmap(ViewUtils.drawableToBitmap(icon));
    }

    public void setNoPermissionIcon(Drawable noPermissionIcon) {
        mNoPermissionIcon = noPermissionIcon;
    }

    public void setPressedStateIcon(Drawable pressedStateIcon) {
        mPressedStateIcon = pressedStateIcon;
    }

    public void updateIconState() {
        // Without a pressed icon there is nothing to toggle, so the call does nothing.
        if (mPressedStateIcon == null)
            return;

        if (getId() == R.id.chat_bottom_bar_disable_camera) {
            // For the camera button the flag is not flipped here; it asks for the current video
            // state, and the flag is set when onEventMainThread receives the answer. Other buttons
            // flip it, for example false becomes true and the pressed icon is drawn.
            VideoDeviceManager.Instance().RequestVideoState();
        } else {
            mIconCrossedOut = !mIconCrossedOut;
        }
        Drawable icon = mIconCrossedOut ? mPressedStateIcon : mNormalStateIcon;
        mIconView.setImageBitmap(ViewUtils.drawableToBitmap(icon));
    }

    public void updatePermissionState(boolean hasPermission) {
        this.hasPermission = hasPermission;
        // With permission, the icon follows the crossed-out flag. Without it, the no-permission
        // image is shown only if one was set; otherwise the current image stays.
        if (hasPermission) {
            Drawable icon = mIconCrossedOut ? mPressedStateIcon : mNormalStateIcon;
            mIconView.setImageBitmap(ViewUtils.drawableToBitmap(icon));
        } else {
            if (mNoPermissionIcon != null)
                mIconView.setImageBitmap(ViewUtils.drawableToBitmap(mNoPermissionIcon));
        }
    }
}
