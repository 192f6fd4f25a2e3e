/*
 * Shows chat previews as one horizontal Leanback row and opens a chat when a card is clicked.
 * onCreate builds the adapters, and onViewCreated registers with EventBus before asking
 * ChatBasePresenter for the rows, so a full-list update sent in reply can reach this fragment.
 * Later events insert, remove or select single cards without rebuilding the row. isShow is true
 * between onResume and onPause, and only then are focus changes tracked or reapplied, so events
 * that arrive while the fragment is hidden do not move the selection.
 */
package com.prilavel.tv.gui.fragments.impl.detail_fragments;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.prilavel.app.App;
import com.prilavel.tv.events.EventOnChatCardSelected;
import com.prilavel.tv.events.EventOnChatRowAdded;
import com.prilavel.tv.events.EventOnChatRowDeleted;
import com.prilavel.tv.events.EventOnChatRowsUpdated;
import com.prilavel.tv.gui.activities.DetailsTvChatActivity;
import com.prilavel.tv.gui.model.ChatItemSelected;
import com.prilavel.tv.presenters.impl.chat_presenters.ChatBasePresenter;
import com.prilavel.tv.presenters.impl.chat_presenters.ChatPreviewPresenter;
import com.prilavel.tv.utils.TvUtils;
import com.prilavel.videochat.R;
import com.vc.data.chat.ChatPage;
import com.vc.gui.logic.listview.ContactChatRow;
import com.vc.model.VCEngine;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TvHorizontalChatsPreviewFragment extends RowsSupportFragment {

    private boolean isShow;

    /**
     * Chat id of the card that last got focus while the fragment was shown; it starts empty, so no
     * added row matches it until a card has been focused.
     */
    private String currentChatId = "";

    private ArrayObjectAdapter rowAdapter;

    /**
     * Holds the chat cards; the row adapter wraps it in one ListRow, so card positions in events
     * map straight to indices here.
     */
    private ArrayObjectAdapter mItemsAdapter;

    private HeaderItem headerItem;

    private void setClickListeners() {
        setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> {
            openChatDetails(itemViewHolder, item, rowViewHolder, (Row) row);
        });
    }

    private void setSelectListener() {
        setOnItemViewSelectedListener((itemViewHolder, item, rowViewHolder, row) -> {
            updateCurrentChatId(itemViewHolder, item, rowViewHolder, row);
        });
    }

    private void setup() {
        // The row adapter is stored in the field and passed to setAdapter in the same statement.
        setAdapter(rowAdapter = new ArrayObjectAdapter(new ListRowPresenter()));
        headerItem = new HeaderItem("");
        ChatPreviewPresenter presnter =
                new ChatPreviewPresenter(getActivity());
        mItemsAdapter = new ArrayObjectAdapter(presnter);
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup();
        setClickListeners();
        setSelectListener();
    }

    @Override
    public void onDestroyView() {
        // Unregistering here matches the registration in onViewCreated, so events stop before the
        // views they touch are destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void onEventMainThread(EventOnChatRowsUpdated event) {
        fillChatRows(event.rows);
    }

    @Override
    public void onPause() {
        isShow = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        isShow = true;
        // Restores the selection to the chat that is stored as selected, which is the one the user
        // may have opened.
        selectChat(ChatItemSelected.getChatId());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration must come before getChatsRows on the next line; otherwise a rows update
        // posted in reply could be missed.
        EventBus.getDefault().register(this);
        ChatBasePresenter.getInstance().getChatsRows();
    }

    /**
     * Rebuilds from scratch: both adapters are cleared and the card adapter is wrapped again in a
     * single ListRow, so the screen always shows exactly one row.
     */
    private void fillChatRows(List<ContactChatRow> rows) {
        mItemsAdapter.clear();
        rowAdapter.clear();
        mItemsAdapter.addAll(0, rows);
        rowAdapter.add(new ListRow(headerItem, mItemsAdapter));
    }

    private void openChatDetails(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        // The grid view is the shared element for the scene transition and gets the same
        // transition name that is passed to makeSceneTransitionAnimation below.
        View chatView = getVerticalGridView();
        String transitionName = getResources().getString(R.string.chat_avatar_transition);
        chatView.setTransitionName(transitionName);
        final Pair<String, String> data = TvUtils.getContactRowData(item);
        final Context appCtx = App.getAppContext();
        // The chat page is built from the second value of the pair that TvUtils.getContactRowData
        // returns for the clicked item.
        ChatPage chatPage = ChatPage.createChatPage(data.second);
        Intent chatIntent = new Intent(VCEngine.appInfo().getAppCtx(), DetailsTvChatActivity.class);
        chatIntent.putExtra("CHAT", chatPage);
        ActivityOptions options =
                ActivityOptions.makeSceneTransitionAnimation(getActivity(), new Pair<View, String>(
                        chatView, appCtx.getResources().getString(R.string.chat_avatar_transition)));
        requireActivity().startActivity(chatIntent, options.toBundle());
    }

    public void onEventMainThread(EventOnChatRowAdded event) {
        // The event's position indexes the card adapter directly; the presenter and this adapter
        // must agree on positions.
        mItemsAdapter.add(event.position, event.contactChatRow);
        if (isShow) {
            // If the added row is the chat that had focus, it is selected again so focus follows
            // it to its new position.
            scrollToChatIfItCurrent(event);
        }
    }

    public void onEventMainThread(EventOnChatRowDeleted event) {
        // Removes exactly one card at the event's position.
        mItemsAdapter.removeItems(event.position, 1);
    }

    public void onEventMainThread(EventOnChatCardSelected event) {
        selectChat(event.chatId);
    }

    private void scrollToChatIfItCurrent(EventOnChatRowAdded event) {
        String chatId = event.contactChatRow.getChatId();

        if (currentChatId.equals(chatId)) {
            selectChat(chatId);
        }
    }

    private void selectChat(String chatId) {
        // The index from ChatBasePresenter is used as the card position inside row 0; a negative
        // index means the chat is not in the list, and then nothing is selected.
        if (ChatBasePresenter.getInstance().findChatRowIndxByChatId(chatId) >= 0) {
            int chatPosition = ChatBasePresenter.getInstance().findChatRowIndxByChatId(chatId);

            if (chatPosition >= 0) {
                // Selects row 0 without animation, then moves to the card at chatPosition inside
                // that row.
                setSelectedPosition(0, false, new ListRowPresenter.SelectItemViewHolderTask(chatPosition));
            }
        }
    }

    private void updateCurrentChatId(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Object row) {
        // Null items and focus changes while paused are ignored, so currentChatId keeps the last
        // chat the user focused on screen.
        if (item != null && isShow) {
            ContactChatRow chatRow = (ContactChatRow) item;
            currentChatId = chatRow.getChatId();
        }
    }

    public void scroollToFirst() {
        // Moves selection to the first card of the only row, without animation.
        setSelectedPosition(0, false, new ListRowPresenter.SelectItemViewHolderTask(0));
    }
}
