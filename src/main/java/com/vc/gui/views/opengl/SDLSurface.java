/*
 * Bridges a SurfaceView to the native SDL layer: surface callbacks report size, pixel format, dpi
 * and refresh rate through SDLHelper, while key, touch and accelerometer input go to the JNI
 * manager. Touch input first goes to an optional, weakly held custom listener, and only unconsumed
 * events reach native code, with coordinates normalised by the view size. onResume and onPause are
 * paired through mIsPaused, so SDL resume/pause and accelerometer registration run once per
 * transition. The static mDisplay is set in each constructor and read on every surface change.
 */
package com.vc.gui.views.opengl;

import android.content.Context;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.prilavel.app.App;
import com.vc.data.SurfaceParams;
import com.vc.gui.logic.opengl.sdl.SDLHelper;
import com.vc.gui.logic.opengl.sdl.SdlPixelFormat;
import com.vc.gui.logic.view.ViewHelper;
import com.vc.intent.EventSDLTouch;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.log.TraceHelper;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * Surface view that passes its surface, key, touch and accelerometer events to the native SDL
 * layer.
 */
public class SDLSurface extends SurfaceView implements SurfaceHolder.Callback2, View.OnKeyListener,
        View.OnTouchListener, SensorEventListener {
    private static final String TAG = SDLSurface.class.getSimpleName();
    private static final boolean PRINT_LOG = App.getConfig().isDebug;
    private static final boolean PRINT_TOUCH_LOG = false;

    /**
     * Static, so every new instance overwrites it with the current default display; surfaceChanged
     * reads its refresh rate.
     */
    protected static Display mDisplay;

    private final ViewHelper mViewHelper = ViewHelper.getInstance();

    private final SensorManager mSensorManager;
    /**
     * Starts true so the first onResume actually resumes SDL and registers the accelerometer.
     */
    private boolean mIsPaused = true;
    /**
     * Held weakly, so this view does not keep the listener alive; once it is collected, touches
     * fall through to the native layer.
     */
    private WeakReference<OnTouchListener> mCustomOnTouchListenerRef;

    // Startup
    public SDLSurface(Context context) {
        super(context);
        getHolder().addCallback(this);

        // In Android TV mode the surface is not focusable, so it does not take key focus;
        // otherwise it requests focus so key events reach onKey.
        if (ConfigurationHelper.isAndroidTvMode(App.getAppContext())) {
            setFocusable(false);
            setFocusableInTouchMode(false);
        } else {
            setFocusable(true);
            setFocusableInTouchMode(true);
            requestFocus();
        }

        setOnKeyListener(this);
        setOnTouchListener(this);

        setDrawingCacheEnabled(false);

        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
    }

    public void setCustomOnTouchListener(OnTouchListener onTouchListener) {
        // Passing null still stores a reference, but its get() returns null, so every touch goes
        // to the native layer.
        mCustomOnTouchListenerRef = new WeakReference<OnTouchListener>(onTouchListener);
    }

    /**
     * Returns true only when the listener is still reachable and reports the event as consumed.
     */
    private boolean fireCustomOnTouchListener(View v, MotionEvent event) {
        if (mCustomOnTouchListenerRef != null) {
            OnTouchListener onTouchListener = mCustomOnTouchListenerRef.get();
            if (onTouchListener != null) {
                return onTouchListener.onTouch(v, event);
            }
        }
        return false;
    }

    // Called when we have a valid drawing surface
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        TraceHelper.printTraceMethodName(PRINT_LOG);
    }

    // Called when we lose the surface
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        TraceHelper.printTraceMethodName(PRINT_LOG);

        SDLHelper.surfaceDestroyed();
    }

    // Called when the surface is resized
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (PRINT_LOG) {
            final String msg = "size:" + width + "x" + height;
            TraceHelper.printTraceMethodName(msg);
        }

        // Set format & size
        int sdlFormat = SdlPixelFormat.getSdlPixelFormat(format);

        // The Android format was converted to an SDL pixel format above; size, dpi and display
        // refresh rate travel with it in one parameter object.
        final SurfaceParams surfaceParams = new SurfaceParams(width, height, sdlFormat,
                mViewHelper.getDpi(this), mDisplay.getRefreshRate());

        // Runs on every resize or format change, re-registering this surface and then handing over
        // the new parameters.
        SDLHelper.setGlSurface(this);
        SDLHelper.setSurfaceParams(surfaceParams);
    }

    @Override
    public void surfaceRedrawNeeded(SurfaceHolder holder) {
        TraceHelper.printTraceMethodName(PRINT_LOG);
    }

    @Override
    public void onDraw(Canvas canvas) {}

    // Key events
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (PRINT_LOG) {
            final String msg = "keyCode = " + keyCode + " event = " + event;
            TraceHelper.printTraceMethodName(PRINT_LOG, msg);
        }

        // Returning false for these keys leaves them to Android's own handling, such as back,
        // volume and media controls.
        switch (keyCode) {
        // Ignore certain special keys so they're handled by Android
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_CALL:
            case KeyEvent.KEYCODE_ENDCALL:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_STOP:
            case KeyEvent.KEYCODE_ESCAPE:
            case KeyEvent.KEYCODE_BREAK:
            case KeyEvent.KEYCODE_MEDIA_CLOSE:
            case KeyEvent.KEYCODE_VOLUME_MUTE:
            case KeyEvent.KEYCODE_ZOOM_IN:
            case KeyEvent.KEYCODE_ZOOM_OUT:
            case KeyEvent.KEYCODE_PROG_RED:
                return false;
            default:
                break;
        }

        // Pass key down / key up to the native layer, other actions are not handled
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (PRINT_LOG) {
                Log.i(TAG, "key down: " + keyCode);
            }
            getJniManager().SDL_Native_KeyDown(keyCode);
            return true;
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            if (PRINT_LOG) {
                Log.i(TAG, "key up: " + keyCode);
            }
            getJniManager().SDL_Native_KeyUp(keyCode);
            return true;
        }

        // Actions other than down and up, such as ACTION_MULTIPLE, are not consumed.
        return false;
    }



    // Touch events
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When the custom listener consumes the event, the native layer never sees it and no
        // EventSDLTouch is posted.
        if (fireCustomOnTouchListener(v, event)) { // if need, we just use CustomOnTouchListener
            return true;
        } 
         
        {
            
            final int touchDevId = event.getDeviceId();
            final int pointerCount = event.getPointerCount();
            // touch with pointerId (pointerId is the finger)
            final int actionPointerIndex = event.getActionIndex();
            final int action = event.getActionMasked();

            // Before layout the size can be 0; it is clamped to 1 to avoid dividing by zero, in
            // which case coordinates are sent as raw pixels.
            int unsafeWidth = getWidth();
            int unsafeHeight = getHeight();
            final int width = unsafeWidth == 0 ? 1 : unsafeWidth;
            final int height = unsafeHeight == 0 ? 1 : unsafeHeight;

            // A move with several fingers sends one native call per pointer, all with ACTION_MOVE;
            // with two fingers down, that is two calls per event.
            if (action == MotionEvent.ACTION_MOVE && pointerCount > 1) {
                // TODO send motion to every pointer if its position has
                // changed since prev event.
                for (int i = 0; i < pointerCount; i++) {
                    final int pointerFingerId = event.getPointerId(i);
                    // Coordinates are normalised to the view: x = 540 on a 1080-pixel-wide view
                    // gives 0.5.
                    final float x = event.getX(i) / width;
                    final float y = event.getY(i) / height;
                    final float p = event.getPressure(i);

                    if (PRINT_TOUCH_LOG) {
                        Log.v(TAG, "touch i = " + i + " id = " + pointerFingerId + " ACTION_MOVE x ="
                                + x + " y = " + y + " pressure = " + p);
                    }

                    getJniManager().SDL_Native_Touch(touchDevId, pointerFingerId, action, x, y, p);
                }
            } else {
                // Every other action only reports the pointer it refers to, for example the second
                // finger at index 1 for ACTION_POINTER_DOWN.
                final int pointerFingerId = event.getPointerId(actionPointerIndex);
                final float x = event.getX(actionPointerIndex) / width;
                final float y = event.getY(actionPointerIndex) / height;
                final float p = event.getPressure(actionPointerIndex);
                if (PRINT_TOUCH_LOG) {
                    Log.v(TAG, "touch index = " + actionPointerIndex + " id = " + pointerFingerId
                            + " action = " + action + " ACTION x =" + x + " y = " + y
                            + " pressure = " + p);
                }

                getJniManager().SDL_Native_Touch(touchDevId, pointerFingerId, action, x, y, p);
            }

            // Only the last finger lifting (ACTION_UP) posts the event; ACTION_POINTER_UP and
            // ACTION_CANCEL do not.
            if (action == MotionEvent.ACTION_UP) { // use surface touch as activity indicator
                final EventBus eventBus = EventBus.getDefault();
                eventBus.post(new EventSDLTouch());
            }
        }

        // Touches are always consumed here, so other touch handling on this view does not run.
        return true;
    }

    // Sensor events
    public void enableSensor(int sensortype, boolean enabled) {
        // Registers or unregisters this view for the default sensor of the given type, at normal
        // delay.
        if (enabled) {
            mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(sensortype),
                    SensorManager.SENSOR_DELAY_NORMAL, null);
        } else {
            mSensorManager.unregisterListener(this, mSensorManager.getDefaultSensor(sensortype));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Accelerometer values are passed in units of g
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Raw values are in m/s²; dividing by GRAVITY_EARTH turns a resting reading of about
            // 9.81 into about 1.0 g.
            getJniManager().SDL_Native_Accel(event.values[0] / SensorManager.GRAVITY_EARTH,
                    event.values[1] / SensorManager.GRAVITY_EARTH,
                    event.values[2] / SensorManager.GRAVITY_EARTH);
        }

    }

    // Life cycle
    public void onResume() {
        // Undoes the INVISIBLE set by onPause.
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }

        // The guard makes repeated onResume calls no-ops apart from the log line.
        if (mIsPaused) {
            mIsPaused = false;
            SDLHelper.SDLResume();
            enableSensor(Sensor.TYPE_ACCELEROMETER, true);
        } else {
            TraceHelper.printTraceMethodName(PRINT_LOG, "already resumed");
        }
    }

    public void onPause() {
        // Hidden on every call, even when already paused.
        setVisibility(View.INVISIBLE);

        if (!mIsPaused) {
            mIsPaused = true;
            // The GL surface is cleared before SDL is paused.
            SDLHelper.clearGlSurface();
            SDLHelper.SDLPause();
            enableSensor(Sensor.TYPE_ACCELEROMETER, false);
        }
    }

    private JniMethodConvention getJniManager() {
        // Looked up through the App managers on every call rather than cached.
        return App.getManagers().getAppLogic().getJniManager();
    }
}
