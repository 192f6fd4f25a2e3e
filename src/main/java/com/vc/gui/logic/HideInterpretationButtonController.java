/*
 * Schedules hiding of the interpretation button and dismissal of its popup on a main-thread
 * Handler. hideInterpretationButton delays both, with the popup closing 300 ms before the button
 * hides. The immediate variant clears pending work and posts both to run on the next loop turn.
 */
package com.vc.gui.logic;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.vc.data.contacts.MyProfile;

public class HideInterpretationButtonController {

    private static final int HIDE_BUTTON_DELAY = 5000; // 5s
    private static final int HIDE_POPUP_DELAY = 4700;
    private final TextView interpretationButton;
    private final ListPopupWindow listPopupWindow;
    public boolean isPopupShow = false;

    private final Handler mHideInterpretationHandler = new Handler(Looper.getMainLooper());
    private final Runnable mHideButtonRunnable = new Runnable() {
        @Override
        public void run() {
            interpretationButton.setVisibility(View.GONE);
        }
    };

    private final Runnable mDismissPopupWindow = new Runnable() {
        @Override
        public void run() {
            isPopupShow = false;
            listPopupWindow.dismiss();
        }
    };

    public HideInterpretationButtonController(TextView textView, ListPopupWindow popupWindow) {
        interpretationButton = textView;
        listPopupWindow = popupWindow;
    }


    public void hideInterpretationButton() {
        // Repeated calls add more postings instead of restarting the delay; call
        // cancelHideInterpretationButtonTask first to get a fresh 5 s.
        mHideInterpretationHandler.postDelayed(mHideButtonRunnable, HIDE_BUTTON_DELAY);
        mHideInterpretationHandler.postDelayed(mDismissPopupWindow, HIDE_POPUP_DELAY);
    }

    public void hideInterpretationButtonImmediately() {
        cancelHideInterpretationButtonTask();
        isPopupShow = false;

        mHideInterpretationHandler.post(mHideButtonRunnable);
        mHideInterpretationHandler.post(mDismissPopupWindow);
    }

    public void cancelHideInterpretationButtonTask() {
        // A null token removes every pending runnable on this handler, which only this class posts
        // to.
        mHideInterpretationHandler.removeCallbacksAndMessages(null);
    }

    public void showInterpretationButton() {
        // The button is not shown to interpreters themselves
        if (interpretationButton != null && !MyProfile.GetInfo().IsTranslator()) {
            // Pending hide tasks are not cancelled here, so a hide scheduled earlier still fires.
            interpretationButton.setVisibility(View.VISIBLE);
        }
    }
}
