/*
 * Draws a round pan and tilt pad and turns the selected sector into camera commands. commandOf
 * maps a sector to a CameraControl. sendControlCommand sends it over FECC when FECC is on and a
 * peer id is set, and to the local camera otherwise. onDraw fills the ring, highlights the
 * selected sector or centre, and dims the outline when the focus state is not on this controller.
 */
package com.prilavel.gui.views.remote_control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.vc.hwlib.video.CameraControl;
import com.vc.hwlib.video.VideoDeviceManager;

/**
 * The pan and tilt control: a ring of four direction sectors around a centre that sends the
 * camera home. Commands go to the remote peer's camera with FECC on, else to the local camera.
 */
public class PtzRemoteControlView extends RemoteControlView {
    private final RectF oval = new RectF();

    public PtzRemoteControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * UNKNOWN gives null, which sendControlCommand treats as nothing to send.
     */
    static CameraControl commandOf(Sector sector) {
        switch (sector) {
            case TOP: return CameraControl.UP;
            case BOTTOM: return CameraControl.DOWN;
            case LEFT: return CameraControl.LEFT;
            case RIGHT: return CameraControl.RIGHT;
            case RESET: return CameraControl.HOME;
            default: return null;
        }
    }

    @Override
    protected void sendControlCommand(Sector inSector) {
        CameraControl command = commandOf(inSector);
        if (command == null) return;
        // A null or empty peer id falls back to the local camera even when FECC is on.
        if (feccEnable && peerId != null && !peerId.isEmpty()) {
            VideoDeviceManager.FECCCommand(peerId, command);
        } else {
            VideoDeviceManager.Instance().ControlCommand(command);
        }
    }

    protected boolean isFocused(FocusState state) {
        // A TC device always draws the enabled outline, whatever the focus state.
        return state == FocusState.FOCUS_CONTROLLER || state == FocusState.FULLFOCUS_CONTROLLER || getIsTCDevice();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The pad fits the smaller side, so in a view that isn't square it sits in the top-left
        // square. A 400 by 300 view gives size 300, stroke 7.5 and an oval from 7.5 to 292.5.
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 40f;
        oval.set(stroke, stroke, size - stroke, size - stroke);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(BACKGROUND_COLOR);
        canvas.drawOval(oval, paint);
        // Sectors start at the right (0 degrees) and go clockwise: right, bottom, left, top.
        Sector[] sectors = {Sector.RIGHT, Sector.BOTTOM, Sector.LEFT, Sector.TOP};
        for (int i = 0; i < sectors.length; i++) {
            if (selectedSector == sectors[i]) {
                paint.setColor(SELECTED_COLOR);
                // Each sector spans 90 degrees centred on its direction, and canvas angles grow
                // clockwise. i = 0 (RIGHT) sweeps from -45 to 45, and i = 3 (TOP) from 225 to 315.
                canvas.drawArc(oval, i * 90 - 45, 90, true, paint);
            }
        }
        float c = size / 2f;
        paint.setColor(selectedSector == Sector.RESET ? SELECTED_COLOR : BACKGROUND_COLOR);
        // The centre circle, radius size/6, is the RESET area. It is drawn over the sector fills.
        canvas.drawCircle(c, c, size / 6f, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(isFocused(getFocusState()) ? STROKE_COLOR : DISABLE_STROKE_COLOR);
        canvas.drawOval(oval, paint);
        canvas.drawCircle(c, c, size / 6f, paint);
        paint.setColor(ICON_COLOR);
        float a = size / 3f, d = size / 16f;
        // Each pair of lines is a chevron at size/3 from the centre, pointing up, down, left and
        // right in turn.
        canvas.drawLine(c - d, c - a + d, c, c - a, paint);
        canvas.drawLine(c + d, c - a + d, c, c - a, paint);
        canvas.drawLine(c - d, c + a - d, c, c + a, paint);
        canvas.drawLine(c + d, c + a - d, c, c + a, paint);
        canvas.drawLine(c - a + d, c - d, c - a, c, paint);
        canvas.drawLine(c - a + d, c + d, c - a, c, paint);
        canvas.drawLine(c + a - d, c - d, c + a, c, paint);
        canvas.drawLine(c + a - d, c + d, c + a, c, paint);
    }
}
