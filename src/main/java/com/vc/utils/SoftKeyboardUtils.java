/*
 * Wraps the input method service for keyboard control from a view, an activity or a context, and
 * reads keyboard visibility from the root window insets.
 */
package com.vc.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Shows, hides and toggles the soft keyboard.
 */
public class SoftKeyboardUtils {

    protected SoftKeyboardUtils() {
    }

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void hideSoftKeyboard(View view) {
        if (view != null) {
            imm(view.getContext()).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        if (activity != null) {
            View focus = activity.getCurrentFocus();
            // hideSoftInputFromWindow needs a window token, so with nothing focused the decor
            // view's token is used.
            hideSoftKeyboard(focus != null ? focus : activity.getWindow().getDecorView());
        }
    }

    public static void showSoftKeyboard(View view) {
        if (view != null) {
            view.requestFocus();
            imm(view.getContext()).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void toggleSoftKeyboard(Context context) {
        imm(context).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    public static boolean keyboardIsVisible(View view) {
        // Insets are null while the view is not attached to a window, which reads as hidden.
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(view);
        return insets != null && insets.isVisible(WindowInsetsCompat.Type.ime());
    }
}
