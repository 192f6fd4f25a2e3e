/*
 * Tints an EditText's text cursor with a given color, picking the approach by Android API level.
 * From Q on it tints the drawable returned by the public getter. On P and below it reads the
 * cursor resource id and the editor object from private TextView fields by reflection, loads and
 * tints that drawable, and writes it into the editor's cursor field. A missing field or denied
 * access prints the stack trace and leaves the cursor as it was.
 */
package com.prilavel.gui.views.views_utills;

import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Field;
import java.util.Objects;

public class TextCursorGuiHelper {

    public static void setCursorColor(EditText editText, @ColorInt int color){
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                Drawable cursor = editText.getTextCursorDrawable();
                // SRC_IN keeps the drawable's shape from its alpha and replaces its colors with
                // the given one.
                cursor.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));

            }else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P){
                int drawableResId = 0;

                @SuppressLint("SoonBlockedPrivateApi")
                Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                f.setAccessible(true);
                // Resource id of the cursor drawable set on this view.
                drawableResId = f.getInt(editText);

                Field editorField = TextView.class.getDeclaredField("mEditor");
                editorField.setAccessible(true);
                Object editorObj = editorField.get(editText);

                Drawable drawable = ContextCompat.getDrawable(editText.getContext(), drawableResId);
                Objects.requireNonNull(drawable).setColorFilter(color, PorterDuff.Mode.SRC_IN);
                Field fd = Objects.requireNonNull(editorObj).getClass().getDeclaredField("mDrawableForCursor");
                fd.setAccessible(true);

                fd.set(editorObj, drawable);
            } else {

                // Below P the editor field holds an array of two cursor drawables.
                int drawableResId = 0;

                Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                f.setAccessible(true);
                drawableResId = f.getInt(editText);

                Field editorField = TextView.class.getDeclaredField("mEditor");
                editorField.setAccessible(true);
                Object editorObj = editorField.get(editText);

                Drawable drawable = ContextCompat.getDrawable(editText.getContext(), drawableResId);
                Objects.requireNonNull(drawable).setColorFilter(color, PorterDuff.Mode.SRC_IN);


                // The same tinted instance fills both slots, so both cursor drawables show the new
                // color.
                Drawable[] drawables = new Drawable[] {
                        drawable,
                        drawable
                };

                Field fd = Objects.requireNonNull(editorObj).getClass().getDeclaredField("mCursorDrawable");
                fd.setAccessible(true);

                fd.set(editorObj, drawables);

            }

        } catch (IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }


    }
}
