/*
 * Runs the first login screen, showing a social sign-in button, an email-login entry or a
 * server-login field depending on the engine's connection state and on the social networks the
 * profile reports. onCreateImpl resolves the presenter, navigator, preferences, TV mode and the
 * isIconsPresent flag. onViewCreatedImpl then binds the views in initUI before updateUI,
 * updateConnectionStatus and the other steps, because all of them dereference those views. The
 * onEventMainThread handlers re-run checkLoginFormsState, updateConnectionStatus and updateUI as
 * server, network and social-info events arrive. Moves to the next login steps go through
 * LoginNavigator, and saving a login or starting a social login goes through LoginPresenter.
 */
package com.prilavel.gui.fragments;

import com.prilavel.videochat.R;

import android.animation.AnimatorInflater;
import android.animation.StateListAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.bumptech.glide.Glide;

import svg.SvgImageLoader;

import com.prilavel.app.App;
import com.prilavel.gui.activities.LoginActivity;
import com.prilavel.gui.logic.LoginNavigator;
import com.prilavel.gui.views.tc_views.TCButton;
import com.prilavel.presenter.LoginPresenter;
import com.prilavel.tv.utils.TvUtils;
import com.vc.data.SocialSettings;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.ConnectionEvents;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.fragments.CtlAppStateFragment;
import com.vc.gui.logic.EditTextKeyListenWrapper;
import com.vc.gui.views.TCTextField;
import com.vc.events.EventCheckInet;
import com.vc.events.EventFacebookSDKDeeplink;
import com.vc.events.EventProxyAuthentication;
import com.vc.events.EventServerConnectionStateChanged;
import com.vc.events.EventServerUnavailable;
import com.vc.events.EventSocialIconRecieved;
import com.vc.events.EventSocialNetworkInfoReceived;
import com.vc.interfaces.IConnectionChangesHandler;
import com.vc.jnilib.FSM;
import com.vc.model.ActivitySwitcher;
import com.vc.model.LoginFormsStateHelper;
import com.vc.model.PropertiesChecker;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.GAHelper;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;
import com.vc.utils.remote_controller_utils.RemoteControllerKeyboard;
import com.vc.utils.txt.AppName;

import java.util.ArrayList;

/**
 * Fragment for the first login step, with a phone layout and an Android TV layout that share one
 * set of fields. The TV branch relies on D-pad focus and the phone branch relies on the toolbar.
 */
public class LoginMainFragment
        extends CtlAppStateFragment
        implements View.OnClickListener {

    private static final String TAG = LoginMainFragment.class.getSimpleName();
    /**
     * Host name compared with the last connected server in the connect state. Connecting to any
     * other name switches the background to the account-login image.
     */
    private static final String TCO_SERVER = "onlineservice.example";
    protected View btnLoginFirstSocialNW;
    protected View buttonSocialWrapper;
    protected ImageView imSocialNW;
    protected SocialSettings.SocialNetwork facebookSocial;
    protected boolean isTvMode;
    protected TextView tvLoginWith;
    protected LinearLayout mLinearLayoutContainer;
    protected ArrayList<SocialSettings.SocialNetwork> mSocialNetworks;
    protected SocialSettings.SocialNetwork mFirstSocialNetwork;
    protected ProgressBar progressBar;
    /**
     * Handles only IME_ACTION_DONE. Non-empty text is saved through the presenter, and on TV it
     * also jumps straight to the third step. Empty text shows a toast. Returning false lets the
     * editor go on with its default handling of the action.
     */
    protected TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (!serverLoginET.getText().isEmpty()) {
                    loginPresenter.saveLogin(serverLoginET.getText());
                    if (isTvMode) {
                        loginNavigator.showThirdLoginFragment();
                    }
                } else {
                    Toast.makeText(getActivity(), AppName.format(R.string.surver_login_empty_input), Toast.LENGTH_SHORT).show();
                }
            }
            return false;
        }
    };
    public TextView tvLoginError;
    public TextView tvServerError;
    public View loginErrorContainer;
    /**
     * True when the profile's social list is non-empty. It is cleared on CONNECTING_STARTED and
     * set again by EventSocialNetworkInfoReceived. For a custom server it decides between the
     * social buttons and the server-login field.
     */
    private boolean isIconsPresent = false;
    private View btnSelectServer;
    /**
     * Time of the last accepted click, used by onClick for a 500 ms debounce. Starting at 0 lets
     * the first click through.
     */
    private long mLastClickTime = 0;
    private TextView serverLoginHint;
    private TCTextField serverLoginET;
    private RelativeLayout mContainerServerLogin;
    private View mLoginBtn;
    private View mView;
    private LinearLayout mBackground;
    private ViewGroup containerLoginType;
    private LoginPresenter loginPresenter;
    private LoginNavigator loginNavigator;
    private EditTextKeyListenWrapper editTextKeyListenWrapper;
    private PreferencesManager pm;
    /**
     * Keeps the login button in step with the field: "  " trims to empty and hides the button,
     * while "abc" shows it. The watcher is attached in showPrilaVelLoginInput.
     */
    private final TextWatcher serverLoginTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().trim().isEmpty()) {
                mLoginBtn.setVisibility(View.GONE);
            } else {
                mLoginBtn.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Last keyboard state seen by the global layout listener, so btnSelectServer is toggled only
     * when the state changes and not on every layout pass.
     */
    private boolean isKeyboardShowing = false;

    @SuppressLint("NewApi")
    private void addStateListAnimator() {
        // Each view gets its own animator inflated from the same resource, rather than the two
        // views sharing one instance.
        StateListAnimator stateListAnimatorForButton = AnimatorInflater.loadStateListAnimator(App.getAppContext(), R.animator.android_tvcodes_animators_button);
        StateListAnimator stateListAnimatorForSocialContainer = AnimatorInflater.loadStateListAnimator(App.getAppContext(), R.animator.android_tvcodes_animators_button);
        btnLoginFirstSocialNW.setStateListAnimator(stateListAnimatorForButton);
        buttonSocialWrapper.setStateListAnimator(stateListAnimatorForSocialContainer);
    }

    /**
     * TV-only setup, called from initUI after the views are found. It makes both social controls
     * focusable and clickable so the D-pad can reach them, gives the first social button initial
     * focus, and wraps the server-login field so remote keys navigate out of it.
     */
    private void configureTVUI() {
        buttonSocialWrapper.setOnClickListener(this);

        btnLoginFirstSocialNW.setBackground(ContextCompat.getDrawable(App.getAppContext(), R.drawable.android_tvcodes_rounded_btn));
        buttonSocialWrapper.setBackground(ContextCompat.getDrawable(App.getAppContext(), R.drawable.android_tvcodes_login_email));

        btnLoginFirstSocialNW.setFocusableInTouchMode(true);
        buttonSocialWrapper.setClickable(true);
        btnLoginFirstSocialNW.setClickable(true);
        buttonSocialWrapper.setFocusableInTouchMode(true);
        btnLoginFirstSocialNW.requestFocus();

        // The wrapper gets the input method manager and the root view, alongside the inner edit
        // text, to handle key navigation for that field.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        editTextKeyListenWrapper = new EditTextKeyListenWrapper(serverLoginET.getEditTextField(), imm, mView);
        editTextKeyListenWrapper.setKeyNavigationListener(new EditTextKeyListenWrapper.OnKeyNavigationListener() {
            @Override
            public boolean onClickBack() {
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

            // Down leaves the field for the login button when it is visible. Otherwise it goes to
            // the connect view, since the hidden button cannot take focus. Returning true consumes
            // the key, while the false-returning directions fall back to default handling.
            @Override
            public boolean onClickDown() {
                if (mLoginBtn.getVisibility() == View.VISIBLE) {
                    mLoginBtn.requestFocus();
                } else {
                    mView.findViewById(R.id.imgPrilaVel).requestFocus();
                }
                return true;
            }

            @Override
            public boolean onClickUp() {
                return false;
            }
        });
        addStateListAnimator();
    }

    /**
     * The navigator is kept only on this instance, not in the arguments. A fragment recreated by
     * the system therefore has no navigator until onCreateImpl falls back to the host activity.
     */
    public static LoginMainFragment getInstance(LoginNavigator loginNavigator) {
        LoginMainFragment fragment = new LoginMainFragment();
        fragment.loginNavigator = loginNavigator;
        return fragment;
    }

    /**
     * A logout cause of 1 shows the session-detached message. The cause is then reset to -1
     * unconditionally, so the message appears once per stored cause.
     */
    private void handleLogoutCauseIfNecessary() {
        if (pm.getLogoutCause() == 1) {
            showError(getResources().getString(R.string.server_session_detached));
        }
        pm.putLogoutCause(-1);
    }

    /**
     * On TV, once the login-type container is gone, the connect view's up-focus is redirected to
     * the server-login field so the D-pad does not aim at a hidden view.
     */
    private void hideLoginButtons() {
        containerLoginType.setVisibility(View.GONE);
        if (ConfigurationHelper.isAndroidTvMode()) {
            View connect = mView.findViewById(R.id.imgPrilaVel);
            if (connect != null) {
                connect.setNextFocusUpId(serverLoginET.getId());
            }
        }
    }

    private void hideProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The view parameter is unused. It exists so this method can serve as a View.OnClickListener
     * method reference in showPrilaVelLoginInput.
     */
    private void saveLoginAndShowThirdFragment(View view) {
        loginPresenter.saveLogin(serverLoginET.getText());
        loginNavigator.showThirdLoginFragment();
    }

    /**
     * Infers keyboard visibility from the gap between the root view height and the bottom of the
     * visible frame. For example, a root of 1920 with a visible bottom of 1100 gives 820, which is
     * above 0.15 × 1920 = 288, so the keyboard counts as shown.
     */
    private void setKeyboardListener(View mView) {
        mView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();

                mView.getWindowVisibleDisplayFrame(r);
                int screenHeight = mView.getRootView().getHeight();
                int keypadHeight = screenHeight - r.bottom;
                AppLogger.d(TAG, "keypadHeight = " + keypadHeight);
                if (keypadHeight > screenHeight * 0.15) {
                    if (!isKeyboardShowing) {
                        isKeyboardShowing = true;
                        // INVISIBLE rather than GONE keeps the button's space in the layout while
                        // the keyboard is up.
                        btnSelectServer.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (isKeyboardShowing) {
                        isKeyboardShowing = false;
                        btnSelectServer.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Mirror of hideLoginButtons: on TV, up-focus from the connect view goes back to the social
     * wrapper once it is visible.
     */
    private void showLoginButtons() {
        containerLoginType.setVisibility(View.VISIBLE);
        if (ConfigurationHelper.isAndroidTvMode()) {
            View connect = mView.findViewById(R.id.imgPrilaVel);
            if (connect != null) {
                connect.setNextFocusUpId(buttonSocialWrapper.getId());
            }
        }
    }

    private void showProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses which controls to show from network reachability and the engine FSM state. Without
     * internet, all login controls, the progress bar and server selection are hidden and a
     * no-network analytics screen is tracked. Otherwise the state decides: connect shows progress
     * and a connecting message, login picks controls by server type, and none shows the stored
     * last error. Other states change nothing.
     */
    private void updateConnectionStatus() {
        boolean haveAutoLogin = MyProfile.isAutologinAvailable();
        // The server-error line is hidden first unless auto-login is available. The connect branch
        // below may show it again.
        if (tvServerError != null && !haveAutoLogin) {
            tvServerError.setVisibility(View.GONE);
        }
        if (!VCEngine.getManagers().getAppLogic().getCheckNetworkHelper().isInInet()) {
            hideLoginButtons();
            hideProgressBar();
            setSelectServerVisibility(View.GONE);
            GAHelper.trackScreen(getResources().getString(R.string.ga_screen_login_no_network));
        } else {
            setSelectServerVisibility(View.VISIBLE);
            IConnectionChangesHandler handler = VCEngine.getManagers().getAppLogic().getConnectionChangesHandler();
            FSM.State currentState = FSM.GetState();

            AppLogger.i(TAG, "Server State " + currentState);
            switch (currentState) {
                // Server name fallback: last performed connection server, then custom server, then
                // server IP. If all three are empty, the default online-server label is used
                // instead.
                case connect:
                    hideLoginButtons();
                    hidePrilaVelLoginInput();
                    showProgressBar();
                    if (tvServerError != null) {
                        tvServerError.setVisibility(View.VISIBLE);
                        // Clears any offline icon that EventServerUnavailable may have put on this
                        // text view.
                        tvServerError.setCompoundDrawables(null, null, null, null);
                        String lastServerName = pm.getLastPerformConnectionServer();
                        if (lastServerName.isEmpty()) {
                            lastServerName = pm.getCustomServer();
                            if (lastServerName.isEmpty()) {
                                lastServerName = pm.getServerIp();
                            }
                        }
                        if (!lastServerName.isEmpty()) {
                            tvServerError.setText(getString(R.string.error_connecting_to_server, lastServerName));
                            if (!lastServerName.equals(TCO_SERVER)) {
                                if (mBackground != null) {
                                    mBackground.setBackgroundResource(R.drawable.bg_login_with_account);
                                }
                            }
                        } else {
                            tvServerError.setText(getString(R.string.error_connecting_to_server, getString(R.string.text_default_online_server)));
                        }
                    }
                    break;
                // For the online service the social buttons always replace the server-login field,
                // but with auto-login available they and the progress bar are left unchanged. For
                // a custom server, known social icons win. Otherwise the server-login field is
                // shown only when there is no auto-login.
                case login:
                    switch (handler.getServerType()) {
                        case ONLINE_SERVICE:
                            if (mBackground != null) {
                                mBackground.setBackgroundResource(R.drawable.bg_tco_server);
                            }
                            if (!haveAutoLogin) {
                                hideProgressBar();
                                showLoginButtons();
                            }
                            hidePrilaVelLoginInput();
                            break;
                        case CUSTOM_SERVER:
                            if (mBackground != null) {
                                mBackground.setBackgroundResource(R.drawable.bg_login_with_account);
                            }
                            if (!haveAutoLogin) {
                                hideProgressBar();
                            }
                            if (isIconsPresent) {
                                showLoginButtons();
                                hidePrilaVelLoginInput();
                            } else {
                                if (!haveAutoLogin) {
                                    hideLoginButtons();
                                    showPrilaVelLoginInput();
                                }
                            }
                            break;
                    }
                    break;
                // handleError ignores values of 0 or less, so a stored non-positive error only
                // hides the progress bar.
                case none:
                    hideProgressBar();
                    handleError(pm.getLastServerConnectionError());
                    break;
            }
        }
    }

    /**
     * A null network yields an empty string, so the sign-in format string still receives an
     * argument.
     */
    protected String getSocialName(SocialSettings.SocialNetwork socialNetwork) {
        if (socialNetwork == null) {
            return "";
        }
        return socialNetwork.getName();
    }

    /**
     * Rebuilds the social sign-in area. The first listed network is taken out of mSocialNetworks
     * as mFirstSocialNetwork, and the remaining entries are searched for one named "Facebook". If
     * the presenter holds a pending auto-login URI, that network's login is started and the scheme
     * activity is launched with the URI. The first network's icon and "sign in with" text are then
     * set, and the email wrapper's visibility is chosen. Called from onViewCreatedImpl and from
     * several event handlers.
     */
    private void updateUI() {
        mSocialNetworks = MyProfile.getSocialSettings().getNetworkListImage();
        if (!isIconsPresent) {
            btnLoginFirstSocialNW.setVisibility(View.GONE);
        } else {
            btnLoginFirstSocialNW.setVisibility(View.VISIBLE);
        }
        if (mSocialNetworks.size() > 0) {
            // Removing index 0 means the loop below only considers networks after the first one.
            mFirstSocialNetwork = mSocialNetworks.remove(0);
            for (int i = 0; i < mSocialNetworks.size(); i++) {
                if (mSocialNetworks.get(i).getName().equals("Facebook")) {
                    if (VCEngine.getConfig().isDebug) {
                        AppLogger.i(TAG, "facebook SocialLogin");
                    }
                    facebookSocial = mSocialNetworks.get(i);
                    if (loginPresenter.facebookAutoLogin != null) {
                        facebookSocial.socialLogin();
                        // Started from the application context, which requires
                        // FLAG_ACTIVITY_NEW_TASK. CLEAR_TOP reuses an existing scheme activity in
                        // the task.
                        Intent successIntent = new Intent(App.getAppContext(), App.getActivity(ActivitySwitcher.ActivityType.SCHEME));
                        successIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        successIntent.setData(loginPresenter.facebookAutoLogin);
                        App.getAppContext().startActivity(successIntent);
                        facebookSocial = null;
                        break;
                    }
                }
            }
        }
        // Checks the profile's list again rather than mSocialNetworks, whose first entry was
        // removed above.
        if (MyProfile.getSocialSettings().getNetworkListImage().isEmpty()) {
            btnLoginFirstSocialNW.setVisibility(View.GONE);
        } else {
            if (btnLoginFirstSocialNW != null) {
                ImageView imageView = isTvMode ? imSocialNW : ((TCButton) btnLoginFirstSocialNW).getImageView();
                // SVG icons go through SvgImageLoader, and any other URL goes through Glide. On
                // the phone layout the button must be a TCButton, because of the casts here.
                if (mFirstSocialNetwork.getAppropriateIcon().url.contains(".svg")) {
                    SvgImageLoader.getInstance().with(getContext())
                            .load(Uri.parse(mFirstSocialNetwork.getAppropriateIcon().url), imageView);
                } else {
                    Glide.with(getContext()).load(mFirstSocialNetwork.getAppropriateIcon().url).into(imageView);
                }
                if (!isTvMode) {
                    ((TCButton) btnLoginFirstSocialNW).setImageViewVisibility(View.VISIBLE);
                }
                String loginText = String.format((getResources()
                        .getString(R.string.login_tv_sign_in_with_name)), getSocialName(mFirstSocialNetwork));
                if (isTvMode) {
                    tvLoginWith.setText(loginText);
                } else {
                    ((TCButton) btnLoginFirstSocialNW).setText(loginText);
                }
            }
        }

        // With exactly one network and authentication method "2", the email wrapper is hidden and
        // only the social button stays. With one or more networks otherwise, the wrapper is shown.
        // With none, neither branch runs and visibility is left as it was.
        if (MyProfile.getSocialSettings().getNetworkListImage().size() == 1 && PropertiesChecker.getAuthenticationMethod().equals("2")) {
            buttonSocialWrapper.setVisibility(View.GONE);
            showLoginButtons();
            hidePrilaVelLoginInput();
        } else if (MyProfile.getSocialSettings().getNetworkListImage().size() >= 1) {
            buttonSocialWrapper.setVisibility(View.VISIBLE);
            showLoginButtons();
            hidePrilaVelLoginInput();
        }
        if (isTvMode) {
            if (btnLoginFirstSocialNW != null) {
                btnLoginFirstSocialNW.requestFocus();
            }
        }
    }


    /**
     * Only the two not-logged-in states act, and both end in updateConnectionStatus. The
     * connected-form state first hides the progress bar when social icons are already known. Any
     * other state is only logged.
     */
    public void checkLoginFormsState() {
        LoginFormsStateHelper.LogginFormsStates status = VCEngine.getManagers().getAppLogic().getLoginFormsStateHelper().getState();
        if (VCEngine.getConfig().isShowLoginFormsSwitchState) {
            // The state is also logged at error level when the config flag is set, which makes it
            // stand out; the info-level line below always runs.
            AppLogger.e(TAG, "LogginFormsStates state = " + status);
        }
        AppLogger.i(TAG, "LogginFormsStates state = " + status);
        switch (status) {
            case NOT_LOGGED_IN_FAKE_SPLASH_ONLINE_NOT_CONNECTED:
                updateConnectionStatus();
                break;
            case NOT_LOGGED_IN_LOGIN_FORM_ONLINE_CONNECTED:
                if (!MyProfile.getSocialSettings().getNetworkListImage().isEmpty()) {
                    hideProgressBar();
                }
                updateConnectionStatus();
                break;
        }
    }

    /**
     * CONNECTING_STARTED and SERVER_UPDATE re-evaluate the forms, and USER_DISABLED shows the
     * presenter's message. Every other event is ignored here.
     */
    public void connectionStateChanged(ConnectionEvents newState) {
        AppLogger.i(TAG, "connectionStateChanged. New state = " + newState);
        switch (newState) {
            case CONNECTING_STARTED:
            case SERVER_UPDATE:
                checkLoginFormsState();
                break;
            case USER_DISABLED:
                showError(loginPresenter.getUserDisabledMsg());
                break;
        }
    }

    /**
     * Returns the shared empty CreationExtras instead of the extras the base fragment would build.
     */
    @NonNull
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    /**
     * A click counts only if more than 500 ms have passed since the last accepted one. With clicks
     * at 1000 and 1300 ms the second is dropped, because 300 is not above 500. The first social
     * button starts that network's login, and the wrapper opens the email step.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        long currentTime = System.currentTimeMillis();
        // ignore clicks repeated within half a second
        if (currentTime - mLastClickTime > 500L) {
            if (id == R.id.btn_first_login_social_network && mFirstSocialNetwork != null) {
                loginPresenter.loginWithSocialNetwork(mFirstSocialNetwork.id, mFirstSocialNetwork.loginUrl, mFirstSocialNetwork.name);
            } else if (id == 2131362100 || id == buttonSocialWrapper.getId()) {
                AppLogger.i(TAG, "Email login");
                loginNavigator.showSecondLoginFragment();
            }
            // Updated only for accepted clicks, so the debounce window is measured from the last
            // action that ran.
            mLastClickTime = currentTime;
        }
    }

    /**
     * The presenter is fetched for the host cast to LoginActivity, so any other host fails with a
     * ClassCastException. The navigator falls back to the activity when getInstance did not supply
     * one. isIconsPresent is set here so the first updateUI already knows whether icons exist.
     */
    @Override
    public void onCreateImpl(Bundle savedInstanceState) {
        super.onCreateImpl(savedInstanceState);
        loginPresenter = LoginPresenter.getInstance((LoginActivity) requireActivity());
        Object host = getActivity();
        if (loginNavigator == null && host instanceof LoginNavigator) {
            loginNavigator = (LoginNavigator) host;
        }
        pm = new PreferencesManager(requireContext());
        isTvMode = TvUtils.isAndroidTvMode(requireContext());
        isIconsPresent = !MyProfile.getSocialSettings().getNetworkListImage().isEmpty();
    }

    /**
     * The TV layout provides imSocialNW and tvLoginWith for the social button. The phone layout's
     * first social button must be a TCButton, because updateUI casts it.
     */
    @Override
    public View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TraceHelper.traceActivityLifeCycle();
        return inflater.inflate(isTvMode ? R.layout.login_fragment_android_tv : R.layout.fragment_login_new, container, false);
    }

    /**
     * Adjust-pan makes the window pan instead of resizing when the keyboard opens. Saved logins
     * feed the field's suggestions. On TV the wrapper's click listener is attached by
     * configureTVUI, so only the phone branch attaches it here.
     */
    protected void initUI(@NonNull View view) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        serverLoginHint = view.findViewById(R.id.server_login_hint);
        serverLoginET = view.findViewById(R.id.server_login);
        serverLoginET.setSuggestions(new ArrayList<>(pm.getSavedLogins()));
        mContainerServerLogin = view.findViewById(R.id.container_server_login);
        mBackground = view.findViewById(R.id.container_parent);

        mLoginBtn = view.findViewById(R.id.btn_prilavel_login);
        imSocialNW = view.findViewById(R.id.im_first_SocialNW);
        containerLoginType = view.findViewById(R.id.container_login_type);
        tvLoginWith = view.findViewById(R.id.tv_login_with);
        btnLoginFirstSocialNW = view.findViewById(R.id.btn_first_login_social_network);
        progressBar = view.findViewById(R.id.progress_bar);
        buttonSocialWrapper = view.findViewById(R.id.button_social_wrapper);
        btnLoginFirstSocialNW.setOnClickListener(this);

        tvLoginError = view.findViewById(R.id.tv_login_error);
        tvServerError = view.findViewById(R.id.tv_server_error);
        loginErrorContainer = view.findViewById(R.id.container_server_error);
        mLinearLayoutContainer = view.findViewById(R.id.container_with_icon);
        btnSelectServer = view.findViewById(R.id.btn_select_server);

        if (isTvMode) {
            configureTVUI();
            StateListAnimator stateListAnimatorForButton = AnimatorInflater.loadStateListAnimator(requireContext(), R.animator.android_tvcodes_animators_button);
            View prilaVel = view.findViewById(R.id.imgPrilaVel);
            prilaVel.setStateListAnimator(stateListAnimatorForButton);
            // On TV, key events in the server-login field are passed to the remote-controller
            // keyboard helper, whose result decides whether the key is consumed.
            RemoteControllerKeyboard remoteControllerKeyboard = new RemoteControllerKeyboard(serverLoginET.getEditTextField());
            serverLoginET.getEditTextField().setOnKeyListener((v, keyCode, event) -> remoteControllerKeyboard.setKeyboardHelper(event));
        } else {
            buttonSocialWrapper.setOnClickListener(this);
        }
    }

    @Override
    protected void onStartImpl() {
        super.onStartImpl();
        // register and unregister are paired across onStartImpl and onStopImpl.
        register(true);
    }

    @Override
    public void onStopImpl() {
        super.onStopImpl();
        unregister();
    }

    /**
     * Order matters: mView and the views bound in initUI must exist before updateUI,
     * updateConnectionStatus and setKeyboardListener use them. The toolbar is set up only on the
     * phone layout.
     */
    @Override
    public void onViewCreatedImpl(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreatedImpl(view, savedInstanceState);
        this.mView = view;
        mSocialNetworks = MyProfile.getSocialSettings().getNetworkListImage();
        initUI(view);
        updateUI();
        if (!isTvMode) {
            updateToolbar();
        }
        updateConnectionStatus();
        handleLogoutCauseIfNecessary();
        setKeyboardListener(mView);
    }

    /**
     * Shows or hides the server-selection button. The keyboard listener also toggles it, between
     * VISIBLE and INVISIBLE.
     */
    protected void setSelectServerVisibility(int visibility) {
        btnSelectServer.setVisibility(visibility);
    }

    /**
     * Turns an error code into text through the presenter. On TV nothing is shown, for this
     * overload and the String one alike.
     */
    public void showError(int messageId) {
        if (!isTvMode) {
            loginErrorContainer.setVisibility(View.VISIBLE);
            tvLoginError.setText(loginPresenter.getErrorDesc(messageId));
        }
    }

    public void hideError() {
        if (!isTvMode) {
            loginErrorContainer.setVisibility(View.GONE);
            tvLoginError.setText("");
        }
    }

    /**
     * With no saved login, or on TV, the login button saves the entry and moves to the third step.
     * Otherwise the third step is shown right away and the field is still set up. The text watcher
     * then keeps the button visible only for non-blank input.
     */
    public void showPrilaVelLoginInput() {
        if (!com.vc.app.App.loginSaved || isTvMode) {
            mLoginBtn.setOnClickListener(this::saveLoginAndShowThirdFragment);
        } else {
            loginNavigator.showThirdLoginFragment();
        }
        mContainerServerLogin.setVisibility(View.VISIBLE);
        serverLoginET.setHint(AppName.format(R.string.surver_login_hint));
        serverLoginET.setOnEditorActionListener(onEditorActionListener);
        serverLoginET.addTextChangedListener(serverLoginTextWatcher);
        serverLoginHint.setText(AppName.format(R.string.surver_login_empty_input));
    }

    /**
     * Detaches the click and editor listeners, so a hidden field cannot trigger a save or
     * navigation.
     */
    public void hidePrilaVelLoginInput() {
        mContainerServerLogin.setVisibility(View.GONE);
        mLoginBtn.setOnClickListener(null);
        serverLoginET.setOnEditorActionListener(null);
    }

    /**
     * Phone-only toolbar setup. It unlocks the drawer, configures the support action bar, inflates
     * the custom login bar, and passes its status and server-name views to the activity before
     * asking it to refresh the connection status. The profile button toggles the activity menu.
     */
    public void updateToolbar() {
        ((LoginActivity) requireActivity()).unlockDrawer();
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();

        actionBar.r(false);
        actionBar.v();
        actionBar.t(false);
        actionBar.u();
        actionBar.n(ContextCompat.getDrawable(App.getAppContext(), 2131100033));

        View customView = LayoutInflater.from(requireContext()).inflate(R.layout.actionbar_full_login, ((LoginActivity) requireActivity()).getToolbar(), false);
        actionBar.setCustomView(customView);
        actionBar.s();

        ((LoginActivity) requireActivity()).setStatusTextView(customView.findViewById(R.id.text_view_status_login));
        ((LoginActivity) requireActivity()).setNameOrganizationServer(customView.findViewById(R.id.login_button_server));
        ((LoginActivity) requireActivity()).updateConnectionStatus();

        View mContactInformationButton = customView.findViewById(R.id.profile_button);
        mContactInformationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoginActivity) requireActivity()).toggleMenu();
            }
        });
    }

    public void showError(String message) {
        if (!isTvMode) {
            loginErrorContainer.setVisibility(View.VISIBLE);
            tvLoginError.setText(message);
        }
    }

    /**
     * Acts only while internet is reachable, showing an offline icon and a "can't connect" message
     * that names the last server or the default online-server label.
     */
    public void onEventMainThread(EventServerUnavailable eventServerUnavailable) {
        AppLogger.i(TAG, "Receive EventServerUnavailable");
        if (tvServerError != null) {
            if (VCEngine.getManagers().getAppLogic().getCheckNetworkHelper().isInInet()) {
                tvServerError.setVisibility(View.VISIBLE);
                Drawable icons = requireActivity().getDrawable(R.drawable.ic_offline);
                icons.setBounds(0, 0, 0, 0);
                tvServerError.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.paddingcontrast));
                tvServerError.setCompoundDrawablesWithIntrinsicBounds(icons, null, null, null);
                if (!pm.getLastPerformConnectionServer().isEmpty()) {
                    tvServerError.setText(getString(R.string.label_cant_connect, pm.getLastPerformConnectionServer()));
                } else {
                    tvServerError.setText(getString(R.string.label_cant_connect, getString(R.string.text_default_online_server)));
                }
            }
        }
    }

    /**
     * Builds the proxy credential dialog from the event's host, port and error message.
     */
    public void onEventMainThread(EventProxyAuthentication eventProxyAuthentication) {
        AppLogger.i(TAG, "Receive EventProxyAuthentication");
        new AlertGenerator().buildProxyAuthenticationDialog(requireActivity(), eventProxyAuthentication.getHost(), eventProxyAuthentication.getPort(), eventProxyAuthentication.getErrorMessage());
    }

    public void onEventMainThread(EventSocialIconRecieved eventSocialIconRecieved) {
        AppLogger.i(TAG, "Receive EventSocialIconRecieved");
        showLoginButtons();
    }

    /**
     * The error is handled before the context check. A SESSION_WAIT event moves straight to the
     * third step. SERVER_UNAVAILABLE only hides the progress bar, while other events re-run
     * updateConnectionStatus. CONNECTING_STARTED clears the error and resets isIconsPresent, so
     * the updateUI at the end hides the social button until social info arrives again.
     */
    public void onEventMainThread(EventServerConnectionStateChanged event) {
        AppLogger.i(TAG, "Receive EventServerConnectionStateChanged");
        handleError(event.getError());

        if (getContext() == null) {
            return;
        }
        if (event.getConnectEvent() == ConnectionEvents.SESSION_WAIT) {
            loginNavigator.showThirdLoginFragment();
        }
        connectionStateChanged(event.getConnectEvent());
        if (event.getConnectEvent() != ConnectionEvents.SERVER_UNAVAILABLE) {
            updateConnectionStatus();
        } else {
            hideProgressBar();
        }
        if (event.getConnectEvent() == ConnectionEvents.CONNECTING_STARTED) {
            hideError();
            isIconsPresent = false;
        }
        updateUI();
    }

    /**
     * Only positive codes count as errors. 0 and negative values leave the screen unchanged.
     */
    public void handleError(int error) {
        if (error > 0) {
            hideProgressBar();
            showError(error);
        }
    }

    /**
     * A connectivity change re-runs both the form state and the social area.
     */
    public void onEventMainThread(EventCheckInet eventCheckInet) {
        checkLoginFormsState();
        updateUI();
    }

    /**
     * Refreshes the cached list and the icon flag before updateUI uses them.
     */
    public void onEventMainThread(EventSocialNetworkInfoReceived eventSocialNetworkInfoReceived) {
        mSocialNetworks = MyProfile.getSocialSettings().getNetworkListImage();
        isIconsPresent = !mSocialNetworks.isEmpty();
        updateUI();
    }

    /**
     * If updateUI found a Facebook entry, its login is started first. The deep-link URI is then
     * always forwarded to the scheme activity, with NEW_TASK because it is started from the
     * application context.
     */
    public void onEventMainThread(EventFacebookSDKDeeplink facebookSDKDeeplink) {
        if (facebookSocial != null) {
            facebookSocial.socialLogin();
        }
        Intent successIntent = new Intent(App.getAppContext(), App.getActivity(ActivitySwitcher.ActivityType.SCHEME));
        successIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        successIntent.setData(facebookSDKDeeplink.getUri());
        App.getAppContext().startActivity(successIntent);
    }
}
