/*
 * Tells whether a device model is on a fixed list, which is filled once when the lazily created
 * singleton is first requested.
 */
package com.vc.hwlib.video;

import com.vc.model.DeviceModel;

import java.util.ArrayList;

// The Singleton that contains list of model devices that can use external camera
public class ExternalCameraHolder {
    static int LENS_FACING_EXTERNAL = 2;
    private ArrayList<DeviceModel> devicesList = new ArrayList<>();

    private ExternalCameraHolder(){
        fillExternalCameraList();
    }

    private static class ListHolder{
        static final ExternalCameraHolder INSTANCE = new ExternalCameraHolder();
    }

    public static ExternalCameraHolder getInstance(){
        return ListHolder.INSTANCE;
    }

    /**
     * Runs only from the constructor, so any entries added here are set once for the life of the
     * process.
     */
    private void fillExternalCameraList(){
        DeviceModel nvidiaShield = new DeviceModel("NVIDIA", "SHIELD Android TV");
        devicesList.add(nvidiaShield);
    }

    /**
     * Scans the list linearly with DeviceModel.equals, so a match depends on how that class
     * defines equality; an unmatched model returns false.
     */
    public boolean isInTheExternalCameraDevicesList(DeviceModel deviceModel){
        for (DeviceModel model : devicesList){
            if (model.equals(deviceModel)){
                return true;
            }
        }
        return false;
    }
}
