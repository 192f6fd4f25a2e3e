/*
 * Builds the app's dynamic launcher shortcuts from recent contacts and conferences plus two fixed
 * actions, and publishes them through the system ShortcutManager. createShortcuts fills the shared
 * static list with one shortcut per usable recent item, then calls addActionShortcuts. That method
 * appends the conference action and, under conditions, the invite action, trims the list to the
 * system limit and publishes it. Each recent-item shortcut opens the main activity with the chat
 * id, peer id and P2P flag as extras.
 */
package com.vc.events;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;

import com.prilavel.media.R;
import com.vc.data.chat.ChatData;
import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.data.contacts.abitems.AddressBookItem;
import com.vc.data.db.RecentContactsManager;
import com.vc.intent.CustomIntent;
import com.vc.interfaces.IContactsManager;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.model.ActivitySwitcher;
import com.vc.model.PropertiesChecker;
import com.vc.model.VCEngine;
import com.vc.utils.LibUtils;
import com.vc.utils.log.AppLogger;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import unnamed.ContactsManagerProvider;

public class ShortcutHelper {

    /**
     * Fixed ids for the two action shortcuts, kept apart from recent-item ids, which come from
     * getItemId.
     */
    public static String SHORTCUT_CONFERENCE_ID = "create_conference";
    public static String SHORTCUT_INVITE_ID = "invite";
    /**
     * Starts at 4 but is overwritten by the system's per-activity limit on each createShortcuts
     * call, before addActionShortcuts reads it.
     */
    private static int maxShortcuts = 4;
    private final static String TAG = "ShortcutHelper";
    /**
     * Shared between both methods and rebuilt on each createShortcuts call; after trimming it may
     * hold a subList view of its former contents.
     */
    private static List<ShortcutInfo> mShortcutList = new ArrayList<>();
    /**
     * Fetched once from the application context and reused by later calls.
     */
    private static ShortcutManager manager;

    /**
     * Rebuilds and publishes the whole dynamic shortcut set. In SDK configuration it returns at
     * once, leaving existing shortcuts untouched.
     */
    public static void createShortcuts() {
        if (VCEngine.getConfig().isSDK) return;

        Context context = VCEngine.appInfo().getAppCtx();

        if (manager == null)
            manager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);

        maxShortcuts = manager.getMaxShortcutCountPerActivity();
        // Clearing first keeps shortcuts from an earlier call from being published a second time.
        mShortcutList.clear();

        List<ABPeerItem> peerItems = RecentContactsManager.getRecent(5, false);

        if (!peerItems.isEmpty()) {
            // At most 5 recent items are requested, and the subList bound also caps the loop at 5;
            // for example, 7 returned items give subList(0, 5).
            for (ABPeerItem item : peerItems.subList(0, Math.min(peerItems.size(), 5))) {
                Bitmap iconBitmap;
                String label;
                String itemId;
                Intent intent;
                boolean isP2P;

                // Multi-chats and multi-party conference items get a generic conference icon and
                // the conference name and are marked non-P2P. Every other item uses the contact's
                // display name and rounded photo.
                if (item.isMultiChat() || item.getItemType() == AddressBookItem.ItemType.CONFERENCE_MULTI) {
                    Drawable drawable = VCEngine.appInfo().getAppCtx().getDrawable(R.drawable.ic_conference);
                    // The drawable is drawn onto an ARGB_8888 bitmap of its intrinsic size, so the
                    // same Icon.createWithBitmap path serves both kinds of item.
                    iconBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight(),
                            Bitmap.Config.ARGB_8888);

                    Canvas canvas = new Canvas(iconBitmap);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    drawable.draw(canvas);
                    label = LibUtils.getInstance().getConferenceName(item);
                    isP2P = false;
                } else {
                    ContactInfo contactInfo = item.getContactInfo();
                    label = contactInfo.GetDisplayName();
                    iconBitmap = contactInfo.GetRoundedBitmap();
                    isP2P = true;
                }

                // A missing icon or a missing label skips only the current item.
                if (iconBitmap == null)
                    continue;

                if ((label == null) || label.isEmpty()) {
                    continue;
                }
                ChatData chatData = item.getChatData();

                intent = new Intent(context, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.MAIN_ACTIVITY));
                intent.setAction(Intent.ACTION_VIEW);

                // These empty strings are the defaults, so a conference without chat data or call
                // info is sent with an empty chat id, and a non-P2P item without chat data always
                // gets an empty peer id.
                String chatId = "";
                String peerId = "";
                // When chat data is present, it supplies both ids regardless of the P2P flag.
                if (chatData != null) {
                    chatId = chatData.chatId;
                    peerId = chatData.peerId;
                } else {
                    if (isP2P)
                        chatId = ChatManagerHelper.getChatIdByPeerId(item.getPeerId());
                    else if (item.getCallInfo() != null)
                        chatId = item.getCallInfo().getLinkedChat();
                    if (isP2P)
                        peerId = item.getPeerId();
                }

                // These three extras are what the main activity receives when the shortcut is
                // tapped.
                intent.putExtra(CustomIntent.EXTRA_CHAT_ID, chatId);
                intent.putExtra(CustomIntent.EXTRA_CHAT_ISP2P, isP2P);
                intent.putExtra(CustomIntent.EXTRA_CHAT_PEER_ID, peerId);

                itemId = item.getItemId();

                // The item id becomes the shortcut id; an item with an empty id is dropped, even
                // though its intent was already built.
                if (!itemId.isEmpty()) {
                    // Rank 2 puts recent-item shortcuts after the conference action (rank 0) and
                    // the invite action (rank 1).
                    ShortcutInfo shortcut =
                            new ShortcutInfo.Builder(context, itemId)
                                    .setRank(2)
                                    .setLongLabel(label)
                                    .setShortLabel(label)
                                    .setIcon(Icon.createWithBitmap(iconBitmap))
                                    .setIntent(intent)
                                    .build();
                    mShortcutList.add(shortcut);
                }
            }
        }

        AppLogger.i(TAG, "context: " + context);
        if (context != null) {
            addActionShortcuts(context);
        }
    }

    /**
     * Appends the action shortcuts after the recent items, then trims the list and publishes it.
     */
    private static void addActionShortcuts(Context context) {
        String labelConference = context.getString(R.string.conference);
        AppLogger.i(TAG, "labelConference: " + labelConference);
        // An empty localized label drops the conference action entirely.
        if (!labelConference.isEmpty()) {
            ShortcutInfo shortcut =
                    new ShortcutInfo.Builder(context, SHORTCUT_CONFERENCE_ID)
                            .setRank(0)
                            .setLongLabel(labelConference)
                            .setShortLabel(labelConference)
                            .setIcon(Icon.createWithResource(context, R.drawable.ic_create_conference))
                            .setIntent(new Intent(context,
                                    VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.SPLASH))
                                    .setAction(CustomIntent.ACTION_OPEN_CONFERENCE_ACTIONS))
                            .build();
            mShortcutList.add(shortcut);
        }

        // The invite action needs the social manifest, fewer than 4 contacts, and a list size of
        // at most maxShortcuts minus 2. With a limit of 4, one recent item plus the conference
        // action gives size 2, so the invite is added; two recents plus the conference action give
        // size 3, so it is not.
        if (PropertiesChecker.hasSocialManifest() && (getContactsManager().GetContactsCount() < 4) && mShortcutList.size() <= (maxShortcuts - 2)) {
            String labelMsgInvitation = context.getString(R.string.msg_invitation);
            AppLogger.i(TAG, "labelMsgInvitation: " + labelMsgInvitation);
            if (!labelMsgInvitation.isEmpty()) {
                ShortcutInfo shortcutInvite =
                        new ShortcutInfo.Builder(context, SHORTCUT_INVITE_ID)
                                .setRank(1)
                                .setLongLabel(labelMsgInvitation)
                                .setShortLabel(labelMsgInvitation)
                                .setIcon(Icon.createWithResource(context, R.drawable.ic_person_add))
                                .setIntent(new Intent(context, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.SPLASH))
                                        .setAction(CustomIntent.SHOW_INVITE_DIALOG))
                                .build();
                mShortcutList.add(shortcutInvite);
            }

        }

        // With nothing to publish, the call is skipped, so the previously published dynamic
        // shortcuts stay as they were.
        if (!mShortcutList.isEmpty()) {
            // Trimming keeps the first maxShortcuts entries in insertion order, so recent items
            // win over the actions appended last. With a limit of 4, five recents plus the
            // conference action keep only the first four recents.
            if (mShortcutList.size() > maxShortcuts)
                mShortcutList = mShortcutList.subList(0, maxShortcuts);
            // setDynamicShortcuts replaces the app's whole dynamic set with this list.
            manager.setDynamicShortcuts(mShortcutList);
        }
    }

    private static class ShortcutComparator implements Comparator<ShortcutInfo> {
        @Override
        public int compare(ShortcutInfo o1, ShortcutInfo o2) {
            if (o1.getId().equals(SHORTCUT_CONFERENCE_ID))
                return -1;
            if (o1.getId().equals(SHORTCUT_INVITE_ID) && !o1.getId().equals(SHORTCUT_CONFERENCE_ID))
                return -1;
            return o1.getRank();
        }
    }

    /**
     * Supplies the contacts count for the invite condition from the shared provider instance.
     */
    private static IContactsManager getContactsManager() {
        return ContactsManagerProvider.getInstance();
    }
}
