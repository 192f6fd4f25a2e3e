package com.vc.gui.logic.adapters;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.prilavel.app.App;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerDescription;
import com.vc.gui.logic.listview.AbViewHolder;
import com.vc.gui.logic.listview.ContactAbRow;
import com.vc.gui.logic.listview.ContactSocialInviteRow;
import com.vc.gui.views.ContactMenu;
import com.vc.interfaces.ContactRow;
import com.vc.interfaces.observer.OnContactElementClickListener;
import com.vc.interfaces.observer.OnRecyclerViewItemClickListener;
import com.vc.utils.LibUtils;
import com.vc.utils.PackageHelper;
import com.prilavel.videochat.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Backs a contact list whose rows are ContactRow objects; each row's own getViewType() selects the
 * layout, and missed-call, missed-chat and buzz state are kept in side maps keyed by peer id.
 */
public class AbRecyclerAdapter extends RecyclerView.Adapter<AbViewHolder> {
    private static final String TAG = AbRecyclerAdapter.class.getSimpleName();

    private List<ContactRow> rows = new ArrayList<>();
    private final HashMap<String, Integer> missedCalls = new HashMap<>();
    private final HashMap<String, Integer> missedChatMessages = new HashMap<>();
    private final Set<String> animateContacts = new HashSet<>();
    private OnContactElementClickListener mContactElementClickListener;
    private OnRecyclerViewItemClickListener mItemClickListener;
    private View.OnClickListener onSocialInviteClickListener;
    /**
     * An empty string means no contact's menu is open; comparisons use equals, so this must never
     * be set to null.
     */
    private String visibleMenuId = "";

    public AbRecyclerAdapter(OnContactElementClickListener contactElementClickListener,
                             OnRecyclerViewItemClickListener itemClickListener,
                             View.OnClickListener onSocialInviteClickListener) {
        mContactElementClickListener = contactElementClickListener;
        mItemClickListener = itemClickListener;
        this.onSocialInviteClickListener = onSocialInviteClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // getContact returns null for a position at or past the end, so this throws if
        // RecyclerView asks about a position beyond rows.size().
        return getContact(position).getViewType();
    }

    @Override
    public AbViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final AbViewHolder holder;

        // Types 0 and 4 share the contact layout and item click listener; types 3 and 5 get a null
        // item listener, so those rows do not report item clicks.
        switch (viewType) {
            case 0:
            case 4:
                View convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.contact_ab, parent, false);
                holder = AbViewHolder.newInstance(
                        convertView,
                        mItemClickListener,
                        viewType);
                break;
            case 1:
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.contact_search_special, parent, false);
                holder = AbViewHolder.newInstance(
                        convertView,
                        mItemClickListener,
                        viewType);
                break;
            case 3:
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.contact_search_server_loading, parent, false);
                convertView.setBackgroundColor(parent.getContext().getResources().getColor(R.color.BlackHalfTransparency));
                holder = AbViewHolder.newInstance(convertView, null, viewType);
                break;
            case 5:
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.contact_social_invite, parent, false);
                View button = convertView.findViewById(R.id.btn_contacts_import);
                button.setOnClickListener(onSocialInviteClickListener);
                holder = AbViewHolder.newInstance(convertView, null, viewType);
                break;
            // An unknown view type yields a null holder, which RecyclerView does not accept; every
            // row type in rows must be one of 0, 1, 3, 4 or 5.
            default:
                holder = null;
        }


        return holder;
    }

    /**
     * Returns the index of the first ContactAbRow whose peer id matches ignoring case, or -1 for
     * an empty or null pid or no match; other row kinds are skipped.
     */
    public int getPeerPosition(String pid) {
        if (!TextUtils.isEmpty(pid)) {
            int s = rows.size();
            for (int i = 0; i < s; i++) {
                ContactRow row = rows.get(i);
                if (row instanceof ContactAbRow) {
                    ContactAbRow abRow = (ContactAbRow) row;
                    if (abRow.getPeerId().equalsIgnoreCase(pid)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(final AbViewHolder h, final int position) {
        final AbViewHolder holder = h;
        int viewType = getContact(position).getViewType();
        ContactRow contactRow = getContact(position);

        switch (viewType) {
            case 4:
            case 0:
                PeerDescription peerDescription = contactRow.getPeerDesc();

                // Holders are recycled, so the menu is first reset to hidden here, then
                // initContactMenu may reopen it when this contact is the one in visibleMenuId.
                holder.setShowMenu(false);
                holder.getContactMenu().setVisibility(View.GONE);

                holder.setPeerDescription(peerDescription);
                holder.setId(peerDescription.getId());
                holder.setName(LibUtils.getInstance().getDisplayName(contactRow.getPeerDesc().getId()));
                holder.setAvatar(peerDescription.getId());

                setElementClickListeners(holder);

                initStatus(holder, peerDescription);
                initContactMenu(holder, peerDescription, position);

                Integer callCount;
                Integer chatCount;

                // Peers absent from the maps show a count of 0, so a contact with no missed calls
                // or chats clears any count left on a recycled holder.
                if (missedCalls != null) {
                    callCount = missedCalls.get(peerDescription.getId());
                    callCount = callCount == null ? 0 : callCount;
                } else {
                    callCount = 0;
                }

                if (missedChatMessages != null) {
                    chatCount = missedChatMessages.get(peerDescription.getId());
                    chatCount = chatCount == null ? 0 : chatCount;
                } else {
                    chatCount = 0;
                }

                holder.setCallCount(callCount);
                holder.setChatCount(chatCount);

                // Calls the avatar's detach hook on every bind, even though the view stays
                // attached.
                holder.getAvatar().onDetachedFromWindow();

                // The animation is cleared first so a recycled view does not keep shaking for a
                // contact that was not buzzed; the getAnimation() == null check below then always
                // passes after this clear.
                if (holder.container != null) {
                    holder.container.clearAnimation();
                }

                if (contactRow.getPeerDesc() != null && animateContacts != null && holder.container != null && holder.container.getAnimation() == null && animateContacts.contains(contactRow.getPeerDesc().getId())) {
                    // A buzzed contact animates only while the buzz-delivery-effects preference is
                    // on; its id stays in animateContacts until cancelBuzz or the next
                    // updateContacts.
                    if (App.getManagers().getData().getPreferenceHolder().isUseBuzzDeliveryEffects()) {
                        Animation anim = AnimationUtils.loadAnimation(App.getAppContext(), R.anim.shake_and_blink);
                        Log.d(TAG, "onBindViewHolder Start animation on " + holder.itemView.hashCode());
                        holder.container.startAnimation(anim);
                    }
                }

                break;

            case 1:
                holder.setShowMenu(false);
                holder.setPeerDescription(contactRow.getPeerDesc());
                initContactMenu(holder, contactRow.getPeerDesc(), position);
                holder.setName(LibUtils.getInstance().getDisplayName(contactRow.getPeerDesc().getId()));

                break;

            case 3:
                break;
        }

        // Sends focus from the last row down to the floating button, for keyboard or D-pad
        // navigation.
        if (position == getItemCount() - 1) {
            holder.itemView.setNextFocusDownId(R.id.btn_floating);
        } else {
            holder.itemView.setNextFocusDownId(View.NO_ID);
        }
    }

    private void initContactMenu(final AbViewHolder holder, PeerDescription peerDescription, int visibleMenuPosition) {
        // A peer counts as a contact if it is in the address book or was added by the user; that
        // choice shows either the ADD or the CHAT button, never both.
        boolean isContact = MyProfile.getContacts().isPeerInAb(peerDescription.getId())
                || MyProfile.isContactAdded(peerDescription.getId());

        holder.getContactMenu().setContactButtonVisibility(ContactMenu.ContactButton.ADD, !isContact);
        holder.getContactMenu().setContactButtonVisibility(ContactMenu.ContactButton.CHAT, isContact);
        holder.setPeerAddVisible(!isContact);

        holder.getContactMenu().setMenuListener(new ContactMenu.ContactMenuListener() {
            @Override
            public void onContactButtonClick(ContactMenu.ContactButton button) {
                mContactElementClickListener.onContactButtonClick(holder, button);
            }
        });

        // getContactId is read from the holder, which must already have its id set before this
        // call, or the menu state will be wrong.
        if (getVisibleMenuId().equals(holder.getContactId())) {
            holder.getContactMenu().setVisibility(View.VISIBLE);
            holder.setShowMenu(true);
        } else {
            holder.getContactMenu().setVisibility(View.GONE);
            holder.setShowMenu(false);
        }
    }

    private void initStatus(AbViewHolder holder, PeerDescription peerDescription) {
        boolean isLoggedIn = App.getManagers().getAppLogic().getConnectionChangesHandler().isLoggedInOnlineMode();
        // A peer seen while logged in online but not in the address book is drawn with the
        // alternate status look (the flag passed below is false).
        boolean isDeju = (peerDescription != null && !peerDescription.isInAB() && isLoggedIn);
        if (PackageHelper.isConferendo(App.getAppContext())) {
            holder.setStatusColor(peerDescription.getStatus(), !isDeju);
        }
        holder.setStatusImg(peerDescription.getStatus(), !isDeju);
    }


    private void setElementClickListeners(final AbViewHolder holder) {
        // Each clickable child carries its holder as tag, so the shared listeners from
        // mContactElementClickListener can tell which contact was clicked.
        holder.getAvatar().setTag(holder);
        holder.getAvatar().setOnClickListener(mContactElementClickListener.getAvatarClickListener());

        holder.getMissedChatView().setTag(holder);
        holder.getMissedChatView().setOnClickListener(mContactElementClickListener.getChatNotificationClickListener());

        holder.getMissedCallView().setTag(holder);
        holder.getMissedCallView().setOnClickListener(mContactElementClickListener.getCallNotificationClickListener());
    }


    @Override
    public int getItemCount() {
        int size = rows.size();

        return size;
    }

    /**
     * A null list leaves the adapter unchanged. Otherwise missed-chat counts and buzz ids are
     * rebuilt from the chat database, missed calls are reloaded, and the rows are replaced.
     */
    public void updateContacts(ArrayList<PeerDescription> contactsList, String targetString, boolean callBack) {
        if (App.getConfig().isDebug) {
            Log.e(TAG, "updateContacts textTarget " + targetString);
        }

        if (contactsList != null) {
            String newTarget = "<u>" + targetString + "</u>";

            List<ContactRow> newRows = new ArrayList<>();

            for (PeerDescription p : contactsList) {
                newRows.add(new ContactAbRow(p, targetString, newTarget));
            }

            ArrayList<String> unreadFrom = App.getManagers().getData().getChatDbManager().getUnreadPeers(MyProfile.getMyId(), false);
            ArrayList<String> Buzzed = App.getManagers().getData().getChatDbManager().getBuzzPeers(MyProfile.getMyId());
            missedChatMessages.clear();
            animateContacts.clear();

            // getUnreadPeers can list a peer once per unread message, so counting repeats gives
            // the badge: ids [a, a, b] give a=2, b=1.
            for (String s : unreadFrom) {
                Integer currentCount = missedChatMessages.get(s);

                int newCount;

                if (currentCount == null) {
                    newCount = 1;
                } else {
                    newCount = currentCount + 1;
                }

                missedChatMessages.put(s, newCount);
            }

            for (String s : Buzzed) {
                Log.d(TAG, "updateContacts Buzzed id " + s);
                animateContacts.add(s);
            }

            // updateMissedPeers also calls notifyDataSetChanged, so this update notifies twice.
            updateMissedPeers();

            if (newRows.size() == 0 || !(newRows.get(0) instanceof AbViewHolder)) {
                rows.clear();
                rows.addAll(newRows);
            } else {
                if (rows.size() == 0 || getVisibleMenuId().equals("")) {
                    rows.clear();
                    rows.addAll(newRows);
                } else {
                    rows.clear();
                    rows.addAll(showMenu(getVisibleMenuId(), newRows));
                }
            }

            // When callBack is false, a social-invite row is appended as the last row, after the
            // contacts.
            if (!callBack) {
                rows.add(new ContactSocialInviteRow(null));
            }
            notifyDataSetChanged();
        }

    }


    /**
     * Same row replacement and invite-row rule as updateContacts, but keeps the current missed and
     * buzz maps.
     */
    public void updateWithOutCall(ArrayList<PeerDescription> contacts, boolean callBack) {
        if (contacts != null) {

            String newTarget = "<u>" + "" + "</u>";
            List<ContactRow> newRows = new ArrayList<>();
            for (PeerDescription p : contacts) {
                newRows.add(new ContactAbRow(p, "", newTarget));
            }

            if (newRows.size() == 0 || !(newRows.get(0) instanceof AbViewHolder)) {
                rows.clear();
                rows.addAll(newRows);
            } else {
                if (rows.size() == 0 || getVisibleMenuId().equals("")) {
                    rows.clear();
                    rows.addAll(newRows);
                } else {
                    rows.clear();
                    rows.addAll(showMenu(getVisibleMenuId(), newRows));
                }
            }

            if (!callBack) {
                rows.add(new ContactSocialInviteRow(null));
            }

            notifyDataSetChanged() ;

        }

    }

    private boolean isNeedAddImportContact() {
        return MyProfile.getSocialSettings().getInvitationMap().size() > 0;
    }

    /**
     * Rebuilds missed-call counts the same way as chat counts: one entry per missed call, so
     * repeats of an id add up.
     */
    public void updateMissedPeers() {
        List<String> missedFrom = App.getManagers().getData().getCallDbManager().getMissedPeers(MyProfile.getMyId());

        missedCalls.clear();

        for (String s : missedFrom) {
            Integer currentCount = missedCalls.get(s);

            int newCount;

            if (currentCount == null) {
                newCount = 1;
            } else {
                newCount = currentCount + 1;
            }

            missedCalls.put(s, newCount);
        }

        notifyDataSetChanged();
    }

    public String getVisibleMenuId() {
        return visibleMenuId;
    }

    public void setVisibleMenuId(String visibleMenuId) {
        this.visibleMenuId = visibleMenuId;
    }

    /**
     * Marks the row matching contact as showing its menu and keeps that id; if no row matches, the
     * open menu is forgotten by resetting the id to empty.
     */
    private List<ContactRow> showMenu(String contact, List<ContactRow> newRows) {
        Log.e(TAG, "showMenuIfNeed() called with: contact = [" + contact + "], newRows = [" + newRows + "]");

        for (int i = 0; i < newRows.size(); i++) {
            if (contact.equals(((AbViewHolder) newRows.get(i)).getContactId())) {
                ((ContactAbRow) newRows.get(i)).isShowMenu = true;
                setVisibleMenuId(((AbViewHolder) newRows.get(i)).getContactId());
                return newRows;
            }
        }

        setVisibleMenuId("");
        return newRows;
    }

    /**
     * Returns null instead of throwing when position is past the end; callers that dereference the
     * result must check the position first.
     */
    public ContactRow getContact(int position) {
        if (rows.size() <= position) {
            return null;
        }
        return rows.get(position);
    }

    /**
     * Storing 0 instead of removing the key makes the next bind show zero right away; the database
     * record and call notifications are cleared too.
     */
    public void clearMessedCallsForPeer(String peerId) {
        App.getManagers().getData().getCallDbManager().clearMissedFromUser(peerId);
        missedCalls.put(peerId, 0);
        notifyDataSetChanged();
        App.getManagers().getData().getNotificationsStorage().clearAllCallHistoryNotify();
    }

    /**
     * Only acts on views that contain the container and carry a tag. The buzz flag in the database
     * and the animation set are cleared in a posted runnable, after the current frame; the visible
     * animation is cleared at once.
     */
    public void cancelBuzz(final View view) {
        if (view != null && view.findViewById(R.id.container) != null) {
            final Object o = view.getTag();

            if (o != null) {
                if (o instanceof AbViewHolder) {
                    AbViewHolder h = (AbViewHolder) o;
                    final String peerId = h.getContactId();

                    if (peerId != null) {
                        Log.d(TAG, "cancelBuzz PeerId " + peerId);
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                App.getManagers().getData().getChatDbManager().setChatBuzzed(peerId, false);
                                animateContacts.remove(peerId);
                            }
                        });
                    }
                }

                view.findViewById(R.id.container).clearAnimation();
            }
        }
    }
}
