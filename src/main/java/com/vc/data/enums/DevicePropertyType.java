package com.vc.data.enums;

/**
 * Enumerates device property keys, including separate encoder and decoder entries for H264 and
 * VP8. The constants carry no explicit codes.
 */
public enum DevicePropertyType {
    IGNORE_PROXIMITY,
    FORCE_AEC,
    MAX_WINDOW_GEOMETRY,
    CHECK_BAD_ECHO,
    EXTERNAL_CAMERA,
    FORCED_TV_MODE,
    USE_REMAP_KEY,
    HWENCSTEPS,
    ECHO_OFFSET,
    OBOE_API,
    CAMERA_API_OVERRIDE,
    H264,
    VP8,
    H264_ENC,
    H264_DEC,
    H264_ENC_FORMAT,
    H264_DEC_FORMAT,
    H264_DECSURFACE,
    VP8_ENC,
    VP8_DEC,
    VP8_ENC_FORMAT,
    VP8_DEC_FORMAT,
    VP8_DECSURFACE,
    IGNORE_LIST
}
