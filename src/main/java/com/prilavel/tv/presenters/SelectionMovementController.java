/*
 * Routes touch and key input arriving on one host view into selection and zoom commands for the
 * JNI manager from JniManagerProvider, and into peer action-menu events posted on the default
 * EventBus. callVideoMode decides which input is acted on. selectedScreen and selectedScreenPeerId
 * track the current peer tile, and they are resolved against peerVideoScreens by peer id whenever
 * the list or the id changes. setView installs the listeners and removeView detaches them. A tap
 * is hit-tested against the tiles in screen coordinates; moveSelectionTo then turns the offset
 * between tile centres into one MoveSelection step, and a tap on the already selected tile opens
 * the action menu instead.
 */
package com.prilavel.tv.presenters;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.vc.data.enums.CallVideoMode;
import com.vc.events.EventOpenConferencePeerActionMenu;
import com.vc.hwlib.video.CameraControl;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.utils.ConferencePeerVideoScreen;
import com.vc.utils.log.AppLogger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import unnamed.JniManagerProvider;

public class SelectionMovementController {
    private static final String TAG = "SelectionMovementController";

    private View view;
    /**
     * Starts as NORMAL, where the touch listener consumes nothing and only the enter, centre, A
     * and menu keys do anything.
     */
    private CallVideoMode callVideoMode = CallVideoMode.NORMAL;
    private ConferencePeerVideoScreen selectedScreen;
    /**
     * An empty string means no selection; setSelectedScreenPeerId turns null into an empty string
     * so that the isEmpty checks hold.
     */
    private String selectedScreenPeerId = "";
    /**
     * Set from outside through setZoomValueIsDefault and cleared by zoom-in; in VIDEO_ZOOM mode it
     * decides what the back key does.
     */
    private boolean zoomValueIsDefault;

    /**
     * Starts as an empty list, so every lookup loop can run before setPeerVideoScreens is called.
     */
    private List<ConferencePeerVideoScreen> peerVideoScreens = new ArrayList<>();

    /**
     * Touch coordinates are relative to the host view, so the view's on-screen origin is added to
     * put them in the same space as each tile's getLocationOnScreen. Example: view at (100, 50)
     * and touch at (20, 30) gives (120, 80), which hits a tile at (100, 50) sized 200x100. Returns
     * null when there is no view or no tile is hit.
     */
    private ConferencePeerVideoScreen findClickedScreen(float x, float y) {
        if (view == null) {
            return null;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        x = x + location[0];
        y = y + location[1];

        for (ConferencePeerVideoScreen screen : peerVideoScreens) {
            if (screen != null && screen.getView() != null) {
                int[] location2 = new int[2];
                screen.getView().getLocationOnScreen(location2);

                float x1 = location2[0];
                float y1 = location2[1];

                float x2 = x1 + screen.getView().getWidth();
                float y2 = y1 + screen.getView().getHeight();

                // Bounds are inclusive, and the first tile in list order wins where tiles overlap
                // or share an edge.
                if (x >= x1 && x <= x2 && y >= y1 && y <= y2) {
                    return screen;
                }
            }
        }
        return null;
    }

    /**
     * hasFocus is also true when a descendant of the tile's view holds focus; the first such tile
     * in list order is returned.
     */
    private ConferencePeerVideoScreen findFocusedScreen() {
        for (ConferencePeerVideoScreen peerScreen : peerVideoScreens) {
            if (peerScreen.getView().hasFocus()) {
                return peerScreen;
            }
        }
        return null;
    }

    /**
     * Returns the first tile whose peer id equals the stored id, or null when the id is null or
     * empty.
     */
    private ConferencePeerVideoScreen findSelectedScreen() {
        if (selectedScreenPeerId != null && !selectedScreenPeerId.isEmpty()) {
            for (ConferencePeerVideoScreen peerScreen : peerVideoScreens) {
                if (selectedScreenPeerId.equals(peerScreen.getPeerId())) {
                    return peerScreen;
                }
            }
        }
        return null;
    }

    private JniMethodConvention getJniManager() {
        return JniManagerProvider.getInstance();
    }

    /**
     * Returns true only when a step was sent. It returns false when no selection can be resolved,
     * or when the tapped tile has the selected peer id; in that case only the reference is
     * refreshed. The touch listener treats false as a tap on the current selection.
     */
    private boolean moveSelectionTo(ConferencePeerVideoScreen screen) {
        if (selectedScreen == null) {
            selectedScreen = findSelectedScreen();
        }
        if (selectedScreen == null) {
            return false;
        }
        if (selectedScreen.getPeerId().equals(screen.getPeerId())) {
            selectedScreen = screen;
            return false;
        }
        // Centres come from getX/getY, which are positions within each view's parent, unlike the
        // screen coordinates used for hit-testing.
        float x1 = selectedScreen.getView().getX() + selectedScreen.getView().getWidth() / 2.0F;
        float y1 = selectedScreen.getView().getY() + selectedScreen.getView().getHeight() / 2.0F;
        float x2 = screen.getView().getX() + screen.getView().getWidth() / 2.0F;
        float y2 = screen.getView().getY() + screen.getView().getHeight() / 2.0F;

        float deltaX = x2 - x1;
        float deltaY = y2 - y1;

        // The axis with the larger offset wins, and only one step is sent however far apart the
        // tiles are. Example: centres (100, 100) and (400, 150) give deltaX 300 > deltaY 50,
        // positive, so MoveSelection(2). A tie goes to the vertical branch.
        if (Math.abs(deltaX) > Math.abs(deltaY)) {
            if (deltaX > 0) {
                getJniManager().MoveSelection(2); // Right
            } else {
                getJniManager().MoveSelection(1); // Left
            }

        } else {
            if (deltaY > 0) {
                getJniManager().MoveSelection(4); // Down
            } else {
                getJniManager().MoveSelection(3); // Up
            }
        }
        // Both the reference and the id are updated, so a later setPeerVideoScreens can resolve
        // the same peer again.
        selectedScreen = screen;
        selectedScreenPeerId = screen.getPeerId();
        return true;
    }

    /**
     * Clears the listeners and focusability so the old view stops routing input here. Nulling the
     * field makes findClickedScreen return null and makes setCallVideoMode skip any focus changes.
     */
    public void removeView() {
        if (view != null) {
            view.setOnKeyListener(null);
            view.setOnTouchListener(null);
            view.setOnFocusChangeListener(null);
            view.setFocusable(false);
            view.setFocusableInTouchMode(false);
            view.clearFocus();
        }
        this.view = null;
    }

    /**
     * 1 calls SwipePage(false), 2 calls SwipePage(true), and any other value is ignored.
     */
    public void selectPage(int page){
        switch (page){
            case 1:
                getJniManager().SwipePage(false);
                break;
            case 2:
                getJniManager().SwipePage(true);
                break;
        }
    }

    /**
     * Selection mode is switched on in the native side only for WINDOW_SELECTION. NORMAL drops the
     * cached reference but keeps selectedScreenPeerId, so findSelectedScreen can restore it later.
     */
    public void setCallVideoMode(CallVideoMode videoMode) {
        callVideoMode = videoMode;
        getJniManager().SetSelectionMode(videoMode == CallVideoMode.WINDOW_SELECTION);

        if (videoMode == CallVideoMode.NORMAL) {
            selectedScreen = null;
        }

        // Only WINDOW_SELECTION makes the view focusable and requests focus; every other mode,
        // VIDEO_ZOOM included, clears focus here.
        boolean isFocusableMode = callVideoMode == CallVideoMode.WINDOW_SELECTION;

        if (view != null) {
            view.setFocusable(isFocusableMode);
            view.setFocusableInTouchMode(isFocusableMode);
            if (isFocusableMode) {
                view.requestFocus();
            } else {
                view.clearFocus();
            }
        }
    }

    /**
     * A null list becomes a new empty list; a non-null list is kept by reference rather than
     * copied.
     */
    public void setPeerVideoScreens(List<ConferencePeerVideoScreen> peerVideoScreens) {
        this.peerVideoScreens = peerVideoScreens == null? new ArrayList<>() : peerVideoScreens;

        if(!selectedScreenPeerId.isEmpty()) {
            for (ConferencePeerVideoScreen screen : this.peerVideoScreens) {
                if (screen != null && screen.getPeerId() != null && screen.getPeerId().equals(selectedScreenPeerId)) {
                    break;
                }
            }
        }

        // The selection is re-resolved against the new list, by the stored peer id first and then
        // by whichever tile has focus.
        selectedScreen = findSelectedScreen();
        if (selectedScreen == null) {
            selectedScreen = findFocusedScreen();
        }

    }

    /**
     * The reference is cleared first, so an id with no matching tile leaves selectedScreen null
     * while the id is still stored for later lists.
     */
    public void setSelectedScreenPeerId(String selectedScreenPeerId) {
        if (selectedScreenPeerId == null) {
            selectedScreenPeerId = "";
        }
        this.selectedScreenPeerId = selectedScreenPeerId;
        selectedScreen = null;
        if (selectedScreenPeerId.isEmpty()) {
            return;
        }
        for (ConferencePeerVideoScreen screen : peerVideoScreens) {
            if (screen != null && screen.getPeerId() != null && screen.getPeerId().equals(this.selectedScreenPeerId)) {
                selectedScreen = screen;
                break;
            }
        }
    }


    /**
     * The view must not be null, because it is dereferenced right away. Listeners on an earlier
     * view are not detached here; removeView does that.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setView(View view) {
        this.view = view;

        // In selection mode with no cached tile, the focused tile becomes the starting point for
        // moveSelectionTo.
        if (callVideoMode == CallVideoMode.WINDOW_SELECTION && selectedScreen == null) {
            selectedScreen = findFocusedScreen();
        }

        // The view becomes focusable in every mode until setCallVideoMode changes it.
        this.view.setFocusable(true);
        this.view.requestFocus();

        this.view.setOnTouchListener((v, event) -> {
            // Returning false outside selection mode lets the touch pass on to other handlers.
            if (callVideoMode != CallVideoMode.WINDOW_SELECTION) {
                return false;
            }

            // Every non-UP action is consumed so that the rest of the gesture keeps arriving here;
            // a tap acts once, on release.
            if (event.getAction() != MotionEvent.ACTION_UP) {
                return true;
            }

            ConferencePeerVideoScreen clickedScreen = findClickedScreen(event.getX(), event.getY());
            if (clickedScreen == null) {
                // A tap outside every tile is consumed and has no effect.
                return true;
            }

            if (!moveSelectionTo(clickedScreen) && selectedScreen != null) {
                // Posts the peer id of selectedScreen, only when a selection exists.
                EventBus.getDefault().post(new EventOpenConferencePeerActionMenu(selectedScreen.getPeerId()));
            }
            return true;
        });

        this.view.setOnKeyListener((v, keyCode, event) -> {
            // The scan code is read first, but it is used only when the key code is unknown.
            int scanCode = event.getScanCode();
            // Map unknown key codes from these scan codes to volume keys
            if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
                switch (scanCode) {
                    case 533:  keyCode = KeyEvent.KEYCODE_VOLUME_UP; break;
                    case 534: keyCode = KeyEvent.KEYCODE_VOLUME_DOWN; break;
                }
            }
            // Only ACTION_DOWN is handled; every other action falls through to return false.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Arrow keys step the native selection directly and leave selectedScreen and
                // selectedScreenPeerId unchanged.
                if (callVideoMode == CallVideoMode.WINDOW_SELECTION) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            getJniManager().MoveSelection(1); // Left
                            return true;

                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            getJniManager().MoveSelection(2); // Right
                            return true;

                        case KeyEvent.KEYCODE_DPAD_UP:
                            getJniManager().MoveSelection(3); // Up
                            return true;

                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            getJniManager().MoveSelection(4); // Down
                            return true;
                    }
                }

                if (callVideoMode == CallVideoMode.VIDEO_ZOOM) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            // This branch does not change the flag, so it flips only through
                            // zoom-in or setZoomValueIsDefault.
                            if (zoomValueIsDefault) {
                                getJniManager().UnzoomUser();
                            } else {
                                getJniManager().ZoomControl(CameraControl.HOME);
                            }
                            return true;

                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            getJniManager().ZoomControl(CameraControl.LEFT);
                            return true;

                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            getJniManager().ZoomControl(CameraControl.RIGHT);
                            return true;

                        case KeyEvent.KEYCODE_DPAD_UP:
                            getJniManager().ZoomControl(CameraControl.UP);
                            return true;

                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            getJniManager().ZoomControl(CameraControl.DOWN);
                            return true;

                        case KeyEvent.KEYCODE_VOLUME_UP:
                            getJniManager().ZoomControl(CameraControl.ZOOM_IN);
                            // Zoom-out leaves the flag as it is, so it becomes true again only
                            // through setZoomValueIsDefault.
                            zoomValueIsDefault = false;
                            return true;

                        case KeyEvent.KEYCODE_VOLUME_DOWN:
                            getJniManager().ZoomControl(CameraControl.ZOOM_OUT);
                            return true;
                    }
                }

                // Reached in every mode, including WINDOW_SELECTION, where these keys are not in
                // the switch. Unlike the touch path, it posts even when the stored peer id is
                // empty.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                        || keyCode == KeyEvent.KEYCODE_A) {
                    AppLogger.i("SelectionMovementController", "KEYCODE_ENTER");
                    EventBus.getDefault().post(new EventOpenConferencePeerActionMenu(selectedScreenPeerId));
                    return true;

                }
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    EventBus.getDefault().post(new EventOpenConferencePeerActionMenu(selectedScreenPeerId));
                    return true;
                }
            }
            // Unhandled keys and non-DOWN events return false so other handlers still get them.
            return false;
        });
    }

    public void setZoomValueIsDefault(boolean zoomValueIsDefault) {
        this.zoomValueIsDefault = zoomValueIsDefault;
    }

}
