/*
 * Device performance tiers with codes 0 to 4. getDefault picks a tier from the maximum CPU
 * frequency, NEON support and the core count, and logs its inputs. getType maps a code back, with
 * UNKNOWN as the fallback.
 */
package com.vc.data.enums;

import com.vc.hwlib.DeviceInfo;
import com.vc.utils.log.AppLogger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public enum DevicePefomanceMode {
    UNKNOWN(0),
    LOW_FREQUENCY(1),
    NO_NEON(2),
    SINGLE_CORE(3),
    MULTI_CORE(4);

    private final int value;

    DevicePefomanceMode(int i) {
        this.value = i;
    }

    public static DevicePefomanceMode getDefault() {
        final String LOG_TAG = "DevicePefomanceMode";
        int coreNumber = DeviceInfo.getNumCores();
        boolean neon = DeviceInfo.isNeonCPU();
        DevicePefomanceMode modeResult;
        long maxFreq = 0;
        String maxFrequencyStr = DeviceInfo.readCPUFrequencyMax();
        // Takes the first run of digits, with an optional minus sign, in the frequency text. If
        // none is found, maxFreq stays 0 and the result is LOW_FREQUENCY.
        Pattern p = Pattern.compile("-?\\d+");
        Matcher m = p.matcher(maxFrequencyStr);
        if (m.find()) {
            maxFreq = Long.parseLong(m.group());
        }
        maxFreq = maxFreq / 1000; // to MHz
        // The checks run in a fixed order: frequency, then NEON, then cores. "998400" gives 998
        // and LOW_FREQUENCY whatever the CPU has. "1800000" with NEON and 4 cores gives 1800 and
        // MULTI_CORE.
        if (maxFreq < 1000) {
            modeResult = LOW_FREQUENCY;
        } else if (!neon) {
            modeResult = NO_NEON;
        } else {
            if (coreNumber > 1) {
                modeResult = MULTI_CORE;
            } else {
                modeResult = SINGLE_CORE;
            }
        }
        AppLogger.d(LOG_TAG, (neon ? "neon" : "no neon") + " CPU current frequency = " + maxFreq + "MHz, cores = " + coreNumber + " mode = " + modeResult);
       
        return modeResult;
    }

    public static DevicePefomanceMode getType(int type) {
        for (DevicePefomanceMode item : DevicePefomanceMode.values()) {
            if (item.toInt() == type) {
                return item;
            }
        }
        return UNKNOWN;
    }

    public int toInt(){
        return value;
    }
}
