package com.vc.gui.logic;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Telephony;
import android.text.TextUtils;

import com.prilavel.media.R;
import com.vc.data.contacts.ContactInfo;
import com.vc.interfaces.IContactsManager;
import com.vc.jnilib.FSM;
import com.vc.model.VCEngine;
import com.vc.model.session_manager.instances.SessionInfo;
import com.vc.utils.convertvalues.DateTimeHelper;
import com.vc.utils.log.AppLogger;

import unnamed.ContactsManagerProvider;

public class ChatHelper{
    /**
     * Always false, so log() never prints.
     */
    private final boolean PRINT_LOG = false;
    private final String TAG = "ChatHelper";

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

    private void sendEmail(Activity activity, String message, String[] emails) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("plain/text");
        i.putExtra(android.content.Intent.EXTRA_EMAIL, emails);
        i.putExtra(android.content.Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.chat_message));
        i.putExtra(android.content.Intent.EXTRA_TEXT, message);
        activity.startActivity(Intent.createChooser(i, activity.getResources().getString(R.string.send_email)));
    }

    private void sendSms(Activity activity, String message, String sender) {
        String myPackageName = Telephony.Sms.getDefaultSmsPackage(activity);

        Intent smsIntent = new Intent(Intent.ACTION_SEND);
        smsIntent.setType("text/plain");
        smsIntent.putExtra(Intent.EXTRA_TEXT, message);
        smsIntent.putExtra("address", sender);
        // With no default SMS app, a chooser is shown instead of targeting a package.
        if (myPackageName != null) {
            smsIntent.setPackage(myPackageName);
        }
        activity.startActivity(smsIntent);
    }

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

    private void dial(Activity activity, String number) {
        // ACTION_DIAL only opens the dialer with the number and never places the call; a missing
        // handler is logged.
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
     * Builds a conference chat name. Outside the idle state it is "conference from owner, time";
     * when idle, the FSM conference name takes precedence.
     */
    public static String getGroupChatName()
    {
        final IContactsManager contactsManager = ContactsManagerProvider.get();
        final boolean isIdle = SessionInfo.isIdle();
        final String approximateName = DateTimeHelper.getDateTimeInPreferredFormat();
        // An empty owner id selects the format without an owner.
        final String conferenceOwnerID = FSM.GetConferenceOwner();
        ContactInfo owner = contactsManager == null ? null : contactsManager.GetContact(conferenceOwnerID);
        // Falls back to the raw owner id when the contact is unknown.
        final String ownerName = owner == null ? conferenceOwnerID : owner.GetDisplayName();
        final String name = TextUtils.isEmpty(conferenceOwnerID)
                ? VCEngine.appInfo().getAppCtx().getString(R.string.conference_val1, approximateName)
                : VCEngine.appInfo().getAppCtx().getString(R.string.conference_from_val1_val2, ownerName, approximateName);

        if (isIdle) {
            String conferenceName = FSM.GetConferenceName();
            if (TextUtils.isEmpty(conferenceName)) {
                // The timestamp is re-read here, so it can differ from the one used in name.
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
