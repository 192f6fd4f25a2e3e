/*
 * Runs the last login step, where the user types a password or an emailed code for the login the
 * presenter already holds, and shows the outcome. The presenter is fetched in onCreateImpl, the
 * mode (password or email code) is fixed in onCreateViewImpl, and initUI then wires the views, so
 * these calls must come in that order. The Next button either calls loginPresenter.login at once
 * or, while the network counts as unavailable, sets needToLogin so the login fires on a later
 * NEW_PROPERTIES server event. Login results come back as EventBus events on the main thread. Any
 * result other than the two success codes removes the loading view, clears the field and shows the
 * error container.
 */
package com.prilavel.gui.fragments.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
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
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.app.App;
import com.prilavel.gui.activities.LoginActivity;
import com.prilavel.media.R;
import com.prilavel.presenter.LoginPresenter;
import com.prilavel.tv.utils.ViewUtil;
import com.vc.data.enums.ConnectionEvents;
import com.vc.data.preference.PreferencesManager;
import com.vc.intent.CustomIntent;
import com.vc.events.EventLoginNotify;
import com.vc.events.EventServerConnectionStateChanged;
import com.vc.events.system.EventNetworkState;
import com.vc.gui.activities.WebActivity;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.dialogs.tc_dialogs.elements.views.TCTextField;
import com.vc.gui.fragments.CtlAppStateFragment;
import com.vc.gui.logic.EditTextKeyListenWrapper;
import com.vc.gui.logic.view.LoadingViewHelper;
import com.vc.interfaces.HideShowButtonsInterface;
import com.vc.interfaces.IConnectionChangesHandler;
import com.vc.jnilib.callbacks.LoginCallback;
import com.vc.model.NetworkStateHandler;
import com.vc.model.PropertiesChecker;
import com.vc.model.VCEngine;
import com.vc.utils.txt.AppName;

import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActionBar;
import unnamed.DebugLogger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginThirdFragment extends CtlAppStateFragment implements HideShowButtonsInterface {

    protected TextView textViewResentCodePart1;
    EditTextKeyListenWrapper editTextKeyListenWrapper;
    /**
     * Decided once in onCreateViewImpl, before initUI reads it. It switches the hint, the help
     * text, the error wording and which of the recovery link or the resend-code text is offered.
     */
    boolean isEmailCode = false;
    PreferencesManager pm = PreferencesManager.getInstance();
    boolean wasPassError = false;
    /**
     * Time in milliseconds of the last code resend. It starts at 0, so the first resend always
     * passes the interval check in resendCode.
     */
    long codeTime = 0;
    /**
     * UI references.
     */
    protected Button btn_next;
    protected TextView mErrorText;
    protected TextView textHelp;
    protected TextView recoveryPassword;
    protected TCTextField passEditText;
    public ProgressBar noNetworkBar;
    public TextView networkStatusTextView;
    public View mErrorContainer;
    /**
     * Main-looper handler for the delayed button hiding after an error. onPauseImpl clears all its
     * pending callbacks.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LoginPresenter loginPresenter;
    private View mView;
    private boolean shouldShowError = false;
    /**
     * Starts true, so until an EventNetworkState clears it, Next defers the login and the text
     * watcher does not show the button. It is true only while the reported network type is
     * DISABLE.
     */
    private boolean isWaitingNetworkState = true;
    /**
     * Set when Next is pressed while waiting for the network. It is cleared only by a
     * USER_LOGGEDIN_OK result, so a failed login leaves it set.
     */
    private boolean needToLogin = false;
    private final Runnable mHideErrorRunnable = new Runnable() {
        @Override
        public void run() {
            ViewUtil.setLoginError(mHandler, mErrorContainer);
            wasPassError = true;
        }
    };
    protected TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
            // Done on an empty field does nothing. With text, login goes through
            // btn_next.callOnClick(), which calls login (or defers it) and shows the loading
            // view. The field is cleared only after callOnClick, and kept while login is deferred.
            if (id == EditorInfo.IME_ACTION_DONE && !passEditText.getText().isEmpty()) {
                InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(passEditText.getWindowToken(), 0);
                btn_next.callOnClick();
                btn_next.setVisibility(View.GONE);
                if (!isWaitingNetworkState)
                    passEditText.setText("");

            }
            return false;
        }
    };
    private final LoadingViewHelper mLoadingViewHelper = new LoadingViewHelper();
    /**
     * Next handler. In both branches it hides the error and the button, closes the keyboard and
     * shows the loading view, so the screen looks the same whether the login was sent or deferred.
     */
    private final View.OnClickListener mBtnNextOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            shouldShowError = true;
            // The field text is read only at send time. When deferred, the NEW_PROPERTIES handler
            // reads passEditText again later, which is why the editor action keeps the text in
            // that case.
            if (!isWaitingNetworkState) {
                loginPresenter.login(passEditText.getText());
            } else {
                needToLogin = true;
            }

            mErrorContainer.setVisibility(View.GONE);
            btn_next.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(passEditText.getWindowToken(), 0);
            // Shows the cyclic loading layout with the wait message in root_container and passes
            // along the help text, input area, button and resend container. showErrorByState
            // removes it when a login fails.
            mLoadingViewHelper.addLoadingView(R.layout.loading_layout_cyclic,
                    getString(R.string.alogin_dialog_wait_msg),
                    true, (LinearLayout) requireView().findViewById(com.prilavel.videochat.R.id.root_container),
                    requireView().findViewById(com.prilavel.videochat.R.id.text),
                    requireView().findViewById(com.prilavel.videochat.R.id.edit_text_area),
                    requireView().findViewById(com.prilavel.videochat.R.id.btn_login_ll),
                    requireView().findViewById(com.prilavel.videochat.R.id.recovery_code_container));
        }
    };

    private final View.OnClickListener mRecoveryPasswordClickListener = view -> startRecoveryPassword(view);

    /**
     * Keeps the Next button in step with the field. The watcher is attached in initUI before
     * btn_next is assigned, hence the null checks.
     */
    private final TextWatcher mPassEditTextChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            if (text.isEmpty() && btn_next != null) {
                btn_next.setVisibility(View.GONE);
                btn_next.setEnabled(false);
            } else if (!isWaitingNetworkState) {
                if (btn_next != null) {
                    btn_next.setVisibility(View.VISIBLE);
                    btn_next.setEnabled(true);
                }
            }
        }
    };

    /**
     * Returns the login held by the presenter. It can be null, and getHelpSpannableString then
     * yields empty help text.
     */
    public String getSavedLogin() {
        return loginPresenter.getLogin();
    }


    /**
     * Looks up and wires every view. It runs from onViewCreatedImpl and needs loginPresenter,
     * isEmailCode and mView to be set already.
     */
    private void initUI(View view) {
        ConstraintLayout background = view.findViewById(com.prilavel.videochat.R.id.background);
        recoveryPassword = view.findViewById(com.prilavel.videochat.R.id.restore_pass);
        mErrorContainer = view.findViewById(com.prilavel.videochat.R.id.error_message_container);
        mErrorText = view.findViewById(com.prilavel.videochat.R.id.error_text);
        // The default error text follows the mode. showErrorByState later replaces it with the
        // text for the actual result.
        if (mErrorText != null) {
            if (isEmailCode)
                mErrorText.setText(AppName.format(R.string.invalid_code));
            else
                mErrorText.setText(AppName.format(R.string.invalid_videochat_id_or_password));
        }

        passEditText = view.findViewById(com.prilavel.videochat.R.id.et_prilavel_id);
        passEditText.requestFocus();
        passEditText.setOnEditorActionListener(onEditorActionListener);
        passEditText.addTextChangedListener(mPassEditTextChangeListener);
        // The input type is set on the inner AutoCompleteTextView so the field masks its text as a
        // password and shows no suggestions.
        passEditText.getAutoCompleteTextView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);


        btn_next = view.findViewById(com.prilavel.videochat.R.id.btn_login_ll);
        textHelp = view.findViewById(com.prilavel.videochat.R.id.text);
        textHelp.setText(getHelpSpannableString());
        btn_next.setOnClickListener(mBtnNextOnClickListener);
        recoveryPassword.setOnClickListener(mRecoveryPasswordClickListener);
        // Without a saved recovery URL the link is hidden and disabled, so startRecoveryPassword
        // cannot be reached without a URL. showButtons applies the same check before showing it
        // again.
        if (!PropertiesChecker.isSavedUrlRecoveryPassword()) {
            recoveryPassword.setVisibility(View.GONE);
            recoveryPassword.setEnabled(false);
        }
        textViewResentCodePart1 = view.findViewById(com.prilavel.videochat.R.id.recovery_code_part1);
        // The resend text is underlined by OR-ing the flag into the existing paint flags, which
        // keeps the others. Its label is the two strings joined by one space.
        textViewResentCodePart1.setPaintFlags(textViewResentCodePart1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        String part1 = getResources().getString(R.string.email_code_resent);
        String part2 = getResources().getString(R.string.resent_code_tv);
        String wholeText = part1 + " " + part2;
        textViewResentCodePart1.setText(wholeText);
        textViewResentCodePart1.setOnClickListener(v -> resendCode(v));
        setOnResentCodeFocusChangeListener();
        // mView comes from onCreateViewImpl, so the wrapper gets the inflated root. openKb is
        // called right after, so the keyboard opens on entry.
        editTextKeyListenWrapper = new EditTextKeyListenWrapper(passEditText.getEditTextField(), (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE), mView);
        editTextKeyListenWrapper.openKb();
        // D-pad navigation from the field. Returning true consumes the key, and returning false
        // leaves it to default handling.
        editTextKeyListenWrapper.setKeyNavigationListener(new EditTextKeyListenWrapper.OnKeyNavigationListener() {
            @Override
            public boolean onClickUp() {
                view.findViewById(com.prilavel.videochat.R.id.arrow2).requestFocus();
                return true;
            }
            @Override
            public boolean onClickDown() {
                // Down moves focus to Next only while it is visible. Otherwise the key is not
                // consumed.
                if(btn_next.getVisibility() == View.VISIBLE){
                    btn_next.requestFocus();
                    return true;
                }
                return false;
            }
            @Override
            public boolean onClickLeft() {
                return false;
            }

            @Override
            public boolean onClickRigth() {
                return false;
            }

            @Override
            public boolean onClickBack() {
                // Back from the field goes through the activity's back dispatcher, the same path
                // goBack uses for the arrow2 click.
                requireActivity().getOnBackPressedDispatcher().onBackPressed();
                return true;
            }

        });

        if (isEmailCode) {
            // In email mode the recovery link is made INVISIBLE rather than GONE, so it keeps its
            // layout space, and it is disabled.
            recoveryPassword.setVisibility(View.INVISIBLE);
            recoveryPassword.setEnabled(false);
            textHelp.setText(getHelpSpannableString());
            passEditText.setHint(getString(R.string.email_code));
            textViewResentCodePart1.setVisibility(View.VISIBLE);
        }

        IConnectionChangesHandler connectionChangesHandler = VCEngine.getManagers().getAppLogic().getConnectionChangesHandler();
        // The background is chosen by server type. Any other type leaves the layout's own
        // background, and a null background view is skipped.
        switch (connectionChangesHandler.getServerType()) {
            case CUSTOM_SERVER:
                if (background != null) {
                    background.setBackgroundResource(R.drawable.ic_authorization_server);
                }
                break;
            case ONLINE_SERVICE:
                if (background != null) {
                    background.setBackgroundResource(R.drawable.ic_authorization_cloud);
                }
                break;
        }
    }

    /**
     * Maps a login result to user-facing text. Only NO_USER_LOGGEDIN depends on the mode, and
     * ACCESS_DENIED always gives the id-or-password message, even for email codes.
     */
    private String getErrorText(LoginCallback.LoginResult loginResult) {
        switch (loginResult) {
            case NO_USER_LOGGEDIN:
                if (isEmailCode)
                    return AppName.format(R.string.invalid_code);
                else
                    return AppName.format(R.string.invalid_videochat_id_or_password);
            case ACCESS_DENIED:
                return AppName.format(R.string.invalid_videochat_id_or_password);
            case LICENSE_USER_LIMIT:
                return AppName.format(R.string.msg_server_is_full);
            case INVALID_CLIENT_TYPE:
                return AppName.format(R.string.msg_cannot_signin_with_this_account);
            case USER_DISABLED:
                return AppName.format(R.string.msg_please_contact_the_server_administrator);
            case ACCOUNT_IS_LOCKED:
                return AppName.format(R.string.msg_account_locked);
            case EMAIL_IN_BLACKLIST:
                return AppName.format(R.string.msg_email_blacklist);
            case AMBIGUOUS:
                return AppName.format(R.string.msg_ambigious);
        }
        // Results not listed, such as the two success codes, give an empty string.
        return "";
    }

    /**
     * Builds the help line with every occurrence of the saved login in bold. For example, with a
     * login of Bob.Smith, each match of it in the formatted text gets a bold span over exactly
     * those characters.
     */
    private Spannable getHelpSpannableString() {
        String textHelp = "";
        String sLogin = getSavedLogin();
        if (sLogin == null) {
            return new SpannableString(textHelp);
        } else {
            if (isEmailCode) {
                textHelp = getString(R.string.email_code_title, sLogin);
            } else {
                textHelp = getString(R.string.enter_password, sLogin);
            }
        }

        // Pattern.quote makes characters such as "." or "+" in an email login match literally.
        // CASE_INSENSITIVE still bolds the login if the formatted string changes its case.
        Pattern pattern = Pattern.compile(Pattern.quote(sLogin), Pattern.CASE_INSENSITIVE);
        Spannable spannable = new SpannableString(textHelp);
        Matcher matcher = pattern.matcher(textHelp);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            spannable.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    // The code may be resent at most once every two minutes
    private void resendCode(View v) {
        // The first locale of the current configuration supplies the lowercase language code
        // appended to the login string.
        Locale locale = getResources().getConfiguration().getLocales().get(0);
        // The check is strictly greater than 120000 ms. For example, a resend at t=0 followed by a
        // press at t=90 s shows the timeout toast, while a press at t=121 s resends and moves
        // codeTime to t=121 s.
        if ((System.currentTimeMillis() - codeTime) > 120_000) {
            AlertGenerator.showToast(getString(R.string.resent_code_toast));
            // A resend is done as a presenter login with the email_pass string plus the language
            // code, not with the field text.
            loginPresenter.login(getString(R.string.email_pass) + locale.getLanguage().toLowerCase());
            codeTime = System.currentTimeMillis();
        } else {
            AlertGenerator.showToast(getString(R.string.resent_code_toast_timeout));
        }
    }

    /**
     * Opens WebActivity titled with the recover-password string at the saved recovery URL. initUI
     * hides the link when no URL is saved.
     */
    private void startRecoveryPassword(View v) {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra(CustomIntent.EXTRA_WINDOW_NAME, getResources().getString(R.string.recover_password));
        String url = PropertiesChecker.getUrlRecoveryPassword();
        intent.putExtra(CustomIntent.EXTRA_URL, url);
        startActivity(intent);
    }

    private void goBack(View v) {
        requireActivity().getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * The recovery link switches between its focused and normal colors, since it is focusable for
     * D-pad navigation.
     */
    private void updateRecoveryPasswordColor(View view, boolean hasFocus) {
        recoveryPassword.setTextColor(hasFocus ? App.getAppContext().getColor(com.prilavel.videochat.R.color.tv_recovery_password_focused) : App.getAppContext().getColor(com.prilavel.videochat.R.color.tv_recovery_password));
    }

    private static void applyResentCodeAlpha(View view, boolean focused) {
        // A focused view gets sSelectedAlpha (1.0) and an unfocused one gets sUnSelectedAlpha (0.55).
        view.setAlpha(focused ? sSelectedAlpha : sUnSelectedAlpha);
    }

    private static final float sSelectedAlpha = 1.0f;
    private static final float sUnSelectedAlpha = 0.55f;

    private void hideButtonAfterError() {
        btn_next.setVisibility(View.GONE);
    }

    private void hideButtonAfterBlackListError() {
        btn_next.setVisibility(View.GONE);
    }

    /**
     * EventBus throws if the same subscriber registers twice, so a second call only logs.
     */
    private void listenCallbacks() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        else
            DebugLogger.d(getString(R.string.exception_eventbus));

    }

    private void notListenCallbacks() {
        EventBus.getDefault().unregister(this);
    }

    private void requestNetworkState() {
        VCEngine.getManagers().getAppLogic().getCheckNetworkHelper().requestNetworkState();
    }

    /**
     * The resend text fades to the unselected alpha when it loses focus, showing D-pad focus on a
     * non-button view.
     */
    private void setOnResentCodeFocusChangeListener() {
        textViewResentCodePart1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                applyResentCodeAlpha(v, hasFocus);
            }
        });
    }

    /**
     * Runs on failed logins. It removes the loading view from the Next handler, sets the mapped
     * error text and then picks the error display by result.
     */
    private void showErrorByState(LoginCallback.LoginResult loginResult) {
        mLoadingViewHelper.removeLoadingView();
        String errorText = getErrorText(loginResult);
        mErrorText.setText(errorText);
        if (loginResult == LoginCallback.LoginResult.EMAIL_IN_BLACKLIST) {
            showErrorBlackList();
        } else
            showError();
    }

    private void updateToolbar() {
        ActionBar supportActionBar = ((LoginActivity) requireActivity()).getSupportActionBar();
        Objects.requireNonNull(supportActionBar);
        supportActionBar.q(true);
        supportActionBar.u();
        supportActionBar.s(false);
        supportActionBar.t();
        supportActionBar.v(com.prilavel.videochat.R.drawable.ic_back);
        supportActionBar.n(App.getAppContext().getDrawable(R.color.login_toolbar_color));
        ViewGroup root = requireActivity().findViewById(com.prilavel.videochat.R.id.ab_custom_view_root);
        View customView = LayoutInflater.from(getActivity())
                .inflate(com.prilavel.videochat.R.layout.action_bar_custom_view_login_no_drawer, root, false);
        supportActionBar.setCustomView(customView);
        supportActionBar.r();
        networkStatusTextView = customView.findViewById(com.prilavel.videochat.R.id.login_bar_title);
        noNetworkBar = customView.findViewById(com.prilavel.videochat.R.id.pr_bar_wait_state);
        ((LoginActivity) requireActivity())
                .setStatusTextView((TextView) customView.findViewById(com.prilavel.videochat.R.id.login_bar_title));
        ((LoginActivity) requireActivity())
                .setNameOrganizationServer((TextView) customView.findViewById(com.prilavel.videochat.R.id.login_bar_header));
        ((LoginActivity) requireActivity()).updateConnectionStatus();
    }

    /**
     * Both success codes are ignored here. Any other result, including ones getErrorText does not
     * list, goes to showErrorByState.
     */
    public void connectionStateChanged(LoginCallback.LoginResult loginResult) {
        switch (loginResult) {

            case USER_LOGGEDIN_OK:
            case USER_ALREADY_LOGGEDIN:
                break;
            default:

                showErrorByState(loginResult);
        }
    }

    /**
     * Clearing the field makes the text watcher hide and disable Next. The 100 ms delayed hide
     * then hides the button again after that delay.
     */
    public void showError() {
        passEditText.setText("");
        mErrorContainer.setVisibility(View.VISIBLE);
        mHandler.postDelayed(
                () -> hideButtonAfterError(), 100);
    }

    /**
     * Same steps as showError, but runs the blacklist hide callback.
     */
    public void showErrorBlackList() {
        passEditText.setText("");
        mErrorContainer.setVisibility(View.VISIBLE);
        mHandler.postDelayed(() -> hideButtonAfterBlackListError(), 100);
    }

    /**
     * Called through HideShowButtonsInterface. Next returns only if the field has text, and the
     * recovery link only if a URL is saved. In email mode the resend text is shown instead.
     */
    @Override
    public void showButtons() {
        if (!passEditText.getText().isEmpty())
            btn_next.setVisibility(View.VISIBLE);
        if (!isEmailCode) {
            if (PropertiesChecker.isSavedUrlRecoveryPassword()) {
                recoveryPassword.setVisibility(View.VISIBLE);
            }
        } else {
            textViewResentCodePart1.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Hides all three actions at once, whichever mode is active.
     */
    @Override
    public void hideButtons() {
        btn_next.setVisibility(View.GONE);
        recoveryPassword.setVisibility(View.GONE);
        textViewResentCodePart1.setVisibility(View.GONE);
    }

    /**
     * The presenter is fetched here from the hosting LoginActivity, before onCreateViewImpl reads
     * it.
     */
    @Override
    public void onCreateImpl(Bundle savedInstanceState) {
        loginPresenter = LoginPresenter.getInstance((LoginActivity) requireActivity());
    }

    @Override
    public View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout = com.prilavel.videochat.R.layout.tv_third_login_fragment;
        // Email mode needs an email property or a saved email login, and also a login the
        // presenter accepts as an email. Without a presenter the mode stays password.
        if (loginPresenter != null)
            isEmailCode = (PropertiesChecker.hasEmailProperty() || !pm.getEmailLogin().isEmpty()) && loginPresenter.isEmailValid(loginPresenter.getLogin());
        mView = inflater.inflate(layout, container, false);
        return mView;
    }

    @Override
    public void onDestroyImpl() {
        // The subscription opened in onViewCreatedImpl is closed here, so events keep arriving while
        // the view is gone between onDestroyView and onDestroy.
        notListenCallbacks();
    }

    /**
     * Each start asks the network helper for the current state. Until an EventNetworkState is
     * received, isWaitingNetworkState stays at its initial true.
     */
    @Override
    protected void onStartImpl() {
        super.onStartImpl();
        requestNetworkState();
    }

    @Override
    protected void onViewCreatedImpl(View view, Bundle savedInstance) {
        super.onViewCreatedImpl(view, savedInstance);

        // initUI must run first because the recoveryPassword setup below uses fields it assigns.
        initUI(view);
        view.findViewById(com.prilavel.videochat.R.id.arrow2).setOnClickListener(v -> goBack(v));
        recoveryPassword.setFocusable(true);
        recoveryPassword.setClickable(true);
        recoveryPassword.setOnFocusChangeListener((v, hasFocus) -> updateRecoveryPasswordColor(v, hasFocus));
        // Registration comes after the views are set up. On the main thread, sticky events are
        // delivered during register, and the handlers use passEditText and mErrorText.
        listenCallbacks();
    }


    /**
     * Hides the keyboard when paused. Pending delayed hides are dropped only when a window token
     * and an InputMethodManager are both present.
     */
    @Override
    public void onPauseImpl() {
        if (passEditText != null) {
            IBinder view = passEditText.getWindowToken();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view, 0);
                    mHandler.removeCallbacksAndMessages(null);
                }
            }
        }
    }

    /**
     * Being sticky, it also receives the last sticky login result posted before registration, so
     * an earlier failure can show the error as soon as the view opens.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventLoginNotify event) {
        connectionStateChanged(event.LoginResult);
        if (event.LoginResult == LoginCallback.LoginResult.USER_LOGGEDIN_OK)
            needToLogin=false;
    }

    /**
     * Any network type other than DISABLE ends the wait, so later Next presses log in at once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventNetworkState event) {
        isWaitingNetworkState = event.NetworkType == NetworkStateHandler.AvailableNetworkType.DISABLE;
    }

    /**
     * Sends a deferred login once the network is available and the server reports NEW_PROPERTIES.
     * It uses the field text as it is at that moment.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventServerConnectionStateChanged event) {
        if (!isWaitingNetworkState && needToLogin) {
            ConnectionEvents connectionEvent = event.getConnectEvent();
            if (connectionEvent == ConnectionEvents.NEW_PROPERTIES) {
                loginPresenter.login(passEditText.getText());
            }
        }
    }
}
