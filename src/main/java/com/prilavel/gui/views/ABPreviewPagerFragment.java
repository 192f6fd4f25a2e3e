/*
 * Draws a fixed preview of a chat list using the current theme and primary colors, so the user can
 * see a color choice before applying it. onCreateView only looks up the views. All coloring
 * happens in setTheme, which runs on onStart and again on each EventThemeChange or
 * EventColorSelected received while registered between onStart and onStop. setTheme rebuilds the
 * text colors, the message spans, the badge and status tints, the avatars and the icon tints. When
 * the host is EditColorActivity, the third and fourth contact rows are hidden.
 */
package com.prilavel.gui.views;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import com.vc.utils.ConfigurationHelper;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.prilavel.gui.activities.EditColorActivity;
import com.prilavel.media.R;
import com.vc.events.EventColorSelected;
import com.vc.events.EventThemeChange;
import com.vc.gui.logic.AvatarHelper;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.views.AvatarView;
import com.vc.model.VCEngine;
import com.vc.utils.convertvalues.MeasurementsHelper;

public class ABPreviewPagerFragment extends Fragment implements ThemeChangeListener {

    private ImageView status1;
    private ImageView status2;
    private ImageView status3;
    private ImageView status4;

    private ImageView messageViewed;
    private ImageView messageSent;
    private ImageView chatMuted;

    private AvatarView avatar;
    private AvatarView avatar1;
    private AvatarView avatar2;
    private AvatarView avatar3;

    private TextView contact1TV;
    private TextView contact2TV;
    private TextView contact3TV;
    private TextView contact4TV;

    private TextView contact1MessageTV;
    private TextView contact2MessageTV;
    private TextView contact3MessageTV;
    private TextView contact4MessageTV;

    private TextView contact1Date;
    private TextView contact2Date;
    private TextView contact3Date;
    private TextView contact4Date;

    private TextView unreadMsgCount;

    /**
     * Builds the owner prefix and the message. The prefix is colored up to and including the first
     * ": ", and the colon is searched for before the message is appended, so only the prefix is
     * searched. If the string were "You:", the prefix "You: " has the colon at index 3, and the
     * span covers indices 0 to 4 ("You:"). Without a ": ", colonIndex is -1 and the span is empty.
     */
    private SpannableStringBuilder createSpannableBuilder(@StringRes int resId) {
        SpannableStringBuilder spannable = new SpannableStringBuilder();

        String ownerMsg = VCEngine.appInfo().getAppCtx().getString(R.string.you_str) + " ";
        spannable.append(ownerMsg);
        int colonIndex = spannable.toString().indexOf(": ");
        spannable.setSpan(new ForegroundColorSpan(getPrimaryColor()),
                0, colonIndex + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        String msg = VCEngine.appInfo().getAppCtx().getString(resId);
        spannable.append(msg);

        return spannable;
    }

    private void setAvatarImages() {
        // A group-chat avatar built from an empty name. Its size is chosen by the TV mode, picking
        // between the 180 and 48 dimensions.
        Bitmap b = AvatarHelper.getMultiAvatarForGroupChat("",
                ConfigurationHelper.isAndroidTvMode() ? MeasurementsHelper.getDimension(R.dimen.dimen_180) :
                        MeasurementsHelper.getDimension(R.dimen.dimen_48),
                AvatarView.AvatarType.CHAT, true);
        // Avatars 0, 2 and 3 are text avatars drawn from the preview display names, and avatar1
        // shows the group-chat bitmap built above.
        avatar.setImageBitmap(AvatarHelper.drawTextAvatar(getContext().getString(R.string.display_name_preview_1)));
        avatar1.setImageBitmap(b);
        avatar2.setImageBitmap(AvatarHelper.drawTextAvatar(getContext().getString(R.string.display_name_preview_3)));
        avatar3.setImageBitmap(AvatarHelper.drawTextAvatar(getContext().getString(R.string.display_name_preview_4)));
    }

    /**
     * The unread badge is tinted with the primary color. The four status backgrounds take the
     * screen background color, and SRC_IN keeps each drawable's shape while replacing its pixels.
     */
    private void setBackgroundColors() {
        unreadMsgCount.getBackground().setColorFilter(new PorterDuffColorFilter(
                getPrimaryColor(), PorterDuff.Mode.SRC_IN));
        status1.getBackground().setColorFilter(new PorterDuffColorFilter(
                getBackgroundColor(), PorterDuff.Mode.SRC_IN));
        status2.getBackground().setColorFilter(new PorterDuffColorFilter(
                getBackgroundColor(), PorterDuff.Mode.SRC_IN));
        status3.getBackground().setColorFilter(new PorterDuffColorFilter(
                getBackgroundColor(), PorterDuff.Mode.SRC_IN));
        status4.getBackground().setColorFilter(new PorterDuffColorFilter(
                getBackgroundColor(), PorterDuff.Mode.SRC_IN));
    }

    /**
     * The viewed and sent ticks take the primary color, and the mute icon takes the disabled icon
     * color.
     */
    private void setIconColorFilters() {
        messageViewed.setColorFilter(new PorterDuffColorFilter(
                getPrimaryColor(), PorterDuff.Mode.SRC_ATOP));
        messageSent.setColorFilter(new PorterDuffColorFilter(getPrimaryColor(),
                PorterDuff.Mode.SRC_ATOP));
        chatMuted.setColorFilter(new PorterDuffColorFilter(
                getDisabledIconColor(), PorterDuff.Mode.SRC_IN));
    }

    private void setTextColors() {
        // Both colors are read once and applied to every row: names get the primary text color,
        // and messages and dates get the secondary text color.
        int primaryTextColor = getPrimaryTextColor();
        int secondaryTextColor = getSecondaryTextColor();

        contact1TV.setTextColor(primaryTextColor);
        contact2TV.setTextColor(primaryTextColor);
        contact3TV.setTextColor(primaryTextColor);
        contact4TV.setTextColor(primaryTextColor);

        contact1MessageTV.setTextColor(secondaryTextColor);
        contact2MessageTV.setTextColor(secondaryTextColor);
        contact3MessageTV.setTextColor(secondaryTextColor);
        contact4MessageTV.setTextColor(secondaryTextColor);

        contact1Date.setTextColor(secondaryTextColor);
        contact2Date.setTextColor(secondaryTextColor);
        contact3Date.setTextColor(secondaryTextColor);
        contact4Date.setTextColor(secondaryTextColor);
    }


    private void setupContactMessage1() {
        SpannableStringBuilder spannable = createSpannableBuilder(R.string.theme_preview_contact_message_1);
        contact1MessageTV.setText(new SpannableString(spannable));
    }

    private void setupContactMessage2() {
        SpannableStringBuilder spannable = createSpannableBuilder(R.string.theme_preview_contact_message_2);
        contact2MessageTV.setText(new SpannableString(spannable));
    }

    /**
     * The location icon is placed as an ImageSpan over a single space, followed by a plain space
     * as a gap and then the message text, all in the primary color.
     */
    private void setupContactMessage3() {
        SpannableStringBuilder spBuilder = new SpannableStringBuilder();
        Drawable locationIcon = ContextCompat.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.ic_location_white);
        locationIcon.setColorFilter(new PorterDuffColorFilter(getPrimaryColor(), PorterDuff.Mode.SRC_IN));
        // ImageSpan sizes and draws the drawable by its bounds, so the bounds are set explicitly
        // to 16 dp square.
        locationIcon.setBounds(0, 0, MeasurementsHelper.dpToPx(16),
                MeasurementsHelper.dpToPx(16));
        ImageSpan span = new ImageSpan(locationIcon, ImageSpan.ALIGN_BASELINE);
        spBuilder.append(" ");
        // The span covers only the space just appended, from length - 1 to length.
        spBuilder.setSpan(span, spBuilder.length() - 1, spBuilder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spBuilder.append(" ");

        String msg = VCEngine.appInfo().getAppCtx().getString(R.string.theme_preview_contact_message_3);
        SpannableString locationTextSpannable = new SpannableString(msg);
        locationTextSpannable.setSpan(new ForegroundColorSpan(getPrimaryColor()),
                0, locationTextSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spBuilder.append(locationTextSpannable);
        contact3MessageTV.setText(new SpannableString(spBuilder));
    }

    /**
     * Only the first three message rows are rebuilt. The fourth row keeps the text from the
     * layout.
     */
    private void setupContactMessages() {
        setupContactMessage1();
        setupContactMessage2();
        setupContactMessage3();
    }

    @Nullable
    @SuppressLint("MissingInflatedId")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, and the views are only looked up here. Colors
        // are applied later in setTheme.
        View view = inflater.inflate(R.layout.ab_preview_layout, null);
        contact1TV = view.findViewById(R.id.tv_title);
        contact2TV = view.findViewById(R.id.tv_title_1);
        contact3TV = view.findViewById(R.id.tv_title_2);
        contact4TV = view.findViewById(R.id.tv_title_3);

        contact1MessageTV = view.findViewById(R.id.tv_subtitle);
        contact2MessageTV = view.findViewById(R.id.tv_subtitle_1);
        contact3MessageTV = view.findViewById(R.id.tv_subtitle_2);
        contact4MessageTV = view.findViewById(R.id.tv_subtitle_3);

        // The color editing screen shows only the first two contact rows.
        if(requireActivity() instanceof EditColorActivity) {
            view.findViewById(R.id.ll_contact_3).setVisibility(View.GONE);
            view.findViewById(R.id.ll_contact_4).setVisibility(View.GONE);
        }

        contact1Date = view.findViewById(R.id.tv_additional_1);
        contact2Date = view.findViewById(R.id.tv_date_1);
        contact3Date = view.findViewById(R.id.tv_date_2);
        contact4Date = view.findViewById(R.id.tv_date_3);

        unreadMsgCount = view.findViewById(R.id.tv_unread_msg_count);

        status1 = view.findViewById(R.id.iv_status);
        status2 = view.findViewById(R.id.iv_status_2);
        status3 = view.findViewById(R.id.iv_status_3);
        status4 = view.findViewById(R.id.iv_status_4);

        messageViewed = view.findViewById(R.id.message_viewed);
        messageSent = view.findViewById(R.id.message_sent);
        chatMuted = view.findViewById(R.id.iv_mute);

        avatar = view.findViewById(R.id.iv_avatar);
        avatar1 = view.findViewById(R.id.iv_avatar_1);
        avatar2 = view.findViewById(R.id.iv_avatar_2);
        avatar3 = view.findViewById(R.id.iv_avatar_3);

        return view;
    }

    @Subscribe
    public void onEventMainThread(EventThemeChange event) {
        setTheme();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Repainting on start picks up any theme or color change made while the fragment was
        // stopped and unsubscribed.
        setTheme();
        subscribe();
    }

    @Override
    public void onStop() {
        super.onStop();
        unsubscribe();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setTheme() {
        // The interface default runs first, and then each part of the preview is repainted from
        // the current colors.
        ThemeChangeListener.super.setTheme();
        setTextColors();
        setupContactMessages();
        setBackgroundColors();
        setAvatarImages();
        setIconColorFilters();
    }

    public void subscribe() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    public void unsubscribe() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Any color selection repaints the whole preview, including the spans and avatars that use the
     * primary color.
     */
    @Subscribe
    public void onEventMainThread(EventColorSelected event) {
        setTheme();
    }
}
