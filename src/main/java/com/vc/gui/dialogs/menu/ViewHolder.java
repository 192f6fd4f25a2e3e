/*
 * Holds a menu row's text and icon views, which the caller assigns before setTheme colours the
 * text and tints the icon.
 */
package com.vc.gui.dialogs.menu;

import android.widget.ImageView;
import android.widget.TextView;

import com.prilavel.media.R;
import com.vc.gui.logic.ThemeChangeListener;

public class ViewHolder implements ThemeChangeListener {
    public TextView tvText;
    public ImageView ivImage;

    @Override
    public void setTheme() {
        tvText.setTextColor(getColorAttr(R.attr.primaryText));
        ivImage.setColorFilter(getColorAttr(R.attr.secondaryText));
    }
}
