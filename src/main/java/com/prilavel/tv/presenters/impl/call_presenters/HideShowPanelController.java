/*
 * Hides the call screen's toolbar and footer after a delay and brings them back on request.
 * hidePanels posts mHidePanelRunnable to a Handler bound to the constructing thread. That runnable
 * slides both panels out, marks them hidden and tells the observer. showPanels cancels pending
 * hides and slides the panels back in. When the footer animation ends, mSlideDownListener reads
 * mHidePanels to either hide the footer and maybe show the restore prompt, or remove a visible
 * prompt. setShowFooterPromptListener must be called before any hide animation finishes, because
 * the listener is queried at that point.
 */
package com.prilavel.tv.presenters.impl.call_presenters;

import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

import com.prilavel.tv.gui.widget.TvConferenceFooterView;
import com.vc.utils.ViewUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class HideShowPanelController {
    /**
     * Delay in milliseconds before a scheduled hide runs, so 10000 gives ten seconds.
     */
    private static final int HIDE_PANELS_DELAY = 10000;

    /**
     * Holds the direction of the latest runAnimation call, so the end-of-animation callback knows
     * whether the panels went out or came in.
     */
    private AtomicBoolean mHidePanels = new AtomicBoolean();
    private AtomicBoolean mPanelsVisible = new AtomicBoolean(true);
    private AtomicBoolean mPromptIsVisible = new AtomicBoolean();

    private TvConferenceFooterView mFooter;
    private View                   mToolbar;

    private ShowFooterPromptListener mShowFooterPromptListener;

    private OnPanelsVisibilityObserver mOnPanelsVisibilityObserver;
    private ViewUtils.AnimationListener mSlideDownListener = new ViewUtils.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            // True means the finished animation was a hide, so the footer is switched off only
            // after it has slid away.
            if (mHidePanels.get()) {
                // disappear with animation
                mFooter.setVisible(false);

                // The registered listener decides whether the prompt for bringing the footer back
                // appears after a hide.
                if (mShowFooterPromptListener.showRestoreFooterPrompt()) {
                    showRestoreConferenceFooterPrompt();
                }

            } else if (!mHidePanels.get() && mPromptIsVisible.get()) {
                // appear with animation
                hideRestoreConferenceFooterPrompt();
            }
        }
    };

    private Handler mHidePanelsHandler = new Handler();

    private Runnable mHidePanelRunnable = new Runnable() {
        @Override
        public void run() {
            // Without both views there is nothing to animate, so the panel state and the observer
            // are left unchanged.
            if (mFooter == null || mToolbar == null) {
                return;
            }

            runAnimation(true);

            mPanelsVisible.set(false);
            mOnPanelsVisibilityObserver.onPanelsVisibilityHasChanged(false);
        }
    };

    HideShowPanelController(TvConferenceFooterView footer,
                            View toolbar,
                            OnPanelsVisibilityObserver onPanelsVisibilityObserver) {
        mFooter = footer;
        mToolbar = toolbar;
        mOnPanelsVisibilityObserver = onPanelsVisibilityObserver;
    }

    public void setShowFooterPromptListener(ShowFooterPromptListener showFooterPromptListener) {
        mShowFooterPromptListener = showFooterPromptListener;
    }

    public void hidePanels() {
        // Each call queues another delayed run, and earlier runs stay queued unless
        // cancelHidePanelsTask clears them.
        mHidePanelsHandler.postDelayed(mHidePanelRunnable, HIDE_PANELS_DELAY);
    }

    public void hidePanelsImmadiatelly() {
        cancelHidePanelsTask();
        // A pending delayed hide is cleared first, so it cannot fire a second hide after this
        // immediate one.
        mHidePanelsHandler.post(mHidePanelRunnable);

    }

    public void showPanels() {
        if (mFooter == null || mToolbar == null) {
            return;
        }

        // A queued hide is removed so it cannot undo this show ten seconds later.
        cancelHidePanelsTask();

        runAnimation(false);

        mPanelsVisible.set(true);
        mOnPanelsVisibilityObserver.onPanelsVisibilityHasChanged(true);
    }

    public boolean panelsAreVisible() {
        return mPanelsVisible.get();
    }

    public void cancelHidePanelsTask() {
        ViewUtils.cancelSlideAnimations();
        // Passing null removes every callback and message on this handler, not just the hide
        // runnable.
        mHidePanelsHandler.removeCallbacksAndMessages(null);
    }

    private void runAnimation(boolean hide) {
        // Set before the animation starts, because mSlideDownListener reads it when the animation
        // ends.
        mHidePanels.set(hide);

        // this device toggles visibility directly instead of animating
        if (Build.MANUFACTURER.equals("alps") && Build.MODEL.equals("nb6797_6c_m")) {
            mFooter.setVisible(!hide);
            mToolbar.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);

        } else {
            ViewUtils.slideUpAnimation(mToolbar, hide);
            mFooter.performSlideDownAnimation(mSlideDownListener, hide);
        }
    }

    private void showRestoreConferenceFooterPrompt() {
        mFooter.showRestoreConferenceFooterView(true);
        mPromptIsVisible.set(true);
    }

    private void hideRestoreConferenceFooterPrompt() {
        mFooter.showRestoreConferenceFooterView(false);
        mPromptIsVisible.set(false);
    }

    public interface OnPanelsVisibilityObserver {
        void onPanelsVisibilityHasChanged(boolean panelsAreVisible);
    }

    public interface ShowFooterPromptListener {
        boolean showRestoreFooterPrompt();
    }
}
