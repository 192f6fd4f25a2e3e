/*
 * Hosts the TV chat list. It observes the chat state of the activity-scoped
 * TvChatListBaseViewModel and shows a loader, the horizontal card list or an empty view, and it
 * reacts to card presses from TvChatsItemsAdapter. In normal mode a press opens
 * DetailsTvChatActivity for that chat and records its position; on the next onResume the list
 * scrolls back to that position and marks it focused through the adapter. In share-conference
 * mode, taken from the is_share_conference_mode argument, a press instead offers to send the
 * current connection link to that chat. EventBus registration lasts from onResume to onPause; in
 * that span, card-selection events update the remembered position, and each resume posts a title
 * event.
 */
package com.prilavel.tv.gui.fragments.chat.chat_lists;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.app.App;
import com.prilavel.gui.dialogs.ChatDialogs;
import com.prilavel.media.R;
import com.prilavel.tv.events.EventOnChatCardSelected;
import com.prilavel.tv.gui.activities.DetailsTvChatActivity;
import com.prilavel.tv.gui.activities.SearchActivity;
import com.prilavel.tv.gui.model.ChatItemSelected;
import com.prilavel.tv.gui.widget.EmptyView;
import com.prilavel.tv.gui.widget.SearchButton;
import com.prilavel.tv.utils.CustomGridLayoutManager;
import com.prilavel.tv.utils.TvUtils;
import com.vc.data.MediaForShareHolder;
import com.vc.data.chat.ChatIntentData;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.intent.CustomIntent;
import com.vc.events.EventUpdateTitle;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.model.session_manager.instances.SessionInfo;
import com.vc.utils.chat.MessageSender;

import java.util.ArrayList;

import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.ViewModelProvider;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TvChatsListFragment extends Fragment implements TvChatsItemsAdapter.ItemClickKeyListener, ThemeChangeListener {
    private TvChatsItemsAdapter chatsItemsAdapter;

    private RecyclerView recyclerView;
    private View rootView;
    /**
     * Index of the card to restore focus to after returning from the details screen; set by a
     * press or by EventOnChatCardSelected.
     */
    private int lastSelectedAdapterPosition = 0;
    /**
     * True only between opening the details screen and the next onResume, which consumes it.
     */
    private boolean detailChatIsOpen = false;
    /**
     * Read once in onCreate from the fragment arguments and checked on every card press.
     */
    private boolean shareConferenceMode = false;

    private LinearLayout emptyLayout;
    private EmptyView emptyView;
    private ProgressBar loader;
    private ConstraintLayout mainLayout;

    private TvChatListBaseViewModel viewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(com.prilavel.videochat.R.layout.tv_list_container_fragment, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to the activity, so other fragments of the same activity share this instance and
        // its chat state.
        viewModel = (TvChatListBaseViewModel) new ViewModelProvider(requireActivity())
                .get(TvChatListBaseViewModel.class);


        mainLayout = rootView.findViewById(com.prilavel.videochat.R.id.main_layout);
        emptyLayout = rootView.findViewById(com.prilavel.videochat.R.id.empty_layout);
        emptyView = rootView.findViewById(com.prilavel.videochat.R.id.empty_view);
        loader = rootView.findViewById(com.prilavel.videochat.R.id.loader);

        // Tied to the view lifecycle, so delivery waits until the view is started, after this
        // method has assigned the adapter and views that updateChatLists uses.
        FlowLiveDataConversions.asLiveData(viewModel.getChatsListState()).observe(getViewLifecycleOwner(), chatItems -> {
            updateChatLists(chatItems);
        });

        recyclerView = rootView.findViewById(com.prilavel.videochat.R.id.sort_chats_recycler_view);
        recyclerView.setVisibility(View.VISIBLE);
        // The adapter starts empty; the observed state fills it.
        chatsItemsAdapter = new TvChatsItemsAdapter(requireContext(), recyclerView, new ArrayList<ABPeerItem>());
        chatsItemsAdapter.setClickKeyListener(this);

        // One span with horizontal orientation lays the cards out in a single scrolling line.
        final CustomGridLayoutManager gridLayoutManager = new CustomGridLayoutManager(requireContext(), 1, RecyclerView.HORIZONTAL, false);

        recyclerView.setAdapter(chatsItemsAdapter);
        recyclerView.setLayoutManager(gridLayoutManager);

        TextView chatTitle = rootView.findViewById(com.prilavel.videochat.R.id.title_for_list);
        chatTitle.setVisibility(View.VISIBLE);
        chatTitle.setText(R.string.tab_chats);

        //noinspection RestrictedApi
        SearchButton searchButton = rootView.findViewById(com.prilavel.videochat.R.id.search_button);
        searchButton.setOnSearchClick(v -> searchButtonClicked());
    }

    private void updateChatLists(TvChatListsState chatsItems) {
        // The loader is only ever shown here. showVisibleLayout hides it for both the normal and
        // the empty state.
        if (chatsItems instanceof TvChatListsState.Loading) {
            loader.setVisibility(View.VISIBLE);
        } else if (chatsItems instanceof TvChatListsState.ChatList) {
            // The adapter gets the list first, and then the layout is chosen; an empty list
            // switches to the empty view.
            chatsItemsAdapter.updateChatsList(((TvChatListsState.ChatList) chatsItems).getChats());
            showVisibleLayout(!((TvChatListsState.ChatList) chatsItems).getChats().isEmpty());
        }
    }

    private void searchButtonClicked() {
        startSearchActivity();
    }

    @Subscribe
    public void onEventMainThread(EventOnChatCardSelected event) {
        // Scans every item and keeps the last one whose id matches the event's chatId; with no
        // match the remembered position stays unchanged.
        for (int i = 0; i < chatsItemsAdapter.getItemCount(); i++) {
            String currentId = chatsItemsAdapter.getItem(i).getItemId();
            if (currentId.equals(event.chatId)) {
                lastSelectedAdapterPosition = i;
            }
        }
    }

    /**
     * False, for a list with no chats, switches to the empty view, using the same rule value 4 that
     * the search screen uses.
     */
    private void showVisibleLayout(boolean isNormalState) {
        if (isNormalState) {
            loader.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
            return;
        }
        mainLayout.setVisibility(View.GONE);
        loader.setVisibility(View.GONE);

        emptyLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.updateUi(4);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requireArguments throws when the fragment has no arguments; a missing key gives false.
        shareConferenceMode = requireArguments().getBoolean("is_share_conference_mode", false);
    }

    private void startSearchActivity() {
        Bundle bundle = new Bundle();
        bundle.putLong("search_rule", 4L);
        TvUtils.startActivity(App.getAppContext(), SearchActivity.class, bundle);
    }

    @Override
    public void onChatItemClickKey(View view, int position) {
        ABPeerItem chatItem = chatsItemsAdapter.getItem(position);

        // Items without chat data have no chat id to open or message, so the press is ignored.
        if (chatItem == null || chatItem.getChatData() == null) {
            return;
        }

        if (shareConferenceMode) {
            // The link is stored in the shared holder before the dialog appears and is read back
            // from it when the user confirms.
            MediaForShareHolder.getInstance().setPlainText(SessionInfo.connectionUrl());

            // The dialog is offered only when the fragment tagged CHAT_LIST_FRAGMENT is a
            // DialogFragment, because confirming must dismiss it.
            Fragment dialogFragment = requireActivity().getSupportFragmentManager().findFragmentByTag("CHAT_LIST_FRAGMENT");

            if (dialogFragment instanceof DialogFragment) {
                ChatDialogs.INSTANCE.showSendConferenceLinkDialog(
                        requireActivity(),
                        chatItem.getChatData().chatId,
                        (dialog, which) -> {
                            MessageSender.INSTANCE.sendTxtMessage(
                                    chatItem.getChatData().chatId,
                                    MediaForShareHolder.getInstance().getPlainText(),
                                    false
                            );

                            // After sending, the holder is cleared, the dialog dismissed and a
                            // toast shown, in that order.
                            MediaForShareHolder.getInstance().clear();
                            ((DialogFragment) dialogFragment).dismiss();
                            AlertGenerator.showToast(R.string.sent);
                        });
            }

        } else {
            Bundle bundle = new Bundle();
            // ChatIntentData carries the chat id, the P2P flag and the peer id to the details
            // screen.
            bundle.putParcelable(CustomIntent.EXTRA_CHAT_INTENT, new ChatIntentData(chatItem.getChatData().chatId, chatItem.getChatData().isP2P(), chatItem.getPeerId()));
            TvUtils.startActivity(App.getAppContext(), DetailsTvChatActivity.class, bundle);

            // Recorded together with the flag below so that onResume can restore focus to this
            // card.
            lastSelectedAdapterPosition = position;
            detailChatIsOpen = true;
        }
    }

    @Override
    public void onResume() {
        // EventBus rejects a second registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Runs only after returning from details: scrolling first brings the card into view, and
        // the flag then makes its rebind request focus.
        if (detailChatIsOpen) {
            recyclerView.scrollToPosition(lastSelectedAdapterPosition);
            chatsItemsAdapter.updateChatItem(lastSelectedAdapterPosition);
            rootView.requestFocus();
            detailChatIsOpen = false;
        }

        // Posted on every resume so the host shows the chat menu title.
        updateTitle(getResources().getString(R.string.menu_chat_title));
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        // Clears the shared selection state in ChatItemSelected, which VerticalChatListFragment
        // also writes.
        ChatItemSelected.clear();

        super.onDestroy();
    }

    private void updateTitle(@NonNull String title) {
        EventUpdateTitle eventUpdateTitle = new EventUpdateTitle();
        eventUpdateTitle.setTitle(title);
        EventBus.getDefault().post(eventUpdateTitle);
    }

}
