/*
 * Lets the user tick contacts and sends the chosen ids to a UserSelectedCallback. getInstance
 * stores the existing ids and the pseudo flag in the arguments and keeps the callback in a field.
 * onCreateViewImpl finds the views and reads those arguments and the show-groups preference.
 * onViewCreatedImpl then builds a vertical list adapter and a two-column grid adapter, sets up the
 * toolbar and menu, and loads contacts: directly when groups are off, otherwise through a request
 * answered by EventContactsLoadedAddFragment. Selection changes arrive via onSelectedUpdated or
 * EventOnGroupCheckboxClicked and toggle the Add button, the grid panel and the counter.
 * onStartImpl and onStopImpl pair registration and adapter subscriptions.
 */
package com.vc.gui.fragments;

import viewmodel.ViewModelExtras;

import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vc.data.contacts.MyProfile;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.logic.OnContactSelectedListener;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.logic.UserSelectedCallback;
import com.vc.gui.logic.adapters.AddMembersVerticalAdapter;
import com.vc.gui.logic.adapters.diff_util.AddConferenceMembersGridAdapter;
import com.vc.gui.views.StyledSearchView;
import com.vc.intent.EventContactsLoadedAddFragment;
import com.vc.intent.EventEndStatusUpdate;
import com.vc.events.EventExtStatusUpdated;
import com.vc.events.EventOnGroupCheckboxClicked;
import com.vc.events.EventSelectOff;
import com.vc.utils.convertvalues.MeasurementsHelper;
import com.vc.utils.log.AppLogger;
import com.prilavel.videochat.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Acts as the OnContactSelectedListener passed to AddMembersVerticalAdapter, which reports the
 * selection through onSelectedUpdated.
 */
public class FragmentAddUsers extends AddUsersToConferenceAbstractFragment implements OnContactSelectedListener {
	private AddMembersVerticalAdapter mVerticalAdapter;
	private AddConferenceMembersGridAdapter mGridAdapter;
	/**
	 * Ids passed to getInstance; they are read back from the arguments and given to the vertical
	 * adapter.
	 */
	private List<String> members;
	private UserSelectedCallback selectCallback;
	private RecyclerView recyclerVertical;
	private RecyclerView recyclerGrid;
	private LinearLayout layoutGrid;
	/**
	 * Id of the search entry added in onCreateOptionsMenu.
	 */
	protected final static int MENU_SEARCH_ITEM_ID = 1;
	private SearchView mSearchView;
	private InputMethodManager mImm;
	private Button addBtn;
	private TextView gridSelectedTV;
	private AppCompatActivity activity;
	private Toolbar mToolBar;
	/**
	 * Read from PreferencesManager in onCreateViewImpl; it picks the loading path and whether
	 * selection changes redraw visible rows.
	 */
	private boolean mIsShowGroups;
	private boolean mIsShowPseudo;
	private ViewGroup rootView;


	/**
	 * The ids and the pseudo flag are kept in the arguments, so the system rebuilds them after
	 * recreation; the callback lives only in a field and does not come back.
	 */
	public static FragmentAddUsers getInstance(List<String> alreadyInConf, UserSelectedCallback selectionCallback, boolean isShowPseudo) {
		FragmentAddUsers frag = new FragmentAddUsers();
		Bundle args = new Bundle();
		// Copied into an ArrayList because the Bundle stores that type; a null list throws here.
		args.putStringArrayList("members", new ArrayList<>(alreadyInConf));
		args.putBoolean("show_pseudo", isShowPseudo);
		frag.setArguments(args);
		frag.selectCallback = selectionCallback;
		return frag;
	}

	@Override
	protected View onCreateViewImpl(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_add_contacts_to_conference, container, false);
		recyclerVertical = view.findViewById(R.id.recyclerVertical);
		recyclerGrid = view.findViewById(R.id.recyclerGrid);
		gridSelectedTV = view.findViewById(R.id.gridTV);
		layoutGrid = view.findViewById(R.id.layoutGridList);
		recyclerVertical.setLayoutManager(new LinearLayoutManager(requireContext()));
		// The selected contacts are shown in two columns.
		recyclerGrid.setLayoutManager(new GridLayoutManager(requireContext(), 2));
		addBtn = view.findViewById(R.id.save_btn);
		mImm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		mToolBar = view.findViewById(R.id.toolbar);
		rootView = view.findViewById(R.id.container);
		mIsShowGroups = new PreferencesManager(requireContext()).isShowGroups();
		// requireArguments throws if the fragment was not created with arguments, as getInstance
		// does.
		members = requireArguments().getStringArrayList("members");
		mIsShowPseudo = requireArguments().getBoolean("show_pseudo");
		return view;
	}

	/**
	 * A null result is ignored; each key in the result refreshes that entry's row in the vertical
	 * list.
	 */
	public void onEventMainThread(EventEndStatusUpdate event) {
		if (event.getResult() == null) return;
		for (String key : event.getResult().keySet()) {
			mVerticalAdapter.onStatusUpdated(key);
		}
	}

	@Override
	protected void onStartImpl() {
		super.onStartImpl();
		// Registration happens before the adapters subscribe, and onStopImpl undoes both.
		register(true);
		mVerticalAdapter.subscribe();
		mGridAdapter.subscribe();
	}

	@Override
	protected void onStopImpl() {
		super.onStopImpl();
		unregister();
		mVerticalAdapter.unsubscribe();
		mGridAdapter.unsubscribe();
		// Posts EventSelectOff on every stop, not only when the screen closes.
		EventBus.getDefault().post(new EventSelectOff());
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		MenuItem searchMenuItem = menu.add(Menu.NONE, MENU_SEARCH_ITEM_ID, Menu.NONE, R.string.menu_search_title).setIcon(R.drawable.ic_search);
		searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

		mSearchView = new StyledSearchView(requireContext());
		final ImageView searchImage = mSearchView.findViewById(R.id.search_voice_btn);
		if (searchImage != null) {
			((LinearLayout) searchImage.getParent()).setBackgroundColor(Color.TRANSPARENT);
			searchImage.setImageDrawable(requireActivity().getDrawable(R.drawable.im_btn_voice_search));
		}

		int padding = MeasurementsHelper.getDimension(R.dimen.abc_search_view_padding);
		mSearchView.setPadding(padding, 0, padding, 0);

		searchMenuItem.setActionView(mSearchView);
		// Hides the keyboard whenever the search field loses focus.
		mSearchView.setOnQueryTextFocusChangeListener(mSearchEditFocusChangeListener);

		SearchManager searchManager = (SearchManager) getContext().getSystemService(Context.SEARCH_SERVICE);
		if (searchManager != null) {
			mSearchView.setSearchableInfo(searchManager.getSearchableInfo(requireActivity().getComponentName()));
		}

		// The query listener comes from mVerticalAdapter, so this relies on setupAdapters having
		// already run.
		setOnQueryTextListener();
	}

	@Override
	protected void onViewCreatedImpl(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreatedImpl(view, savedInstanceState);
		// The host must be an AppCompatActivity, or this cast throws.
		activity = (AppCompatActivity) requireActivity();
		// Adapters are built before the toolbar and before options-menu creation is requested,
		// since the menu's query listener is taken from the vertical adapter.
		setupAdapters();
		setupToolBar();
		setHasOptionsMenu(true);


		addBtn.setOnClickListener(v -> submitSelection(v));

		// With groups, the list arrives later through EventContactsLoadedAddFragment; without
		// them, it is filled at once from the cached contact list.
		if (mIsShowGroups) {
			MyProfile.getContacts().getContactsWithGroupsAddScreen();
		} else {
			mVerticalAdapter.updateList(MyProfile.getContacts().getContactList());
		}

		// A re-created screen has no callback to hand the selection to, so it closes itself.
		if (selectCallback == null) {
			activity.getSupportFragmentManager().v0();
		}
	}

	/**
	 * Copies the adapter's selected set into a list, so the ids follow the set's iteration order,
	 * then hands them to the callback.
	 */
	private void submitSelection(View v) {
		Set<String> set = mVerticalAdapter.getmSelected();
		selectCallback.onSelected(new ArrayList<>(set));
		activity.getSupportFragmentManager().v0();
	}


	/**
	 * Refreshes the row of the peer carried by the event.
	 */
	public void onEventMainThread(EventExtStatusUpdated event) {
		mVerticalAdapter.onStatusUpdated(event.getUpdatedPeer().getId());
	}

	/**
	 * Does nothing before the menu has created mSearchView.
	 */
	public void setOnQueryTextListener() {
		if (mSearchView != null) {
			mSearchView.setOnQueryTextListener(mVerticalAdapter.getListener());
		}
	}


	public void onEventMainThread(EventContactsLoadedAddFragment event) {
		mVerticalAdapter.updateList(event.getContacts());
		// Removing the sticky copy stops the list from being delivered again after the next
		// registration.
		EventBus.getDefault().removeStickyEvent(event);
	}

	/**
	 * Redraws the visible rows plus one on each side. For example, with rows 3..7 visible and 20
	 * items it refreshes 2..8; with 8 items, end stays 7 because 8 > 8 is false.
	 */
	public void updateAdapterVisibleItems() {

		int startPosition = ((LinearLayoutManager) recyclerVertical.getLayoutManager()).findFirstVisibleItemPosition();
		int endPosition = ((LinearLayoutManager) recyclerVertical.getLayoutManager()).findLastVisibleItemPosition();

		int size = mVerticalAdapter.getItemCount();
		if (size > endPosition + 1) {
			endPosition = endPosition + 1;
		}
		if (startPosition > 0) {
			startPosition = startPosition - 1;
		}
		// On an empty list both positions are -1, so the start clamps to 0 and the loop does not
		// run.
		for (int i = Math.max(startPosition, 0); i <= endPosition; i++) {
			mVerticalAdapter.notifyItemChanged(i);
		}
	}


	private View.OnFocusChangeListener mSearchEditFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus) {
				hideKb();
			}
		}
	};

	private void hideKb() {
		// Any failure while hiding the keyboard is logged and otherwise ignored.
		try {
			if (mSearchView != null) {
				mImm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
			}
		} catch (Exception e) {
			AppLogger.printStackTraceI(e);
		}
	}

	@Override
	protected void onResumeImpl() {
		super.onResumeImpl();
		// Theme colours are reapplied on every resume, so a theme changed elsewhere shows on
		// return.
		setTheme();
		mGridAdapter.subscribe();
	}

	@Override
	public void onSelectedUpdated(Set<String> set) {
		// Visible rows are redrawn only in group mode.
		if (mIsShowGroups) {
			updateAdapterVisibleItems();
		}

		// For example, 3 selected enables the button, shows the grid panel and formats the count
		// "3" into group_added; 0 disables the button and hides the panel.
		if (set.size() > 0) {
			addBtn.setEnabled(true);
			layoutGrid.setVisibility(View.VISIBLE);
		} else {
			addBtn.setEnabled(false);
			layoutGrid.setVisibility(View.GONE);
		}
		gridSelectedTV.setText(String.format(getString(R.string.group_added), String.valueOf(set.size())));
	}

	public void onEventMainThread(EventOnGroupCheckboxClicked event) {
		// Reads the selection from the adapter rather than from the event, and redraws visible
		// rows whatever the group setting.
		Set<String> set = mVerticalAdapter
				.getmSelected();
		if (set.size() > 0) {
			addBtn.setEnabled(true);
			layoutGrid.setVisibility(View.VISIBLE);
		} else {
			addBtn.setEnabled(false);
			layoutGrid.setVisibility(View.GONE);
		}
		gridSelectedTV.setText(String.format(getString(R.string.group_added), String.valueOf(set.size())));
		updateAdapterVisibleItems();
	}

	@Override
	public void setTheme() {
		ThemeChangeListener.super.setTheme();
		StateListDrawable stateListDrawable = new StateListDrawable();
		// StateListDrawable uses the first state set that matches, so the empty catch-all set must
		// stay last or it would hide the disabled colour.
		stateListDrawable.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_enabled}, new ColorDrawable(getColorAttr(R.attr.accent_1)));
		stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, new ColorDrawable(getColorAttr(R.attr.disableTextColor)));
		stateListDrawable.addState(new int[]{}, new ColorDrawable(getColorAttr(R.attr.accent_1)));
		addBtn.setBackground(stateListDrawable);
		layoutGrid.setBackgroundColor(getColorAttr(R.attr.background_1));
		rootView.setBackgroundColor(getColorAttr(R.attr.background_1));
		gridSelectedTV.setTextColor(getColorAttr(R.attr.primary_1));
		activity.getSupportActionBar().n(new ColorDrawable(getColorAttr(R.attr.primary_1)));
	}

	public void setupAdapters() {
		// The vertical adapter gets the existing ids, this fragment as the selection listener, and
		// both display flags.
		mVerticalAdapter = new AddMembersVerticalAdapter(members, this, mIsShowGroups, mIsShowPseudo);
		recyclerVertical.setAdapter(mVerticalAdapter);
		mGridAdapter = new AddConferenceMembersGridAdapter(this);
		recyclerGrid.setAdapter(mGridAdapter);
	}

	public void setupToolBar() {
		// getSupportActionBar() is dereferenced without a null check, so it must follow
		// setSupportActionBar.
		activity.setSupportActionBar(mToolBar);
		activity.getSupportActionBar().u();
		activity.getSupportActionBar().r(true);
		Drawable backIcon = getResources().getDrawable(R.drawable.ic_cancel_home_indicator);
		activity.getSupportActionBar().y(backIcon);
	}

	@Override
	public ViewModelExtras getDefaultViewModelCreationExtras() {
		// Supplies empty extras for creating default view models.
		return ViewModelExtras.EmptyExtras.INSTANCE;
	}
}
