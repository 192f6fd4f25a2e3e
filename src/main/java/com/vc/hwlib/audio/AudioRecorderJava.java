/*
 * Captures mono 16-bit PCM from the microphone on its own audio-priority HandlerThread and hands
 * each full buffer to the JNI manager, optionally also writing up to about 10 MB to a .wav file. A
 * caller's startRecord switches the state from IDLE to RECORDING and posts START_RECORD. The
 * handler thread then runs init, which builds the AudioRecord, turns on gain control and echo
 * cancelling where available, and enters the blocking read loop in doRecord. stopRecord only flips
 * the state to STOPPING, and the loop notices this between reads. release frees everything,
 * returns to IDLE and wakes one thread waiting on stopLock, while startLock is notified once the
 * loop is about to begin. The static checkAndSetParams separately probes sample rates and stores
 * the chosen rate and buffer length in an AudioSession.
 */
package com.vc.hwlib.audio;

import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.model.RunConfig;
import com.vc.model.VCEngine;
import com.vc.utils.MessageSender;
import com.vc.utils.file.AppFilesHelper;
import com.vc.utils.file.WavFile;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;

import java.io.IOException;
import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/********************************************************************************************************************************
* Klasa do nagrywania audio                                  *
********************************************************************************************************************************/
public class AudioRecorderJava implements Handler.Callback
{
	private static final String TAG = AudioRecorderJava.class.getSimpleName();
	/**
	 * Read from the engine config once, when the instance is created, so later config changes
	 * don't affect logging here.
	 */
	private final boolean PRINT_LOG = VCEngine.getConfig().isPrintLog;

	/**
	 * stopLock is notified by release after the state is back to IDLE, and startLock by doRecord
	 * after mHaveRecordDataHolder is set. notify wakes at most one waiting thread.
	 */
	public final Object		stopLock = new Object();
	public final Object		startLock = new Object();

	private AudioSettings		mAudioSettings;					// ustawienia nagrywania dzwiêku
	/**
	 * State transitions: IDLE to RECORDING only by the compare-and-set in startRecord, RECORDING
	 * to STOPPING only in stopRecord, and back to IDLE only in release on the recorder thread.
	 */
	private final AtomicReference<RecordState>	mRecordStateHolder = new AtomicReference<>(RecordState.IDLE);
	/**
	 * Start parameters travel from the calling thread to the handler thread through these atomics;
	 * startRecord writes them before posting the command and handleMessage reads them.
	 */
	private final AtomicBoolean	mSaveToFileHolder = new AtomicBoolean(false);
	/**
	 * Cleared by startRecord and set by doRecord just before the read loop, so it stays true after
	 * the loop ends until the next start.
	 */
	private final AtomicBoolean	mHaveRecordDataHolder = new AtomicBoolean(false);
	private final AtomicInteger mFrequencyHolder = new AtomicInteger(0);

	/**
	 * Owned by the recorder thread: it is non-null only between init and release, and init refuses
	 * to run if it is still set.
	 */
	private AudioRecord			mAudioRecord;					// obiekt do nagrywania audio
	/**
	 * Holds exactly one read of sampleSizeInBytes bytes; the same array is refilled each iteration
	 * and passed to JNI every time.
	 */
	private byte[]				mReadBuffer;					// bufor audio
	/**
	 * These counters and the timer are reset in init and again in release after being logged
	 * there.
	 */
	private long				mReadedBuffersCount = 0;		// liczba wczytanych buforów
	private long				mDoRecordTime = 0;				// czas operowania na buforach
	/**
	 * Counts bytes offered to the .wav file; it drives the 10 MB cap and is passed to
	 * WavFile.close as the data length.
	 */
	private int					mSavedDataSize;					// liczba zapisanych bajtów
	private WavFile				mWavFile;						// zapis nagrania w pliku .wav

	private final MessageSender<RecordCommand> mMessageSender;
	private final HandlerThread mAudioRecorderHandlerThread;

	/****************************************************************************************************************************
	* Komendy                                    *
	****************************************************************************************************************************/
	private enum RecordCommand
	{
		START_RECORD
	}

	/****************************************************************************************************************************
	* Stany nagrywania                               *
	****************************************************************************************************************************/
	public enum RecordState
	{
		IDLE,
		RECORDING,
		STOPPING
	}

	/****************************************************************************************************************************
	* Konstruktor. Tworzy w¹tek do nagrywania audio.                        *
	****************************************************************************************************************************/
	AudioRecorderJava()
	{
		super();
		mAudioRecorderHandlerThread = new HandlerThread("AudioRecorderJava", Process.THREAD_PRIORITY_AUDIO);
		mAudioRecorderHandlerThread.start();
		// The handler uses this object as its callback, so handleMessage, init, doRecord and
		// release all run on the recorder thread, which stays blocked for the whole recording.
		Handler handler = new Handler(mAudioRecorderHandlerThread.getLooper(), this);
		mMessageSender = new MessageSender<>(handler);
	}

	/****************************************************************************************************************************
	* Obs³uga komunikatów                                  *
	****************************************************************************************************************************/
	@Override
	public boolean handleMessage(Message msg)
	{
		// arg1 is used as an ordinal into RecordCommand; any value outside its range throws
		// ArrayIndexOutOfBoundsException here.
		RecordCommand command = RecordCommand.values()[msg.arg1]; //command

		if (PRINT_LOG)
		{
			TraceHelper.print("command = " + command);
		}

		switch (command)
		{
		case START_RECORD:
			// The call returns only after recording has ended and release has run, because
			// doRecord loops inside init.
			init(mSaveToFileHolder.get(), mFrequencyHolder.get());
			break;

		default:
			if (PRINT_LOG) AppLogger.e(TAG, "Unsupported command!");
		}
		return true;
	}

	/****************************************************************************************************************************
	* Rozpoczêcie nagrywania audio                               *
	 * @param saveToFile - czy zapis nagrania w pliku .wav
	 * @param frequency - czêstotliwoœæ nagrywania audio
	****************************************************************************************************************************/
	public void startRecord(boolean saveToFile, int frequency)
	{
		if (PRINT_LOG) TraceHelper.print("frequency = "  + frequency);
		mSaveToFileHolder.set(saveToFile);
		mFrequencyHolder.set(frequency);
		// The compare-and-set lets only one start succeed from IDLE; calling while RECORDING or
		// STOPPING throws, and no command is posted.
		if(!mRecordStateHolder.compareAndSet(RecordState.IDLE, RecordState.RECORDING))
			throw new IllegalStateException("Try to start recorder in invalid state");
		// Cleared before posting, so haveRecordData reports false until the new read loop has
		// actually started.
		mHaveRecordDataHolder.set(false);
		mMessageSender.sendCommand(RecordCommand.START_RECORD);
	}

	/****************************************************************************************************************************
	* Czy s¹ ju¿ nagrane jakieœ dane                                              *
	 * Wywo³anie nie jest synchronizowane z innymi wywo³aniami.
	 * @return - czy s¹ ju¿ nagrane jakieœ dane
	****************************************************************************************************************************/
	public boolean haveRecordData() {
		return mHaveRecordDataHolder.get();
	}

	/****************************************************************************************************************************
	* Zakoñczenie nagrywania audio                                *
	****************************************************************************************************************************/
	public void stopRecord()
	{
		if (PRINT_LOG) TraceHelper.print();
		// Has an effect only in RECORDING; the loop ends after the read in progress returns, and
		// release then sets IDLE. In IDLE or STOPPING the call does nothing.
		mRecordStateHolder.compareAndSet(RecordState.RECORDING, RecordState.STOPPING);
	}

	/****************************************************************************************************************************
	* Czy status jest bezczynny                                   *
	 * @return - czy status jest bezczynny
	****************************************************************************************************************************/
	public boolean isIdleState()
	{
		return mRecordStateHolder.get() == RecordState.IDLE;
	}

	/****************************************************************************************************************************
	* Sprawdza czy mo¿na otworzyæ nagrywanie audio o podanej czêstotliwoœci                      *
	 * @param frequency - czêstotliwoœæ nagrywania
	****************************************************************************************************************************/
	public boolean isAudioRecorderAvailable(int frequency)
	{
		// The probe uses the same settings and the same createAudioRecord as a real recording at
		// this rate.
		AudioSettings settings = AudioSettings.getSettingsForRate(frequency);
		// The probe recorder is released once its state is read, so no native AudioRecord is left
		// behind.
		AudioRecord audioRecord = createAudioRecord(settings);
		boolean available = audioRecord.getState() == AudioRecord.STATE_INITIALIZED;
		audioRecord.release();
		return available;
	}

	/****************************************************************************************************************************
	* Czy nagrywanie audio                                   *
	 * @return - czy nagrywanie audio
	****************************************************************************************************************************/
	private boolean isRecordingState()
	{
		return mRecordStateHolder.get() == RecordState.RECORDING;
	}

	/****************************************************************************************************************************
	* Inicjalizacja                                     *
	 * @param saveToFile - czy zapis w pliku .wav
	 * @param frequency - czêstotliwoœæ nagrywania audio
	****************************************************************************************************************************/
	private void init(boolean saveToFile, int frequency)
	{
		if (PRINT_LOG) TraceHelper.print("frequency = "  + frequency);
		// The settings fix the read size: each read and each buffer handed to JNI is
		// sampleSizeInBytes long.
		mAudioSettings = AudioSettings.getSettingsForRate(frequency);  //ustawienia
		mReadBuffer = new byte[mAudioSettings.sampleSizeInBytes];   //bufor

		if (PRINT_LOG) AppLogger.i(TAG, "Start audio capture");

		// Guards against a second START_RECORD reaching init without a release in between.
		if (mAudioRecord != null)
		{
			throw new IllegalStateException("AudioRecord already exist!");
		}

		mAudioRecord = createAudioRecord(mAudioSettings); //wywo³anie obiektu do nagrywania

		// On a failed init the recorder is released, so the state returns to IDLE, stop waiters are
		// woken and a later startRecord can try again.
		if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED)
		{
			AppLogger.e(TAG, "Failed init AudioRecord. " + mAudioSettings);
			release();
			return;
		}

		// Gain control comes from a shared instance, while the echo canceller is created anew for
		// each recording; both are attached only if available.
		GainControlManager gainControlManager = GainControlManager.getInstance();
		if (gainControlManager.isAvailable())
		{
			gainControlManager.initAudioSource(mAudioRecord);
			gainControlManager.setEnabled(true);
		}

		EchoCancelerManager echoCnlManager = EchoCancelerManager.create();
		if (echoCnlManager.isAvailable())
		{
			echoCnlManager.initAudioSource(mAudioRecord);
			echoCnlManager.setEnabled(true);
		}

		if (saveToFile) //jeœli zapis w pliku
		{
			// A null name skips saving; otherwise the name is used as the path of the new .wav
			// file.
			String fileName = AppFilesHelper.deleteExternalAppFile("mic.wav");
			if (fileName != null)
			{
				try
				{
					// If creating the file fails, mWavFile stays null and recording continues
					// without saving.
					mWavFile = new WavFile(fileName, AudioSettings.CHANNEL_NUMBER,
							mAudioSettings.sampleRate, AudioSettings.AUDIO_FORMAT_BITS_PER_SAMPLE);
				} catch (IOException e)
				{
					AppLogger.printStackTraceI(e);
				}
			}
		}

		mSavedDataSize = 0;  //liczba zapisanych bajtów wynosi 0

		// Besides re-checking initialization, this refuses a recorder that reports it is already
		// recording before startRecording has been called.
		if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED
				|| mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)
		{
			throw new IllegalStateException("Failed start audio record");
		}

		TraceHelper.print();

		mAudioRecord.startRecording(); // start nagrywania

		mDoRecordTime = 0;  // wyzeruj mDoRecordTime
		mReadedBuffersCount = 0;  // wyzeruj mReadedBuffersCount

		doRecord(); //procedura nagrywania
	}

	/****************************************************************************************************************************
	* Procedura nagrywania                                     *
	****************************************************************************************************************************/
	private void doRecord()
	{
		// Wall-clock start of the loop; the time spent is added to mDoRecordTime and logged by
		// release.
		long startTime = System.currentTimeMillis(); // beginTime

		if (PRINT_LOG) TraceHelper.print();

		// Set before notifying startLock, so a thread woken there already sees haveRecordData
		// return true.
		mHaveRecordDataHolder.set(true);  //ustaw za informacje na true

		synchronized (startLock) //synchronizacja start
		{
			try
			{
				// notify must be called while holding the monitor, hence the synchronized block;
				// if no thread is waiting, the notification is lost.
				startLock.notify();
			}
			catch (Exception e)
			{
				// should not happen
			}
		}

		int readed;
		// A stop request or a recorder that leaves the initialized or recording state ends the
		// loop, but each check happens only between blocking reads.
		while (isRecordingState() && mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED && mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)
		{
			// Blocks until the buffer is filled or an error occurs; negative results are
			// AudioRecord error codes.
			readed = mAudioRecord.read(mReadBuffer, 0, mAudioSettings.sampleSizeInBytes); //read audio

			// The cap is checked before writing, so the file can exceed 10 MB by at most one
			// buffer. For example, with 640-byte reads it stops after the first write that takes
			// the total to 10485760 bytes or more.
			if (mWavFile != null && readed > 0 && mSavedDataSize < 1024 * 1024 * 10)  // zapis do pliku, maksymalnie 10 MB
			{
				try
				{
					mWavFile.write(mReadBuffer, 0, readed); //write
				} catch (IOException e)
				{
					// ignore error
				}
				mSavedDataSize += readed;
			}

			// A short or negative read ends recording. A short chunk may still have been written
			// to the file above but is never passed to JNI.
			if (readed < mAudioSettings.sampleSizeInBytes)  // niepe³ny bufor - koniec nagrywania
			{
				break;
			}

			mReadedBuffersCount++; //++
			// Only full buffers reach JNI, so readed equals sampleSizeInBytes here. The array is
			// refilled on the next iteration.
			getJniManager().OnAudioRecordReady(mReadBuffer, 0, readed);  //JNI - Audio recorded ready
		}

		long stopTime = System.currentTimeMillis(); // stopTime
		mDoRecordTime += stopTime - startTime; //mDoRecordTime

		// Both the stop path and the error path end here, on the recorder thread.
		release(); //release
	}

	/****************************************************************************************************************************
	* Zwolnienie zasobów                                   *
	****************************************************************************************************************************/
	private void release()
	{
		if (PRINT_LOG) TraceHelper.print();
		if (mAudioRecord != null)
		{
			mAudioRecord.setRecordPositionUpdateListener(null);
			// stop is called only for an initialized recorder that is not already stopped; release
			// is called in every case.
			if (mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED && mAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED)
			{
				mAudioRecord.stop();
			}
			mAudioRecord.release();
			mAudioRecord = null;
		}
		if (mWavFile != null)
		{
			try
			{
				mWavFile.close(mSavedDataSize);
			} catch (IOException e)
			{
				AppLogger.printStackTraceI(e);
			}
			mWavFile = null;
		}

		if (PRINT_LOG) TraceHelper.print("readed " + mReadedBuffersCount + " buffers, time = " + mDoRecordTime);
		mReadedBuffersCount = 0;
		mDoRecordTime = 0;

		// Drops any START_RECORD still queued, so a stale command cannot restart the recorder
		// after this release.
		mMessageSender.removeCommands(RecordCommand.START_RECORD);
		// IDLE is published before stopLock is notified, so a woken waiter sees isIdleState return
		// true and can start again.
		mRecordStateHolder.set(RecordState.IDLE); //idle

		synchronized (stopLock) //synchronizacja stop
		{
			try
			{
				stopLock.notify();
			}
			catch (Exception e)
			{
				// should not happen
			}
		}
	}

	/****************************************************************************************************************************
	* Utworzenie audio recorder                                   *
	 * @param settings - ustawienia nagrywania audio													  *
	****************************************************************************************************************************/
	private AudioRecord createAudioRecord(AudioSettings settings)
	{
		// Always uses the MIC source with mono 16-bit PCM; the source chosen in checkAndSetParams
		// is used only for probing.
		return new AudioRecord(
				MediaRecorder.AudioSource.MIC,
				settings.sampleRate,
				AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT,
				settings.audioRecorderBufferSizeInBytes);
	}

	/****************************************************************************************************************************
	* Wielkoœæ bufora audio                                  *
	 * @param source - audiosource
	 * @param freq - czêstotliwoœæ audio
	****************************************************************************************************************************/
	private static int getRecorderBufSize(int source, int freq)
	{
		int bufSize;
		try
		{
			// Negative results are error codes, and zero is also rejected, so the method returns
			// -1 for any non-positive size.
			bufSize = AudioRecord.getMinBufferSize(freq, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
			if (bufSize == AudioRecord.ERROR_BAD_VALUE || bufSize == AudioRecord.ERROR || bufSize <= 0)
				return -1;

			AudioRecord recorder = null;
			try
			{
				// A throwaway recorder checks that the source accepts this rate and size. Only a
				// constructor failure makes it return -1, since the recorder's state is not
				// checked before it is released.
				recorder = new AudioRecord(source, freq,
						AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufSize);
			}
			catch (IllegalArgumentException e)
			{
				AppLogger.e(AudioRecorderJava.class.getSimpleName(), e.getMessage());
			}
			if (recorder == null)
				return -1;
			recorder.release();
		}
		catch(Exception ex)
		{
			// Any other exception during probing is also reported as -1.
			bufSize = -1;
		}

		return bufSize;
	}

	/****************************************************************************************************************************
	* Sprawdzanie i ustawianie parametrów                               *
	 * @param session - sesja wideo
	 * @param sampleRate - czêstotliwoœæ audio
	****************************************************************************************************************************/
	public static boolean checkAndSetParams(AudioSession session, int sampleRate)
	{
		// The single | evaluates both operands. Stream STREAM_VOICE_CALL or input type 13 selects
		// VOICE_COMMUNICATION, type 101 selects CAMCORDER, and anything else stays MIC.
		int source = MediaRecorder.AudioSource.MIC;

		if (session.getStream() == AudioManager.STREAM_VOICE_CALL | session.device().getTypeIn().toInt() == 13)
		{
			source = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
		}
		else if (session.device().getTypeIn().toInt() == 101)
		{
			source = MediaRecorder.AudioSource.CAMCORDER;
		}

		int bufferSize = -1;
		int bestSampleRate = -1;
		// A rate of zero or below asks for automatic selection; a positive rate is only probed,
		// not compared against other rates.
		if (sampleRate <= 0) // autoset best sample rate
		{
			int[] frequencies = null;

			// オートセット時は、16KHzと32KHz以上を優先し、次に100ms以下のバッファ、16KHz、「16KHzの倍数」、短いバッファの順で選択する
			class SampleRateItem
			{
				public final int		sampleRate, bufSize;
				public final int		bufTime;
				SampleRateItem(int sampleRate, int bufSize)
				{
					super();
					this.sampleRate = sampleRate;
					this.bufSize = bufSize;
					// Buffer duration in ms, where bytes divided by 2 gives 16-bit mono samples.
					// For example, 1280 bytes at 16000 Hz gives 640000 / 16000 = 40 ms.
					this.bufTime = (this.bufSize * 1000 / 2) / this.sampleRate;
				}

				/**
				 * Ordering, first match wins: 16000 or at least 32000 Hz; then a buffer of at most
				 * 100 ms; then exactly 16000; then multiples of 16000; then the shorter buffer;
				 * then the lower rate. For example, 48000 with 120 ms loses to 44100 with 80 ms,
				 * because both are preferred and only 44100 is within 100 ms.
				 */
				public int compare(SampleRateItem other)
				{
					int subs = sampleRate - other.sampleRate; //シンプルな昇順
					boolean mul16000  = (sampleRate >=       16000) && (sampleRate /       16000 * 16000 == sampleRate);
					boolean oMul16000 = (other.sampleRate >= 16000) && (other.sampleRate / 16000 * 16000 == other.sampleRate);
					boolean preferred = (sampleRate == 16000) || (sampleRate >= 32000);
					boolean oPreferred = (other.sampleRate == 16000) || (other.sampleRate >= 32000);
					if (preferred && !oPreferred) return -1;
					if (!preferred && oPreferred) return +1;
					boolean goodLimit = bufTime <= 100;
					boolean oGoodLimit = other.bufTime <= 100;
					if (goodLimit && !oGoodLimit) return -1;
					if (!goodLimit && oGoodLimit) return +1;
					boolean fs16000 = sampleRate == 16000;
					boolean oFs16000 = other.sampleRate == 16000;
					if (fs16000) return -1;
					if (oFs16000) return +1;
					if (mul16000 && !oMul16000) return -1;
					if (!mul16000 && oMul16000) return +1;
					int timeSubs = bufTime - other.bufTime;
					if (timeSubs != 0) return timeSubs;
					return subs;
				}
			}

			// The TreeSet keeps candidates in this order, so its first element is the one
			// selected.
			Set<SampleRateItem>			forSort = new TreeSet<>(new Comparator<SampleRateItem>()
																{
						@Override
						public int compare(SampleRateItem i1, SampleRateItem i2)
						{
							return i1.compare(i2);
						}
													});

			// On API 23 and above, the device's reported rates are tried first; an empty array is
			// treated like none, so the fallback list is used.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				AudioDeviceInfo devInfo = session.getParams().getSysParams();
				if (devInfo != null)
				{
					frequencies = devInfo.getSampleRates();
					if (VCEngine.getConfig().isPrintLog) AppLogger.i(TAG, "Supported samplerates count " + frequencies.length);
					if (frequencies.length > 0)
					{
						for (int fs : frequencies)
							AppLogger.i(TAG, "Supported samplerate: " + fs);
					}
					else frequencies = null;
				}
			}

			// Fallback candidates, used when no device list is available.
			if (frequencies == null) frequencies = new int[] {48000, 44100, 32000, 22050, 16000, 11025, 8000};

			for (int i = 0 ; i < frequencies.length; ++i)
			{
				final int fs = frequencies[i]; //frequency
				// Failed probes return -1 and are skipped. If every probe fails, bufferSize keeps
				// the last non-positive result, so the method returns false.
				bufferSize = getRecorderBufSize(source, fs); //buffer

				if (bufferSize > 0)
				{
					forSort.add(new SampleRateItem(fs, bufferSize));
				}
			}

			if (forSort.size() > 0)
			{
				SampleRateItem selected = forSort.iterator().next(); //select first
				if (selected != null)
				{
					bestSampleRate = selected.sampleRate;
					bufferSize = selected.bufSize;
				}

				if (VCEngine.getConfig().isPrintLog)
				{
					for (SampleRateItem item : forSort)
					{
						AppLogger.i(TAG, "Sample rate freq " + item.sampleRate + " buf size " + item.bufSize + " time " + item.bufTime);
					}
				}
			}
		}
		else
		{
			bestSampleRate = sampleRate;
			bufferSize = getRecorderBufSize(source, bestSampleRate); //buffer
		}

		if (bufferSize > 0) //jeœli bufor wiêkszy ni¿ 0
		{
			// Stores the chosen rate together with the sample count derived from the probed buffer
			// size in bytes.
			session.setDevParams(bestSampleRate, AudioSettings.getSamplesCountFromBufferSize(bufferSize));
			return true;
		}
		else  // else false
		{
			return false;
		}
	}

	/****************************************************************************************************************************
	* Zwróæ JniManager                                 *
	 * @return - JniManager
	****************************************************************************************************************************/
	private JniMethodConvention getJniManager()
	{
		// Looked up anew on each call, once per full buffer in the read loop.
		return VCEngine.getManagers().getAppLogic().getJniManager();
	}
}
