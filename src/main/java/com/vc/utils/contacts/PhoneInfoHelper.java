/*
 * Reads groups and contacts from the Android contacts provider into Group and Contact objects.
 * getContacts(Context) first calls getGroups, which reads group rows and can fill each group's
 * member id set from membership rows in the data table. It then loads contacts through the
 * abstract getBaseContactInfo, either all of them or by those member ids, and links each loaded
 * contact to its groups. When isNeedProtectPrivateInfo returns true, getGroups reads only the
 * group titled MY_TEST_PUBLIC_ACCESS_GROUP. getInstance always builds a PhoneInfoHelper14, and
 * printDataForUri and printAllInfo dump provider tables to standard output.
 */
package com.vc.utils.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.text.TextUtils;

import com.vc.data.contacts.common.Contact;
import com.vc.data.contacts.common.Group;
import com.vc.hwlib.DeviceInfo;
import com.vc.utils.db.QueryBuilder;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public abstract class PhoneInfoHelper {

	protected static final boolean PRINT_LOG = false;

	private static final String TAG = "PhoneInfoHelper";

	private static final String MY_TEST_PUBLIC_ACCESS_GROUP = "MTPA"; // my test public access group
	/**
	 * Selection used by getGroups to match one group title; the title is passed as a bound
	 * argument, not joined into the SQL.
	 */
	private static final String GROUPS_TITLE_SELECTION = Groups.TITLE + " = ?";

	/**
	 * Android IDs checked by isNeedProtectPrivateInfo; a device whose ID is in this set gets the
	 * restricted group list.
	 */
	private static final HashSet<String> MY_DEVICE_ANDROID_ID_SET;

	static {
		MY_DEVICE_ANDROID_ID_SET = new HashSet<String>();
		{
			MY_DEVICE_ANDROID_ID_SET.add("6555f487ca92921d");
			MY_DEVICE_ANDROID_ID_SET.add("6a6c0ef8209a1176");
			MY_DEVICE_ANDROID_ID_SET.add("df46ab01a5dcdb63");
		}
	}

	/**
	 * Set once in the constructor; when true, isNeedProtectPrivateInfo returns false, so full
	 * group and contact lists are read.
	 */
	private final boolean mDebugMode;

	protected PhoneInfoHelper(boolean isDebugMode) {
		mDebugMode = isDebugMode;
	}

	/**
	 * Builds a new helper on every call instead of sharing one; the public form always uses
	 * non-debug mode.
	 */
	public static PhoneInfoHelper getInstance() {
		return getInstance(false);
	}

	/**
	 * The debug flag can only be chosen from inside this class, as printTestContactSend does.
	 */
	private final static PhoneInfoHelper getInstance(boolean isDebugMode) {
		return new PhoneInfoHelper14(isDebugMode);
	}

	/**
	 * True when not in debug mode and the device Android ID is empty or listed in
	 * MY_DEVICE_ANDROID_ID_SET. It is evaluated on every call, so getContacts(Context) checks it
	 * once for the group read and again for the contact read.
	 */
	private boolean isNeedProtectPrivateInfo() {
		if (mDebugMode) {
			return false;
		}
		String myAndroidId = DeviceInfo.getAndroidId();

		if (TextUtils.isEmpty(myAndroidId) || MY_DEVICE_ANDROID_ID_SET.contains(myAndroidId)) {
			return true;
		}
		return false;
	}

	/**
	 * Implementations run the contacts query with this selection and its arguments, and fill in,
	 * or add, the map entry for each returned contact id.
	 */
	protected abstract void getBaseContactInfo(Context ctx, HashMap<String, Contact> contactIdContact, String select, String[] selectArg);

	public ArrayList<Contact> getContacts(Context ctx) {
		return getContacts(ctx, getGroups(ctx), isNeedProtectPrivateInfo());
	}

	/**
	 * The group's contact id list drives both the query and the linking, so it must already be
	 * filled, as getGroups does when isAttachContacts is true.
	 */
	public ArrayList<Contact> getContacts(Context ctx, Group group) {

		HashSet<String> contactIdList = group.getContactIdList();
		HashMap<String, Contact> contactIdContact = getContactsById(ctx, contactIdList);

		for (String contactId : contactIdList) {
			if (contactIdContact.containsKey(contactId)) {
				contactIdContact.get(contactId).setGroup(group);
			}
		}

		return new ArrayList<Contact>(contactIdContact.values());
	}

	public ArrayList<Contact> getContacts(Context ctx, ArrayList<Group> groups, boolean protectPrivateInfo) {

		// With protection off the id set is null, so every contact is read; with it on, only ids
		// from the groups' attached member lists are requested.
		HashSet<String> contactIdSet = (protectPrivateInfo ? getContactIdSet(groups) : null);
		HashMap<String, Contact> contactIdContact = getContactsById(ctx, contactIdSet);

		// attaching groups
		for (Group group : groups) {
			// A contact that belongs to several groups gets setGroup called once per group, in the
			// order of the groups list.
			for (String contactId : group.getContactIdList()) {
				if (contactIdContact.containsKey(contactId)) {
					contactIdContact.get(contactId).setGroup(group);
				}
			}
		}

		return new ArrayList<Contact>(contactIdContact.values());
	}

	protected HashSet<String> getContactIdSet(ArrayList<Group> groups) {
		HashSet<String> contactIdSet = new HashSet<String>();

		for (Group group : groups) {
			// Groups whose id list is not attached add nothing, and the set merges duplicates, so
			// a contact in two groups is requested once.
			if (group.isContactIdListAttached()) {
				contactIdSet.addAll(group.getContactIdList());
			}
		}
		return contactIdSet;
	}

	private HashMap<String, Contact> getContactsById(Context ctx, HashSet<String> contactIdSet) {

		String where;
		String[] selectionArg = null;
		// A null or empty set leaves the where clause null, and a null selection makes the
		// provider return all contacts.
		if ((contactIdSet == null) || (contactIdSet.size() <= 0)) {

			where = null;
		}
		else {

			// QueryBuilder.createInStatement builds the clause for arraySize values, and toArray
			// supplies the ids as the matching bound arguments in set iteration order.
			int arraySize = contactIdSet.size();

			where = QueryBuilder.createInStatement(Contacts._ID, arraySize);
			selectionArg = contactIdSet.toArray(new String[arraySize]);
		}

		HashMap<String, Contact> contactIdContact = new HashMap<String, Contact>();

		// set id only for protect private
		if (contactIdSet != null) {
			// Each requested id is seeded with a bare Contact, so the map keeps an entry for it
			// even when the provider returns no row for that id.
			for (String contactId : contactIdSet) {
				contactIdContact.put(contactId, new Contact(contactId));
			}
		}

		// The where clause and arguments are handed over; the subclass reads only the matching
		// contacts and adds each to the map.
		getBaseContactInfo(ctx, contactIdContact, where, selectionArg);

		return contactIdContact;
	}

	/**
	 * Under protection only the MY_TEST_PUBLIC_ACCESS_GROUP title is requested; otherwise there is
	 * no title filter. Members are attached in both cases.
	 */
	public ArrayList<Group> getGroups(Context ctx) {
		return getGroups(ctx, (isNeedProtectPrivateInfo() ? MY_TEST_PUBLIC_ACCESS_GROUP : null), true);
	}

	public ArrayList<Group> getGroups(Context ctx, String selectArg,
			boolean isAttachContacts) {
		String selection = null;
		String[] selectionArgs = null;

		// Queries when protection is off, or when the requested title is exactly
		// MY_TEST_PUBLIC_ACCESS_GROUP; any other request under protection returns an empty list
		// without a query.
		if (!isNeedProtectPrivateInfo() ||
				((!TextUtils.isEmpty(selectArg)) && selectArg.equals(MY_TEST_PUBLIC_ACCESS_GROUP))) {
			// A null or empty title means no filter: selection stays null and all groups come
			// back.
			if (TextUtils.isEmpty(selectArg)) {
				selectArg = null;
			}
			else {
				selectionArgs = new String[] { selectArg };
				selection = GROUPS_TITLE_SELECTION;
			}

			ArrayList<Group> groups = new ArrayList<Group>();

			String[] projection = 
				new String[] {
					Groups._ID,
					Groups.TITLE,
					Groups.ACCOUNT_NAME,
					Groups.ACCOUNT_TYPE,
					Groups.SOURCE_ID,
			};

			ContentResolver cr = ctx.getContentResolver();
			Cursor cur = cr.query(Groups.CONTENT_URI, projection, selection, selectionArgs, null);

			// Column indexes are looked up once before the loop; each row then becomes one Group
			// holding id, title, account name, account type and source id.
			int idIndex = cur.getColumnIndex(Groups._ID);
			int titleIndex = cur.getColumnIndex(Groups.TITLE);
			int accountNameIndex = cur.getColumnIndex(Groups.ACCOUNT_NAME);
			int accountTypeIndex = cur.getColumnIndex(Groups.ACCOUNT_TYPE);
			int sourceId = cur.getColumnIndex(Groups.SOURCE_ID);

			while (cur.moveToNext()) {
				String groupId = cur.getString(idIndex);
				String groupName = cur.getString(titleIndex);
				String accountName = cur.getString(accountNameIndex);
				String accountType = cur.getString(accountTypeIndex);
				String srcId = cur.getString(sourceId);

				Group group = new Group(groupId, groupName, accountName, accountType, srcId);

				groups.add(group);
			}
			cur.close();

			// Attaching needs the complete list, because it builds one membership query from all
			// group ids together.
			if (isAttachContacts) {
				attachContactsToGroups(ctx, groups);
			}

			return groups;
		}
		else return new ArrayList<Group>();
	}

	/**
	 * Gives every group a fresh empty id set, then fills it from a single query over membership
	 * rows, where DATA1 holds the group id and CONTACT_ID the member. Example: for groups with ids
	 * 3 and 7 the arguments are 3, 7 and the membership mimetype, and a row whose DATA1 is 7 adds
	 * its contact id to the second group.
	 */
	private void attachContactsToGroups(Context ctx,
			ArrayList<Group> groups) {

		HashMap<String, Group> groupIdGroup = new HashMap<String, Group>();

		String[] projection = 
				new String[] {
				Data.DATA1,
				GroupMembership.CONTACT_ID,
			};

		// select
		int selectionArgsNumber = groups.size();
		String groupId;
		// One IN placeholder per group; the same order fills the lookup map, so each membership
		// row finds its group by DATA1. The last argument is the membership mimetype.
		String[] selectionArgs = new String[selectionArgsNumber + 1];
		String where = null;

		Group group;
		for (int i = 0; i < selectionArgsNumber; ++i) {
			group = groups.get(i);
			// The set is assigned before the query, so a group with no membership rows ends with
			// an empty set rather than an unset one.
			group.setContactIdList(new HashSet<String>());
			groupId = group.id;
			groupIdGroup.put(groupId, group);
			selectionArgs[i] = groupId;
		}

		selectionArgs[selectionArgsNumber] = GroupMembership.CONTENT_ITEM_TYPE;
		where = "(" + QueryBuilder.createInStatement(Data.DATA1, selectionArgsNumber) + ") AND "
				+ Data.MIMETYPE + " = ?";

		Uri uri = Data.CONTENT_URI;
		ContentResolver cr = ctx.getContentResolver();
		Cursor cur = cr.query(uri, projection, where, selectionArgs, null);

		int dataIndex = cur.getColumnIndex(Data.DATA1);
		int contactIdIndex = cur.getColumnIndex(GroupMembership.CONTACT_ID);

		while (cur.moveToNext()) {
			String contactId = cur.getString(contactIdIndex);
			// Lookup is by the DATA1 string, which has to equal the group id string used as the
			// map key.
			group = groupIdGroup.get(cur.getString(dataIndex));

			group.addContactId(contactId);
		}
		cur.close();
	}

	/**
	 * Builds one Contact per distinct display name from phone rows, adding the numbers of every
	 * row that has the same name to that contact.
	 */
	public HashSet<Contact> getContactWithPhoneNumHashSet(Context ctx)
	{
		HashSet<Contact> contactSet = new HashSet<Contact>();		

		ContentResolver cr = ctx.getContentResolver();
		// Rows with an empty DATA1 are left out. The order puts names without an @ first, then
		// sorts by display name, then by number compared without case.
		Cursor cur = cr.query(
				Phone.CONTENT_URI,
				new String[] {
						Phone._ID,
						Phone.DISPLAY_NAME,
						Phone.PHOTO_ID,
						Phone.NUMBER,
						Phone.CONTACT_ID,
						Phone._ID
				},
				ContactsContract.Data.DATA1+" NOT LIKE ''",
				null,
				"CASE WHEN " + ContactsContract.Contacts.DISPLAY_NAME + " NOT LIKE '%@%' THEN 1 ELSE 2 END, " + ContactsContract.Contacts.DISPLAY_NAME + ", "+ ContactsContract.CommonDataKinds.Phone.NUMBER + " COLLATE NOCASE"
		);

		if (cur.moveToFirst()) 
		{
			do {
				// Columns are read by position in the projection: 0 is the row id, 1 the display
				// name, 3 the number.
				String from = cur.getString(1);
				String Num = cur.getString(3);
				String ID = cur.getString(0);

				// Rows that lack a name, number or id, and numbers containing # or *, are dropped;
				// continue inside a do-while jumps straight to the moveToNext test.
				if (from == null || Num == null || ID == null || Num.isEmpty() || Num.contains("#") || Num.contains("*"))
					continue;

				boolean existName=false;

				// Matching is by exact name: a new name equal to a stored name adds the
				// number to that contact.
				for (Contact element : contactSet)
				{
					String refrom = element.getDisplayName();
					// Stored contacts without a name can never match a new row.
					if (refrom == null || refrom.isEmpty())
						continue;
					if (refrom.equals(from))
					{
						element.addPhoneNumber(Num);
						existName = true;
					}
				}

				// A contact is created only when no stored name matched this one; the first
				// row's id becomes its id.
				if (!existName)
				{
					Contact contact = new Contact(ID);
					contact.setDisplayName(from);
					contact.addPhoneNumber(Num);
					contactSet.add(contact);
				}

			} while ((cur.moveToNext()));
		}
		cur.close();
		System.out.println();
		return contactSet;
	}

	public HashSet<Contact> getContactWithEmailHashSet(Context ctx)
	{
		HashSet<Contact> contactSet = new HashSet<Contact>();

		return contactSet;
	}

	/**
	 * PhoneInfoHelper14 builds this from the first profile row and returns null when there is no
	 * row or no readable id.
	 */
	public abstract Contact getProfileInfo(Context ctx);

	/**
	 * Each subclass chooses which directory URI is dumped.
	 */
	protected abstract void printDirectoryInfo(Context ctx);

	/**
	 * For every contact, opens a cursor over its email rows and, when HAS_PHONE_NUMBER parses
	 * above zero, one over its phone rows; both are closed before the next contact.
	 */
	protected void printContacts(Context ctx)
	{
		ContentResolver cr = ctx.getContentResolver();

		Cursor cur = cr.query(Contacts.CONTENT_URI,
				null, null, null, null);

		// On a fresh cursor moveToNext moves to the first row, so this works like moveToFirst.
		if (cur.moveToNext()) 
		{
			do {
				final String name =
						cur.getString(cur.getColumnIndex(Contacts.DISPLAY_NAME));

				String id =
						cur.getString(cur.getColumnIndex(Contacts._ID));

				boolean hasPhone = Integer.parseInt(cur.getString(
						cur.getColumnIndex(Contacts.HAS_PHONE_NUMBER))) > 0;

				Cursor emails = cr.query(
						Email.CONTENT_URI,
						null, Email.CONTACT_ID + " = ?",
						new String[] {
								id
						}, null
						);
				while (emails.moveToNext())
				{
					final String emailData =
							emails.getString(
									emails.getColumnIndex(Email.DATA1));
					final String emailType =
							emails.getString(
									emails.getColumnIndex(Email.DATA4));
				}
				emails.close();

				if (hasPhone)
				{
					Cursor phones = cr.query(
							Phone.CONTENT_URI,
							null, Phone.CONTACT_ID + " = ?",
							new String[] {
									id
							}, null
							);
					while (phones.moveToNext())
					{
						final String number =
								phones.getString(
										phones.getColumnIndex(Phone.NUMBER));
						final String type =
								phones.getString(
										phones.getColumnIndex(Phone.DISPLAY_NAME));
					}
					phones.close();
				}
			} while (cur.moveToNext());
		}
		cur.close();
	}

	/**
	 * DatabaseUtils.dumpCursor prints every row of the cursor to standard output.
	 */
	protected void printDataForUri(Context ctx, Uri uri) {
		Cursor cursor = ctx.getContentResolver().query(uri, null, null, null, null);
		DatabaseUtils.dumpCursor(cursor);
		cursor.close();
	}

	/**
	 * Dumps phone data, walks each group's members to read their emails and numbers, then prints a
	 * fixed series of provider URIs in order.
	 */
	protected void printAllInfo(Context ctx) {
		/** Check contact info */
		Cursor infoCursor = ctx.getContentResolver().query(
				Data.CONTENT_URI,
				new String[] {
						Phone.DISPLAY_NAME,
						Phone.CONTACT_ID,
						Phone.NUMBER,
				}, null, null, Phone.NUMBER);
		DatabaseUtils.dumpCursor(infoCursor);
		infoCursor.close();

		String[] projection = 
				new String[] {
				ContactsContract.Groups._ID,
				ContactsContract.Groups.TITLE, 
		};

		Cursor cursor = ctx.getContentResolver().query(
				Groups.CONTENT_URI,
				projection, 
				null, 
				null, null);

		while (cursor.moveToNext()) {
			String groupId = cursor.getString(cursor.getColumnIndex(ContactsContract.Groups._ID));
			String[] whereStatement = {
					groupId
			};

			// Members are found by matching DATA1 to the group id on any data row; unlike
			// attachContactsToGroups, no mimetype condition is added.
			Cursor contactsCursor = ctx.getContentResolver().query( 
					Data.CONTENT_URI, 
					new String[] { 
							Phone.DISPLAY_NAME, 
							Phone.CONTACT_ID,
					},
					ContactsContract.Data.DATA1 + " = ?",
					whereStatement, 
					null);

			while (contactsCursor.moveToNext()) {

				String contactId = contactsCursor.getString(contactsCursor.getColumnIndex(Phone.CONTACT_ID));
				String contactName = contactsCursor.getString(contactsCursor.getColumnIndex(Phone.DISPLAY_NAME));

				String[] contactsIdWhereStatement = {
						contactId
				};
				String contactsPhoneNumber;
				Cursor contactsLCur = ctx.getContentResolver().query( 
						Email.CONTENT_URI,
						null,
						Email.CONTACT_ID + " = ?",
						contactsIdWhereStatement,
						null);
				while (contactsLCur.moveToNext()) {
					contactsPhoneNumber = 
							contactsLCur.getString(contactsLCur.getColumnIndex(Email.DATA1));
				}
				contactsLCur.close();
				contactsLCur = ctx.getContentResolver().query( 
						Phone.CONTENT_URI,
						null,
						Phone.CONTACT_ID + " = ?",
						contactsIdWhereStatement,
						null);
				while (contactsLCur.moveToNext()) {
					contactsPhoneNumber = 
							contactsLCur.getString(contactsLCur.getColumnIndex(Phone.NUMBER));
				}
				contactsLCur.close();
			}
		}
		cursor.close();

		printContacts(ctx);

		// groups
		printDataForUri(ctx, Groups.CONTENT_URI);

		// directory
		printDirectoryInfo(ctx);

		// data 
		printDataForUri(ctx, ContactsContract.RawContactsEntity.CONTENT_URI);

		printDataForUri(ctx, ContactsContract.Data.CONTENT_URI);

		printDataForUri(ctx, ContactsContract.Contacts.CONTENT_URI);
		printDataForUri(ctx, ContactsContract.Contacts.CONTENT_FILTER_URI);
		printDataForUri(ctx, ContactsContract.RawContacts.CONTENT_URI);

		printDataForUri(ctx, ContactsContract.Contacts.CONTENT_GROUP_URI);
		printDataForUri(ctx, ContactsContract.Contacts.CONTENT_LOOKUP_URI);
		printDataForUri(ctx, ContactsContract.Contacts.CONTENT_STREQUENT_FILTER_URI);
		printDataForUri(ctx, ContactsContract.Contacts.CONTENT_STREQUENT_URI);
		printDataForUri(ctx, ContactsContract.Contacts.CONTENT_VCARD_URI);
		printDataForUri(ctx, ContactsContract.Data.CONTENT_URI);
		printDataForUri(ctx, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
		printDataForUri(ctx, ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI);
		printDataForUri(ctx, ContactsContract.CommonDataKinds.Email.CONTENT_URI);
		printDataForUri(ctx, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI);
	}

	/** test contact sending */

	protected void printTestContactSend(Context ctx, boolean isDebugMode) {

		TraceHelper.printTraceMethodName("fullInfo = " + isDebugMode);

		// A separate helper built with the given flag reads the profile, the contacts and the
		// second group list, so the protection check follows isDebugMode there; the first
		// getGroups call uses this instance's own flag.
		PhoneInfoHelper phoneInfoHelper = getInstance(isDebugMode);

		Contact phoneContact = phoneInfoHelper.getProfileInfo(ctx);
		ArrayList<Contact> contacts = phoneInfoHelper.getContacts(ctx);
		ArrayList<Group> groups = getGroups(ctx, null, true);
		ArrayList<Group> groups1 = phoneInfoHelper.getGroups(ctx);

		InternalAliasesHelper.createAliases(contacts, DefaultCountry.getUserCountry());
	}

	/** test helper */

	protected void showNames(Context ctx, String contactId) {

		Cursor nameCur = ctx.getContentResolver().query(
				ContactsContract.Data.CONTENT_URI,
				null, 
				ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID + " = ?", 
				new String[] { contactId }, 
				null);
		String firstName;
		String lastName;
		String displayName;

		// getColumnIndexOrThrow throws IllegalArgumentException for a missing column before any
		// row is read.
		int firstIndex = nameCur.getColumnIndexOrThrow(StructuredName.GIVEN_NAME);
		int lastIndex = nameCur.getColumnIndexOrThrow(StructuredName.FAMILY_NAME);
		int displayIndex = nameCur.getColumnIndexOrThrow(StructuredName.DISPLAY_NAME);
		int contactIndex = nameCur.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID);
		while (nameCur.moveToNext()) {
			// Each row's values are read into locals that the next row overwrites; a failed read
			// is logged and the loop goes on.
			try {
				firstName = nameCur.getString(firstIndex);
				lastName = nameCur.getString(lastIndex);
				displayName = nameCur.getString(displayIndex);
				contactId = nameCur.getString(contactIndex);
			}
			catch (Exception e) {
				AppLogger.printStackTraceI(e);
			}
		}
		nameCur.close();
	}
}
