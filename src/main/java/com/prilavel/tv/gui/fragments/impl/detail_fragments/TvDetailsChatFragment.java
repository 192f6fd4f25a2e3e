/*
 * Drives the TV chat details screen: it reads a ChatPage from the hosting activity's intent, shows
 * its messages in a RecyclerView, and lets the user type text with smiles or dictate by voice. One
 * action button switches between microphone and send modes as the input empties or fills.
 * TvDetailsChatPresenter handles sending, voice input, opening and updates.
 * VerticalGridChatsPreviewFragment calls onPageSelected to swap the shown chat in place. Stopping
 * the fragment unbinds the presenter and finishes the activity, so leaving the screen closes it.
 */
package com.prilavel.tv.gui.fragments.impl.detail_fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prilavel.tv.presenters.impl.chat_presenters.ChatBasePresenter;
import com.prilavel.tv.presenters.impl.chat_presenters.TvDetailsChatPresenter;
import com.prilavel.utills.LibUtils;
import com.prilavel.videochat.R;
import com.prilavel.app.App;
import com.vc.data.chat.ChatPage;
import com.vc.data.chat.ChatSmiles;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.fragments.ChatFragment;
import com.vc.gui.logic.adapters.ChatPageMsgsRecyclerAdapter;
import com.vc.gui.logic.listview.ContactMultiChatRow;
import com.vc.gui.logic.listview.ContactSingleChatRow;
import com.vc.gui.views.SmilesView;
import com.vc.gui.logic.listview.ContactChatRow;
import com.vc.utils.ViewUtils;

import java.util.ArrayList;

public class TvDetailsChatFragment extends Fragment implements View.OnClickListener, VerticalGridChatsPreviewFragment.ChatPageSelector {


    private ChatPage mCurrentChatPage;
    private ChatPageMsgsRecyclerAdapter mAdapter;
    private View mSmilesSeparator;
    private SmilesView mSmilesView;
    private EditText mMessagesInputView;
    private TextView mChatTitle;
    private TvDetailsChatPresenter mPresenter;
    private AppCompatImageButton mChatActionButton;
    /**
     * True means the button is in microphone mode, false means send mode; onClick and the setup
     * methods switch on it.
     */
    private boolean mDefaultActionButtonMode = true;
    private View mVoiceInputBackgroundView;
    private RecyclerView mRecyclerView;
    /**
     * Milliseconds for the title and list fade; the button fade uses half, 600 ms.
     */
    private int FADE_IN_ANIM_DURATION = 1200;
    private View mChatFooter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.tv_chat_fragment_layout, container, false);
        mPresenter = new TvDetailsChatPresenter(this);
        // Arguments come from the activity intent, not from fragment arguments.
        Bundle extras = getActivity().getIntent().getExtras();
        String peerId = null, chatId = null;
        if (extras != null) {
            mCurrentChatPage = extras.getParcelable("chat_page_arg");
            if (mCurrentChatPage != null) {
                peerId = mCurrentChatPage.interlocutorId;
                chatId = mCurrentChatPage.chatId;
            }
            // This extra asks the presenter to open the chat; onStop removes it so a later create
            // does not open it again.
            if (extras.containsKey("user_details_extra")) {
                mPresenter.openChat(peerId, chatId);
            }
        }
        // finish() does not stop this method, so it returns here before setUpUi would dereference
        // the null page.
        if (mCurrentChatPage == null) {
            AlertGenerator.showToast("Unable to open current chat");
            getActivity().finish();
            return root;
        }
        setUpUi(root);
        setListeners(root);
        return root;
    }

    private void setUpUi(View v) {
        mChatFooter = v.findViewById(R.id.footer);
        configureChatFooter();
        mMessagesInputView = (EditText) v.findViewById(R.id.textInput);
        mSmilesView = (SmilesView) v.findViewById(R.id.hlw_smiles);
        mSmilesSeparator = v.findViewById(R.id.smilesSeparator);
        mChatTitle = (TextView) v.findViewById(R.id.peerName);
        // A page with an empty title falls back to the interlocutor's display name.
        String title = mCurrentChatPage.title.equals("") ? LibUtils.getInstance().getDisplayName(mCurrentChatPage.interlocutorId) : mCurrentChatPage.title;
        mChatTitle.setText(title);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.chat_page_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new ChatPageMsgsRecyclerAdapter(mCurrentChatPage, null, null);
        mRecyclerView.setAdapter(mAdapter);
        mSmilesView.setSmilesViewListener(new SmilesView.SmilesViewListener() {
            @Override
            public void onSmileClick(int position) {
                String smile = ChatSmiles.getSmileIconText(position);
                // The smile text is appended with a space on each side, then passed through
                // ChatSmiles.makeSmiles for display.
                SpannableString displayText = new SpannableString(mMessagesInputView.getText() + " " + smile + " ");
                displayText = ChatSmiles.makeSmiles(displayText, App.getAppContext());
                mMessagesInputView.setText(displayText);
                // Keeps the cursor at the end after the text is replaced.
                mMessagesInputView.setSelection(mMessagesInputView.getText().length());
            }
        });
        mChatActionButton = (AppCompatImageButton) v.findViewById(R.id.chat_action_button);
        mVoiceInputBackgroundView = v.findViewById(R.id.voice_input_background_view);
        mChatActionButton.requestFocus();
    }

    private void setListeners(View v) {
        v.findViewById(R.id.btn_show_smiles).setOnClickListener(this);
        // Registers with a static hook, so the preview grid's selections reach onPageSelected.
        VerticalGridChatsPreviewFragment.setChatPageSelector(this);
        mChatActionButton.setOnClickListener(this);
        mMessagesInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit re-evaluates the button mode from the current length.
                configureActionButton(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void configureActionButton(CharSequence s) {
        if(s.length() > 0){
            setupSendMessageView();
        } else {
            setupVoiceInputView();
        }
    }

    private void setupSendMessageView(){
        // Runs only on a change from microphone to send mode, so typing more characters does not
        // replay the animation.
        if(mChatActionButton != null && mDefaultActionButtonMode){
            ViewUtils.setAppearanceAnimation(mChatActionButton, true, FADE_IN_ANIM_DURATION / 2);
            mChatActionButton.setImageDrawable(getResources().getDrawable(R.drawable.tv_send_button_background));
            mDefaultActionButtonMode = false;
            if(mMessagesInputView != null)
                mMessagesInputView.requestFocus();
        }
    }

    private void setupVoiceInputView(){
        // Runs only on a change back to microphone mode, e.g. after the input is cleared by
        // sending.
        if(mChatActionButton != null && !mDefaultActionButtonMode){
            ViewUtils.setAppearanceAnimation(mChatActionButton, true, FADE_IN_ANIM_DURATION / 2);
            mChatActionButton.setImageDrawable(getResources().getDrawable(R.drawable.tv_mic_button_background));
            mDefaultActionButtonMode = true;
            mChatActionButton.requestFocus();
        }
    }

    public ChatPage getCurrentChatPage() {
        return mCurrentChatPage;
    }

    public void updateAdapter(){
        mAdapter.update();
        // Scrolls to the newest message, the last adapter position.
        mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
    }

    /**
     * Builds the ChatPage for a selected row: single chats need a peer id and take the title from
     * its display name, while group chats take the row's title. Any other row type leaves both ids
     * null.
     */
    public void updateChatPage(ContactChatRow row){
        String peerId = null, chatId = null, title = null;
        if (row instanceof ContactSingleChatRow){
            ContactSingleChatRow r = (ContactSingleChatRow) row;
            peerId = r.getInterlocutor();
            chatId = r.getChatId();
            if (peerId == null){
                Log.i("Chat", "Peer id is null");
                // Without a peer id the current chat stays shown.
                return;
            }
            title = LibUtils.getInstance().getDisplayName(peerId);
        } else if (row instanceof ContactMultiChatRow){
            ContactMultiChatRow m = (ContactMultiChatRow) row;
            peerId = m.getInterlocutor();
            chatId = m.getChatId();
            title = m.getTitle();
        }
        // Saved before the page is replaced, to decide below whether the draft belongs to another
        // peer.
        String previousInterlocutor = mCurrentChatPage.interlocutorId;
        mCurrentChatPage = ChatBasePresenter.getInstance().configureChatPage(chatId, peerId);
        mAdapter.updateChatPage(mCurrentChatPage);
        ViewUtils.setAppearanceAnimation(mChatTitle, true, FADE_IN_ANIM_DURATION);
        ViewUtils.setAppearanceAnimation(mRecyclerView, true, FADE_IN_ANIM_DURATION);
        updateAdapter();
        mChatTitle.setText(title);
        // The typed draft survives only when the new page has the same interlocutor.
        if (!previousInterlocutor.equals(peerId))
            mMessagesInputView.setText("");
        // An open smiles panel is closed for the new chat.
        if (mSmilesView.getVisibility() == View.VISIBLE){
            mSmilesView.setVisibility(View.GONE);
            mSmilesSeparator.setVisibility(View.GONE);
        }
        // The new page may be a group chat that is no longer alive.
        configureChatFooter();
    }

    // Hide the input footer for group chats that are no longer active
    private void configureChatFooter(){
        if (mCurrentChatPage.isMultiRecipient && !ChatFragment.isMultiRecipientChatAlive(mCurrentChatPage)) {
            mChatFooter.setVisibility(View.INVISIBLE);
        } else {
            mChatFooter.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.update();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The dimmed voice background is hidden on any result, including a cancelled recognition.
        mVoiceInputBackgroundView.setVisibility(View.GONE);
        // Request code 26 with an OK result carries recognizer output; the first candidate is put
        // in the input, which flips the button to send mode.
        if (requestCode == 26 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> input = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (input != null)
                mMessagesInputView.setText(input.get(0));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_show_smiles:
                // Toggles the smiles panel and its separator together.
                int visibility = mSmilesView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE;
                mSmilesView.setVisibility(visibility);
                mSmilesSeparator.setVisibility(visibility);
                break;
            case R.id.chat_action_button:
                if (mDefaultActionButtonMode){
                    mVoiceInputBackgroundView.setVisibility(View.VISIBLE);
                    mPresenter.performVoiceInput();
                } else {
                    // Clearing the input afterwards fires the text watcher, which returns the
                    // button to microphone mode.
                    mPresenter.sendChatMessage(mMessagesInputView.getText().toString(), true);
                    mMessagesInputView.setText("");
                }
                break;

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removed so the open-chat request in the intent is handled only once.
        getActivity().getIntent().removeExtra("user_details_extra");
        mPresenter.unbind();
        // The screen is not kept once stopped; the activity finishes along with the fragment.
        getActivity().finish();
    }

    @Override
    public void onPageSelected(ContactChatRow row) {
        updateChatPage(row);
    }
}
