/*
 * Warns that a peer is in do-not-disturb status, showing the peer's display name, and offers two
 * actions: open the chat with that peer or place the call anyway. Both buttons dismiss the dialog
 * and then finish the host activity. Peer id, audio flag and the after-permission flag travel in
 * the fragment arguments and are read in onCreateView. Colors come from the ThemeChangeListener
 * defaults this class implements.
 */
package com.vc.gui.dialogs;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;
import com.prilavel.media.R;
import com.vc.data.chat.ChatIntentData;
import com.vc.intent.CustomIntent;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.model.ActivitySwitcher;
import com.vc.model.VCEngine;
import com.vc.utils.LibUtils;

public class DndCallDialog extends DialogFragment implements View.OnClickListener, ThemeChangeListener {

    private ViewGroup rootView;
    private TextView message;
    private MaterialButton btnChat;
    private MaterialButton btnCall;
    private static final String ARG_PEER_ID = "peer_id";
    private static final String ARG_AUDIO = "audio";
    private static final String ARG_AFTER_PERMISSION = "after_permission";
    /**
     * These fields are filled in onCreateView from the arguments and used later by onClick.
     */
    private Boolean isAudioCall;
    private String peedId;
    private Boolean afterPermission;

    /**
     * The system needs this no-argument constructor to recreate the fragment; it then reads the
     * values from the restored arguments.
     */
    public DndCallDialog() {
    }

    /**
     * The values are kept in the arguments, so a fragment recreated by the system has them too.
     */
    public DndCallDialog(String peerId, Boolean isAudio, Boolean afterPermission) {
        Bundle args = new Bundle();
        args.putString(ARG_PEER_ID, peerId);
        args.putBoolean(ARG_AUDIO, isAudio);
        args.putBoolean(ARG_AFTER_PERMISSION, afterPermission);
        setArguments(args);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requireArguments throws if the fragment has no arguments; a missing boolean key gives
        // false.
        peedId = requireArguments().getString(ARG_PEER_ID);
        isAudioCall = requireArguments().getBoolean(ARG_AUDIO);
        afterPermission = requireArguments().getBoolean(ARG_AFTER_PERMISSION);
        View rootView123 = inflater.inflate(R.layout.dnd_call_dialog_layout, null, false);
        rootView = rootView123.findViewById(R.id.container);
        message = rootView123.findViewById(R.id.message);

        message.setText(requireContext().getString(R.string.profile_status_dnd_warning, LibUtils.getInstance().getDisplayName(peedId)));

        // A transparent window background lets the layout's own tinted background show, and the
        // window title is removed.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        btnCall = rootView123.findViewById(R.id.btnCall);
        btnChat = rootView123.findViewById(R.id.btnChat);
        btnCall.setOnClickListener(this);
        btnChat.setOnClickListener(this);

        // The root is tinted with the theme background color before setTheme colors the text and
        // buttons.
        rootView123.setBackgroundTintList(ColorStateList.valueOf(getBackgroundColor()));
        setTheme();

        return rootView123;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == btnChat.getId()) {
            // Opens the main activity with chat data for this peer, reordering an existing
            // instance to the front instead of starting a new one.
            Intent intent = new Intent(requireActivity(), VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.MAIN_ACTIVITY));
            ChatIntentData chatData = new ChatIntentData(ChatManagerHelper.getChatIdByPeerId(peedId), true, peedId);
            intent.putExtra(CustomIntent.EXTRA_CHAT_INTENT, chatData);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        } else if (v.getId() == btnCall.getId()) {
            // Places the call to this peer, passing the stored audio and after-permission flags.
            ContactActions.makeCall(requireContext(), peedId, isAudioCall, afterPermission);
        }
        // Both paths end here: the dialog is dismissed and the host activity finished.
        dismiss();
        requireActivity().finish();
    }

    @Override
    public void setTheme() {
        // Uses the views found in onCreateView, so it must run after they are set there.
        ThemeChangeListener.super.setTheme();

        btnChat.setBackgroundTintList(ColorStateList.valueOf(getPrimaryColor()));
        btnCall.setTextColor(getPrimaryColor());
        message.setTextColor(getPrimaryTextColor());
        ((TextView)rootView.findViewById(R.id.title)).setTextColor(getPrimaryTextColor());
    }
}
