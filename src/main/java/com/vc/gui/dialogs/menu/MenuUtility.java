/*
 * Builds state-list backgrounds for menu dialog items. Each uses a highlight color when selected,
 * pressed or focused and a normal color otherwise. Every drawable is a rectangle rounded only at
 * the top or only at the bottom, and the color pair depends on PackageHelper.isConferendo for the
 * activity.
 */
package com.vc.gui.dialogs.menu;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

import androidx.core.content.ContextCompat;

import com.prilavel.media.R;
import com.vc.utils.OsVersionInfo;
import com.vc.utils.PackageHelper;
import com.vc.utils.convertvalues.MeasurementsHelper;

public class MenuUtility {

    /**
     * The radii are four x/y pairs ordered top-left, top-right, bottom-right, bottom-left. So
     * menuOnTop rounds only the two top corners, and false rounds only the two bottom ones.
     */
    private static Drawable getDialogGradientDrawable(int color, boolean menuOnTop) {
        GradientDrawable gradientDrawable = new GradientDrawable();

        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(color);

        float cornerRadius = MeasurementsHelper.getDimension(R.dimen.menu_dialog_corners_radius);

        if (menuOnTop) {
            gradientDrawable.setCornerRadii(new float[]{
                    cornerRadius, cornerRadius,
                    cornerRadius, cornerRadius,
                    0, 0,
                    0, 0
            });

        } else {
            gradientDrawable.setCornerRadii(new float[]{
                    0, 0,
                    0, 0,
                    cornerRadius, cornerRadius,
                    cornerRadius, cornerRadius
            });
        }

        return gradientDrawable;
    }

    @TargetApi(11)
    public static Drawable getDialogItemSelector(boolean menuOnTop, Activity activity) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable focused, normal;

        if (PackageHelper.isConferendo(activity)) {
            focused = getDialogGradientDrawable(ContextCompat.getColor(activity, R.color.Pink), menuOnTop);
            normal = getDialogGradientDrawable(ContextCompat.getColor(activity, R.color.Purple), menuOnTop);
        } else {
            focused = getDialogGradientDrawable(ContextCompat.getColor(activity, R.color.MainPressedColor), menuOnTop);
            normal = getDialogGradientDrawable(ContextCompat.getColor(activity, R.color.TextWhiteColor), menuOnTop);
        }

        // States are matched in the order they are added, so the wildcard must come last; if it
        // came first, it would match every state and the highlight would never show.
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, focused);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, focused);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, focused);
        stateListDrawable.addState(StateSet.WILD_CARD, normal);

        // The exit fade uses the platform's short animation time, and only when hasHoneycomb
        // returns true.
        if (OsVersionInfo.hasHoneycomb()) {
            stateListDrawable.setExitFadeDuration(activity.getResources().getInteger(android.R.integer.config_shortAnimTime));
        }

        return stateListDrawable;
    }
}
