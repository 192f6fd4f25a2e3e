/*
 * Writes this app's entries into the Android contacts provider, under the sync account name and
 * type given by VCEngine.appInfo(). Each method builds a list of ContentProviderOperations and
 * applies it with one applyBatch, logging a failed batch instead of throwing. When a raw contact
 * is created, it is the first operation, and the data rows that follow point back to it by index
 * 0. Custom rows keep a marker prefix plus an id or phone number in DATA4. The static label
 * strings are shared, and each method reloads the ones it uses before building rows.
 */
package com.vc.utils.contacts;

import androidx.core.content.ContextCompat;

import android.Manifest;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;


import com.prilavel.media.R;
import com.vc.data.contacts.ContactGuiFiller;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.data.enums.PresenceStatus;
import com.vc.interfaces.IAppInfoProvider;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;
import com.vc.utils.txt.AppName;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ContactsManager {

    /**
     * Labels for the custom rows; static and overwritten by each public method, so a value is only
     * meaningful inside the method that just set it.
     */
    private static String call_prilavel;
    private static String chat_prilavel;
    private static String call_to_phone;

    /**
     * With isSyncOperation true, appends CALLER_IS_SYNCADAPTER=true, so the provider treats the
     * change as made by the account's sync adapter; every caller here passes true.
     */
    private static Uri addCallerIsSyncAdapterParameter(Uri uri, boolean isSyncOperation) {
        if (isSyncOperation) {
            return uri.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
        } else {
            return uri;
        }
    }

    /**
     * MIMETYPE marks call-to-phone rows, while MIMETYPE_CALL and MIMETYPE_CHAT mark call and chat
     * rows.
     */
    private static final String MIMETYPE = "vnd.android.cursor.item/prilavel";
    private static final String MIMETYPE_CALL = "vnd.android.cursor.item/prilavel.call";
    private static final String MIMETYPE_CHAT = "vnd.android.cursor.item/prilavel.chat";

    /**
     * Prefixes put before the value in DATA4, e.g. CALL_STR_IND + "42" gives "&call_id=42".
     */
    public static final String CALL_STR_IND = "&call_id=";
    public static final String CALL_TO_PHONE_IND = "&call_phone=";
    public static final String CHAT_STR_IND = "&chat_id=";
    /**
     * Creates a raw contact for name with a phone row plus call, chat and call-to-phone rows,
     * unless the account already has a raw contact with that display name.
     */
    public static void addContact(Context context, String phone_number, String tr_id, String name)  {
        Cursor name_cursor;

        // call_to_phone is set here, so its label below does not depend on an earlier call.
        call_to_phone = context.getResources().getString(R.string.call_to_phone);
        call_prilavel = context.getResources().getString(R.string.call_with_prilavel);
        chat_prilavel = context.getResources().getString(R.string.chat_with_prilavel);

        // -1 is PackageManager.PERMISSION_DENIED; both READ_CONTACTS and WRITE_CONTACTS must be
        // granted, otherwise the method returns without touching the provider.
        int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS);
        if (permissionCheck != -1) {
            permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS);
            if (permissionCheck != -1) {

                ContentResolver cr = context.getContentResolver();
                ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

                // PhoneLookup takes the encoded number as the last path segment of its filter URI.
                Uri phoneLookupUri  = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone_number));
                String phoneLookupProjection[] = new String[]{
                        ContactsContract.PhoneLookup._ID,
                        ContactsContract.PhoneLookup.NUMBER,
                        ContactsContract.PhoneLookup.DISPLAY_NAME
                };

                boolean entryExists = false;
                Cursor phoneLookupCursor = context.getContentResolver().query(phoneLookupUri, phoneLookupProjection, null, null, null);
                if (phoneLookupCursor != null) {
                    try {
                        if (phoneLookupCursor.moveToFirst()) entryExists = true;
                    } finally {
                        phoneLookupCursor.close();
                    }
                }

                // entryExists only gates the name query; it does not stop the insert path below.
                if (entryExists == true) {
                    String selection = ContactsContract.CommonDataKinds.Phone.NUMBER + "=?";
                    name_cursor = cr.query(phoneLookupUri,
                            new String[] {ContactsContract.PhoneLookup.DISPLAY_NAME},
                            selection,
                            new String[]{phone_number},
                            null);

                    // The fetched name is never used.
                    if (name_cursor != null) {
                        name_cursor.close();
                    }
                }

                // A null name skips the whole insert path, so the provider is left untouched.
                if (name != null) {
                    IAppInfoProvider appInfo = VCEngine.appInfo();
                    String CONTACT_SYNC_ACCOUNT_NAME = appInfo.getAccountName();
                    String CONTACT_SYNC_ACCOUNT_TYPE = appInfo.getAccountType();

                    // Duplicate check: a raw contact with the same account name, account type and
                    // primary display name means nothing is added.
                    String selection = ContactsContract.RawContacts.ACCOUNT_NAME + " = ? AND " +
                            ContactsContract.RawContacts.ACCOUNT_TYPE + " = ?  AND " +
                            ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY + " = ?";
                    Uri rawContactUri = ContactsContract.RawContacts.CONTENT_URI;

                    String[] selectionArgs = new String[]{CONTACT_SYNC_ACCOUNT_NAME,
                            CONTACT_SYNC_ACCOUNT_TYPE, name};
                    Cursor idCursor = cr.query(rawContactUri, null, selection, selectionArgs, null);
                    if (idCursor != null && idCursor.moveToFirst()) {
                        //account exist
                        idCursor.close();
                    } else {
                        // Operation 0 creates the raw contact, and every back reference with index
                        // 0 below takes its new id, so this insert must stay first in ops.
                        ops.add(ContentProviderOperation.newInsert(addCallerIsSyncAdapterParameter(
                                rawContactUri, true))
                                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, CONTACT_SYNC_ACCOUNT_NAME)
                                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, CONTACT_SYNC_ACCOUNT_TYPE)
                                .build());

                        // Makes ungrouped contacts of this account visible, so the new entry shows
                        // in contact lists.
                        ops.add(ContentProviderOperation.newInsert(
                                addCallerIsSyncAdapterParameter(ContactsContract.Settings.CONTENT_URI, true))
                                .withValue(ContactsContract.Settings.ACCOUNT_NAME, CONTACT_SYNC_ACCOUNT_NAME)
                                .withValue(ContactsContract.Settings.ACCOUNT_TYPE, CONTACT_SYNC_ACCOUNT_TYPE)
                                .withValue(ContactsContract.Settings.UNGROUPED_VISIBLE, 1).build());

                        // The name goes in as GIVEN_NAME; the provider derives the
                        // DISPLAY_NAME_PRIMARY that later duplicate checks compare against.
                        ops.add(ContentProviderOperation.newInsert(addCallerIsSyncAdapterParameter(ContactsContract.Data.CONTENT_URI, true))
                                .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0)
                                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                                .withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, name).build());

                        // A standard phone row holding the number exactly as passed in.
                        ops.add(ContentProviderOperation.newInsert(addCallerIsSyncAdapterParameter(ContactsContract.Data.CONTENT_URI, true))
                                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                                .withValue(ContactsContract.CommonDataKinds.Phone.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone_number).build());

                        // Call row, e.g. tr_id "u1" gives DATA4 "&call_id=u1".
                        ops.add(ContentProviderOperation.newInsert(addCallerIsSyncAdapterParameter(ContactsContract.Data.CONTENT_URI, true))
                                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                                .withValue(ContactsContract.CommonDataKinds.Phone.MIMETYPE, MIMETYPE_CALL)
                                .withValue(ContactsContract.CommonDataKinds.Phone.LABEL, call_prilavel)
                                .withValue(ContactsContract.Data.DATA4, CALL_STR_IND + tr_id).build());

                        // The chat row mirrors the call row, with MIMETYPE_CHAT and the
                        // CHAT_STR_IND prefix.
                        ops.add(ContentProviderOperation.newInsert(addCallerIsSyncAdapterParameter(ContactsContract.Data.CONTENT_URI, true))
                                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                                .withValue(ContactsContract.CommonDataKinds.Phone.MIMETYPE, MIMETYPE_CHAT)
                                .withValue(ContactsContract.CommonDataKinds.Phone.LABEL, chat_prilavel)
                                .withValue(ContactsContract.Data.DATA4, CHAT_STR_IND + tr_id).build());

                        // With a label string "Call" and number "555", LABEL is "Call(555)" and
                        // DATA4 is "&call_phone=555".
                        ops.add(ContentProviderOperation.newInsert(addCallerIsSyncAdapterParameter(ContactsContract.Data.CONTENT_URI, true))
                                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                                .withValue(ContactsContract.CommonDataKinds.Phone.MIMETYPE, MIMETYPE)
                                .withValue(ContactsContract.CommonDataKinds.Phone.LABEL, call_to_phone + "(" + phone_number + ")")
                                .withValue(ContactsContract.Data.DATA4, CALL_TO_PHONE_IND + phone_number).build());
                        try {
                            // All seven operations go in one batch; a failure is logged and
                            // nothing reaches the caller.
                            cr.applyBatch(ContactsContract.AUTHORITY, ops);
                        } catch (Exception oe) {
                            AppLogger.printStackTraceI(oe);
                        } finally {
                            // Here the cursor is null or empty; it is closed however the batch
                            // ends.
                            if (idCursor != null) idCursor.close();
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds the account raw contact with name and a single call-to-phone row for phone_number, with
     * no phone, call or chat rows, when no raw contact with that display name exists in the
     * account.
     */
    public static void addField(Context context, String name, String phone_number)  {
        call_to_phone = context.getResources().getString(R.string.call_to_phone);
        // These two labels are formatted through AppName, unlike the plain resource strings in
        // addContact.
        call_prilavel = AppName.format(R.string.call_with_prilavel);
        chat_prilavel = AppName.format(R.string.chat_with_prilavel);

        int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS);
        if (permissionCheck != -1) {
            permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS);
            if (permissionCheck != -1) {

                ContentResolver cr = context.getContentResolver();

                Uri rawContactUri = ContactsContract.RawContacts.CONTENT_URI;
                String selection = ContactsContract.RawContacts.ACCOUNT_NAME + " = ? AND " +
                        ContactsContract.RawContacts.ACCOUNT_TYPE + " = ?  AND " +
                        ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY + " = ?";
                String[] selectionArgs = new String[]{VCEngine.appInfo().getAccountName(),
                        VCEngine.appInfo().getAccountType(), name};
                Cursor idCursor = cr.query(rawContactUri, null, selection, selectionArgs, null);
                // A null or empty cursor means no such raw contact exists yet, so the batch is
                // built.
                if (idCursor == null || !idCursor.moveToFirst()) {

                    ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
                    IAppInfoProvider appInfo = VCEngine.appInfo();
                    String CONTACT_SYNC_ACCOUNT_NAME = appInfo.getAccountName();
                    String CONTACT_SYNC_ACCOUNT_TYPE = appInfo.getAccountType();

                    ops.add(ContentProviderOperation.newInsert(addCallerIsSyncAdapterParameter(
                            rawContactUri, true))
                            .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, CONTACT_SYNC_ACCOUNT_NAME)
                            .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, CONTACT_SYNC_ACCOUNT_TYPE)
                            .build());

                    ops.add(ContentProviderOperation.newInsert(
                            addCallerIsSyncAdapterParameter(ContactsContract.Settings.CONTENT_URI, true))
                            .withValue(ContactsContract.Settings.ACCOUNT_NAME, CONTACT_SYNC_ACCOUNT_NAME)
                            .withValue(ContactsContract.Settings.ACCOUNT_TYPE, CONTACT_SYNC_ACCOUNT_TYPE)
                            .withValue(ContactsContract.Settings.UNGROUPED_VISIBLE, 1).build());

                    // The name is stored as GIVEN_NAME, which later calls match through
                    // DISPLAY_NAME_PRIMARY to skip duplicates.
                    ops.add(ContentProviderOperation.newInsert(addCallerIsSyncAdapterParameter(ContactsContract.Data.CONTENT_URI, true))
                            .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0)
                            .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, name).build());

                    // Back reference 0 ties this row to the raw contact inserted first in ops.
                    ops.add(ContentProviderOperation.newInsert(addCallerIsSyncAdapterParameter(ContactsContract.Data.CONTENT_URI, true))
                            .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                            .withValue(ContactsContract.CommonDataKinds.Phone.MIMETYPE, MIMETYPE)
                            .withValue(ContactsContract.CommonDataKinds.Phone.LABEL, call_to_phone + "(" + phone_number + ")")
                            .withValue(ContactsContract.Data.DATA4, CALL_TO_PHONE_IND + phone_number).build());

                    try {
                        cr.applyBatch(ContactsContract.AUTHORITY, ops);
                    } catch (Exception oe) {
                        AppLogger.printStackTraceI(oe);
                    }
                }
                // Closed on both paths, after any insert.
                if (idCursor != null) idCursor.close();
            }
        }
    }


    /**
     * For each peer, finds the first Email data row whose DATA1 equals the peer's item id and adds
     * call and chat rows to that row's raw contact. That value is what the five-argument addField
     * stores as the email.
     */
    public static void addFieldContactAB(Context context, ArrayList<ABPeerItem> contact)  {

        call_prilavel = context.getResources().getString(R.string.call_with_prilavel);
        chat_prilavel = context.getResources().getString(R.string.chat_with_prilavel);
        call_to_phone = context.getResources().getString(R.string.call_to_phone);
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS);
        if (permissionCheck != -1) {
            permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS);
            if (permissionCheck != -1) {

                ContentResolver cr = context.getContentResolver();
                // ops is cleared after every pass, so each peer's operations are applied once.
                for (ABPeerItem peerItem : contact) {


                    // For Email rows, DATA1 holds the address.
                    final String SELECTION = ContactsContract.Data.DATA1 + " = ?";
                    final String[] SELECTION_ARGS = {peerItem.getItemId()};
                    // The cursor is closed once the matching raw contact id is read.
                    Cursor cur = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,null,SELECTION,SELECTION_ARGS,null);
                    // Only the first match is used; a peer without a match adds nothing, and the
                    // batch applied below is then empty.
                    if (cur != null && cur.moveToFirst()) {
                        // With a null projection every column is returned, so RAW_CONTACT_ID is
                        // present for getColumnIndexOrThrow.
                        long rawContactId = cur.getLong(cur.getColumnIndexOrThrow(ContactsContract.Data.RAW_CONTACT_ID));
                        // No raw contact is created here, so rows use the found raw contact id
                        // directly instead of a back reference.
                        ops.add(ContentProviderOperation.newInsert(addCallerIsSyncAdapterParameter(ContactsContract.Data.CONTENT_URI, true))
                                .withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
                                .withValue(ContactsContract.CommonDataKinds.Phone.MIMETYPE, MIMETYPE_CALL)
                                .withValue(ContactsContract.CommonDataKinds.Phone.LABEL, call_prilavel)
                                .withValue(ContactsContract.Data.DATA4, CALL_STR_IND + peerItem.getItemId()).build());

                        ops.add(ContentProviderOperation.newInsert(addCallerIsSyncAdapterParameter(ContactsContract.Data.CONTENT_URI, true))
                                .withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
                                .withValue(ContactsContract.CommonDataKinds.Phone.MIMETYPE, MIMETYPE_CHAT)
                                .withValue(ContactsContract.CommonDataKinds.Phone.LABEL, chat_prilavel)
                                .withValue(ContactsContract.Data.DATA4, CHAT_STR_IND + peerItem.getItemId()).build());
                    }
                    if (cur != null) cur.close();
                    try {
                        // One batch per peer, so a failure for one peer is logged and the loop
                        // goes on with the next.
                        cr.applyBatch(ContactsContract.AUTHORITY, ops);
                    } catch (Exception oe) {
                        AppLogger.printStackTraceI(oe);
                    }
                    ops.clear();

                }
            }
        }
    }


    /**
     * With isAddPhone true, inserts a raw contact in the app account, passing id as its _ID. It
     * gets the first phone as a phone row, displayName, and one call-to-phone row per phone. With
     * false, it deletes the call-to-phone rows of raw contact id.
     */
    public static void configureCallToPhoneField(Context context, String displayName, HashSet<String> phones, long id, boolean isAddPhone)  {
        call_to_phone = context.getResources().getString(R.string.call_to_phone);

        // Copied to a list so get(0) can pick one number: from a HashSet that is whichever element
        // iteration yields first. An empty set makes get(0) throw in the add branch.
        ArrayList<String> phoneList=new ArrayList<>();
        for (String phone:phones) {
            phoneList.add(phone);
        }

        ContentResolver cr = context.getContentResolver();
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        IAppInfoProvider appInfo = VCEngine.appInfo();
        String CONTACT_SYNC_ACCOUNT_NAME = appInfo.getAccountName();
        String CONTACT_SYNC_ACCOUNT_TYPE = appInfo.getAccountType();
        if(isAddPhone){
            ops.add(ContentProviderOperation.newInsert(addCallerIsSyncAdapterParameter(
                    ContactsContract.RawContacts.CONTENT_URI, true))
                    .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, CONTACT_SYNC_ACCOUNT_NAME)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, CONTACT_SYNC_ACCOUNT_TYPE)
                    .withValue(ContactsContract.RawContacts._ID, String.valueOf(id))
                    .withValue(ContactsContract.RawContacts.AGGREGATION_MODE, ContactsContract.RawContacts.AGGREGATION_MODE_DEFAULT)
                    .build());

            // Only the first number becomes a standard phone row.
            ops.add(ContentProviderOperation.newInsert(addCallerIsSyncAdapterParameter(ContactsContract.Data.CONTENT_URI, true))
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.CommonDataKinds.Phone.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneList.get(0)).build());

            // DISPLAY_NAME is given rather than GIVEN_NAME, leaving the provider to split it into
            // name parts.
            ops.add(ContentProviderOperation.newInsert(addCallerIsSyncAdapterParameter(ContactsContract.Data.CONTENT_URI, true))
                    .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, displayName).build());

            // One row per number, e.g. phones {"1", "2"} add rows with DATA4 "&call_phone=1" and
            // "&call_phone=2".
            for (String phone_number :phoneList) {
                ops.add(ContentProviderOperation.newInsert(addCallerIsSyncAdapterParameter(ContactsContract.Data.CONTENT_URI, true))
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.CommonDataKinds.Phone.MIMETYPE, MIMETYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.LABEL, call_to_phone + "(" + phone_number + ")")
                        .withValue(ContactsContract.Data.DATA4, CALL_TO_PHONE_IND + phone_number).build());
            }

            try {
                cr.applyBatch(ContactsContract.AUTHORITY, ops);
            } catch (Exception oe) {
                AppLogger.printStackTraceI(oe);
            }
        } else {
            // The selection matches MIMETYPE only, so call and chat rows of this raw contact are
            // kept. The sync-adapter flag is appended directly, and withYieldAllowed lets the
            // provider yield its transaction at this operation.
            ops.add(ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI.buildUpon()
                    .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build())
                    .withSelection(ContactsContract.Data.RAW_CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
                            new String[]{String.valueOf(id), MIMETYPE})
                    .withYieldAllowed(true).build());
            try {
                cr.applyBatch(ContactsContract.AUTHORITY, ops);
            } catch (Exception oe) {
                AppLogger.printStackTraceI(oe);
            }
        }

    }


    /**
     * Delegates to ContactGuiFiller for peers whose presence status is ONLINE.
     */
    public static List<ABPeerItem> getAvailableOnline() {
        return ContactGuiFiller.INSTANCE.getPeerListWithStatus(PresenceStatus.ONLINE);
    }


    /**
     * Adds a raw contact named name for the ids in phones. The first id goes into an email row,
     * and all ids are joined into the call and chat rows. Skipped when phones is empty, a
     * permission is missing, or a raw contact with that display name already exists in the
     * account.
     */
    public static void addField(Context context, String name, HashSet<String> phones, long id, boolean isAddPhone)  {

        call_prilavel = AppName.format(R.string.call_with_prilavel);
        chat_prilavel = AppName.format(R.string.chat_with_prilavel);

        int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS);
        if (permissionCheck != -1) {
            permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS);
            if (permissionCheck != -1) {

                // Returning here keeps tridList.get(0) below from failing on an empty set.
                if (phones.isEmpty()) return;

                String generatedTid;
                ArrayList<String> tridList = new ArrayList<>();
                for (String tid : phones) {
                    tridList.add(tid);
                }

                // Each id gets a leading '?', and ids are separated by commas. For example, {"a",
                // "b"} gives "?a,?b", in HashSet iteration order, and {"a"} gives "?a".
                if (phones.size() > 1) {
                    generatedTid = "";
                    for (String tid : phones) {
                        if (generatedTid.isEmpty()) {
                            generatedTid = generatedTid + "?" + tid;
                        } else {
                            generatedTid = generatedTid + ",?" + tid;
                        }
                    }
                } else {
                    generatedTid = "?" + tridList.get(0);
                }

                ContentResolver cr = context.getContentResolver();

                Uri rawContactUri = ContactsContract.RawContacts.CONTENT_URI;
                String selection = ContactsContract.RawContacts.ACCOUNT_NAME + " = ? AND " +
                        ContactsContract.RawContacts.ACCOUNT_TYPE + " = ?  AND " +
                        ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY + " = ?";
                String[] selectionArgs = new String[]{VCEngine.appInfo().getAccountName(),
                        VCEngine.appInfo().getAccountType(), name};
                Cursor idCursor = cr.query(rawContactUri, null, selection, selectionArgs, null);
                if (idCursor == null || !idCursor.moveToFirst()) {

                    ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
                    IAppInfoProvider appInfo = VCEngine.appInfo();
                    String CONTACT_SYNC_ACCOUNT_NAME = appInfo.getAccountName();
                    String CONTACT_SYNC_ACCOUNT_TYPE = appInfo.getAccountType();

                    // Same back-reference layout as addContact: this insert must stay at index 0
                    // of ops.
                    ops.add(ContentProviderOperation.newInsert(addCallerIsSyncAdapterParameter(
                            ContactsContract.RawContacts.CONTENT_URI, true))
                            .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, CONTACT_SYNC_ACCOUNT_NAME)
                            .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, CONTACT_SYNC_ACCOUNT_TYPE)
                            .withValue(ContactsContract.RawContacts._ID, String.valueOf(id))
                            .withValue(ContactsContract.RawContacts.AGGREGATION_MODE, ContactsContract.RawContacts.AGGREGATION_MODE_DEFAULT)
                            .build());

                    // The first id is stored as the Email value, so addFieldContactAB can later
                    // find this raw contact by matching a peer's item id against Email DATA1.
                    ops.add(ContentProviderOperation.newInsert(addCallerIsSyncAdapterParameter(ContactsContract.Data.CONTENT_URI, true))
                            .withValueBackReference(ContactsContract.RawContacts.Entity.RAW_CONTACT_ID, 0)
                            .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.Email.DATA, tridList.get(0)).build());

                    ops.add(ContentProviderOperation.newInsert(addCallerIsSyncAdapterParameter(ContactsContract.Data.CONTENT_URI, true))
                            .withValueBackReference(ContactsContract.RawContacts.Entity.RAW_CONTACT_ID, 0)
                            .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name).build());

                    // DATA4 becomes CALL_STR_IND + generatedTid, e.g. "&call_id=?a,?b" for two
                    // ids.
                    ops.add(ContentProviderOperation.newInsert(addCallerIsSyncAdapterParameter(ContactsContract.Data.CONTENT_URI, true))
                            .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                            .withValue(ContactsContract.CommonDataKinds.Phone.MIMETYPE, MIMETYPE_CALL)
                            .withValue(ContactsContract.CommonDataKinds.Phone.LABEL, call_prilavel)
                            .withValue(ContactsContract.Data.DATA4, CALL_STR_IND + generatedTid).build());

                    ops.add(ContentProviderOperation.newInsert(addCallerIsSyncAdapterParameter(ContactsContract.Data.CONTENT_URI, true))
                            .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                            .withValue(ContactsContract.CommonDataKinds.Phone.MIMETYPE, MIMETYPE_CHAT)
                            .withValue(ContactsContract.CommonDataKinds.Phone.LABEL, chat_prilavel)
                            .withValue(ContactsContract.Data.DATA4, CHAT_STR_IND + generatedTid).build());

                    try {
                        cr.applyBatch(ContactsContract.AUTHORITY, ops);
                    } catch (Exception oe) {
                        AppLogger.printStackTraceI(oe);
                    }
                }
                // Closed on both paths, after any insert.
                if (idCursor != null) idCursor.close();
            }
        }
    }

}
