package com.vc.security;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import com.vc.interfaces.ICodecHelper;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.jnilib.data.VCodecDescriptor;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's hardware video codecs: lists them for the engine to test (TestMediaCodecs), keeps
 * the engine's results when it reports them (OnHWCodcesTested) and answers how many instances of a
 * codec may run at once. A codec that failed the test counts as having none.
 */
public class CodecManager implements ICodecHelper {
    private static final String TAG = CodecManager.class.getSimpleName();
    private static final String[] VIDEO_TYPES = {"video/avc", "video/x-vnd.on2.vp8"};

    /**
     * What the engine needs to know of one codec; VCodecDescriptor is made from it.
     */
    public static class CMCodecInfo {
        public String name;
        public String tag;
        public boolean isEncoder;
        public int color;
        public int rangeLow;
        public int rangeHigh;
        public int maxWidth;
        public int maxHeight;
        public int[] profile = new int[3];
        public int[] level = new int[3];
        public boolean cbrSupport;
        public boolean vbrSupport;
        public int maxInstances;
        public boolean tested;
        public boolean working;
    }

    private final List<CMCodecInfo> mCodecs = new ArrayList<>();
    private boolean mRunning;

    private JniMethodConvention getJni() {
        return VCEngine.getManagers().getAppLogic().getJniManager();
    }

    @Override
    public void configureManager() {
    }

    @Override
    public void startManager() {
        mRunning = true;
    }

    @Override
    public void stopManager() {
        mRunning = false;
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    @Override
    public synchronized void inquiryInstalledCodecList() {
        mCodecs.clear();
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            for (String type : info.getSupportedTypes()) {
                for (String videoType : VIDEO_TYPES) {
                    if (videoType.equalsIgnoreCase(type)) {
                        mCodecs.add(describe(info, videoType));
                    }
                }
            }
        }
        VCodecDescriptor[] descriptors = new VCodecDescriptor[mCodecs.size()];
        for (int i = 0; i < descriptors.length; i++) {
            CMCodecInfo codec = mCodecs.get(i);
            descriptors[i] = new VCodecDescriptor(codec);
            descriptors[i].isEncoder = codec.isEncoder;
        }
        AppLogger.i(TAG, "Codecs to test: " + descriptors.length);
        getJni().TestMediaCodecs(descriptors);
    }

    private static CMCodecInfo describe(MediaCodecInfo info, String type) {
        CMCodecInfo codec = new CMCodecInfo();
        codec.name = info.getName();
        codec.tag = type;
        codec.isEncoder = info.isEncoder();
        MediaCodecInfo.CodecCapabilities caps = info.getCapabilitiesForType(type);
        MediaCodecInfo.VideoCapabilities video = caps.getVideoCapabilities();
        if (video != null) {
            codec.maxWidth = video.getSupportedWidths().getUpper();
            codec.maxHeight = video.getSupportedHeights().getUpper();
            codec.rangeLow = video.getSupportedWidths().getLower() * video.getSupportedHeights().getLower();
            codec.rangeHigh = codec.maxWidth * codec.maxHeight;
        }
        if (caps.colorFormats.length > 0) {
            codec.color = caps.colorFormats[0];
        }
        for (MediaCodecInfo.CodecProfileLevel profileLevel : caps.profileLevels) {
            int index = VIDEO_TYPES[0].equals(type) ? profileIndex(profileLevel.profile) : -1;
            if (index >= 0) {
                codec.profile[index] = 1;
                codec.level[index] = Math.max(codec.level[index], profileLevel.level);
            }
        }
        MediaCodecInfo.EncoderCapabilities encoder = codec.isEncoder ? caps.getEncoderCapabilities() : null;
        if (encoder != null) {
            codec.cbrSupport = encoder.isBitrateModeSupported(MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
            codec.vbrSupport = encoder.isBitrateModeSupported(MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR);
        }
        codec.maxInstances = caps.getMaxSupportedInstances();
        return codec;
    }

    /**
     * Base, main and high take the slots 0, 1 and 2 of VCodecDescriptor's profile array.
     */
    private static int profileIndex(int profile) {
        switch (profile) {
            case MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline:
            case MediaCodecInfo.CodecProfileLevel.AVCProfileConstrainedBaseline:
                return 0;
            case MediaCodecInfo.CodecProfileLevel.AVCProfileMain:
                return 1;
            case MediaCodecInfo.CodecProfileLevel.AVCProfileHigh:
                return 2;
            default:
                return -1;
        }
    }

    @Override
    public synchronized void updateCodecStates() {
        JniMethodConvention jni = getJni();
        for (int i = 0; i < mCodecs.size(); i++) {
            CMCodecInfo codec = mCodecs.get(i);
            codec.tested = jni.CheckCodecsTested(i, true);
            codec.working = codec.tested && jni.GetCodecTestResult(i, true);
        }
    }

    @Override
    public int getMaxEncoderInstances(String codecName) {
        return getMaxInstances(codecName, true);
    }

    @Override
    public int getMaxDecoderInstances(String codecName) {
        return getMaxInstances(codecName, false);
    }

    private synchronized int getMaxInstances(String codecName, boolean encoder) {
        for (CMCodecInfo codec : mCodecs) {
            if (codec.isEncoder == encoder && codec.name.equals(codecName)) {
                return codec.tested && !codec.working ? 0 : codec.maxInstances;
            }
        }
        return 0;
    }
}
