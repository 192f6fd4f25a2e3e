/*
 * Shows the user's contacts in a searchable list; what happens when an entry is picked is left to
 * ForwardContactsAdapter, which is given this fragment. onCreateViewImpl builds the views and
 * registers with EventBus. If the chat layer is ready it then calls getAllContacts, which asks
 * MyProfile for contacts with or without groups, depending on the saved preference. The adapter is
 * filled only when EventContactsLoaded arrives on the main thread; that handler also hides the
 * progress bar and posts a flush of queued status maps. EventChatStateActivated repeats the
 * request. Search text goes to the adapter's findUser, and clearing the query reloads the full
 * list.
 */
package com.vc.gui.fragments;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerStatusHelper;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.logic.adapters.ForwardContactsAdapter;
import com.vc.gui.views.StyledSearchView;
import com.vc.events.EventContactsLoaded;
import com.vc.intent.chat.EventChatStateActivated;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.model.VCEngine;
import com.vc.utils.convertvalues.MeasurementsHelper;
import com.prilavel.videochat.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import resources.DrawableResources;
import viewmodel.ViewModelExtras;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Also acts as a ThemeChangeListener, so setTheme recolours the toolbar and status bar; it reads
 * mToolbar and so must run only after initUI.
 */
public class ForwardMsgFragment extends CtlAppStateFragment implements ThemeChangeListener {
	private final static String TAG = "ForwardMsgFragment";

	protected RecyclerView mContactsList;
	protected ForwardContactsAdapter mAdapter;
	private Toolbar mToolbar;
	private TextView mToolbarTitle;
	private StyledSearchView mSearchView;
	/**
	 * Set true when the search item expands and false when it collapses during a search;
	 * onMenuItemActionCollapse reads it through isSearching to choose between leaving the screen
	 * and just closing the search.
	 */
	private boolean isSearch;
	protected View noSearchResultsView;
	private View mView;
	/**
	 * Set only by newInstance and not stored in the arguments, so an instance built by the no-arg
	 * constructor, including one the system recreates, keeps the default false.
	 */
	private boolean isExternalData;

	private ProgressBar progressBar;
	private boolean mShowGroups;
	/**
	 * Becomes true once a loaded contact list has been handed to the adapter.
	 */
	private AtomicBoolean mContactsLoaded = new AtomicBoolean(false);

	/**
	 * A no-arg Handler binds to the looper of the thread that constructs the fragment; it is used
	 * to post the status flush so it runs after the current event handler returns.
	 */
	private Handler mHandler = new Handler();


	/**
	 * Queue of per-entry status maps, applied to the adapter in insertion order and then emptied
	 * by updateStatuses.
	 */
	private final LinkedList<HashMap<String, Integer>> statusUpdates = new LinkedList<>();

	public static ForwardMsgFragment newInstance(boolean isExternalData) {
		ForwardMsgFragment forwardMsgFragment = new ForwardMsgFragment();
		forwardMsgFragment.isExternalData = isExternalData;
		return forwardMsgFragment;
	}

	public boolean isExternalData() {
		return isExternalData;
	}

	/**
	 * Needs the fragment to be attached, because getContext() is dereferenced without a check.
	 */
	public void hideSoftKeyboard(View v) {
		InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * A null view is ignored; SHOW_IMPLICIT asks for the keyboard without forcing it.
	 */
	public void showSoftKeyboard(View v) {
		if (v != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	@Override
	protected void onCreateImpl(Bundle savedInstanceState) {
		super.onCreateImpl(savedInstanceState);
	}

	@Override
	protected View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initUI must run before the readiness check below, because that branch uses progressBar,
		// which initUI looks up.
		mView = inflater.inflate(R.layout.fragment_forward_msg, container, false);
		setHasOptionsMenu(true);
		initUI(mView);
		// Registration comes before the contacts request so the EventContactsLoaded reply can
		// reach this fragment; it is undone in onDestroyViewImpl.
		EventBus.getDefault().register(this);

		// When the chat layer is not ready, nothing is requested and no spinner is shown; the
		// EventChatStateActivated handler issues the request later.
		if (ChatManagerHelper.isChatReady()) {
			getAllContacts(); //Update contacts and status
			progressBar.setVisibility(View.VISIBLE);
		}

		return mView;
	}

	@Override
	protected void onDestroyViewImpl() {
		// Pairs with the register call in onCreateViewImpl, so each new view registers exactly
		// once.
		EventBus.getDefault().unregister(this);
		super.onDestroyViewImpl();
	}

	@Override
	public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {

		//Search item
		final MenuItem searchMenuItem = menu.add(Menu.NONE, 1, Menu.NONE, R.string.menu_search_title).setIcon(R.drawable.ic_search);
		// The item always shows in the toolbar and collapses into the StyledSearchView action view
		// set below.
		searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {

			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {

				isSearch = true;
				return true;
			}

			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {

				// Collapsing while no search is active leaves the screen through a back press;
				// otherwise only the flag is reset and the list is shown again.
				if (!isSearching()) {
					requireActivity().onBackPressed();
				} else {
					isSearch = false;
					hideEmptySearchView();
				}

				return true;
			}
		});

		mSearchView = new StyledSearchView(requireContext());
		final ImageView searchImage = mSearchView.findViewById(R.id.search_voice_btn);
		// The voice button is restyled only if the search view contains that id.
		if (searchImage != null) {
			((LinearLayout) searchImage.getParent()).setBackgroundColor(Color.TRANSPARENT);
			searchImage.setImageDrawable(requireActivity().getDrawable(R.drawable.im_btn_voice_search));
		}

		int padding = MeasurementsHelper.getDimension(R.dimen.abc_search_view_padding);
		mSearchView.setPadding(padding, 0, padding, 0);

		searchMenuItem.setActionView(mSearchView);

		SearchManager searchManager = (SearchManager) getContext().getSystemService(Context.SEARCH_SERVICE);
		// Without a SearchManager the view still works, just without searchable info from the host
		// activity.
		if (searchManager != null) {
			mSearchView.setSearchableInfo(searchManager.getSearchableInfo(requireActivity().getComponentName()));
		}

		mSearchView.setOnQueryTextListener(textListener);
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {

		// The home arrow triggers a back press, and the item is still passed on to super.
		switch (item.getItemId()) {
			case android.R.id.home: {
				requireActivity().onBackPressed();
				break;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	private void initToolbar(View v) {
		mToolbar = v.findViewById(R.id.toolbar);
		getOwnerActivity().setSupportActionBar(mToolbar);
		getOwnerActivity().getSupportActionBar().u();
		Objects.requireNonNull(getOwnerActivity().getSupportActionBar()).r(true);
		mToolbar.R(DrawableResources.getDrawable(VCEngine.appInfo()
				.getAppCtx(), R.drawable.ic_arrow_back1));
		mToolbar.S(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requireActivity().onBackPressed();
			}
		});
	}

	private void initUI(View v) {
		progressBar = v.findViewById(R.id.chat_progress);
		mToolbarTitle = v.findViewById(R.id.toolbar_title);
		// The default title from the layout is replaced only for instances created with
		// isExternalData true.
		if (isExternalData) {
			mToolbarTitle.setText(R.string.select_chat);
		}
		noSearchResultsView = v.findViewById(R.id.noSearchResultsLayout);
		initToolbar(v);
		mContactsList = v.findViewById(R.id.rv_contacts);

		// Fixed size tells RecyclerView that adapter changes do not resize the list view itself,
		// which saves relayouts.
		mContactsList.setHasFixedSize(true);
		mContactsList.setLayoutManager(new LinearLayoutManager(getActivity()));

		mAdapter = new ForwardContactsAdapter(this);
		mContactsList.setAdapter(mAdapter);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventContactsLoaded event) {
		// Device type statuses are refreshed before the contacts are added, so the new rows can
		// reflect them.
		new PeerStatusHelper().setDeviceTypeStatus();

		progressBar.setVisibility(View.GONE);
		mAdapter.addContacts(event.getContacts(), false);
		mContactsLoaded.set(true);
		progressBar.setVisibility(View.GONE);
		// Posted rather than called inline so the flush runs after the adapter has taken the new
		// list.
		mHandler.post(mUpdateStatusesRunnable);
		// Removing the sticky copy stops the same list from being delivered again to a later
		// registration.
		EventBus.getDefault().removeStickyEvent(event);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventChatStateActivated eventChatStateActivated) {
		if (ChatManagerHelper.isChatReady()) {
			getAllContacts(); //Update contacts and status
		}
	}

	/**
	 * Returns early when detached. Results are not used here; the adapter is filled only by the
	 * EventContactsLoaded handler.
	 */
	private void getAllContacts() {
		Context context = getContext();
		if (context == null)
			return;
		// The show-groups preference is read on every call, so a change takes effect on the next
		// reload.
		mShowGroups = new PreferencesManager(requireContext()).isShowGroups();
		if (mShowGroups) {
			MyProfile.getContacts().getContactsWithGroups(true);
		} else {
			MyProfile.getContacts().getContacts();
		}
	}


	/**
	 * Hides both the spinner and the list, then recolours the message with the current theme's
	 * primaryTextColor each time it is shown.
	 */
	public void showEmptySearchView() {
		progressBar.setVisibility(View.GONE);
		noSearchResultsView.setVisibility(View.VISIBLE);
		mContactsList.setVisibility(View.GONE);
		((TextView) noSearchResultsView.findViewById(R.id.noResultTV)).setTextColor(getColorAttr(R.attr.primaryTextColor));
	}

	public void hideEmptySearchView() {
		progressBar.setVisibility(View.GONE);
		noSearchResultsView.setVisibility(View.GONE);
		mContactsList.setVisibility(View.VISIBLE);
	}

	@Override
	public ViewModelExtras getDefaultViewModelCreationExtras() {
		// Supplies empty extras for creating default view models.
		return ViewModelExtras.EmptyExtras.INSTANCE;
	}

	/**
	 * Last query text typed into the search view
	 */
	private String lastQueryStr = "";

	/**
	 * True while the search action view is expanded.
	 */
	private boolean isSearching() {
		return isSearch;
	}

	/**
	 * Filters the contacts as the query text changes
	 */
	private SearchView.OnQueryTextListener textListener = new SearchView.OnQueryTextListener() {

		@Override
		public boolean onQueryTextSubmit(String query) {
			// An empty submitted query is ignored; otherwise the adapter filters by it.
			if (!query.isEmpty()) {
				mAdapter.findUser(query);
			}
			return true;
		}

		@Override
		public boolean onQueryTextChange(String newText) {
			// Reloads only on the change from non-empty to empty: typing "a" and then deleting it
			// reloads once, while a second empty change finds lastQueryStr already "" and does
			// nothing.
			if (newText.isEmpty()) {
				if (!lastQueryStr.isEmpty()) {
					getAllContacts(); //Get all contacts
				}
			} else {
				mAdapter.findUser(newText);
			}
			lastQueryStr = newText;
			return true;
		}
	};

	@Override
	public void setTheme() {
		ThemeChangeListener.super.setTheme();
		Window window = getOwnerActivity().getWindow();
		// This flag is required for setStatusBarColor below to take effect.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		PreferencesManager preferencesManager = new PreferencesManager(VCEngine.appInfo().getAppCtx());
		// Only the exact saved value "THEME_DARK" selects the header colour; any other theme uses
		// primary_1 for both the toolbar and the status bar.
		if (preferencesManager.getSavedTheme(true).equals("THEME_DARK")) {
			mToolbar.setBackgroundColor(getColorAttr(R.attr.background_header));
			window.setStatusBarColor(getColorAttr(R.attr.background_header));
		} else {
			mToolbar.setBackgroundColor(getColorAttr(R.attr.primary_1));
			window.setStatusBarColor(getColorAttr(R.attr.primary_1));
		}

		mToolbar.R(DrawableResources.getDrawable(VCEngine.appInfo()
				.getAppCtx(), R.drawable.ic_arrow_back1));
	}

	private void updateStatuses() {
		// With no adapter yet, the queue is left intact for a later flush.
		if (mAdapter != null) {
			for (HashMap<String, Integer> stats : statusUpdates) {
				mAdapter.updateItemsById(stats);
			}
			statusUpdates.clear();
		}
	}

	private void flushStatusUpdates() {

		// Skips the loop and the clear when nothing is queued.
		if (!statusUpdates.isEmpty()) {
			updateStatuses();
		}
	}

	/**
	 * Posted through mHandler from the contacts-loaded handler.
	 */
	Runnable mUpdateStatusesRunnable = () -> flushStatusUpdates();


}
