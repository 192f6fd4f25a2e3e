/*
 * Turns proximity sensor readings into a near/far boolean for one listener. The constructor gets
 * the sensor manager through ServiceLocator and picks the default proximity sensor.
 * registerListener subscribes at UI rate, onSensorChanged compares each reading with the sensor's
 * maximum range, and unregisterListener detaches. A static flag shared by all instances records
 * that a reading has arrived since the last unregister.
 */
package com.vc.hwlib.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.vc.utils.convertvalues.DateTimeHelper;
import com.vc.utils.log.AppLogger;

import unnamed.ServiceLocator;

public class ProximitySensor implements SensorEventListener
{
    private static final String TAG = ProximitySensor.class.getSimpleName();

    /**
     * Set on every proximity reading and cleared by unregisterListener; being static, an
     * unregister on any instance clears it for all of them.
     */
    private static boolean isProximitySensorEnabled = false;

    private final SensorManager mSensorManager;
    private final Sensor mProximity;

    private OnSensorTriggeredListener mSensorListener;

    public static boolean isProximitySensorEnabled() {
        return isProximitySensorEnabled;
    }

    public ProximitySensor(){
        mSensorManager = (SensorManager) ServiceLocator.getService(Context.SENSOR_SERVICE);
        mProximity = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        AppLogger.i(TAG,"Accuracy changed: " + accuracy);
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {

        if(event.sensor.getType() == Sensor.TYPE_PROXIMITY){
            float distance = event.values[0];
            // Near means a reading strictly below the maximum range; e.g. with a maximum of 5.0, a
            // reading of 0.0 gives true and 5.0 gives false.
            float maxDist = mProximity.getMaximumRange();
            AppLogger.i(TAG, "distance = " + distance + " timestamp = " + DateTimeHelper.getTimeStringWithMilis( event.timestamp / 1000 ) + " getMaximumRange=" + maxDist);

            isProximitySensorEnabled = true;

            if(mSensorListener != null) {
                mSensorListener.onSensorTriggered(distance < maxDist);
            }
        }
    }

    /**
     * While true, further registerListener calls are ignored, including the listener they pass in.
     */
    private boolean isRegistred = false;

    public void registerListener(OnSensorTriggeredListener listener){
        if(!isRegistred) {
            // The flag and listener are set before the platform call, so they stay set even when
            // registration throws and is only logged.
            isRegistred = true;
            mSensorListener = listener;
            try {
                mSensorManager.registerListener(this, mProximity, SensorManager.SENSOR_DELAY_UI);
            } catch ( IllegalStateException e){
                AppLogger.d( TAG, e.getMessage() + " may hame issues with proximity sensor" );
            }
        }
    }

    /**
     * Resets the listener, the registration guard and the shared flag, so a later registerListener
     * call takes effect again.
     */
    public void unregisterListener(){
        isRegistred = false;
        mSensorListener = null;
        mSensorManager.unregisterListener(this);
        isProximitySensorEnabled = false;
    }


    /**
     * Receives true when the latest reading is below the sensor's maximum range, false otherwise.
     */
    public interface OnSensorTriggeredListener {
        void onSensorTriggered(boolean near);
    }
}
