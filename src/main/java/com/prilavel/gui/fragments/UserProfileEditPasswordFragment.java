/*
 * Shows the password-editing screen of the user profile. After the view is created, it loads the
 * peer's avatar, finds the three password fields and puts a length filter on each, then switches
 * the host UserProfile activity into edit mode. The static filter helpers follow the InputFilter
 * contract: returning null keeps the typed text, and returning a sequence replaces it. onSave
 * shows the progress bar and posts a CancelEditModeTask on the engine handler a second later.
 * exitEditMode, reached through finishEditing, cancels edit mode and brings back the info
 * fragment, while pausing hides the keyboard and resuming reapplies theme colors.
 */
package com.prilavel.gui.fragments;

import android.app.Service;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vc.gui.activities.UserProfile;
import com.prilavel.gui.views.TCTextField;
import com.prilavel.videochat.R;
import com.vc.gui.fragments.CtlAppStateFragment;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.views.AvatarView;
import com.vc.intent.CustomIntent;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

public class UserProfileEditPasswordFragment extends CtlAppStateFragment implements ThemeChangeListener {
	private static final String TAG = UserProfileEditPasswordFragment.class.getSimpleName();
	/**
	 * Delay in milliseconds before the task posted by onSave runs.
	 */
	private static final int DELAY_MILLIS = 1000;
	/**
	 * Upper bound on the resulting text length that applyLengthLimit enforces.
	 */
	private static final int DISPLAY_NAME_LENGTH = 200;
	/**
	 * Characters are tested one at a time with String.contains, not as a regular expression, so
	 * any char that occurs anywhere in this string, backslash and pipe included, is removed by
	 * applySpecialCharFilter.
	 */
	private static final String ILLEGAL_CHARTERS = "\\\\|!|#|\\$|&|\\(|\\)|\\.|@|_|\"|=|\\+|:|;|%|\\^|\\[|\\]|\\{|\\}|~|\\||<|>|'|";

	/**
	 * Read from the fragment arguments in initUI and used to load the avatar.
	 */
	private String peerId;
	private ProgressBar progressBar;
	private UserProfile userProfileActivity;
	private TCTextField editOldPassword;
	private TCTextField editNewPassword;
	private TCTextField editNewPasswordRepeat;
	private TextView tvTitle;
	private ViewGroup rootView;

	InputFilter displayNameLengthFilter = new LengthInputFilter();
	InputFilter filter = new SpecialCharInputFilter();

	/**
	 * The peer id travels in the arguments and initUI takes the activity from the host, so both
	 * are there again when the system re-creates the fragment.
	 */
	static public UserProfileEditPasswordFragment getInstance(final UserProfile userProfileActivity, final String peerId) {
		UserProfileEditPasswordFragment fragment = new UserProfileEditPasswordFragment();
		fragment.userProfileActivity = userProfileActivity;
		Bundle args = new Bundle();
		args.putString(CustomIntent.EXTRA_PEER_ID, peerId);
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Public entry to the special-character filter; it takes the same arguments and gives the same
	 * result as InputFilter.filter.
	 */
	public static CharSequence filterSpecialChars(CharSequence source, int start, int end, Spanned dest, int dstart,
												  int dend) {
		return applySpecialCharFilter(
				source,
				start,
				end,
				dest,
				dstart,
				dend);
	}

	private void initAvatar(AvatarView ivAvatar) {
		ivAvatar.setRoundedBitmapById(peerId);
	}

	private void initUI(@NonNull View view) {
		// peerId has to be set before initAvatar, which loads the avatar by it; requireArguments
		// throws IllegalStateException when the fragment has no arguments.
		peerId = requireArguments().getString(CustomIntent.EXTRA_PEER_ID);
		AvatarView ivAvatar = view.findViewById(R.id.iv_avatar);
		initAvatar(ivAvatar);

		editOldPassword = view.findViewById(R.id.tf_old_password);
		editNewPassword = view.findViewById(R.id.tf_info_new_password);
		editNewPasswordRepeat = view.findViewById(R.id.tf_info_new_password_confirmation);

		editOldPassword.setFilters(new InputFilter[]{displayNameLengthFilter});
		editNewPassword.setFilters(new InputFilter[]{displayNameLengthFilter});
		editNewPasswordRepeat.setFilters(new InputFilter[]{displayNameLengthFilter});

		tvTitle = view.findViewById(R.id.myProfileTitle);
		rootView = view.findViewById(R.id.rootView);
		progressBar = view.findViewById(R.id.progress);

		// The cast throws ClassCastException if the host activity is not a UserProfile; the
		// reference set in getInstance is replaced here by the live activity.
		userProfileActivity = (UserProfile) requireActivity();
		userProfileActivity.applyEditMode();
	}

	public static CharSequence limitLength(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		return applyLengthLimit(
				source,
				start,
				end,
				dest,
				dstart,
				dend);
	}

	/**
	 * Static route to the private exitEditMode for callers outside the fragment.
	 */
	public static void finishEditing(UserProfileEditPasswordFragment fragment) {
		fragment.exitEditMode();
	}

	/**
	 * Rejects the whole insertion ("") if the text after the change would be longer than
	 * DISPLAY_NAME_LENGTH; null accepts it unchanged.
	 */
	private static CharSequence applyLengthLimit(
			CharSequence source,
			int start,
			int end,
			Spanned dest,
			int dstart,
			int dend) {
		// New length is the current length, minus the replaced span, plus the inserted span. With
		// 198 chars, nothing selected and 3 chars typed, that is 201, so the insertion is dropped;
		// replacing 2 chars with 3 gives 199, so it is kept.
		if (dest.length() - (dend - dstart) + (end - start) > DISPLAY_NAME_LENGTH) {
			return "";
		}
		return null;
	}

	private static CharSequence applySpecialCharFilter(
			CharSequence source,
			int start,
			int end,
			Spanned dest,
			int dstart,
			int dend) {
		// A SpannableStringBuilder source is edited in place and handed back; any other source is
		// copied without the illegal chars.
		if (source instanceof SpannableStringBuilder) {
			AppLogger.i(TAG, "SpannableStringBuilder source:" + source + "; start: " + start + "; end: " + end + "; dest: " + dest + "; dstart: " + dstart + "; dend: " + dend + ";");

			SpannableStringBuilder sourceAsSpannableBuilder = (SpannableStringBuilder) source;

			// Walks from end-1 down to start so that deleting a char never shifts the indices
			// still to be checked.
			for (int i = end - 1; i >= start; i--) {
				char currentChar = source.charAt(i);
				if (ILLEGAL_CHARTERS.contains(Character.toString(currentChar))) {
					sourceAsSpannableBuilder.delete(i, i + 1);
				}
			}
			return source;
		} else {
			AppLogger.i(TAG, "source:" + source + "; start: " + start + "; end: " + end + "; dest: " + dest + "; dstart: " + dstart + "; dend: " + dend + ";");
			// Copies only the chars in source from start to end that are not listed. For example,
			// "a@b" becomes "ab", and if every char is illegal the result is empty, which rejects
			// the whole insertion.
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

	/**
	 * Needs userProfileActivity to be set, either by getInstance or by initUI.
	 */
	private void exitEditMode() {
		userProfileActivity.cancelEditMode();
		userProfileActivity.showInfoFragment();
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

	/**
	 * Hides the soft keyboard for the window that holds the given view, through the system
	 * input-method service.
	 */
	public void hideSoftKeyboard(View view) {
		InputMethodManager inputMethodManager =
				(InputMethodManager) getContext().getSystemService(
						Service.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(
				view.getWindowToken(), 0);
	}

	@Override
	@Nullable
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.user_profile_edit_layout, container, false);
		return view;
	}

	@Override
	protected void onPauseImpl() {
		super.onPauseImpl();
		// Closes a keyboard opened for one of the password fields when the fragment is paused.
		hideSoftKeyboard(getView());
	}

	@Override
	protected void onResumeImpl() {
		super.onResumeImpl();
		setTheme();
	}

	/**
	 * The progress bar stays visible until the posted task runs DELAY_MILLIS (1000 ms) later;
	 * onSave itself neither reads nor checks the three fields.
	 */
	public void onSave() {
		progressBar.setVisibility(View.VISIBLE);
		Handler handler = VCEngine.getHandler();
		CancelEditModeTask runnable = new CancelEditModeTask(1, this);
		handler.postDelayed(runnable, DELAY_MILLIS);
	}

	@Override
	public void onViewCreatedImpl(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreatedImpl(view, savedInstanceState);
		// initUI runs after the base class has handled view creation, so the layout's views exist
		// when they are looked up.
		initUI(view);
	}

	@Override
	public void setTheme() {
		// Uses tvTitle and rootView, so it relies on initUI having run; the interface default is
		// applied first, then this screen's title and background colors.
		ThemeChangeListener.super.setTheme();
		tvTitle.setTextColor(getPrimaryTextColor());
		rootView.setBackgroundColor(getBackgroundColor());
	}
}
