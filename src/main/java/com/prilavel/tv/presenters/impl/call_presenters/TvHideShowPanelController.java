/*
 * Shows and auto-hides the toolbar, footer and self-view of a TV conference screen, and fades a
 * background view with them. All timing runs through one main-looper Handler: showing schedules a
 * hide after 10 seconds, and cancelPanelsTask drops every pending post along with the slide
 * animations. isBlocked, set by lock and hidePanelsAndLock and cleared by unlock, stops showPanels
 * and the hide and show runnables. mPanelsVisible records the state after the last show or hide.
 */
package com.prilavel.tv.presenters.impl.call_presenters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;

import com.prilavel.tv.gui.widget.TvConferenceFooterView;
import com.vc.data.enums.CallVideoMode;
import com.vc.events.EventVideoModeChange;
import com.vc.utils.ViewUtils;
import com.vc.utils.convertvalues.MeasurementsHelper;

import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

public class TvHideShowPanelController {

	private static final int HIDE_PANELS_DELAY = 10000;
	public static final int DURATION  = 300;

	private final TvConferenceFooterView mFooter;
	private final View mToolbar;
	private final View tvBackground;
	private final View selfViewContainer;

	private final AtomicBoolean mHidePanels = new AtomicBoolean();
	private final AtomicBoolean mPanelsVisible  = new AtomicBoolean(true);
	private final AtomicBoolean mPromptIsVisible = new AtomicBoolean();

	private final ViewUtils.AnimationListener mSlideDownListener = new ViewUtils.AnimationListener() {
		@Override
		public void onAnimationEnd(Animation animation) {
			// mHidePanels holds the direction of the last runAnimation call, so the footer becomes
			// GONE only after a hide finishes, while a finished show may move focus to the footer.
			final boolean hide = mHidePanels.get();
			if(hide) {
				mFooter.setVisibility(View.GONE);
			} else if(!mHidePanels.get() && mPromptIsVisible.get()) {
				mFooter.requestFocus();
			}
		}
	};
	private boolean isBlocked;

	public static void showPanelsAfterUnlock(TvHideShowPanelController controller) {
		controller.unlockAndShowPanelsInternal();
	}

	TvHideShowPanelController(TvConferenceFooterView currentFooter, View toolbar, View background, View selfViewContainer) {
		mFooter = currentFooter;
		mToolbar = toolbar;
		this.tvBackground = background;
		this.selfViewContainer = selfViewContainer;
	}

	private void unlockAndShowPanelsInternal() {
		// Shows without checking isBlocked, since unlock has just cleared it, then restarts the
		// hide timer.
		runAnimation(false);
		mPanelsVisible.set(true);
		hidePanels();
	}

	private void runAnimation(boolean isOn) {
		// Set before the slides start, so the end listener sees the direction of this run.
		mHidePanels.set(isOn);
		if(tvBackground != null)
			tvBackground.animate()
					.alpha(isOn ? 0 : 1)
					.setDuration(DURATION)
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							super.onAnimationEnd(animation);
						}
					});

		// On this device the panels are shown and hidden without slide animations
		if(Build.MANUFACTURER.equals("alps") && Build.MODEL.equals("nb6797_6c_m")){
			// INVISIBLE keeps the layout space, and the self-view padding changes instead of
			// sliding: 80dp at the bottom with panels shown, 8dp when hidden.
			mFooter.setVisibility(isOn ? View.INVISIBLE: View.VISIBLE);
			mToolbar.setVisibility(isOn ? View.INVISIBLE: View.VISIBLE);
			configureSelfViewAndStatusPosition(isOn);
		} else {
			ViewUtils.slideUpAnimation(mToolbar, isOn, DURATION);
			mFooter.performSlideDownAnimation(mSlideDownListener, isOn);
			// The self-view moves by the footer's current height, so it follows the footer.
			ViewUtils.selfViewSlideDownAnimation(selfViewContainer, mSlideDownListener, isOn, mFooter.getHeight(), DURATION);
		}
	}

	public void unlockAndShowPanels(){
		unlock();
		// Posted rather than run directly; a lock before it runs removes the post, because
		// cancelPanelsTask clears all handler messages.
		mHandler.post(() -> showPanelsAfterUnlock(this));
	}

	public void lock() {
		cancelPanelsTask();
		isBlocked = true;
	}

	public void unlock() {
		cancelPanelsTask();
		isBlocked = false;
	}

	public void cancelPanelsTask() {
		ViewUtils.cancelSlideAnimations();
		// A null token removes every pending callback, so a queued show is dropped as well as the
		// hide timer.
		mHandler.removeCallbacksAndMessages(null);
	}

	public void hidePanels() {
		cancelPanelsTask();
		if (!isBlocked)
			mHandler.postDelayed(mHidePanelRunnable, HIDE_PANELS_DELAY);
	}

	public void hidePanelsImmadiatelly() {
		cancelPanelsTask();
		if (!isBlocked)
			mHandler.post(mHidePanelRunnable);
	}

	public void hidePanelsAndLock() {
		cancelPanelsTask();
		isBlocked = true;
		mPanelsVisible.set(false);
		// Animates at once rather than through the handler, so the hide happens even though
		// isBlocked is now true.
		runAnimation(true);
	}

	public void showPanels() {
		if (isBlocked)
			return;
		// When the panels are already visible, only the 10-second hide timer is restarted.
		if (panelsAreVisible())
			hidePanels();
		else
			mHandler.post(mShowPanelRunnable);
	}

	public boolean panelsAreVisible() {
		return mPanelsVisible.get();
	}


	private void configureSelfViewAndStatusPosition(boolean remoteFullscreen) {
		if(!remoteFullscreen) {
			selfViewContainer.setPadding(MeasurementsHelper.dpToPx(8), MeasurementsHelper.dpToPx(0), MeasurementsHelper.dpToPx(0), MeasurementsHelper.dpToPx(80));
		} else {
			selfViewContainer.setPadding(MeasurementsHelper.dpToPx(8), MeasurementsHelper.dpToPx(0), MeasurementsHelper.dpToPx(0), MeasurementsHelper.dpToPx(8));
		}
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mHidePanelRunnable = new Runnable() {
		@Override
		public void run() {
			if(!isBlocked && mFooter !=null && mToolbar != null){
				// The mode-change event is posted to the default bus before the hide animation
				// starts.
				EventBus.getDefault().post(new EventVideoModeChange(CallVideoMode.NORMAL, CallVideoMode.WINDOW_SELECTION));
				runAnimation(true);
				mPanelsVisible.set(false);
			}
		}
	};

	private final Runnable mShowPanelRunnable = new Runnable() {
		@Override
		public void run() {
			if(!isBlocked && mFooter !=null && mToolbar != null) {
				runAnimation(false);
				mPanelsVisible.set(true);
				// Every show re-arms the auto-hide timer.
				hidePanels();
			}
		}
	};
}
