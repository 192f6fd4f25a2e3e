/*
 * Draws pulsing circles centred in the layout. Four invisible RippleView children are added at
 * construction, and one AnimatorSet scales each from 1 to 2 while fading it from 1 to 0, repeating
 * forever. startAnimation shows the ripples and starts the set, and stopAnimation ends it and
 * hides them. The running flag makes repeated calls to either method do nothing.
 */
package com.prilavel.tv.gui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.prilavel.app.App;
import com.prilavel.videochat.R;

import java.util.ArrayList;

public class CircularRippleLayout extends RelativeLayout {

    //count of rippleViews (visible on the screen)
    private static final int RIPPLE_AMOUNT = 4;

    private static final float SCALE = 2.0f;
    private static final long PHASE_DURATION = 3000;
    private static final int RIPPLE_DELAY_TIME = 750;
    private static final String SCALE_X_PROPERTY_NAME = "ScaleX";
    private static final String SCALE_Y_PROPERTY_NAME = "ScaleY";
    private static final String ALPHA_PROPERTY_NAME = "Alpha";

    private final ArrayList<RippleView> mRippleViewList = new ArrayList<>();
    /**
     * Half the side of each ripple square, read from a dimension resource in init.
     */
    private float mRippleRadius;
    private RelativeLayout.LayoutParams mRippleParams;
    /**
     * Plays every ripple animator together; the staggering comes from each animator's start delay,
     * not from sequencing.
     */
    private AnimatorSet mAnimatorSet;
    private ArrayList<Animator> mAnimatorList;
    private Paint mPaint;
    private boolean mAnimationIsRunning;

    public CircularRippleLayout(Context context) {
        super(context);
        init();
    }

    public CircularRippleLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularRippleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private class RippleView extends View {
        public RippleView(Context context) {
            super(context);
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Uses half the shorter side so the circle fits inside the view. The view is square
            // through mRippleParams, so this equals mRippleRadius up to integer rounding.
            float radius = Math.min(getWidth(), getHeight()) / 2;
            canvas.drawCircle(radius, radius, radius, mPaint);
        }
    }

    private void configureAnimation() {
        mAnimatorSet = new AnimatorSet();
        // An interpolator set on the AnimatorSet is applied to its child animators, easing each
        // grow and fade.
        mAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimatorList = new ArrayList<>();

        obtainObjectAnimators();

        mAnimatorSet.playTogether(mAnimatorList);
    }

    private void configureLayoutParams() {
        mRippleParams = new RelativeLayout.LayoutParams((int) (2 * mRippleRadius), (int) (2 * mRippleRadius));
        // -1 is RelativeLayout's TRUE value for verb rules, so each ripple is centred in the
        // parent.
        mRippleParams.addRule(CENTER_IN_PARENT, -1);
    }

    private void configurePaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(App.getAppContext().getColor(R.color.tv_accent_orange_color));
    }

    /**
     * The order matters: the radius feeds the layout params, and the params must exist before
     * configureAnimation adds the ripple views.
     */
    private void init() {
        mRippleRadius = getResources().getDimension(com.prilavel.media.R.dimen.sixty_four_dip);
        configurePaint();
        configureLayoutParams();
        configureAnimation();
    }

    private void obtainObjectAnimators() {
        for (int i = 0; i < RIPPLE_AMOUNT; ++i) {
            RippleView rippleView = new RippleView(getContext());

            addView(rippleView, mRippleParams);

            mRippleViewList.add(rippleView);

            // Ripple i starts after i * 750 ms, so the four start at 0, 750, 1500 and 2250 ms.
            // With a 3000 ms cycle they stay a quarter cycle apart, because the start delay
            // applies only before the first run.
            ObjectAnimator scaleXAnimator = provideObjectAnimator(rippleView, SCALE_X_PROPERTY_NAME, i * RIPPLE_DELAY_TIME, false);
            mAnimatorList.add(scaleXAnimator);
            ObjectAnimator scaleYAnimator = provideObjectAnimator(rippleView, SCALE_Y_PROPERTY_NAME, i * RIPPLE_DELAY_TIME, false);
            mAnimatorList.add(scaleYAnimator);
            ObjectAnimator alphaAnimator = provideObjectAnimator(rippleView, ALPHA_PROPERTY_NAME, i * RIPPLE_DELAY_TIME, true);
            mAnimatorList.add(alphaAnimator);
        }
    }

    private ObjectAnimator provideObjectAnimator(View rippleView, String modifiedProperty, long delay, boolean scaleOrAlpha) {
        // The flag picks the end value: true fades alpha from 1 to 0, and false scales from 1 to
        // SCALE.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(rippleView, modifiedProperty, new float[]{1f, scaleOrAlpha ? 0f : SCALE});
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setRepeatMode(ValueAnimator.RESTART);
        objectAnimator.setStartDelay(delay);
        objectAnimator.setDuration(PHASE_DURATION);
        return objectAnimator;
    }

    /**
     * Ripples are made visible before the set starts, because they were created INVISIBLE.
     */
    public void startAnimation() {
        if (mAnimationIsRunning) {
            return;
        }
        for (RippleView rippleView : mRippleViewList) {
            rippleView.setVisibility(VISIBLE);
        }
        mAnimatorSet.start();
        mAnimationIsRunning = true;
    }

    public void stopAnimation() {
        if (!mAnimationIsRunning) {
            return;
        }
        // Ripples are set to GONE after the set ends, so they are not drawn until startAnimation
        // makes them visible again.
        mAnimatorSet.end();
        for (RippleView rippleView : mRippleViewList) {
            rippleView.setVisibility(GONE);
        }
        mAnimationIsRunning = false;
    }

}
