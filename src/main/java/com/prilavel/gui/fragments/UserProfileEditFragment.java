/*
 * Edits either the profile fields or the password of one peer, depending on a flag fixed when the
 * fragment is built. getInstance stores the peer id, the owning UserProfile activity and that
 * flag. When the view is created, the profile text fields are filled from LibUtils for the peer,
 * and input filters are attached: the four profile fields both strip listed punctuation and cap
 * length, while the three password fields only cap length. The text fields are exposed through
 * getters for code outside the fragment to read. onSave and finishSave hand control back to the
 * activity after a fixed delay.
 */
package com.prilavel.gui.fragments;

import com.prilavel.videochat.R;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.viewmodel.CreationExtras;

import com.vc.gui.activities.UserProfile;
import com.vc.gui.fragments.CtlAppStateFragment;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.views.AvatarView;
import com.vc.gui.views.TCTextField;
import com.vc.model.VCEngine;
import com.vc.utils.LibUtils;
import com.vc.utils.log.AppLogger;

/**
 * Fragment for editing the user's profile fields or password.
 * onSave shows a progress bar and then returns to the info fragment.
 */

public class UserProfileEditFragment extends CtlAppStateFragment implements ThemeChangeListener {

    private TextView tvTitle;
    private ViewGroup rootView;
    /**
     * True selects the password layout and hides the profile-fields layout; false leaves the
     * layout file's visibility as it is.
     */
    private boolean mIsPassword;
    private LinearLayout mPasswordLayout;
    private LinearLayout mUserInfoLayout;
    private static final String TAG = "UserProfileEditFragment";
    private String mPeerId;

    private int imageSize;
    private TCTextField editDisplayName;
    private TCTextField editName;
    private TCTextField editLastName;
    private TCTextField editOrganization;

    private TCTextField editOldPassword;
    private TCTextField editNewPassword;
    private TCTextField editNewPasswordRepeat;

    private AvatarView mAvatar;
    private UserProfile mActivity;

    private ProgressBar mProgressBar;

    /**
     * Delay in milliseconds between onSave and finishSave.
     */
    private static final int DELAY_MILLIS = 1000;

    /**
     * Used with String.contains one character at a time, not as a regular expression, so every
     * character in this literal is rejected, including the '|' separators and the backslash. For
     * example, "a_b|c" is reduced to "abc".
     */
    private static final String ILLEGAL_CHARTERS =
            "\\\\" + "|!|#|\\$|&|\\(|\\)|\\.|@|_|\"|=|\\+|:|;|%|\\^|\\[|\\]|\\{|\\}|~|\\||<|>|'" + "|";

    /**
     * The same cap is applied to all seven fields, passwords included.
     */
    private static final int DISPLAY_NAME_LENGTH = 200;

    /**
     * Must be used before the fragment is shown, since onViewCreatedImpl reads mActivity and
     * mPeerId right away.
     */
    public static UserProfileEditFragment getInstance(
            String userPeerId,
            UserProfile activity,
            boolean isPassword) {
        UserProfileEditFragment fragment = new UserProfileEditFragment();
        fragment.mPeerId = userPeerId;
        fragment.mActivity = activity;
        fragment.mIsPassword = isPassword;
        return fragment;
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    public TCTextField getEditDisplayName() {
        return editDisplayName;
    }

    public TCTextField getEditLastName() {
        return editLastName;
    }

    public TCTextField getEditName() {
        return editName;
    }

    public TCTextField getEditNewPassword() {
        return editNewPassword;
    }

    public TCTextField getEditNewPasswordRepeat() {
        return editNewPasswordRepeat;
    }

    public TCTextField getEditOldPassword() {
        return editOldPassword;
    }

    public TCTextField getEditOrganization() {
        return editOrganization;
    }

    /**
     * Needs a view that is still attached to a window; onPauseImpl passes getView().
     */
    public void hideSoftKeyboard(View currentFocusView) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(currentFocusView.getWindowToken(), 0);
    }

    public boolean isEditPassword() {
        return mIsPassword;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_profile_edit, container, false);
    }

    @Override
    protected void onPauseImpl() {
        super.onPauseImpl();
        hideSoftKeyboard(getView());
    }

    @Override
    protected void onResumeImpl() {
        super.onResumeImpl();
        setTheme();
    }

    /**
     * Both layouts are hidden so only the progress bar shows until finishSave runs.
     */
    public void onSave() {
        mProgressBar.setVisibility(View.VISIBLE);
        mUserInfoLayout.setVisibility(View.GONE);
        mPasswordLayout.setVisibility(View.GONE);

        // Emulation progress save before back show InfoFragment

        VCEngine.getHandler().postDelayed(this::finishSave, DELAY_MILLIS);
    }
    /**
     * Edit mode is cancelled on the activity before it switches to the info fragment.
     */
    private void finishSave(){
        mActivity.cancelEditMode();
        mActivity.showInfoFragment();
    }

    @Override
    public void onViewCreatedImpl(View view, Bundle savedInstanceState) {
        super.onViewCreatedImpl(view, savedInstanceState);

        mAvatar = (AvatarView) view.findViewById(R.id.edit_user_image);

        editName = (TCTextField) view.findViewById(R.id.edit_name);
        editLastName = (TCTextField) view.findViewById(R.id.edit_lastName);
        editDisplayName = (TCTextField) view.findViewById(R.id.edit_displayName);
        editOrganization = (TCTextField) view.findViewById(R.id.edit_organization);

        editOldPassword = (TCTextField) view.findViewById(R.id.old_password);
        editNewPassword = (TCTextField) view.findViewById(R.id.new_password);
        editNewPasswordRepeat = (TCTextField) view.findViewById(R.id.new_password_repeat);

        // Filters run in array order, so illegal characters are stripped before the length check
        // counts what is left.
        editDisplayName.setFilters(new InputFilter[]{filter, displayNameLengthFilter});
        editName.setFilters(new InputFilter[]{filter, displayNameLengthFilter});
        editLastName.setFilters(new InputFilter[]{filter, displayNameLengthFilter});
        editOrganization.setFilters(new InputFilter[]{filter, displayNameLengthFilter});

        // Password fields skip the character filter, so punctuation stays allowed in them.
        editOldPassword.setFilters(new InputFilter[]{displayNameLengthFilter});
        editNewPassword.setFilters(new InputFilter[]{displayNameLengthFilter});
        editNewPasswordRepeat.setFilters(new InputFilter[]{displayNameLengthFilter});

        tvTitle = view.findViewById(R.id.tv_title);
        rootView = view.findViewById(R.id.root);
        mPasswordLayout = view.findViewById(R.id.password_layout);
        mUserInfoLayout = view.findViewById(R.id.user_info_layout);

        mProgressBar = view.findViewById(R.id.roulette);

        // The fields are filled before the activity enters edit mode; only the password case
        // changes the layouts' visibility.
        updateUserInfo();
        mActivity.applyEditMode();

        if (mIsPassword) {
            mUserInfoLayout.setVisibility(View.GONE);
            mPasswordLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void setTheme() {
        ThemeChangeListener.super.setTheme();

        tvTitle.setTextColor(getColorAttr(R.attr.brandTextColor));
        rootView.setBackgroundColor(getColorAttr(R.attr.brightBackground));

    }

    /**
     * imageSize of 0 means it has not been computed yet, so it is set once to a third of the
     * user_image_width dimension; for example, a width of 300 px gives 100.
     */
    public void updateUserInfo() {
        if (imageSize == 0) {
            imageSize = (int) getResources().getDimension(R.dimen.user_image_width) / 3;
        }

        String id = mPeerId;

        String displayName = LibUtils.getInstance().getDisplayName(id);
        String name = LibUtils.getInstance().getFirstName(id);
        String lastname = LibUtils.getInstance().getLastName(id);
        String organization = LibUtils.getInstance().getCompany(id);

        editDisplayName.setText(displayName);
        editName.setText(name);
        editLastName.setText(lastname);
        editOrganization.setText(organization);

        mAvatar.setPeerId(mPeerId);

    }
    /**
     * Returns null to accept the change unchanged, or "" to reject the whole insertion; it never
     * truncates to fit.
     */
    InputFilter displayNameLengthFilter = new InputFilter() {
        @Override
        public CharSequence filter(
                CharSequence source,
                int start,
                int end,
                Spanned dest,
                int dstart,
                int dend
        ) {
            // Length the text would have with the characters before position i inserted
            int keptLength = dest.length() - (dend - dstart);
            // With 198 characters kept, inserting "abc" reaches 198 + 2 = 200 at the third
            // character, so nothing is inserted; inserting "ab" peaks at 199 and is accepted,
            // giving exactly 200.
            for (int i = start; i < end; i++) {
                if (keptLength + (i - start) >= DISPLAY_NAME_LENGTH) {
                    return "";
                }
            }
            return null;
        }
    };

    /**
     * Removes every character listed in ILLEGAL_CHARTERS from the inserted text, editing the
     * source in place when it is a SpannableStringBuilder and building a new string otherwise.
     */
    InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(
                CharSequence source,
                int start,
                int end,
                Spanned dest,
                int dstart,
                int dend
        ) {
            if (source instanceof SpannableStringBuilder) {
                AppLogger.i(getLogTag(),
                        "SpannableStringBuilder source:" + source + "; start: " + start + "; end: " + end + "; dest: " + dest + "; dstart: " + dstart + "; dend: " + dend + ";");
                SpannableStringBuilder sourceAsSpannableBuilder = (SpannableStringBuilder) source;
                // Walks from the end backwards so each deletion only shifts characters that have
                // already been checked.
                for (int i = end - 1; i >= start; i--) {
                    char currentChar = source.charAt(i);
                    if (ILLEGAL_CHARTERS.contains(Character.toString(currentChar))) {
                        sourceAsSpannableBuilder.delete(i, i + 1);
                    }
                }
                return source;
            } else {
                AppLogger.i(getLogTag(),
                        "source:" + source + "; start: " + start + "; end: " + end + "; dest: " + dest + "; dstart: " + dstart + "; dend: " + dend + ";");
                // Builds a plain string of the allowed characters and returns it even when nothing
                // was removed, so any spans on the source are dropped; for example, "a.b" becomes
                // "ab".
                StringBuilder filteredStringBuilder = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char currentChar = source.charAt(i);
                    if (!ILLEGAL_CHARTERS.contains(Character.toString(currentChar))) {
                        filteredStringBuilder.append(currentChar);
                    }
                }
                return filteredStringBuilder.toString();
            }
        }
    };

    static String getLogTag() {
        return TAG;
    }
}
