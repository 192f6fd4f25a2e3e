/*
 * Hosts the TV chat section inside a leanback BrowseFragment. On each resume it shows either an
 * empty view or a TvChatPreviewFragment, depending on whether ChatBasePresenter has chat rows.
 * While resumed it listens on the EventBus: an incoming message or a connectivity check either
 * brings up the preview fragment with refreshed chats, or refreshes chats and notifies the
 * registered listener. An action-2 UI event opens the start-a-chat screen, and title changes go
 * out as action-1 EventUpdateUiActions events.
 */
package com.prilavel.tv.gui.fragments.impl;

import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.leanback.app.BrowseFragment;

import com.prilavel.tv.gui.activities.LeanBackActivity;
import com.prilavel.tv.gui.fragments.base.BaseFragmentWithEmptyView;
import com.prilavel.tv.gui.fragments.impl.detail_fragments.StartAChatTvFragment;
import com.prilavel.tv.presenters.impl.chat_presenters.ChatBasePresenter;
import com.prilavel.tv.utils.TvUtils;
import com.prilavel.videochat.R;
import com.vc.intent.EventChatMessageReceived;
import com.vc.events.EventCheckInet;
import com.vc.intent.EventUpdateUiActions;
import com.vc.interfaces.ContactRow;

import de.greenrobot.event.EventBus;

import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class ChatTvFragment extends BaseFragmentWithEmptyView implements BrowseFragment.MainFragmentAdapterProvider {

    public interface OnChatEventListener{
        void onChatMessageReceived();
    }

    /**
     * Static, so the preview fragment can register itself and this instance can notify it; set by
     * setChatEventListener and cleared in onStop.
     */
    private static OnChatEventListener mListener;
    /**
     * Tracks which child is shown, so events know whether the preview fragment must be created or
     * only refreshed.
     */
    private boolean isRowsFragmentVisible;

    private BrowseFragment.MainFragmentAdapter<ChatTvFragment> mMainFragmentAdapter = new BrowseFragment.MainFragmentAdapter<>(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChatBasePresenter.getInstance().updateChats();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so events are only handled while resumed.
        EventBus.getDefault().register(this);
        List<ContactRow> chatRows = ChatBasePresenter.getInstance().getChatRows();
        // No chats, including a null list, shows the empty view with argument 3; otherwise the
        // preview fragment is shown without refreshing the presenter first.
        if (chatRows == null || chatRows.size() == 0) {
            isRowsFragmentVisible = false;
            showEmptyView(3);
        } else {
            isRowsFragmentVisible = true;
            showRowsFragment(false);
        }
        updateTitle(getResources().getString(R.string.menu_chat_title));
    }

    private void showStartANewChatFragment(){
        setRowsFragmentVisible();
        updateTitle(getResources().getString(com.prilavel.videochat.R.string.start_a_chat));
        TvUtils.showFragment((LeanBackActivity) getActivity(), new StartAChatTvFragment(), null, false, false);
    }

    private void showRowsFragment(boolean updateChats) {
        if (updateChats) {
            ChatBasePresenter.getInstance().updateChats();
        }
        setRowsFragmentVisible();
        TvUtils.showFragment(((LeanBackActivity) getActivity()), new TvChatPreviewFragment(), null, false, false);
    }

    private void updateTitle(String title){
        EventUpdateUiActions e = new EventUpdateUiActions(1);
        e.setTitle(title);
        EventBus.getDefault().post(e);
    }

    public void onEventMainThread (EventChatMessageReceived event){
        // A message arriving while the empty view shows refreshes chats and swaps in the preview
        // fragment; otherwise chats are refreshed and the listening preview updates its row.
        if (!isRowsFragmentVisible){
            showRowsFragment(true);
        } else {
            ChatBasePresenter.getInstance().updateChats();
            mListener.onChatMessageReceived();
        }
    }

    public void onEventMainThread(EventCheckInet event){
        if (!isRowsFragmentVisible){
            showRowsFragment(true);
        } else {
            ChatBasePresenter.getInstance().updateChats();
            mListener.onChatMessageReceived();
        }
    }

    public void onEventMainThread(EventUpdateUiActions e){
        // Action 2 requests the start-a-chat screen; other actions, including the action-1 title
        // events this class posts, are ignored.
        if (e.getAction() == 2) {
            showStartANewChatFragment();
        }
    }

    @Override
    public BrowseFragment.MainFragmentAdapter getMainFragmentAdapter() {
        return mMainFragmentAdapter;
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    public static void setChatEventListener(OnChatEventListener listener){
        mListener = listener;
    }

    @Override
    public void onStop() {
        super.onStop();
        mListener = null;

    }
}
