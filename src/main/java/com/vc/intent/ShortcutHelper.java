/*
 * Builds and publishes the app's dynamic launcher shortcuts. Up to three recent contacts or group
 * chats each become a shortcut that opens their chat, and a create-conference action and, under
 * some conditions, an invite action follow them. createShortcuts rebuilds the shared static list
 * with the contact entries, then calls addActionShortcuts. That method appends the action entries,
 * trims the list to the launcher's per-activity limit and hands it to ShortcutManager. The list,
 * the limit and the manager are static, so addActionShortcuts depends on createShortcuts having
 * set them first.
 */
package com.vc.intent;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;

import androidx.core.content.ContextCompat;

import com.vc.data.contacts.AddressBookItem;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerDescription;
import com.vc.data.db.RecentContactsManager;
import com.vc.gui.logic.AvatarHelper;
import com.vc.jnilib.chat.JniChatManager;
import com.vc.model.ActivitySwitcher;
import com.vc.model.PropertiesChecker;
import com.vc.model.VCEngine;
import com.vc.utils.LibUtils;
import com.vc.utils.log.AppLogger;
import com.prilavel.videochat.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ShortcutHelper {

    private static final String TAG = "ShortcutHelper";

    /**
     * Fetched from the first context passed in and reused on every later call.
     */
    private static ShortcutManager manager;
    public static String SHORTCUT_CONFERENCE_ID = "create_conference";
    public static String SHORTCUT_INVITE_ID = "invite";
    /**
     * Cleared at the start of each createShortcuts call, and may be replaced by a subList view
     * when it is trimmed.
     */
    private static List<ShortcutInfo> mShortcutList = new ArrayList<>();
    /**
     * Starts at 4 and is overwritten with the launcher's own limit on each createShortcuts call.
     */
    private static int maxShortcuts = 4;

    /**
     * Rebuilds the whole list on each call, so shortcuts from earlier runs are dropped once
     * addActionShortcuts publishes the new list.
     */
    public static void createShortcuts(final Context Context) {
        if (manager == null) {
            manager = (ShortcutManager) Context.getSystemService(Context.SHORTCUT_SERVICE);
        }
        maxShortcuts = manager.getMaxShortcutCountPerActivity();
        mShortcutList.clear();

        // Asks for up to five recent entries, but only the first three are turned into shortcuts
        // below.
        final List<PeerDescription> peerDescriptionList = RecentContactsManager.getRecent(5, true);

        if (!peerDescriptionList.isEmpty()) {

            final List<PeerDescription> topContacts;
            if (peerDescriptionList.size() >= 3) {
                topContacts = peerDescriptionList.subList(0, 3);
            } else {
                topContacts = peerDescriptionList;
            }

            for (final PeerDescription contact : topContacts) {

                String title;
                Bitmap icon;

                boolean isGroup = false;

                // Multi-recipient chats and multi-party conferences get the generic conference
                // drawable, drawn into a bitmap at its intrinsic size because the shortcut icon is
                // built from a Bitmap.
                if ((contact.getType() == AddressBookItem.ItemType.CHAT_MULTIRECIPIENT) ||
                    (contact.getType() == AddressBookItem.ItemType.CONFERENCE_MULTI)) {

                    final Drawable drawable = ContextCompat.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.ic_conference);
                    icon = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    final Canvas canvas = new Canvas(icon);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    drawable.draw(canvas);

                    isGroup = true;
                    title = LibUtils.getInstance().getConferenceName(contact);
                } else {

                    title = contact.getDisplayName();
                    // One-to-one contacts use their own avatar bitmap, requested with the size
                    // argument 100.
                    icon = AvatarHelper.getUserAvatar(contact.getId(), 100);
                }

                // Stays empty when the contact has no chat item, so the chat-id extra is still
                // present on the intent.
                String chatId = "";
                if (contact.getJniChatItem() != null) {
                    chatId = contact.getJniChatItem().chatId;
                }

                // Entries without a title are skipped, because a ShortcutInfo needs a non-empty
                // short label.
                if (title != null && !title.isEmpty()) {

                    final Icon shortcutIcon = Icon.createWithBitmap(icon);

                    // Opens the chat screen directly with the peer, chat id, title and group flag
                    // as extras; SINGLE_TOP reuses the chat activity if it is already on top.
                    final Intent shortcutIntent = new Intent(Context, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.CHAT))
                            .setAction(CustomIntent.ACTION_OPEN_CHAT)
                            .putExtra(CustomIntent.EXTRA_PEER_ID, contact.getId())
                            .putExtra(CustomIntent.EXTRA_CHAT_ID, chatId)
                            .putExtra(CustomIntent.EXTRA_CHAT_TITLE, title)
                            .putExtra(CustomIntent.EXTRA_CHAT_IS_GROUP, isGroup)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    // The contact id doubles as the shortcut id, and every contact entry gets rank
                    // 2, which places it after the rank 0 and rank 1 action shortcuts.
                    final ShortcutInfo shortcut = new ShortcutInfo.Builder(Context, contact.getId())
                            .setRank(2)
                            .setLongLabel(title)
                            .setShortLabel(title)
                            .setIcon(shortcutIcon)
                            .setIntent(shortcutIntent)
                            .build();
                    mShortcutList.add(shortcut);
                }
            }
        }

        AppLogger.i(TAG, "context: " + Context);

        if (Context != null) {
            addActionShortcuts(Context);
        }
    }

    /**
     * Appends the action shortcuts after the contact entries and publishes the result, using the
     * manager and maxShortcuts that createShortcuts set.
     */
    private static void addActionShortcuts(final Context Context) {
        String title = Context.getString(R.string.conference);
        AppLogger.i(TAG, "labelConference: " + title);

        if (!title.isEmpty()) {
            // Rank 0 puts this entry first; it starts the splash activity with the action that
            // leads to the conference options.
            final ShortcutInfo shortcut = new ShortcutInfo.Builder(Context, SHORTCUT_CONFERENCE_ID)
                    .setRank(0)
                    .setLongLabel(title)
                    .setShortLabel(title)
                    .setIcon(Icon.createWithResource(Context, R.drawable.ic_create_conference))
                    .setIntent(new Intent(Context, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.SPLASH)).setAction(CustomIntent.ACTION_OPEN_CONFERENCE_ACTIONS))
                    .build();
            mShortcutList.add(shortcut);
        }

        // The invite entry is considered only when the social manifest property is present and the
        // address book holds fewer than four contacts.
        if (PropertiesChecker.hasSocialManifest() && MyProfile.getContacts().getContactList().size() < 4) {

            // Adds the invite only if two slots remain. With a limit of 4, one contact plus the
            // conference entry gives 2 <= 2, so the invite is added. Three contacts plus the
            // conference entry gives 4, so it is not.
            if (mShortcutList.size() <= (maxShortcuts - 2)) {

                title = Context.getString(R.string.msg_invitation);
                AppLogger.i(TAG, "labelMsgInvitation: " + title);

                if (!title.isEmpty()) {
                    final ShortcutInfo shortcut = new ShortcutInfo.Builder(Context, SHORTCUT_INVITE_ID)
                            .setRank(1)
                            .setLongLabel(title)
                            .setShortLabel(title)
                            .setIcon(Icon.createWithResource(Context, R.drawable.ic_person_add))
                            .setIntent(new Intent(Context, VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.SPLASH)).setAction(CustomIntent.SHOW_INVITE_DIALOG))
                            .build();
                    mShortcutList.add(shortcut);
                }
            }
        }

        if (!mShortcutList.isEmpty()) {
            // Extra entries are dropped from the end. With three contacts, the conference entry
            // and a limit of 3, the conference entry is the one cut.
            if (mShortcutList.size() > maxShortcuts) {
                mShortcutList = mShortcutList.subList(0, maxShortcuts);
            }
            // setDynamicShortcuts replaces all dynamic shortcuts already published for the app
            // with this list.
            manager.setDynamicShortcuts(mShortcutList);
        }
    }

    /**
     * Picks a group title. It uses the chat title when the chat state is 2, otherwise the call's
     * conference name, and falls back to the generic conference string whenever the result is
     * empty.
     */
    private static String getConferenceName(final PeerDescription contact) {

        String Title;
        if (JniChatManager.getChatState() == 2) {
            if (contact.getJniChatItem() != null) {
                Title = JniChatManager.GetInstance().GetChatTitle(contact.getJniChatItem().chatId);
            } else {
                Title = "";
            }
        } else if ((contact.getCallInfo() == null) ||
                (contact.getCallInfo().getM_conferenceName() == null) ||
                (contact.getCallInfo().getM_conferenceName().isEmpty())) {
            Title = VCEngine.appInfo().getAppCtx().getString(R.string.conference);
        } else {
            Title = contact.getCallInfo().getM_conferenceName();
        }

        // Covers both an empty chat title and the case of no chat item.
        if (Title.isEmpty()) {
            Title = VCEngine.appInfo().getAppCtx().getString(R.string.conference);
        }
        return Title;
    }

    /**
     * Sorts the conference shortcut first and the invite shortcut next; for any other first
     * argument it returns that shortcut's rank as the comparison result.
     */
    private static class ShortcutComparator implements Comparator<ShortcutInfo> {
        @Override
        public int compare(final ShortcutInfo first, final ShortcutInfo second) {
            if (first.getId().equals(ShortcutHelper.SHORTCUT_CONFERENCE_ID)) {
                return -1;
            } else if (first.getId().equals(ShortcutHelper.SHORTCUT_INVITE_ID) &&
                    !first.getId().equals(ShortcutHelper.SHORTCUT_CONFERENCE_ID)) {
                return -1;
            } else {
                return first.getRank();
            }
        }
    }
}
