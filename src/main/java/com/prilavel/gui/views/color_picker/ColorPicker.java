/*
 * A horizontal hue strip. onSizeChanged builds a rainbow gradient across the width, onDraw fills
 * the view with it, and onTouchEvent maps the touch x through colorAt to a colour. It stores that
 * colour and passes it to each subscriber. The stored colour starts as red and changes only on
 * touch.
 */
package com.prilavel.gui.views.color_picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A hue strip: touching or dragging along it picks a fully saturated colour, which goes to every
 * subscriber with fromUser set.
 */
public class ColorPicker extends View {
    public interface ColorObserver {
        void onColor(int color, boolean fromUser);
    }

    /**
     * Seven stops with red at both ends, so the gradient runs through the whole hue circle.
     */
    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};

    private final List<ColorObserver> observers = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.RED;

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
    }

    public void subscribe(ColorObserver observer) {
        observers.add(observer);
    }

    public int getColor() {
        return color;
    }

    /** Colour at the fraction x (0..1) of the strip's width. */
    public static int colorAt(float x) {
        // The clamp keeps drags past either edge in range. For example, x = 0.5 gives hue 180
        // (cyan), and x = 1 gives 360, which is folded back to 0 (red).
        float hue = Math.max(0f, Math.min(1f, x)) * 360f;
        return Color.HSVToColor(new float[]{hue == 360f ? 0f : hue, 1f, 1f});
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        paint.setShader(new LinearGradient(0, 0, w, 0, HUES, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before layout the width is zero and the division would not give a usable fraction, so
        // the event is refused.
        if (getWidth() == 0) return false;
        color = colorAt(event.getX() / getWidth());
        for (ColorObserver observer : observers) observer.onColor(color, true);
        if (event.getAction() == MotionEvent.ACTION_UP) performClick();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
