package com.vc.hwlib.codec;

/**
 * A hardware video codec as the engine drives it: set up, fed frame by frame, released.
 */
public interface ICodecInterface {
    boolean init(String name, String tag, int profile, int level, int color);
    void release();
    boolean setBitrate(int bitrateKbps);
    boolean requestKeyFrame();
    long convert(byte[] in, byte[] out, long inTimeStamp);
    void setMediaFormat(int width, int height, int fps, int bitrateKbps);
    boolean isKeyFrame();
    String getCodecClassName();
}
