/*
 * Drives a TV dialog that steers a camera's pan/tilt and zoom with remote-control keys while
 * showing its video. show builds a fixed-size TCDialog whose factory inflates the binding, points
 * the render view at a camera or a user depending on feccEnable, configures both controls, and
 * routes root-view key events to onKey. onKey reads the focus state through the static
 * RemoteControlView.getFocusState. On non-TC devices, D-pad keys first move focus between the
 * pan/tilt pad and the zoom control, and Enter enters full focus; only then do keys drive sectors.
 * TC devices drive sectors directly. Dismissal notifies the listener, destroys the render view and
 * drops the binding.
 */
package com.prilavel.gui.dialogs;

import static com.prilavel.gui.views.remote_control.RemoteControlView.FocusState.FOCUS_CONTROLLER;
import static com.prilavel.gui.views.remote_control.RemoteControlView.FocusState.FOCUS_ZOOM;
import static com.prilavel.gui.views.remote_control.RemoteControlView.FocusState.FULLFOCUS_CONTROLLER;
import static com.prilavel.gui.views.remote_control.RemoteControlView.FocusState.FULLFOCUS_ZOOM;

import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.prilavel.gui.views.remote_control.RemoteControlView;
import com.prilavel.gui.views.remote_control.RemoteControlView.FocusState;
import com.prilavel.gui.views.remote_control.Sector;
import com.prilavel.videochat.databinding.TvDialogConfigPtzBinding;
import com.vc.gui.dialogs.tc_dialogs.TCBaseDialog;
import com.vc.gui.dialogs.tc_dialogs.TCDialog;
import com.vc.gui.dialogs.tc_dialogs.elements.DialogViewFactory;

import java.util.Arrays;

import unnamed.ErrorLogger;

public class TvConfiguringPtzDialog implements View.OnKeyListener {

    public static final String TAG = "TvConfiguringPtzDialog";

    /**
     * Exists only between view inflation and dismissal.
     */
    private TvDialogConfigPtzBinding _binding = null;
    public TvDialogConfigPtzBinding getBinding() {
        if (_binding != null){
            return _binding;
        }else {
            ErrorLogger.reportNull("TvDialogConfigPtzBinding is null");
            return null;
        }
    }

    public interface PtzDialogListener {
        void onPtzDialogDismiss();
    }

    private PtzDialogListener listener;
    /**
     * Decides whether peerOrCamId names a remote user (SetSourceUser) or a local camera
     * (SetSourceCamera).
     */
    private boolean feccEnable;
    private String peerOrCamId;
    /**
     * Created in show, so dismiss must not be called before show.
     */
    private TCDialog dialog;

    public TvConfiguringPtzDialog(PtzDialogListener listener, String peerOrCamId, boolean feccEnable) {
        this.listener = listener;
        this.feccEnable = feccEnable;
        this.peerOrCamId = peerOrCamId;
    }

    /**
     * Focus is set through ptzControl, but both controls are invalidated so each redraws for the
     * new state.
     */
    private void changeFocusState(RemoteControlView.FocusState newFocus) {
        getBinding().ptzControl.setFocusState(newFocus);
        getBinding().ptzControl.invalidate();
        getBinding().zoomControl.invalidate();
    }

    /**
     * Steps down one level: FULLFOCUS_CONTROLLER becomes FOCUS_CONTROLLER, and any other state
     * becomes FOCUS_ZOOM. onKey calls it only from the two full-focus states.
     */
    public void backPressedFromFocusState() {
        if (RemoteControlView.getFocusState() == FULLFOCUS_CONTROLLER) {
            getBinding().ptzControl.setFocusState(RemoteControlView.FocusState.FOCUS_CONTROLLER);
        } else {
            getBinding().ptzControl.setFocusState(RemoteControlView.FocusState.FOCUS_ZOOM);
        }

        getBinding().ptzControl.invalidate();
        getBinding().zoomControl.invalidate();
    }

    /**
     * Zoom keys share sectors with the vertical D-pad keys: ZOOM_IN maps to TOP, ZOOM_OUT to
     * BOTTOM. Center and Enter map to RESET, and anything else to UNKNOWN.
     */
    private Sector getSectorFromKeyCode(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                return Sector.RESET;

            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_ZOOM_IN:
                return Sector.TOP;

            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_ZOOM_OUT:
                return Sector.BOTTOM;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                return Sector.LEFT;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return Sector.RIGHT;

            default:
                return Sector.UNKNOWN;
        }
    }

    /**
     * Used only in plain focus. Left moves zoom to controller, right moves controller to zoom, and
     * Enter promotes the current one to full focus, e.g. FOCUS_ZOOM becomes FULLFOCUS_ZOOM. Other
     * keys change nothing.
     */
    private void handleFocusStateTransition(KeyEvent event, FocusState focusState) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (focusState == FocusState.FOCUS_ZOOM) changeFocusState(FocusState.FOCUS_CONTROLLER);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (focusState == FocusState.FOCUS_CONTROLLER) changeFocusState(FocusState.FOCUS_ZOOM);
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                FocusState newFocus = (focusState == FocusState.FOCUS_ZOOM) ? FocusState.FULLFOCUS_ZOOM : FULLFOCUS_CONTROLLER;
                changeFocusState(newFocus);
                break;
        }
    }

    /**
     * On key down, D-pad keys go to ptzControl in FULLFOCUS_CONTROLLER or on a TC device. Zoom
     * keys, and any key in FULLFOCUS_ZOOM, go to zoomControl. Example: on a TC device, ZOOM_IN has
     * defaultKey false and lands on zoomControl as TOP. Key up releases both controls whichever
     * one was pressed. The event is always reported as consumed.
     */
    private boolean handleSectorActions(KeyEvent event, int action, FocusState focusState, boolean isTCDevice) {
        Sector sector = getSectorFromKeyCode(event.getKeyCode());
        boolean defaultKey = (event.getKeyCode() != KeyEvent.KEYCODE_ZOOM_OUT && event.getKeyCode() != KeyEvent.KEYCODE_ZOOM_IN);

        if (action == KeyEvent.ACTION_DOWN) {
            if (defaultKey && (focusState == FULLFOCUS_CONTROLLER || isTCDevice)) {
                getBinding().ptzControl.onSectorClickDown(sector);
            } else if (focusState == FULLFOCUS_ZOOM || isTCDevice) {
                getBinding().zoomControl.onSectorClickDown(sector);
            }
        } else if (action == KeyEvent.ACTION_UP) {
            getBinding().ptzControl.onSectorClickUp();
            getBinding().zoomControl.onSectorClickUp();
        }
        return true;
    }


    /**
     * Hiding also destroys the renderer, so a view shown again after dismissal would need a new
     * binding.
     */
    private void updateRenderView(boolean show) {
        getBinding().renderview.show(show);
        if (!show)
            getBinding().renderview.destroy();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public String getPeerIdIfFecc() {
        // Empty string rather than null when FECC is off.
        return feccEnable ? peerOrCamId : "";
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        int action = keyEvent.getAction();
        FocusState focusState = RemoteControlView.getFocusState();
        boolean isTCDevice = getBinding().ptzControl.getIsTCDevice();

        if (action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (!isTCDevice && (focusState == FULLFOCUS_CONTROLLER || focusState == FULLFOCUS_ZOOM)) {
                    backPressedFromFocusState();
                    return true;
                } else {
                    this.dialog.dismiss();
                    return false;
                }
            } else if (!isTCDevice && (focusState == FOCUS_CONTROLLER || focusState == FOCUS_ZOOM)) {
                handleFocusStateTransition(keyEvent, focusState);
                return false;
            }
        }
        return handleSectorActions(keyEvent, action, focusState, isTCDevice);
    }

    public void show(FragmentActivity activity) {
        dialog = new TCDialog(Gravity.CENTER, TCBaseDialog.LayoutSizes.SPECIAL_PARAMS);
        // Fixed size passed as SPECIAL_PARAMS, which this layout-size mode requires.
        dialog.setSpecialParams(928,398);
        dialog
                .addOnDismissCallback((tag, isDialogVisible) -> {
                    listener.onPtzDialogDismiss();
                    updateRenderView(false);
                    listener = null;
                    _binding = null;
                });



        DialogViewFactory addDialogFactory = (context, controller) -> {
            _binding = TvDialogConfigPtzBinding.inflate(LayoutInflater.from(activity));
            // The same identifier is handed to the renderer and both controls, read as a camera or
            // a peer according to feccEnable.
            if (!feccEnable) getBinding().renderview.SetSourceCamera(peerOrCamId);
            else getBinding().renderview.SetSourceUser(peerOrCamId);
            getBinding().ptzControl.setFeccEnable(feccEnable);
            getBinding().ptzControl.setPeerId(peerOrCamId);
            getBinding().zoomControl.setFeccEnable(feccEnable);
            getBinding().zoomControl.setPeerId(peerOrCamId);
            // Each new view starts with the pan/tilt pad focused.
            getBinding().ptzControl.setFocusState(FOCUS_CONTROLLER);
            getBinding().getRoot().setFocusableInTouchMode(true);
            // Focus is requested in a posted task so it runs after the view is attached. Without
            // root focus, the key listener set next would receive no events.
            getBinding().getRoot().post(() -> getBinding().getRoot().requestFocus());
            getBinding().getRoot().setOnKeyListener(this);

            updateRenderView(true);

            return getBinding().getRoot().getRootView();
        };

        dialog.addView(addDialogFactory, true, TCBaseDialog.GravityParams.FULL_WIDTH_SIZE_VIEW, Arrays.asList(0, 0, 0, 0), null);

        dialog
                .show(activity.getSupportFragmentManager(), TAG);
    }
}
