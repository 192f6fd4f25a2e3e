/*
 * Abstract base for a login screen that reads the login from an edit field and opens the login
 * activity with it. Subclasses must assign etPass and llLoginBtn before the listeners or
 * loginFailedActions run. Either listener copies the field into enteredLogin and starts the
 * activity resolved through VCEngine, passing the text as a login extra. On failure the field
 * shows an error and the button is hidden for three seconds, and a start listener, if set, is told
 * when the fragment starts.
 */
package com.vc.gui.fragments.abs;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prilavel.media.R;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.interfaces.observer.OnFragmentStartListener;
import com.vc.model.ActivitySwitcher;
import com.vc.model.ButtonsBlocker;
import com.vc.model.VCEngine;
import com.vc.utils.log.TraceHelper;

import android.util.Log;

public abstract class PrilavelLoginFragment extends Fragment {

    private static final String TAG = "NewLogin";
    protected static final String mBundleKey = "isShowRegister";

    public String enteredLogin = "";

    private final ButtonsBlocker buttonBlocker = new ButtonsBlocker(ButtonsBlocker.BlockType.CLICK_DISABLE, 500);

    private OnFragmentStartListener mOnFragmentStartListener;

    /**
     * Undoes loginFailedActions: clears the field error and shows the login button again.
     */
    private final Runnable mHideErrorRunnable = new Runnable() {
        @Override
        public void run() {
            etPass.setError(null);
            llLoginBtn.setVisibility(View.VISIBLE);
        }
    };

    protected void log(String m) {
        Log.i(TAG, "TCLF " + m);
    }


    protected void isShowRecoveryPassword() {
    }

    protected void isShowRegistrate(boolean value) {
    }

    /**
     * Posted so focus is cleared after the current event pass rather than during it.
     */
    protected void loginErrorAction() {
        etPass.post(new Runnable() {
            @Override
            public void run() {
                etPass.clearFocus();
            }
        });
    }

    /**
     * s must not be null, since it is logged through toString.
     */
    public void loginFailedActions(CharSequence s) {
        log(s.toString());
        etPass.setText("");
        etPass.requestFocus();
        etPass.setError(s);
        llLoginBtn.setVisibility(View.INVISIBLE);
        // Cancelling the pending restore first means a second failure within three seconds
        // restarts the full delay, instead of the earlier timer showing the button early.
        etPass.removeCallbacks(mHideErrorRunnable);
        etPass.postDelayed(mHideErrorRunnable, 3000);
        log("TCFL LoginFailed");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    protected TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the Done action is handled; an empty field shows a toast naming the app instead
            // of starting login.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (!etPass.getText().toString().isEmpty()) {
                    enteredLogin = etPass.getText().toString();

                    Intent loginIntent = new Intent(getActivity(), VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.LOGIN));
                    loginIntent.putExtra("login", enteredLogin);
                    getActivity().startActivity(loginIntent);
                } else {
                    String toastMsg = getString(R.string.server_login_text, getString(R.string.app_name));
                    AlertGenerator.showToast(toastMsg);
                }
            }

            // Returning false reports the action as not consumed, so the default editor handling
            // still runs.
            return false;
        }
    };

    protected View.OnClickListener onLoginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Unlike the Done action, a click starts the login activity even when the field is
            // empty.
            enteredLogin = etPass.getText().toString();

            Intent loginIntent = new Intent(getActivity(), VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.LOGIN));
            loginIntent.putExtra("login", enteredLogin);

            getActivity().startActivity(loginIntent);
        }
    };

    /**
     * Accepts 1 to 255 characters inclusive; a null login throws.
     */
    protected boolean loginValidation(String login) {
        return (login.length() > 0) && (login.length() <= 255);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    protected InputMethodManager mInputManager;
    protected EditText etPass;
    protected Button llLoginBtn;

    @Override
    public void onStart() {
        super.onStart();
        TraceHelper.traceActivityLifeCycle();
        if (mOnFragmentStartListener != null) mOnFragmentStartListener.onFragmentStart();
    }

    public void setOnFragmentStartListener(OnFragmentStartListener onFragmentStartListener) {
        this.mOnFragmentStartListener = onFragmentStartListener;
    }

    /**
     * Replaces any existing arguments with a bundle that holds only the registration flag under
     * mBundleKey.
     */
    public void setShowRegistrationAbility(boolean show) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(mBundleKey, show);
        setArguments(bundle);
    }
}
