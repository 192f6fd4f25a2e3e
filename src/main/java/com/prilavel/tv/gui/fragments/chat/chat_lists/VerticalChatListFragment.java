/*
 * Shows the same chat list as a one-column Leanback vertical grid, fed by the activity-scoped
 * TvChatListBaseViewModel and drawn by ChatPreviewPresenter. onCreate builds the grid presenter
 * and adapter and installs the click and selection handlers. onViewCreated observes chat state,
 * and for each ChatList state it diffs the new items into the adapter and reselects the chat that
 * the hosting DetailsTvChatActivity reports as current. Selection and clicks record the item id in
 * ChatItemSelected, and clicks are forwarded to the activity cast to ChatPageSelector, so the host
 * must be a DetailsTvChatActivity that implements that interface.
 */
package com.prilavel.tv.gui.fragments.chat.chat_lists;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.VerticalGridPresenter;
import androidx.leanback.widget.RowPresenter;

import com.prilavel.app.App;
import com.prilavel.tv.gui.activities.DetailsTvChatActivity;
import com.prilavel.tv.gui.model.ChatItemSelected;
import com.prilavel.tv.presenters.impl.chat_presenters.ChatPreviewPresenter;
import com.prilavel.videochat.R;
import com.vc.data.chat.ChatData;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.utils.convertvalues.MeasurementsHelper;

import java.util.List;
import java.util.Objects;

import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.ViewModelProvider;
import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.leanback.widget.DiffCallback;
import androidx.leanback.widget.Row;

public class VerticalChatListFragment extends VerticalGridSupportFragment {

    private static final int COLUMNS = 1;
    /**
     * Passed unchanged to VerticalGridPresenter as its zoom factor.
     */
    private static final int ZOOM_FACTOR = 4;
    private ArrayObjectAdapter mItemsAdapter;
    private TvChatListBaseViewModel viewModel;

    public interface ChatPageSelector {
        void onPageSelected(ABPeerItem item);
    }

    public static ChatPageSelector mListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupRowAdapter();
        setClickListener();
        setSelectListener();
        startEntranceTransition();
    }

    @Override
    public void onStop() {
        super.onStop();
        mListener = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewModel = (TvChatListBaseViewModel) new ViewModelProvider(requireActivity())
                .get(TvChatListBaseViewModel.class);

        // Loading states are ignored here, so the grid keeps its previous items until a ChatList
        // arrives.
        FlowLiveDataConversions.asLiveData(viewModel.getChatsListState()).observe(getViewLifecycleOwner(), chatItems -> {
            if (chatItems instanceof TvChatListsState.ChatList) {
                fillChatRows(((TvChatListsState.ChatList) chatItems).getChats());
            }
        });
    }

    private void fillChatRows(List<ABPeerItem> dataList) {
        // setItems with a DiffCallback updates only the positions that changed instead of
        // replacing the whole grid.
        mItemsAdapter.setItems(dataList, new DiffCallback<ABPeerItem>() {
            @Override
            public boolean areItemsTheSame(ABPeerItem item1, ABPeerItem item2) {
                return Objects.equals(item1.getItemId(), item2.getItemId());
            }

            @Override
            public boolean areContentsTheSame(ABPeerItem item1, ABPeerItem item2) {
                // With chat data on both sides, contents match when chat id, last message time and
                // unread count all match. For example, a new message changes the time or the
                // count, so only that card is rebound. Without chat data on both sides, only the
                // item ids are compared.
                if (item1.getChatData() != null && item2.getChatData() != null) {
                    ChatData chat1 = item1.getChatData();
                    ChatData chat2 = item2.getChatData();

                    return Objects.equals(chat1.chatId, chat2.chatId) &&
                            chat1.lastMessage.time == chat2.lastMessage.time &&
                            chat1.unreadCount == chat2.unreadCount;
                }
                return Objects.equals(item1.getItemId(), item2.getItemId());
            }
        });
        // Runs after every update so the current chat stays selected even when the list reorders.
        scrollToCurrentChat();
    }


    /**
     * Linear search by chat id rather than item id; it returns -1 when no item with chat data
     * matches.
     */
    private int findChatIndex(String chatId) {
        for (int i = 0; i < mItemsAdapter.size(); i++) {
            Object item = mItemsAdapter.get(i);
            if (item instanceof ABPeerItem) {
                ABPeerItem chatItem = (ABPeerItem) item;
                if (chatItem.getChatData() != null && chatId.equals(chatItem.getChatData().chatId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void setClickListener() {
        setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) ->
                handleItemClicked(itemViewHolder, item, rowViewHolder, row));
    }

    private void setSelectListener() {
        setOnItemViewSelectedListener((itemViewHolder, item, rowViewHolder, row) ->
                handleItemSelected(itemViewHolder, item, rowViewHolder, row));
    }

    private void setupRowAdapter() {
        VerticalGridPresenter gridRowPresenter = new VerticalGridPresenter(ZOOM_FACTOR) {
            @Override
            protected void initializeGridViewHolder(VerticalGridPresenter.ViewHolder vh) {
                super.initializeGridViewHolder(vh);
                final View view = vh.getGridView();
                final int indentSize = MeasurementsHelper.dimenToPx(App.getAppContext(), R.dimen.margin_25);
                // Example: if margin_25 resolves to 30 px, the grid gets 15 px left and 10 px top
                // padding, 0 on the right, and keeps its existing bottom padding.
                final int topBottomPadding = indentSize / 3;
                final int bottomPadding = view.getPaddingBottom();
                view.setPadding(indentSize / 2, topBottomPadding, 0, bottomPadding);
            }
        };

        gridRowPresenter.setNumberOfColumns(COLUMNS);
        setGridPresenter(gridRowPresenter);

        ChatPreviewPresenter cardPresenter = new ChatPreviewPresenter(getActivity());
        mItemsAdapter = new ArrayObjectAdapter(cardPresenter);
        setAdapter(mItemsAdapter);
    }

    /**
     * Selection stores the item id both as chat id and as focused card id; the cast expects the
     * adapter to hold only ABPeerItem objects.
     */
    private static void handleItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        if (item != null) {
            ChatItemSelected.setChatId(((ABPeerItem) item).getItemId());
            ChatItemSelected.setFocusedChatCardId(((ABPeerItem) item).getItemId());
        }
    }

    private void handleItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        if (item instanceof ABPeerItem) {
            // The cast throws ClassCastException when the host activity does not implement
            // ChatPageSelector.
            ChatPageSelector listener = (ChatPageSelector) requireActivity();
            listener.onPageSelected(((ABPeerItem) item));
            ChatItemSelected.setChatId(((ABPeerItem) item).getItemId());
        }
    }

    private void scrollToCurrentChat() {
        // The host activity is cast to DetailsTvChatActivity, so this fragment works only inside
        // it.
        String currentChatId = ((DetailsTvChatActivity) requireActivity()).getCurrentChatId();
        if (currentChatId != null) {
            int index = findChatIndex(currentChatId);
            if (index >= 0) {
                ChatItemSelected.setChatId(currentChatId);
                // Posted to the view so the selection is applied after the adapter change rather
                // than in the middle of it.
                requireView().post(() -> setSelectedPosition(index));
            }
        }
    }
}
