/*
 * Builds the context menu for a single chat message and runs the chosen action by starting Android
 * intents, and also composes a default name for a group chat from the conference state.
 * getMsgMenuDialogConfiguration scans the message once for e-mail addresses, phone numbers and
 * links, and adds menu items only for the kinds it finds. It hands the found lists to a listener
 * that dispatches on item id to the private send, dial and copy helpers. getGroupChatName reads
 * the conference owner, name and session state and uses none of the menu code.
 */
package com.vc.gui.logic;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.Patterns;

import com.prilavel.media.R;
import com.vc.data.contacts.ContactInfo;
import com.vc.gui.dialogs.menu.MenuDialogConfiguration;
import com.vc.gui.dialogs.menu.SimpleMenuDialogListener;
import com.vc.interfaces.IContactsManager;
import com.vc.jnilib.FSM;
import com.vc.model.VCEngine;
import com.vc.model.session_manager.instances.SessionInfo;
import com.vc.utils.chat.ClipboardKt;
import com.vc.utils.convertvalues.DateTimeHelper;
import com.vc.utils.log.AppLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ContactsManagerProvider;

public class ChatHelper{
    private final boolean PRINT_LOG = false;
    private final String TAG = "ChatHelper";

    /**
     * Menu item ids; the listener's switch matches on them, so each must stay distinct from the
     * ids below.
     */
    private static final int COPY_MESSAGE_ITEM = 0;

    private void log(String message) {
        if (PRINT_LOG) {
            AppLogger.d(TAG, message);
        }
    }

    private static final int FORWARD_BY_EMAIL_ITEM = 1;
    private static final int FORWARD_BY_SMS_ITEM = 2;
    private static final int SEND_EMAIL_ITEM = 3;
    private static final int SEND_SMS_ITEM = 4;
    private static final int CALL_ITEM = 5;
    private static final int COPY_URL_ITEM = 6;

    /**
     * Opens a chooser for a send intent that carries the message as its body and a fixed subject;
     * the emails array fills the recipient field, so an empty array leaves it blank for the user.
     */
    private void sendEmail(Activity activity, String message, String[] emails) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("plain/text");
        i.putExtra(android.content.Intent.EXTRA_EMAIL, emails);
        i.putExtra(android.content.Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.chat_message));
        i.putExtra(android.content.Intent.EXTRA_TEXT, message);
        activity.startActivity(Intent.createChooser(i, activity.getResources().getString(R.string.send_email)));
    }

    /**
     * When the device reports a default SMS app, the intent is pinned to that package so it opens
     * there directly; otherwise the system resolves the target. The number goes in the "address"
     * extra.
     */
    private void sendSms(Activity activity, String message, String sender) {
        String myPackageName = Telephony.Sms.getDefaultSmsPackage(activity);

        Intent smsIntent = new Intent(Intent.ACTION_SEND);
        smsIntent.setType("text/plain");
        smsIntent.putExtra(Intent.EXTRA_TEXT, message);
        smsIntent.putExtra("address", sender);
        if (myPackageName != null) {
            smsIntent.setPackage(myPackageName);
        }
        activity.startActivity(smsIntent);
    }

    /**
     * Same as the overload above but with no recipient, so the user picks one.
     */
    private void sendSms(Activity activity, String message) {
        String myPackageName = Telephony.Sms.getDefaultSmsPackage(activity);

        Intent smsIntent = new Intent(Intent.ACTION_SEND);
        smsIntent.setType("text/plain");
        smsIntent.putExtra(Intent.EXTRA_TEXT, message);
        if (myPackageName != null) {
            smsIntent.setPackage(myPackageName);
        }
        activity.startActivity(smsIntent);
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and places no call; a failure to
     * start it, such as no app handling the intent, is logged and the menu action ends there.
     */
    private void dial(Activity activity, String number) {
        try {
            Uri numberUri = Uri.parse("tel:" + number);
            Intent dialIntent = new Intent(android.content.Intent.ACTION_DIAL);
            dialIntent.setData(numberUri);
            activity.startActivity(dialIntent);
        } catch (Exception e) {
            AppLogger.printStackTraceI(e);
        }
    }

    /**
     * Menu for one chat message: copy and forward it, and act on the e-mail addresses, phone
     * numbers and links found in it.
     */
    public MenuDialogConfiguration getMsgMenuDialogConfiguration(final Activity activity, final String message) {
        // Each pattern scans the whole message once, here; the listener below captures these
        // lists, so clicks act on what was found when the menu was built.
        final List<String> emails = findAll(Patterns.EMAIL_ADDRESS, message);
        final List<String> phones = findAll(Patterns.PHONE, message);
        final List<String> urls = findAll(Patterns.WEB_URL, message);
        MenuDialogConfiguration configuration = new MenuDialogConfiguration()
                .setTitle(activity.getString(R.string.chat_message))
                .addMenuItem(COPY_MESSAGE_ITEM, activity.getString(R.string.chat_option_item_copy))
                .addMenuItem(FORWARD_BY_EMAIL_ITEM, activity.getString(R.string.forward_by_email))
                .addMenuItem(FORWARD_BY_SMS_ITEM, activity.getString(R.string.forward_by_sms));
        if (!emails.isEmpty()) {
            configuration.addMenuItem(SEND_EMAIL_ITEM, activity.getString(R.string.send_email));
        }
        // Any phone match adds both the SMS item and the call item.
        if (!phones.isEmpty()) {
            configuration.addMenuItem(SEND_SMS_ITEM, activity.getString(R.string.send_sms));
            configuration.addMenuItem(CALL_ITEM, activity.getString(R.string.call));
        }
        if (!urls.isEmpty()) {
            configuration.addMenuItem(COPY_URL_ITEM, activity.getString(R.string.copy_url));
        }
        return configuration.setMenuListener(new SimpleMenuDialogListener() {
            @Override
            public void onMenuItemClick(int itemId) {
                log("message menu item " + itemId);
                switch (itemId) {
                    case COPY_MESSAGE_ITEM: ClipboardKt.copyTextToClipboard(message); break;
                    case FORWARD_BY_EMAIL_ITEM: sendEmail(activity, message, new String[0]); break;
                    case FORWARD_BY_SMS_ITEM: sendSms(activity, message); break;
                    // Starts a blank e-mail addressed to every address found in the message.
                    case SEND_EMAIL_ITEM: sendEmail(activity, "", emails.toArray(new String[0])); break;
                    // Only the first phone number and, below, the first link are used; get(0)
                    // cannot fail because these items are added only when their list is non-empty.
                    case SEND_SMS_ITEM: sendSms(activity, "", phones.get(0)); break;
                    case CALL_ITEM: dial(activity, phones.get(0)); break;
                    case COPY_URL_ITEM: ClipboardKt.copyTextToClipboard(urls.get(0)); break;
                }
            }
        });
    }

    /**
     * Collects each non-overlapping match in text order and returns an empty list, not null, when
     * nothing matches.
     */
    private static List<String> findAll(Pattern pattern, String text) {
        List<String> found = new ArrayList<>();
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            found.add(matcher.group());
        }
        return found;
    }

    /**
     * Names a new group chat after the current conference: the owner's display name, or the raw
     * owner id when the contact is unknown or there is no contacts manager, plus the current date
     * and time.
     */
    public static String getGroupChatName()
    {
        final IContactsManager contactsManager = ContactsManagerProvider.get();
        final boolean isIdle = SessionInfo.isIdle();
        final String approximateName = DateTimeHelper.getDateTimeInPreferredFormat();
        final String conferenceOwnerID = FSM.GetConferenceOwner();
        ContactInfo owner = contactsManager == null ? null : contactsManager.GetContact(conferenceOwnerID);
        final String ownerName = owner == null ? conferenceOwnerID : owner.GetDisplayName();
        // With no owner id, the owner-less format with only the timestamp is used.
        final String name = TextUtils.isEmpty(conferenceOwnerID)
                ? VCEngine.appInfo().getAppCtx().getString(R.string.conference_val1, approximateName)
                : VCEngine.appInfo().getAppCtx().getString(R.string.conference_from_val1_val2, ownerName, approximateName);

        // While idle, a conference name that is set wins; without one the same fallback is built
        // again with a fresh timestamp.
        if (isIdle) {
            String conferenceName = FSM.GetConferenceName();
            if (TextUtils.isEmpty(conferenceName)) {
                String approximateName2 = DateTimeHelper.getDateTimeInPreferredFormat();
                return TextUtils.isEmpty(conferenceOwnerID)
                        ? VCEngine.appInfo().getAppCtx().getString(R.string.conference_val1, approximateName2)
                        : VCEngine.appInfo().getAppCtx().getString(R.string.conference_from_val1_val2, ownerName, approximateName2);
            }
            else {
                return conferenceName;
            }
        }

        return name;
    }
}
