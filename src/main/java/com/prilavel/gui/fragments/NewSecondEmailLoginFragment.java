/*
 * Drives the second step of an email login: entering a password, or a code sent by email, inside
 * EmailLoginActivity. onCreateView picks a phone or TV layout and decides isEmailCode before
 * initUI reads it to set the hint, the texts and which controls are visible. The typed text, or a
 * resend request built from string resources and the locale, goes to the activity's login()
 * method. The fragment stays registered on EventBus from onCreate to onDestroy. A LOGIN_FILED
 * event clears the field and, 500 ms later, shows the error through ViewUtil. hideButtons and
 * showButtons let the host hide and restore the action views.
 */
package com.prilavel.gui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prilavel.gui.activities.EmailLoginActivity;
import com.prilavel.tv.utils.ViewUtil;
import com.prilavel.videochat.R;
import com.prilavel.app.App;
import com.vc.data.enums.ConnectionEvents;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.activities.WebActivity;
import com.vc.gui.dialogs.ProgressDialogFragment;
import com.vc.intent.CustomIntent;
import com.vc.events.EventServerConnectionStateChanged;
import com.vc.interfaces.HideShowButtonsInterface;
import com.vc.model.PropertiesChecker;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.network.UrlBuilder;
import com.vc.utils.network.UrlPair;
import com.vc.utils.txt.AppName;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Locale;

public class NewSecondEmailLoginFragment extends Fragment implements HideShowButtonsInterface {
    /**
     * The TV focus listener on the first resend-code line reads these alphas; they are static, so
     * every instance shares them.
     */
    private static float sSelectedAlpha = 1.0f;
    private static float sUnSelectedAlpha = 0.55f;

    Toolbar mToolbar;

    public View showpass;
    public View error;
    protected TextView recoveryPassword;
    protected EditText passEditText;
    protected Button btn_next;
    protected TextView textHelp;
    protected TextView textViewResentCodePart1;
    protected TextView textViewResentCodePart2;
    protected TextView mErrorText;
    public View mErrorContainer;


    /**
     * Flipped on each tap of showpass; false means the field masks its text.
     */
    boolean passWasShow = false;
    /**
     * Set in onCreateView before initUI runs; true switches the screen from password entry to
     * email-code entry.
     */
    boolean isEmailCode = false;
    /**
     * Set to true only on the phone path of mHideErrorRunnable, after the error has been shown.
     */
    boolean wasPassError = false;

    /**
     * Milliseconds of the last resend-code request; at 0 the first tap always passes the
     * two-minute check, since the current time minus 0 is far above 120000.
     */
    long codeTime = 0;

    /**
     * Kept in a field so onDestroyView can detach the same instance.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mLogoLayoutListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration spans the fragment's whole lifetime, not just its view, and is paired with
        // notListenCallbacks in onDestroy; registering twice throws.
        listenCallbacks();
    }

    @Override
    public void onPause() {
        super.onPause();

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Whenever the fragment pauses, the keyboard is closed using the password field's window
        // token.
        imm.hideSoftInputFromWindow(passEditText.getWindowToken(), 0);

        // Clears every callback and message queued on mHandler, the handler passed to
        // ViewUtil.setLoginError; the runnable posted through passEditText is queued there, not on
        // mHandler.
        mHandler.removeCallbacksAndMessages(null);
    }

    private Handler mHandler = new Handler();
    /**
     * Runs 500 ms after a failed login. The TV layout passes showpass as the icon to ViewUtil, and
     * the phone layout passes the error view.
     */
    private Runnable mHideErrorRunnable = new Runnable() {
        @Override
        public void run() {
            if (ConfigurationHelper.isAndroidTvMode(getActivity())) {
                ViewUtil.setLoginError(mHandler, (ImageView) showpass, mErrorContainer);
            } else {
                ViewUtil.setLoginError(mHandler, (ImageView) error, mErrorContainer);
                wasPassError = true;
            }
        }
    };

    @Override
    public void onDestroyView() {
        // The view has left the window by now, so the listener is taken off the window's observer.
        if (mLogoLayoutListener != null) {
            getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mLogoLayoutListener);
        }
        mLogoLayoutListener = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, so no event reaches this fragment after it is
        // destroyed.
        notListenCallbacks();
        new PreferencesManager(App.getAppContext());
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The TV layout has no toolbar and uses the arrow2 view for back navigation.
        int rootLayout = ConfigurationHelper.isAndroidTvMode(getActivity()) ? R.layout.tv_second_email_login_fragment : R.layout.fragment_email_login_part2;

        // Code mode needs all of these: the email property is set, the login passes
        // NewEmailLoginFragment.isEmailValid, and the login contains neither of the two fixed
        // domain substrings. For example, a valid address on another domain with the property on
        // gives true.
        isEmailCode = PropertiesChecker.isHasEmailProperty() && NewEmailLoginFragment.isEmailValid(((EmailLoginActivity) getActivity()).getLogin())
                && !((EmailLoginActivity) getActivity()).getLogin().contains("@prilavel.com") && !((EmailLoginActivity) getActivity()).getLogin().contains(".prilavel.com");
        final View view = inflater.inflate(rootLayout, container, false);
        initUI(view);
        if (!ConfigurationHelper.isAndroidTvMode(getActivity())) {
            // initUI's layout listener reads mToolbar.getBottom(). The field is set here, and the
            // listener fires on a later layout pass, after this call.
            initToolbar(view);
        } else {
            view.findViewById(R.id.arrow2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
            // On TV the recovery link is made focusable and clickable so a D-pad can reach it, and
            // its color follows focus.
            recoveryPassword.setFocusable(true);
            recoveryPassword.setClickable(true);
            recoveryPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        recoveryPassword.setTextColor(getResources().getColor(R.color.recovery_password_focused));
                    } else {
                        recoveryPassword.setTextColor(getResources().getColor(R.color.recovery_password));
                    }
                }
            });
        }
        return view;
    }

    /**
     * Installs the fragment's toolbar as the activity's action bar with an up arrow and no title.
     * It then puts a custom view into the bar and hands that view's status widgets to the
     * activity.
     */
    private void initToolbar(View view) {
        mToolbar = (Toolbar) view.findViewById(R.id.toolBar);
        ((EmailLoginActivity) getActivity()).setSupportActionBar(mToolbar);
        final ActionBar ab = ((EmailLoginActivity) getActivity()).getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayUseLogoEnabled(false);
        ab.setDisplayShowHomeEnabled(false);
        ab.setDisplayShowTitleEnabled(false);
        ab.setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_white_24dp);
        ab.setBackgroundDrawable(getResources().getDrawable(com.prilavel.videochat.R.color.login_toolbar_color));

        // The root is used only as the parent for layout params, because attachToRoot is false.
        ViewGroup root = (ViewGroup) getActivity().findViewById(R.id.ab_custom_view_root);
        View customNav = LayoutInflater.from(getActivity()).inflate(R.layout.action_bar_custom_view_email_login, root, false);
        ab.setCustomView(customNav);
        ab.setDisplayShowCustomEnabled(true);

        ((EmailLoginActivity) getActivity()).networkStatusTextView = (TextView) customNav.findViewById(R.id.tv_activity_title_status);
        ((EmailLoginActivity) getActivity()).noNetworkBar = (ProgressBar) customNav.findViewById(R.id.pr_bar_wait_state);
        ((EmailLoginActivity) getActivity()).noNetworkBar = (ProgressBar) customNav.findViewById(R.id.pr_bar_wait_state);
    }

    private void initUI(final View view) {
        if (!ConfigurationHelper.isAndroidTvMode(App.getAppContext())) {
            // Hide the logo while the soft keyboard takes up screen space
            view.getViewTreeObserver().addOnGlobalLayoutListener(mLogoLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    Rect measureRect = new Rect();
                    view.getWindowVisibleDisplayFrame(measureRect);
                    // Height covered below the visible frame, less the toolbar's bottom. For
                    // example, a 1920 root with the frame ending at 1100 and the toolbar at 150
                    // gives 670, so the logo is hidden. With the frame at 1920 the result is -150,
                    // so the logo shows.
                    int keypadHeight = view.getRootView().getHeight() - measureRect.bottom - mToolbar.getBottom();

                    if (keypadHeight > 0) {
                        view.findViewById(com.prilavel.videochat.R.id.logo).setVisibility(View.GONE);
                    } else {
                        // The logo is shown again when the keyboard is closed.
                        view.findViewById(com.prilavel.videochat.R.id.logo).setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        showpass = view.findViewById(R.id.btn_show_pass);
        error = view.findViewById(R.id.error);
        recoveryPassword = (TextView) view.findViewById(R.id.restore_pass);
        mErrorContainer = (View) view.findViewById(R.id.error_message_container);
        mErrorContainer.setBackground(VectorDrawableCompat.create(getActivity().getResources(), R.drawable.ic_login_error_background, null));
        mErrorText = (TextView) view.findViewById(R.id.error_text);
        // Error text is set only when the view is found in the inflated layout; code mode gets the
        // invalid-code message.
        if (mErrorText != null) {
            if (isEmailCode) {
                mErrorText.setText(AppName.format(com.prilavel.videochat.R.string.invalid_code));
            } else {
                mErrorText.setText(AppName.format(R.string.invalid_videochat_id_or_password));
            }
        }
        passEditText = (EditText) view.findViewById(R.id.et_password);

        // The field takes focus, and the window asks for the keyboard to be visible on entry.
        passEditText.requestFocus();
        passEditText.setTypeface(Typeface.DEFAULT);

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        passEditText.addTextChangedListener(new TextWatcher() {
            private boolean wasEmpty = true;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() == 0)
                    wasEmpty = true;
                else
                    wasEmpty = false;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text hides next and show-password. Non-empty text shows them and hides the
                // error only when the network helper reports a connection; offline, the visibility
                // is left unchanged.
                if (editable.toString().isEmpty()) {
                    btn_next.setVisibility(View.GONE);
                    showpass.setVisibility(View.GONE);
                } else if (App.getManagers().getAppLogic().getCheckNetworkHelper().isInInet()) {
                    mErrorContainer.setVisibility(View.GONE);
                    btn_next.setVisibility(View.VISIBLE);
                    showpass.setVisibility(View.VISIBLE);
                    if (!ConfigurationHelper.isAndroidTvMode(getActivity())) {
                        error.setVisibility(View.GONE);
                    }
                }

                // In code mode show-password stays hidden whichever branch ran above.
                if (isEmailCode) {
                    showpass.setVisibility(View.GONE);
                }
            }
        });

        // Assigned after the watcher is added, which is fine because the watcher only fires on
        // later edits.
        btn_next = (Button) view.findViewById(R.id.btn_login_ll);
        textHelp = (TextView) view.findViewById(com.facebook.R.id.text);
        // The login is formatted into the HTML help text; code mode replaces this text further
        // down.
        textHelp.setText(Html.fromHtml(getString(com.prilavel.videochat.R.string.enter_password, ((EmailLoginActivity) getActivity()).getLogin())));

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((EmailLoginActivity) getActivity()).login(passEditText.getText().toString());
                btn_next.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(passEditText.getWindowToken(), 0);
            }
        });

        recoveryPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recoveryPassword(((EmailLoginActivity) getActivity()).getLogin());
            }
        });

        // Without a saved recovery URL the link is disabled; INVISIBLE keeps its layout space.
        if (!PropertiesChecker.isSavedUrlRecoveryPassword()) {
            recoveryPassword.setVisibility(View.INVISIBLE);
            recoveryPassword.setEnabled(false);
        }

        showpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cursor position is saved and restored so it stays in place after the
                // transformation method changes.
                int position = passEditText.getSelectionStart();

                // Unmasking shows the eye-off icon, and re-masking restores the eye icon with a
                // new PasswordTransformationMethod.
                if (!passWasShow) {
                    passEditText.setTransformationMethod(null);
                    ((ImageView) showpass).setImageDrawable(VectorDrawableCompat.create(getActivity().getResources(), com.prilavel.videochat.R.drawable.ic_eye_off, null));
                } else {
                    passEditText.setTransformationMethod(new PasswordTransformationMethod());
                    ((ImageView) showpass).setImageDrawable(VectorDrawableCompat.create(getActivity().getResources(), R.drawable.tv_ic_eye, null));
                }
                passEditText.setSelection(position);
                passWasShow = !passWasShow;
            }
        });

        textViewResentCodePart1 = (TextView) view.findViewById(R.id.recovery_code_part1);
        textViewResentCodePart1.setText(Html.fromHtml(getString(com.prilavel.videochat.R.string.resent_code)));

        textViewResentCodePart1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Locale currentLocale;
                // On API 24 and above the first entry of the configuration's locale list is used;
                // older versions read the single locale field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    currentLocale = getResources().getConfiguration().getLocales().get(0);
                } else {
                    currentLocale = getResources().getConfiguration().locale;
                }

                // Throttle of 2 * 60 * 1000 = 120000 ms. With a send at t, a tap at t+90 s gets
                // the timeout toast and codeTime stays at t, while a tap at t+130 s sends again.
                if (System.currentTimeMillis() - codeTime > 2 * 60 * 1000) {
                    Toast.makeText(App.getAppContext(), getString(com.prilavel.videochat.R.string.resent_code_toast), Toast.LENGTH_LONG).show();
                    ((EmailLoginActivity) getActivity()).login(getString(com.prilavel.videochat.R.string.email_pass) + currentLocale.getLanguage().toLowerCase() + getString(com.prilavel.videochat.R.string.email_resent_code));
                    // Updated only when a request was actually sent.
                    codeTime = System.currentTimeMillis();
                } else {
                    Toast.makeText(App.getAppContext(), getString(com.prilavel.videochat.R.string.resent_code_toast_timeout), Toast.LENGTH_LONG).show();

                }
            }
        });
        // Only on TV does the first resend line dim when it loses focus.
        if (ConfigurationHelper.isAndroidTvMode(App.getAppContext())) {
            setOnResentCodeFocusChangeListener();
        }

        textViewResentCodePart2 = (TextView) view.findViewById(R.id.recovery_code_part2);

        // Code mode hides show-password and recovery, replaces the help text and hint, unmasks the
        // input so the code is readable, and shows both resend lines.
        if (isEmailCode) {
            showpass.setVisibility(View.GONE);
            recoveryPassword.setVisibility(View.INVISIBLE);
            recoveryPassword.setEnabled(false);
            textHelp.setText(Html.fromHtml(getString(com.prilavel.videochat.R.string.email_code_title, ((EmailLoginActivity) getActivity()).getLogin())));
            passEditText.setTransformationMethod(null);
            passEditText.setHint(getString(com.prilavel.videochat.R.string.email_code));
            textViewResentCodePart1.setVisibility(View.VISIBLE);
            textViewResentCodePart2.setVisibility(View.VISIBLE);
        }

    }

    private void setOnResentCodeFocusChangeListener() {
        textViewResentCodePart1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A focused view gets sSelectedAlpha (1.0). An unfocused view gets
                // sUnSelectedAlpha (0.55).
                v.setAlpha(hasFocus ? sSelectedAlpha : sUnSelectedAlpha);
            }
        });
    }


    /**
     * Does nothing when the saved URL is null or empty. Otherwise it rebuilds the URL's query with
     * email_or_login set to id, then opens the result in WebActivity under the recover-password
     * title.
     */
    private void recoveryPassword(String id) {
        String urlRecoveryPassword = PropertiesChecker.getUrlRecoveryPassword();
        if (urlRecoveryPassword != null && urlRecoveryPassword.length() > 0) {

            List<UrlPair> par = UrlBuilder.getUrlQueryList(urlRecoveryPassword);
            // Only the first email_or_login pair is removed. The break straight after the removal
            // stops the for-each from moving its iterator over the changed list, which would throw
            // ConcurrentModificationException.
            for (UrlPair curPar : par) {
                if (curPar.getName().equals("email_or_login")) {
                    par.remove(curPar);
                    break;
                }
            }

            par.add(UrlPair.createUrlPair("email_or_login", id));
            urlRecoveryPassword = UrlBuilder.getParametrizedUrl(urlRecoveryPassword, par, false);

            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra(CustomIntent.EXTRA_WINDOW_NAME, getResources().getString(R.string.recover_password));
            intent.putExtra(CustomIntent.EXTRA_URL, urlRecoveryPassword);
            startActivity(intent);
        }
    }

    private void listenCallbacks() {
        // A second registration throws IllegalStateException with a message from resources.
        if (EventBus.getDefault().isRegistered(this))
            throw new IllegalStateException(getString(R.string.exception_eventbus));

        EventBus.getDefault().register(this);
    }

    private void notListenCallbacks() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * The onEventMainThread name makes greenrobot EventBus deliver this event on the main thread,
     * so the UI can be touched directly.
     */
    public void onEventMainThread(EventServerConnectionStateChanged event) {
        connectionStateChanged(event.getConnectEvent(), event.getError());
    }

    /**
     * Only LOGIN_FILED is handled; other states fall through, and the error code is not read here.
     */
    public void connectionStateChanged(ConnectionEvents state, int error) {
        switch (state) {
            case LOGIN_FILED:
                ProgressDialogFragment.hideDialogFragment(getActivity());
                // The progress dialog is always hidden. Only a non-empty field is cleared, which
                // makes the watcher hide next and show-password. Removing any pending error
                // runnable first keeps a single one queued when failures repeat.
                if (passEditText.getText().length() > 0) {

                    passEditText.setText("");
                    final long delayTime = 500;
                    passEditText.removeCallbacks(mHideErrorRunnable);
                    passEditText.postDelayed(mHideErrorRunnable, delayTime);
                }
                break;
        }
    }

    @Override
    public void hideButtons() {
        // All four action views go GONE, so they take no layout space while hidden.
        btn_next.setVisibility(View.GONE);
        recoveryPassword.setVisibility(View.GONE);
        textViewResentCodePart1.setVisibility(View.GONE);
        textViewResentCodePart2.setVisibility(View.GONE);
    }

    @Override
    public void showButtons() {
        // Next returns only when there is text. Recovery returns only in password mode with a
        // saved URL, and the resend lines return only in code mode.
        if (passEditText.getText().length() > 0) {
            btn_next.setVisibility(View.VISIBLE);
        }
        if (!isEmailCode) {
            if (PropertiesChecker.isSavedUrlRecoveryPassword()) {
                recoveryPassword.setVisibility(View.VISIBLE);
            }
        } else {
            textViewResentCodePart1.setVisibility(View.VISIBLE);
            textViewResentCodePart2.setVisibility(View.VISIBLE);
        }
    }

}
