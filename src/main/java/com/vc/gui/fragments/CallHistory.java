/*
 * Shows the user's call history as a home-screen tab, in a RecyclerView filtered by a call type
 * chosen in the host activity's navigation spinner. Refresh requests are coalesced through a
 * main-thread Handler: updateCallHistory cancels any pending reload and posts a new one 200 ms
 * later, and that reload asks the adapter to reload for the selected type and hides the progress
 * bar. EventBus events, when delivered, trigger reloads or recompute the empty view and options
 * menu. Row taps, long presses and D-pad keys lead to an inline contact menu, a dialog menu, a
 * call, a chat or a profile, and these actions are forwarded to the host activity. Leaving the tab
 * closes the adapter's cursor, marks calls read in the background, clears notifications and drops
 * all pending Handler work.
 */
package com.vc.gui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.fragment.app.FragmentActivity;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.prilavel.app.App;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerDescription;
import com.vc.data.contacts.PeerInfo;
import com.vc.data.enums.CallTypes;
import com.vc.data.enums.ContactClickActionType;
import com.vc.data.enums.ContactTab;
import com.vc.data.enums.DatabaseTaskType;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.activities.ContactTabs;
import com.vc.gui.dialogs.MenuDialogFragment;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.gui.logic.adapters.NewCallHistoryRecyclerAdapter;
import com.vc.gui.logic.listview.CallHistoryItemHolder;
import com.vc.gui.logic.listview.ListItemDecoration;
import com.vc.gui.views.ContactMenu;
import com.vc.intent.EventCallHistoryStatusHasChanged;
import com.vc.intent.EventEndStatusUpdate;
import com.vc.events.EventMissedCallUpdated;
import com.vc.events.EventPeerAdded;
import com.vc.interfaces.ContactHolder;
import com.vc.interfaces.CustomTaskListener;
import com.vc.interfaces.observer.OnContactActionListener;
import com.vc.interfaces.observer.OnContactElementClickListener;
import com.vc.interfaces.observer.OnRecyclerViewItemClickListener;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.listeners.ContactElementClickListener;
import com.vc.tasks.DatabaseTask;
import com.vc.utils.contacts.ContactNormalizer;
import com.vc.utils.log.TraceHelper;
import com.prilavel.videochat.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * UI fragment which represents call history on home screen.
 */
public class CallHistory extends TabFragment implements OnContactActionListener, MenuDialogFragment.MenuDialogCallBack {

	private static final String TAG = CallHistory.class.getSimpleName();
	private static final boolean PRINT_LOG = false;

	private final static int MENU_CLEAR_ITEM_ID = 1;
	/**
	 * Delay in milliseconds used to coalesce reload requests; onTabActivated waits six times this
	 * (1200 ms) when the address book is empty.
	 */
	private static final int UPDATE_CALL_HISTORY_DELAY = 200;

	private AlertDialog alert;
	private FloatingActionButton floatingActionButton;
	/**
	 * Keeps the last mark-as-read task so onDetach can remove its listener.
	 */
	private DatabaseTask mDatabaseTask;
	private NewCallHistoryRecyclerAdapter mAdapter;
	private FilterAdapter mFilterAdapter;
	private RecyclerView mListView;
	/**
	 * Shared by the item listener, the element listener and openPeerMenu for the 500 ms repeat
	 * filter. Each path stores its click time even when the click is ignored, so with clicks at
	 * 1000, 1300 and 1700 ms both later clicks are dropped (300 ms and 400 ms gaps).
	 */
	private long lastPeerClickTime;
	private View mEmptyView;
	private PreferencesManager pm;
	private ProgressBar mProgressBar;

	/**
	 * Hook called with false from onResume and with true from onStop; it does nothing here.
	 */
	protected void showDrawerToggle(boolean isShow) {
	}

	private final OnRecyclerViewItemClickListener itemClickListener = new OnRecyclerViewItemClickListener() {
		@Override
		public void onItemClicked(View v, int position, long id) {
			final long newClickTime = System.currentTimeMillis();
			// Read on every tap, so a change to the preference applies at once; pm must already be
			// set by onCreateView.
			ContactClickActionType clickAction = pm.getCurrentContactsListClickActionEnumVal();
			// The MENU action is not throttled, so repeated taps keep toggling the inline menu;
			// every other action needs more than 500 ms since the previous click.
			if (clickAction.equals(ContactClickActionType.MENU)) {
				processPeerClickAction(v, clickAction);
			} else if (newClickTime - lastPeerClickTime > 500) {
				processPeerClickAction(v, clickAction);
			}
			lastPeerClickTime = newClickTime;
		}

		@Override
		public boolean onItemLongClicked(View v, int position, long id) {
			// openPeerMenu always returns true, so every long press is consumed even when no
			// dialog opens.
			return openPeerMenu(v);
		}
	};

	@Override
	protected void onInternetUpdate() {
		// Empty body
	}

	@Override
	protected void onPeerListUpdated(final List<PeerDescription> updates) {
		// Empty body
	}

	@Override
	protected void onNotificationStateChanged() {
		// Empty body
	}

	private OnContactElementClickListener onContactElementClickListener = new ContactElementClickListener() {
		@Override
		public void onClick(View v, ContactElementType type) {
			final long newClickTime = System.currentTimeMillis();
			if (newClickTime - lastPeerClickTime > 500) {
				switch (type) {
					case AVATAR:
						openPeerMenu(v);
						break;
					case ADD_CONTACT:
						if (v != null) {
							Object tag = v.getTag();
							// The row's holder travels as the view tag; only its contact id is
							// used to add the peer to the address book.
							if (tag != null && tag instanceof ContactHolder) {
								ContactHolder viewHolder = (ContactHolder)tag;
								ContactActions.addToAb(getActivity(), viewHolder.getContactId());
							}
						}
						break;
				}
			}
			lastPeerClickTime = newClickTime;
		}

		@Override
		public void onContactButtonClick(final ContactHolder holder, final ContactMenu.ContactButton button) {
			String peerId = holder.getContactId();
			switch (button) {
				case CALL:
					makeCall(peerId);
					break;
				case CHAT:
					showChat(peerId, "");
					break;
				case PROFILE:
					showProfile(peerId);
					break;
				case ADD:
					ContactActions.addToAbWithConfirm(getActivity(), peerId);
					break;
			}
		}
	};

	private Handler mHandler = new Handler();

	/**
	 * Reloads the adapter for the spinner's current call type and hides the progress bar once the
	 * first reload runs; it does nothing until initUI has created both adapters.
	 */
	private Runnable mUpdateCallHistoryRunnable = new Runnable() {
		@Override
		public void run() {
			if (mAdapter != null && mFilterAdapter != null) {
				mAdapter.updateCallHistory(mFilterAdapter.getCurrentCallType());
				if (mProgressBar.getVisibility() == View.VISIBLE) {
					showProgress(false);
				}
			}
		}
	};
	/**
	 * Clears the stored history for the user's own id on the Handler's thread, then refreshes the
	 * options menu.
	 */
	private Runnable mClearCallHistoryRunnable = new Runnable() {
		@Override
		public void run() {
			App.getManagers().getData().getCallDbManager().clearUserCallHistory(MyProfile.getMyId());
			updateOptionMenu();
		}
	};

	/**
	 * Builds a configuration only for dialog id 12 (the id showContactMenu opens) with a non-null
	 * bundle, otherwise returns null. Item ids are 0 call or join, 1 chat, 4 buzz, 2 information
	 * and 3 add, and the listener below dispatches on these same ids.
	 */
	@Override
	public MenuDialogFragment.MenuDialogConfiguration onConfigureMenuDialog(final int dialogId, final Bundle extrasBundle) {
		MenuDialogFragment.MenuDialogConfiguration config = null;
		if (12 == dialogId && extrasBundle != null) {
			final String peerId = extrasBundle.getString("MENU_DIALOG_PEER_ID_EXTRA");
			final String peerName = extrasBundle.getString("MENU_DIALOG_PEER_NAME_EXTRA");
			boolean loggedInState = App.getManagers().getAppLogic().getConnectionChangesHandler().isLoggedInOnlineMode();
			config = new MenuDialogFragment.MenuDialogConfiguration();
			config.setTitle(peerName);
			config.setPeerId(peerId);
			// Call or join is offered only while logged in online. Conference holders get "join",
			// but both use id 0 and so both lead to makeCall.
			if (loggedInState) {
				if (PeerInfo.isConferenceHolder(peerId)) {
					config.addMenuItem(0,
							R.string.join, R.drawable.im_btn_conference_dialog);
				} else {
					config.addMenuItem(0,
							R.string.call, R.drawable.im_btn_call_dialog);
				}
			}
			// Chat, buzz and information are always added, in that display order, whatever the
			// login state.
			config.addMenuItem(1, R.string.chat, R.drawable.im_btn_chat_dialog)
					.addMenuItem(4, R.string.buzz, R.drawable.im_btn_buzz_dialog)
					.addMenuItem(2, R.string.information, R.drawable.im_btn_user_profile_dialog);
			// Add is offered only when online, when the peer is not in the address book and when
			// its id does not start with "#fb:".
			if (loggedInState
					&& !MyProfile.getContacts().isPeerInAb(peerId)
					&& !peerId.startsWith("#fb:")) {
				config.addMenuItem(3, R.string.add_contact, R.drawable.im_btn_add_contact_dialog);
			}
			config.setMenuListener(new MenuDialogFragment.SimpleMenuDialogListener() {
				@Override
				public void onMenuItemClick(final int menuItemId) {
					if (peerId != null) {
						switch (menuItemId) {
							case 0:
								makeCall(peerId);
								break;
							case 1:
								showChat(peerId, "");
								break;
							case 4:
								ContactActions.buzz(getActivity(), peerId);
								break;
							case 2:
								showProfile(peerId);
								break;
							case 3:
								ContactActions.addToAb(getActivity(), peerId);
								break;
						}
					}
				}
			});
		}
		return config;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TraceHelper.printTraceMethodNameIfNeed();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TraceHelper.printTraceMethodNameIfNeed();
		// Created before initUI, because the item click listener reads the click action from pm.
		pm = new PreferencesManager(App.getAppContext());
		View view = inflater.inflate(R.layout.activity_history, container, false);
		this.initUI(view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		TraceHelper.printTraceMethodNameIfNeed();
		setHasOptionsMenu(true);
	}

	/**
	 * The host activity must be a ContactTabs. This fragment takes over its navigation spinner's
	 * adapter and selection listener, and it looks up the floating button in the activity, not in
	 * this fragment's root. The progress bar stays visible until the first reload.
	 */
	private void initUI(final View root) {
		mAdapter = new NewCallHistoryRecyclerAdapter(itemClickListener, onContactElementClickListener);
		mListView = (RecyclerView) root.findViewById(R.id.lv_calls);
		final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
		mListView.setLayoutManager(layoutManager);
		floatingActionButton = (FloatingActionButton) getActivity().findViewById(R.id.btn_floating);
		mListView.addItemDecoration(new ListItemDecoration(getActivity().getResources()
				.getDrawable(R.drawable.item_divider)));
		mListView.setAdapter(mAdapter);
		mEmptyView = root.findViewById(R.id.listEmptyView);
		mFilterAdapter = new FilterAdapter(getActivity(), R.layout.action_bar_spiner_item, R.id.abSpinnerTextView);
		mProgressBar = (ProgressBar)root.findViewById(R.id.progress_bar);
		final ContactTabs contactTabs = (ContactTabs)getActivity();
		final Spinner navigationSpinner = contactTabs.getNavigationSpinner();
		navigationSpinner.setAdapter(mFilterAdapter);
		navigationSpinner.setOnItemSelectedListener(mFilterAdapter);
		showProgress(true);
	}

	private void showProgress(final boolean isShow) {
		if (mProgressBar != null) {
			mProgressBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public boolean showTitle() {
		return false;
	}

	@Override
	public boolean hideSpinner() {
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		TraceHelper.printTraceMethodNameIfNeed();
		// Only an active tab clears notifications and schedules a reload; focus is requested
		// either way.
		if (isTabActive()) {
			clearCallHistoryNotifications();
			updateCallHistory();
		}
		showDrawerToggle(false);
		mListView.requestFocus();
	}

	@Override
	public void onPause() {
		TraceHelper.printTraceMethodNameIfNeed();
		// Inline menus are closed before pausing so none stays open on return.
		hideContactsMenus();
		super.onPause();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		TraceHelper.printTraceMethodNameIfNeed();
		Log.d(TAG, "onConfigurationChanged: ");
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Marks unread call history records as read. Runs in background thread.
	 */
	protected void markCallHistoryAsRead() {
		// The listener only logs. The task is kept in a field so onDetach can drop this anonymous
		// listener, which holds a reference to the fragment.
		mDatabaseTask = new DatabaseTask(DatabaseTaskType.MARK_CALLS_AS_READ, new CustomTaskListener() {
			@Override
			public void onTaskFinished(Object result) {
				Log.i("CUSTOM_TASK_LISTENER", "added custom task listener");
			}
		});
		mDatabaseTask.execute();
	}

	/**
	 * Clears call history notifications and posts a missed call update event.
	 */
	private void clearCallHistoryNotifications() {
		App.getManagers().getData().getNotificationsStorage().clearAllCallHistoryNotify();
		// Posts a missed-call event marked as cleared so EventBus subscribers can update their
		// missed-call state.
		notifyCallHistoryNotificationsCleared();
	}

	private void notifyCallHistoryNotificationsCleared() {
		EventMissedCallUpdated e = new EventMissedCallUpdated();
		e.setCleared(true);
		EventBus.getDefault().post(e);
	}

	public void onEventMainThread(final EventEndStatusUpdate event) {
		// Only a non-null result map causes a reload, and its contents are not used.
		final HashMap<String, Integer> p = event.getResult();
		if (mAdapter != null && p != null) {
			if (isTabActive()) {
				updateCallHistory();
			}
		}
	}

	public void onEventMainThread(final EventCallHistoryStatusHasChanged e) {
		// Hides the progress bar, then recomputes the empty view and the options menu from the
		// adapter's current item count.
		showProgress(false);
		checkEmptyViewVisibility();
		updateOptionMenu();
	}

	public void onEventMainThread(final EventPeerAdded e) {
		// A reload happens only for a non-null peer id and once the adapter exists.
		final String peerId = e.getPeerId();
		if (peerId != null && mAdapter != null) {
			updateCallHistory();
		}
	}
	/**
	 * Removing the pending runnable first makes bursts collapse: calls at 0 and 150 ms give a
	 * single reload at 350 ms. updateOptionMenu runs at once, not after the delayed reload.
	 */
	public void updateCallHistory() {
		mHandler.removeCallbacks(mUpdateCallHistoryRunnable);
		mHandler.postDelayed(mUpdateCallHistoryRunnable, UPDATE_CALL_HISTORY_DELAY);
		updateOptionMenu();
	}

	/**
	 * With an empty list, the empty view is shown only when the selected filter resolves to
	 * UNKNOWN or DEFAULT_OUTGOING_CALL. For any other filter an empty list shows nothing.
	 */
	private void checkEmptyViewVisibility() {
		if (mEmptyView != null && mAdapter != null) {
			if (mAdapter.getItemCount() == 0) {
				CallTypes currentType = CallTypes.getType(mFilterAdapter.getCurrentCallType());
				if (CallTypes.UNKNOWN.equals(currentType) || CallTypes.DEFAULT_OUTGOING_CALL.equals(currentType)) {
					mEmptyView.setVisibility(View.VISIBLE);
				} else {
					mEmptyView.setVisibility(View.GONE);
				}
			} else {
				mEmptyView.setVisibility(View.GONE);
			}
		}
	}

	private void showContactMenu(final String peerId, final String peerName) {
		Bundle extrasBundle = new Bundle();
		extrasBundle.putString("MENU_DIALOG_PEER_ID_EXTRA", peerId);
		// The dialog title is the short peer id of the display name, after trimCallPrefix with
		// "#tel:". The bundle keys must match those read in onConfigureMenuDialog.
		String phone = getJniManager().GetShortPeerId(peerName);
		phone = ContactNormalizer.trimCallPrefix("#tel:", phone);
		extrasBundle.putString("MENU_DIALOG_PEER_NAME_EXTRA", phone);
		MenuDialogFragment.showMenuDialog(this, 12, extrasBundle);
	}

	/**
	 * Acts only for a ContactHolder tag with a non-null contact id and view type 6; other view
	 * types are ignored. MENU closes every other row's menu before opening this one, so at most
	 * one stays open, and tapping an open one closes it.
	 */
	private void processPeerClickAction(View view, ContactClickActionType clickAction) {
		Object tag = view.getTag();
		if (tag != null && tag instanceof ContactHolder) {
			ContactHolder viewHolder = (ContactHolder)tag;
			String peerId = viewHolder.getContactId();
			if (peerId != null) {
				int viewType = viewHolder.getViewType();
				switch (viewType) {
					case 6:
						switch (clickAction) {
							case MENU:
								if (viewHolder.isContactMenuVisible()) {
									viewHolder.hideContactMenu();
								} else {
									hideContactsMenus();
									viewHolder.showContactMenu();
								}
								break;
							case CALL:
								makeCall(peerId);
								break;
							case CHAT:
								showChat(peerId, "");
								break;
							case PROFILE:
								showProfile(peerId);
								break;
						}
						break;
				}
			}
		}
	}

	private void hideContactsMenus() {
		if (mAdapter != null) {
			// Loops up to the adapter's count but reads attached child views; getChildAt returns
			// null past the attached children, and the null check skips those.
			for (int i = 0; i < mAdapter.getItemCount(); i++) {
				View view = mListView.getChildAt(i);
				if (view != null && view.getTag() instanceof CallHistoryItemHolder) {
                    CallHistoryItemHolder holder = (CallHistoryItemHolder)view.getTag();
                    if (holder.isContactMenuVisible()) {
                        holder.hideContactMenu();
                    }
                }
			}
		}
	}

	/**
	 * Opens the dialog menu only for view type 6 with a non-empty peer id, using the display name
	 * from the JNI manager, and only after the shared 500 ms gap.
	 */
	private boolean openPeerMenu(View view) {
		final long newClickTime = System.currentTimeMillis();
		// ignore repeated clicks within 500 ms
		if (newClickTime - lastPeerClickTime > 500) {
			final Object tag = view.getTag();
			if (tag instanceof ContactHolder) {
				final ContactHolder viewHolder = (ContactHolder)tag;
				final String peerId = viewHolder.getContactId();
				final int viewType = viewHolder.getViewType();
				if (!TextUtils.isEmpty(peerId) && viewType == 6) {
					final String peerName = getJniManager().GetDisplayName(peerId);
					showContactMenu(peerId, peerName);
				}
			}
		}
		lastPeerClickTime = newClickTime;
		return true;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		TraceHelper.printTraceMethodNameIfNeed();
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
		TraceHelper.printTraceMethodNameIfNeed();
		super.onInflate(activity, attrs, savedInstanceState);
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		TraceHelper.printTraceMethodNameIfNeed();
		return super.onCreateAnimation(transit, enter, nextAnim);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		TraceHelper.printTraceMethodNameIfNeed();
		super.onViewStateRestored(savedInstanceState);
	}

	@Override
	public void onStart() {
		TraceHelper.printTraceMethodNameIfNeed();
		super.onStart();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		TraceHelper.printTraceMethodNameIfNeed();
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStop() {
		TraceHelper.printTraceMethodNameIfNeed();
		// Restores the drawer toggle that onResume hid.
		showDrawerToggle(true);
		super.onStop();
	}

	@Override
	public void onLowMemory() {
		TraceHelper.printTraceMethodNameIfNeed();
		super.onLowMemory();
	}

	@Override
	public void onDestroyView() {
		TraceHelper.printTraceMethodNameIfNeed();
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		TraceHelper.printTraceMethodNameIfNeed();
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		TraceHelper.printTraceMethodNameIfNeed();
		if (mDatabaseTask != null) {
			// The task may still be running, so its listener is removed before the fragment
			// detaches.
			mDatabaseTask.setTaskListener(null);
		}
		super.onDetach();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		TraceHelper.printTraceMethodNameIfNeed();
		MenuItem deleteAllItem = menu.findItem(MENU_CLEAR_ITEM_ID);
		// The item is added only if absent, so a repeated call on the same menu does not duplicate
		// it.
		if (deleteAllItem == null) {
			deleteAllItem = menu.add(0, MENU_CLEAR_ITEM_ID, 1, R.string.clear)
					.setIcon(R.drawable.im_btn_callhistory_delete);
			MenuItemCompat.setShowAsAction(deleteAllItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		Log.d(TAG, "onPrepareOptionsMenu: ");
		super.onPrepareOptionsMenu(menu);
		MenuItem deleteAllItem = menu.findItem(MENU_CLEAR_ITEM_ID);
		if (deleteAllItem != null) {
			// The clear button shows only when the adapter holds at least one row.
			deleteAllItem.setVisible(mAdapter.getItemCount() != 0);
		}
	}

	@Override
	public void onDestroyOptionsMenu() {
		TraceHelper.printTraceMethodNameIfNeed();
		super.onDestroyOptionsMenu();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean b;
		TraceHelper.printTraceMethodNameIfNeed();
		int id = item.getItemId();
		if (id == MENU_CLEAR_ITEM_ID) {
			// Opens a confirmation dialog rather than clearing at once.
			clearCallHistory();
			b = true;
		} else {
			b = super.onOptionsItemSelected(item);
		}
		return b;
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		TraceHelper.printTraceMethodNameIfNeed();
		super.onOptionsMenuClosed(menu);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		TraceHelper.printTraceMethodNameIfNeed();
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		TraceHelper.printTraceMethodNameIfNeed();
		return super.onContextItemSelected(item);
	}

	@Override
	public void makeCall(String uri) {
		FragmentActivity activity = getActivity();
		// The call is forwarded only when the host activity implements OnContactActionListener;
		// otherwise it is silently dropped. showChat and showProfile below follow the same rule.
		if (activity instanceof OnContactActionListener) {
			((OnContactActionListener)activity).makeCall(uri);
		}
	}

	@Override
	public void showChat(final String peerId, final String chatId) {
		FragmentActivity activity = getActivity();
		if (activity instanceof OnContactActionListener) {
			((OnContactActionListener) activity).showChat(peerId, chatId);
		}
	}

	@Override
	public void showProfile(final String peerId) {
		FragmentActivity activity = getActivity();
		if (activity instanceof OnContactActionListener) {
			((OnContactActionListener) activity).showProfile(peerId);
		}
	}

	@Override
	public void showCallHistory(String peerId) {
	}

	/**
	 * Inflates a custom confirmation layout. The dialog is stored in alert so both button
	 * listeners can dismiss it.
	 */
	private void clearCallHistory() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = (LayoutInflater) App.getAppContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.dialog_delete_user, null);
		((TextView) v.findViewById(R.id.title))
				.setText(getString(R.string.menu_history_title));
		((TextView) v.findViewById(R.id.text)).setText(R.string.clear_history_confirm);
		v.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alert.dismiss();
				if (mHandler != null) {
					// The clear is posted with no delay and the reload 200 ms later on the same
					// main-thread Handler, so the clear runs before the reload.
					mHandler.post(mClearCallHistoryRunnable);
					updateOptionMenu();
                    updateCallHistory();
				}
			}
		});
		v.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		});
		builder.setView(v);
		alert = builder.create();
		alert.show();
	}

	private JniMethodConvention getJniManager() {
		return App.getManagers().getAppLogic().getJniManager();
	}

	@Override
	public String getTitle() {
		return getString(R.string.menu_history_title);
	}

	@Override
	public ContactTab getTabId() {
		return ContactTab.CallHistory;
	}

	@Override
	public void onTabDeactivated() {
		// Closes the cursor, closes inline menus, marks calls read in the background and clears
		// notifications. Removing all callbacks then cancels every pending runnable, including a
		// scheduled reload or a clear not yet run.
		if (mAdapter != null) {
			mAdapter.closeCursor();
		}
		hideContactsMenus();
		markCallHistoryAsRead();
		clearCallHistoryNotifications();
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		super.onTabDeactivated();
	}

	@Override
	public void onTabActivated() {
		// With an empty address book, one reload is posted after 1200 ms without cancelling a
		// pending one and without updating the options menu; otherwise the normal coalesced reload
		// runs.
		final boolean isAbEmpty = MyProfile.getContacts().getContactList().isEmpty();
		if (isAbEmpty) {
			mHandler.postDelayed(mUpdateCallHistoryRunnable, UPDATE_CALL_HISTORY_DELAY * 6);
		} else {
			updateCallHistory();
		}
		super.onTabActivated();
	}

	@Override
	public void dispatchKeyEvent(final KeyEvent event) {
		// A throwaway View carries the focused row's view holder as its tag, so
		// processPeerClickAction can treat a key press like a tap. D-pad center and A call, X
		// opens the profile and Y opens chat, and only view type 6 rows react.
		View v = new View(getActivity());
		if (mListView.getFocusedChild() != null) {
			v.setTag(mListView.getChildViewHolder(mListView.getFocusedChild()));
			switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_BUTTON_A:
					processPeerClickAction(v, ContactClickActionType.CALL);
					break;
                case KeyEvent.KEYCODE_BUTTON_X:
                    processPeerClickAction(v, ContactClickActionType.PROFILE);
                    break;
                case KeyEvent.KEYCODE_BUTTON_Y:
                    processPeerClickAction(v, ContactClickActionType.CHAT);
                    break;
			}
		}
	}

	@Override
	public void reloadButtons() {
		// Hides the dialer, add-members, conference and floating buttons in the host activity;
		// this tab shows none of them.
		getActivity().findViewById(R.id.btn_dialer).setVisibility(View.GONE);
		getActivity().findViewById(R.id.btn_add_members).setVisibility(View.GONE);
		getActivity().findViewById(R.id.btn_start_conference).setVisibility(View.GONE);
		floatingActionButton.hide();
		floatingActionButton.setVisibility(View.GONE);
	}

	@Override
	public void onFocused() {
		mListView.requestFocus();
	}

	/**
	 * Spinner labels come from call_history_filter_items, and the call type for position i is
	 * mCallTypes[i], so the two arrays must line up by index. Index 0 is the initial filter.
	 */
	private class FilterAdapter extends ArrayAdapter<String> implements
			AdapterView.OnItemSelectedListener {
		private int[] mCallTypes;

		private int mCurrentCallTypeIndex;

		public FilterAdapter(Context context, int resource, int textViewResourceId) {
			super(context, resource, textViewResourceId, context.getResources().getStringArray(
					R.array.call_history_filter_items));
			mCallTypes = context.getResources().getIntArray(R.array.call_history_call_types);
			setDropDownViewResource(R.layout.spinner_drop_down_item);
		}

		private int getCallTypeByIndex(final int index) {
			return mCallTypes[index];
		}

		public int getCurrentCallType() {
			return getCallTypeByIndex(mCurrentCallTypeIndex);
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Reselecting the current position does nothing, so the spinner's initial selection of
			// position 0 matches the default index and triggers no extra reload.
			if (mCurrentCallTypeIndex != position) {
				mCurrentCallTypeIndex = position;
				updateCallHistory();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
}
