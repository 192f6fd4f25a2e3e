/*
 * Plays 16 kHz mono 16-bit PCM pulled from the native layer through a streaming AudioTrack, and
 * can also copy each chunk into a wav file. All track work runs on one HandlerThread: runPlayer
 * queues PREPARE, preparePlayer builds the track and queues the first PLAY_DATA, each periodic
 * position notification queues another PLAY_DATA, and stopPlayer clears mPlay and queues DESTROY.
 * The track, the wav file, the chunk counter and the mPlay flag are shared between callers and
 * that thread. Each handler step checks mPlay first, so work still queued after a stop does
 * nothing.
 */
package com.vc.hwlib.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.prilavel.app.App;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.utils.convertvalues.Numbers;
import com.vc.utils.file.AppFilesHelper;
import com.vc.utils.file.WavFile;
import com.vc.utils.log.TraceHelper;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class AudioRender {

	private final static String TAG = AudioRender.class.getSimpleName();
	
	/**
	 * Constant false, so the error logs guarded by it alone never print, and the info logs depend
	 * only on the config flag.
	 */
	private static final boolean PRINT_LOG = false;

	private static final int STREAM = AudioManager.STREAM_VOICE_CALL;
	private static final int SAMPLE_RATE = 16000;
    private static final int CHANNEL_FORMAT = AudioFormat.CHANNEL_OUT_MONO;
    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    private static final short AUDIO_FORMAT_BITS_PER_SAMPLE = 16;
    private static final short CHANNELS_NUMBER = 1;

    /**
     * 160 frames at 16000 Hz is 10 ms of audio, so one chunk is 320 bytes.
     */
    private static final int SAMPLE_SIZE_IN_FRAMES = 160;//one frame = 2 bytes (16 bit)
    private static final int SAMPLE_SIZE_IN_BYTES = SAMPLE_SIZE_IN_FRAMES * 2;

    /**
     * The PCM payload in each native buffer starts after its first four bytes; its length comes
     * from Numbers.byteArrayToInt applied to the same buffer.
     */
    private static final int AUDIO_DATA_OFFSET = 4;
    
	/**
	 * Held in atomic references so destroyPlayer can take each object with getAndSet(null) and
	 * release it at most once.
	 */
	private final AtomicReference<AudioTrack> mAudioTrack = new AtomicReference<AudioTrack>();
	private final AtomicReference<WavFile> mWavFile = new AtomicReference<WavFile>();
	
	/**
	 * Number of 160-frame chunks written since the last prepare; compared with the playback head
	 * to work out how many are queued but not yet played.
	 */
	private final AtomicInteger addedBuffersCount = new AtomicInteger(0);

	private final AtomicBoolean mSaveToFile = new AtomicBoolean(false);
	private final AtomicBoolean mPlay = new AtomicBoolean(false);

	/**
	 * One thread runs every PREPARE, PLAY_DATA and DESTROY in send order, so these steps never
	 * overlap each other.
	 */
	private final HandlerThread mHandlerThread = new HandlerThread("AudioRender");
	private final AudioRenderHandler mAudioRenderHandler;
	
    AudioRender(){
    	// The thread must be started first, because HandlerThread.getLooper returns null for a
    	// thread that is not alive.
    	mHandlerThread.start();
    	mAudioRenderHandler = new AudioRenderHandler(mHandlerThread.getLooper(), this);
    }
    
    public void runPlayer(final boolean aSaveToFile){
    	
    	// The flag is stored on every call, but it only takes effect when a PREPARE runs.
    	mSaveToFile.set(aSaveToFile);
    	
    	// Only the false-to-true change queues PREPARE, so repeated calls while playing queue
    	// nothing.
    	if(mPlay.compareAndSet(false, true)){
    		mAudioRenderHandler.sendCommand(AudioRenderCommand.PREPARE, 0); //start
    	}
    }

    /**
     * This queues the release of the track and wav file on the handler thread. Handler work
     * already queued sees mPlay false and returns early.
     */
    public void stopPlayer(){
    	
    	mPlay.set(false);
    	
    	mAudioRenderHandler.sendCommand(AudioRenderCommand.DESTROY, 0);
    }

    private AudioTrack initAudioTrack(){
    	
    	final int minBufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, CHANNEL_FORMAT, AUDIO_FORMAT);
    	
        // Example: a minimum of 1280 gives 1280/160+1 = 9 and 9*160*4 = 5760 bytes; the +1 keeps
        // the result above the minimum even when the division is exact.
        final int amountOfSampleBuffers = minBufferSize / SAMPLE_SIZE_IN_FRAMES + 1;
        
        final int audioBufferSizeInBytes = amountOfSampleBuffers * SAMPLE_SIZE_IN_FRAMES * 4;
        
        if(App.getConfig().isShowAudioRenderCallbacks){
        	Log.i(TAG, "initAudioTrack. sample size in frames = " + SAMPLE_SIZE_IN_FRAMES + " audio buffer size = " + audioBufferSizeInBytes);
        }

        final AudioTrack aTrack = new AudioTrack(STREAM, SAMPLE_RATE, CHANNEL_FORMAT, AUDIO_FORMAT, audioBufferSizeInBytes, AudioTrack.MODE_STREAM);
        // Stored before its state is checked, so a later DESTROY still reaches a track that failed
        // to initialise.
        mAudioTrack.set(aTrack);
        
        WavFile wavFile = null;
		if(mSaveToFile.get()){
			// Any old received.wav is removed and the returned name is used; if that is null or
			// WavFile throws, no file is set and playback goes on unrecorded.
			final String wavFileName = AppFilesHelper.deleteExternalAppFile("received.wav");
			if(wavFileName != null){
				try {
					wavFile = new WavFile(wavFileName, CHANNELS_NUMBER, SAMPLE_RATE, AUDIO_FORMAT_BITS_PER_SAMPLE);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		mWavFile.set(wavFile);
        
        return aTrack;
	}
    
    /**
     * Clears the listener first so no further PLAY_DATA is posted, then stops and releases the
     * track only when it is initialised. Both references end up null, so repeated calls are
     * harmless.
     */
    private void destroyPlayer(){
        final AudioTrack aTrack = mAudioTrack.getAndSet(null);
        if(aTrack != null){
            aTrack.setPlaybackPositionUpdateListener(null);

            if (aTrack != null && aTrack.getState() == AudioTrack.STATE_INITIALIZED && aTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED){
            	aTrack.stop();
            }

        	if(aTrack.getState() == AudioTrack.STATE_INITIALIZED){
        		aTrack.release();
        	}
        }
        
		final WavFile wavFile = mWavFile.getAndSet(null);
		if(wavFile != null){
			try {
				wavFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
    }
    
    private void preparePlayer(){
    	// A PREPARE still queued after stopPlayer returns here without building a track.
    	if(!mPlay.get()){
    		return;
    	}

    	// Drops any track and file from an earlier session before new ones replace them.
    	destroyPlayer();
    	
    	final AudioTrack aTrack = initAudioTrack();
    	if(aTrack.getState() != AudioTrack.STATE_INITIALIZED){
    		// A track that failed to initialise stays in mAudioTrack until the next DESTROY or
    		// prepare releases it.
    		return;
    	}
    	
        // Stopping and zeroing the head makes the playback position count from zero, matching the
        // counter reset below.
        aTrack.stop();
        aTrack.setPlaybackHeadPosition(0);
        aTrack.setStereoVolume(AudioTrack.getMaxVolume(), AudioTrack.getMaxVolume());
        // Callbacks only post PLAY_DATA, so every write to the track happens on the handler
        // thread.
        aTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener(){
            @Override
            public void onMarkerReached(AudioTrack track) {
            	if(App.getConfig().isShowAudioRenderCallbacks){
            		TraceHelper.printTraceMethodNameWithThreadInfo();
            	}
            }
            @Override
            public void onPeriodicNotification(final AudioTrack track) {
            	if(App.getConfig().isShowAudioRenderCallbacks){
            		TraceHelper.printTraceMethodNameWithThreadInfo();
            	}
            	mAudioRenderHandler.sendCommand(AudioRenderCommand.PLAY_DATA, 0);
            }
        });
        // A notification fires after every 160 played frames, that is every 10 ms, and each one
        // triggers a refill.
        aTrack.setPositionNotificationPeriod(SAMPLE_SIZE_IN_FRAMES);
        
        addedBuffersCount.set(0);
        
        if(mPlay.get()){
        	Log.i(TAG, "Render sdk audio");
    		// The track is stopped at this point, so the first chunk goes through the
    		// PLAYSTATE_STOPPED branch, which calls play().
    		mAudioRenderHandler.sendCommand(AudioRenderCommand.PLAY_DATA, 0);
        }
    }
    
    /**
     * Pulls chunks from the native layer and writes them to the track until GetAudioData returns
     * null.
     */
    private void playAudioBuffer(){
    	if(!mPlay.get()){
    		return;
    	}
    	
        final AudioTrack aTrack = mAudioTrack.get();
        final WavFile wavFile = mWavFile.get();
        
        if(aTrack == null){
        	return;
        }
        
    	final int renderState = aTrack.getState();
    	
    	if(renderState == AudioTrack.STATE_UNINITIALIZED){
    		return;
    	}

    	final int playState = aTrack.getPlayState();
    	final int playbackHeadPosition = aTrack.getPlaybackHeadPosition();
    	
    	if(App.getConfig().isShowAudioRenderCallbacks || PRINT_LOG){
    		Log.i(TAG, "Run add audio data. Render state = " + renderState + " playState = " 
    				+ playState + " playbackHeadPosition = " + playbackHeadPosition + " sample size in frames = " + SAMPLE_SIZE_IN_FRAMES 
    				+ " sample size in bytes = " + SAMPLE_SIZE_IN_BYTES);
    	}
    	
    	// Example: a head position of 800 frames gives 5 played chunks. It is computed once, while
    	// addedBuffersCount grows with each loop pass.
    	final int playedBuffersCount = playbackHeadPosition / SAMPLE_SIZE_IN_FRAMES;
    	
    	if(App.getConfig().isShowAudioRenderCallbacks || PRINT_LOG){
    		Log.i(TAG, "start load available audio data to render. playedBuffersCount = " 
    				+ playedBuffersCount + " addedBuffersCount = " + addedBuffersCount.get());
    	}
    	
    	final JniMethodConvention jniManager = App.getManagers().getAppLogic().getJniManager();
    	AUDIO_ADD_CYCLE: while(true){
    		
    		// Example: 8 added and 5 played gives 3 chunks still queued, which is the count passed
    		// to the native side.
    		final int addedBuffersForPlaybackCount = addedBuffersCount.get() - playedBuffersCount;
    		
    		final byte[] buff = jniManager.GetAudioData(addedBuffersForPlaybackCount);
    		
    		if(buff == null){
    			if(App.getConfig().isShowAudioRenderCallbacks || PRINT_LOG){
            		Log.i(TAG, "all available audio data loaded to render");
    			}
				return;
    		}
    		
			if(buff.length <= AUDIO_DATA_OFFSET){
				throw new IllegalStateException("Audio buffer length is " + buff.length + ". Must be > " + AUDIO_DATA_OFFSET);
			}
			
    		// Example: 640 declared bytes count as 640/320 = 2 chunks.
    		int audioDataSizeInBytes = Numbers.byteArrayToInt(buff);

    		final int addedAudioBuffersCount = audioDataSizeInBytes / SAMPLE_SIZE_IN_BYTES;
    		
        	addedBuffersCount.addAndGet(addedAudioBuffersCount);
    		
    		if(addedAudioBuffersCount <= 0){
        		throw new IllegalStateException("Lack of audio data for playback. "
        				+ "Audio data length = " + audioDataSizeInBytes + ". Declared sample size in bytes = " + SAMPLE_SIZE_IN_BYTES);
    		}
    		
    		// 480 bytes would give one chunk but leave 160 over, so it is rejected here.
    		if(audioDataSizeInBytes % SAMPLE_SIZE_IN_BYTES != 0){
        		throw new IllegalStateException("Unable to save the amount of transferred data to play. " 
        				+ "Audio data length = " + audioDataSizeInBytes + ". Declared sample size in bytes = " + SAMPLE_SIZE_IN_BYTES);
    		}
    		
			if(audioDataSizeInBytes <= 0){
				throw new IllegalStateException("Audio data size is " + audioDataSizeInBytes + ". Must be > " + 0);
			}
			
			// Example: 640 declared bytes need a buffer of at least 644.
			if(audioDataSizeInBytes > buff.length - AUDIO_DATA_OFFSET){
				throw new IllegalStateException("Illegal audio buffer size = " + buff.length 
						+ ". Audio data size declared = " + audioDataSizeInBytes + ". Minimum size of the buffer must be " + (audioDataSizeInBytes + AUDIO_DATA_OFFSET));
			}
    		
    		final int playedData;
    		// In the playing and paused states the chunk is written as is; in the stopped state
    		// playback starts first, but only while mPlay is still true.
    		switch (aTrack.getPlayState()) {

				case AudioTrack.PLAYSTATE_PLAYING:

					if(App.getConfig().isShowAudioRenderCallbacks || PRINT_LOG){
						Log.i(TAG, "add fo play " + audioDataSizeInBytes + " bytes. buffer size = " + buff.length);
					}
					if(wavFile != null){
						try {
							// The file gets the whole declared payload, even when the track write
							// that follows takes fewer bytes.
							wavFile.write(buff, AUDIO_DATA_OFFSET, audioDataSizeInBytes);
						} catch (IOException e) {
							if(PRINT_LOG){
								Log.e(TAG, e.getMessage(), e);
							}
						}
					}
					
					// A shorter write count is only reported when PRINT_LOG is set; the chunk
					// still counts in full.
					playedData = aTrack.write(buff, AUDIO_DATA_OFFSET, audioDataSizeInBytes);

					if(playedData != audioDataSizeInBytes){
						if(PRINT_LOG){
							Log.e(TAG, "played data = " + playedData + " declared played data = " + audioDataSizeInBytes);
						}
					}
					break;

				case AudioTrack.PLAYSTATE_STOPPED:

					if(mPlay.get()){
						aTrack.play();
						
						if(App.getConfig().isShowAudioRenderCallbacks || PRINT_LOG){
							Log.i(TAG, "add fo play " + audioDataSizeInBytes + " bytes. buffer size = " + buff.length);
						}
						
						if(wavFile != null){
							try {
								wavFile.write(buff, AUDIO_DATA_OFFSET, audioDataSizeInBytes);
							} catch (IOException e) {
								if(PRINT_LOG){
									Log.e(TAG, e.getMessage(), e);
								}
							}
						}
						
						playedData = aTrack.write(buff, AUDIO_DATA_OFFSET, audioDataSizeInBytes);

						if(playedData != audioDataSizeInBytes){
							if(PRINT_LOG){
								Log.e(TAG, "played data = " + playedData + " declared played data = " + audioDataSizeInBytes);
							}
						}
						
						break;
					}

					// Stopped and no longer wanted: the chunk already taken from the native side
					// is not written.
					return;
					
				case AudioTrack.PLAYSTATE_PAUSED:

					if(App.getConfig().isShowAudioRenderCallbacks || PRINT_LOG){
						Log.i(TAG, "add fo play " + audioDataSizeInBytes + " bytes. buffer size = " + buff.length);
					}
					
					if(wavFile != null){
						try {
							wavFile.write(buff, AUDIO_DATA_OFFSET, audioDataSizeInBytes);
						} catch (IOException e) {
							if(PRINT_LOG){
								Log.e(TAG, e.getMessage(), e);
							}
						}
					}
					
					// Writing while paused queues the data without resuming playback.
					playedData = aTrack.write(buff, AUDIO_DATA_OFFSET, audioDataSizeInBytes);

					if(playedData != audioDataSizeInBytes){
						if(PRINT_LOG){
							Log.e(TAG, "played data = " + playedData + " declared played data = " + audioDataSizeInBytes);
						}
					}
					
					break;
					
				default:
					Log.e(TAG, "Unexpected render play state. playState = " + aTrack.getPlayState());
					// The chunk is not written, and the loop asks for the next one.
					continue AUDIO_ADD_CYCLE;
    		}
    	}
    }
    
    /**
     * Turns commands into messages on the render thread's looper and dispatches them to the
     * render's private methods.
     */
    private static final class AudioRenderHandler extends Handler {
    	
    	private final AudioRender mRender;
    	
		public AudioRenderHandler(final Looper looper, final AudioRender aRender) {
			super(looper);
			mRender = aRender;
		}
    	
		protected boolean sendCommand(final AudioRenderCommand command, final Object data) {
			return sendCommand(command.ordinal(), data);
		};
		
		/**
		 * The command ordinal travels in arg1 and the payload in obj; every call shown passes 0.
		 */
		private boolean sendCommand(final int what, final Object data) {
			final Message msg = obtainMessage();
			msg.arg1 = what;
			msg.obj = data;

			return sendMessage(msg);
		}
    	
		@Override
		public void handleMessage(final Message msg) {
        	
			// Relies on arg1 holding an ordinal from sendCommand; any other value would throw
			// ArrayIndexOutOfBoundsException.
			final AudioRenderCommand cmd = AudioRenderCommand.values()[msg.arg1];
			
			switch (cmd) {
			case PREPARE:
				mRender.preparePlayer();
				break;
			case PLAY_DATA:
				mRender.playAudioBuffer();
				break;
			case DESTROY:
				mRender.destroyPlayer();
				break;
			default:
				break;
			}
		}
    }
    
    private static enum AudioRenderCommand{
    	PREPARE,
    	PLAY_DATA,
    	DESTROY;
    }
}
