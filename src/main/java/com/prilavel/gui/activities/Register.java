/*
 * Registration screen that replaces the base initUI with its own toolbar setup: title, colours and
 * a tinted back icon, then installs the toolbar as the action bar with up navigation.
 */
package com.prilavel.gui.activities;

import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.Toolbar;

import com.prilavel.media.R;

import androidx.core.graphics.BlendModeCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;

public class Register extends com.vc.gui.activities.Register {

    private Toolbar mToolbar;

    @Override
    protected void initUI() {
        mToolbar = findViewById(R.id.toolbar_register);
        mToolbar.setTitle(mToolbar.getContext().getText(R.string.alogin_register));
        mToolbar.setTitleTextColor(getColor(R.color.TextColorSecondary));
        mToolbar.setBackgroundColor(getColor(R.color.Light));

        // The back icon is tinted with SRC_IN so it takes the secondary text colour; if the
        // drawable is missing, no navigation icon is set.
        Drawable drawable = getDrawable(com.prilavel.videochat.R.drawable.ic_back);
        if (drawable != null) {
            drawable.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    getColor(R.color.TextColorSecondary), BlendModeCompat.SRC_IN));
            mToolbar.setNavigationIcon(drawable);
        }

        setSupportActionBar(mToolbar);
        // Up navigation is enabled on the action bar built from this toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
