/*
 * Asks for a conference PIN, validates it, reports it to VisicallHandler and then starts a join by
 * conference id through the conference manager. The view binding is inflated once in onCreate and
 * returned as the view. Between onStart and onStop the fragment is registered on EventBus. A
 * sticky wrong-password event shows an error, and a successful join event closes the dialog.
 * Cancel reports a null PIN, dismisses the dialog and notifies the host activity if it implements
 * the listener.
 */
package com.prilavel.gui.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilavel.media.R;
import com.prilavel.videochat.databinding.ConfPasswordDialogBinding;
import com.vc.data.enums.RejectCause;
import com.vc.events.EventConferenceJoined;
import com.vc.events.EventConferencePasswordRequired;
import com.vc.gui.logic.OnPasswordDialogListener;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.jnilib.callbacks.VisicallHandler;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.SoftKeyboardUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  Диалог ввода пинкода при присоединении к конференции
 */
public class ConfPasswordDialogFragment extends com.vc.gui.fragments.ConfPasswordDialogFragment implements ThemeChangeListener {

    private ConfPasswordDialogBinding binding;

    /**
     * Argument key that keeps the conference id across fragment recreation.
     */
    private static final String ARG_CONF_ID = "conf_password_dialog_conf_id";

    private String confId;

    private OnPasswordDialogListener listener;

    /**
     * confId is also passed through arguments, so it is restored if the system recreates this
     * fragment.
     */
    public static ConfPasswordDialogFragment getInstance(String confId) {
        ConfPasswordDialogFragment fragment = new ConfPasswordDialogFragment();
        fragment.confId = confId;
        Bundle args = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
        args.putString(ARG_CONF_ID, confId);
        fragment.setArguments(args);
        return fragment;
    }

    private void onJoinButtonClick(View v) {
        attemptJoin();
    }

    private void onCancelButtonClick(View v) {
        // A null PIN tells the native handler that entry was cancelled, before the dialog closes.
        VisicallHandler.PincodeComplete(confId, null);
        dismiss();
        // Only set when the host context implements OnPasswordDialogListener in onAttach.
        if (listener != null) {
            listener.onCancelClicked();
        }
    }

    public void attemptJoin() {
        String pin = binding.passwordField.getText();
        // An empty PIN gives pin_is_empty, and fewer than 4 characters gives pin_too_short: "123"
        // is rejected and "1234" passes. The dialog stays open either way. It closes only when an
        // EventConferenceJoined with JOIN_OK arrives.
        if (pin.isEmpty()) {
            binding.passwordField.setError(getString(R.string.pin_is_empty));
            return;
        } else if (pin.length() < 4) {
            binding.passwordField.setError(getString(R.string.pin_too_short));
            return;
        }
        binding.passwordField.setError(null);
        // The PIN goes to the native handler first, and then a join is requested with the same id
        // and PIN.
        VisicallHandler.PincodeComplete(confId, pin);
        VCEngine.getManagers().getAppLogic().getConferenceManager().joinByConferenceId(confId, pin);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnPasswordDialogListener) {
            listener = (OnPasswordDialogListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the field is null, so the id is restored from the arguments written in
        // getInstance.
        if (confId == null && getArguments() != null) {
            confId = getArguments().getString(ARG_CONF_ID);
        }
        if (binding == null) {
            // Inflated without a parent; onCreateView just returns this root, so the binding must
            // exist before the view is requested.
            binding = ConfPasswordDialogBinding.inflate(LayoutInflater.from(getContext()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return binding.getRoot();
    }

    /**
     * Sticky delivery means a wrong-password result posted before registration in onStart is still
     * received. Only REJECTED_BY_WRONG_PASSWORD is handled, and removing the sticky event stops it
     * from being shown again on the next registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventConferencePasswordRequired ev) {
        if (ev.joinResult == RejectCause.REJECTED_BY_WRONG_PASSWORD) {
            binding.passwordField.setError(getString(R.string.invalid_pin));
            EventBus.getDefault().removeStickyEvent(ev);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        SoftKeyboardUtils.hideSoftKeyboard(getView());
    }

    @Override
    public void onResume() {
        super.onResume();
        setTheme();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is tied to onStart and onStop so events arrive only while the dialog is
        // started; the isRegistered check avoids EventBus rejecting a second registration.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back press and outside taps do not close the dialog; only Cancel or a successful join
        // does.
        setCancelable(false);
        SpannableStringBuilder ssb = new SpannableStringBuilder(getString(R.string.enter_pin_title));
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        binding.dialogTitle.setText(ssb);

        binding.btnJoin.setOnClickListener(v -> onJoinButtonClick(v));

        binding.btnCancel.setOnClickListener(v -> onCancelButtonClick(v));
    }

    @Override
    public void setTheme() {
        ThemeChangeListener.super.setTheme();
        // In Android TV mode fixed white text on the TV background colour is used; otherwise the
        // colours come from the theme getters.
        if (ConfigurationHelper.isAndroidTvMode()) {
            binding.background.setBackgroundColor(requireContext().getColor(com.prilavel.videochat.R.color.tv_user_background));
            binding.dialogTitle.setTextColor(requireContext().getColor(R.color.TextWhiteColor));
            binding.dialogSubtitle.setTextColor(requireContext().getColor(R.color.TextWhiteColor));
            binding.btnJoin.setBackgroundColor(getPrimaryColor());
            binding.btnCancel.setTextColorForTv(requireContext().getColor(R.color.TextWhiteColor));
            binding.passwordField.getEditTextField().setTextColor(requireContext().getColor(R.color.TextWhiteColor));
        } else {
            binding.background.setBackgroundColor(getBackgroundColor());
            binding.dialogTitle.setTextColor(getPrimaryTextColor());
            binding.dialogSubtitle.setTextColor(getPrimaryTextColor());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventConferenceJoined event) {
        // Any result other than JOIN_OK leaves the dialog open for another attempt.
        if (event.getJoinResult() == RejectCause.JOIN_OK) {
            dismiss();
        }
    }
}
