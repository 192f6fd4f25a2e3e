package com.vc.hwlib.audio.ringtone.util;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.vc.model.VCEngine;

/**
 * A melody's URI as a playable Ringtone; null when the system can't open it.
 */
public final class RingtoneMapper {

    private RingtoneMapper() {
    }

    public static Ringtone map(String uri) {
        return RingtoneManager.getRingtone(VCEngine.appInfo().getAppCtx(), Uri.parse(uri));
    }
}
