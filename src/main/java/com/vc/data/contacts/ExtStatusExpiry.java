/*
 * Keeps expiry values per status field name, filled once by the private array constructor and read
 * through getters that look up fixed keys.
 */
package com.vc.data.contacts;

import com.vc.utils.log.AppLogger;

import java.util.HashMap;

public class ExtStatusExpiry {
    private final HashMap<String, Long> expiryData = new HashMap<String, Long>();

    /**
     * keys and expiries are paired by index; mismatched lengths log an error and leave the map
     * empty, and a repeated key keeps its last value.
     */
    private ExtStatusExpiry(String[] keys, long[] expiries) {
        if (keys.length != expiries.length) {
            AppLogger.e("ExtStatusExpiry", "Bad data!");
            return;
        }
        for (int i = 0; i < keys.length; i++) {
            expiryData.put(keys[i], expiries[i]);
        }
    }

    public ExtStatusExpiry() {}

    public Long GetDescriptionExpiry() {
        return GetExpiryFor("status_description");
    }

    public Long GetEmojiExpiry() {
        return GetExpiryFor("emoji");
    }

    public Long GetDNDExpiry() {
        return GetExpiryFor("status_do_not_disturb");
    }

    public Long GetStatusExpiry() {
        // Absent keys count as 0, so with only an emoji expiry of 120 stored the result is 120000.
        return Math.max(GetDescriptionExpiry(), GetEmojiExpiry());
    }


    public long GetExpiryFor(String key) {
        // Missing keys give 0; stored values are multiplied by 1000, turning 90 into 90000.
        return expiryData.getOrDefault(key, 0L)*1000;
    }

}
