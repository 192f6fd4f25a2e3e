/*
 * Base view for a camera remote-control pad. Subclasses map a pressed sector to a command in
 * sendControlCommand. This class gates presses and releases on a focus state that all instances
 * share through a static field. A press records the sector, sends its command and redraws. A
 * release clears the sector and sends STOP: to the peer over far-end camera control when that is
 * enabled and a peer id is set, or else to the local video device. On the PrilaVel video bar the
 * focus checks are skipped.
 */
package com.prilavel.gui.views.remote_control;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.prilavel.videochat.R;
import com.vc.hwlib.DeviceInfo;
import com.vc.hwlib.video.CameraControl;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.model.VCEngine;

abstract public class RemoteControlView extends View {

    public enum FocusState {
        FULLFOCUS_CONTROLLER,
        FULLFOCUS_ZOOM,
        FOCUS_CONTROLLER,
        FOCUS_ZOOM,
        FOCUS_INVALID
    }

    /**
     * These colours are resolved once, at class load, from the application context, so VCEngine
     * must be ready before this class is first used.
     */
    protected final static int BACKGROUND_COLOR = getColor(R.color.tv_main_dark_gray_color_pressed);
    protected final static int STROKE_COLOR = getColor(com.prilavel.media.R.color.Icon_Dark);
    protected final static int DISABLE_STROKE_COLOR = getColor(R.color.tv_ptz_disabled_color);
    protected final static int ICON_COLOR = getColor(com.prilavel.media.R.color.IconDark);
    protected final static int SELECTED_COLOR = getColor(R.color.tv_ptz_selected_color);
    private final static boolean isTCDevice = DeviceInfo.IsVideoBarPrilaVel025();

    /**
     * Because this field is static, every instance shares it, and setFocusState on one view
     * changes the state seen by all of them.
     */
    private static FocusState focusState;

    protected Paint paint;
    protected Sector selectedSector = Sector.UNKNOWN;

    protected boolean feccEnable = false;
    protected String peerId = "";

    protected static int getColor(int ColorId) {
        return VCEngine.appInfo().getAppCtx().getColor(ColorId);
    }

    public RemoteControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RemoteControlView(Context context) {
        super(context);
    }

    public RemoteControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * On the PrilaVel video bar focus handling is bypassed and this reports FOCUS_INVALID;
     * elsewhere it may be null before any init() runs.
     */
    public static FocusState getFocusState() {
        if (isTCDevice) {
            return FocusState.FOCUS_INVALID;
        }

        return focusState;
    }

    public boolean getIsTCDevice() {
        return isTCDevice;
    }

    /**
     * Creates the Paint. Only the first init to find the shared focus state null sets it to
     * FOCUS_CONTROLLER; later calls keep whatever setFocusState left.
     */
    protected void init() {
        paint = new Paint();
        if (focusState == null)
            focusState = FocusState.FOCUS_CONTROLLER;
    }


    /**
     * Commands are sent only while a full-focus state holds, or always on the PrilaVel device.
     */
    public final void onSectorClickDown(final Sector inSector) {
        // Example: in FOCUS_CONTROLLER on a non-PrilaVel device, a press is ignored entirely, with
        // no sector change, no command and no redraw.
        if (focusState == FocusState.FULLFOCUS_CONTROLLER ||
                focusState == FocusState.FULLFOCUS_ZOOM ||
                isTCDevice) {
            selectedSector = inSector;
            sendControlCommand(selectedSector);
            invalidate();
        }
    }


    public final void onSectorClickUp() {
        // The sector is cleared before the focus check, so the highlight is dropped even when no
        // STOP is sent.
        selectedSector = Sector.UNKNOWN;
        if (focusState == FocusState.FULLFOCUS_CONTROLLER ||
                focusState == FocusState.FULLFOCUS_ZOOM ||
                isTCDevice) {
            // With FECC enabled but a null or empty peer id, STOP goes to the local camera
            // instead.
            if ((feccEnable) &&
                    (peerId != null) &&
                    (!peerId.isEmpty())) {
                VideoDeviceManager.FECCCommand(peerId, CameraControl.STOP);
            } else {
                VideoDeviceManager.Instance().ControlCommand(CameraControl.STOP);
            }
            invalidate();
        }
    }

    protected abstract void sendControlCommand(final Sector inSector);

    public void setFeccEnable(boolean feccEnable) {
        this.feccEnable = feccEnable;
    }

    public void setFocusState(FocusState stateType) {
        focusState = stateType;
    }

    public void setPeerId (String peerId) {
        this.peerId = peerId;
    }
}
