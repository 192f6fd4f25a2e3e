/*
 * Shows a video inside an inflated layout and drives it from a bound VideoControls object, which
 * reports play clicks and seek-bar drags back through the VideoControlListener callbacks. Starting
 * and pausing go through startPlay and pausePlay, which keep the controls' play-state UI and a 100
 * ms position timer in step with the view. The timer runs on its own thread and only posts
 * position updates to a main-looper Handler, so the controls are updated on the main thread. Once
 * registered on a Lifecycle, a pause event pauses playback. On the first pre-draw the video view
 * is resized to fill the layout while keeping its current aspect ratio.
 */
package com.vc.gui.views;

import androidx.lifecycle.Lifecycle;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.media.R;
import com.vc.gui.views.video_player.VideoControlListener;
import com.vc.gui.views.video_player.VideoControls;
import com.vc.utils.ConfigurationHelper;

import java.util.Timer;
import java.util.TimerTask;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public class TCVideoPlayer extends ConstraintLayout implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener,  DefaultLifecycleObserver, VideoControlListener
{
	public final static String TAG = "TCVideoPlayer";

	private VideoView videoView;
	private Timer playTimer;
	private boolean isMute = false;
	private ImageView ivMuteButton;
	private MediaPlayer mediaPlayer;
	private VideoControls videoControls;
	private View rootLayout;
	/**
	 * Removes itself on its first call, so the resize in onPreDraw happens once per player.
	 */
	private final PreDrawListener preDrawListener = new PreDrawListener();
	/**
	 * Carries work from the timer thread back to the main thread; init assigns a fresh one again.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private int position = -1;
	/**
	 * Set only when a seek drag paused a playing video, so that onUserStopTracking knows whether
	 * to resume.
	 */
	private boolean needRestorePlay = false;

	public TCVideoPlayer(Context context)
	{
		super(context);
		init();
	}

	public TCVideoPlayer(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public TCVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init()
	{
		mHandler = new Handler(Looper.getMainLooper());
		// Inflating with this view as parent attaches the layout to it and returns this view, so
		// rootLayout is the player itself.
		rootLayout = LayoutInflater.from(getContext()).inflate(R.layout.video_player_layout, this);
		rootLayout.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
		videoView = rootLayout.findViewById(R.id.video_view);
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setOnClickListener(this::onVideoViewClick);
		ivMuteButton = rootLayout.findViewById(R.id.iv_mute_btn);
		setTag(TAG);
		// On Android TV the video view is kept out of touch-mode focus; on other devices it takes
		// focus at once.
		if (ConfigurationHelper.isAndroidTvMode())
			videoView.setFocusableInTouchMode(false);
		else
			videoView.requestFocus();
	}

	private boolean isPlaying()
	{
		return videoView.isPlaying();
	}

	private boolean isVideoPortrait(int vHeight, int vWidth)
	{
		return vHeight > vWidth;
	}

	private void onVideoViewClick(View view)
	{
		onPlayClick();
	}

	private void updateControlsPosition()
	{
		if (videoControls != null)
		{
			videoControls.updatePosition(videoView.getCurrentPosition(), videoView.getDuration(), true);
		}
	}

	private void setMediaPlayer(MediaPlayer mediaPlayer)
	{
		this.mediaPlayer = mediaPlayer;
		// Each newly prepared player seeks to 1 ms and gets the current mute setting, because the
		// mute flag outlives any one player.
		mediaPlayer.seekTo(1);
		setVolume();
		updateMuteView();
	}

	private void setVolume()
	{
		// Does nothing until onPrepared has supplied a player.
		if (mediaPlayer != null)
		{
			if (isMute)
			{
				mediaPlayer.setVolume(0f, 0f);
			}
			else
			{
				mediaPlayer.setVolume(1f, 1f);
			}
		}
	}

	private void startPlay()
	{
		// The guard keeps a second start call from rescheduling the timer or notifying the
		// controls again.
		if (videoView != null && !videoView.isPlaying())
		{
			videoView.start();
			updatePlayState();
			startTimer();
		}
	}

	private void startTimer()
	{
		// Cancels any earlier timer first, so at most one timer is scheduled at a time.
		stopTimer();
		final Timer timer = new Timer();
		playTimer = timer;
		// The first tick runs at once, then one every 100 ms, each on the timer's own thread.
		timer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				if (isPlaying())
				{
					updatePosition();
				}
				else
				{
					// Once playback has stopped the timer cancels itself; the field is cleared
					// later on the main thread and only if it still holds this timer, so a newer
					// timer started meanwhile is kept.
					timer.cancel();
					mHandler.post(() -> {
						if (playTimer == timer) stopTimer();
					});
				}
			}
		}, 0, 100);
	}

	private void stopTimer()
	{
		if (playTimer != null)
		{
			try
			{
				playTimer.cancel();
				playTimer = null;
			}
			catch (Exception ignored)
			{

			}
		}
	}

	private void updateMuteView()
	{
		ivMuteButton.setImageDrawable(isMute ?
				getContext().getDrawable(R.drawable.ic_tv_conference_vol_icon) :
				getContext().getDrawable(R.drawable.ic_tv_conference_vol_icon_pressed)
		);
	}

	private void updatePlayState()
	{
		if (videoControls != null)
		{
			videoControls.updatePlayStateUi(videoView.isPlaying());
		}
	}

	private void updatePosition()
	{
		// Posting lets this be called from the timer thread while the controls are updated on the
		// main thread.
		mHandler.post(this::updateControlsPosition);
	}

	/**
	 * Pushes the current position, duration and play state at once, so newly bound controls are
	 * correct before the first timer tick.
	 */
	public void bindControls(VideoControls controls, int position)
	{
		this.position = position;
		controls.listenVideoControl(this);
		videoControls = controls;
		videoControls.listenVideoControl(this);
		videoControls.updatePosition(videoView.getCurrentPosition(), videoView.getDuration(), true);
		videoControls.updatePlayStateUi(isPlaying());
	}

	public View getView()
	{
		return videoView;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer)
	{
		// At the end of playback the view is no longer playing, so the controls show the stopped
		// state and the ticks end.
		updatePlayState();
		stopTimer();
	}

	@Override
	public void onCreate(@NonNull LifecycleOwner owner)
	{

	}

	@Override
	public void onDestroy(@NonNull LifecycleOwner owner)
	{

	}

	@Override
	public void onPause(@NonNull LifecycleOwner owner)
	{
		pausePlay();
	}

	@Override
	public void onPlayClick()
	{
		if (isPlaying())
		{
			pausePlay();
		}
		else startPlay();
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer)
	{
		// Audio is marked as media for movie content before the player is stored, since position
		// and duration are known only from this point.
		mediaPlayer.setAudioAttributes(
				new AudioAttributes.Builder()
						.setUsage(AudioAttributes.USAGE_MEDIA)
						.setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
						.build());
		setMediaPlayer(mediaPlayer);
		if (videoControls != null) videoControls.updatePosition(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration(), true);
	}

	@Override
	public void onResume(@NonNull LifecycleOwner owner)
	{

	}

	@Override
	public void onStart(@NonNull LifecycleOwner owner)
	{

	}

	@Override
	public void onStop(@NonNull LifecycleOwner owner)
	{

	}

	@Override
	public void onUserChangedVideoPosition(int progress)
	{
		// Seeks, shows the new position at once, then resumes; startPlay does nothing if the video
		// is already playing.
		videoView.seekTo(progress);
		updatePosition();
		startPlay();
	}

	@Override
	public void onUserStartTracking()
	{
		// Pauses directly rather than through pausePlay, so the timer keeps running and the
		// play-state UI is not changed during the drag.
		if (isPlaying())
		{
			videoView.pause();
			needRestorePlay = true;
		}
	}

	@Override
	public void onUserStopTracking()
	{
		// Resumes through startPlay, so the timer is restarted and play-state UI is refreshed.
		if (needRestorePlay)
		{
			startPlay();
			needRestorePlay = false;
		}
	}

	public void pausePlay()
	{
		// Does nothing when the video is not playing, so the timer and controls change only on a
		// real pause.
		if (videoView != null && videoView.isPlaying())
		{
			videoView.pause();
			updatePlayState();
			stopTimer();
		}
	}

	public void release()
	{
		if (videoView != null)
		{
			if (videoView.isPlaying()) pausePlay();
			// The player is released through the VideoView so it drops its reference too; the
			// field is cleared, so a second call does not touch the freed player.
			videoView.stopPlayback();
			mediaPlayer = null;
		}
	}

	public void removeLifeCycle(Lifecycle manager)
	{
		manager.removeObserver(this);
	}

	public void setLifeCycle(Lifecycle lifeCycleManager)
	{
		lifeCycleManager.addObserver(this);
	}

	public void setVideoPath(String videoPath)
	{
		videoView.setVideoPath(videoPath);
	}

	public void unbindControls()
	{
		// Rewinds to 1 ms and pauses before the controls are dropped; after that, position and
		// play-state updates skip the null controls.
		videoView.seekTo(1);
		pausePlay();
		videoControls = null;
	}

	public void updateVideoScreen(int parentHeight, int parentWidth)
	{
		// Uses the view's current on-screen size as the aspect ratio; any zero size returns early,
		// which also avoids dividing by zero.
		int vHeight = videoView.getHeight();
		int vWidth = videoView.getWidth();
		if (parentHeight == 0 || parentWidth == 0 || vHeight == 0 || vWidth == 0) return;
		ConstraintLayout.LayoutParams layoutParams = (LayoutParams) videoView.getLayoutParams();
		if (isVideoPortrait(vHeight, vWidth))
		{
			layoutParams.height = parentHeight;
			// Portrait: a 200x400 view in a 800 wide by 1000 high parent gets height 1000 and
			// width min(200 * 2.5, 800) = 500.
			layoutParams.width = Math.min((int)(vWidth * ((float)parentHeight / vHeight)), parentWidth);
		}
		else
		{
			layoutParams.width = parentWidth;
			// Landscape: a 320x180 view in a 1280 wide by 600 high parent gets width 1280 and
			// height min(180 * 4, 600) = 600, which crops the ratio.
			layoutParams.height = Math.min((int)(vHeight * ((float)parentWidth / vWidth)), parentHeight);
		}
		videoView.setLayoutParams(layoutParams);
	}

	private class PreDrawListener implements ViewTreeObserver.OnPreDrawListener
	{
		@Override
		public boolean onPreDraw()
		{
			if (rootLayout != null)
			{
				rootLayout.getViewTreeObserver().removeOnPreDrawListener(this);
				updateVideoScreen(rootLayout.getHeight(), rootLayout.getWidth());
			}
			// Returning true lets the current frame draw; the new size takes effect on a later
			// layout.
			return true;
		}
	}
}
