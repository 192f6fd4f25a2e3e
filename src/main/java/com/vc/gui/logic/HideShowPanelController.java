/*
 * Slides a conference toolbar, footer and attached views off-screen and back with 300 ms linear
 * translationY animations, and hides them automatically 5 s after hidePanels is called. showPanels
 * and the hide runnable both go through runAnimation, which builds one AnimatorSet covering the
 * toolbar, the footer and any registered views. Both paths report progress to the observer:
 * START_STATE, then VISIBLE_STATE one DURATION later on show; GONE_STATE, then END_STATE one
 * DURATION later on hide. All timers share one main-looper Handler, so cancelHidePanelsTask drops
 * pending hides and pending state notifications together. While setBlocked(true) is in force, both
 * showing and hiding do nothing.
 */
package com.vc.gui.logic;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.vc.data.enums.GroupConferenceSubType;
import com.vc.events.EventPositionIconReaction;
import com.vc.interfaces.IConferenceFooterView;
import com.vc.model.session_manager.instances.SessionInfo;
import com.vc.utils.LibUtils;
import com.vc.utils.ViewUtils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

public class HideShowPanelController {

    /**
     * Values passed to OnPanelsVisibilityObserver; the show path reports START_STATE then
     * VISIBLE_STATE, and the hide path reports GONE_STATE then END_STATE.
     */
    public static final int GONE_STATE = 0;
    public static final int VISIBLE_STATE = 1;
    public static final int END_STATE = 2;
    public static final int START_STATE = 3;

    /**
     * Milliseconds hidePanels waits before the hide runnable runs.
     */
    private final static int HIDE_PANELS_DELAY = 5000;
    /**
     * Animation length in ms; also the delay before VISIBLE_STATE or END_STATE is reported, and
     * the cap on HideShowObject.duration.
     */
    public static final int DURATION = 300;
    private View topView;
    private HideShowObject roleview;
    private HideShowObject translatorNotFromDesktop;
    private final IConferenceFooterView mFooter;
    private final View mToolbar;
    private final OnPanelsVisibilityObserver mOnPanelsVisibilityObserver;
    /**
     * Set true one DURATION after a show and false one DURATION after a hide; starts true.
     */
    public boolean isAlreadyShow = true;
    /**
     * Extra views that slide with the footer; duplicates are judged by reference, since
     * HideShowObject does not override equals.
     */
    private final ArrayList<HideShowObject> bottomViews = new ArrayList<>();
    private Context context;

    /**
     * Pairs a view with a duration, clamped to DURATION (500 becomes 300), and an optional
     * distance that runAnimation uses to place the view when shown.
     */
    public static class HideShowObject {
        View view;
        int duration;
        Integer distance;

        public HideShowObject(View view, int duration, Integer distance) {
            this.duration = Math.min(duration, DURATION);
            this.view = view;
            this.distance = distance;
        }

        public HideShowObject(View view, int duration) {
            this(view, duration, null);
        }
    }

    private final AtomicBoolean mHidePanels = new AtomicBoolean();
    /**
     * Read by panelsAreVisible; it changes as soon as a show or hide starts, not when the
     * animation ends.
     */
    private final AtomicBoolean mPanelsVisible = new AtomicBoolean(false);
    /**
     * When true, showPanels, the hide runnable and the footer focus listener all do nothing;
     * setting it does not cancel posted tasks.
     */
    private boolean isBlocked = false;

    /**
     * Main-looper handler shared by the auto-hide runnable and the delayed state notifications, so
     * every timer callback runs on the UI thread.
     */
    private final Handler mHidePanelsHandler = new Handler(Looper.getMainLooper());
    private final Runnable mHidePanelRunnable = new Runnable() {
        @Override
        public void run() {
            // Checked when the runnable runs, not when it was posted, so blocking after hidePanels
            // still stops the hide.
            if (!isBlocked && mFooter != null && mToolbar != null) {
                hidePanelsAnimated();
                mPanelsVisible.set(false);
                mOnPanelsVisibilityObserver.onPanelsVisibilityHasChanged(GONE_STATE);
            }
        }
    };

    /**
     * Tells subscribers whether extra bottom views are attached: addView posts true and removeView
     * posts false.
     */
    private void notDefaultPositionIconReaction(boolean isNotDefault) {
        EventBus.getDefault().post(new EventPositionIconReaction(isNotDefault));
    }

    public void addView(HideShowObject view) {
        notDefaultPositionIconReaction(true);

        if (!bottomViews.contains(view)) {
           bottomViews.add(view);
        }
    }

    public HideShowPanelController(Context context, IConferenceFooterView footer, View toolbar, OnPanelsVisibilityObserver onPanelsVisibilityObserver) {
        mFooter = footer;
        this.context = context;
        mToolbar = toolbar;
        mOnPanelsVisibilityObserver = onPanelsVisibilityObserver;
        // Both panels start GONE; the footer must be a View subclass, because later code casts it
        // to View.
        footer.setVisibility(View.GONE);
        toolbar.setVisibility(View.GONE);
        // Footer focus cancels any pending hide and schedules a fresh 5 s one, so the panels stay
        // up while the footer has focus.
        footer.getView().setOnFocusChangeListener((v, hasFocus) -> {
            if (!isBlocked && hasFocus) {
                cancelHidePanelsTask();
                hidePanels();
            }
        });

    }

    public boolean panelsAreVisible() {
        return mPanelsVisible.get();
    }

    public void setBlocked(boolean isBlocked) {
        this.isBlocked = isBlocked;
    }

    public void showPanels() {
        if (!isBlocked && mFooter != null && mToolbar != null) {
            // Cancelling first drops a queued hide and any pending END_STATE from an earlier hide,
            // so neither can fire after this show.
            cancelHidePanelsTask();
            runAnimation(false);
            mPanelsVisible.set(true);
            mOnPanelsVisibilityObserver.onPanelsVisibilityHasChanged(START_STATE);

            // Reports VISIBLE_STATE once the 300 ms slide-in has had time to finish.
            mHidePanelsHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mOnPanelsVisibilityObserver.onPanelsVisibilityHasChanged(VISIBLE_STATE);
                    isAlreadyShow = true;
                }
            }, DURATION);
        }
    }

    public void hidePanels() {
        // Earlier posts are not cancelled; callers that want a single countdown call
        // cancelHidePanelsTask first, as the focus listener does.
        mHidePanelsHandler.postDelayed(mHidePanelRunnable, HIDE_PANELS_DELAY);
    }

    public void hidePanelsImmadiatelly() {
        // Clears pending callbacks, then runs the hide on the next looper pass rather than
        // synchronously.
        cancelHidePanelsTask();
        mHidePanelsHandler.post(mHidePanelRunnable);
    }

    public void cancelHidePanelsTask() {
        ViewUtils.cancelSlideAnimations();
        // A null token removes every callback on this handler, including the delayed VISIBLE_STATE
        // and END_STATE notifications.
        mHidePanelsHandler.removeCallbacksAndMessages(null);
    }

    public void setTopView(View view) {
        this.topView = view;
    }
    public void setRoleView(HideShowObject view){this.roleview =view;}
    public void setTranslatorNotFromDesktop(HideShowObject translator){this.translatorNotFromDesktop = translator;}

    private void hidePanelsAnimated() {
        runAnimation(true);
    }

    /**
     * Adds the footer height to the role and translator heights, skipping views that are not set;
     * e.g. footer 120, role 40 and translator 60 give 220.
     */
    int getPanelsHeight() {
        int roleH = 0;
        if (roleview!=null) {
            roleH+=roleview.view.getHeight();
        }
        if (translatorNotFromDesktop!=null){
            return ((View)mFooter).getHeight()+roleH+ translatorNotFromDesktop.view.getHeight();
        }else {
            return ((View)mFooter).getHeight()+roleH;
        }
    }

    /**
     * Reads the system navigation_bar_height dimension; getIdentifier returns 0 when it is absent,
     * and any orientation other than portrait also yields 0.
     */
    private int getNavigatorBarHeight() {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0 && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    private void runAnimation(boolean toHide){
        mHidePanels.set(toHide);

        // Posted only on hide, so END_STATE and isAlreadyShow = false follow a hide
        // unless a later cancel removes them.
        if (toHide) {
            mHidePanelsHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mOnPanelsVisibilityObserver.onPanelsVisibilityHasChanged(END_STATE);
                    isAlreadyShow = false;
                }
            }, DURATION);
        }

        // Each animator is added by its own playTogether call with no ordering between them, so
        // all of them start together on set.start().
        AnimatorSet set = new AnimatorSet();

        // The toolbar moves up by its own height to hide and back to 0 to show; topView also uses
        // the toolbar height, so the two leave together.
        ObjectAnimator toolbarAnimation = ObjectAnimator.ofFloat(mToolbar, "translationY", toHide ? -mToolbar.getHeight() : 0);
        toolbarAnimation.setDuration(DURATION);
        toolbarAnimation.setInterpolator(new LinearInterpolator());
        set.playTogether(toolbarAnimation);
        if (topView != null) {
            ObjectAnimator topViewAnimation = ObjectAnimator.ofFloat(topView, "translationY", toHide ? -mToolbar.getHeight() : 0);
            topViewAnimation.setDuration(DURATION);
            topViewAnimation.setInterpolator(new LinearInterpolator());
            set.playTogether(topViewAnimation);
        }

        // In role conferences without auto-accept, each role and translator view slides down by
        // its own height plus the footer height, and the footer slides by the full stack height
        // from getPanelsHeight.
        if (LibUtils.getInstance().getConferenceSubType() == GroupConferenceSubType.GCST_ROLE && !SessionInfo.isAutoAcceptEnabled()){
            if (roleview !=null) {
                ObjectAnimator roleViewAnimation = ObjectAnimator.ofFloat(roleview.view, "translationY", toHide ? roleview.view.getHeight() + ((View) mFooter).getHeight() : 0);
                roleViewAnimation.setInterpolator(new LinearInterpolator());
                roleViewAnimation.setDuration(DURATION);
                set.playTogether(roleViewAnimation);
            }
            if (translatorNotFromDesktop!=null) {
                ObjectAnimator translatorAnimation = ObjectAnimator.ofFloat(translatorNotFromDesktop.view, "translationY", toHide ? translatorNotFromDesktop.view.getHeight() + ((View) mFooter).getHeight() : 0);
                translatorAnimation.setInterpolator(new LinearInterpolator());
                translatorAnimation.setDuration(DURATION);
                set.playTogether(translatorAnimation);
            }

            ObjectAnimator footerAnimator = ObjectAnimator.ofFloat((View)mFooter, "translationY", toHide ? getPanelsHeight() : 0);
            footerAnimator.setDuration(DURATION);
            footerAnimator.setInterpolator(new LinearInterpolator());
            set.playTogether(footerAnimator);
        }else {
            // Otherwise the footer travels only its own height, and the role and translator views
            // are not animated.
            ObjectAnimator footerAnimator = ObjectAnimator.ofFloat((View) mFooter, "translationY", toHide ? ((View) mFooter).getHeight() : 0);
            footerAnimator.setDuration(DURATION);
            footerAnimator.setInterpolator(new LinearInterpolator());
            set.playTogether(footerAnimator);
        }

        if (!bottomViews.isEmpty()){
            // Travel distance for the extra views is the panel stack height minus the portrait
            // navigation bar height.
            int height = getPanelsHeight() - getNavigatorBarHeight();
            for (int i = 0; i < bottomViews.size(); i++) {
                HideShowObject view =  bottomViews.get(i);
                if (view != null) {
                    int y = 0;
                    // When shown, the view sits distance above its hidden spot: height 200 and
                    // distance 50 give y 150; a distance of 300 is capped at 200 and gives y 0.
                    if (view.distance != null) {
                        y = height - Math.min(view.distance, height);
                    }
                    ObjectAnimator anim = ObjectAnimator.ofFloat(view.view, "translationY", toHide ? height : y);
                    anim.setDuration(DURATION);
                    set.playTogether(anim);
                }
            }
        }
        set.start();
    }

    /**
     * Removes all extra views at once and posts false to the icon-position subscribers.
     */
    public void removeView() {
        bottomViews.clear();
        notDefaultPositionIconReaction(false);
    }

    /**
     * Receives one of the *_STATE constants; the parameter carries the state, whatever its name.
     */
    public interface OnPanelsVisibilityObserver {
        void onPanelsVisibilityHasChanged(int start);
    }
}
