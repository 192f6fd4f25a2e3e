package com.vc.hwlib.codec;

import com.vc.model.VCEngine;

/**
 * Tells the engine whether to use the hardware encoder or decoder of VP8 and H.264, which it
 * names by their four-character codes.
 */
public final class CodecState {

    private static final int VP8 = fourCC("VP80");
    private static final int H264 = fourCC("H264");

    private CodecState() {
    }

    /** The code's characters, the first in the lowest byte. */
    static int fourCC(String code) {
        return code.charAt(0) | code.charAt(1) << 8 | code.charAt(2) << 16 | code.charAt(3) << 24;
    }

    public static void setHardwareVideoEncode_VP8(boolean enabled) {
        VCEngine.getManagers().getAppLogic().getJniManager().SetHardwareVideoEncode(VP8, enabled);
    }

    public static void setHardwareVideoEncode_H264(boolean enabled) {
        VCEngine.getManagers().getAppLogic().getJniManager().SetHardwareVideoEncode(H264, enabled);
    }

    public static void setHardwareVideoDecode_VP8(boolean enabled) {
        VCEngine.getManagers().getAppLogic().getJniManager().SetHardwareVideoDecode(VP8, enabled);
    }

    public static void setHardwareVideoDecode_H264(boolean enabled) {
        VCEngine.getManagers().getAppLogic().getJniManager().SetHardwareVideoDecode(H264, enabled);
    }
}
