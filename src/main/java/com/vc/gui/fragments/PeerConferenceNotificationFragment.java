/*
 * Shows one conference request or notice as a card with an avatar, a title, a subtitle and accept
 * and reject buttons, chosen by the "dialog_type" and "peer_id" values in its bundle.
 * onViewCreated binds the views, then setupUI fills them and wires the buttons, setTheme colours
 * them, and startTimer schedules the card's own removal. Button taps set a flag and pass the
 * bundle to the listener. onStop hands the same bundle back to the listener, so the owner can tell
 * an answered request from one that timed out or was dismissed.
 */
package com.vc.gui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.vc.data.preference.PreferencesManager;
import com.vc.gui.activities.Call;
import com.vc.gui.views.AvatarView;
import com.vc.interfaces.observer.OnDialogFragmentListener;
import com.vc.model.VCEngine;
import com.vc.utils.LibUtils;
import com.prilavel.videochat.R;

public class PeerConferenceNotificationFragment extends Fragment
{
    /**
     * Set to true just before either button calls the listener, so the owner's stop handling,
     * which runs after the card is popped, sees the request as answered.
     */
    private boolean isButtonClicked;
    private OnDialogFragmentListener listener;
    /**
     * Holds the bundle given to getInstance, which is also set as the arguments. On a copy rebuilt
     * by the system it starts null, and setupUI refills it from the arguments.
     */
    private Bundle data;

    private ConstraintLayout container;
    private TextView tvTitle;
    private TextView tvSubtitle;
    private LinearLayout btnAccept;
    private LinearLayout btnReject;

    private AvatarView avatarView;

    /**
     * Delay in milliseconds (7000 ms is 7 seconds) before startTimer removes an unanswered card.
     */
    public static final int CANCEL_TIMEOUT = 7000;

    /**
     * The listener lives only in a field, not in the arguments, so a copy rebuilt by the system
     * after a restart has a null listener and onStop does not call it.
     */
    public static PeerConferenceNotificationFragment getInstance(OnDialogFragmentListener listener, Bundle data)
    {
        PeerConferenceNotificationFragment peerNotificationFragment = new PeerConferenceNotificationFragment();
        peerNotificationFragment.listener = listener;
        peerNotificationFragment.data = data;
        peerNotificationFragment.setArguments(data);
        return peerNotificationFragment;
    }

    /**
     * Any saved theme other than "THEME_DARK" gets the light text and background colours. The
     * views must already be bound by onViewCreated.
     */
    private void setTheme()
    {
        PreferencesManager preferencesManager = new PreferencesManager(VCEngine.appInfo().getAppCtx());
        String stringPrefsTheme = preferencesManager.getSavedTheme(true);
        if (stringPrefsTheme.equals("THEME_DARK"))
        {
            tvTitle.setTextColor(VCEngine.appInfo().getAppCtx().getColor(R.color.TextWhiteColor));
            tvSubtitle.setTextColor(VCEngine.appInfo().getAppCtx().getColor(R.color.TextWhiteColor));
            container.setBackgroundColor(VCEngine.appInfo().getAppCtx().getColor(R.color.BackgroundColor_Dark));
        }
        else
        {
            tvTitle.setTextColor(VCEngine.appInfo().getAppCtx().getColor(R.color.TextBlackColor));
            tvSubtitle.setTextColor(VCEngine.appInfo().getAppCtx().getColor(R.color.TextBlackColor));
            container.setBackgroundColor(VCEngine.appInfo().getAppCtx().getColor(R.color.BackgroundColor));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_peer_conference_notification, container, false);
    }

    @Override
    public void onStop()
    {
        // Runs on every stop, whether the timer removed the card, the owner popped or removed it,
        // or the activity stopped.
        if (listener != null)
            listener.onDialogFragmentStop(data);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        container = view.findViewById(R.id.container);
        tvTitle = view.findViewById(R.id.tv_title);
        tvSubtitle = view.findViewById(R.id.tv_sub_title);
        btnAccept = view.findViewById(R.id.btnAccept);
        btnReject = view.findViewById(R.id.btnReject);
        avatarView = view.findViewById(R.id.avatar_view);

        // setupUI and setTheme both use the fields bound just above, and the timer starts only
        // once the card is filled.
        setupUI();
        setTheme();

        startTimer();
    }

    public void setupUI()
    {
        // Restores the bundle from the arguments when the fragment was rebuilt without
        // getInstance.
        if (data == null)
            data = getArguments();
        // getInt returns 0 when "dialog_type" is missing, so a bundle without it is read as the
        // first NotificationType constant.
        int dialogType = data.getInt("dialog_type");

        String peerId = data.getString("peer_id");
        // The type checks are separate ifs with no else. NOTIFICATION only hides the buttons and
        // keeps the layout's own text and avatar.
        if (dialogType == Call.NotificationType.NOTIFICATION.ordinal())
        {
            btnReject.setVisibility(View.GONE);
            btnAccept.setVisibility(View.GONE);
        }
        if (dialogType == Call.NotificationType.ENTRY_REQUEST.ordinal())
        {
            avatarView.setPeerId(peerId, 100);
            tvTitle.setText(R.string.conference_entrance_request);
            tvSubtitle.setText(LibUtils.getInstance().getDisplayName(peerId));
        }
        if (dialogType == Call.NotificationType.ROLE_REQUEST.ordinal())
        {
            avatarView.setPeerId(peerId, 100);
            tvTitle.setText(R.string.request_to_take_podium);
            tvSubtitle.setText(LibUtils.getInstance().getDisplayName(peerId));
        }
        if (dialogType == Call.NotificationType.ROLE_INVITATION.ordinal())
        {
            avatarView.setPeerId(peerId, 100);
            tvTitle.setText(R.string.invitation_to_take_podium);
            tvSubtitle.setText(R.string.invitation_to_take_podium_text);
        }

        if (dialogType == Call.NotificationType.RECORD_REQUEST.ordinal())
        {
            avatarView.setPeerId(peerId, 100);
            tvTitle.setText(getString(R.string.record_request));
            tvSubtitle.setText(String.format(getString(R.string.record_request_text),
                    VCEngine.getManagers().getAppLogic().getJniManager().GetDisplayName(peerId)));
        }
        if (dialogType == Call.NotificationType.USER_REJECTED_ROLE_OFFER.ordinal())
        {
            avatarView.setImageResource(R.drawable.ic_userinfo);
            tvTitle.setText(getString(R.string.podium_role_reject));
            tvSubtitle.setText(VCEngine.getManagers().getAppLogic().getJniManager().
                    GetDisplayName(peerId));
            btnAccept.setVisibility(View.GONE);
            btnReject.setVisibility(View.GONE);
        }
        if (dialogType == Call.NotificationType.USER_REJECTED_INVITATION.ordinal())
        {
            avatarView.setImageResource(R.drawable.ic_userinfo);
            tvTitle.setText(getString(R.string.conf_invitation_reject));
            tvSubtitle.setText(VCEngine.getManagers().getAppLogic().getJniManager().
                    GetDisplayName(peerId));
            btnAccept.setVisibility(View.GONE);
            btnReject.setVisibility(View.GONE);
        }

        // Listeners are attached for every type, including those whose buttons were hidden above.
        btnAccept.setOnClickListener(v ->
        {
            isButtonClicked = true;
            listener.onPositiveClick(data);
        });
        btnReject.setOnClickListener(v ->
        {
            isButtonClicked = true;
            listener.onNegativeClick(data);
        });
    }

    public void startTimer()
    {
        VCEngine.getHandler().postDelayed(() ->
        {
            // If the card is no longer resumed when the delay ends (already removed, or the screen
            // paused), the timer does nothing. Otherwise the removal stops the fragment, and
            // onStop reports it to the listener.
            if (!isResumed())
                return;
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.remove(this);
            ft.commit();
        }, CANCEL_TIMEOUT);
    }

    /**
     * Lets the owner skip its pending-list bookkeeping for requests the user already answered.
     */
    public boolean isButtonClicked()
    {
        return isButtonClicked;
    }

}
