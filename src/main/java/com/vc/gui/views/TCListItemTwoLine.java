/*
 * A two-line list row that inflates its layout into this FrameLayout and binds the title,
 * subtitle, header, date, missed-message count, avatar, status, selection mark, mute icon, extra
 * button and call button. Callers fill and toggle these through the set, show, hide and configure
 * methods. The selected and disabled flags and colorFilter are only stored here and are read back
 * by setTheme. onMeasure runs setTheme through updateUI on every measure pass to recolor the text,
 * tint the extra button and refill the container's state background.
 */
package com.vc.gui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.prilavel.media.R;
import com.vc.app.App;
import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.FullStatus;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.gui.logic.StateDrawablesHelper;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.logic.ThemeHelper;
import com.vc.model.VCEngine;

public class TCListItemTwoLine extends FrameLayout implements ThemeChangeListener {

    /**
     * The inflated root. setTheme casts its background to StateListDrawable, so the layout must
     * give it a state-list background.
     */
    private View container;

    private TextView tvTitle;
    private TextView tvSubtitle;
    private TextView tvHeader;
    private TextView tvDate;
    private TextView tvMissedMsgCount;

    private AvatarView avatarView;
    private ImageView  ivAvatarRightCorner;
    private StatusView statusView;
    private ImageView  btnAdditional;
    private CallBtnView btnCall;
    private ImageView  ivMissedMsg;
    private ImageView  ivSelected;
    private ImageView  ivMute;

    /**
     * Tint for the extra button. setTheme uses icon_color while this is 0.
     */
    private int colorFilter = 0;

    /**
     * Both flags are only read by setTheme, so changing them alters colors at the next measure
     * pass or updateUI.
     */
    boolean isDisabled;
    boolean isSelected;

    /**
     * Receives the peer item, whether the button shows the video icon, and the call button view
     * itself.
     */
    public interface OnCallButtonLongListener {
        void onCallButtonLongClick(ABPeerItem item, boolean videoCall, View view);
    }


    /**
     * Neither constructor reads XML attributes; both only inflate and bind through init.
     */
    public TCListItemTwoLine(Context context) {
        super(context);
        init();
    }

    /** As a layout names it. */
    public TCListItemTwoLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Clears the image and the text but leaves their visibility as it is.
     */
    public void clearSecondAdditionalLine() {
        ivMissedMsg.setImageDrawable(null);
        tvMissedMsgCount.setText("");
    }

    public void clearSecondLineCompoundDrawables() {
        tvSubtitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    /**
     * Unlike the one-line row, the icon here comes from the isVideoCall argument, not from a
     * stored preference.
     */
    public void configureCallBtn(int missedCallCount, OnClickListener listener, boolean isVideoCall,
                                 OnCallButtonLongListener btnLongListener, ABPeerItem item) {
        btnCall.setVisibility(View.VISIBLE);
        int callDrawable = isVideoCall ? R.drawable.ic_camera_icon: R.drawable.ic_call_ab;
        btnCall.setIconImage(callDrawable);
        // Example: a count of 2 shows the circle with "2" in it; 0 hides both the circle and the
        // count.
        if (missedCallCount > 0) {
            btnCall.getCircle().setVisibility(View.VISIBLE);
            btnCall.getTvCallCount().setVisibility(View.VISIBLE);
            btnCall.getTvCallCount().setText(String.valueOf(missedCallCount));
        } else {
            btnCall.getCircle().setVisibility(GONE);
            btnCall.getTvCallCount().setVisibility(GONE);
        }
        btnCall.setOnClickListener(listener);

        // The long-click listener is installed only when both the listener and the item are
        // present; otherwise it is cleared, so a reused row never keeps an earlier item's
        // long-click.
        if (btnLongListener != null && item != null)
            btnCall.setOnLongClickListener(v -> {
                btnLongListener.onCallButtonLongClick(item, isVideoCall, btnCall);
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            });
        else
            btnCall.setOnLongClickListener(null);

    }

    public void configureFirstButton(@DrawableRes int iconRes, OnClickListener listener) {
        btnAdditional.setVisibility(VISIBLE);
        btnAdditional.setImageResource(iconRes);
        btnAdditional.setOnClickListener(listener);
    }

    public void configureMissedCallColor(boolean disabled) {
        // Only the badge circle is tinted, after mutate, so the tint stays off other users of
        // the same drawable.
        int color = VCEngine.appInfo().getAppCtx().getColor(disabled ? R.color.chat_notification_disable : R.color.OrangeRed);
        btnCall.getCircle().getDrawable().mutate().setTint(color);
    }

    /**
     * Does nothing while no image is set, so it has to run after configureSecondAdditionalLine has
     * supplied one. mutate keeps the tint off other users of the same drawable.
     */
    public void configureMissedChatColor(boolean disabled) {
        Drawable drawable = ivMissedMsg.getDrawable();
        if (drawable != null) {
            drawable.mutate();
            drawable.setTint(VCEngine.appInfo().getAppCtx().getColor(disabled ? R.color.chat_notification_disable : R.color.missed_chat_color));
        }
    }

    /**
     * A null drawable leaves the previous image and its visibility unchanged, while the text view
     * is always made visible, even for empty text.
     */
    public void configureSecondAdditionalLine(CharSequence bubbleText, Drawable drawable) {
        if (drawable != null) {
            ivMissedMsg.setVisibility(VISIBLE);
            ivMissedMsg.setImageDrawable(drawable);
        }

        tvMissedMsgCount.setVisibility(VISIBLE);
        tvMissedMsgCount.setText(bubbleText);
    }

    public AvatarView getmAvatarView() {
        return getAvatarView();
    }

    public AvatarView getAvatarView() {
        return avatarView;
    }

    public void hideCallBtn() {
        btnCall.setVisibility(View.GONE);
    }

    public void hideFirstButton() {
        btnAdditional.setVisibility(GONE);
    }

    public void hideRightCornerImage() {
        ivAvatarRightCorner.setVisibility(View.GONE);
    }

    public void hideStatus() {
        statusView.setVisibility(GONE);
    }

    public void hideTitle() {
        tvHeader.setVisibility(GONE);
    }

    /**
     * Must run exactly once, because each call inflates and adds another copy of the layout and
     * rebinds the fields to that copy.
     */
    public void init() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.tc_list_item_two_line, this, false);
        container = v;
        addView(container);
        tvTitle = container.findViewById(R.id.tv_title);
        tvSubtitle = container.findViewById(R.id.tv_subtitle);
        tvHeader = container.findViewById(R.id.tv_header);
        tvDate = container.findViewById(R.id.tv_date);
        tvMissedMsgCount = container.findViewById(R.id.tv_missed_msg_count);

        avatarView = container.findViewById(R.id.iv_avatar);
        statusView = container.findViewById(R.id.iv_status);
        btnAdditional = container.findViewById(R.id.btn_additional);
        statusView = container.findViewById(R.id.iv_status);
        btnCall = container.findViewById(R.id.call_btn);
        ivMissedMsg = container.findViewById(R.id.iv_missed_msg);
        ivSelected = container.findViewById(R.id.selectedView);
        ivAvatarRightCorner = container.findViewById(R.id.iv_avatar_right_corner);
        ivMute = container.findViewById(R.id.iv_mute);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateUI();
    }

    /**
     * info must be non-null, since its rounded bitmap is read directly.
     */
    public void setAvatar(ContactInfo info) {
        avatarView.setVisibility(VISIBLE);
        avatarView.setImageBitmap(info.GetRoundedBitmap());
    }
    public void setClickListener(View.OnClickListener listener) {
        this.setOnClickListener(listener);
    }

    /**
     * setTheme resets the title color to primaryText or disabledText on every measure pass, so a
     * color set here lasts only until the next pass.
     */
    public void setFirstLineTextColor(int color) {
        tvTitle.setTextColor(color);
    }

    public void setIsDisabled(boolean isDisabled) {
        this.isDisabled = isDisabled;
    }

    public void setSecondLineCompoundDrawable(Drawable secondLineCompoundDrawable) {
        // The relative setter places the drawable at the start edge, which is the right side in
        // right-to-left layouts.
        tvSubtitle.setCompoundDrawablesRelativeWithIntrinsicBounds(secondLineCompoundDrawable, null, null, null);
    }

    public void setSecondLineTextColor(int color) {
        tvSubtitle.setTextColor(color);
    }

    /**
     * Toggles only the check-mark view and stores the flag for setTheme's choice of background.
     * super is not called, so the view's own selected state stays as it is.
     */
    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
        if (selected) {
            ivSelected.setVisibility(VISIBLE);

        } else {
            ivSelected.setVisibility(GONE);
        }
    }

    public void setStatus(FullStatus.CombinedStatus status) {
        statusView.setStatus(status);
    }

    /** Sets the status from its int value; the flag (mobile, active) is not shown apart. */
    public void setStatus(int status, boolean flag) {
        setStatus(FullStatus.CombinedStatus.FromInt(status));
    }


    public void setTextAdditionalLine(String text) {
        tvDate.setVisibility(VISIBLE);
        tvDate.setText(text);
    }

    public void setTextFirstLine(CharSequence text) {
        tvTitle.setText(text);
    }

    public void setTextSecondAdditionalLine(String text) {
        tvMissedMsgCount.setVisibility(VISIBLE);
        tvMissedMsgCount.setText(text);
    }

    public void setTextSecondLine(CharSequence text) {
        tvSubtitle.setText(text);
    }

    @Override
    public void setTheme() {
        // The theme counts as light only when no custom primary color is set and its name is not
        // DARK. This only chooses the disabled selection background.
        boolean isLightTheme = !App.getThemeHelper().isPrimaryColorSet() && !App.getThemeHelper().getTheme().equals(ThemeHelper.Themes.DARK.name());

        // Applied on every pass, this filter sits over any drawable placed through
        // configureSecondAdditionalLine.
        ivMissedMsg.setColorFilter(getColorAttr(R.attr.accent_2, true), PorterDuff.Mode.SRC_IN);

        if (isDisabled) {
            tvTitle.setTextColor(getColorAttr(R.attr.disabledText));
            tvSubtitle.setTextColor(getColorAttr(R.attr.disabledText));
            // The selection mark's background is set only in this disabled branch, so an enabled
            // row keeps whatever background it already had.
            if (isLightTheme)
                ivSelected.setBackgroundColor(getContext().getColor(R.color.SelectedUserAvatarBackgroundDisabledLightTheme));
            else
                ivSelected.setBackgroundColor(getContext().getColor(R.color.SelectedUserAvatarBackgroundDisabled));
        } else {
            tvTitle.setTextColor(getColorAttr(R.attr.primaryText));
            tvSubtitle.setTextColor(getColorAttr(R.attr.secondaryText));
        }
        tvDate.setTextColor(getColorAttr(R.attr.secondaryText));

        if (colorFilter != 0) {
            btnAdditional.setColorFilter(colorFilter, PorterDuff.Mode.SRC_IN);
        } else {
            btnAdditional.setColorFilter(getColorAttr(R.attr.icon_color), PorterDuff.Mode.SRC_IN);
        }

        // A selected row gets the secondary dark color in both color arguments. A row that is both
        // selected and disabled falls back to the plain background.
        if (isSelected && !isDisabled) {
            StateDrawablesHelper drawablesHelper =
                    new StateDrawablesHelper((StateListDrawable) container.getBackground(),
                            getSecondaryDarkColor(),
                            getSecondaryDarkColor(),
                            getDisabledLightColor());
            drawablesHelper.applyColors();
        } else {
            StateDrawablesHelper drawablesHelper1 =
                    new StateDrawablesHelper((StateListDrawable) container.getBackground(),
                            getBackgroundColor(),
                            getBackgroundColor(),
                            getDisabledLightColor());
            drawablesHelper1.applyColors();
        }
        tvHeader.setTextColor(getSecondaryTextColor());
    }

    public void showFirstButton() {
        btnAdditional.setVisibility(VISIBLE);
    }

    public void showRightCornerImage(@DrawableRes int iconRes) {
        ivAvatarRightCorner.setVisibility(VISIBLE);
        ivAvatarRightCorner.setImageResource(iconRes);
    }

    /**
     * Sets the header text and makes it visible; hideTitle hides it again without clearing the
     * text.
     */
    public void showTitle(String title) {
        tvHeader.setText(title);
        tvHeader.setVisibility(VISIBLE);
    }

    public void updateMuteIcon(boolean muted) {
        ivMute.setVisibility(muted ? VISIBLE : GONE);
    }

    /**
     * Public way to recolor right away without waiting for a measure pass.
     */
    public void updateUI() {
        setTheme();
    }

    /**
     * These overloads are chosen when the argument's declared type is SpannableStringBuilder, and
     * they behave the same as the CharSequence versions.
     */
    public void setTextFirstLine(SpannableStringBuilder text) {
        tvTitle.setText(text);
    }

    public void setTextSecondLine(SpannableStringBuilder text) {
        tvSubtitle.setText(text);
    }
}
