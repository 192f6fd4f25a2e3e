/*
 * Draws a vertical zoom bar. The TOP sector sends ZOOM_IN and BOTTOM sends ZOOM_OUT, over FECC to
 * the peer when FECC is on and the peer id is not empty, else to the local camera. The selected
 * half is highlighted. The outline dims unless the focus state is on zoom or the device is a TC
 * device.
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
 * The zoom control: a bar whose upper half zooms in and lower half zooms out, on the local camera
 * or, with FECC on, the remote peer's.
 */
public class ZoomRemoteControlView extends RemoteControlView {
    private final RectF rect = new RectF();

    public ZoomRemoteControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    protected void sendControlCommand(Sector inSector) {
        // Any other sector, such as RESET or UNKNOWN, sends nothing.
        CameraControl command = inSector == Sector.TOP ? CameraControl.ZOOM_IN : inSector == Sector.BOTTOM ? CameraControl.ZOOM_OUT : null;
        if (command == null) return;
        if (feccEnable && peerId != null && !peerId.isEmpty()) {
            VideoDeviceManager.FECCCommand(peerId, command);
        } else {
            VideoDeviceManager.Instance().ControlCommand(command);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A corner radius of half the width gives a tall bar round ends.
        float w = getWidth(), h = getHeight(), stroke = Math.min(w, h) / 20f, r = w / 2f;
        rect.set(stroke, stroke, w - stroke, h - stroke);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(BACKGROUND_COLOR);
        canvas.drawRoundRect(rect, r, r, paint);
        if (selectedSector == Sector.TOP || selectedSector == Sector.BOTTOM) {
            paint.setColor(SELECTED_COLOR);
            // The highlight covers half the height. With w = 100 and h = 200, stroke is 5, so TOP
            // spans 5 to 100 and BOTTOM spans 100 to 195.
            float top = selectedSector == Sector.TOP ? stroke : h / 2f;
            canvas.drawRoundRect(new RectF(stroke, top, w - stroke, top + h / 2f - stroke), r, r, paint);
        }
        FocusState state = getFocusState();
        boolean focused = state == FocusState.FOCUS_ZOOM || state == FocusState.FULLFOCUS_ZOOM || getIsTCDevice();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(focused ? STROKE_COLOR : DISABLE_STROKE_COLOR);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(ICON_COLOR);
        float c = w / 2f, d = w / 6f;
        // A plus sign in the upper quarter and a minus in the lower quarter, with d = w/6 as the
        // half-length of each stroke.
        canvas.drawLine(c - d, h / 4f, c + d, h / 4f, paint);
        canvas.drawLine(c, h / 4f - d, c, h / 4f + d, paint);
        canvas.drawLine(c - d, h * 3 / 4f, c + d, h * 3 / 4f, paint);
    }
}
