/*
 * Keeps the dialer's typed number and cursor position for DialerDetailsTvFragment. Digit buttons
 * insert or delete characters at the cursor and push the text and selection back to the view.
 * Search updates are debounced: startSearch cancels any pending runnable and posts a new one on a
 * main-looper handler. After SEARCH_DELAY ms that runnable reports the latest string to the view.
 * A call first checks the client rights, then normalizes the number according to
 * PropertiesChecker's length setting, and passes a "#tel:" address to ContactActions.
 */
package com.prilavel.tv.presenters.impl;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.prilavel.media.R;
import com.prilavel.tv.gui.fragments.impl.detail_fragments.DialerDetailsTvFragment;
import com.prilavel.tv.gui.model.DialerContact;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.model.ClientRights;
import com.vc.model.PropertiesChecker;
import com.vc.utils.contacts.ContactNormalizer;
import com.vc.utils.contacts.DefaultCountry;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public class DialerFragmentTvPresenter {
    private final DialerDetailsTvFragment mView;
    /**
     * This is an index into the search string. plusDigits advances it by one whatever the length
     * of the inserted text.
     */
    private int mCursorPosition = 0;
    private final AtomicReference<String> mSearchString = new AtomicReference<>("");

    /**
     * Uses the main looper, so the debounced notify runs on the UI thread.
     */
    private final Handler mSearchHandler = new Handler(Looper.getMainLooper());

    /**
     * Holds the detail-view tags for which checkIfBackTransactionAllowed returns true.
     */
    private static final ArrayList<String> sTagsHolder = new ArrayList<String>() {{
        add("1");
        add("4");
        add("7");
        add("*");
        add("call");
    }};

    /**
     * Delay in milliseconds for postDelayed.
     */
    public final static int SEARCH_DELAY = 150;


    public DialerFragmentTvPresenter(DialerDetailsTvFragment fragment) {
        this.mView = fragment;
    }

    private final Runnable mRetrieveRunnable = new Runnable() {
        @Override
        public void run() {
            // The string is read when the runnable runs, not when it is posted, so the newest
            // input wins.
            mView.notifyThatDataChanged(mSearchString.get());
        }
    };

    /**
     * Works on mSearchString, not on a parameter. Any other negative setting falls to default,
     * where the length check is always true, so normalization is tried with the raw text as
     * fallback. For example, with a setting of 10, "12345" is returned as typed.
     */
    private String getNormalizePhoneNumber() {
        if (TextUtils.isEmpty(mSearchString.get())) {
            return "";
        }else {
            int phoneLenth = PropertiesChecker.getNormalizeLenght();
            switch (phoneLenth) {
                // -1: the number must always be normalized
                case -1:
                    String phone = getValidPhoneNumber();

                    if (phone != null && !phone.isEmpty()) {
                        return phone;
                    }

                    AlertGenerator.showToast(R.string.input_valid_phone);
                    return "";

                // 0: the number is used as entered
                case 0:
                    return mSearchString.get();

                default:
                    if (mSearchString.get().length() >= phoneLenth) {
                        phone = getValidPhoneNumber();

                        return phone != null && !phone.isEmpty() ? phone : mSearchString.get();
                    }

                    return mSearchString.get();
            }
        }
    }

    private String getValidPhoneNumber() {
        if (TextUtils.isEmpty(mSearchString.get())) {
            return "";
        }else {
            // The user's country serves as the default region for numbers without a country code.
            String country = DefaultCountry.getUserCountry();
            return ContactNormalizer.normalizeOrDropPhoneNumber(mSearchString.get(), country);

        }
    }

    public void clearDigits() {
        // Cancelling first stops a pending notify with the old text from firing after the clear;
        // startSearch("") posts nothing.
        removeCallbacks();
        startSearch("");
        mCursorPosition = 0;
        mView.notifyThatDataChanged("");
        mView.setText("");
    }

    public void onDialerButtonClick(final String toAppend) {
        plusDigits(toAppend, mCursorPosition);
    }

    public void minusDigits() {
        minusDigits(mCursorPosition);
    }

    /**
     * Makes call to the selected contact.
     * @param contact contact to be called
     */
    public void call(DialerContact contact) {
        if (contact != null) {
            makeCall(contact.getName(), contact.getPhoneNumber());
        }
    }

    public void onDialerButtonLongClick(final String toAppend) {
        // Replaces the character before the cursor. For example, "120" with the cursor at 3
        // becomes "12", and the new text is inserted at 2; the cursor argument is read after
        // minusDigits has updated it.
        if (mCursorPosition > 0) {
            minusDigits(mCursorPosition);
        }
        plusDigits(toAppend, mCursorPosition);
    }

    public void removeCallbacks() {
        mSearchHandler.removeCallbacks(mRetrieveRunnable);
    }

    public void startSearch(String searchString) {
        // On empty input, a runnable that is already pending is left in place and will report the
        // empty string.
        if (!TextUtils.isEmpty(searchString)) {
            mSearchString.set(searchString);
            removeCallbacks();
            mSearchHandler.postDelayed(mRetrieveRunnable, SEARCH_DELAY);
        } else {
            mSearchString.set("");
        }
    }

    public void updateDigits(final String pos) {
        // The cursor becomes the length of the given string; for example, "123" puts it at 3.
        mCursorPosition = pos.length();
        mView.setSelection(mCursorPosition);
    }

    private void plusDigits(final String toAppend, final int cursPos) {
        if (toAppend != null && !toAppend.equals("")) {
            final StringBuilder mFormatNumber = new StringBuilder(mSearchString.get());
            mFormatNumber.trimToSize();

            // cursPos must not exceed the string length, or StringBuilder.insert throws. Only the
            // view text changes here; mSearchString is left as it was.
            mFormatNumber.insert(cursPos, toAppend);
            mCursorPosition++;
            mView.setText(mFormatNumber.toString());
            mView.setSelection(mCursorPosition);
        }
    }

    private void minusDigits(final int pos) {
        final StringBuilder mFormatNumber = new StringBuilder(mSearchString.get());
        mFormatNumber.trimToSize();
        // Positions above 0 delete a single character; when that is the only character, or at
        // position 0, the whole number is cleared.
        if (pos > 1 || (pos == 1 && mFormatNumber.length() > 1)) {
            // For example, "123" with pos 2 becomes "13", the cursor moves to 1 and a debounced
            // search starts.
            mFormatNumber.deleteCharAt(pos - 1);
            mSearchString.set(mFormatNumber.toString());
            mCursorPosition = pos - 1;
            startSearch(mSearchString.get());
        } else {
            mCursorPosition = 0;
            mSearchString.set("");
            removeCallbacks();
            mView.notifyThatDataChanged("");
        }
        mView.setText(mSearchString.get());
        mView.setSelection(mCursorPosition);
    }

    public boolean checkIfBackTransactionAllowed(View detailsView) {
        Object tag = detailsView.getTag();
        return tag != null && tag instanceof String && sTagsHolder.contains(tag);
    }

    /**
     * Makes a call to the selected phone number
     * @param contactName name to be displayed in call activity
     * @param phone phone number to be called
     */
    public void makeCall(String contactName, String phone) {
        // The stored search string is set to the dialed phone so normalization runs on it and is
        // restored afterwards; the result is prefixed with "#tel:" before the call is made.
        if (ClientRights.currentRights().callToMobileNumbers) {
            // The typed text is saved and restored, so dialing a contact's number does not
            // overwrite the user's input. If phone is non-empty but normalization fails, only the
            // -1 branch's toast appears.
            final String typed = mSearchString.getAndSet(phone);
            final String normalizedPhone = getNormalizePhoneNumber();
            mSearchString.set(typed);
            if (normalizedPhone != null && !normalizedPhone.isEmpty()) {
                phone = "#tel:".concat(normalizedPhone);
                ContactActions.makePhoneCall(mView.getActivity(), phone, contactName);
            } else if (TextUtils.isEmpty(phone)) {
                AlertGenerator.showToast(R.string.input_valid_phone);
            }
        } else {
            AlertGenerator.showToast(R.string.dialer_service_is_not_available);
        }
    }
}
