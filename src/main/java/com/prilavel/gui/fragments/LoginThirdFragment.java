/*
 * Runs the login step where the user types a password or, when the saved login is a valid email
 * address and email login applies, a code sent by email. Typing shows the Next button, and Next or
 * the keyboard Done action hands the text to LoginPresenter and covers the screen with a loading
 * view. Server results arrive through onEventMainThread, and connectionStateChanged removes the
 * loading view and shows the matching error. The fragment registers for these callbacks in
 * onCreateImpl and unregisters in onDestroyImpl. isEmailCode is set in onCreateViewImpl before
 * initUI reads it, and Android TV mode gets its own layout and key navigation.
 */
package com.prilavel.gui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.prilavel.app.App;
import com.prilavel.gui.activities.LoginActivity;
import com.prilavel.presenter.LoginPresenter;
import com.prilavel.tv.utils.TvUtils;
import com.prilavel.tv.utils.ViewUtil;
import com.prilavel.videochat.R;
import com.vc.data.enums.ConnectionEvents;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.activities.WebActivity;
import com.vc.gui.fragments.CtlAppStateFragment;
import com.vc.gui.logic.EditTextKeyListenWrapper;
import com.vc.gui.logic.view.LoadingViewHelper;
import com.vc.gui.views.TCTextField;
import com.vc.intent.CustomIntent;
import com.vc.events.EventServerConnectionStateChanged;
import com.vc.interfaces.HideShowButtonsInterface;
import com.vc.interfaces.IConnectionChangesHandler;
import com.vc.model.PropertiesChecker;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.txt.AppName;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * hideButtons and showButtons toggle the Next button, the recovery link and the resend link;
 * showButtons brings back only what the current text and mode allow.
 */
public class LoginThirdFragment extends CtlAppStateFragment implements HideShowButtonsInterface {

	protected TCTextField passEditText;
	protected TextView recoveryPassword;
	protected TextView textHelp;
	protected TextView textViewResentCodePart1;
	EditTextKeyListenWrapper editTextKeyListenWrapper;
	/**
	 * True when this step expects an emailed code rather than a password; it selects the error
	 * text, help text, hint and which links are shown.
	 */
	boolean isEmailCode = false;
	PreferencesManager pm = new PreferencesManager(App.getAppContext());

	private LoginPresenter loginPresenter;
	private View mView;
	private LinearLayout mBackground;

	/**
	 * Set to true each time the delayed error display runs.
	 */
	boolean wasPassError = false;
	public View mErrorContainer;
	protected TextView mErrorText;
	public ProgressBar noNetworkBar;
    public TextView networkStatusTextView;
	protected Button btn_next;
	/**
	 * Time in milliseconds of the last accepted resend request; starting at 0 makes the first
	 * request pass the two-minute check.
	 */
	long codeTime = 0;
	/**
	 * Runs the 100 ms Next-hiding posts on the main thread; onPauseImpl clears its queue.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Raised only by the Next click, so a LOGIN_FAILED event shows the error once per attempt;
	 * connectionStateChanged lowers it after showing.
	 */
	private boolean shouldShowError = false;
	/**
	 * Alpha values applied to the resend link as its focus changes on TV.
	 */
	private static float sSelectedAlpha = 1.0f;
	private static float sUnSelectedAlpha = 0.55f;

	/**
	 * Posted 500 ms after a non-TV error; hands the error container to ViewUtil.setLoginError with
	 * the main-thread handler.
	 */
	private Runnable mHideErrorRunnable = new Runnable() {
		@Override
		public void run() {
			ViewUtil.setLoginError(mHandler, mErrorContainer);
			wasPassError = true;
		}
	};

	protected OnEditorActionListener onEditorActionListener = new OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				// An empty field does nothing, so Done never submits a blank password.
				if (!passEditText.getText().isEmpty()) {
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(passEditText.getWindowToken(), 0);
					// callOnClick runs the Next listener, which sends the login, sets
					// shouldShowError and shows the loading view. The text is cleared only after
					// it, so the listener still reads the typed value.
					btn_next.callOnClick();
					btn_next.setVisibility(View.GONE);
					passEditText.setText("");
				}
			}
			// Returning false leaves the action unconsumed, so the editor's default Done handling
			// still runs.
			return false;
		}
	};
	/**
	 * Adds the loading overlay on Next; each error case in connectionStateChanged removes it
	 * again.
	 */
	private LoadingViewHelper mLoadingViewHelper = new LoadingViewHelper();
	/**
	 * Picks the email-code or password message, using the saved login as its format argument, then
	 * bolds the login wherever it appears.
	 */
	private Spannable getHelpSpannableString() {
		String login = getSavedLogin();
		String fullString;
		if (isEmailCode) {
			fullString = getString(R.string.enter_password_sent, login);
		} else {
			fullString = getString(R.string.sync_you_enter_account, login);
		}

		// Every occurrence of the login inside the help text is shown in bold
		Pattern pattern = Pattern.compile("\\Q" + login + "\\E", Pattern.CASE_INSENSITIVE);
		Spannable spannable = new SpannableString(fullString);
		Matcher m = pattern.matcher(fullString);
		while (m.find()) {
			int start = m.start();
			int end = m.end();
			// SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a match from turning
			// bold.
			spannable.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}

	private View.OnClickListener mBtnNextOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Raised before the login call so a failure reported for this attempt displays its
			// error.
			shouldShowError = true;
			loginPresenter.login(passEditText.getText().toString());
			btn_next.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(passEditText.getWindowToken(), 0);
			if(TvUtils.isAndroidTvMode(requireContext())) {
				// On TV the container id is cast to LinearLayout, and in the phone branch it is
				// cast to RelativeLayout, so each layout must declare that view type or the cast
				// throws.
				mLoadingViewHelper.addLoadingView(R.layout.loading, getString(R.string.loading_title), true,
						(LinearLayout) getView().findViewById(R.id.loading_view_login_tv),
						getView().findViewById(R.id.pin_information_tv),
                        getView().findViewById(R.id.background_view_login_tv),
						getView().findViewById(R.id.login_bt_next_tv),
						getView().findViewById(R.id.tv_people_text_login),
						getView().findViewById(R.id.login_error_container_tv));
			}else{
				mLoadingViewHelper.addLoadingView(R.layout.loading, getString(R.string.loading_title), false,
						(RelativeLayout) getView().findViewById(R.id.loading_view_login_tv),
						getView().findViewById(R.id.toolbar_login));
				// On phones only a password login, not an email code, resets
				// com.vc.app.App.loginSaved.
				if(!isEmailCode) {
					com.vc.app.App.loginSaved = false;
				}
			}
		}
	};

	private View.OnClickListener mRecoveryPasswordClickListener = this::openRecoveryPage;

	private TextWatcher mPassEditTextChangeListener = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s,
								  int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start,
									  int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Empty text hides and disables Next. Non-empty text shows Next and hides the error
			// only while isInInet reports a connection; offline, Next keeps its current state.
			if (s.toString().isEmpty() && btn_next != null) {
				btn_next.setVisibility(View.GONE);
				btn_next.setEnabled(false);
			} else {
				if(App.getManagers().getAppLogic().getCheckNetworkHelper().isInInet()){
					if (mErrorContainer != null) {
						mErrorContainer.setVisibility(View.INVISIBLE);
					}
					if (btn_next != null) {
						btn_next.setVisibility(View.VISIBLE);
						btn_next.setEnabled(true);
					}
				}

			}
		}
	};

	/**
	 * Finds the views and wires the listeners, the TV key navigation and the server-type
	 * background. It reads isEmailCode and mView, so it has to run after onCreateViewImpl.
	 */
	private void initUI(View view) {
		mBackground = view.findViewById(R.id.login_background);
		recoveryPassword = (TextView) view.findViewById(R.id.recovery_password_tv);
		mErrorContainer = view.findViewById(R.id.login_error_container_tv);
		mErrorText = (TextView) view.findViewById(R.id.login_error_text_tv);
		// The error message is set up front, so the container already holds the right text before
		// any server event.
		if (mErrorText != null) {
			if(isEmailCode){
				mErrorText.setText(AppName.format(R.string.configuration_error_incorrect_code));
			}else {
				mErrorText.setText(AppName.format(R.string.login_error_title_tv));
			}
		}
		passEditText = (TCTextField) view.findViewById(R.id.login_password_et);

		if(ConfigurationHelper.isAndroidTvMode(App.getAppContext())) {
			passEditText.setDropDown(false);
		}
		passEditText.requestFocus();
		passEditText.setOnEditorActionListener(onEditorActionListener);
		passEditText.addTextChangedListener(mPassEditTextChangeListener);

		btn_next = (Button) view.findViewById(R.id.login_bt_next_tv);
		// Shows Next when the field already holds text at this point.
		if (!passEditText.getText().isEmpty()) {
			btn_next.setVisibility(View.VISIBLE);
		}
		textHelp = (TextView) view.findViewById(R.id.pin_information_tv);
		textHelp.setText(getHelpSpannableString());
		btn_next.setOnClickListener(mBtnNextOnClickListener);
		recoveryPassword.setOnClickListener(mRecoveryPasswordClickListener);

		// With no saved recovery URL the link is hidden and disabled, because openRecoveryPage
		// would have nothing to open.
		if (!PropertiesChecker.isSavedUrlRecoveryPassword()) {
			recoveryPassword.setVisibility(View.INVISIBLE);
			recoveryPassword.setEnabled(false);
		}
		textViewResentCodePart1 = view.findViewById(R.id.resent_code_tv_1);
		// The bitwise OR keeps the existing paint flags and adds the underline.
		textViewResentCodePart1.setPaintFlags(textViewResentCodePart1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


		final String text = getResources().getString(R.string.request_resend_code)+ " " +getResources().getString(R.string.resent_code);
		textViewResentCodePart1.setText(text);
		textViewResentCodePart1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The resend request sends pin_intro_email_login plus the lower-cased language of
				// the first locale (for example "de") as the login text. Because it does not raise
				// shouldShowError, a LOGIN_FAILED reply shows no error.
				Locale currentLocale =  getResources().getConfiguration().getLocales().get(0);

				// A new code may be requested at most once every two minutes
				if ((System.currentTimeMillis() - codeTime) > 120000) {
					Toast.makeText(App.getAppContext(), getString(R.string.new_code_sent_on_your_e_mail), Toast.LENGTH_LONG).show();
					loginPresenter.login(getString(R.string.pin_intro_email_login) + currentLocale.getLanguage().toLowerCase());
					// codeTime changes only on an accepted request. A tap 100000 ms after the last
					// accepted one shows its_new_code and leaves the window running from that
					// earlier request.
					codeTime = System.currentTimeMillis();
				} else {
					Toast.makeText(App.getAppContext(), getString(R.string.its_new_code), Toast.LENGTH_LONG).show();
				}
			}
		});
		if(ConfigurationHelper.isAndroidTvMode(App.getAppContext())) {
			setOnResentCodeFocusChangeListener();
			// mView is passed here, so it must already hold the inflated view from
			// onCreateViewImpl.
			editTextKeyListenWrapper = new EditTextKeyListenWrapper(passEditText.getEditTextField(), (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE), mView);
			editTextKeyListenWrapper.openKb();
			editTextKeyListenWrapper.setKeyNavigationListener(new EditTextKeyListenWrapper.OnKeyNavigationListener() {
				@Override
				public boolean onClickDown() {
					// Down moves focus to Next only while Next is visible; returning false
					// otherwise leaves the key unhandled.
					if (btn_next.getVisibility() == View.VISIBLE) {
						btn_next.requestFocus();
						return true;
					} else {
						return false;
					}
				}

				@Override
				public boolean onClickUp() {
					view.findViewById(R.id.tv_back).requestFocus();
					return true;
				}

				@Override
				public boolean onClickBack() {
					// Back on the remote goes through the activity's back handling; left and right
					// return false so their default handling stays.
					getActivity().onBackPressed();
					return true;
				}

				@Override
				public boolean onClickRigth() {
					return false;
				}

				@Override
				public boolean onClickLeft() {
					return false;
				}
			});
		}

		// Email-code mode drops the recovery link, shows the resend link and swaps the field hint.
		if (isEmailCode) {
			recoveryPassword.setVisibility(View.INVISIBLE);
			recoveryPassword.setEnabled(false);
			textHelp.setText(getHelpSpannableString());
			passEditText.setHint(getString(R.string.pin_intro_email_hint));
			textViewResentCodePart1.setVisibility(View.VISIBLE);

		}

		IConnectionChangesHandler changesHandler = VCEngine.getManagers().getAppLogic().getConnectionChangesHandler();
		// Custom servers get a gray background and the online service gets a blue one; other
		// server types keep the layout's background.
		switch (changesHandler.getServerType()) {
			case CUSTOM_SERVER:
				if(mBackground!=null) {
					mBackground.setBackgroundResource(R.drawable.rounded_corners_gray_button);
				}
				break;
			case ONLINE_SERVICE:
				if(mBackground!=null) {
					mBackground.setBackgroundResource(R.drawable.rounded_corners_blue_button);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Opens WebActivity with the recovery title and the saved recovery URL.
	 */
	private void openRecoveryPage(View v) {
		Intent intent = new Intent(getActivity(), WebActivity.class);
		intent.putExtra(CustomIntent.EXTRA_WINDOW_NAME, getResources().getString(R.string.recovery_password_title));
		String url = PropertiesChecker.getUrlRecoveryPassword();
		intent.putExtra(CustomIntent.EXTRA_URL, url);
		startActivity(intent);
	}

	private void onBackClicked(View v) {
		getActivity().onBackPressed();
	}

	/**
	 * Posted 100 ms after an error, so Next ends up hidden even after the text watcher has reacted
	 * to the cleared field.
	 */
	private void hideNextForError() {
		btn_next.setVisibility(View.GONE);
	}

	private void hideNextForBlackList() {
		btn_next.setVisibility(View.GONE);
	}

	private void listenCallbacks() {
		// Throws before the second call when the first check returns true; onCreateImpl and
		// onDestroyImpl keep each registration paired with one notListenCallbacks.
		if (e4.c_2.c().g(this))
			throw new IllegalStateException(getString(R.string.register_bus_second_time));
		e4.c_2.c().m(this);
	}

	private void notListenCallbacks() {
		e4.c_2.c().t(this);
	}

	private void setOnResentCodeFocusChangeListener(){
		textViewResentCodePart1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				v.setAlpha(hasFocus ? sUnSelectedAlpha : sSelectedAlpha);
			}
		});
	}

	private void updateToolbar() {
		// Phones only. The cast assumes the host is LoginActivity.
		ActionBar supportActionBar = ((LoginActivity) getActivity()).getSupportActionBar();
		supportActionBar.r(true);
		supportActionBar.v();
		supportActionBar.t(false);
		supportActionBar.u();
		supportActionBar.x(R.drawable.tc_icon_back_arrow);
		supportActionBar.n(androidx.core.content.a.d(App.getAppContext(), R.color.toolbar_icon_color));
		// decorViewGroup only supplies layout parameters; inflating with attachToRoot false leaves
		// the attaching to the action bar call that follows.
		ViewGroup decorViewGroup = getActivity().findViewById(R.id.activity_container);
		View customNav =
				LayoutInflater.from(getActivity()).inflate(R.layout.action_bar_custom_title_view, decorViewGroup, false);
		supportActionBar.o(customNav);
		supportActionBar.s();

		networkStatusTextView = customNav.findViewById(R.id.action_bar_custom_title_text_view);
		noNetworkBar = customNav.findViewById(R.id.no_network_bar);

		((LoginActivity) requireActivity()).setStatusTextView(customNav.findViewById(R.id.action_bar_custom_title_text_view));
		((LoginActivity) requireActivity()).setNameOrganizationServer(customNav.findViewById(R.id.connect_server_org_name));
		((LoginActivity) requireActivity()).updateConnectionStatus();

	}
	public void showError() {
		// Clearing the text also fires afterTextChanged, which hides and disables Next.
		passEditText.setText("");
		if (!ConfigurationHelper.isAndroidTvMode()) {
			// Removing the pending runnable before reposting means errors that repeat within 500
			// ms trigger a single display.
			passEditText.removeCallbacks(mHideErrorRunnable);
			passEditText.postDelayed(mHideErrorRunnable, 500);
		} else {
			// On TV the container appears at once instead of through ViewUtil.
			mErrorContainer.setVisibility(View.VISIBLE);
		}
		mHandler.postDelayed(this::hideNextForError, 100);
	}

	/**
	 * Unlike showError, the container appears at once in both phone and TV modes.
	 */
	public void showErrorBlackList() {
		passEditText.setText("");
		mErrorContainer.setVisibility(View.VISIBLE);
		mHandler.postDelayed(this::hideNextForBlackList, 100);
	}



	/**
	 * Each error case removes the loading view, sets the matching message and shows it.
	 * LOGIN_FAILED shows it only for a Next attempt, while the other errors show it whatever
	 * started the login. SERVER_UPDATE leaves the screen through back handling, and other events
	 * are ignored.
	 */
	public void connectionStateChanged(ConnectionEvents connectEvent, int resultCode) {
		switch (connectEvent) {
			case SERVER_UPDATE:
				((LoginActivity) requireActivity()).onBackPressed();
				break;
			case LOGIN_FAILED:
				mLoadingViewHelper.removeLoadingView();
				if (isEmailCode) {
					mErrorText.setText(AppName.format(R.string.configuration_error_incorrect_code));
				} else  mErrorText.setText(AppName.format(R.string.login_error_title_tv));
				if (shouldShowError) {
					showError();
					shouldShowError = false;
				}
				break;
			case LISENCE_USER_LIMIT:
				mLoadingViewHelper.removeLoadingView();
				mErrorText.setText(AppName.format(R.string.license_error_max_users_test_tv));
				showError();
				break;
			case INVALID_CLIENT_TYPE:
				mLoadingViewHelper.removeLoadingView();
				mErrorText.setText(AppName.format(R.string.register_invalid_client_type));
				showError();
				break;
			case USER_DISABLED:
				mLoadingViewHelper.removeLoadingView();
				mErrorText.setText(AppName.format(R.string.register_user_disabled));
				showError();
				break;
			case ACCOUNT_LOCKED_NOTIFY:
				mLoadingViewHelper.removeLoadingView();
				mErrorText.setText(AppName.format(R.string.err_account_locked));
				showError();
				break;
			case EMAIL_BLACKLIST:
				mLoadingViewHelper.removeLoadingView();
				mErrorText.setText(AppName.format(R.string.service_email_blacklisted));
				showErrorBlackList();

				break;
			default:
				break;
		}
	}

	/**
	 * Passes the event's connection state and error code on to connectionStateChanged.
	 */
	public void onEventMainThread(EventServerConnectionStateChanged event) {
		connectionStateChanged(event.getConnectEvent(), event.getError());

	}

	@NonNull
	@Override
    public CreationExtras getDefaultViewModelCreationExtras() {
		// Returns empty creation extras instead of the default ones.
		return CreationExtras.Empty.INSTANCE;
	}

	public String getSavedLogin() {
		// Read both for the help text and for the email check in onCreateViewImpl.
		return loginPresenter.getLogin();
	}

	@Override
	public void hideButtons() {
		btn_next.setVisibility(View.GONE);
		recoveryPassword.setVisibility(View.GONE);
		textViewResentCodePart1.setVisibility(View.GONE);

	}

	@Override
	public void onCreateImpl(@Nullable Bundle savedInstanceState) {
		// The presenter has to exist here, before onCreateViewImpl calls getLogin on it.
		loginPresenter = LoginPresenter.getInstance((LoginActivity) requireActivity());
		listenCallbacks();
	}

	@Override
	public View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
		int layout;
		if(ConfigurationHelper.isAndroidTvMode(getActivity())){
			layout = R.layout.fragment_login_third_tv;
		}else{
			layout = R.layout.fragment_login_third;
		}
		// Email-code mode requires an email property or a non-empty saved email login, and also a
		// login that passes isEmailValid; otherwise the field takes a password.
		if ((PropertiesChecker.hasEmailProperty() || !pm.getEmailLogin().isEmpty()) && loginPresenter.isEmailValid(loginPresenter.getLogin())) {
			isEmailCode = true;
		} else {
			isEmailCode = false;
		}
		mView = inflater.inflate(layout, container, false);
		return mView;
	}

	@Override
	protected void onViewCreatedImpl(final View mView, @Nullable Bundle savedInstanceState) {
		super.onViewCreatedImpl(mView, savedInstanceState);

		boolean isTv = ConfigurationHelper.isAndroidTvMode(getActivity());
		initUI(mView);

		if (!isTv) {
			updateToolbar();
		}else {
			mView.findViewById(R.id.tv_back).setOnClickListener(this::onBackClicked);
			recoveryPassword.setFocusable(true);
			recoveryPassword.setClickable(true);

			// On TV the recovery link turns light blue while focused and white otherwise, since it
			// has no touch feedback.
			recoveryPassword.setOnFocusChangeListener((v, hasFocus) -> {
				if(hasFocus){
					recoveryPassword.setTextColor(androidx.core.content.a.c(App.getAppContext(), R.color.blue_color_light));
				}else{
					recoveryPassword.setTextColor(androidx.core.content.a.c(App.getAppContext(), R.color.white));
				}
			});
		}
	}

	@Override
	public void onDestroyImpl() {
		notListenCallbacks();
	}

	@Override
	public void showButtons() {
		if(passEditText.getText().length() > 0) {
			btn_next.setVisibility(View.VISIBLE);
		}

		if(!isEmailCode) {
			if (PropertiesChecker.isSavedUrlRecoveryPassword()) {
				recoveryPassword.setVisibility(View.VISIBLE);
			}
		} else {
			textViewResentCodePart1.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPauseImpl() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(passEditText.getWindowToken(), 0);
		// Passing null drops every pending Next-hiding post so none runs while the fragment is
		// paused.
		mHandler.removeCallbacksAndMessages(null);
	}
}
