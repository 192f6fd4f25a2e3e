/*
 * Shows the call history as a RecyclerView list and reads each row from the call database at bind
 * time instead of keeping the rows in memory. updateRowIds sets the item count and, for smaller
 * histories, holds a cursor of row ids so a position maps to an id. For larger histories it reads
 * rows by offset instead. The nested data source builds the query from the current profile id and
 * an optional call-type filter. visibleMenuId records which contact's inline menu is shown, and it
 * is applied to each holder as it is bound.
 */
package com.vc.gui.logic.adapters;

import android.database.Cursor;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilavel.app.App;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerDescription;
import com.vc.data.enums.CallTypes;
import com.vc.data.enums.NotifyVisibilityType;
import com.vc.gui.logic.listview.CallHistoryItemHolder;
import com.vc.gui.views.ContactMenu;
import com.vc.interfaces.ICallHistoryDatabaseManager;
import com.vc.interfaces.RowDataSource;
import com.vc.interfaces.observer.OnContactElementClickListener;
import com.vc.interfaces.observer.OnRecyclerViewItemClickListener;
import com.vc.jnilib.convention.JniMethodConvention;
import com.prilavel.videochat.R;

public class CallHistoryRecyclerAdapter extends RecyclerView.Adapter<CallHistoryItemHolder> {
	public static final String TAG = "MyCallHistoryAdapter";

	/**
	 * At or above this row count no id cursor is held, and positions are read by offset.
	 */
	private static final int MAX_ID_COUNT = 100000;

	private CallHistoryRowDataSource mRowDataSource;
	/**
	 * Cursor of row ids in list order, owned by the adapter and closed on each refresh. It is null
	 * for large histories or when the query gives none.
	 */
	private Cursor mRowIds;
	private int mSize = 0;
	/**
	 * Compared with each bound holder's contact id to decide whether that row's menu is shown.
	 */
	private String visibleMenuId = "";

	private OnRecyclerViewItemClickListener mItemClickListener;
	private OnContactElementClickListener mContactElementClickListener;

	public CallHistoryRecyclerAdapter(OnRecyclerViewItemClickListener listener,
	                                  OnContactElementClickListener contactElementClickListener) {
		mItemClickListener = listener;
		mContactElementClickListener = contactElementClickListener;
		mRowDataSource = new CallHistoryRowDataSource();
		updateRowIds();
	}

	private static JniMethodConvention getJniManager() {
		return App.getManagers().getAppLogic().getJniManager();
	}

	/**
	 * Sets the filter and recounts, but notifies no observers, so the caller must refresh the
	 * RecyclerView.
	 */
	public void update(int callTypeFilter){
		mRowDataSource.setCallTypeFilter(callTypeFilter);
		updateRowIds();
	}

	public boolean isEmpty(){
		return getItemCount() == 0;
	}

	/**
	 * CREATING A NEW VIEW HOLDER
	 */
	@Override
	public CallHistoryItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		Log.d(TAG, "onCreateViewHolder() called with: " + " viewType = [" + viewType + "]");

		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_history, parent, false);
		CallHistoryItemHolder holder = CallHistoryItemHolder.newInstance(itemView, mItemClickListener);
		setElementClickListeners(holder);
		return holder;
	}

	/**
	 * DATA BINDING TO THE FORMED VIEW HOLDER
	 */
	@Override
	public void onBindViewHolder(final CallHistoryItemHolder holder, int position) {
		Log.d(TAG, "onBindViewHolder() called with: " + " position = [" + position + "]");

		Cursor cursor = null;
		if (mRowIds != null) {
			// The first column of the id cursor holds the row id for this position.
			mRowIds.moveToPosition(position);
			long rowId = mRowIds.getLong(0);
			cursor = mRowDataSource.getRowById(rowId);
		} else {
			cursor = mRowDataSource.getRowByOffset(position);
		}
		if(cursor == null){
			Log.e(TAG, "Cursor is null");
			// With no cursor the holder keeps whatever it showed before, which matters for
			// recycled holders.
			return;
		}
		boolean movedToFirst = cursor.moveToFirst();
		if(!movedToFirst) {
			// The empty cursor is closed before throwing, so it is not left open.
			cursor.close();
			throw new IllegalStateException("No data for display");
		}

		/** Obtain data for display on the screen **/
		// Id contact
		String interlocutorId = cursor.getString(cursor
				.getColumnIndex("user_id"));
		// Name contact
		String interlocutorName = cursor.getString(cursor
				.getColumnIndex("user_name"));
		// If there is no stored name, ask for the display name
		if (interlocutorName == null || interlocutorName.isEmpty()) {
			interlocutorName = getJniManager().GetDisplayName(interlocutorId);
		}

		// Call time
		long time = cursor.getLong(cursor
				.getColumnIndex("call_time"));
		// Call type
		int type = cursor.getInt(cursor
				.getColumnIndex("call_type"));
		// Call notification
		int notifyType = cursor.getInt(cursor
				.getColumnIndex("notify_type"));
		// The cursor is closed once every column has been read, before the native and profile
		// lookups.
		cursor.close();

		// If it's facebook contact, change id
		if (type == CallTypes.FACEBOOK_INCOMING.toInt()) {
			// For incoming Facebook calls the stored id is replaced by one derived from it with a
			// "#fb:" prefix, and the stored name is always overwritten by the display name for
			// that id.
			interlocutorId = PeerDescription.getId("#fb:"
					+ interlocutorId);
			interlocutorName = getJniManager()
					.GetDisplayName(interlocutorId);
		}
		// Is Add button must be shown
		boolean isLogedOnline = App.getManagers().getAppLogic()
				.getConnectionChangesHandler().isLoggedInOnlineMode();
		// Online login and a contact missing from the address book make the Add button visible.
		// setStatusImg receives the negation of this.
		boolean shouldAddButtonBeVisible = isLogedOnline
				&& !(MyProfile.getContacts().isInAb(interlocutorId));

		// Status of contact
		int status = com.vc.utils.LibUtils.getInstance().getStatus(
				interlocutorId).GetPresenceStatus().ToInt();

		// A call counts as unread when its notify type is APP or APP_AND_STATUS_BAR.
		boolean unread = notifyType == NotifyVisibilityType.APP.toInt()
				|| notifyType == NotifyVisibilityType.APP_AND_STATUS_BAR
						.toInt();

		/** Set obtained values to view **/
		holder.setId(interlocutorId);
		holder.setName(interlocutorName);
		holder.setDate(time);
		holder.setStatusImg(status, !shouldAddButtonBeVisible);
		holder.setCallTypeImg(type);
		holder.setUnreadCallNotify(unread);

		/** Set contact menu to view and init listeners **/
		initContactMenu(holder, interlocutorId, position);
	}

	/**
	 * Shows ADD for peers not in the address book and CHAT for peers in it. A new menu listener is
	 * set on each bind and forwards clicks with this holder.
	 */
	private void initContactMenu(final CallHistoryItemHolder holder, String peerId, int visibleMenuPosition) {
		boolean peerInAb = MyProfile.getContacts().isPeerInAb(peerId);
		holder.getContactMenu().setContactButtonVisibility(ContactMenu.ContactButton.ADD, !peerInAb);
		holder.getContactMenu().setContactButtonVisibility(ContactMenu.ContactButton.CHAT, peerInAb);
		holder.getContactMenu().setMenuListener(new ContactMenu.ContactMenuListener() {
			@Override
			public void onContactButtonClick(ContactMenu.ContactButton button) {
				mContactElementClickListener.onContactButtonClick(holder, button);
			}
		});

		if (getVisibleMenuId().equals(holder.getContactId())) {
			holder.getContactMenu().setVisibility(View.VISIBLE);
			holder.setShowMenu(true);
		} else {
			holder.getContactMenu().setVisibility(View.GONE);
			holder.setShowMenu(false);
		}
	}

	@Override
	public int getItemCount() {
		return mSize;
	}

	/**
	 * The old cursor is closed before it is replaced. For example, a count of 250 is below the
	 * limit, so the id cursor is fetched and mSize becomes that cursor's count. A count of 100000
	 * leaves mRowIds null and mSize 100000, so binds go through getRowByOffset.
	 */
	protected void updateRowIds(){
		mSize = mRowDataSource.getRowCount();
		if (mRowIds != null) {
			mRowIds.close();
		}
		if (mSize < MAX_ID_COUNT) {
			mRowIds = mRowDataSource.getRowIds();
			if (mRowIds != null) {
				mSize = mRowIds.getCount();
			}
		} else {
			mRowIds = null;
		}
	}

	public String getVisibleMenuId() {
		return visibleMenuId;
	}

	public void setVisibleMenuId(String id) {
		visibleMenuId = id;
	}
	private void setElementClickListeners(CallHistoryItemHolder holder) {
		// Tagging the avatar with its holder lets the one shared avatar listener find which row
		// was clicked.
		holder.getAvatar().setTag(holder);
		holder.getAvatar().setOnClickListener(mContactElementClickListener.getAvatarClickListener());
	}

	private static class CallHistoryRowDataSource implements RowDataSource {
		/**
		 * COLLATE NOCASE makes the match on the profile id case-insensitive.
		 */
		private static final String SELECTION = "my_user_id"
				+ " COLLATE NOCASE = ?";
		private static final String FILTER_SELECTION = "my_user_id"
				+ " COLLATE NOCASE = ? AND "
				+ "call_type" + " = ?";
		private static final String[] PROJECTION = {
				"_id",
				"call_type",
				"user_id",
				"user_name",
				"call_time",
				"notify_type" };

		/**
		 * getSelectionArgs refills these on every call, so each query uses the current profile id
		 * and filter.
		 */
		private final String[] mSelectionArgs = new String[1];
		private final String[] mFilterSelectionArgs = new String[2];

		private int mCallTypeFilter;

		public CallHistoryRowDataSource() {
		}

		private ICallHistoryDatabaseManager getCallDbManager() {
			return App.getManagers().getData().getCallDbManager();
		}

		private String getSelection() {
			// A filter of 0 means no call-type condition. For example, filter 3 gives the AND
			// query with args [myId, "3"].
			return mCallTypeFilter == 0 ? SELECTION : FILTER_SELECTION;
		}

		private String[] getSelectionArgs() {
			String myId = MyProfile.getMyId();
			mSelectionArgs[0] = myId;
			mFilterSelectionArgs[0] = myId;
			mFilterSelectionArgs[1] = Integer.toString(mCallTypeFilter);

			return mCallTypeFilter == 0
					? mSelectionArgs
					: mFilterSelectionArgs;
		}

		@Override
		public int getRowCount() {
			return getCallDbManager().getCallsHistoryCount(getSelection(), getSelectionArgs());
		}

		@Override
		public Cursor getRowIds() {
			return getCallDbManager().getCallsHistoryIds(getSelection(), getSelectionArgs());
		}

		@Override
		public Cursor getRowByOffset(int rowOffset) {
			return getCallDbManager().getCallsHistoryRow(PROJECTION, getSelection(), getSelectionArgs(), rowOffset);
		}

		@Override
		public Cursor getRowById(long rowId) {
			// Looks up by row id alone, without the selection, so the filter is already applied
			// through the id cursor.
			return getCallDbManager().getCallsHistoryRow(PROJECTION, rowId);
		}

		public void setCallTypeFilter(int callTypeFilter) {
			Log.d(TAG, "setCallTypeFilter() called with: " + "callTypeFilter = [" + callTypeFilter + "]");
			this.mCallTypeFilter = callTypeFilter;
		}
	}
}
