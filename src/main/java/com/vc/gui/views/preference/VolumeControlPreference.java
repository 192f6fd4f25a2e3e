/*
 * Shows a 0–100 seek bar that sets the voice-call stream volume. Stream levels map to bar progress
 * through an integer step, 100 divided by the stream's maximum level. Construction starts a
 * background read of the current level into an AtomicInteger; when it finishes, notifyChanged
 * rebinds the row. Moving the bar writes the level through AudioManager and shows the raw progress
 * in a text view.
 */
package com.vc.gui.views.preference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.prilavel.media.R;
import com.vc.gui.dialogs.AlertGenerator;

import java.util.concurrent.atomic.AtomicInteger;

import unnamed.AppContextProvider;

public class VolumeControlPreference extends Preference implements SeekBar.OnSeekBarChangeListener {
    private static final String TAG = VolumeControlPreference.class.getSimpleName();
    private static final int SEEK_BAR_MAX_VALUE = 100;

    private final VolumeControlTask mVolumeControlTask;
    /**
     * Last known stream level, set by the background read and by each successful write, and read
     * on every bind.
     */
    private final AtomicInteger mStreamVolume;
    private AudioManager mAudioManager;
    private TextView mTextView;
    private int mStreamMaxVolume;
    /**
     * Filled lazily by getStep together with mStreamMaxVolume; 0 means not yet computed.
     */
    private int mStep;

    public VolumeControlPreference(Context context) {
        super(context);
        mVolumeControlTask = new VolumeControlTask();
        mStreamVolume = new AtomicInteger(0);
        initialize();
    }

    public VolumeControlPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVolumeControlTask = new VolumeControlTask();
        mStreamVolume = new AtomicInteger(0);
        initialize();
    }

    /**
     * Integer division: with a maximum level of 7 the step is 14, so progress 50 gives level 3 and
     * progress 100 gives level 7.
     */
    private int convertSeekBarProgressToVolumeLevel(final int progress) {
        return progress/getStep();
    }

    /**
     * With a step of 14, level 5 shows as 70 and the top level 7 as 98, so the bar need not reach
     * 100 at full volume.
     */
    private int convertVolumeLevelToSeekBarProgress(final int volumeLevel) {
        return getStep() * volumeLevel;
    }

    private AudioManager getAudioManager() {
        if (mAudioManager == null)
            mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        return mAudioManager;
    }

    /**
     * Computed once and cached; the maximum level is asked of AudioManager only on the first call.
     */
    private int getStep() {
        if (mStep == 0) {
            if (mStreamMaxVolume == 0) {
                mStreamMaxVolume = getAudioManager().getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
            }
            mStep = SEEK_BAR_MAX_VALUE / mStreamMaxVolume;
        }

        return mStep;
    }

    private int getStreamVolume() {
        return getAudioManager().getStreamVolume(AudioManager.STREAM_VOICE_CALL);
    }

    private void initialize() {
        setLayoutResource(R.layout.volume_control_preference);
        // Reads the current volume off the UI thread; a bind that runs before the result arrives
        // is redrawn once it does.
        mVolumeControlTask.execute();
    }

    /**
     * When the write throws, a toast is shown and the stored level keeps its earlier value.
     */
    private void setVolumeLevel(int level) {
        try {
            getAudioManager().setStreamVolume(AudioManager.STREAM_VOICE_CALL, level, 0);
            mStreamVolume.set(level);
        } catch (Exception e) {
            AlertGenerator.showToast(AppContextProvider.get().getString(R.string.this_action_is_not_available_now));
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        View view = holder.itemView;
        if (view != null) {
            SeekBar seekBar = (SeekBar) view.findViewById(R.id.seekBar);
            seekBar.setMax(SEEK_BAR_MAX_VALUE);
            int progress = convertVolumeLevelToSeekBarProgress(mStreamVolume.get());
            seekBar.setProgress(progress);
            seekBar.setOnSeekBarChangeListener(this);
            mTextView = (TextView) view.findViewById(R.id.text);
            // The label shows bar progress on the 0–100 scale, not the stream level.
            mTextView.setText(String.valueOf(progress));
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for every progress change, from the user or from code, and writes the converted
        // level each time.
        mTextView.setText(String.valueOf(progress));
        setVolumeLevel(convertSeekBarProgressToVolumeLevel(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) { }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) { }

    @SuppressLint("StaticFieldLeak")
    class VolumeControlTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... voids) {
            return getStreamVolume();
        }

        @Override
        protected void onPostExecute(Integer integer) {
            // onPostExecute runs on the main thread, and notifyChanged makes the list rebind so
            // the bar shows the level just read.
            mStreamVolume.set(integer);
            notifyChanged();
        }
    }
}
