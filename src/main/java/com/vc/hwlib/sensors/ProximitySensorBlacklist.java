/*
 * Holds a fixed list of device models, each a manufacturer and model name, as a lazily created
 * singleton. The list is filled once in the private constructor, and callers read it through
 * getInstance().getBlackList().
 */
package com.vc.hwlib.sensors;

import com.vc.model.DeviceModel;

import java.util.ArrayList;

public class ProximitySensorBlacklist {

    /**
     * Package-visible and handed out as is by getBlackList, so every caller works on this same
     * mutable list.
     */
    ArrayList<DeviceModel> blacklist = new ArrayList<>();

    private ProximitySensorBlacklist(){
        fillBlacklist();
    }

    private void fillBlacklist(){
        DeviceModel device = new DeviceModel("Xiaomi", "Mi-4c");
        blacklist.add(device);

        DeviceModel device2 = new DeviceModel("Xiaomi", "MI 4S");
        blacklist.add(device2);

        DeviceModel device3 = new DeviceModel("Xiaomi", "Redmi 3S");
        blacklist.add(device3);

        DeviceModel device4 = new DeviceModel("Sony", "C6603");
        blacklist.add(device4);

        DeviceModel device5 = new DeviceModel("TCL", "9166G");
        blacklist.add(device5);
    }

    public static ProximitySensorBlacklist getInstance(){
        return BlacklistHolder.INSTANCE;
    }

    public ArrayList<DeviceModel> getBlackList(){
        return blacklist;
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and class initialization
     * makes that a single construction even across threads.
     */
    private static class BlacklistHolder {
        private static final ProximitySensorBlacklist INSTANCE = new ProximitySensorBlacklist();
    }
}
