/*
 * Wraps a MediaCodec video encoder that takes raw frames and hands back encoded bytes, one
 * non-blocking step per call. init only stores the codec name, MIME tag, profile, level and color
 * format. setMediaFormat then calls reinit, which tears down any earlier codec, creates the named
 * one and binds it to the calling thread, and finally configures and starts it. convert,
 * setBitrate and requestKeyFrame need that setup first and must run on that same thread. release
 * ends the stream and clears all state, so another setMediaFormat can rebuild the encoder.
 */
package com.vc.hwlib.codec;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

@TargetApi(value = Build.VERSION_CODES.KITKAT)
public class VideoEncoder implements ICodecInterface {

    private final String CODEC_TAG = VideoEncoder.class.getSimpleName();
    private byte[] mJniInputData;
    private byte[] mJniOutputData;
    private Thread mediaCodecThread;
    /**
     * Starts true so the first queued frame is flagged as a key frame. requestKeyFrame sets it
     * again, and convert overwrites it with the key-frame flag of each encoded buffer it drains.
     */
    private boolean mKeyFrame = true;
    private String mName, mTag;
    private int mProfile, mLevel, mColor;
    private long mInputTimeStamp = 0;
    private long mOutputTimeStamp = 0;

    @Override
    public boolean init(String codecName, String codecTag, int profile, int level, int colorFormat) {
        // Tears down any earlier codec first. No codec is created here; this only stores the
        // settings that setMediaFormat uses.
        release();
        mName = codecName;
        mTag = codecTag;
        mProfile = profile;
        mLevel = level;
        mColor = colorFormat;
        return true;
    }

    private MediaCodec mCodec;
    private ByteBuffer[] mInputBuffers;
    private ByteBuffer[] mOutputBuffers;
    private MediaCodec.BufferInfo mOutputBufferInfo;

    @Override
    public void release() {
        mInputBuffers = null;
        mOutputBuffers = null;
        if (mCodec != null) {
            // Queues an empty end-of-stream buffer only if one is free at once (timeout 0). If
            // none is free, the codec is stopped without it.
            int inputBufferIndex = mCodec.dequeueInputBuffer(0);
            if (inputBufferIndex >= 0) {
                mCodec.queueInputBuffer(inputBufferIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            }
            mCodec.stop();
            mCodec.release();
        }
        mJniInputData = null;
        mJniOutputData = null;
        mCodec = null;
        mOutputBufferInfo = null;
        mediaCodecThread = null;
    }

    public void reinit() {
        init(mName, mTag, mProfile, mLevel, mColor);
        mediaCodecThread = Thread.currentThread();
        try {
            // If creation throws IOException, the trace is printed and mCodec stays null.
            mCodec = MediaCodec.createByCodecName(mName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mOutputBufferInfo = new MediaCodec.BufferInfo();
    }

    @Override
    public boolean setBitrate(int kbps) {
        checkOnMediaCodecThread();
        Bundle params = new Bundle();
        // Converts kbps with a factor of 1000, as setMediaFormat does, so 500 kbps becomes
        // 500000 here and at configure time.
        params.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, 1000 * kbps);
        mCodec.setParameters(params);
        return true;
    }

    @Override
    public boolean requestKeyFrame() {
        checkOnMediaCodecThread();
        mKeyFrame = true;
        Bundle params = new Bundle();
        // Asks the codec for a sync frame soon. mKeyFrame also makes the next queued input carry
        // the key-frame flag.
        params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
        mCodec.setParameters(params);
        return true;
    }

    @Override
    public long convert(final byte[] input, byte[] output, long timestamp) {
        checkOnMediaCodecThread();

        final int TIMEOUT = 0;
        int inputBufferIndex, outputBufferIndex;
        long outIndex = 0;

        // With a timeout of 0, both dequeues return at once. If no input buffer is free, this
        // frame is not queued; if no output is ready, the method returns 0.
        inputBufferIndex = mCodec.dequeueInputBuffer(TIMEOUT);
        // Presentation time in microseconds from the monotonic clock: 5,000,000,000 ns becomes
        // 5,000,000 us.
        mInputTimeStamp = System.nanoTime() / 1000;

        if (inputBufferIndex >= 0) {
            try {
                ByteBuffer buf = mInputBuffers[inputBufferIndex];
                ((Buffer) buf).clear();
                buf.put(input, 0, input.length);
                mCodec.queueInputBuffer(inputBufferIndex, 0, input.length, mInputTimeStamp, mKeyFrame ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
            } catch (Exception E) {
                E.printStackTrace();
                throw new RuntimeException();
            }
        }

        outputBufferIndex = mCodec.dequeueOutputBuffer(mOutputBufferInfo, TIMEOUT);
        mOutputTimeStamp = mOutputBufferInfo.presentationTimeUs;

        if (outputBufferIndex >= 0) {
            try {
                mKeyFrame = ((mOutputBufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) == MediaCodec.BUFFER_FLAG_KEY_FRAME);
                ByteBuffer buf = mOutputBuffers[outputBufferIndex];
                int sz = mOutputBufferInfo.size;
                ((Buffer) buf).position(mOutputBufferInfo.offset);
                // output must have room for info.size bytes. The copy starts at the codec's
                // offset, and the returned count tells the caller how many bytes of output are
                // valid.
                buf.get(output, 0, sz);
                outIndex = sz;
                ((Buffer) buf).position(mOutputBufferInfo.offset);
                // Releasing without rendering hands the buffer back to the codec; without this,
                // output buffers would run out.
                mCodec.releaseOutputBuffer(outputBufferIndex, false);
            } catch (Exception E) {
                E.printStackTrace();
                throw new RuntimeException();
            }
        } else {
            if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // The buffer array can be replaced by the codec. Refreshing it keeps later output
                // indexes valid; this call returns no data.
                mOutputBuffers = mCodec.getOutputBuffers();
            }
        }

        return outIndex;
    }

    @Override
    public void setMediaFormat(int width, int height, int fps, int bitRateKbps) {
        reinit();
        // Scratch arrays of 1.5 bytes per pixel: 640x480 gives 460800 bytes. Callers reach them
        // through getInputData and getOutputData.
        mJniInputData = new byte[width * height * 3 / 2];
        mJniOutputData = new byte[width * height * 3 / 2];

        MediaFormat fmt = new MediaFormat();
        fmt.setString(MediaFormat.KEY_MIME, mTag);
        fmt.setInteger(MediaFormat.KEY_WIDTH, width);
        fmt.setInteger(MediaFormat.KEY_HEIGHT, height);
        fmt.setInteger(MediaFormat.KEY_FRAME_RATE, 10);
        fmt.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 180);
        fmt.setInteger(MediaFormat.KEY_BIT_RATE, 1000 * bitRateKbps);
        fmt.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, width * height * 3 / 2);
        fmt.setInteger(MediaFormat.KEY_COLOR_FORMAT, mColor);
        // A profile or level of -1 leaves that key out of the format.
        if (-1 != mProfile) {
            fmt.setInteger("profile", mProfile);
        }
        if (-1 != mLevel) {
            fmt.setInteger("level", mLevel);
        }
        fmt.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
        mCodec.configure(fmt, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mCodec.start();
        mInputBuffers = mCodec.getInputBuffers();
        mOutputBuffers = mCodec.getOutputBuffers();
    }

    /**
     * Uses the caller's format unchanged and reads width and height only to size the scratch
     * arrays. Both keys must be present, or getInteger throws.
     */
    public void setMediaFormat(MediaFormat format) {
        reinit();
        int width = format.getInteger(MediaFormat.KEY_WIDTH);
        int height = format.getInteger(MediaFormat.KEY_HEIGHT);
        mJniInputData = new byte[width * height * 3 / 2];
        mJniOutputData = new byte[width * height * 3 / 2];

        mCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mCodec.start();
        mInputBuffers = mCodec.getInputBuffers();
        mOutputBuffers = mCodec.getOutputBuffers();
    }

    public byte[] getInputData() {
        return mJniInputData;
    }

    public byte[] getOutputData() {
        return mJniOutputData;
    }

    @Override
    public boolean isKeyFrame() {
        return mKeyFrame;
    }

    @Override
    public String getCodecClassName() {
        return CODEC_TAG;
    }

    private void checkOnMediaCodecThread() {
        // Passes while no thread is bound, that is, before setMediaFormat or after release.
        if (mediaCodecThread != null && mediaCodecThread.getId() != Thread.currentThread().getId())
            throw new RuntimeException("MediaCodecVideoEncoder previously operated on " + mediaCodecThread + " but is now called on " + Thread.currentThread());
    }

    public long getInputTimeStamp() {
        return mInputTimeStamp;
    }

    public long getOutputTimeStamp() {
        return mOutputTimeStamp;
    }

    private static final boolean PRINT_LOG = false;

}
