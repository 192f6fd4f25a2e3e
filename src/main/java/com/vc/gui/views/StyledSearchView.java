/*
 * Restyles a SearchView for the app theme: padding, icon tints, text and cursor colors, and a
 * hidden hint icon are all applied once in init from the color getters. Parts the framework does
 * not expose are reached by reflection on private fields. Failures there are printed and ignored,
 * which leaves the default look. searchText and mCloseBtn are looked up in init and used later by
 * the public setters.
 */
package com.vc.gui.views;

import androidx.core.graphics.BlendModeColorFilterCompat;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.prilavel.media.R;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.utils.convertvalues.MeasurementsHelper;

import java.lang.reflect.Field;

import androidx.core.graphics.BlendModeCompat;

public class StyledSearchView extends SearchView implements ThemeChangeListener {

    private EditText searchText;
    private ImageView mCloseBtn;

    public StyledSearchView(Context context) {
        super(context);
        init();
    }

    public StyledSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public StyledSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void initTextCursorDrawable() {
        // From Android 10 the cursor drawable can be set through public API; older versions go
        // through TextView internals.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Drawable drawable = getContext().getDrawable(R.drawable.edittext_cursor_drawable_white);
            if (drawable != null) {
                drawable.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getIconColor(), BlendModeCompat.SRC_IN));
                searchText.setTextCursorDrawable(drawable);
            }
        } else {
            try {
                // mCursorDrawableRes holds the resource id of the cursor drawable the view was
                // styled with.
                Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                f.setAccessible(true);
                int mCursorDrawableRes = f.getInt(searchText);

                Field editorField = TextView.class.getDeclaredField("mEditor");
                editorField.setAccessible(true);
                Object editor = editorField.get(searchText);
                if (editor != null) {
                    f = editor.getClass().getDeclaredField("mCursorDrawable");
                    f.setAccessible(true);
                    // The tinted drawable is assigned to the mCursorDrawable field found above.
                    Drawable drawableCursor = searchText.getContext().getResources().getDrawable(mCursorDrawableRes, null);
                    drawableCursor.setColorFilter(getIconColor(), PorterDuff.Mode.SRC_IN);
                    // Some platform versions store the cursor as an array of two drawables, so
                    // both slots get the tinted one.
                    if (f.getType().isArray()) {
                        f.set(editor, new Drawable[]{drawableCursor, drawableCursor});
                    } else {
                        f.set(editor, drawableCursor);
                    }
                }
            } catch (NoSuchFieldException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public void init() {
        int px = MeasurementsHelper.getDimension(R.dimen.abc_search_view_padding);
        // Sets horizontal padding only; top and bottom padding are set to zero.
        setPadding(px, 0, px, 0);
        ImageView voiceBtn = findViewById(R.id.search_voice_btn);
        // The voice button's parent is cast to LinearLayout, and its background is cleared so only
        // the replacement icon shows.
        if (voiceBtn != null) {
            ((LinearLayout) voiceBtn.getParent()).setBackgroundColor(Color.TRANSPARENT);
            voiceBtn.setImageDrawable(getContext().getDrawable(R.drawable.im_btn_voice_search));
        }
        ColorFilter filter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getHeaderElementsColor(), BlendModeCompat.SRC_IN);
        mCloseBtn = findViewById(R.id.search_close_btn);
        // The close button is tinted through its tint list, while the magnifier and go icons use
        // the shared SRC_IN filter.
        mCloseBtn.setImageTintMode(PorterDuff.Mode.SRC_ATOP);
        mCloseBtn.setImageTintList(ColorStateList.valueOf(getHeaderElementsColor()));
        ImageView magIcon = findViewById(R.id.search_mag_icon);
        magIcon.setColorFilter(filter);

        ImageView search_go = findViewById(R.id.search_go_btn);
        search_go.setColorFilter(filter);

        searchText = findViewById(R.id.search_src_text);
        searchText.setTextColor(getSecondaryTextColor());
        // Needs searchText from the line above, since the cursor code reads and writes that view.
        initTextCursorDrawable();

        View search_edit_frame = findViewById(R.id.search_edit_frame);
        search_edit_frame.setBackgroundColor(getColorAttr(R.attr.background_1));

        try {
            Field hintIconField;
            // mSearchHintIcon is a private SearchView field; setting its alpha to 0 hides the hint
            // icon.
            hintIconField = SearchView.class.getDeclaredField("mSearchHintIcon");
            hintIconField.setAccessible(true);
            Drawable mSearchHintIcon = (Drawable) hintIconField.get(this);
            if (mSearchHintIcon != null) {
                mSearchHintIcon.setAlpha(0);
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void setCloseClickListener(OnClickListener listener) {
        // mCloseBtn is set in init; this check only guards against it being null.
        if(mCloseBtn != null) {
            mCloseBtn.setOnClickListener(listener);
        }
    }

    public void setSearchText(String text) {
        searchText.setText(text);
        // Puts the cursor after the last character; for example, "abc" leaves it at 3.
        setSelection(text.length());
    }

    public void setSelection(int position) {
        searchText.setSelection(position);
    }
}
