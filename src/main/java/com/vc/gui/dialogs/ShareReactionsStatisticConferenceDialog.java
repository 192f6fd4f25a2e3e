package com.vc.gui.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.prilavel.media.R;
import com.prilavel.media.databinding.ShareReactionsStatisticDialogBinding;
import com.vc.data.conference.ParticipantsStorage;
import com.vc.data.contacts.InstanceInfo;
import com.vc.data.enums.LeruaStatus;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.model.ActivitySwitcher;
import com.vc.model.VCEngine;
import com.vc.utils.chat.MessageSender;

import unnamed.ContactsManagerProvider;

/**
 * Shares the conference's reaction results as a chat message: into the conference's own chat, or
 * ("more") into the chat the user opens next, whose input field then holds the message. With the
 * anonymous switch on, only the counts are shared, without the names.
 */
public class ShareReactionsStatisticConferenceDialog extends DialogFragment {
    private static final String TAG = "ShareReactionsStatisticConferenceDialog";
    private static String chatMessage = "";

    /**
     * The results waiting for the next chat screen's input field; they are handed out once.
     */
    public static String getChatMessage() {
        String message = chatMessage;
        chatMessage = "";
        return message;
    }

    public void show(AppCompatActivity activity) {
        show(activity.getSupportFragmentManager(), TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ShareReactionsStatisticDialogBinding binding = ShareReactionsStatisticDialogBinding.inflate(inflater, container, false);
        String conferenceChatId = ChatManagerHelper.getLinkedChatIdForCurrentCall();
        binding.chatConferenceTxt.setVisibility(conferenceChatId.isEmpty() ? View.GONE : View.VISIBLE);
        binding.chatConferenceTxt.setOnClickListener(v -> {
            MessageSender.INSTANCE.sendTxtMessage(conferenceChatId, makeMessage(binding.anonymousSwitch.isChecked()), true);
            dismiss();
        });
        binding.moreTxt.setOnClickListener(v -> {
            chatMessage = makeMessage(binding.anonymousSwitch.isChecked());
            Intent intent = new Intent(requireContext(), VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.MAIN_ACTIVITY));
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            dismiss();
        });
        return binding.getRoot();
    }

    /**
     * One line a reaction that somebody gave: its name, how many gave it and, unless anonymous,
     * who.
     */
    static String makeMessage(boolean anonymous) {
        StringBuilder message = new StringBuilder();
        LeruaStatus[] statuses = {LeruaStatus.LS_YES, LeruaStatus.LS_NO, LeruaStatus.LS_HAND,
                LeruaStatus.LS_APPLAUD, LeruaStatus.LS_LAUGH, LeruaStatus.LS_STEP_OUT};
        int[] names = {R.string.reactions_yes, R.string.reactions_no, R.string.reactions_hand,
                R.string.reactions_applaud, R.string.reactions_laugh, R.string.reactions_step_out};
        for (int i = 0; i < statuses.length; i++) {
            StringBuilder peers = new StringBuilder();
            int count = 0;
            for (String peerId : ParticipantsStorage.INSTANCE.getParticipantsRealId()) {
                InstanceInfo info = peerId.contains("/") ? ContactsManagerProvider.get().GetInstanceInfo(peerId) : null;
                if (info == null || !info.GetLStatus().equals(statuses[i])) continue;
                peers.append(count++ == 0 ? "" : ", ").append(info.GetDisplayName());
            }
            if (count == 0) continue;
            if (message.length() > 0) message.append('\n');
            message.append(VCEngine.appInfo().getAppCtx().getString(names[i])).append(": ").append(count);
            if (!anonymous) message.append(" (").append(peers).append(')');
        }
        return message.toString();
    }
}
