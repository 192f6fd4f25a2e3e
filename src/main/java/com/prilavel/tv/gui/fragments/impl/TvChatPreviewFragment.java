/*
 * Shows the chat list as one leanback row of ContactRow cards, drawn by ChatPreviewPresenter and
 * filled from ChatBasePresenter. It registers itself as ChatTvFragment's static chat listener, so
 * new messages trigger a refresh that rebuilds the row's items. Clicking a card builds a ChatPage
 * for it and opens DetailsTvChatActivity with a shared-element transition on the grid.
 */
package com.prilavel.tv.gui.fragments.impl;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.RequiresApi;
import androidx.leanback.app.RowsFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridView;
import android.util.Pair;
import android.view.View;

import com.prilavel.app.App;
import com.prilavel.tv.gui.activities.DetailsTvChatActivity;
import com.prilavel.tv.presenters.impl.chat_presenters.ChatBasePresenter;
import com.prilavel.tv.presenters.impl.chat_presenters.ChatPreviewPresenter;
import com.prilavel.tv.utils.TvUtils;
import com.vc.data.chat.ChatPage;
import com.vc.interfaces.ContactRow;
import com.prilavel.videochat.R;

import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class TvChatPreviewFragment extends RowsFragment implements ChatTvFragment.OnChatEventListener {

    /**
     * Items of the single row; kept so updateRow can replace its contents in place.
     */
    private ArrayObjectAdapter mItemsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadData();
        setClickListeners();
    }

    private void loadData() {
        ArrayObjectAdapter rowAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        setAdapter(rowAdapter);
        // The only row gets an empty header title.
        HeaderItem headerItem = new HeaderItem("");
        ChatPreviewPresenter previewPresenter = new ChatPreviewPresenter(getActivity());
        mItemsAdapter = new ArrayObjectAdapter(previewPresenter);
        List<ContactRow> chatRows = ChatBasePresenter.getInstance().getChatRows();
        // Each chat row becomes one card, in presenter order.
        for (ContactRow row: chatRows ){
            mItemsAdapter.add(row);
        }
        rowAdapter.add(new ListRow(headerItem, mItemsAdapter));
        // From here on, ChatTvFragment calls onChatMessageReceived on this instance.
        ChatTvFragment.setChatEventListener(this);
    }

    private void updateRow(){
        // Refresh the presenter first so getChatRows returns the latest list.
        ChatBasePresenter.getInstance().updateChats();
        List<ContactRow> chatRows = ChatBasePresenter.getInstance().getChatRows();
        // Rows are rebuilt on every update, so new last messages show and removed chats go.
        mItemsAdapter.clear();
        for (ContactRow row : chatRows) {
            mItemsAdapter.add(row);
        }
    }

    private void setClickListeners() {
        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                VerticalGridView grid = getVerticalGridView();
                // Same transition name as the shared element passed below, so the grid animates
                // into the details screen.
                grid.setTransitionName(getResources().getString(R.string.transition_name_chat));
                // The pair holds the peer id first and the chat id second, matching
                // configureChatPage(chatId, peerId).
                Pair<String, String> data = TvUtils.getContactRowData(item);
                // Stays null when the item yields no pair; the details fragment then shows a toast
                // and finishes.
                ChatPage chatPage = null;
                if (data != null){
                    chatPage = ChatBasePresenter.getInstance().configureChatPage(data.second, data.first);
                }
                Context ctx = App.getAppContext();
                Intent intent = new Intent(ctx, DetailsTvChatActivity.class);
                Bundle bundle = new Bundle();
                // Key read back by TvDetailsChatFragment from the activity intent.
                bundle.putParcelable("chat_page_arg", chatPage);
                intent.putExtras(bundle);
                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(),
                        new Pair<View, String>(grid, ctx.getResources().getString(R.string.transition_name_chat)));
                getActivity().startActivity(intent, options.toBundle());
            }
        });
    }

    @Override
    public void onChatMessageReceived() {
        updateRow();
    }
}
