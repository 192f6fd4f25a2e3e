/*
 * Holds per-device tuning settings as public mutable fields, which the constructor fills with
 * defaults for callers to override, and tracks which VP8 and H.264 encoders and decoders are
 * available. Codec states start at 0, are raised by setVCodecAvailable as codecs are reported, and
 * are read back through getVCodecState. isVideoCodecIgnored filters codec names by fixed prefixes,
 * fixed suffixes and an optional per-device IGNORE_LIST.
 */
package com.vc.hwlib;

import android.os.Build;

import com.vc.jnilib.convention.JniMethodConvention;

public class DevicePreset
{
	private static final String TAG = "DevicePreset";

	private static final int ECHO_OFFSET_MIN = -1500;
	private static final int ECHO_OFFSET_MAX = 1500;
	private static final int HWENCSTEPS_MIN = 0;
	private static final int HWENCSTEPS_MAX = 7;
	private static final int CAMERA_API_MAX = 2;

	public String MANUFACTURER;
	public String PLATFORM;
	public String MODEL;
	public String[] IGNORE_LIST;

	public boolean IGNORE_PROXIMITY;
	public boolean FORCE_AEC;
	
	public int HW_ENC_STEP;
	public boolean MAX_WINDOW_GEOMETRY;
	public int ECHO_OFFSET;
	public int OBOE_API;
	public boolean CHECK_BAD_ECHO;
	public boolean USE_TV_MODE;
	public boolean USE_REMAP_KEY;
	public boolean USE_TEMP_HANDSET;
	public boolean DONT_USE_LIBUVC;
	public boolean EXCLUDE_MJPEG;
	public boolean FORCE_GROUP_H264;
	public int FORCE_CAMERA_ANGLE;
	public boolean SET_MIRRORED;
	public boolean AUTO_RECEIVE_CALL;
	public boolean RENDER_PAUSE;
	public JniMethodConvention.RenderPerformance RENDER_PERFORMANCE;
	public int RENDER_FPS;
	public boolean BUILTIN_NOISE_SUPPRESSION;

	public int KBPS_IN;
	public int KBPS_OUT;
	public boolean CUSTOM_RATE;

	public int SENDER_LEVEL;
	public boolean NN_DISABLED;
	
	public int VP8_ENC;
	public int VP8_DEC;
	public int H264_ENC;
	public int H264_DEC;
	public int VP8_DEC_FMT;
	public int H264_DEC_FMT;
	public boolean VP8_DEC_SURFACE;
	public boolean H264_DEC_SURFACE;

	/**
	 * True on Xiaomi's MIUI, whose own notification and background rules the callers work around.
	 */
	public boolean isMIUI() {
		return DeviceInfo.isMIUI();
	}

	public DevicePreset() {
		// Lowercased so that comparisons against the lowercase WHITELIST_ENCODERS_FROM entries
		// match regardless of how the platform capitalizes the name.
		MANUFACTURER = Build.MANUFACTURER.toLowerCase();
		PLATFORM = Build.BOARD;
		MODEL = Build.MODEL;

		IGNORE_PROXIMITY = false;
		FORCE_AEC = false;
		
		HW_ENC_STEP = 0;
		MAX_WINDOW_GEOMETRY = false;
		ECHO_OFFSET = 0;
		OBOE_API = 0;
		CHECK_BAD_ECHO = false;
		USE_TV_MODE = false;
		USE_REMAP_KEY = false;
		USE_TEMP_HANDSET = false;
		DONT_USE_LIBUVC = true;
		EXCLUDE_MJPEG = false;
		FORCE_GROUP_H264 = false;
		FORCE_CAMERA_ANGLE = -1;
		SET_MIRRORED = true;
		AUTO_RECEIVE_CALL = false;
		RENDER_PAUSE = true;
		RENDER_PERFORMANCE = JniMethodConvention.RenderPerformance.notDefined;
		RENDER_FPS = 30;
		BUILTIN_NOISE_SUPPRESSION = true;
		
		KBPS_IN = 4096;
		KBPS_OUT = 4096;
		CUSTOM_RATE = false;
		
		SENDER_LEVEL = 0;
		NN_DISABLED = false;

		VP8_ENC = 0;
		VP8_DEC = 0;
		H264_ENC = 0;
		H264_DEC = 0;
		VP8_DEC_FMT = 0;
		H264_DEC_FMT = 0;
		VP8_DEC_SURFACE = false;
		H264_DEC_SURFACE = false;
	}

	/**
	 * All checks are case-sensitive. For example, "omx.google.vp8.encoder" is dropped by its
	 * prefix and "c2.foo.avc.decoder.secure" by its suffix, while IGNORE_LIST, which may be null,
	 * needs an exact match.
	 */
	public final boolean isVideoCodecIgnored(String name) {
		for (String ignoredPrefix : IGNORE_CODEC_PREFIX) {
			if (name.startsWith(ignoredPrefix)) {
				return true;
			}
		}
		for (String ignoredPostfix : IGNORE_CODEC_POSTFIX) {
			if (name.endsWith(ignoredPostfix)) {
				return true;
			}
		}
		if (IGNORE_LIST != null) {
			for (int i = 0; i < IGNORE_LIST.length; ++i) {
				if (name.equals(IGNORE_LIST[i])) return true;
			}
		}
		return false;
	}

	/**
	 * Sets the codec's state to 2 for hardware or 1 for software, and ignores codecs other than
	 * the two handled. A state of 3 survives a hardware report but not a software one: with
	 * VP8_ENC at 3, a hardware VP8 encoder leaves it at 3, while a software one sets it to 1.
	 */
	public final void setVCodecAvailable(int codec, boolean isEncoder, boolean isHardware) {
		if (isEncoder) {
			whiteListByDefault();
		}
		// 2 = hardware, 1 = software
		int value = isHardware ? 2 : 1;
		switch(codec) {
		case 809006704: // VP8
			if (isEncoder) {
				if (VP8_ENC != 3 || !isHardware) {
					VP8_ENC = value;
				}
			} else {
				if (VP8_DEC != 3 || !isHardware) {
					VP8_DEC = value;
				}
			}
		break;
		case 875980918: // H.264
			if (isEncoder) {
				if (H264_ENC != 3 || !isHardware) {
					H264_ENC = value;
				}
			} else {
				if (H264_DEC != 3 || !isHardware) {
					H264_DEC = value;
				}
			}
		break;
		default:
		}
	}

	/**
	 * True only when the lowercased manufacturer is one of the WHITELIST_ENCODERS_FROM entries and
	 * InfoHub reports SDK level 35 or higher.
	 */
	private boolean whiteListByDefault() {
		for (String whitelistEntry : WHITELIST_ENCODERS_FROM) {
			if (MANUFACTURER.equals(whitelistEntry)) {
				return InfoHub.getSDKVersion() >= 35;
			}
		}
		return false;
	}

	/**
	 * Returns 0 for any codec other than VP8 and H.264, the same value as a codec that was never
	 * reported.
	 */
	public final int getVCodecState(int codec, boolean isEncoder) {
		switch(codec) {
		case 809006704: // VP8
			return isEncoder ? VP8_ENC : VP8_DEC;
		case 875980918: // H.264
			return isEncoder ? H264_ENC : H264_DEC;
		default:
		}
		return 0;
	}

	private final String[] IGNORE_CODEC_PREFIX = { "omx.google.", "c2.android.", "omx.sec." };
	private final String[] IGNORE_CODEC_POSTFIX = { ".secure", ".sw" };
	private final String[] WHITELIST_ENCODERS_FROM = { "samsung", "asus", "nvidia", "huawei", "honor" };
}
