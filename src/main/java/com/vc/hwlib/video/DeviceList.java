/*
 * Identifies particular device models by manufacturer and model name, so camera code can
 * special-case them. A single lazily created instance holds the models treated as having external
 * cameras; that list has one entry, the NVIDIA SHIELD. Static checks compare the running device
 * with fixed models. The running device's model is built from DeviceInfo on the first check and
 * cached.
 */
package com.vc.hwlib.video;

import com.vc.hwlib.DeviceInfo;
import com.vc.model.DeviceModel;

import java.util.ArrayList;

public class DeviceList {
   static int LENS_FACING_EXTERNAL = 2;

   private ArrayList<DeviceModel> devicesList;
   private static DeviceModel sCurrentDeviceModel;
   private static DeviceModel sNvidiaShield = new DeviceModel("NVIDIA", "SHIELD Android TV");
   private static DeviceModel sSony_E5823 = new DeviceModel("Sony", "E5823");
   private static DeviceModel sHuawei_BLN_L21 = new DeviceModel("HUAWEI", "BLN-L21");

   /**
    * Holder idiom: the instance is created when getInstance first touches this class, and the
    * JVM's class-initialisation guarantees make that creation thread-safe.
    */
   private static class ListHolder {
      static final DeviceList INSTANCE = new DeviceList();
   }

   private DeviceList() {
      devicesList = new ArrayList<DeviceModel>();

      fillExternalCameraList();
   }

   public static DeviceList getInstance() {
      return ListHolder.INSTANCE;
   }

   private void fillExternalCameraList() {
      devicesList.add(sNvidiaShield);
   }

   /**
    * Linear scan that relies on DeviceModel.equals to match entries.
    */
   public boolean isInTheExternalCameraDevicesList(DeviceModel model) {
      for(DeviceModel m : devicesList) {
         if (m.equals(model)) {
            return true;
         }
      }
      return false;
   }

   public static boolean isSony_E5823() {
      return getCurrentDeviceModel().equals(sSony_E5823);
   }

   public static boolean isNvidiaShield() {
      return getCurrentDeviceModel().equals(sNvidiaShield);
   }

   public static boolean isHuaweiBLN_L21() {
      return getCurrentDeviceModel().equals(sHuawei_BLN_L21);
   }

   /**
    * Built once on first use and reused afterwards, so later DeviceInfo values are never read
    * again.
    */
   private static DeviceModel getCurrentDeviceModel() {
      if (sCurrentDeviceModel == null) {
         sCurrentDeviceModel =  new DeviceModel (DeviceInfo.getDeviceManufacturer(),
                 DeviceInfo.getDeviceModel());
      }

      return sCurrentDeviceModel;
   }
}
