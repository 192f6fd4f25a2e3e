/*
 * Builds and shows a PIN dialog for joining a conference and reacts to join events over EventBus.
 * show assembles the dialog and registers this object for events. After 200 ms it simulates a tap
 * on the PIN field. Connect, or Done on the keyboard, validates the PIN in attemptJoin, which
 * reports it and starts the join, while Cancel reports a null PIN. Connect does not close the
 * dialog: a wrong-password event puts an error on the field, a JOIN_OK result dismisses it, and
 * the dismiss callback unregisters the subscriber.
 */
package com.vc.gui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.google.android.material.textfield.TextInputLayout;
import com.prilavel.media.R;
import com.vc.data.enums.RejectCause;
import com.vc.events.EventConferenceJoinResult;
import com.vc.events.EventConferencePasswordRequired;
import com.vc.gui.dialogs.tc_dialogs.DialogCallback;
import com.vc.gui.dialogs.tc_dialogs.TCBaseDialog;
import com.vc.gui.dialogs.tc_dialogs.TCDialog;
import com.vc.gui.dialogs.tc_dialogs.elements.DialogController;
import com.vc.gui.dialogs.tc_dialogs.elements.views.TCTextField;
import com.vc.gui.logic.OnPasswordDialogListener;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.jnilib.callbacks.VisicallHandler;
import com.vc.jnilib.data.DeviceConfig;
import com.vc.model.VCEngine;
import com.vc.model.session_manager.SessionManager;
import com.vc.utils.SoftKeyboardUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.ThreadMode;

import androidx.appcompat.app.AppCompatActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Dialog that asks for the PIN of a conference.
 */
public class ConfPasswordDialog implements ThemeChangeListener {
    @SuppressWarnings("FieldCanBeLocal")
    private TCDialog dialog;

    /**
     * Created in show. While it is null, attemptJoin sends a null PIN and tapEditText does
     * nothing.
     */
    private TCTextField editText;
    /**
     * Set only when the showing activity implements OnPasswordDialogListener, and told when Cancel
     * is pressed.
     */
    private OnPasswordDialogListener listener;

    private void attemptJoin(Activity activity, String confId, String pin) {
        // With no field there is no PIN to check, so the conference gets a null PIN.
        if (editText == null) {
            VisicallHandler.PincodeComplete(confId, null);
            return;
        }
        // Checks run in order: empty, then shorter than 4 characters. For example "12" gets
        // pin_too_short and nothing is sent, while "1234" passes and clears any earlier error.
        if (pin.isEmpty()) {
            editText.setError(activity.getString(R.string.pin_is_empty));
            return;
        } else if (pin.length() < 4) {
            editText.setError(activity.getString(R.string.pin_too_short));
            return;
        } else {
            editText.setError(null);
        }
        // After reporting the PIN, it starts the video session and applies the current
        // video-enabled state again with cause AUTO. Then it joins by conference id with the same
        // PIN.
        VisicallHandler.PincodeComplete(confId, pin);
        final VideoDeviceManager videoDeviceManager = VideoDeviceManager.Instance();
        videoDeviceManager.StartSession(false);
        videoDeviceManager.SetVideoEnabled(videoDeviceManager.m_VideoEnabled, DeviceConfig.DeviceChangingCause.AUTO);
        SessionManager.INSTANCE.joinByConferenceId(confId, pin);
     }

    private void cleanupAfterDialogDismiss() {
        // Unregisters only when registered, so later dismiss calls do nothing more.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Sticky, so an event posted before show registered is still delivered on registration. It is
     * removed afterwards so a later registration does not get it again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventConferencePasswordRequired event) {
        // Only a wrong-password rejection marks the field. Other causes are consumed without a
        // message.
        if (event.joinResult == RejectCause.REJECTED_BY_WRONG_PASSWORD && editText != null) {
            editText.setError(VCEngine.appInfo().getAppCtx().getString(R.string.invalid_pin));
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    public void show(final Activity activity, final String confId) {
        dialog = new TCDialog();
        // Connect leaves the dialog open so validation and wrong-PIN errors can appear on the
        // field. It closes on a JOIN_OK event or on Cancel.
        dialog.dontCloseByPositiveButton(true);
        dialog.setCancellableOutside(false);

        SpannableStringBuilder titleText = new SpannableStringBuilder(activity.getString(R.string.enter_pin_title));
        // The bold span covers the whole title.
        titleText.setSpan(new StyleSpan(Typeface.BOLD), 0, titleText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog.addTitle(titleText);

        final DialogCallback joinCallback = new DialogCallback() {
            @Override
            public void onComplete(String key, Object value) {
                SoftKeyboardUtils.hideSoftKeyboard(dialog.getView());
                // Only String values go on, so attemptJoin never gets null from this callback.
                if (value instanceof String) {
                    attemptJoin(activity, confId, (String) value);
                }
            }
        };
        final DialogCallback cancelCallback = new DialogCallback() {
            @Override
            public void onComplete(String key, Object value) {
                SoftKeyboardUtils.hideSoftKeyboard(dialog.getView());
                // Dismissal is skipped when the dialog fragment is not attached, but the null PIN
                // and the listener call still happen.
                if(dialog != null && dialog.isAdded()){
                	dialog.dismissAllowingStateLoss();
                }
                VisicallHandler.PincodeComplete(confId, null);

                if (listener != null) {
                    listener.onCancelClicked();
                }
            }
        };
        editText = new TCTextField(activity);
        editText.setEditTextHint(activity.getString(R.string.pin));
        editText.setImeOption(EditorInfo.IME_ACTION_DONE);
        editText.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE);
        // Keyboard Done goes through the same join callback as Connect.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                joinCallback.onComplete("", editText.getText().toString());
                return true;
            }
            return false;
        });
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The view factory always returns the single field created above.
        dialog.addView((context, controller) -> getEditTextForController(this, context, controller), true, TCBaseDialog.GravityParams.FULL_WIDTH_SIZE_VIEW,
                new ArrayList<>(Arrays.asList(24, 20, 24, 28)), null);
        dialog.addPositiveButton(R.string.msg_connect, getPrimaryColor(), 0, joinCallback);
        dialog.addCustomButton(R.string.cancel, TCBaseDialog.GravityParams.LEFT_TO_PREVIOUS, cancelCallback);
        dialog.addOnDismissCallback((key, value) -> cleanupAfterDialogDismiss());
        // The activity must be an AppCompatActivity, or the cast throws ClassCastException.
        dialog.show(((AppCompatActivity)activity).getSupportFragmentManager() , getClass().getName());
        // The delay gives the field time to be laid out. tapEditText does nothing while the
        // field's size is still zero.
        editText.postDelayed(() -> tapEditText(this), 200);

        // Registration comes after the field exists, so a pending sticky password event can mark
        // it at once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (activity instanceof OnPasswordDialogListener) {
            listener = (OnPasswordDialogListener) activity;
        }
    }

    @Subscribe
    public void onEventMainThread(EventConferenceJoinResult event) {
        // Any result other than JOIN_OK leaves the dialog open for another try.
        if (event.JoinResult == RejectCause.JOIN_OK && dialog != null && dialog.isAdded()) {
            dialog.dismissAllowingStateLoss();
        }
    }

    public static View getEditTextForController(ConfPasswordDialog confDialog, Context context, DialogController controller) {
        // Context and controller are ignored, and the same field instance is returned every time.
        return confDialog.editText;
    }

    public static void tapEditText(ConfPasswordDialog confDialog) {
        // Skips a field that is missing or not yet measured, because the tap point is its centre.
        if (confDialog.editText == null || confDialog.editText.getWidth() <= 0 || confDialog.editText.getHeight() <= 0)
            return;

        confDialog.editText.requestFocus();
        long downTime = SystemClock.uptimeMillis();
        long eventTime = downTime;
        // Centre of the field: a 600x120 field gives (300, 60). Down and up share one timestamp,
        // so the field gets an immediate press and release there.
        float x = confDialog.editText.getWidth() / 2f;
        float y = confDialog.editText.getHeight() / 2f;

        int metaState = 0;
        MotionEvent motionEvent = MotionEvent.obtain(
                downTime,
                eventTime,
                MotionEvent.ACTION_DOWN,
                x,
                y,
                metaState
        );
        MotionEvent motionEvent1 = MotionEvent.obtain(
                downTime,
                eventTime,
                MotionEvent.ACTION_UP,
                x,
                y,
                metaState
        );

        try {
            confDialog.editText.dispatchTouchEvent(motionEvent);
            confDialog.editText.dispatchTouchEvent(motionEvent1);
        } finally {
            // Both events are recycled even if dispatching throws.
            motionEvent.recycle();
            motionEvent1.recycle();
        }
    }

    /**
     * Lets code in the same package read the private dialog field.
     */
    static TCDialog getDialog(ConfPasswordDialog confPasswordDialog) {
        return confPasswordDialog.dialog;
    }

    /**
     * Lets code in the same package run the private PIN check and join.
     */
    static void attemptJoinFromDialog(ConfPasswordDialog confPasswordDialog, Activity activity, String confId, String value) {
        confPasswordDialog.attemptJoin(activity, confId, value);
    }

    static OnPasswordDialogListener getListener(ConfPasswordDialog confPasswordDialog) {
        return confPasswordDialog.listener;
    }
}
