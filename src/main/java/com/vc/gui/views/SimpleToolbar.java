/*
 * Shows a toolbar with a back arrow and a title, inflated from its own layout. A tap on the back
 * arrow is posted as an event instead of being handled here. The arrow and the title are colored
 * once at construction from the saved theme.
 */
package com.vc.gui.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.EventOnBackButtonPressed;
import com.vc.gui.logic.ThemeHelper;

import org.greenrobot.eventbus.EventBus;

public class SimpleToolbar extends FrameLayout
{
    public SimpleToolbar(@NonNull Context context)
    {
        super(context);
        init();
    }

    public SimpleToolbar(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public SimpleToolbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private TextView tvTitle;
    private ImageView ivBack;

    private void init()
    {
        // Inflates into this FrameLayout, so the views found below are its children.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.simple_toolbar_layout, this);

        ivBack = rootView.findViewById(R.id.iv_back);
        ivBack.setOnClickListener((view) -> onBackButtonClicked());

        tvTitle = rootView.findViewById(R.id.tv_title);

        setTheme();
    }

    private void onBackButtonClicked()
    {
        // Back presses go out as EventOnBackButtonPressed through EventBus, so whoever listens decides
        // what back means.
        EventBus.getDefault().post(new EventOnBackButtonPressed());
    }

    /**
     * Private and called only from init, so a later theme change is not picked up until the
     * toolbar is built again.
     */
    private void setTheme()
    {
        // The theme is dark only when the saved theme name equals the DARK constant's name; any
        // other saved value gives the black colors.
        boolean isDarkTheme = PreferencesManager.getInstance().getSavedTheme(true).equals(ThemeHelper.Themes.DARK.name());
        Drawable dr = getContext().getDrawable(R.drawable.ic_arrow_back_black);
        int color = isDarkTheme ? getContext().getColor(R.color.TextWhiteColor) : getContext().getColor(R.color.TextBlackColor);
        // A missing drawable skips tinting and leaves the back button with no image.
        if (dr != null) dr.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        ivBack.setImageDrawable(dr);
        tvTitle.setTextColor(color);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }
}
