/*
 * Login screen fragment that prefills the ID field with the last successful login, or shows a hint
 * when there is none, and shows the login button only while the field holds non-blank text.
 * getInstance stores whether registration should be offered, and initUI reads that flag back when
 * the view is built. onCreateView picks a TV or phone layout before initUI wires the views.
 */
package com.prilavel.gui.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.prilavel.media.R;
import com.vc.data.preference.PreferencesManager;
import com.vc.interfaces.OnFragmentFocused;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.log.TraceHelper;
import com.vc.utils.txt.AppName;

public class PrilavelLoginFragment extends com.vc.gui.fragments.abs.PrilavelLoginFragment implements OnFragmentFocused {

    private TextView text;

    /**
     * The flag is stored under the same key that initUI reads, so the two strings must stay
     * identical.
     */
    public static PrilavelLoginFragment getInstance(boolean isShowRegister) {

        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowRegister", isShowRegister);
        PrilavelLoginFragment tcf = new PrilavelLoginFragment();
        tcf.setArguments(bundle);
        return tcf;
    }

    private String getLastLogin() {
        return PreferencesManager.getInstance().getLastSuccessfulLogin();
    }

    /**
     * etPass is given its text before the TextWatcher is attached, so prefilling does not fire
     * afterTextChanged while llLoginBtn is still unassigned.
     */
    protected void initUI(View v) {

        text = v.findViewById(com.prilavel.videochat.R.id.text);
        text.setText(getString(R.string.server_login_text, getString(R.string.app_name)));

        etPass = v.findViewById(com.prilavel.videochat.R.id.et_prilavel_id);

        if (TextUtils.isEmpty(getLastLogin())) {
            etPass.setHint(AppName.format(R.string.videochat_id));
        } else {
            etPass.setText(getLastLogin());
        }

        mInputManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);

        etPass.setTypeface(Typeface.DEFAULT);
        etPass.setOnEditorActionListener(onEditorActionListener);
        // With no transformation method the ID is shown as typed rather than masked.
        etPass.setTransformationMethod(null);

        etPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Whitespace-only input counts as empty, so "  " hides the button.
                if (s.toString().trim().isEmpty()) {
                    llLoginBtn.setVisibility(View.GONE);
                } else {
                    llLoginBtn.setVisibility(View.VISIBLE);
                }
            }
        });


        llLoginBtn = v.findViewById(com.prilavel.videochat.R.id.btn_login_ll);
        llLoginBtn.setOnClickListener(onLoginClickListener);

        isShowRecoveryPassword();

        // Without arguments, registration is shown by default.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isShowRegistrate(bundle.getBoolean("isShowRegister"));
        } else {
            isShowRegistrate(true);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        TraceHelper.traceActivityLifeCycle();

        View v;
        boolean isAtTv = ConfigurationHelper.isAndroidTvMode(getActivity());
        int id = isAtTv ? com.prilavel.videochat.R.layout.tv_fragment_prilavel_login
                : com.prilavel.videochat.R.layout.fragment_prilavel_login;

        v = inflater.inflate(id, container, false);
        initUI(v);
        return v;
    }

    @Override
    public void onFocused() {
        // The null check covers a focus callback that arrives before onCreateView has run initUI.
        if (etPass != null) etPass.requestFocus();
    }
}
