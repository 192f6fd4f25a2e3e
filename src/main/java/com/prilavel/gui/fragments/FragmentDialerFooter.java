/*
 * Phone-number entry footer: an EditText fed by an on-screen DialerKeyboard and a backspace
 * button, with a call button that hands the number to an OnDialogFooterListener. The field
 * callNumber holds the number. Keypad and backspace edits change the EditText at the cursor, and a
 * TextWatcher copies any length change into callNumber. onPhoneNumberChange then writes callNumber
 * back to the view, sets backspace visibility and call-button state, and reports the number to the
 * listener. Views are bound in onViewCreated, so methods touching them need the view created, and
 * the listener must exist before onPhoneNumberChange runs.
 */
package com.prilavel.gui.fragments;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;

import com.prilavel.gui.views.tc_views.TCButton;
import com.prilavel.media.R;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.views.dialer.DialerKeyboard;

public class FragmentDialerFooter extends com.vc.gui.fragments.FragmentDialerFooter implements DialerKeyboard.KeyboardListener, ThemeChangeListener {
    /**
     * Set by getInstance, or taken from the parent fragment in onCreate; gets call clicks and
     * every number change.
     */
    private OnDialogFooterListener listener;
    private View separator;
    private TCButton callBtn;
    private DialerKeyboard keyboard;
    /**
     * Starts empty so the isEmpty checks work before any input.
     */
    private String callNumber = "";
    private ImageView btnBackspace;
    private ViewGroup mContainer;
    private EditText etNumber;

    /**
     * Both factories store their arguments in fields, not a Bundle, so they are lost when the
     * system re-creates the fragment.
     */
    public static FragmentDialerFooter getInstance(String initialNumber, OnDialogFooterListener listener) {
        FragmentDialerFooter fragment = new FragmentDialerFooter();
        fragment.listener = listener;
        fragment.callNumber = initialNumber;
        return fragment;
    }

    public static FragmentDialerFooter getInstance(OnDialogFooterListener listener) {
        FragmentDialerFooter fragment = new FragmentDialerFooter();
        fragment.listener = listener;
        return fragment;
    }

    /**
     * With a selection, deletes it and keeps the cursor at its start: "123" selected 1..3 becomes
     * "1", cursor 1. Without one, deletes the character before the cursor: "123" at 1 becomes
     * "23", cursor 0.
     */
    private void dialerBackspaceButtonClickLogic() {
        int startSelection = etNumber.getSelectionStart();
        int endSelection = etNumber.getSelectionEnd();
        int cursorPosition = startSelection;
        String phone_txt = etNumber.getText().toString();
        if (startSelection != endSelection) {
            // setText fires the TextWatcher, which sees a length change and copies the text into
            // callNumber.
            etNumber.setText(phone_txt.substring(0, startSelection).concat(phone_txt.substring(endSelection)));
        } else if (startSelection > 0) {
            etNumber.setText(phone_txt.substring(0, startSelection - 1).concat(phone_txt.substring(startSelection)));
            cursorPosition--;
        } else {
            // Cursor at the start with no selection: nothing to delete
            return;
        }
        onPhoneNumberChange();
        // Restores the cursor after setText replaced the text and its selection.
        etNumber.setSelection(cursorPosition);
    }

    /**
     * Inserts at the cursor, e.g. "12" with cursor 1 and "5" gives "152", cursor 2; callNumber is
     * updated through the TextWatcher.
     */
    private void dialerButtonClickLogic(String buttonString) {
        int currentPosition = etNumber.getSelectionStart();
        String text = etNumber.getText().toString();

        text = text.substring(0, currentPosition) + buttonString +
                text.substring(currentPosition);

        etNumber.setText(text);
        onPhoneNumberChange();
        etNumber.setSelection(currentPosition + buttonString.length());
    }

    /**
     * Keeps a visible, focused cursor but stops the system soft keyboard opening on focus, so only
     * DialerKeyboard types.
     */
    private void hideSystemKeyboard() {
        etNumber.setFocusableInTouchMode(true);
        etNumber.setCursorVisible(true);
        etNumber.requestFocus();
        etNumber.setShowSoftInputOnFocus(false);
    }

    private void onBackspaceClick(View view) {
        dialerBackspaceButtonClickLogic();
    }

    private void onCallClick(View view) {
        listener.onCallClick(callNumber);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system (a turn of the phone), the footer has no listener: it is the host that shows it.
        if (listener == null) listener = (OnDialogFooterListener) getParentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up in onViewCreated, not here.
        return inflater.inflate(com.prilavel.videochat.R.layout.layout_dialer_footer, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        separator = view.findViewById(com.prilavel.videochat.R.id.separator);
        callBtn = view.findViewById(com.prilavel.videochat.R.id.call_btn);
        keyboard = view.findViewById(com.prilavel.videochat.R.id.dialerKeyBoard);
        btnBackspace = view.findViewById(com.prilavel.videochat.R.id.btn_backspace);
        etNumber = view.findViewById(com.prilavel.videochat.R.id.phone_et);
        mContainer = view.findViewById(com.prilavel.videochat.R.id.container);

        hideSystemKeyboard();
        // Shows and reports an initial number; this runs before the watcher is added, so it does
        // not reach the watcher.
        if (!callNumber.isEmpty()) {
            onPhoneNumberChange();
        }

        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newText = String.valueOf(s);
                // Only sync when the length differs, to avoid re-entering from onPhoneNumberChange's setText
                if (newText.length() - callNumber.length() != 0) {
                    // The cursor is saved first because onPhoneNumberChange's setText moves it.
                    int currentPosition = etNumber.getSelectionStart();
                    callNumber = newText;
                    onPhoneNumberChange();
                    etNumber.setSelection(currentPosition);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Disabled before any input unless an initial number is shown; onPhoneNumberChange keeps it in step.
        callBtn.setEnabled(!callNumber.isEmpty());
        // The keypad here routes both click kinds to cursor-position insertion, not to this
        // fragment's own KeyboardListener overrides.
        keyboard.setKeyboardListener(new DialerKeyboard.KeyboardListener() {
            @Override
            public void onDialerButtonClick(String buttonString) {
                dialerButtonClickLogic(buttonString);
            }

            @Override
            public void onDialerButtonLongClick(String buttonString) {
                dialerButtonClickLogic(buttonString);
            }
        });

        btnBackspace.setOnClickListener(v -> onBackspaceClick(v));
        callBtn.setOnClickListener(v -> onCallClick(v));
    }

    /**
     * Appends at the end whatever the cursor. callNumber changes before setText, so the watcher
     * sees equal lengths and the listener is not told.
     */
    @Override
    public void onDialerButtonClick(String buttonString) {
        callNumber = callNumber + buttonString;
        etNumber.setText(callNumber);

        updateActionButtons();
    }

    /**
     * Only backspace visibility; the call button is set by onPhoneNumberChange and onStop.
     */
    private void updateActionButtons() {
        final boolean isEmpty = callNumber.isEmpty();
        if (isEmpty)
            btnBackspace.setVisibility(View.INVISIBLE);
        else
            btnBackspace.setVisibility(View.VISIBLE);
    }

    @Override
    public String getNumber() {
        return callNumber;
    }

    /**
     * Replaces the last character, e.g. "120" with "+" gives "12+"; it needs at least one
     * character in callNumber.
     */
    @Override
    public void onDialerButtonLongClick(String buttonString) {
        callNumber = callNumber.substring(0, callNumber.length() - 1);
        callNumber = callNumber + buttonString;
        etNumber.setText(callNumber);
    }

    /**
     * The single place that updates both buttons and notifies the listener, called after every
     * change to callNumber.
     */
    public void onPhoneNumberChange() {
        etNumber.setText(callNumber);
        final boolean isEmpty = callNumber.isEmpty();
        if (isEmpty) {
            btnBackspace.setVisibility(View.INVISIBLE);
            callBtn.setEnabled(false);
        } else {
            btnBackspace.setVisibility(View.VISIBLE);
            callBtn.setEnabled(true);
        }
        listener.onNumberChange(callNumber);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after onViewCreated, so the views it colours are bound.
        setTheme();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The number is cleared whenever the fragment stops, so it does not survive going to the
        // background.
        // The listener is not told: the host keeps the number for the footer it shows next.
        callNumber = "";
        etNumber.setText(callNumber);
        callBtn.setEnabled(false);
        updateActionButtons();
    }

    @Override
    public void hideWithAnimation(Animation.AnimationListener animationListener) {
        // Needs a created view, since getView() is used directly; the caller's listener learns
        // when the slide ends.
        Animation slide = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_out_fragment_animation);
        // Uses the platform short animation time in place of the animation resource's own
        // duration.
        slide.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        slide.setAnimationListener(animationListener);
        getView().startAnimation(slide);
    }

    @Override
    public void setTheme() {
        // Colours come from the base class getters.
        etNumber.setTextColor(getSecondaryTextColor());
        etNumber.setHintTextColor(getSecondaryTextColor());
        btnBackspace.getDrawable()
                .setColorFilter(new PorterDuffColorFilter(getIconColor(), PorterDuff.Mode.SRC_IN));
        mContainer.setBackgroundColor(getBackgroundColor());
        keyboard.setTheme();
    }

    /**
     * Static entry points to the private click handlers; the view argument is passed through and
     * not read.
     */
    public static void handleCallClick(FragmentDialerFooter instance, View v) {
        instance.onCallClick(v);
    }

    public static void handleBackspaceClick(FragmentDialerFooter instance, View v) {
        instance.onBackspaceClick(v);
    }

    @Override
    public void setNumber(String enteredCallNumber) {
        callNumber = enteredCallNumber;
        onPhoneNumberChange();
        etNumber.setSelection(etNumber.getText().length());
    }

    /**
     * Implemented by the host, which is the parent fragment when the footer is re-created.
     */
    public interface OnDialogFooterListener {
        void onCallClick(String callNumber);

        /**
         * Called each time onPhoneNumberChange runs, with the number as now shown.
         */
        void onNumberChange(String callNumber);
    }

}
