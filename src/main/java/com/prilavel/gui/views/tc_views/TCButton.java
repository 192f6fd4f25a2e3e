/*
 * A button built in code: a centred LinearLayout holding an ImageView and then a TextView, filled
 * from the TCButton attributes text, textCustomColor and imageSrc. The getters and setters forward
 * to these two children. Callers can change the text, colour, image tint or image visibility
 * without reaching into the layout.
 */
package com.prilavel.gui.views.tc_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilavel.videochat.R;

/**
 * A button made of an optional image followed by a text, both centred; the image shows only when
 * a source is given (imageSrc) or the caller makes it visible.
 */
public class TCButton extends LinearLayout {
    private final ImageView imageView;
    private final TextView textView;

    public TCButton(Context context) {
        this(context, null);
    }

    public TCButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // The layout itself is clickable and focusable, so the whole button takes taps and key
        // focus.
        setClickable(true);
        setFocusable(true);
        imageView = new ImageView(context);
        textView = new TextView(context);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The attributes are read after the children exist because they are applied to them. The
        // recycle in finally frees the array even if a read throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TCButton);
        try {
            textView.setText(a.getText(R.styleable.TCButton_text));
            // Without textCustomColor the text keeps its default colour, so the 0 fallback is
            // never used.
            if (a.hasValue(R.styleable.TCButton_textCustomColor)) {
                textView.setTextColor(a.getColor(R.styleable.TCButton_textCustomColor, 0));
            }
            int image = a.getResourceId(R.styleable.TCButton_imageSrc, 0);
            if (image != 0) imageView.setImageResource(image);
            // Resource id 0 means no imageSrc, so the image is taken out of the layout instead of
            // leaving empty space.
            imageView.setVisibility(image != 0 ? VISIBLE : GONE);
        } finally {
            a.recycle();
        }
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageViewVisibility(int visibility) {
        imageView.setVisibility(visibility);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setText(int resId) {
        textView.setText(resId);
    }

    public CharSequence getText() {
        return textView.getText();
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /** The text colour the TV layouts give the button; the same text view as setTextColor. */
    public void setTextColorForTv(int color) {
        textView.setTextColor(color);
    }

    public void setColorFilter(ColorFilter filter) {
        imageView.setColorFilter(filter);
    }
}
