/*
 * Turns raw orientation callbacks into display-orientation changes. Each reading asks
 * DeviceScreenInfo for the current display orientation and notifies the listener only when that
 * value differs from the last one seen. A jump between the pairs 0/8 or 1/9 also fires onUpheaval,
 * after the change callback.
 */
package com.vc.hwlib.sensors;

import android.content.Context;
import android.content.res.Resources;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import com.vc.hwlib.display.DeviceScreenInfo;

public class ActivityOrientationListener extends OrientationEventListener {
    private final Resources mResources;
    private final Display mDefaultDisplay;
    private OnScreenOrientationListener mListener;
    private int mDisplayOrientation;

    public ActivityOrientationListener(Context context, int rate) {
        super(context, rate);
        // Starts at 5, the value that is also ignored when read, so the first real display
        // orientation always counts as a change and is reported.
        mDisplayOrientation = 5;
        mResources = context.getResources();
        mDefaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    public ActivityOrientationListener(Context context) {
        super(context);
        mDisplayOrientation = 5;
        mResources = context.getResources();
        mDefaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // -1 is the unknown value OrientationEventListener sends when the device lies close to
        // flat, so no display query is made.
        if (orientation == -1) {
            return;
        }
        int displayOrientation = DeviceScreenInfo.getDisplayOrientation(mResources, mDefaultDisplay);
        if (displayOrientation == 5 || mDisplayOrientation == displayOrientation) {
            return;
        }
        int previousDisplayOrientationVal = mDisplayOrientation;
        // The stored value updates even with no listener set, so a listener added later hears only
        // changes that come after it.
        mDisplayOrientation = displayOrientation;
        if (mListener != null) {
            mListener.onScreenOrientationChanged(displayOrientation);
            // A jump between opposite orientations (e.g. portrait to reverse portrait) is an upheaval
            boolean upheaval = ((displayOrientation == 0 && previousDisplayOrientationVal == 8) ||
                    (displayOrientation == 8 && previousDisplayOrientationVal == 0) ||
                    (displayOrientation == 1 && previousDisplayOrientationVal == 9) ||
                    (displayOrientation == 9 && previousDisplayOrientationVal == 1));
            if (upheaval)
                mListener.onUpheaval();
        }
    }

    public void setListener(OnScreenOrientationListener listener) {
        mListener = listener;
    }

    public interface OnScreenOrientationListener {

        void onScreenOrientationChanged(int actualDisplayOrientation);

        void onUpheaval();
    }
}
