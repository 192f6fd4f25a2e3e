/*
 * Shows the TV call history as a vertical list that a Leanback browse screen can host. Each
 * onResume registers with EventBus and asks ContactGuiFiller for a history page; the
 * EventContactsLoadedHistory reply either installs a newest-first copy of the list and shows the
 * list layout, or shows the empty state. Status events patch single rows in the adapter, and a
 * time-zone change recreates the activity. Row key presses open a profile or start a call, and the
 * row's position is kept so focus can return to it on the next resume.
 */
package com.prilavel.tv.gui.fragments.impl;

import android.annotation.SuppressLint;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.tv.gui.adapters.TvCallsHistoryItemsAdapter;
import com.prilavel.tv.gui.fragments.impl.browse_fragments.MainFragment;
import com.prilavel.tv.gui.widget.EmptyView;
import com.prilavel.tv.utils.TvUtils;
import com.prilavel.videochat.R;
import com.vc.data.contacts.ContactGuiFiller;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.data.contacts.abitems.AddressBookItem;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.EventContactsLoadedHistory;
import com.vc.events.EventExtStatusUpdated;
import com.vc.events.EventStatusUpdated;
import com.vc.events.EventTimeZoneChanged;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.hwlib.DeviceInfo;
import com.vc.utils.convertvalues.DateTimeHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TvCallsHistoryFragment extends Fragment implements
    BrowseSupportFragment.MainFragmentAdapterProvider, TvCallsHistoryItemsAdapter.ItemClickKeyListener,  View.OnKeyListener {

  /**
   * Page argument sent with every history request in onResume.
   */
  public static final int START_PAGE = 1000;

  /**
   * Lets BrowseSupportFragment host this fragment; it is what getMainFragmentAdapter returns.
   */
  private final BrowseSupportFragment.MainFragmentAdapter<TvCallsHistoryFragment>  mMainFragmentAdapter = new BrowseSupportFragment.MainFragmentAdapter<>(this);

  private TvCallsHistoryItemsAdapter callsHistoryItemsAdapter;

  /**
   * Starts empty and is handed to the adapter in onViewCreated; updateCallHistoryData later points
   * this field at the event's list, so the adapter only learns of new data through
   * addNewCallsHistory.
   */
  private  List<ABPeerItem> callsHistoryList = new ArrayList<>();

  private View rootView;
  private RecyclerView recyclerView;
  private EmptyView emptyView;
  private ProgressBar loader;
  private ConstraintLayout mainLayout;
  private LinearLayout emptyLayout;

  /**
   * Adapter position of the last row acted on, 0 until a row is clicked; onResume uses it to put
   * focus back.
   */
  private int lastSelectedAdapterPosition;

  @Override
  public BrowseSupportFragment.MainFragmentAdapter getMainFragmentAdapter() {
    return mMainFragmentAdapter;
  }


  /**
   * Exposes the same long key that sortListByDate orders by.
   */
  public static long getLastDateTimestamp(ABPeerItem item) {
    return getTimestampOfLastDate(item);
  }

  /**
   * Sorts ascending by last-date timestamp, then reverses in place: keys 100, 300, 200 become 100,
   * 200, 300 and then 300, 200, 100. Rows with equal keys also end up in reverse order.
   */
  private void sortListByDate () {
    callsHistoryList.sort(Comparator.comparingLong(new TimestampKeyExtractor()));
    // newest calls first
    Collections.reverse(callsHistoryList);
  }

  /**
   * The key is the item's last date converted to a long by DateTimeHelper.
   */
  private static long getTimestampOfLastDate(ABPeerItem item) {
    return DateTimeHelper.getTimestampInPatterLength(item.getLastDate());
  }


  @Override
  public void onCallHistoryItemClickKey(View view, int position, int keyCode) {
    // getItem may return null, in which case the key is ignored and the position is not recorded.
    ABPeerItem currentItem = callsHistoryItemsAdapter.getItem(position);
    if (currentItem != null) {
      lastSelectedAdapterPosition = position;
      // A multi-party conference row opens the conference profile on any key and returns early, so
      // the call key never dials it.
      if (currentItem.getItemType() == AddressBookItem.ItemType.CONFERENCE_MULTI) {
        TvUtils.showConferenceProfile(requireActivity(), currentItem);
        return;
      }
      else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
        TvUtils.showUserProfile(requireActivity(), currentItem);
      }

      // A separate if rather than else: on other rows the call key dials the normalized peer id
      // with both flags false.
      if (keyCode == KeyEvent.KEYCODE_CALL) {
        ContactActions.makeCall(requireActivity(), currentItem.getNormalizedPeerId(), false, false);
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.tv_list_container_fragment, container, false);
    return rootView;
  }

  @Override
  public void onDestroy() {
    // The only unregister, so events keep arriving while the fragment is paused or stopped;
    // onResume's guard prevents double registration.
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  /**
   * Sticky, so the last status event is also delivered at registration; a null contacts payload is
   * skipped.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onEventMainThread(EventExtStatusUpdated event) {
    if (event.Contacts != null) {
      callsHistoryItemsAdapter.updateCallHistoryItem(event.Contacts);
    }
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
    // Returning false leaves the key unconsumed, so normal handling still runs.
    return false;
  }

  @SuppressLint("UnsafeOptInUsageWarning")
  @Override
  public void onResume() {
    // onResume runs on every return to the screen, and registering twice would throw.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }

    // Asked again on every resume; the answer arrives later as EventContactsLoadedHistory.
    ContactGuiFiller.INSTANCE.requestTVCallsHistory(START_PAGE);
    // Returns null when that row is not laid out, and then focus is not restored.
    TvCallsHistoryItemsAdapter.ViewHolder holder = (TvCallsHistoryItemsAdapter.ViewHolder)
        recyclerView.findViewHolderForAdapterPosition(lastSelectedAdapterPosition);
    if (holder != null) {
      holder.itemView.requestFocus();
      recyclerView.scrollToPosition(lastSelectedAdapterPosition);
    }

    super.onResume();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    mainLayout = rootView.findViewById(R.id.main_layout);
    emptyLayout = rootView.findViewById(R.id.empty_layout);
    emptyView = rootView.findViewById(R.id.empty_view);

    loader = rootView.findViewById(R.id.loader);
    // Loader stays visible until the first result hides it.
    loader.setVisibility(View.VISIBLE);


    recyclerView = rootView.findViewById(R.id.sort_contacts_recycler_view);
    recyclerView.setVisibility(View.VISIBLE);

    // The adapter starts from the empty initial list.
    callsHistoryItemsAdapter = new TvCallsHistoryItemsAdapter(requireContext(), recyclerView, callsHistoryList);
    callsHistoryItemsAdapter.setClickKeyListener(this);

    LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
    recyclerView.setAdapter(callsHistoryItemsAdapter);
    recyclerView.setLayoutManager(layoutManager);
  }

  /**
   * The given list is sorted in place, so the caller's list is reordered too.
   */
  public void updateCallHistoryData(List<ABPeerItem> callsHistoryList) {
    this.callsHistoryList = callsHistoryList;
    sortListByDate();
    callsHistoryItemsAdapter.addNewCallsHistory(this.callsHistoryList);
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onEventMainThread(EventStatusUpdated event) {
    if (event.Contacts != null) {
      callsHistoryItemsAdapter.updateCallHistoryItem(event.Contacts);
    }
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onEventMainThread(EventTimeZoneChanged event) {
    // The zone stored in preferences is compared with the event's zone; only a change is saved and
    // triggers an activity recreate.
    PreferencesManager preferencesManager = new PreferencesManager(requireContext());
    if (!event.getTimeZone().equals(preferencesManager.getCurrentTimeZone())) {
      preferencesManager.setCurrentTimeZone(event.getTimeZone());
      requireActivity().recreate();
    }
    // Removed in both branches so the same event is not redelivered when the fragment registers
    // again.
    EventBus.getDefault().removeStickyEvent(event);
  }

  /**
   * Not sticky, so a result posted while unregistered is lost.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(EventContactsLoadedHistory event) {
    ArrayList<ABPeerItem> cards = event.getContacts();
    // A non-empty result fills the list and hides the loader and empty layout.
    if (cards.size() > 0) {
      updateCallHistoryData(cards);
      loader.setVisibility(View.GONE);
      emptyLayout.setVisibility(View.GONE);
      mainLayout.setVisibility(View.VISIBLE);
    } else {
      // An empty result hides the list and loader and shows the empty view in mode 5.
      mainLayout.setVisibility(View.GONE);
      loader.setVisibility(View.GONE);

      emptyLayout.setVisibility(View.VISIBLE);
      emptyView.setVisibility(View.VISIBLE);
      emptyView.updateUi(5);
    }
  }
}
