/*
 * Shows a single-column leanback grid of chat items (ABPeerItem) drawn by ChatPreviewPresenter,
 * kept in step with ChatBasePresenter through EventBus events. After the view is created it
 * registers on EventBus and asks ChatBasePresenter for the chats. An items-updated event replaces
 * the whole list, and added or deleted events insert or remove one row at the event's position.
 * Focusing a card records its id in ChatItemSelected. Clicking a card hands it to the hosting
 * activity as a ChatPageSelector.
 */
package com.prilavel.tv.gui.fragments.impl.detail_fragments;

import android.os.Bundle;
import android.view.View;

import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;

import com.prilavel.app.App;
import com.prilavel.tv.events.EventOnChatAdded;
import com.prilavel.tv.events.EventOnChatItemsUpdated;
import com.prilavel.tv.events.EventOnChatRowDeleted;
import com.prilavel.tv.gui.activities.DetailsTvChatActivity;
import com.prilavel.tv.gui.model.ChatItemSelected;
import com.prilavel.tv.presenters.impl.chat_presenters.ChatBasePresenter;
import com.prilavel.tv.presenters.impl.chat_presenters.ChatPreviewPresenter;
import com.prilavel.videochat.R;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.utils.convertvalues.MeasurementsHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * VerticalGridChatsPreviewFragment is a vertical grid fragment that displays a grid of chat items.
 */
public class VerticalGridChatsPreviewFragment extends VerticalGridSupportFragment {

    /**
     * With one column the grid behaves as a vertical list; ZOOM_FACTOR is passed to
     * VerticalGridPresenter as its focus zoom factor.
     */
    private static final int COLUMNS = 1;
    private static final int ZOOM_FACTOR = 4;
    public static ChatPageSelector mListener;
    private ArrayObjectAdapter mItemsAdapter;

    /**
     * Needs the fragment to be attached to a DetailsTvChatActivity; otherwise requireActivity
     * throws IllegalStateException or the cast throws ClassCastException.
     */
    private boolean currentChatId(String id) {
        return ((DetailsTvChatActivity) requireActivity()).getFirstSelectedChatId().equals(id);
    }

    public static void handleChatRowDeleted(VerticalGridChatsPreviewFragment fragment, final EventOnChatRowDeleted event) {
        fragment.removeChatRow(event);
    }

    public static void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        onChatSelected(itemViewHolder, item, rowViewHolder, row);
    }

    private void fillChatRows(List<ABPeerItem> chatsItems) {
        // Captured before clear() so the activity's first selected chat is scrolled to only on the
        // first fill, not on later refreshes.
        boolean emptyAdapter = mItemsAdapter.size() == 0;

        // The contents are replaced wholesale rather than diffed, so the grid rebinds every row.
        mItemsAdapter.clear();
        mItemsAdapter.addAll(0, chatsItems);

        if (emptyAdapter) {
            selectChat(((DetailsTvChatActivity) requireActivity()).getFirstSelectedChatId());
        }
    }

    public static void onItemClicked(VerticalGridChatsPreviewFragment fragment, Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        fragment.onChatClicked(itemViewHolder, item, rowViewHolder, row);
    }

    public static void handleChatAdded(VerticalGridChatsPreviewFragment fragment, final EventOnChatAdded event) {
        fragment.addChatRow(event);
    }

    private void addChatRow(EventOnChatAdded event) {
        // event.position must lie between 0 and the adapter size, or the underlying list add
        // throws IndexOutOfBoundsException.
        mItemsAdapter.add(event.position, event.chatItem);
    }

    private void removeChatRow(EventOnChatRowDeleted event) {
        mItemsAdapter.removeItems(event.position, 1);
    }

    private void onChatClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        // Only ABPeerItem clicks are handled; the activity must implement ChatPageSelector. The
        // activity is notified before the chat id is stored.
        if (item instanceof ABPeerItem) {
            ChatPageSelector activity = (ChatPageSelector) requireActivity();
            ABPeerItem chatItem = ((ABPeerItem) item);
            activity.onPageSelected(chatItem);

            ChatItemSelected.setChatId(chatItem.getItemId());
        }
    }

    private static void onChatSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        // Any non-null selected item is cast to ABPeerItem, so the adapter must hold only
        // ABPeerItem objects.
        if (item != null) {
            ABPeerItem selected = ((ABPeerItem) item);
            ChatItemSelected.setChatId(selected.getItemId());
            ChatItemSelected.setFocusedChatCardId(selected.getItemId());
        }
    }

    private void scrollToChatIfItCurrent(String newChatId) {
        // Only a newly added chat that matches the activity's first selected chat causes a scroll
        // and selection.
        if (currentChatId(newChatId)) {
            selectChat(newChatId);
            ChatItemSelected.setChatId(newChatId);
        }
    }

    private void selectChat(String newChatId) {
        // The index comes from ChatBasePresenter's list, not from mItemsAdapter, and is used
        // directly as a grid position; a negative index means not found and is ignored.
        int index = ChatBasePresenter.getInstance().findChatIndexByChatId(newChatId);
        if (index >= 0) {
            setSelectedPosition(index);
        }
    }

    private void setClickListener() {
        // The lambda captures this so the static onItemClicked can reach the instance.
        setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) ->
                VerticalGridChatsPreviewFragment.onItemClicked(this, itemViewHolder, item, rowViewHolder, row));
    }

    private void setSelectListener() {
        setOnItemViewSelectedListener((itemViewHolder, item, rowViewHolder, row) ->
                VerticalGridChatsPreviewFragment.onItemSelected(itemViewHolder, item, rowViewHolder, row));
    }

    private void setupRowAdapter() {
        // Subclassed only to adjust the grid view's padding after leanback sets it up.
        VerticalGridPresenter gridPresenter = new VerticalGridPresenter(ZOOM_FACTOR) {
            @Override
            protected void initializeGridViewHolder(VerticalGridPresenter.ViewHolder vh) {
                super.initializeGridViewHolder(vh);

                View view = vh.getGridView();

                final int dimenRes = R.dimen.margin_25;
                int size = MeasurementsHelper.dimenToPx(App.getAppContext(), dimenRes);
                int verticalMargins = size / 3;

                int paddingBottom = view.getPaddingBottom();
                int paddingRight = view.getPaddingRight() + size;

                // For example, if margin_25 converts to 30 px, the top padding becomes 10, the
                // right padding grows by 30 and the left padding shrinks by 30; the bottom padding
                // is kept.
                view.setPadding(view.getPaddingLeft() - size, verticalMargins, paddingRight, paddingBottom);
            }
        };

        gridPresenter.setNumberOfColumns(COLUMNS);
        setGridPresenter(gridPresenter);

        ChatPreviewPresenter presenter = new ChatPreviewPresenter(getActivity());
        // The adapter is created in onCreate, so it already exists when events start arriving
        // after registration in onViewCreated.
        setAdapter(mItemsAdapter = new ArrayObjectAdapter(presenter) );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupRowAdapter();
        setClickListener();
        setSelectListener();

        startEntranceTransition();
    }

    @Override
    public void onDestroyView() {
        // Paired with register in onViewCreated, so a recreated view can register again; EventBus
        // throws if the same subscriber is registered twice.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public interface ChatPageSelector {
        void onPageSelected(ABPeerItem chatItem);
    }

    @Override
    public void onStop() {
        super.onStop();
        mListener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        EventBus.getDefault().register(this);
        // Registration comes first so any event this request posts reaches this fragment.
        ChatBasePresenter.getInstance().getChatsItems();
    }

    @Subscribe
    public void onEventMainThread(final EventOnChatItemsUpdated event) {
        fillChatRows(event.chats);

    }

    @Subscribe
    public void onEventMainThread(final EventOnChatAdded event) {
        // The insertion is posted to the UI thread because the event may arrive on another thread.
        requireActivity().runOnUiThread(() -> VerticalGridChatsPreviewFragment.handleChatAdded(this, event));
        scrollToChatIfItCurrent(event.chatItem.getItemId());
    }

    @Subscribe
    public void onEventMainThread(final EventOnChatRowDeleted event) {
        requireActivity().runOnUiThread(() -> VerticalGridChatsPreviewFragment.handleChatRowDeleted(this, event));
    }
}
