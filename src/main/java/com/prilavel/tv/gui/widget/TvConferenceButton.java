/*
 * Focusable footer button for the TV conference screen whose look follows focus and state. On a
 * focus change the inflated root notifies the optional ButtonFocusListener (only on gain), resizes
 * the inner container between minSize and maxSize, retints the icon and posts an
 * OnTvConferenceButtonFocusChange event with this button's id. Pressed state, permission state and
 * a waiting spinner are set from outside: updateIconPressedState swaps the normal and pressed
 * drawables and reapplies focus styling, and updatePermissionState can show the no-permission icon
 * instead. The drawables must be given through the setters before the state methods use them.
 */
package com.prilavel.tv.gui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prilavel.videochat.R;
import com.vc.events.OnTvConferenceButtonFocusChange;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;

public class TvConferenceButton extends FrameLayout implements ThemeChangeListener {

    private ButtonFocusListener focusListener;

    private ImageView mIconView;
    private View mView;
    private View rootView;

    private Drawable mNormalStateIcon;
    private Drawable mPressedStateIcon;
    private Drawable mNoPermissionIcon;

    private boolean mBtnPressed;
    /**
     * Starts true, so the button shows its normal icon until updatePermissionState says otherwise.
     */
    private boolean hasPermission = true;

    /**
     * Both are filled from dimension resources in initialize: maxSize is the footer view height,
     * minSize the button size.
     */
    private int minSize = 0;
    private int maxSize = 0;

    public TvConferenceButton(Context context) {
        super(context);
        initialize(null);
    }

    public TvConferenceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    /**
     * Only the mic, speaker and camera buttons turn accent-coloured while pressed.
     */
    private boolean buttonHasIconAccentColor() {
        return getId() == R.id.tv_mic_btn || getId() == R.id.tv_speaker_btn || getId() == R.id.tv_cam_btn;
    }

    private void changeImage(boolean isFocused) {
        // Hang-up and podium buttons keep their drawable's own colours and are never retinted.
        if (getId() == R.id.tv_hangup_btn || getId() == R.id.tv_podium_btn)
            return;

        Drawable drawable = mIconView.getDrawable();
        if (drawable != null) {
            final int enableAccentColor = getContext().getColor(com.prilavel.media.R.color.Accent_2);
            final int disableIconColor = getContext().getColor(com.prilavel.media.R.color.tv_conference_footer_btn_color);
            final int activeIconColor = getContext().getColor(com.prilavel.media.R.color.tv_conference_footer_active_btn_color);
            int buttonIconColor;
            // Example: a pressed mic button is tinted Accent_2 whether focused or not; an
            // unpressed one, or any other retinted button, gets the footer button colour when
            // focused and the active footer colour when not.
            if (buttonHasIconAccentColor() && (mBtnPressed))
                buttonIconColor = enableAccentColor;
            else
                buttonIconColor = isFocused ? disableIconColor : activeIconColor;
            drawable.setTint(buttonIconColor);
        }
    }

    /**
     * Width and height get the same value, so the container stays square; the cast requires its
     * layout params to be FrameLayout params.
     */
    private void changeSize(boolean isFocused) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mView.getLayoutParams();
        if (isFocused)
            params.width = params.height = maxSize;
        else {
            params.width = params.height = minSize;
        }
        mView.setLayoutParams(params);
    }

    private void initialize(AttributeSet attrs) {
        maxSize = (int) getResources().getDimension(com.prilavel.media.R.dimen.tv_conference_footer_view_height);
        minSize = (int) getResources().getDimension(com.prilavel.media.R.dimen.tv_conference_footer_btn_size);
        // Inflating with this view as parent returns this view, so rootView is the button itself
        // and the focus listener below is set on the button.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.tv_conference_button, this);
        mIconView = rootView.findViewById(R.id.icon);
        mView = rootView.findViewById(R.id.tv_conference_btn_container);
        rootView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && (focusListener != null)) {
                    // The cast holds because v is rootView, which is this button.
                    focusListener.btnFocusId((TvConferenceButton) v);
                }
                updateFocusView(hasFocus);
                // Posted on both gaining and losing focus, carrying this button's view id.
                EventBus.getDefault().post(new OnTvConferenceButtonFocusChange(getId(), hasFocus));
            }
        });
    }

    private void updateFocusView(boolean isFocused) {
        changeSize(isFocused);
        changeImage(isFocused);
    }

    public boolean hasPermission() {
        return hasPermission;
    }

    public void hideWaitingView(){
        mView.findViewById(R.id.tv_conference_btn_progress).setVisibility(View.GONE);
        mIconView.setVisibility(View.VISIBLE);
    }

    /**
     * Pins the focused look: true makes the button unfocusable while drawing it enlarged and
     * retinted as if focused; false restores focusability and the normal look.
     */
    public void holdOnFocusButtonView(boolean isFocused) {
        setFocusable(!isFocused);
        changeSize(isFocused);
        changeImage(isFocused);
    }

    public boolean isBtnPressed() {
        return mBtnPressed;
    }

    /**
     * Waiting means the progress view is visible; showWaitingView and hideWaitingView switch
     * between it and the icon.
     */
    public boolean isWait() {
        return (mView.findViewById(R.id.tv_conference_btn_progress).getVisibility() == View.VISIBLE);
    }

    public void setFocusListener(ButtonFocusListener focusListener) {
        this.focusListener = focusListener;
    }

    public void setIcon(Drawable icon) {
        mNormalStateIcon = icon;
        mIconView.setImageDrawable(mNormalStateIcon);
    }

    public void setNoPermissionIcon(Drawable icon) {
        mNoPermissionIcon = icon;
    }

    public void setPressedStateIcon(Drawable icon) {
        mPressedStateIcon = icon;
    }

    public void showWaitingView(){
        mView.findViewById(R.id.tv_conference_btn_progress).setVisibility(View.VISIBLE);
        mIconView.setVisibility(View.GONE);
    }

    public void updateIconPressedState(boolean isPressed) {
        mBtnPressed = isPressed;
        // If the pressed or normal drawable was never set, the image is cleared to null here.
        mIconView.setImageDrawable(isPressed ? mPressedStateIcon : mNormalStateIcon);
        // Reapplies size and tint for the current focus, so the newly set drawable gets the right
        // colour.
        updateFocusView(rootView.hasFocus());
    }

    public void updatePermissionState(boolean hasPermission) {
        this.hasPermission = hasPermission;

        // With permission, the pressed or normal icon is restored; without it, the no-permission
        // icon is shown only if one was set, otherwise the current image stays.
        if (hasPermission)
            mIconView.setImageBitmap(ViewUtils.drawableToBitmap(mBtnPressed ? mPressedStateIcon : mNormalStateIcon));
        else if (mNoPermissionIcon != null)
            mIconView.setImageBitmap(ViewUtils.drawableToBitmap(mNoPermissionIcon));
    }

    public void updateSelfViewIcon(boolean isSelfViewEnabled, boolean isCameraEnabled) {
        ImageView icon = mIconView;

        // A disabled self-view gets its icon filtered with getDisabledIconColor and a background
        // tint that is the active footer colour when focused and the self-view-disabled colour
        // otherwise; the first matching state wins, so the focused entry must come before the
        // empty catch-all.
        if (!isSelfViewEnabled) {
            icon.setColorFilter(new PorterDuffColorFilter(getDisabledIconColor(), PorterDuff.Mode.SRC_IN));
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_focused},
                    new int[]{}
            };
            int[] colors = new int[]{
                    getContext().getColor(com.prilavel.media.R.color.tv_conference_footer_active_btn_color),
                    getContext().getColor(com.prilavel.media.R.color.tv_disable_selfview_color),
            };
            rootView.setBackgroundTintList(new ColorStateList(states, colors));
        } else {
            icon.setColorFilter(null);
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_focused},
                    new int[]{}
            };
            int[] colors = new int[]{
                    getContext().getColor(com.prilavel.media.R.color.tv_conference_footer_active_btn_color),
                    getContext().getColor(com.prilavel.media.R.color.tv_conference_footer_btn_color)
            };
            rootView.setBackgroundTintList(new ColorStateList(states, colors));
            // Only the enabled branch syncs the pressed icon with the camera state; the disabled
            // branch leaves the drawable as it is.
            updateIconPressedState(isCameraEnabled);
        }
    }

    /**
     * Called with the button itself whenever a button gains focus.
     */
    public interface ButtonFocusListener {
        void btnFocusId(TvConferenceButton paramTvConfButton);
    }
}
