/*
 * Shows the call history as a TV list, newest call first. Each onResume registers the fragment on
 * EventBus and asks ContactGuiFiller for history page START_PAGE. The answer arrives on the main
 * thread as EventContactsLoadedHistory, which either sorts the items and hands them to the adapter
 * or shows the empty view. Status events update rows already shown, and a time-zone change may
 * recreate the activity. Item key presses open a profile or place a call, and the dialer button
 * navigates through the NavigationCallback the host sets.
 */
package com.prilavel.tv.gui.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.prilavel.app.App;
import com.prilavel.tv.gui.activities.SearchActivity;
import com.prilavel.tv.gui.adapters.TvCallsHistoryItemsAdapter;
import com.prilavel.tv.gui.sidebar.NavigationCallback;
import com.prilavel.tv.gui.sidebar.NavigationContract;
import com.prilavel.tv.gui.widget.EmptyView;
import com.prilavel.tv.gui.widget.SearchButton;
import com.prilavel.tv.navigation.CallsRoutes;
import com.prilavel.tv.utils.TvUtils;
import com.prilavel.videochat.R;
import com.vc.data.contacts.ContactGuiFiller;
import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.data.contacts.abitems.AddressBookItem;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.EventContactsLoadedHistory;
import com.vc.events.EventExtStatusUpdated;
import com.vc.events.EventStatusUpdated;
import com.vc.events.EventTimeZoneChanged;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.utils.convertvalues.DateTimeHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TvCallsHistoryFragment extends Fragment implements TvCallsHistoryItemsAdapter.ItemClickKeyListener, View.OnKeyListener, NavigationContract {

	/**
	 * Page argument passed to ContactGuiFiller.requestTVCallsHistory on every resume.
	 */
	public static final int START_PAGE = 1000;

	private View rootView;

	private ConstraintLayout mainLayout;
	private LinearLayout emptyLayout;
	private EmptyView emptyView;
	private RecyclerView recyclerView;
	private SearchButton searchButton;
	private MaterialButton dialerButton;
	private ProgressBar loader;
	/**
	 * Only the initial empty list is given to the adapter constructor; updateCallHistoryData later
	 * replaces this reference, and new lists reach the adapter only through addNewCallsHistory.
	 */
	private List<ABPeerItem> callsHistoryList = new ArrayList<>();
	private TvCallsHistoryItemsAdapter callsHistoryItemsAdapter;
	/**
	 * Written on each item key press and read in onResume to give focus back to the same row; it
	 * stays 0 until a row is pressed.
	 */
	private int lastSelectedAdapterPosition;

	private NavigationCallback navigation;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.tv_list_container_fragment, container, false);
		return rootView;
	}

	/**
	 * Sort key for sortListByDate, the item's last date turned into a long by DateTimeHelper.
	 */
	public static long getLastDateTimestamp(ABPeerItem item){
		return DateTimeHelper.getTimestampInPatterLength(item.getLastDate());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mainLayout = rootView.findViewById(R.id.main_layout);
		emptyLayout = rootView.findViewById(R.id.empty_layout);
		emptyView = rootView.findViewById(R.id.empty_view);
		loader = rootView.findViewById(R.id.loader);
		// The loader stays visible until the first EventContactsLoadedHistory arrives, whatever
		// its contents.
		loader.setVisibility(View.VISIBLE);
		recyclerView = rootView.findViewById(R.id.sort_contacts_recycler_view);
		recyclerView.setVisibility(View.VISIBLE);
		callsHistoryItemsAdapter = new TvCallsHistoryItemsAdapter(requireContext(), recyclerView, callsHistoryList);
		callsHistoryItemsAdapter.setClickKeyListener(this);
		LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
		recyclerView.setAdapter(callsHistoryItemsAdapter);
		recyclerView.setLayoutManager(layoutManager);
		TextView title = rootView.findViewById(R.id.title_for_list);
		title.setVisibility(View.VISIBLE);
		title.setText(com.prilavel.media.R.string.menu_history_title);
		searchButton = rootView.findViewById(R.id.search_button);
		searchButton.setOnSearchClick(v -> onSearchClick(v));
		dialerButton = rootView.findViewById(R.id.dialer_button);
		dialerButton.setVisibility(View.VISIBLE);
		dialerButton.setOnKeyListener(this);
		dialerButton.setOnClickListener(v -> onDialerClick(v));
	}

	private void onSearchClick(View view) {
		startSearchActivity();
	}

	/**
	 * Does nothing if the host has not yet called setNavigationCallback.
	 */
	private void onDialerClick(View view)
	{
		if (navigation != null)
		{
			navigation.navigateTo(CallsRoutes.Dialer.INSTANCE);
		}
	}

	/**
	 * The list is sorted ascending and then reversed, giving newest first: timestamps 10, 30, 20
	 * become 10, 20, 30 and then 30, 20, 10. List.sort is stable, so items with equal timestamps
	 * end up in the reverse of their arrival order.
	 */
	private void sortListByDate() {
		callsHistoryList.sort(Comparator.comparingLong(TvCallsHistoryFragment::getLastDateTimestamp));
		Collections.reverse(callsHistoryList);
	}

	/**
	 * The given list becomes the field and is sorted in place, so it must be mutable and is
	 * changed for the caller; the event handler passes a fresh copy for this reason.
	 */
	public void updateCallHistoryData(List<ABPeerItem> callsHistoryList) {
		this.callsHistoryList = callsHistoryList;
		sortListByDate();
		callsHistoryItemsAdapter.addNewCallsHistory(this.callsHistoryList);
	}

	private void startSearchActivity() {
		Bundle searchBundle = new Bundle();
		searchBundle.putLong("search_rule", 5);
		TvUtils.startActivity(App.getAppContext(), SearchActivity.class, searchBundle);
	}

	@Override
	public void onCallHistoryItemClickKey(View view, int currentPosition, int keyCode) {
		ABPeerItem currentItem = callsHistoryItemsAdapter.getItem(currentPosition);
		if (currentItem != null){
			lastSelectedAdapterPosition = currentPosition;
			if (currentItem.getItemType() == AddressBookItem.ItemType.CONFERENCE_MULTI) {
				TvUtils.showConferenceProfile(requireActivity(), currentItem);
				return;
			}
			if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
				TvUtils.showUserProfile(requireActivity(), currentItem);
			}
			// KEYCODE_CALL
			if (keyCode == KeyEvent.KEYCODE_CALL){
				ContactActions.makeCallWithStatusCheck(requireActivity(), currentItem.getNormalizedPeerId(), false, false);
			}
		}
	}

	@Override
	public void onDestroy() {
		// Unregistering here rather than in onPause keeps events arriving while the fragment is
		// paused behind a profile or call screen.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@SuppressLint("UnsafeOptInUsageWarning")
	@Override
	public void onResume() {
		// EventBus throws if a subscriber registers twice, and onResume runs again after every
		// return, hence the check.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// The request is sent again on each resume, so the list refreshes after coming back from a
		// profile, call or search.
		ContactGuiFiller.INSTANCE.requestTVCallsHistory(START_PAGE);
		// findViewHolderForAdapterPosition returns null when that row is not laid out, for example
		// on the first resume before any data, and then focus is left alone.
		TvCallsHistoryItemsAdapter.ViewHolder holder =
				(TvCallsHistoryItemsAdapter.ViewHolder) recyclerView.findViewHolderForAdapterPosition(lastSelectedAdapterPosition);
		if (holder != null) {
			holder.itemView.requestFocus();
			recyclerView.scrollToPosition(lastSelectedAdapterPosition);
		}
		super.onResume();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final EventContactsLoadedHistory event) {
		// The event's contacts are copied so that sorting in updateCallHistoryData never reorders
		// the event's own list.
		final ArrayList<ABPeerItem> contacts = new ArrayList<>((List<ABPeerItem>) event.getContacts());
		// Either result hides the loader.
		if (!contacts.isEmpty()){
			updateCallHistoryData(contacts);
			loader.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.GONE);
			mainLayout.setVisibility(View.VISIBLE);
		}
		else {
			mainLayout.setVisibility(View.GONE);
			loader.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.updateUi(5);
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			if (dialerButton.hasFocus()) {
				searchButton.requestFocus();
				return true;
			}
		}
		return false;
	}

	@Override
	public void setNavigationCallback(NavigationCallback navigationCallback) { this.navigation = navigationCallback; }

	/**
	 * Because this is sticky and never removed, the last status event is delivered again at every
	 * registration in onResume, after the adapter exists. A null contact list is skipped.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventStatusUpdated event) {
		ArrayList<ContactInfo> contacts = event.Contacts;
		if (contacts != null) {
			callsHistoryItemsAdapter.updateCallHistoryItem(contacts);
		}
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventTimeZoneChanged event) {
		PreferencesManager preferencesManager = PreferencesManager.getInstance();
		if (!event.getTimeZone().equals(preferencesManager.getCurrentTimeZone())) {
			preferencesManager.setCurrentTimeZone(event.getTimeZone());
			requireActivity().recreate();
		}
		EventBus.getDefault().removeStickyEvent(event);
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventExtStatusUpdated event) {
		ArrayList<ContactInfo> contacts = event.Contacts;
		if (contacts != null) {
			callsHistoryItemsAdapter.updateCallHistoryItem(contacts);
		}
	}
}
