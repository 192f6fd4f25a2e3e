/*
 * Turns drag gestures into an accumulated view offset. onTouch feeds events to a GestureDetector,
 * and each scroll step is divided by sensitivity and rotated by the angle that onRotationChanged
 * keeps as the negated azimuth. The step is then folded into delta, which goes to the listener. A
 * single tap calls performClick on the listener's view.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class TouchRotationListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener, SensorCallback {
    private final GestureDetector detector;
    /**
     * Last pointer position, reset on each down and scroll so every step measures only the
     * movement since the previous event.
     */
    private final PointF lastTouch = new PointF();
    private final PointF delta = new PointF();
    private volatile float angle;
    private final float sensitivity = 25.0f;
    private final RotationListener listener;

    public TouchRotationListener(Context context, RotationListener listener) {
        this.listener = listener;
        this.detector = new GestureDetector(context, this);
        // Starts at π, so until a sensor reading arrives, drag directions are reversed because cos
        // π = -1.
        angle = 3.1415927f;
    }

    public interface RotationListener {
    }

    @Override
    public final void onRotationChanged(float[] rotation, float azimuth) {
        angle = -azimuth;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        lastTouch.set(e.getX(), e.getY());
        // Returning true makes onTouch report the down as handled, so the view keeps sending the
        // rest of the gesture.
        return true;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distX, float distY) {
        final PointF delta = new PointF((e2.getX() - lastTouch.x) / sensitivity,
                (e2.getY() - lastTouch.y) / sensitivity);
        lastTouch.set(e2.getX(), e2.getY());

        // Rotate the touch delta by the current device roll.
        final double radians = angle;
        final float cos = (float) Math.cos(radians);
        final float sin = (float) Math.sin(radians);
        // Example: a 50-pixel rightward step gives (2, 0); at angle 0 it stays (2, 0) and delta.x
        // drops by 2, while at the initial π it becomes about (-2, 0) and delta.x rises by 2.
        final float x = cos * delta.x - sin * delta.y;
        delta.y = sin * delta.x + cos * delta.y;
        delta.x = x;

        this.delta.x -= delta.x;
        this.delta.y += delta.y;
        // The vertical offset is clamped to [-45, 45]; the horizontal offset is unbounded.
        this.delta.y = Math.max(-45.0f, Math.min(45.0f, this.delta.y));
        ((RotationTarget.RotationTargetListener) this.listener).onOffsetChanged(this.delta);
        return true;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        return ((RotationTarget.RotationTargetListener) this.listener).view.performClick();
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
