/*
 * Detects shaking from accelerometer readings by comparing the squared acceleration magnitude with
 * a squared threshold. Each reading goes to isShaking or isNotShaking, which share two uptime
 * timestamps, with mLastShakeTimestamp of 0 meaning idle. Together they step through shake start,
 * sustained shake and shake end, calling the matching listener method only when the listener field
 * is non-null. Gap and timeout are milliseconds measured against SystemClock.uptimeMillis.
 */
package com.vc.hwlib.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

public class Shaker implements SensorEventListener {

    /**
     * In multiples of standard gravity: 1.5 means a reading must exceed 1.5 g to count as shaking.
     */
    public static final double DEFAULT_SHAKE_THRESHOLD = 1.5d;
    /**
     * Milliseconds without an over-threshold reading before a shake counts as finished.
     */
    public static final int DEFAULT_SHAKE_GAP = 1000;
    /**
     * Milliseconds of continued shaking before shaking() is reported.
     */
    public static final int DEFAULT_SHAKE_TIMEOUT = 500;

    public interface OnShakeListener {
        void shakingStarted();
        void shakingStopped();
        void shaking();
    }
    
    private SensorManager mSensorManager = null;

    private double mThreshold;
    private long mGap;
    private long mShakeTimeout;
    
    /**
     * Time of the latest over-threshold reading; 0 marks that no shake is in progress.
     */
    private long mLastShakeTimestamp = 0;
    /**
     * Start of the current shake; set back to 0 once shaking() has been reported.
     */
    private long mStartShakeTimestamp = 0;
    
    private final OnShakeListener mOnShakeListener = null;

    public Shaker(Context context) {
        this(context, DEFAULT_SHAKE_THRESHOLD, DEFAULT_SHAKE_GAP, DEFAULT_SHAKE_TIMEOUT);
    }

    public Shaker(Context context, double threshold, long gap, long timeout) {
        // Squared once here so each reading can be compared without a square root; with the
        // default 1.5 this is (1.5 × 9.80665)² ≈ 216.4.
        mThreshold = threshold * threshold * SensorManager.GRAVITY_EARTH * SensorManager.GRAVITY_EARTH;
        mGap = gap;
        mShakeTimeout = timeout;
        
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }
    
    public void register(OnShakeListener listener) {
    }
    
    public void unregister() {
    }
    
    /**
     * A shake ends only after a quiet spell longer than mGap; e.g. with the last over-threshold
     * reading at 10000 ms and a gap of 1000, the first quiet reading after 11000 ms resets the
     * state and reports the stop.
     */
    private void isNotShaking() {
        long now = SystemClock.uptimeMillis();
        
        if (mLastShakeTimestamp > 0) {
            if ((now - mLastShakeTimestamp) > mGap) {
                //finish
                mLastShakeTimestamp = 0;
                if (mOnShakeListener != null) {
                    mOnShakeListener.shakingStopped();
                }
            }
        }
    }
    
    private void isShaking() {
        long now = SystemClock.uptimeMillis();
        
        // First over-threshold reading after idle: both timestamps start here.
        if (mLastShakeTimestamp == 0) {
            //shake started
            mLastShakeTimestamp = now;
            mStartShakeTimestamp = now;
            
            if (mOnShakeListener != null) {
                mOnShakeListener.shakingStarted();
            }
        } else {
            //continuing
            mLastShakeTimestamp = now;
            
            // Once shaking() fires, the start stays 0 until the shake ends and a new one begins,
            // so it fires at most once per shake; e.g. with a timeout of 500, a shake starting at
            // 2000 ms reports at the first over-threshold reading after 2500 ms.
            if (mStartShakeTimestamp > 0) {
                if ((now - mStartShakeTimestamp) > mShakeTimeout) {
                    //shaked enough
                    if (mOnShakeListener != null) {
                        mOnShakeListener.shaking();
                    }
                    
                    mStartShakeTimestamp = 0;
                }
            }
        }
        
    }
    
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            
            // The accelerometer includes gravity, so a device at rest gives about 9.80665² ≈ 96.2,
            // below the default threshold.
            double num = ((double) (x * x) + y * y + z * z);
            
            // Strict comparison: a reading exactly at the threshold counts as not shaking.
            if (mThreshold < num) {
                isShaking();
            } else {
                isNotShaking();
            }
        }
    }
}
