/*
 * Shows two rows of three arrow images centered in a RelativeLayout and animates them by moving
 * three alpha levels along each row. init inflates the row container, caches the six arrows and
 * applies the first alpha pattern. start runs a background loop that posts swapIndexes followed by
 * setOpacity to the App handler every 400 ms, until stop clears the shared running flag. The two
 * update methods compare a screen x coordinate with each arrow's left edge, so they only give
 * sensible results once the arrows are laid out.
 */
package com.vc.gui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prilavel.media.R;
import com.vc.app.App;

public class CallArrowsView extends RelativeLayout {

    private ImageView arrowAccept0;
    private ImageView arrowAccept1;
    private ImageView arrowAccept2;
    private ImageView arrowReject0;
    private ImageView arrowReject1;
    private ImageView arrowReject2;

    /**
     * Each entry picks an alphas index for one container child; swapIndexes rotates these arrays
     * in place, so final fixes only the reference.
     */
    private final int[] indexesLeftArrows = {2, 1, 0};
    private final int[] indexesRightArrows = {0, 1, 2};
    private final float[] alphas = {0.2f, 0.5f, 1f};
    private LinearLayout arrowsContainer;
    private boolean isAnimationRunning;

    public CallArrowsView(Context context) {
        super(context);
        init();
    }

    public CallArrowsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CallArrowsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        RelativeLayout.LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        arrowsContainer = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.layout_call_arrows, this, false);

        arrowReject0 = arrowsContainer.findViewById(R.id.arrow1);
        arrowReject1 = arrowsContainer.findViewById(R.id.arrow2);
        arrowReject2 = arrowsContainer.findViewById(R.id.arrow3);
        arrowAccept0 = arrowsContainer.findViewById(R.id.arrow4);
        arrowAccept1 = arrowsContainer.findViewById(R.id.arrow5);
        arrowAccept2 = arrowsContainer.findViewById(R.id.arrow6);

        setOpacity();

        addView(arrowsContainer, lp);
    }

    /**
     * Needs at least six container children: children 0-2 take alphas through indexesRightArrows
     * and children 3-5 through indexesLeftArrows. With the starting arrays, children 0-2 get 0.2,
     * 0.5, 1 and children 3-5 get 1, 0.5, 0.2.
     */
    public void setOpacity(){
        for (int i = 0; i < indexesRightArrows.length; i++) {
            arrowsContainer.getChildAt(i).setAlpha(alphas[indexesRightArrows[i]]);
        }
        for (int i = 0; i < indexesLeftArrows.length; i++) {
            arrowsContainer.getChildAt(i + 3).setAlpha(alphas[indexesLeftArrows[i]]);
        }
    }
    public void showAcceptArrows() {
        arrowAccept0.setVisibility(VISIBLE);
        arrowAccept1.setVisibility(VISIBLE);
        arrowAccept2.setVisibility(VISIBLE);
    }

    public void showRejectArrows() {
        arrowReject0.setVisibility(VISIBLE);
        arrowReject1.setVisibility(VISIBLE);
        arrowReject2.setVisibility(VISIBLE);
    }

    public void start() {
        isAnimationRunning = true;
        new Thread() {
            @Override
            public void run() {
                // The flag is read only after each sleep and post, so a stop during the sleep
                // still lets one more update be posted.
                while (isAnimationRunning) {
                    try {
                        sleep(400);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    App.getHandler().post(() -> {
                        swapIndexes();
                        setOpacity();
                    });
                }
            }
        }.start();
    }

    public void stop() {
        isAnimationRunning = false;
    }

    /**
     * Rotates the right array one step right and the left array one step left. From the start,
     * right {0,1,2} becomes {2,0,1}, giving children 0-2 alphas 1, 0.2, 0.5, and left {2,1,0}
     * becomes {1,0,2}, giving children 3-5 alphas 0.5, 0.2, 1. Every third call brings both arrays
     * back to their start.
     */
    public void swapIndexes() {
        int lastRightIndex = indexesRightArrows[2];
        for (int i = indexesRightArrows.length - 1; i > 0; i--) {
            indexesRightArrows[i] = indexesRightArrows[i - 1];
        }
        indexesRightArrows[0] = lastRightIndex;

        int firstLeftIndex = indexesLeftArrows[0];
        for (int i = 0; i < indexesLeftArrows.length - 1; i++) {
            indexesLeftArrows[i] = indexesLeftArrows[i + 1];
        }
        indexesLeftArrows[2] = firstLeftIndex;
    }

    /**
     * Element 0 of each location array is the arrow's left edge on screen. An accept arrow is
     * hidden when xPos is at or left of that edge; with edges 100, 140 and 180 and xPos 150,
     * arrows 0 and 1 stay visible and arrow 2 is hidden.
     */
    public void updateAcceptArrowsVisibility(int xPos) {
        int leftArrows[] = new int[2];
        int middleArrows[] = new int[2];
        int rightArrows[] = new int[2];
        arrowAccept0.getLocationOnScreen(leftArrows);
        arrowAccept1.getLocationOnScreen(middleArrows);
        arrowAccept2.getLocationOnScreen(rightArrows);

        if(xPos <= leftArrows[0]){
            arrowAccept0.setVisibility(INVISIBLE);
        }else{
            arrowAccept0.setVisibility(VISIBLE);
        }

        if(xPos <= middleArrows[0]){
            arrowAccept1.setVisibility(INVISIBLE);
        }else{
            arrowAccept1.setVisibility(VISIBLE);
        }

        if(xPos <= rightArrows[0]){
            arrowAccept2.setVisibility(INVISIBLE);
        }else{
            arrowAccept2.setVisibility(VISIBLE);
        }
    }

    /**
     * Mirror of the accept case: a reject arrow is hidden when xPos is at or right of its left
     * edge, so with edges 100, 140, 180 and xPos 150 arrows 0 and 1 are hidden and arrow 2 stays
     * visible.
     */
    public void updateRejectArrowsVisibility(int xPos) {
        int leftArrows[] = new int[2];
        int middleArrows[] = new int[2];
        int rightArrows[] = new int[2];
        arrowReject0.getLocationOnScreen(leftArrows);
        arrowReject1.getLocationOnScreen(middleArrows);
        arrowReject2.getLocationOnScreen(rightArrows);

        if(xPos >= leftArrows[0]){
            arrowReject0.setVisibility(INVISIBLE);
        }else{
            arrowReject0.setVisibility(VISIBLE);
        }

        if(xPos >= middleArrows[0]){
            arrowReject1.setVisibility(INVISIBLE);
        }else{
            arrowReject1.setVisibility(VISIBLE);
        }

        if(xPos >= rightArrows[0]){
            arrowReject2.setVisibility(INVISIBLE);
        }else{
            arrowReject2.setVisibility(VISIBLE);
        }
    }
}
