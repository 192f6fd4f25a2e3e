/*
 * Selects the input and output devices for call audio and, when the native layer does not own
 * audio, runs the Java recorder and player, all on one background handler thread. Public
 * IAudioManager methods on the singleton store their arguments in atomic fields and then post a
 * command. AudioManagerHandler decodes each command and does the AudioManager,
 * AudioDevicesManager, recorder and player work in queue order. A session starts when capture or
 * render is first acquired and ends on a release; each device change stops streams and the device,
 * reselects, and restarts them. INIT_NATIVE_AUDIO probes sample rates and buffer sizes and passes
 * them to the JNI layer, whose answer decides which audio path runs.
 */
package com.vc.hwlib.audio;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.prilavel.app.App;
import com.vc.data.enums.AudioDeviceState;
import com.vc.data.enums.AudioOutDevice;
import com.vc.data.enums.AudioRenderType;
import com.vc.data.enums.HeadsetType;
import com.vc.data.AudioTask;
import com.vc.hwlib.DeviceInfo;
import com.vc.hwlib.bluetooth.BluetoothHelper;
import com.vc.hwlib.sensors.ProximitySensor;
import com.vc.interfaces.IAudioManager;
import com.vc.interfaces.IPreferenceHolder;
import com.vc.interfaces.observer.OnPeriodicEventListener;
import com.vc.jnilib.SendStatesToJniHelper;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.log.TraceHelper;

import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
* Purpose: help select devices for audio input/output
*/
public class AudioHelper implements IAudioManager {

    /**
     * Read once at class load; it gates most tracing here, including the per-command trace in
     * handleMessage.
     */
    private static final boolean PRINT_LOG = App.getConfig().isDebug;

    /**
     * Shared by the handler and the static focus listener. It is cleared when no AudioManager can
     * be obtained, when a focus request is refused, or when focus is permanently lost. A granted
     * request or any other focus change sets it again.
     */
    private static final AtomicBoolean sIsCanAudioRender = new AtomicBoolean(true); // true - we can use audio, false - we can't
    /**
     * Captured once from the application context at class load and used only for audio feature
     * checks.
     */
    private static PackageManager mPackageManager = App.getAppContext().getPackageManager();
    private static final String TAG = AudioHelper.class.getSimpleName();

    /**
     * Written by initNativeAudio(type, check); when true, the next INIT_NATIVE_AUDIO refreshes
     * mBuiltInEchoCancelHolder.
     */
    private final AtomicBoolean mCheckEchoCancel = new AtomicBoolean(false);
    /**
     * Latest value from setFaceProximity; it goes into every AudioSelectInfo that
     * getAudioSelectInfo builds.
     */
    private final AtomicBoolean mFaceProximity = new AtomicBoolean(false);
    /**
     * In the code shown this is only ever cleared, on each successful switchAudioOut.
     */
    private final AtomicBoolean mRestoreSpeakerphone = new AtomicBoolean(false);
    /**
     * Starts true, so stopAudioStreams and startAudioStreams do nothing until INIT_NATIVE_AUDIO
     * stores the JNI result here.
     */
    private final AtomicBoolean mIsNativeAudioOn = new AtomicBoolean(true);

    /**
     * Written by the headset setters on any thread and read when AudioSelectInfo is built;
     * mBtHeadset is consulted only below API 14.
     */
    private final AtomicReference<HeadsetType> mWiredHeadset = new AtomicReference<>(HeadsetType.NONE);
    private final AtomicReference<HeadsetType> mBtHeadset = new AtomicReference<>(HeadsetType.NONE);

    private final AtomicBoolean mMicEnabledHolder = new AtomicBoolean(true);
    /**
     * Refreshed only when INIT_NATIVE_AUDIO runs with the echo check on; it feeds isLineBad and
     * the aec property string.
     */
    private final AtomicBoolean mBuiltInEchoCancelHolder = new AtomicBoolean(false);
    private final AtomicInteger mRingerModeHolder = new AtomicInteger(AudioManager.RINGER_MODE_NORMAL);

    /**
     * Each is set on the caller's thread before the matching command is posted, so the handler
     * sees the new value when it runs that command. Render acquire/release sets the source flag;
     * capture acquire/release sets the destination flag.
     */
    private final AtomicBoolean mAudioSourceAvailable = new AtomicBoolean(false);
    private final AtomicBoolean mAudioDestinationAvailable = new AtomicBoolean(false);
    /**
     * Stored by initNativeAudio; in the code shown the handler only logs it.
     */
    private AtomicReference<AudioRenderType> mAudioRenderType = new AtomicReference<>(AudioRenderType.AUTO);

    /**
     * Filled once in the constructor from package manager features; the pro audio flag stays false
     * below API 23.
     */
    private AtomicBoolean mLowLatencyProperty = new AtomicBoolean(false);
    private AtomicBoolean mProfessionalAudioProperty = new AtomicBoolean(false);

    /**
     * Runs every command on the "AudioManager" looper, one at a time. mAudioEncodeDecodeAvailable
     * and mAudioStreamStartTime are plain fields because handleMessage is the only place that
     * touches them.
     */
    @TargetApi(17)
    private static final class AudioManagerHandler extends Handler implements OnPeriodicEventListener {

        private final AudioHelper mAudioHelper;

        private static final boolean sPrintLogs = true;
        /**
         * Fetched in the constructor and fetched again by hardwareAudioFocusAcquire if it is null.
         */
        private AudioManager mAudioManager;
        private final PlaySoundHelper mPlaySoundHelper = new PlaySoundHelper();

        /**
         * These bound each single wait slice; the loops in stopAudioStreams and startAudioStreams
         * keep waiting, so the total wait has no limit.
         */
        private static final int MAX_RECORD_START_WAIT_TIME = 1000; // in ms
        private static final int MAX_RECORD_STOP_WAIT_TIME = 1000; // in ms
        private final AudioPlayer mAudioPlayer = new AudioPlayer(this);
        private final AudioRecorder mAudioRecorder = new AudioRecorder();
        private final AudioDevicesManager adm;
        private final SendStatesToJniHelper mHwParamsSender = new SendStatesToJniHelper();
        private final AudioManager.OnAudioFocusChangeListener mAfChangeListener  = new OnCallAudioFocusChangeListener();
        /**
         * Written by scoStateChanged on the caller's thread and read in handleScoUpdates; if
         * several changes arrive before handling, each queued message sees only the latest state.
         */
        private final AtomicInteger mScoStateHolder = new AtomicInteger(AudioManager.SCO_AUDIO_STATE_DISCONNECTED);

        /**
         * True from the first CREATED command that finds a flag set until the next RELEASED
         * command. It keeps start and teardown from running twice.
         */
        private boolean mAudioEncodeDecodeAvailable = false;
        /**
         * A value of -1 means the Java streams are not running; the value is used only to log how
         * long they ran.
         */
        private long mAudioStreamStartTime = -1;

        public AudioManagerHandler(Looper looper, AudioHelper audioHelper) {
            super(looper);
            mAudioHelper = audioHelper;
            mAudioManager = (AudioManager)App.getAppContext().getSystemService(Context.AUDIO_SERVICE);
            // Must come after mAudioManager is assigned, because the API 23 variant is given that
            // manager.
            adm = obtainAudioDevicesManager();
        }

        /**
         * Android TV mode on API 23 or later gets AudioDevicesManager23 wired to the system
         * AudioManager; every other case gets the base manager.
         */
        private AudioDevicesManager obtainAudioDevicesManager() {
            AudioDevicesManager manager;
            if(ConfigurationHelper.isAndroidTvMode(App.getAppContext()) && Build.VERSION.SDK_INT >= 23){
                AudioDevicesManager23 audioDevicesManager23 = new AudioDevicesManager23();
                manager = audioDevicesManager23;
                audioDevicesManager23.setAudioManager(mAudioManager);
            } else {
                manager = new AudioDevicesManager();
            }
            return manager;
        }

        //value of used only for AudioEvent commands, set timeout in ms, 0 if no timeout
        protected boolean sendCommand(AudioManagerCommand command) {
            // Posts the command with no delay.
            return sendCommand(command.ordinal(), 0);
        }

        protected boolean sendCommand(AudioManagerCommand command, long delayMillis) {
            return sendCommand(command.ordinal(), delayMillis);
        }

        /**
         * The ordinal goes into what, arg1 and arg2, and a boxed copy into obj. removeMessages
         * matches on what and handleMessage decodes arg1, so the two must stay equal. A delay of 0
         * or less posts the command immediately. The return value says whether the command was
         * queued.
         */
        private boolean sendCommand(int command, long delayMillis) {
            Message msg = obtainMessage(command, command, command, command);
            boolean success = false;
            if (delayMillis > 0) {
                success = sendMessageDelayed(msg, delayMillis);
            } else {
                success = sendMessage(msg);
            }
            return success;
        }

        /**
         * Drops only commands still waiting in the queue; a command already running is unaffected.
         */
        private void removeCommands(AudioManagerCommand command) {
            removeMessages(command.ordinal());
        }

        private static void log(String msg) {
            if (sPrintLogs) {
                Log.i("AudioHelper_DEBUG", msg);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Indexes values() by arg1, so a message on this handler whose arg1 is not a valid
            // ordinal throws ArrayIndexOutOfBoundsException.
            AudioManagerCommand com = AudioManagerCommand.values()[msg.arg1];
            // LOAD_NEW_AUDIO_DATA is skipped because onPeriodicNotification posts it repeatedly.
            if (PRINT_LOG && com != AudioManagerCommand.LOAD_NEW_AUDIO_DATA) {
                TraceHelper.print("command = " + com);
            }
            switch (com) {
                case HANDLE_SCO_UPDATES: {
                    handleScoUpdates();
                    break;
                }

                case SWITCH_AUDIO_DEVICE: {
                    switchAudioOut();
                    break;
                }

                case UPDATE_AUDIO_DEVICE: {
                    updateDevices();
                }
                break;

                case UPDATE_FACE_PROXIMITY_STRATEGY: {
                    updateFaceProximityStrategy();
                    break;
                }

                case NATIVE_AUDIO_SOURCE_CREATED:
                case NATIVE_AUDIO_DESTINATION_CREATED: {
                    // Whichever CREATED command first runs with either flag set starts the
                    // session; a later one finds mAudioEncodeDecodeAvailable true and only logs.
                    // Example: render acquire then capture acquire gives one start and one "Pass
                    // audio init" log.
                    if (!mAudioEncodeDecodeAvailable && (mAudioHelper.mAudioDestinationAvailable.get() || mAudioHelper.mAudioSourceAvailable
                            .get())) {
                        mAudioEncodeDecodeAvailable = true;

                        log("command audio source created");

                        // Releases any notification-sound player before taking focus;
                        // RUN_AUDIO_TASK refuses to play while either hardware flag is set.
                        mPlaySoundHelper.releaseMp();
                        hardwareAudioFocusAcquire();
                        mAudioManager.setMode(AudioManager.MODE_NORMAL);
                        adm.setUseDevicesPolicy(true);
                        // Selection starts from WIRED_HEADSET with the current headset info;
                        // speakerphone and SCO are then turned off, and adm decides the final
                        // device.
                        adm.setAudioDevice(mAudioHelper.getAudioSelectInfo(), AudioOutDevice.WIRED_HEADSET);
                        log("invoked AudioOutDevice.WIRED_HEADSET");
                        mAudioManager.setSpeakerphoneOn(false);
                        if (mAudioManager.isBluetoothScoAvailableOffCall()) {
                            mAudioManager.setBluetoothScoOn(false);
                            mAudioManager.stopBluetoothSco();
                        }

                        // This order matters: states go to JNI first, then startAudioDevice, which
                        // needs mAudioEncodeDecodeAvailable already true, and then the streams.
                        sendHardwareStatesAndGetSettings();
                        startAudioDevice();
                        startAudioStreams();
                    } else {
                        Log.i(TAG, "Pass audio init. mAudioEncodeDecodeAvailable=" + mAudioEncodeDecodeAvailable + " mAudioDestinationAvailable=" + mAudioHelper
                                .mAudioDestinationAvailable.get() + " mAudioSourceAvailable=" + mAudioHelper.mAudioSourceAvailable
                                .get());
                    }
                    break;
                }
                case NATIVE_AUDIO_SOURCE_RELEASED:
                case NATIVE_AUDIO_DESTINATION_RELEASED: {
                    // Either release ends the whole session when it is active, even if the other
                    // side's flag is still set; a later CREATED command starts it again only if a
                    // flag is set.
                    if (mAudioEncodeDecodeAvailable) {
                        mAudioEncodeDecodeAvailable = false;
                        // Streams stop before focus is abandoned and the device is stopped.
                        stopAudioStreams();
                        hardwareAudioFocusRelease();
                        if (!adm.isAudioDeviceIdleState()){
                            adm.stopAudioDevice(mAudioManager);
                        }
                        if (mAudioManager != null) {
                            mAudioManager.setMode(AudioManager.MODE_NORMAL);
                        }
                        adm.setUseDevicesPolicy(false);
                        // Purges queued rebuild, SCO and data-load commands so none of them
                        // restarts anything after teardown; queued INIT and sound-task commands
                        // stay.
                        removeCommands(AudioManagerCommand.LOAD_NEW_AUDIO_DATA);
                        removeCommands(AudioManagerCommand.HANDLE_SCO_UPDATES);
                        removeCommands(AudioManagerCommand.RECONNECT_BT_SCO);
                        removeCommands(AudioManagerCommand.SWITCH_AUDIO_DEVICE);
                        removeCommands(AudioManagerCommand.UPDATE_AUDIO_DEVICE);
                        removeCommands(AudioManagerCommand.UPDATE_FACE_PROXIMITY_STRATEGY);
                    }
                    break;
                }
                case RECONNECT_BT_SCO: {
                    reconnectSco();
                    break;
                }
                case RELEASE_AUDIO_TASK: {
                    mPlaySoundHelper.releaseMp();
                    break;
                }
                case RUN_AUDIO_TASK: {
                    // Notification sounds play only when neither hardware flag is set.
                    if (!mAudioHelper.mAudioDestinationAvailable.get() && !mAudioHelper.mAudioSourceAvailable.get()) {
                        mPlaySoundHelper.play();
                    } else {
                        if (PRINT_LOG) {
                            Log.i(TAG, "Can not play sounds during audio hardware usage");
                        }
                    }
                    break;
                }

                case INIT_NATIVE_AUDIO: {
                    initNativeAudio();
                    break;
                }
                
                case LOAD_NEW_AUDIO_DATA: {
                    loadNewAudioData();
                    break;
                }
                default:
                    break;
            }
        }

        /**
         * Returns false on the four matched devices. Otherwise it returns true unless external
         * echo cancellation is preferred and a recorder opens at the default rate. Example:
         * preference on and recorder available gives false; preference on and recorder failing
         * gives true.
         */
        public boolean isNativeAudio() {
            boolean isNativeAudio;
            if (isYusu() || isMicromax() || isKyleopen() || isHTCOneXL()) {
                isNativeAudio = false;
            } else {
                if (getPreferenceHolder().isUseExternalEchoCancellation()) {
                    isNativeAudio = false;
                } else {
                    isNativeAudio = true;
                }
                if (!isNativeAudio) {
                    int sample_rate = AudioSettings.getSampleRateDefaultRecorder();
                    if (!mAudioRecorder.isAudioRecorderAvailable(sample_rate)) {
                        isNativeAudio = true;
                    } else {
                        isNativeAudio = false;
                    }
                }
            }
            return isNativeAudio;
        }

        /**
         * Returns the minimum mono 16-bit recorder buffer in bytes for the rate, but only if a
         * trial AudioRecord at that size reaches STATE_INITIALIZED. Otherwise it returns -1, and
         * any exception also yields -1. The trial recorder is released at once.
         */
        private int getRecorderBufSize(int sample_rate) {
            try {
                int buf_size = AudioRecord.getMinBufferSize(sample_rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                if (buf_size != AudioRecord.ERROR && buf_size != AudioRecord.ERROR_BAD_VALUE &&
                    buf_size > 0) {
                    AudioRecord myAudioRecord = new AudioRecord(
                        MediaRecorder.AudioSource.DEFAULT,
                        sample_rate,
                        AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT,
                        buf_size);
                    if( myAudioRecord.getState() != AudioRecord.STATE_INITIALIZED ) {
                        buf_size = -1; 
                    }
                    myAudioRecord.release();
                    myAudioRecord = null;
                    return buf_size;
                }
            } catch (Exception e) {
            }
            return -1;
        }

        public void initNativeAudio() {
            // Drops INIT commands queued behind this one, so repeated calls made before it runs
            // collapse into this run.
            removeCommands(AudioManagerCommand.INIT_NATIVE_AUDIO);

            // The release calls clear the flags now and post release commands, which run after
            // this method returns.
            if (mAudioHelper.mAudioDestinationAvailable.get() || mAudioHelper.mAudioSourceAvailable.get()) {
                AudioHelper.getInstance().hardwareAudioCaptureRelease();
                AudioHelper.getInstance().hardwareAudioRenderRelease();
            }

            if (mAudioHelper.mCheckEchoCancel.get()) {
                mAudioHelper.mBuiltInEchoCancelHolder.set(AudioHelper.isHaveBuiltInEchoCancellation());
            }

            boolean isNative = isNativeAudio();
            AudioRenderType audioRenderType = mAudioHelper.mAudioRenderType.get();
            boolean isNativeAudioOn;
            
            // get best samplerate
            AudioManager am = (AudioManager)App.getAppContext().getSystemService(Context.AUDIO_SERVICE);
            int playerSampleRate = -1;
            int framesPerOutBuffer = -1;
            // On API 17 and later both properties are read as strings; framesPerOutBuffer stays -1
            // when they are unavailable.
            if( Build.VERSION.SDK_INT >= 17 ) {
                String sSampleRate = am.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
                if( sSampleRate != null ) {
                    playerSampleRate = Integer.parseInt(sSampleRate);
                }
                String sFramesPerBuffer = am.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
                if( sFramesPerBuffer != null ) {
                    framesPerOutBuffer = Integer.parseInt(sFramesPerBuffer);
                }
            }
            // Falls back to the native output rate of the music stream.
            if( playerSampleRate <= 0 ) {
                playerSampleRate = AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_MUSIC);
            }
            boolean low_latency = mPackageManager.hasSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY);
            int recorderSampleRate = -1;
            int bytesPerInBuffer = -1;
            // With the low latency feature, the recorder first tries the player's rate so input
            // and output match; it keeps that rate only if a valid buffer size was found.
            if( low_latency && playerSampleRate > 0) {
                bytesPerInBuffer = getRecorderBufSize(playerSampleRate);
                if( bytesPerInBuffer > 0 ) {
                    recorderSampleRate = playerSampleRate;
                }
            }

            if( playerSampleRate <= 0 ) {
                playerSampleRate = AudioSettings.getSampleRateDefaultPlayer();
            }
            // No usable recorder rate yet, so every candidate rate is probed and ranked.
            if( recorderSampleRate <= 0 ) {
                final int[] validSampleRates = new int[] {48000, 44100, 32000, 22050, 16000, 11025, 8000};
                // Pairs a candidate rate with its minimum recorder buffer and that buffer's length
                // in milliseconds.
                class SampleRateItem
                {
                    public final int sampleRate;
                    public final int bufSize;
                    public final int bufTime;
                    SampleRateItem( int sr, int buf_sz ) {
                        this.sampleRate = sr;
                        this.bufSize = buf_sz;
                        // Dividing bytes by 2 gives 16-bit samples, and multiplying by 1000 over
                        // the rate gives milliseconds. Example: 3840 bytes at 48000 gives
                        // 3840*1000/2/48000 = 40 ms.
                        this.bufTime = this.bufSize * 1000 / 2 / this.sampleRate;
                    }
                    /**
                     * The ranking puts 16000 or any rate of 32000 or more first, then buffers of
                     * 100 ms or less, then 16000 itself, then multiples of 16000, then the shorter
                     * buffer, then the lower rate. Example: 22050 with a 20 ms buffer ranks below
                     * 48000 with a 200 ms buffer, because the rate group is tested first.
                     */
                    public int compare( SampleRateItem o ) {
                        int freq_diff = this.sampleRate - o.sampleRate;
                        // True for 48000, 32000 and 16000, and false for 44100, 22050, 11025 and
                        // 8000.
                        boolean cMul16 = this.sampleRate - 16000 >= 0 && (this.sampleRate / 16000) * 16000 == this.sampleRate; 
                        boolean oMul16 = o.sampleRate - 16000 >= 0 && (o.sampleRate / 16000) * 16000 == o.sampleRate;
                        boolean c32up = this.sampleRate == 16000 || this.sampleRate >= 32000;
                        boolean o32up = o.sampleRate == 16000 || o.sampleRate >= 32000;
                        int rc;
                        if( c32up && !o32up ) {
                            rc = -1;
                        }
                        else if( !c32up && o32up ) {
                            rc = 1;
                        }
                        else {
                            boolean cLowThr = this.bufTime <= 100;
                            boolean oLowThr = o.bufTime <= 100;
                            if( cLowThr && !oLowThr ) {
                                rc = -1;
                            }
                            else if( !cLowThr && oLowThr ) {
                                rc = 1;
                            }
                            else {
                                // Once the group and buffer tests tie, 16000 wins. Example: 16000
                                // and 48000 both under 100 ms give 16000.
                                if( this.sampleRate == 16000 ) {
                                    rc = -1;
                                }
                                else if( o.sampleRate == 16000 ) {
                                    rc = 1;
                                }
                                else if( cMul16 && !oMul16 ) {
                                    rc = -1;
                                }
                                else if( !cMul16 && oMul16 ) {
                                    rc = 1;
                                }
                                else {
                                    // The last tie-breaks are the shorter buffer time and then the
                                    // lower rate, since freq_diff is negative when this rate is
                                    // lower.
                                    rc = this.bufTime - o.bufTime;
                                    if( rc == 0 )
                                        rc = freq_diff;
                                } 
                            }
                        }
                        return rc;
                    }
                }
                // Sorted by the item comparator, so the first element is the best candidate. The
                // candidate rates are distinct, so compare never returns 0 and no candidate is
                // dropped as a duplicate.
                Set<SampleRateItem> srSet = new TreeSet<SampleRateItem>(new Comparator<SampleRateItem>() {
                    @Override
                    public int compare(SampleRateItem s1, SampleRateItem s2) {
                        return s1.compare(s2);
                    }
                });
                for( int i = 0; i < validSampleRates.length; ++i ) {
                    int sampleRate = validSampleRates[i];
                    // Only rates at which a trial AudioRecord initializes become candidates.
                    int bufSize = getRecorderBufSize(sampleRate);
                    if( bufSize > 0 ) {
                        SampleRateItem srItem = new SampleRateItem(sampleRate, bufSize);
                        srSet.add(srItem);
                    }
                }
                if( srSet.size() > 0 ) {
                    SampleRateItem first = srSet.iterator().next();
                    if( first != null ) {
                        recorderSampleRate = first.sampleRate;
                        bytesPerInBuffer = first.bufSize;
                    }
                    if (PRINT_LOG) {
                        for( SampleRateItem sr : srSet ) {
                            Log.i(TAG, "Sample rate freq " + sr.sampleRate + " buf size " + sr.bufSize+" time "+sr.bufTime);
                        }
                    }
                }
                // If no rate worked, the default recorder rate is used; its buffer size may still
                // be -1.
                if( recorderSampleRate <= 0 ) {
                    recorderSampleRate = AudioSettings.getSampleRateDefaultRecorder();
                    bytesPerInBuffer = getRecorderBufSize(recorderSampleRate);
                    Log.i(TAG, "Valid samplerate wasn't found. Set to default " + recorderSampleRate + " buf " + bytesPerInBuffer);
                }
            }
            
            // The recorder buffer is passed as a sample count, bytes/2. A failed size of -1
            // becomes 0 through integer division. framesPerOutBuffer may still be -1.
            isNativeAudioOn = App.getManagers().getAppLogic().getJniManager().LoadNativeAudio(
                    isNative,
                    DeviceInfo.isTabletDevice(),
                    low_latency, 
                    recorderSampleRate,
                    bytesPerInBuffer/2,
                    playerSampleRate,
                    framesPerOutBuffer);

            // The same device matches force the Java path whatever the JNI layer returned.
            if (isYusu() || isMicromax() || isKyleopen() || isHTCOneXL()) {
                mAudioHelper.mIsNativeAudioOn.set(false);
            } else {
                mAudioHelper.mIsNativeAudioOn.set(isNativeAudioOn);
            }
            if (PRINT_LOG) {
                TraceHelper.print(
                        "audioRenderType=" + audioRenderType + ". Want native audio=" + isNative + ". Is native audio on=" + isNativeAudioOn +
                                ". Low latency path=" + low_latency + ", in freq=" +
                                recorderSampleRate + " samples=" + (bytesPerInBuffer/2) +
                                ", out freq=" + playerSampleRate + " samples=" + framesPerOutBuffer
                );
            }
        }

        /**
         * A proximity change rebuilds audio only while the output is the speakerphone.
         */
        private void updateFaceProximityStrategy() {
            if (PRINT_LOG) {
                Log.i("MyCall", " INVOKE updateFaceProximityStrategy()");
            }
            AudioOutDevice device = adm.getAudioOutDevice();
            if (device == AudioOutDevice.SPEAKERPHONE) {
                updateAudioOutSource(device);
            }
        }

        /**
         * This is the full rebuild order: stop the streams, stop the device, select the device,
         * send the states, start the device, start the streams.
         */
        private void updateAudioOutSource(AudioOutDevice device) {
            stopAudioStreams();
            adm.stopAudioDevice(mAudioManager);
            adm.setAudioDevice(mAudioHelper.getAudioSelectInfo(), device);
            sendHardwareStatesAndGetSettings();
            startAudioDevice();
            startAudioStreams();
        }

        /**
         * Does nothing outside an active session.
         */
        private void startAudioDevice() {
            log("invoked startAudioDevice(), mAudioEncodeDecodeAvailable = " + mAudioEncodeDecodeAvailable);
            if (mAudioEncodeDecodeAvailable) {
                adm.startAudioDevice(mAudioManager, false);
            }
        }

        /**
         * Acts only on the Java path. It blocks the handler thread until the recorder reports
         * idle, waiting on stopLock up to 1 s at a time.
         */
        private void stopAudioStreams() {
            if (!mAudioHelper.mIsNativeAudioOn.get()) {
                if (PRINT_LOG) {
                    TraceHelper.print();
                }

                // Stops further player data loads queued by the periodic notification.
                removeCommands(AudioManagerCommand.LOAD_NEW_AUDIO_DATA);

                mAudioRecorder.stopRecord();
                mAudioPlayer.stopPlayer();
                //TODO refactor
                while (!mAudioRecorder.isIdleState()) {
                    if (PRINT_LOG) {
                        Log.i(TAG, "wait record stop");
                    }
                    synchronized (mAudioRecorder.stopLock) {
                        try {
                            mAudioRecorder.stopLock.wait(MAX_RECORD_STOP_WAIT_TIME);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                TraceHelper.print("audio streams runned time = " + (mAudioStreamStartTime >= 0 ? System.currentTimeMillis() - mAudioStreamStartTime : 0));
                mAudioStreamStartTime = -1;
            }
        }

        private void startAudioStreams() {
            // Needs both the Java path and an active session.
            if (!mAudioHelper.mIsNativeAudioOn.get() && mAudioEncodeDecodeAvailable) {
                if (PRINT_LOG) {
                    TraceHelper.print();
                }
                log("starting audio streams");
                mAudioStreamStartTime = System.currentTimeMillis();
                // Both rates come from adm, which onAudioRecordingFrequencyChanged and
                // onAudioPlayerFrequencyChanged update.
                int record_frequency = adm.getFrequencyForRecorderStart();
                mAudioRecorder.startRecord(getPreferenceHolder().isSaveMicrophoneAudio(), record_frequency);
                //TODO refactor
                while (!mAudioRecorder.haveRecordData()) {
                        if (PRINT_LOG) {
                            Log.i(TAG, "wait record started");
                        }
                        synchronized (mAudioRecorder.startLock) {
                            try {
                                mAudioRecorder.startLock.wait(MAX_RECORD_START_WAIT_TIME);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                Log.i(TAG, "Run recorder with freq " + record_frequency);

                mAudioPlayer.runPlayer(getPreferenceHolder().isSaveReceivedAudio(), adm.getFrequencyForPlayerStart());
            }
        }

        private void handleScoUpdates() {
            // SCO updates are ignored while no conference is running.
            if (App.getManagers().getAppLogic().getConferenceManager().isIdle()) {
                return;
            }

            int state = mScoStateHolder.get();
            if (PRINT_LOG) {
                TraceHelper.print("state = " + state);
            }
            switch (state) {
                case AudioManager.SCO_AUDIO_STATE_CONNECTED:
                case AudioManager.SCO_AUDIO_STATE_CONNECTING:
                    // If SCO is up or coming up but the output is not the Bluetooth headset, SCO
                    // is turned off.
                    if (!isNeedBtSco() && mAudioManager != null && mAudioManager.isBluetoothScoAvailableOffCall()) {
                        if (PRINT_LOG) {
                            Log.i(TAG, "Stop bt sco");
                        }
                        mAudioManager.setBluetoothScoOn(false);
                        mAudioManager.stopBluetoothSco();
                    }
                    break;
                case AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
                    // re-connect aggressively
                    if (isNeedBtSco() && mAudioManager != null && mAudioManager.isBluetoothScoAvailableOffCall()) {
                        // Replaces any pending reconnect and schedules one 10 s later, so repeated
                        // disconnects keep pushing it back; reconnectSco rechecks its conditions
                        // when it runs.
                        removeCommands(AudioManagerCommand.RECONNECT_BT_SCO);
                            sendCommand(AudioManagerCommand.RECONNECT_BT_SCO, 10000);
                        }
                        break;
                default:
                    break;
                }
            }

        /**
         * The focus stream comes from the current output device through AudioSettings, and the
         * grant result decides sIsCanAudioRender.
         */
        private void hardwareAudioFocusAcquire() {
            if (mAudioManager == null) {
                mAudioManager = (AudioManager) App.getAppContext().getSystemService(Context.AUDIO_SERVICE);
            }
            if (mAudioManager == null) {
                sIsCanAudioRender.set(false);// prevent further audio render generation
            } else {
                int result = mAudioManager.requestAudioFocus(mAfChangeListener, AudioSettings.getAudioPlayerStream(AudioDevicesManager.mAudioOutDevice.get()),
                                                             AudioManager.AUDIOFOCUS_GAIN);
                boolean isGranted = (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
                sIsCanAudioRender.set(isGranted);
            }
        }

        /**
         * Requests music-stream focus with no listener. SCO is restarted, off then on, only if
         * focus is granted, Bluetooth output is selected, SCO is available off call, a conference
         * is running and the player is idle.
         */
        private void reconnectSco() {
            int result = mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                                                         AudioManager.AUDIOFOCUS_GAIN);

            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED &&
                isNeedBtSco() && mAudioManager != null &&
                mAudioManager.isBluetoothScoAvailableOffCall() &&
                !App.getManagers().getAppLogic().getConferenceManager().isIdle() &&
                mAudioPlayer.isIdleState()) {
                if (PRINT_LOG) {
                    Log.i(TAG, "Restart bt sco");
                }

                mAudioManager.setBluetoothScoOn(false);
                mAudioManager.stopBluetoothSco();
                mAudioManager.startBluetoothSco();
                mAudioManager.setBluetoothScoOn(true);
            }
        }

        /**
         * Switches the audio output device when switching is available.
         */
        public void switchAudioOut() {
            log("switchAudioOut() called");
            if (PRINT_LOG) {
                TraceHelper.print();
            }
            // Coalesces switch requests queued behind this one.
            removeCommands(AudioManagerCommand.SWITCH_AUDIO_DEVICE);
            AudioDevicesManager.AudioSelectInfo info = mAudioHelper.getAudioSelectInfo();
            // Also switches when the proximity sensor is enabled, even if adm reports no switch is
            // available.
            if (adm.isSwitchAudioAvailable(info) || ProximitySensor.isProximitySensorEnabled()) {
                stopAudioStreams();
                adm.stopAudioDevice(mAudioManager);
                adm.switchAudioDevice(info);
                mAudioHelper.mRestoreSpeakerphone.set(false);
                sendHardwareStatesAndGetSettings();
                startAudioDevice();
                startAudioStreams();
            }
        }

        private void updateDevices() {
            if (PRINT_LOG) {
                TraceHelper.print();
            }

            // Coalesces queued headset updates, then rebuilds with WIRED_HEADSET requested against
            // the fresh headset info.
            removeCommands(AudioManagerCommand.UPDATE_AUDIO_DEVICE);
            stopAudioStreams();
            adm.stopAudioDevice(mAudioManager);
            AudioDevicesManager.AudioSelectInfo info = mAudioHelper.getAudioSelectInfo();
            adm.setAudioDevice(info, AudioOutDevice.WIRED_HEADSET);
            sendHardwareStatesAndGetSettings();
            startAudioDevice();
            startAudioStreams();
        }

        private boolean isNeedBtSco() {
            // SCO is wanted only when adm's output is BLUETOOTH_HEADSET.
            AudioOutDevice audioOutDevice = adm.getAudioOutDevice();
            return (audioOutDevice == AudioOutDevice.BLUETOOTH_HEADSET);
        }

        private void hardwareAudioFocusRelease() {
            if (mAudioManager != null) {
                // Abandons focus with the same listener passed to requestAudioFocus in
                // hardwareAudioFocusAcquire.
                mAudioManager.abandonAudioFocus(mAfChangeListener);
                if (PRINT_LOG) {
                    Log.i(TAG, "abandon audio focus");
                }
            }
        }

        private IPreferenceHolder getPreferenceHolder() {
            return App.getManagers().getData().getPreferenceHolder();
        }
        
        private void sendHardwareStatesAndGetSettings() {
          // Every rebuild calls this before startAudioDevice.
          mHwParamsSender.sendHardwareStates();
          mHwParamsSender.sendAudioCapabilites();
          log("sending hardware states and audio capabilities");
        }

        @Override
        public void onPeriodicNotification() {
            // Each notification queues one data load 10 ms later.
            sendCommand(AudioManagerCommand.LOAD_NEW_AUDIO_DATA, 10);
        }
        
        private void loadNewAudioData() {
            // Does nothing outside a session or when the player is not playing.
            if (mAudioEncodeDecodeAvailable && mAudioPlayer.isPlayingState()) {
                mAudioPlayer.loadNewAudioData();
            }
        }

        /**
         * Static, so it holds no handler reference. Only AUDIOFOCUS_LOSS blocks rendering;
         * transient losses and gains set the flag true.
         */
        private static class OnCallAudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
            @Override
            public void onAudioFocusChange(int focusChange) {
                if (PRINT_LOG) {
                    Log.i(TAG, "onAudioFocusChange " + focusChange);
                }

                boolean canRender = (focusChange != AudioManager.AUDIOFOCUS_LOSS);
                sIsCanAudioRender.set(canRender);
                if (!canRender && PRINT_LOG) {
                    Log.i(TAG, "audio focus loss");
                }
            }
        }
    }

    /**
     * Ordinals serve as message codes in sendCommand, removeCommands and handleMessage, so adding
     * or reordering constants changes the codes on all three consistently.
     */
    private static enum AudioManagerCommand {

        NATIVE_AUDIO_SOURCE_CREATED(), NATIVE_AUDIO_SOURCE_RELEASED(), NATIVE_AUDIO_DESTINATION_CREATED(),
        NATIVE_AUDIO_DESTINATION_RELEASED(), RECONNECT_BT_SCO(), HANDLE_SCO_UPDATES(), UPDATE_FACE_PROXIMITY_STRATEGY(),
        SWITCH_AUDIO_DEVICE(), UPDATE_AUDIO_DEVICE(), RELEASE_AUDIO_TASK(), RUN_AUDIO_TASK(),
        INIT_NATIVE_AUDIO(), LOAD_NEW_AUDIO_DATA();

        private AudioManagerCommand() {
        }
    }

    /**
     * Holder idiom: the instance is created the first time getInstance runs, and JVM class
     * initialization makes that happen once; construction starts the handler thread.
     */
    private static class SingletonHolder {

        public static final AudioHelper HOLDER_INSTANCE     = new AudioHelper();
    }
    
    public static AudioHelper getInstance() {
        return SingletonHolder.HOLDER_INSTANCE;
    }
    
    /**
     * Delegates to EchoCancelerManager.isUsable and logs the answer.
     */
    private static boolean isHaveBuiltInEchoCancellation(){
        EchoCancelerManager echoCancelerManager = EchoCancelerManager.getInstance();
        boolean result = echoCancelerManager.isUsable();
        if (PRINT_LOG) {
            Log.d(TAG, "AEC available=" + result);
        }
        return result;
    }

    /**
     * Runs at audio priority; it must be started before its looper is handed to the handler.
     */
    private final HandlerThread mAudioManagerHandlerThread = new HandlerThread("AudioManager", Process.THREAD_PRIORITY_AUDIO);
    private final AudioManagerHandler mAudioManagerHandler;
    /**
     * Compared with the calling thread by checkFrequencyChangeAvailable.
     */
    private final long mAudioManagerHandlerThreadId;

    public AudioDevicesManager getAudioDevicesManager(){
        // Returns the handler's manager directly; callers then use it on their own thread.
        return mAudioManagerHandler.adm;
    }

    private AudioHelper(){
        // The thread starts first, because getLooper waits for a started thread; the handler is
        // then built on it and its id recorded.
        mAudioManagerHandlerThread.start();
        mAudioManagerHandler = new AudioManagerHandler(mAudioManagerHandlerThread.getLooper(), this);
        mAudioManagerHandlerThreadId = mAudioManagerHandlerThread.getId();
        defineAudioLatencyProperties();
    }
    
    private void defineAudioLatencyProperties() {
        mLowLatencyProperty.set(mPackageManager.hasSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY));
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mProfessionalAudioProperty.set(mPackageManager.hasSystemFeature(PackageManager.FEATURE_AUDIO_PRO));
        }
    }
    
    /**
     * This and the next three checks match particular brand, model and SDK ranges; a match forces
     * the Java audio path in isNativeAudio and initNativeAudio.
     */
    private static boolean isYusu() {
        return Build.BRAND.equals("yusu") && Build.VERSION.SDK_INT <= 10;
    }

    private static boolean isMicromax() {
        return Build.VERSION.SDK_INT <= 10 && Build.MODEL.equals("Micromax A72");
    }

    private static boolean isKyleopen() {
        return Build.MANUFACTURER.equals("samsung") &&
               Build.MODEL.equals("GT-S7562") &&
               Build.VERSION.SDK_INT >= 14;
    }

    private static boolean isHTCOneXL() {
        return Build.MANUFACTURER.equals("HTC") && Build.MODEL.equals("HTC One XL") && Build.VERSION.SDK_INT >= 14;
    }

    @Override
    public void initNativeAudio(AudioRenderType audioRenderType, boolean checkEchoCancel){
        // Stored before posting, so the handler reads these values when the command runs.
        mAudioRenderType.set(audioRenderType);
        mCheckEchoCancel.set(checkEchoCancel);
        mAudioManagerHandler.sendCommand(AudioManagerCommand.INIT_NATIVE_AUDIO);
    }
    
    @Override
    public void initNativeAudio(AudioRenderType audioRenderType){
        // Runs without the echo-cancellation refresh.
        initNativeAudio(audioRenderType, false);
    }

    @Override
    public void hardwareAudioRenderAcquire() {
        if (PRINT_LOG) {
            TraceHelper.print();
        }

        // The render side sets the source flag; the CREATED handling starts a session if none is
        // active.
        mAudioSourceAvailable.set(true);
        mAudioManagerHandler.sendCommand(AudioManagerCommand.NATIVE_AUDIO_SOURCE_CREATED);
    }

    @Override
    public void hardwareAudioRenderRelease() {
        if (PRINT_LOG) {
            TraceHelper.print();
        }

        mAudioSourceAvailable.set(false);
        mAudioManagerHandler.sendCommand(AudioManagerCommand.NATIVE_AUDIO_SOURCE_RELEASED);
    }

    @Override
    public void hardwareAudioCaptureAcquire() {
        if (PRINT_LOG) {
            TraceHelper.print();
        }

        // The capture side sets the destination flag.
        mAudioDestinationAvailable.set(true);
        mAudioManagerHandler.sendCommand(AudioManagerCommand.NATIVE_AUDIO_DESTINATION_CREATED);
    }

    @Override
    public void hardwareAudioCaptureRelease() {
        if (PRINT_LOG) {
            TraceHelper.print();
        }

        mAudioDestinationAvailable.set(false);
        mAudioManagerHandler.sendCommand(AudioManagerCommand.NATIVE_AUDIO_DESTINATION_RELEASED);
    }
    
    @Override
    public void switchAudio() {
        if (PRINT_LOG) {
            TraceHelper.print();
        }

        // The switch itself happens later on the handler thread.
        mAudioManagerHandler.sendCommand(AudioManagerCommand.SWITCH_AUDIO_DEVICE);
    }

    /**
     * All three headset setters end here, and the handler coalesces the posts.
     */
    private void fireUpdateDevices() {
        if (PRINT_LOG) {
            TraceHelper.print();
        }

        mAudioManagerHandler.sendCommand(AudioManagerCommand.UPDATE_AUDIO_DEVICE);
    }

    @Override
    public void scoStateChanged(int state) {
        // While no conference runs the state is not even stored.
        if (!App.getManagers().getAppLogic().getConferenceManager().isIdle()) {
            if (PRINT_LOG) {
                // getScoStateInfo throws for an unknown state, and it is reached only when logging
                // is on.
                String scoStateName = getScoStateInfo(state);
                TraceHelper.print("state = " + state + " " + scoStateName);
            }

            mAudioManagerHandler.mScoStateHolder.set(state);
            mAudioManagerHandler.sendCommand(AudioManagerCommand.HANDLE_SCO_UPDATES);
        }
    }

    @Override
    public void releaseAudioTask() {
        if (PRINT_LOG) {
            TraceHelper.print();
        }

        mAudioManagerHandler.sendCommand(AudioManagerCommand.RELEASE_AUDIO_TASK);
    }

    @Override
    public void runAudioTask() {
        if (PRINT_LOG) {
            TraceHelper.print();
        }

        mAudioManagerHandler.sendCommand(AudioManagerCommand.RUN_AUDIO_TASK);
    }

    @Override
    public void setAudioTask(AudioTask audioTask) {
        // Goes straight to PlaySoundHelper on the caller's thread, not through the handler queue.
        mAudioManagerHandler.mPlaySoundHelper.setAudioTask(audioTask);
    }
    
    @Override
    public void setFaceProximity(boolean enough) {
        if (PRINT_LOG) {
            TraceHelper.print();
        }

        mFaceProximity.set(enough);
        mAudioManagerHandler.sendCommand(AudioManagerCommand.UPDATE_FACE_PROXIMITY_STRATEGY);
    }
   
    @Override
    public boolean isLineBad() {
        boolean lineIsBad = false;
        if (AudioOutDevice.SPEAKERPHONE == mAudioManagerHandler.adm.getAudioOutDevice()) {
            // This reduces to native audio on or built-in AEC present, so the line is reported bad
            // only on speakerphone with neither.
            boolean echoCancel = mIsNativeAudioOn.get() || (!mIsNativeAudioOn.get() && mBuiltInEchoCancelHolder.get());
            if (!echoCancel) {
                lineIsBad = true;
            } else {
                lineIsBad = false;
            }
        }
        return lineIsBad;
    }

    @Override
    public String getBuiltInEchoCancellationProperty() {
        // Gives "aec:1" or "aec:0".
        return (mBuiltInEchoCancelHolder.get() ? "aec:1" : "aec:0");
    }

    @Override
    public String mapLowLatencyAndProAudioValuesToString() {
        // Example: low latency present and pro audio absent gives " lowl:1 pro:0", with a leading
        // space.
        return " lowl:" + (mLowLatencyProperty.get() ? "1" : "0")
                + " pro:" + (mProfessionalAudioProperty.get() ? "1" : "0");
    }

    @Override
    public boolean isBuiltInEchoCancellation() {
        return mBuiltInEchoCancelHolder.get();
    }

    private HeadsetType getActualBtAudio(){
        HeadsetType btAudio;
        // Below API 14 this uses the value from the setters; on API 14 and later it asks
        // BluetoothHelper and ignores mBtHeadset.
        if( Build.VERSION.SDK_INT < 14 ) {
            btAudio = mBtHeadset.get();
        }
        else {
            btAudio = BluetoothHelper.getInstance().getConnectedBtAudio();
        }
        return btAudio;
    }
    
    @Override
    public boolean getMicrophoneState() {
        return mMicEnabledHolder.get();
    }
    
    @Override
    public void setMicrophoneState(boolean enable) {
        // Only stored; nothing else in this class reads it.
        mMicEnabledHolder.set(enable);
        if (PRINT_LOG) {
            TraceHelper.print("enable = " + enable + " nativeAudio = " + mIsNativeAudioOn.get());
        }
    }

    @Override
    public void setHeadsetStates(HeadsetType wired, HeadsetType btAudio) {
        // Both values are stored before a single update is posted.
        mWiredHeadset.set(wired);
        mBtHeadset.set(btAudio);
        fireUpdateDevices();
    }

    @Override
    public void setWiredHeadset(HeadsetType state){
        mWiredHeadset.set(state);
        fireUpdateDevices();
    }

    @Override
    public void setBtHeadset(HeadsetType state){
        mBtHeadset.set(state);
        fireUpdateDevices();
    }

    /**
     * Formats the state number, a space and the name. Example: SCO_AUDIO_STATE_CONNECTED, value 1,
     * gives "1 SCO_AUDIO_STATE_CONNECTED". Any other value throws IllegalArgumentException.
     */
    private String getScoStateInfo(int state) {
        String name;
        switch(state) {
        case AudioManager.SCO_AUDIO_STATE_CONNECTED:
            name = "SCO_AUDIO_STATE_CONNECTED";
            break;
        case AudioManager.SCO_AUDIO_STATE_CONNECTING:
            name = "SCO_AUDIO_STATE_CONNECTING";
            break;
        case AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
            name = "SCO_AUDIO_STATE_DISCONNECTED";
            break;
        case AudioManager.SCO_AUDIO_STATE_ERROR:
            name = "SCO_AUDIO_STATE_ERROR";
            break;
        default:
            throw new IllegalArgumentException("Unknown sco state " + state);
        }
        return new StringBuilder(name.length() + 2).append(state).append(' ').append(name).toString();
    }
    
    @Override
    public int getRingerMode() {
        return mRingerModeHolder.get();
    }
    
    @Override
    public void setRingerMode(int val) {
        mRingerModeHolder.set(val);
        // Any mode other than vibrate stops ongoing vibration.
        if (val != AudioManager.RINGER_MODE_VIBRATE) {
            App.getManagers().getHardware().getVibrationManager().stopVibrate();
        }
    }

    @Override
    public AudioDevicesManager.AudioSelectInfo getAudioSelectInfo(){
        // Builds a fresh snapshot on every call; the three values are read separately, not as one
        // atomic read.
        return new AudioDevicesManager.AudioSelectInfo(mWiredHeadset.get(), getActualBtAudio(), mFaceProximity.get());
    }

    @Override
    public boolean isAudioHeadSetPresents(){
        AudioDevicesManager.AudioSelectInfo selectInfo = getAudioSelectInfo();
        // True if either the wired or the wireless headset is anything other than NONE.
        return !selectInfo.wired.equals(HeadsetType.NONE) || !selectInfo.wireless.equals(HeadsetType.NONE);
    }
    
    @Override
    public boolean isSwitchAudioAvailable() {
        AudioDevicesManager.AudioSelectInfo selectInfo = getAudioSelectInfo();
        // Uses the same adm check as switchAudioOut but without its proximity-sensor override.
        return mAudioManagerHandler.adm.isSwitchAudioAvailable(selectInfo);
    }

    @Override
    public List<AudioOutDevice> getEnableAudioOutDevices(){
        AudioDevicesManager.AudioSelectInfo selectInfo = getAudioSelectInfo();
        return mAudioManagerHandler.adm.getEnableAudioOutDevices(selectInfo);
    }

    @Override
    public AudioOutDevice getAudioOut() {
        return mAudioManagerHandler.adm.getAudioOutDevice();
    }

    @Override
    public AudioDeviceState getAudioDeviceState() {
        return mAudioManagerHandler.adm.getAudioDeviceState();
    }

    @Override
    public boolean isNativeAudio(){
        // Returns the stored JNI outcome, not the handler's isNativeAudio preference.
        return mIsNativeAudioOn.get();
    }
    
    @Override
    public void onAudioRecordingFrequencyChanged(int frequency) {
        if (PRINT_LOG) {
            Log.i(TAG, "recorder frequency = " + frequency);
        }
        // Throws before adm is touched when the call is not allowed.
        checkFrequencyChangeAvailable(frequency);
        mAudioManagerHandler.adm.setRecorderFrequency(frequency);
    }

    @Override
    public void onAudioPlayerFrequencyChanged(int frequency) {
        if (PRINT_LOG) {
            Log.i(TAG, "player frequency = " + frequency);
        }
        checkFrequencyChangeAvailable(frequency);
        mAudioManagerHandler.adm.setPlayerFrequency(frequency);
    }

    /**
     * Frequency changes are accepted only on the handler thread while the sender reports a player
     * data-type switch; any other call throws IllegalStateException.
     */
    private void checkFrequencyChangeAvailable(int frequency) {
        long tid = Thread.currentThread().getId();
        boolean switching = mAudioManagerHandler.mHwParamsSender.isAudioPlayerDataTypeSwitching();
        if (tid != mAudioManagerHandlerThreadId || !switching) {
            // if tried to change frequency with thread not equals audio manager
            // thread or is not switching -> throw
            throw new IllegalStateException("tid = " + tid + " switching = " + switching);
        }
    }
}
