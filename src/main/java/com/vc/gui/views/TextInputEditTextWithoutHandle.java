/*
 * An auto-complete text view that hides the text selection handles and tints its cursor and
 * background. Filtering is always allowed, and on focus it filters the current text against any
 * adapter, so suggestions can come up without typing. setTheme runs on every layout pass: it swaps
 * the selection handles for an empty drawable and then installs a focus listener that recolours
 * the background. It uses public setters on API 29 and up and reflection on the internal editor
 * below that. setCursorColor is called from TCTextField's theming.
 */
package com.vc.gui.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.core.content.ContextCompat;

import com.vc.gui.logic.ThemeChangeListener;
import com.prilavel.videochat.R;

import java.lang.reflect.Field;

public class TextInputEditTextWithoutHandle extends AppCompatAutoCompleteTextView implements ThemeChangeListener {

    private boolean isFirstDraw = true;

    public TextInputEditTextWithoutHandle(Context context) {
        super(context);
    }

    public TextInputEditTextWithoutHandle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextInputEditTextWithoutHandle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning true lets filtering run for any text length, including empty text, in place of the
     * threshold check.
     */
    @Override
    public boolean enoughToFilter() {
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // On gaining focus with an adapter set, it filters against the current text, passing key
        // code 0 (KEYCODE_UNKNOWN), so matching suggestions are prepared at once.
        if (focused) {
            if (getAdapter() != null) {
                performFiltering(getText(), 0);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Re-applied on every layout, so the empty handles and the focus listener are set again
        // after each layout pass.
        setTheme();
    }

    // Tints the text cursor; below API 29 the cursor drawable is replaced via reflection.
    public void setCursorColor(int color) {
        try {
            // API 29 and up expose the cursor drawable directly, so only a colour filter is
            // needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                getTextCursorDrawable().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // On API 28 the editor holds a single cursor drawable; a freshly loaded drawable
                // from the cursor resource is tinted and written into it.
                Field fCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                fCursorDrawableRes.setAccessible(true);
                int mCursorDrawableRes = fCursorDrawableRes.getInt(this);
                Field fEditor = TextView.class.getDeclaredField("mEditor");
                fEditor.setAccessible(true);
                Object editor = fEditor.get(this);
                Drawable drawableForCursor = ContextCompat.getDrawable(getContext(), mCursorDrawableRes);
                drawableForCursor.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                Field drawableForCursorField = editor.getClass().getDeclaredField("mDrawableForCursor");
                drawableForCursorField.setAccessible(true);
                drawableForCursorField.set(editor, drawableForCursor);

            } else {
                // Below API 28 the editor keeps an array of two cursor drawables, and both slots
                // receive the same tinted drawable.
                Field fCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                fCursorDrawableRes.setAccessible(true);
                int mCursorDrawableRes = fCursorDrawableRes.getInt(this);
                Field fEditor = TextView.class.getDeclaredField("mEditor");
                fEditor.setAccessible(true);
                Object editor = fEditor.get(this);
                Drawable drawable = ContextCompat.getDrawable(getContext(), mCursorDrawableRes);
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                Drawable[] drawables = {drawable, drawable};
                Field drawableField = editor.getClass().getDeclaredField("mCursorDrawable");
                drawableField.setAccessible(true);
                drawableField.set(editor, drawables);
            }
        } catch (IllegalAccessException e) {
            // A missing or inaccessible field leaves the default cursor; the error is only
            // printed.
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTheme() {
        // The same empty drawable is used for all three handles, so no selection handle is
        // visible.
        int empty_drawable = R.drawable.empty_drawable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTextSelectHandle(empty_drawable);
            setTextSelectHandleLeft(empty_drawable);
            setTextSelectHandleRight(empty_drawable);
        } else {
            try {
                // Below API 29 the handles live in private fields of the TextView's editor object
                // and are replaced through reflection.
                Field editorField = TextView.class.getDeclaredField("mEditor");
                editorField.setAccessible(true);
                Object editor = editorField.get(this);

                Field selectHandleLeft = editor.getClass().getDeclaredField("mSelectHandleLeft");
                Field selectHandleRight = editor.getClass().getDeclaredField("mSelectHandleRight");
                Field selectHandleCenter = editor.getClass().getDeclaredField("mSelectHandleCenter");

                //1 Capture all to be able assign drawable's to them
                selectHandleLeft.setAccessible(true);
                selectHandleRight.setAccessible(true);
                selectHandleCenter.setAccessible(true);
                //2. assign empty drawable's
                Resources resources = this.getResources();
                selectHandleLeft.set(editor, resources.getDrawable(empty_drawable, null));
                selectHandleRight.set(editor, resources.getDrawable(empty_drawable, null));
                selectHandleCenter.set(editor, resources.getDrawable(empty_drawable, null));
            } catch (Exception e) {
                // Handle fields unavailable; keep the default handles.
            }
        }
        // Replaces any earlier focus listener on this view each time setTheme runs.
        setOnFocusChangeListener((v, hasFocus) -> updateFocusColor(v, hasFocus));
    }

    /**
     * Tints the background with primary_1 while focused and with disableTextColor otherwise;
     * SRC_IN keeps the drawable's shape and changes only its colour.
     */
    private void updateFocusColor(View view, boolean hasFocus) {
        if (hasFocus) {
            view.getBackground().setColorFilter(getColorAttr(R.attr.primary_1), PorterDuff.Mode.SRC_IN);
        } else {
            view.getBackground().setColorFilter(getColorAttr(R.attr.disableTextColor), PorterDuff.Mode.SRC_IN);
        }
    }
}
