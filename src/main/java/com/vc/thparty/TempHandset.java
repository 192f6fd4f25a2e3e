/*
 * Register picks the device's temperature sensor, falling back to the ambient temperature sensor,
 * and attaches an inner listener to it. The listener turns readings into EventHandset posts on the
 * default EventBus. Unregister detaches that same listener instance, so Register must have run
 * first.
 */
package com.vc.thparty;

import com.vc.model.VCEngine;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.vc.events.conference.EventHandset;

import org.greenrobot.eventbus.EventBus;

/**
 * Listens to the handset temperature-type sensor and posts an EventHandset on the event bus when the
 * reading is 10 or 20.
 */
public class TempHandset {
    private SensorManager mSensorManager;
    private Sensor mSensor;
    private  ImpSensorEventListener mImpSensorEventListener;
    public void Register() {
        mSensorManager = (SensorManager) VCEngine.appInfo().getAppCtx().getSystemService(Context.SENSOR_SERVICE);
        // Falls back to TYPE_AMBIENT_TEMPERATURE only when the device reports no sensor of this
        // type.
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_TEMPERATURE);//SENSOR_TEMPERATURE
        if (mSensor == null) {
            mSensor=mSensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
        }
         mImpSensorEventListener=new ImpSensorEventListener();
        // SENSOR_DELAY_NORMAL is the slowest of the standard delivery rates.
        mSensorManager.registerListener(mImpSensorEventListener,mSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void Unregister() {
        mSensorManager.unregisterListener(mImpSensorEventListener);
    }

    class ImpSensorEventListener  implements SensorEventListener{

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Only the first value is read, since temperature sensors report one value per event.
            float val = event.values[0];
            // Exact float comparison, so a reading such as 10.5 posts nothing.
            if (val == 10) {
                EventBus.getDefault().post(new EventHandset(true));
            } else if (val == 20) {
                EventBus.getDefault().post(new EventHandset(false));
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }

}
