/*
 * Hosts a two-pane TV chat screen: a chat list fragment in one container and one chat fragment at
 * a time in the other. The chat passed in the launching intent is shown first. After that, each
 * page the list reports through onPageSelected swaps in a new chat fragment tagged with its chat
 * id, and curChatId keeps that tag so later calls can find, replace or query the visible chat.
 * Left and right D-pad presses are forwarded to the chat fragment and to ChatItemSelected. A back
 * press first clears message focus inside the chat, then removes the list and runs the default
 * back handling.
 */
package com.prilavel.tv.gui.activities;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.transition.Fade;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prilavel.tv.gui.fragments.chat.TvChatFragment;
import com.prilavel.tv.gui.fragments.chat.chat_lists.VerticalChatListFragment;
import com.prilavel.tv.gui.model.ChatItemSelected;
import com.vc.data.chat.ChatIntentData;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.intent.CustomIntent;
import com.vc.gui.logic.OnBackPressedActivityAction;
import com.vc.gui.logic.OnBackPressedForActivity;
import com.vc.interfaces.observer.OnDpadKeyListener;

import java.util.Objects;

import androidx.activity.OnBackPressedCallback;

public class DetailsTvChatActivity extends TvBaseActivity implements VerticalChatListFragment.ChatPageSelector, OnBackPressedActivityAction {

    private static final String TAG = DetailsTvChatActivity.class.getSimpleName();
    /**
     * Tag of the chat fragment on screen; it starts empty rather than null so the equals call in
     * showIfChatIsNotCurrent works before any chat has been shown.
     */
    private String curChatId = "";
    private OnDpadKeyListener onDpadKeyListener;
    private VerticalChatListFragment verticalChatListFragment;

    /**
     * On API 33 and later the typed getParcelable overload is used; older releases fall back to
     * the untyped call, which is deprecated from API 33.
     */
    private ChatIntentData getChatDataFromBundle(Bundle bundle) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return bundle.getParcelable(CustomIntent.EXTRA_CHAT_INTENT, ChatIntentData.class);
        } else {
            return bundle.getParcelable(CustomIntent.EXTRA_CHAT_INTENT);
        }
    }

    private void setChatsPreviewFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        // Kept in a field so back handling and setFocusToChatPreviewFragment reach the same
        // instance; replace drops whatever the container already held.
        verticalChatListFragment = new VerticalChatListFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(com.prilavel.videochat.R.id.chats_preview_fragment_container, verticalChatListFragment, null);
        transaction.commit();
    }

    private void showChatFragment(ChatIntentData chatIntentData) {
        // Without data or a chat id nothing changes, so curChatId and the visible fragment stay as
        // they were.
        if (chatIntentData == null || chatIntentData.getChatId() == null) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The previous chat fragment is found by its tag and removed in its own transaction; the
        // cast relies on only TvChatFragment instances being tagged with chat ids.
        if (curChatId != null) {
            TvChatFragment curFragment = (TvChatFragment) fragmentManager.findFragmentByTag(curChatId);
            if (curFragment != null) {
                fragmentManager.beginTransaction()
                        .remove(curFragment)
                        .commit();
            }
        }
        Fragment newTvChatFragment = TvChatFragment.Companion.newInstance();
        Bundle args = new Bundle();
        args.putParcelable(CustomIntent.EXTRA_CHAT_INTENT, chatIntentData);
        newTvChatFragment.setArguments(args);
        // Set before the replace so the field always matches the tag of the fragment just added.
        curChatId = chatIntentData.getChatId();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(com.prilavel.videochat.R.id.chat_fragment_container, newTvChatFragment, curChatId);
        transaction.commit();
    }

    /**
     * Example: with curChatId "a" and an item whose chat id is "a", nothing happens; with "b", a
     * fragment tagged "b" replaces it. requireNonNull throws for an item without chat data, so
     * onPageSelected checks that first.
     */
    private void showIfChatIsNotCurrent(ABPeerItem item) {
        String chaId = curChatId;
        if (!chaId.equals(Objects.requireNonNull(item.getChatData()).chatId)) {
            showChatFragment(new ChatIntentData(item.getChatData().chatId, item.getChatData().isP2P(), item.getPeerId()));
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are acted on, and every event still reaches the default dispatch at
        // the end.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                // The chat fragment is looked up by its container, so the order in which fragments
                // were added does not matter.
                Fragment chatFragment = fragmentManager.findFragmentById(com.prilavel.videochat.R.id.chat_fragment_container);
                if (chatFragment instanceof TvChatFragment) {
                    TvChatFragment fragment = (TvChatFragment) chatFragment;
                    fragment.onChatFocusChange();
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Moving right marks the selected chat card as the focused one, but only when a
                // chat is selected.
                String chatId = ChatItemSelected.getChatId();
                if (chatId != null) {
                    ChatItemSelected.setFocusedChatCardId(chatId);
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public String getCurrentChatId() {
        return curChatId;
    }

    @Override
    public void onBackPressedAction(OnBackPressedCallback back) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // While a message in the chat has focus, back only clears that focus and the activity
        // stays open; the next press carries on below.
        if (curChatId != null) {
            TvChatFragment currentChatFragment = (TvChatFragment) fragmentManager.findFragmentByTag(curChatId);
            if (currentChatFragment != null && currentChatFragment.getIsMessageFocused()) {
                currentChatFragment.clearIsMessageFocused();
                return;
            }
        }
        // The list fragment is removed before the default back handling runs.
        if (verticalChatListFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(verticalChatListFragment);
            transaction.commit();
        }
        OnBackPressedForActivity.defaultOnBackPressed(back, this);
    }

    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {
        // Hands this activity to OnBackPressedForActivity, whose defaultOnBackPressed is later
        // called from onBackPressedAction.
        OnBackPressedForActivity.setOnBackPressed(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(com.prilavel.videochat.R.layout.tv_details_chat_activity);
        getWindow().setEnterTransition(new Fade());
        // The chat fragment is shown before the list fragment is added.
        showChatFragment(getChatDataFromBundle(getIntent().getExtras()));
        setChatsPreviewFragment();
    }

    @Override
    public void onPageSelected(ABPeerItem abPeerItem) {
        // A peer with chat data replaces the chat only when its chat id differs from curChatId. A
        // peer without chat data always gets a new fragment built from an empty chat id, true and
        // its peer id.
        if (abPeerItem.getChatData() != null) {
            showIfChatIsNotCurrent(abPeerItem);
        } else {
            showChatFragment(new ChatIntentData("", true, abPeerItem.getPeerId()));
        }
    }

    public void setFocusToChatPreviewFragment() {
        // Focus moves only once the list fragment exists and its view has been created.
        if (verticalChatListFragment != null && verticalChatListFragment.getView() != null) {
            verticalChatListFragment.getView().requestFocus();
        }
    }

    public void setOnDpadKeyListener(OnDpadKeyListener onDpadKeyListener) {
        this.onDpadKeyListener = onDpadKeyListener;
    }

    public void unbindDpadListener(OnDpadKeyListener unbindDpadListener) {
        onDpadKeyListener = unbindDpadListener;
    }
}
