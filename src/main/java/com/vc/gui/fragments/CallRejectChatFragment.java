/*
 * Lets the user answer a pending call invite with a text message. A list of canned replies and a
 * free text field both send through MessageSender to the chat of the peer in interlocutorId. After
 * sending, close() goes back and, if the session is in the Invited state, rejects that caller's
 * invite. A tap on the root view hides the keyboard if text was typed; otherwise it slides the
 * view down and pops the back stack.
 */
package com.vc.gui.fragments;

import androidx.core.view.WindowInsetsCompat;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.prilavel.media.R;
import com.vc.data.enums.RejectCause;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.model.session_manager.SessionManager;
import com.vc.model.session_manager.SessionState;
import com.vc.utils.chat.MessageSender;

import androidx.core.view.ViewCompat;
import androidx.core.graphics.Insets;

public class CallRejectChatFragment extends CtlAppStateFragment {

    ListView messagesList;
    EditText messageET;
    ImageView sendMessageBtn;
    String interlocutorId;
    ArrayAdapter<String> adapter;

    public static CallRejectChatFragment getInstance(String interlocutorId) {
        CallRejectChatFragment callRejectChatFragment = new CallRejectChatFragment();
        // Held in a field and also in arguments, so it survives if the system recreates the
        // fragment.
        callRejectChatFragment.interlocutorId = interlocutorId;
        Bundle args = new Bundle();
        args.putString("interlocutorId", interlocutorId);
        callRejectChatFragment.setArguments(args);
        return callRejectChatFragment;
    }

    @Override
    protected View onCreateViewImpl(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params set on the XML root are not applied.
        View rootView = inflater.inflate(R.layout.call_reject_chat_layout, null);
        messagesList = (ListView) rootView.findViewById(R.id.messagesListView);
        messageET = (EditText) rootView.findViewById(R.id.messageET);
        sendMessageBtn = (ImageView) rootView.findViewById(R.id.sendMessageBtn);

        return rootView;
    }

    private void hideView(View view) {
        // Moves the view down by its own height over 500 ms; fill-after keeps it at the end
        // position instead of snapping back.
        Animation slideDown = new TranslateAnimation(0, 0, 0, view.getHeight());
        slideDown.setDuration(500);
        slideDown.setFillAfter(true);
        view.startAnimation(slideDown);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onViewCreatedImpl(View view, Bundle savedInstanceState) {
        super.onViewCreatedImpl(view, savedInstanceState);
        // Falls back to the arguments when the field is null, as happens after the system
        // recreates the fragment.
        if (interlocutorId == null && getArguments() != null) {
            interlocutorId = getArguments().getString("interlocutorId");
        }
        ViewCompat.setOnApplyWindowInsetsListener(view, CallRejectChatFragment::applyInsetPadding);
        // Requests a new inset pass so the padding listener above gets to run.
        view.requestApplyInsets();
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The flag is set only by typing, not by focus alone, so a tap after merely
                // focusing the field goes straight to the slide-down and back-stack branch.
                if (isEditTextFocused) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Service.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    isEditTextFocused = false;
                } else {
                    hideView(v);
                    // The support fragment manager's back stack is popped here.
                    requireActivity().getSupportFragmentManager().popBackStack();
                }
                // Only ACTION_DOWN is consumed; other actions return false.
                return true;
            }
            return false;
        });
        String[] messages = requireContext().getResources().getStringArray(R.array.reject_messages_array);

        messageET.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // Pan mode shifts the window to keep the field visible instead of resizing the
                // layout.
                getActivity().getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                sendMessageBtn.setVisibility(View.VISIBLE);
            } else {
                // Losing focus, including through the clearFocus in hideSoftKeyboard, hides the
                // send button.
                sendMessageBtn.setVisibility(View.INVISIBLE);
            }
        });

        messageET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Marks that the user has typed, so the next root tap only hides the keyboard.
                isEditTextFocused = true;
                // Empty text turns the button into a cancel control that hides the keyboard.
                // Non-empty text turns it into send, which sends the current text and closes. The
                // click listener is replaced on every change.
                if (s.length() == 0) {
                    sendMessageBtn.setImageResource(R.drawable.ic_cancel);
                    sendMessageBtn.setPadding(8, 8, 8, 8);
                    sendMessageBtn.setOnClickListener((v) -> hideSoftKeyboard());
                } else {
                    sendMessageBtn.setImageResource(R.drawable.ic_send);
                    sendMessageBtn.setPadding(0, 0, 0, 0);
                    sendMessageBtn.setOnClickListener((v) -> {
                        String inputText = messageET.getText().toString();
                        MessageSender.INSTANCE.sendTxtMessage(
                                ChatManagerHelper.getChatIdByPeerId(interlocutorId), inputText, false);
                        CallRejectChatFragment.this.close();
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Before any typing, the button only hides the keyboard.
        sendMessageBtn.setOnClickListener((v) -> hideSoftKeyboard());
        adapter = new ArrayAdapter<>(requireContext(), R.layout.reject_message_item, messages);
        messagesList.setAdapter(adapter);
        messagesList.setOnItemClickListener((parent, v, position, id) -> {
            // A tapped canned reply is sent unchanged, then close() goes back and rejects the
            // invite if one is pending.
            MessageSender.INSTANCE.sendTxtMessage(
                    ChatManagerHelper.getChatIdByPeerId(interlocutorId), adapter.getItem(position), false);
            close();
        });
    }

    public void close() {
        SessionManager sessionManager = SessionManager.INSTANCE;
        // The state is read before going back, and the invite is rejected only if it was Invited;
        // any other state just goes back.
        SessionState s = sessionManager.getSessionState().getValue();
        String callerId = null;
        if (s instanceof SessionState.Invited) {
            callerId = ((SessionState.Invited) s).getPeerID();
        }
        requireActivity().onBackPressed();
        if (callerId != null) {
            sessionManager.rejectInvite(callerId, RejectCause.REJECTED_BY_PARTICIPANT);
        }
    }

    public void hideSoftKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) requireActivity().getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        // Uses the window token of whichever view currently holds focus in the activity.
        inputMethodManager.hideSoftInputFromWindow(
                requireActivity().getCurrentFocus().getWindowToken(), 0);
        messageET.clearFocus();
    }

    /**
     * True once text has changed in the field; only the root tap that hides the keyboard resets
     * it.
     */
    private boolean isEditTextFocused = false;

    // Pads the root view by the window insets
    private static WindowInsetsCompat applyInsetPadding(View $this$applyInsetPadding, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(647);
        $this$applyInsetPadding.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        // Returned unconsumed so child views still receive the insets.
        return insets;
    }

}
