/*
 * Shows the user's call history as list rows read from the call database, one cursor row per view.
 * A private row data source builds each query from the current profile's id, optionally narrowed
 * to one call type, and the adapter base class pulls counts, ids and rows through it. inflateView
 * builds each row and its view holder once, and updateView fills the holder from a cursor, taking
 * display names, presence and address-book state from app managers. The click listener must be set
 * before any row is inflated, because each new row passes it to its avatar and its contact menu.
 */
package com.vc.gui.logic.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilavel.app.App;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerDescription;
import com.vc.data.enums.CallTypes;
import com.vc.data.enums.NotifyVisibilityType;
import com.vc.gui.views.AvatarView;
import com.vc.gui.views.ContactMenu;
import com.vc.interfaces.ContactDefaultHolder;
import com.vc.interfaces.ContactResources;
import com.vc.interfaces.ICallHistoryDatabaseManager;
import com.vc.interfaces.RowDataSource;
import com.vc.interfaces.observer.OnContactElementClickListener;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.utils.contacts.ContactNormalizer;
import com.vc.utils.convertvalues.DateTimeHelper;
import com.prilavel.videochat.R;

public class CallHistoryAdapter extends QuickCursorAdapter {

    private static final String TAG = CallHistoryAdapter.class.getSimpleName();
    private static final boolean PRINT_LOG = false;

    private final LayoutInflater mInflater;
    private OnContactElementClickListener mContactElementClickListener;

    /**
     * The user argument does not narrow the rows; the data source always selects by the current
     * profile's own id.
     */
    public CallHistoryAdapter(Context context, String user) {
        super(context, new CallHistoryRowDataSource());
        if (user != null) {
            new UnsupportedOperationException("Filter by user not implemented yet!");
        }

        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private static JniMethodConvention getJniManager() {
        return App.getManagers().getAppLogic().getJniManager();
    }

    /**
     * The filter is stored before updateRowIds runs, so any query the data source answers from
     * then on uses the new selection; 0 means every call type.
     */
    public void update(int callTypeFilter) {
        ((CallHistoryRowDataSource) mRowDataSource).setCallTypeFilter(callTypeFilter);
        super.updateRowIds();
    }

    @Override
    public View inflateView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflated without a parent and not attached; the list places the returned view itself.
        View v = mInflater.inflate(R.layout.contact_history, null, false);

        ContactCallHistoryViewHolder feedViewHolder = new ContactCallHistoryViewHolder();
        feedViewHolder.ivAvatar = (AvatarView) v.findViewById(R.id.iv_avatar);
        feedViewHolder.tvId = (TextView) v.findViewById(R.id.tv_contact_id);
        feedViewHolder.tvName = (TextView) v.findViewById(R.id.tv_contact_name);
        feedViewHolder.tvDate = (TextView) v.findViewById(R.id.contactRowNotifications);
        feedViewHolder.ivCallType = (ImageView) v.findViewById(R.id.iv_history_contact_call_type);
        feedViewHolder.ivStatus = (ImageView) v.findViewById(R.id.iv_status);
        feedViewHolder.mContactMenu = (ContactMenu) v.findViewById(R.id.contactMenu);
        v.setTag(feedViewHolder);

        // The holder is stored on the avatar as well as on the row, so the shared avatar click
        // listener can find the row it was clicked in from the view's tag.
        feedViewHolder.ivAvatar.setTag(feedViewHolder);
        // The listener is read here rather than at click time, so setContactElementClickListener
        // has to be called before the first row is inflated.
        feedViewHolder.ivAvatar.setOnClickListener(mContactElementClickListener.getAvatarClickListener());

        feedViewHolder.mElementClickListener = mContactElementClickListener;
        // The holder itself receives menu button presses and forwards them to the element
        // listener.
        feedViewHolder.mContactMenu.setMenuListener(feedViewHolder);

        return v;
    }

    @Override
    public void updateView(View view, Context context, Cursor cursor) {
        if (cursor != null) {
            // The view is filled from the cursor's first row; an empty cursor is treated as an
            // error rather than drawn as a blank row.
            boolean movedToFirst = cursor.moveToFirst();
            if (!movedToFirst) {
                throw new IllegalStateException("No data for display");
            }

            String interlocutorId = cursor.getString(cursor.getColumnIndex("user_id"));
            String interlocutorName = cursor.getString(cursor.getColumnIndex("user_name"));
            // A missing or empty stored name falls back to the display name known to the native
            // layer.
            if (interlocutorName == null || interlocutorName.isEmpty()) {
                interlocutorName = getJniManager().GetDisplayName(interlocutorId);
            }
            long time = cursor.getLong(cursor.getColumnIndex("call_time"));
            int type = cursor.getInt(cursor.getColumnIndex("call_type"));
            int notifyType = cursor.getInt(cursor.getColumnIndex("notify_type"));

            // Incoming Facebook calls get the "#fb:" prefix added to their id, and the stored name
            // is replaced by a fresh lookup for that prefixed id.
            if (type == CallTypes.FACEBOOK_INCOMING.toInt()) {
                interlocutorId = PeerDescription.getId("#fb:" + interlocutorId);
                interlocutorName = getJniManager().GetDisplayName(interlocutorId);
            }

            ContactCallHistoryViewHolder feedViewHolder = (ContactCallHistoryViewHolder) view.getTag();
            boolean loggedInOnlineMode = App.getManagers().getAppLogic().getConnectionChangesHandler().isLoggedInOnlineMode();
            // Adding a contact is offered only while logged in online and only for peers not
            // already in the address book.
            boolean canAddContact = loggedInOnlineMode && !MyProfile.getContacts().isInAb(interlocutorId);
            int status = com.vc.utils.LibUtils.getInstance().getStatus(interlocutorId).GetPresenceStatus().ToInt();
            // A call counts as unread while its notification is shown in the app, with or without
            // the status bar; unread rows are drawn in bold.
            boolean unread = notifyType == NotifyVisibilityType.APP.toInt()
                    || notifyType == NotifyVisibilityType.APP_AND_STATUS_BAR.toInt();

            feedViewHolder.setId(interlocutorId);
            feedViewHolder.setName(interlocutorName);
            feedViewHolder.setDate(time);
            // The second argument is the negation of canAddContact, so it is true both for peers
            // already in the address book and for every peer while offline.
            feedViewHolder.setStatusImg(status, !canAddContact);
            feedViewHolder.setCallTypeImg(type);
            feedViewHolder.setUnreadCallNotify(unread);

            // Exactly one of ADD and CHAT is shown: ADD for peers outside the address book, CHAT
            // for those inside it.
            boolean peerInAb = MyProfile.getContacts().isPeerInAb(interlocutorId);
            feedViewHolder.mContactMenu.setContactButtonVisibility(ContactMenu.ContactButton.ADD, !peerInAb);
            feedViewHolder.mContactMenu.setContactButtonVisibility(ContactMenu.ContactButton.CHAT, peerInAb);
        }
    }

    /**
     * Builds every call-history query from the same selection, so the row count, the id list and
     * offset lookups all agree on one set of rows.
     */
    private static class CallHistoryRowDataSource implements RowDataSource {

        /**
         * my_user_id is compared case-insensitively; the filtered form adds an exact call_type
         * match.
         */
        private static final String SELECTION = "my_user_id COLLATE NOCASE = ?";
        private static final String FILTER_SELECTION = "my_user_id COLLATE NOCASE = ? AND call_type = ?";
        /**
         * All columns except _id are read by name in updateView, so each must stay in this list.
         */
        private static final String[] PROJECTION = new String[]{"_id", "call_type",
                "user_id", "user_name", "call_time", "notify_type"};

        private final String[] mSelectionArgs = new String[1];
        private final String[] mFilterSelectionArgs = new String[2];
        private int mCallTypeFilter;

        public CallHistoryRowDataSource() {
        }

        private ICallHistoryDatabaseManager getCallDbManager() {
            return App.getManagers().getData().getCallDbManager();
        }

        // A filter of 0 means all call types
        private String getSelection() {
            return mCallTypeFilter == 0 ? SELECTION : FILTER_SELECTION;
        }

        /**
         * Both arrays are refilled on each call, so the current own id and filter are always used;
         * with filter 3 the result is [myId, "3"], with 0 just [myId]. The same array instance is
         * returned each time.
         */
        private String[] getSelectionArgs() {
            String myId = MyProfile.getMyId();
            mSelectionArgs[0] = myId;
            mFilterSelectionArgs[0] = myId;
            mFilterSelectionArgs[1] = Integer.toString(mCallTypeFilter);
            return mCallTypeFilter == 0 ? mSelectionArgs : mFilterSelectionArgs;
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
            // Uses the same selection as the count and the id list, so an offset points into the
            // same filtered rows.
            return getCallDbManager().getCallsHistoryRow(PROJECTION, getSelection(), getSelectionArgs(), rowOffset);
        }

        @Override
        public Cursor getRowById(long rowId) {
            // Looks a row up by id alone, without the user or call-type selection.
            return getCallDbManager().getCallsHistoryRow(PROJECTION, rowId);
        }

        public void setCallTypeFilter(int callTypeFilter) {
            mCallTypeFilter = callTypeFilter;
        }

    }

    /**
     * Keeps a row's views and the last values drawn in them; the call type, read state and time
     * setters skip redrawing when a rebound value is unchanged.
     */
    public static class ContactCallHistoryViewHolder extends ContactDefaultHolder implements ContactMenu.ContactMenuListener {
        private AvatarView ivAvatar;
        private TextView tvDate;
        private String peerId;
        private TextView tvId;
        private TextView tvName;
        private ImageView ivCallType;

        private ImageView ivStatus;

        private ContactMenu mContactMenu;
        /**
         * A value of -1 marks nothing drawn yet, so the first real call type and time are drawn;
         * mUnrState starts false, so a first call with false changes nothing and the layout's
         * typeface stays.
         */
        private int mIntCallType = -1;
        private boolean mUnrState = false;
        private long mTime = -1;

        private OnContactElementClickListener mElementClickListener;

        public void setStatusImg(int status, boolean peerInAb) {
            ContactResources contactResources = App.getGuiHelper().getContactResources();
            // The icon depends on both the presence value and the flag, resolved through the
            // shared contact resources.
            int statusRes = contactResources.getStatusResId(status, peerInAb);

            ivStatus.setImageResource(statusRes);
        }

        public void setCallTypeImg(int intCallType) {
            if (intCallType != mIntCallType) {
                mIntCallType = intCallType;
                // The stored int is mapped back to its CallTypes value to choose the icon.
                CallTypes callType = CallTypes.getType(intCallType);
                ivCallType.setImageResource(App.getGuiHelper().getCallIcon(callType));
            }
        }

        public void setUnreadCallNotify(boolean unread) {
            if (mUnrState != unread) {
                mUnrState = unread;
                if (unread) {
                    tvDate.setTypeface(Typeface.DEFAULT_BOLD);
                    tvName.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    tvDate.setTypeface(Typeface.DEFAULT);
                    tvName.setTypeface(Typeface.DEFAULT);
                }
                tvName.setSelected(unread);
            }
        }

        public void setDate(long time) {
            if (mTime != time) {
                mTime = time;
                // The helper receives the string resource used for its yesterday form of the date.
                String date = DateTimeHelper.getAppFormattedDateTime(time, App.getAppContext(),
                        R.string.msg_yesterday_time);
                tvDate.setText(date);
            }
        }

        public void setId(String id) {
            // A null id is ignored, so the holder keeps the previous id, text and avatar.
            if (id != null) {
                peerId = id;
                // The id text shows the short peer id with any "#tel:" prefix removed, while the
                // avatar and getContactId keep the full id.
                tvId.setText(ContactNormalizer.trimCallPrefix("#tel:", getJniManager().GetShortPeerId(id)));
                ivAvatar.setPeerId(peerId);
            }
        }

        public void setName(String name) {
            // The same "#tel:" prefix trimming as for the id is applied to the name.
            tvName.setText(ContactNormalizer.trimCallPrefix("#tel:", name));
        }

        @Override
        public String getContactId() {
            return peerId;
        }

        @Override
        public int getViewType() {
            return 6;
        }

        @Override
        public void showContactMenu() {
            Animation animation = AnimationUtils.loadAnimation(mContactMenu.getContext(), R.anim.translate_from_right);
            // The menu is made visible before the slide-in animation starts, so the animation
            // plays on a shown view.
            mContactMenu.setVisibility(View.VISIBLE);
            mContactMenu.startAnimation(animation);
        }

        @Override
        public void hideContactMenu() {
            // Any running slide-in is cleared first, so the menu disappears at once instead of
            // finishing its slide.
            mContactMenu.clearAnimation();
            mContactMenu.setVisibility(View.GONE);
        }

        @Override
        public boolean isContactMenuVisible() {
            return mContactMenu.getVisibility() == View.VISIBLE;
        }

        @Override
        public void onContactButtonClick(ContactMenu.ContactButton button) {
            // Without an element listener the press is ignored and the menu stays open; otherwise
            // the menu closes before the press is forwarded.
            if (mElementClickListener != null) {
                hideContactMenu();
                mElementClickListener.onContactButtonClick(this, button);
            }
        }
    }

    /**
     * Each row keeps the listener it was given when inflated, so a later change reaches only rows
     * inflated afterwards.
     */
    public void setContactElementClickListener(OnContactElementClickListener contactElementClickListener) {
        mContactElementClickListener = contactElementClickListener;
    }

}
