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
import com.vc.events.EventConferenceButtonClick;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContactsManagerProvider;

/**
 * Shares the conference's reaction results, opened from the reaction statistics. The conference
 * chat choice leaves the text for the chat's input (getChatMessage) and opens the chat; "more"
 * hands it to another app. With the anonymous switch on, only the counts are shared.
 */
public class ShareReactionsStatisticConferenceDialog extends DialogFragment {
    private static final String TAG = "ShareReactionsStatisticConferenceDialog";

    private static final LeruaStatus[] SHARED_STATUSES = {LeruaStatus.LS_YES, LeruaStatus.LS_NO,
            LeruaStatus.LS_APPLAUD, LeruaStatus.LS_STEP_OUT, LeruaStatus.LS_LAUGH, LeruaStatus.LS_HAND};
    private static final int[] STATUS_NAMES = {R.string.reactions_yes, R.string.reactions_no,
            R.string.reactions_applaud, R.string.reactions_step_out, R.string.reactions_laugh, R.string.reactions_hand};

    private static String chatMessage = "";

    /**
     * The text waiting for the conference chat; it is handed out once and then cleared.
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
        binding.chatConferenceTxt.setOnClickListener(v -> {
            chatMessage = buildStatistic(binding.anonymousSwitch.isChecked());
            dismiss();
            EventBus.getDefault().post(new EventConferenceButtonClick(EventConferenceButtonClick.ACTION_OPEN_CHAT));
        });
        binding.moreTxt.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, buildStatistic(binding.anonymousSwitch.isChecked()));
            startActivity(Intent.createChooser(intent, null));
            dismiss();
        });
        return binding.getRoot();
    }

    /**
     * One line per reaction, "name: count/participants", followed by the names of those who chose
     * it unless the results are anonymous.
     */
    private String buildStatistic(boolean anonymous) {
        List<String> participants = ParticipantsStorage.INSTANCE.getParticipantsRealId();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < SHARED_STATUSES.length; i++) {
            List<String> names = new ArrayList<>();
            for (String peerId : participants) {
                InstanceInfo info = peerId.contains("/") ? ContactsManagerProvider.get().GetInstanceInfo(peerId) : null;
                if (info != null && info.GetLStatus() == SHARED_STATUSES[i]) {
                    names.add(info.GetDisplayName());
                }
            }
            text.append(getString(STATUS_NAMES[i])).append(": ").append(names.size()).append('/').append(participants.size());
            if (!anonymous && !names.isEmpty()) {
                text.append(" (").append(String.join(", ", names)).append(')');
            }
            text.append('\n');
        }
        return text.toString().trim();
    }
}
