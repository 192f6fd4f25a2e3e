/*
 * Drives an Android MediaCodec video encoder with the per-index buffer calls, so no buffer arrays
 * are cached and there is no buffers-changed case to handle. The flow matches MediaCodec19. init
 * stores codec name, MIME type, profile, level and color. setMediaFormat then creates, configures
 * and starts the codec and records the thread that every later call must come from. convert feeds
 * one raw frame and writes one length-prefixed encoded frame, and its output flags set whether the
 * next input is queued as a sync frame.
 */
package com.vc.hwlib.codec;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodec.BufferInfo;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class MediaCodec21 implements ICodecInterface
{
	private final String CODEC_TAG = MediaCodec21.class.getSimpleName();
	private final static boolean PRINT_LOG = false;

	private String 				mName;
	private String 				mTag;
	/**
	 * -1 means unset, and setMediaFormat then omits the key from the format.
	 */
	private int 				mProfile = -1;
	private int 				mLevel = -1;
	private int 				mColor = -1;
	/**
	 * True at start, so the first queued frame carries the sync flag.
	 */
	private boolean 			mKeyFrame = true;
	
	private MediaCodec 			mCodec;
	private BufferInfo 			mCodecBufferInfo;
	/**
	 * -1 after release, so thread checks fail until setMediaFormat records a thread again.
	 */
	private long				mCodecThreadId;

	@Override
	public boolean init(String name, String tag, int profile, int level, int color)
	{
		log("init " + mName + "\r\n" + mTag + "\r\np:" + mProfile + "\r\nl:" + mLevel + "\r\nc:" + mColor);
		
		// Stops any running codec and clears every setting before the new ones are stored.
		release();
		
		mName = name;
		mTag = tag;
		mProfile = profile;
		mLevel = level;
		mColor = color;

		return true;
	}

	@Override
	public void release()
	{
		log("release " + mName + "\r\n" + mTag + "\r\np:" + mProfile + "\r\nl:" + mLevel + "\r\nc:" + mColor);

		if (mCodec != null)
		{
			// Queue an end-of-stream frame before stopping.
			int inputBufferIndex = mCodec.dequeueInputBuffer(0);
			// With a zero timeout, end-of-stream is queued only when an input buffer is free at
			// once.
			if (inputBufferIndex >= 0) {
				mCodec.queueInputBuffer(inputBufferIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
			}
			
			mCodec.stop();
			mCodec.release();
		}
		mCodec = null;
		mName = null;
		mTag = null;
		mProfile = -1;
		mLevel = -1;
		mColor = -1;

		mCodecBufferInfo = null;
		mCodecThreadId = -1L;
	}

	@Override
	public boolean setBitrate(int bitrateKbps) {

		log("setBitrate " + bitrateKbps);
		
		checkOnMediaCodecThread();
		
		Bundle params = new Bundle();
		// This multiplies by 1000, as setMediaFormat does; 500 kbps gives 500000 in both.
		params.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, bitrateKbps * 1000);
		mCodec.setParameters(params);
		return true;
	}
	
	@Override
	public boolean requestKeyFrame() {
		
		log("requestKeyFrame");
		
		checkOnMediaCodecThread();
		
		// Also marks the next input frame as a sync frame in convert.
		mKeyFrame = true;	
		Bundle params = new Bundle();
		params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
		mCodec.setParameters(params);
		return true;
	}

	@Override
	public long convert(byte[] in,byte[] out, long inTimeStamp) {
		
		log("convert " + in.length + " " + out.length);
		
		checkOnMediaCodecThread();
		
		// Does not wait: with no free input buffer the frame is dropped, but output is still
		// polled.
		int inputBufferIndex = mCodec.dequeueInputBuffer(0);
		if (inputBufferIndex >= 0)
		{
			try
			{
				ByteBuffer input = mCodec.getInputBuffer(inputBufferIndex);
				// A null buffer is treated as a failure and surfaces as a RuntimeException.
				if (input == null) {
					throw new RuntimeException();
				}
				((Buffer) input).clear();
				input.put(in, 0, in.length);
				
	            log("convert input " + inTimeStamp + " " + (mKeyFrame ? "true" : "false"));
	            
				// Millisecond timestamps become microseconds; 40 ms is queued as 40000.
				mCodec.queueInputBuffer(inputBufferIndex, 0, in.length, 1000 * inTimeStamp, mKeyFrame ? MediaCodec.BUFFER_FLAG_SYNC_FRAME : 0);
			}
			catch (Exception E)
			{
				E.printStackTrace();
				throw new RuntimeException();
			}
		}

		long outTimeStamp = 0;
		int outputBufferIndex = mCodec.dequeueOutputBuffer(mCodecBufferInfo, 0);
		// Taken before the index is checked; replaced with 0 when no output buffer is ready.
		outTimeStamp = mCodecBufferInfo.presentationTimeUs / 1000;
		log("convert output " + outTimeStamp + " f:" + mCodecBufferInfo.flags);
		
		if (outputBufferIndex >= 0)
		{
			try
			{
				// The next input frame gets the sync flag only when this output was a sync frame,
				// or after requestKeyFrame.
				mKeyFrame =(mCodecBufferInfo.flags & MediaCodec.BUFFER_FLAG_SYNC_FRAME) == MediaCodec.BUFFER_FLAG_SYNC_FRAME;

				ByteBuffer output = mCodec.getOutputBuffer(outputBufferIndex);
				if (output == null) {
					throw new RuntimeException();
				}
				int sz = mCodecBufferInfo.size;
				((Buffer) output).position(mCodecBufferInfo.offset);
				
				// 4-byte big-endian size prefix, then the encoded data
				out[3] = (byte) (sz & 0xff);
				// A 1000-byte frame (0x3E8) gives prefix bytes 0, 0, 3, 232; out needs size plus 4
				// bytes of room.
				out[2] = (byte) ((sz >> 8) & 0xff);
				out[1] = (byte) ((sz >> 16) & 0xff);
				out[0] = (byte) (sz >> 24);
				output.get(out, 4, mCodecBufferInfo.size);
				((Buffer) output).position(mCodecBufferInfo.offset);
						
				// Returns the buffer to the codec without rendering it.
				mCodec.releaseOutputBuffer(outputBufferIndex, false);
			}
			catch (Exception E)
			{
				E.printStackTrace();
				throw new RuntimeException();
			}
		} else {
			// Any negative index, such as no output yet or a format change, makes the result 0.
			outTimeStamp = 0;
		}
		return outTimeStamp;
	}
	
	@Override
	public void setMediaFormat(int width, int height, int fps, int bitrateKbps) {
		
		log("setMediaFormat " + width + " " + height + " " + fps + " " + bitrateKbps);
		
		// Re-applies the stored settings, which releases any running codec; init must have
		// supplied the codec name first.
		init(mName, mTag, mProfile, mLevel, mColor);

		// Thread id that setBitrate, requestKeyFrame and convert are checked against.
		mCodecThreadId = Thread.currentThread().getId();
		try {
			mCodec = MediaCodec.createByCodecName(mName);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException();
		}
		
		mCodecBufferInfo = new BufferInfo();
		
		MediaFormat format = new MediaFormat();
		
		format.setString(MediaFormat.KEY_MIME, mTag);
		format.setInteger(MediaFormat.KEY_WIDTH, width);
		format.setInteger(MediaFormat.KEY_HEIGHT, height);
		// The frame rate is fixed at 10, with a key frame every 180 seconds.
		format.setInteger(MediaFormat.KEY_FRAME_RATE, 10);
		format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 180);
		format.setInteger(MediaFormat.KEY_BIT_RATE, bitrateKbps * 1000);
		
		// For 1280x720 this is 1382400 bytes.
		format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, (width * height * 3) / 2); //size of one YUV 4:2:0 frame
		format.setInteger(MediaFormat.KEY_COLOR_FORMAT, mColor);

		if(-1 != mProfile)
			format.setInteger(MediaFormat.KEY_PROFILE, mProfile);
		
		if(-1 != mLevel)
			format.setInteger(MediaFormat.KEY_LEVEL, mLevel);
	
        // Requests constant-bitrate mode.
        format.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
        
		mCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
		// Buffers are not fetched here; convert asks for each one by index.
		mCodec.start();
	}

	@Override
	public boolean isKeyFrame() {
		return mKeyFrame;
	}
	
	@Override
	public String getCodecClassName() {
		return CODEC_TAG;
	}
	
	protected void checkOnMediaCodecThread() {
		// Throws when called from any thread other than the one recorded by setMediaFormat, or
		// after release.
		if (mCodecThreadId != Thread.currentThread().getId()) {
			throw new RuntimeException("MediaCodecVideoEncoder previously operated on " + mCodecThreadId +
					" but is now called on " + Thread.currentThread().getId());
		}
	}

	protected void log(String msg) {
		// PRINT_LOG is a constant false, so no log output is produced.
		if (PRINT_LOG)
			Log.d(CODEC_TAG, msg);
	}
}
