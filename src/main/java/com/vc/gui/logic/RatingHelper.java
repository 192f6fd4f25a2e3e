/*
 * Reads a rating from the native layer and clamps it into the range 0.1 to 5.0.
 */
package com.vc.gui.logic;

import engine.AudioEngine;

import com.vc.jnilib.convention.JniMethodConvention;

public class RatingHelper {
    private static final float MAX_RATING = 5.0f;
    private static final float MIN_RATING = 0.1f;

    private static JniMethodConvention getJniManager() {
        return AudioEngine.getJniManager();
    }

    /**
     * For example, a native value of 0 becomes 0.1, 7.2 becomes 5.0, and 3.4 is returned
     * unchanged.
     */
    public static float getRating(){
        float rating = getJniManager().GetRating();
        if(rating < MIN_RATING) {
            rating = MIN_RATING;
        }
        if (rating > MAX_RATING) {
            rating = MAX_RATING;
        }
        return rating;
    }
}
