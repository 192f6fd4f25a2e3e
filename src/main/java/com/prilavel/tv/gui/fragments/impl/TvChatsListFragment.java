/*
 * Shows the chat list as a single horizontal row that a Leanback browse screen can host. onStart
 * registers with EventBus and asks ChatBasePresenter for chats, and onStop unregisters; list
 * updates replace the shown list and switch between list, loader and empty state, while insert and
 * delete events patch single rows. Opening a chat starts DetailsTvChatActivity, makes the next
 * list update be skipped, and makes the next onResume scroll back to that chat and refresh its
 * row. The presenter's chat list and the selected-chat state are cleared on create and on destroy.
 */
package com.prilavel.tv.gui.fragments.impl;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.app.App;
import com.prilavel.tv.events.EventOnChatAdded;
import com.prilavel.tv.events.EventOnChatCardSelected;
import com.prilavel.tv.events.EventOnChatItemsUpdated;
import com.prilavel.tv.events.EventOnChatRowDeleted;
import com.prilavel.tv.gui.activities.DetailsTvChatActivity;
import com.prilavel.tv.gui.adapters.TvChatsItemsAdapter;
import com.prilavel.tv.gui.fragments.impl.browse_fragments.MainFragment;
import com.prilavel.tv.gui.model.ChatItemSelected;
import com.prilavel.tv.gui.widget.EmptyView;
import com.prilavel.tv.presenters.impl.chat_presenters.ChatBasePresenter;
import com.prilavel.tv.utils.CustomGridLayoutManager;
import com.prilavel.tv.utils.TvUtils;
import com.prilavel.videochat.R;
import com.vc.data.chat.ChatIntentData;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.intent.CustomIntent;
import com.vc.events.EventUpdateTitle;
import com.vc.hwlib.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TvChatsListFragment extends Fragment implements BrowseSupportFragment.MainFragmentAdapterProvider, TvChatsItemsAdapter.ItemClickKeyListener, View.OnKeyListener {

  /**
   * Lets BrowseSupportFragment host this fragment; it is what getMainFragmentAdapter returns.
   */
  private final BrowseSupportFragment.MainFragmentAdapter<TvChatsListFragment>  mMainFragmentAdapter = new BrowseSupportFragment.MainFragmentAdapter<>(this);

  private TvChatsItemsAdapter chatsItemsAdapter;

  private View rootView;
  private RecyclerView recyclerView;
  private EmptyView emptyView;
  /**
   * Starts empty and goes to the adapter in onViewCreated; later updates replace this reference
   * and pass the new list to the adapter.
   */
  private List<ABPeerItem> chatsItemsList = new ArrayList<>();

  private int lastSelectedAdapterPosition = 0;

  private ProgressBar loader;

  private ConstraintLayout mainLayout;
  private LinearLayout emptyLayout;

  /**
   * One-shot skip flag: set false when a chat is opened, so the next EventOnChatItemsUpdated is
   * dropped, after which it is set true again.
   */
  private boolean chatsNeedUpdate = true;

  /**
   * Set when a chat is opened and consumed by the next onResume.
   */
  private boolean detailChatIsOpen = false;

  @Override
  public BrowseSupportFragment.MainFragmentAdapter getMainFragmentAdapter() {
    return mMainFragmentAdapter;
  }

  @Override
  public void onChatItemClickKey(View view, int position) {
    ABPeerItem currentItem = chatsItemsAdapter.getItem(position);
    // A row with no chat data does nothing; otherwise the chat id, P2P flag and peer id go to the
    // details activity.
    if (currentItem != null && currentItem.getChatData() != null) {
      Bundle params = new Bundle();
      ChatIntentData chatIntent = new ChatIntentData(currentItem.getChatData().chatId, currentItem.getChatData().isP2P(), currentItem.getPeerId());
      params.putParcelable(CustomIntent.EXTRA_CHAT_INTENT, chatIntent);
      TvUtils.startActivity(App.getAppContext(), DetailsTvChatActivity.class, params);
      // Position and both flags are set only after the start call has been made.
      chatsNeedUpdate = false;
      lastSelectedAdapterPosition = position;
      detailChatIsOpen = true;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Clears presenter and selection state before any view exists.
    clearChatsData();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.tv_list_container_fragment, container, false);
    return rootView;
  }

  @Override
  public void onDestroy() {
    clearChatsData();
    super.onDestroy();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(EventOnChatItemsUpdated event) {

    // When skipped, the adapter keeps its current list and the layout visibility is left
    // unchanged.
    if (chatsNeedUpdate) {
      chatsItemsList = event.chats;
      chatsItemsAdapter.updateChatsList(chatsItemsList);
      showVisibleLayout();
    }

    // Reset on every update, so only one update is ever skipped per opened chat.
    chatsNeedUpdate = true;
  }

  @Override
  public boolean onKey(View view, int i, KeyEvent keyEvent) {
    // Only on this device model does MENU jump to the address book, and only when the first
    // fragment in the activity is MainFragment.
    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MENU && DeviceInfo.IsVideoBarPrilaVel025()) {

      List<Fragment> fragmentList = requireActivity().getSupportFragmentManager().getFragments();
      Fragment currentFragment = fragmentList.get(0);

      if (currentFragment instanceof MainFragment fragmentMain) {
        fragmentMain.navigateToAddressBook();
      }
    }
    // Returning false leaves the key unconsumed.
    return false;
  }

  @Override
  public void onResume() {

    // Back from a chat: scroll to the opened row and refresh just that row.
    if (detailChatIsOpen) {
      recyclerView.scrollToPosition(lastSelectedAdapterPosition);
      chatsItemsAdapter.updateChatItem(lastSelectedAdapterPosition);
      detailChatIsOpen = false;
    }

    // The title is posted through EventBus on each resume rather than set on a view here.
    updateTitle(getResources().getString(com.prilavel.media.R.string.menu_chat_title));

    super.onResume();
  }

  @Override
  public void onStart() {
    super.onStart();

    // Registration lasts from onStart to onStop, so events posted while stopped are missed.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    // Chats are requested on every start; the answer comes back as EventOnChatItemsUpdated.
    ChatBasePresenter.getInstance().getChatsItems();
  }

  @Override
  public void onStop() {
    super.onStop();

    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    mainLayout = rootView.findViewById(R.id.main_layout);
    emptyLayout = rootView.findViewById(R.id.empty_layout);
    emptyView = rootView.findViewById(R.id.empty_view);

    loader = rootView.findViewById(R.id.loader);
    loader.setVisibility(View.VISIBLE);

    recyclerView = rootView.findViewById(R.id.sort_chats_recycler_view);
    recyclerView.setVisibility(View.VISIBLE);

    chatsItemsAdapter = new TvChatsItemsAdapter(requireContext(), recyclerView, chatsItemsList);
    chatsItemsAdapter.setClickKeyListener(this);

    // Span count 1 with horizontal orientation gives one row that scrolls sideways.
    CustomGridLayoutManager layoutManager = new CustomGridLayoutManager(requireContext(), 1, RecyclerView.HORIZONTAL, false);

    recyclerView.setAdapter(chatsItemsAdapter);
    recyclerView.setLayoutManager(layoutManager);
  }

  private void clearChatsData() {
    ChatBasePresenter.getInstance().clearChatsList();
    ChatItemSelected.clear();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(EventOnChatAdded event) {
    // The item must already be in the adapter's list at event.position; only the insert
    // notification happens here.
    chatsItemsAdapter.notifyItemInserted(event.position);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(EventOnChatRowDeleted currentEvent) {
    chatsItemsAdapter.removeItem(currentEvent.position);
  }

  /**
   * No thread mode, so this runs on the posting thread. Every row is checked and the last id match
   * wins; with no match the position stays unchanged.
   */
  @Subscribe
  public void onEventMainThread(EventOnChatCardSelected event) {
    for (int i = 0; i < chatsItemsAdapter.getItemCount(); i++) {
      if (chatsItemsAdapter.getItem(i).getItemId().equals(event.chatId)) {
        lastSelectedAdapterPosition = i;
      }
    }
  }

  private void showVisibleLayout() {
    // A non-empty list shows the list layout; an empty one hides it and shows the empty view in
    // mode 4.
    if (chatsItemsList.size() > 0) {
      emptyLayout.setVisibility(View.GONE);
      loader.setVisibility(View.GONE);
      mainLayout.setVisibility(View.VISIBLE);
    } else {
      mainLayout.setVisibility(View.GONE);
      loader.setVisibility(View.GONE);

      emptyLayout.setVisibility(View.VISIBLE);
      emptyView.setVisibility(View.VISIBLE);
      emptyView.updateUi(4);
    }
  }

  private void updateTitle(String title) {
    // Posted for whichever subscriber displays screen titles.
    EventUpdateTitle titleChange = new EventUpdateTitle();
    titleChange.setTitle(title);
    EventBus.getDefault().post(titleChange);
  }
}
