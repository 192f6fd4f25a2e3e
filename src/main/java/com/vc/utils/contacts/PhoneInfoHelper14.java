/*
 * Supplies the provider reads that PhoneInfoHelper leaves abstract. getProfileInfo copies the
 * first profile row into ContentValues, then turns it into a Contact, returning null when there is
 * no row or no id. getBaseContactInfo, called by the base class with a selection, walks the
 * contacts cursor and, for each contact, runs one phone query when it reports a number and one
 * email query, filling the shared map. Before that loop it checks whether raw contacts exist for
 * the app's account type and, if they do, may update a preference flag.
 */
package com.vc.utils.contacts;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Directory;
import android.text.TextUtils;

import com.vc.data.contacts.common.Contact;
import com.vc.data.preference.PreferencesManager;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import java.util.HashMap;

public class PhoneInfoHelper14 extends PhoneInfoHelper
{

	protected PhoneInfoHelper14(boolean isDebugMode) {
		super(isDebugMode);
	}

	private static final String TAG = "PhoneInfoHelper14";

	@Override
	protected void printDirectoryInfo(Context ctx) {
		printDataForUri(ctx, Directory.CONTENT_URI);
	}

	/**
	 * True when at least one raw contact has the account type from VCEngine.appInfo(). It queries
	 * through the app context, not the caller's, and closes the cursor on every path.
	 */
	private boolean checkIsAccountExist() {
		Context contx = VCEngine.appInfo().getAppCtx();

		String[]selectionArgs = new String[] { VCEngine.appInfo().getAccountType() };

		Cursor cursor = contx.getContentResolver().query( ContactsContract.RawContacts.CONTENT_URI, null, ContactsContract.RawContacts.ACCOUNT_TYPE + "= ?", selectionArgs, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.close();
				return true;
			}
		}
		if (cursor != null)
			cursor.close();

		return false;
	}

	@Override
	public Contact getProfileInfo(Context ctx) {
		String[] projection = 
				new String[] {
				ContactsContract.Profile._ID,
				ContactsContract.Profile.DISPLAY_NAME,
				ContactsContract.Profile.PHOTO_ID,
				ContactsContract.Profile.PHOTO_URI,
				ContactsContract.Profile.PHOTO_THUMBNAIL_URI
		};

		ContentValues profileData = null;
		Cursor cursor = ctx.getContentResolver().query(ContactsContract.Profile.CONTENT_URI, projection, null, null, null);
		try {
			// Only the first profile row is used; cursorRowToContentValues copies each of its
			// projected columns into profileData.
			if (cursor.moveToFirst()) {
				profileData = new ContentValues();
				DatabaseUtils.cursorRowToContentValues(cursor, profileData);
			}
		} catch (Exception e) {
			// When the query or the copy fails, the failure is logged and profileData stays null
			// or partly filled; finally still closes the cursor.
			AppLogger.printStackTraceI(e);
			AppLogger.e(TAG, "Filed get cursor info");
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return getProfileContactInfo(profileData);
	}

	/**
	 * Needs an _ID that ContentValues can read as a Long, otherwise returns null. Every other
	 * field is set only when its key is present, and string fields only when they are non-empty.
	 */
	private Contact getProfileContactInfo(ContentValues profileData) {

		Long profileId = null;

		if (profileData == null)
			return null;

		if (profileData.containsKey(ContactsContract.Profile._ID))
			profileId = profileData.getAsLong(ContactsContract.Profile._ID);

		if (profileId == null)
			return null;

		Contact info = new Contact(profileId);

		if (profileData.containsKey( ContactsContract.Profile.DISPLAY_NAME)) {
			String displayName = profileData.getAsString(ContactsContract.Profile.DISPLAY_NAME);
			if (!TextUtils.isEmpty(displayName))
				info.setDisplayName(displayName);
		}
		if (profileData.containsKey( ContactsContract.Profile.PHOTO_ID))
			info.setPhotoId(profileData.getAsLong(ContactsContract.Profile.PHOTO_ID));
		if (profileData.containsKey( ContactsContract.Profile.PHOTO_URI)) {
			String photoUri = profileData.getAsString(ContactsContract.Profile.PHOTO_URI);
			if (!TextUtils.isEmpty(photoUri))
				info.setPhotoUri(photoUri);
		}
		if (profileData.containsKey( ContactsContract.Profile.PHOTO_THUMBNAIL_URI)) {
			String photoThumbUri = profileData.getAsString(ContactsContract.Profile.PHOTO_THUMBNAIL_URI);
			if (!TextUtils.isEmpty(photoThumbUri))
				info.setPhotoThumbnailUri(photoThumbUri);
		}
		if (profileData.containsKey( ContactsContract.Profile.HAS_PHONE_NUMBER))
			info.setHasPhoneNumber(profileData.getAsBoolean(ContactsContract.Profile.HAS_PHONE_NUMBER));

		return info;
	}

	@Override
	protected void getBaseContactInfo(Context ctx, HashMap<String, Contact> contactIdContact, String select, String[] selectArg) {
		// A null select returns every contact; otherwise the IN clause from the base class limits
		// rows to the requested ids.
		ContentResolver cr = ctx.getContentResolver();
		Cursor cphone = null;

		// Contact properties
		Cursor cur = cr.query(Contacts.CONTENT_URI, null, select, selectArg, null);
		String name, phone;
		String id = "";
		boolean isContactHasPhone = false;

		int displaNamelInfoIndex = cur.getColumnIndex(Contacts.DISPLAY_NAME);
		int hasPhoneInfoIndex = cur.getColumnIndex(Contacts.HAS_PHONE_NUMBER);
		int idIndex = cur.getColumnIndex(Contacts._ID);
		int photoIdInfoIndex = cur.getColumnIndex(Contacts.PHOTO_ID);
		int photoUriInfoIndex = cur.getColumnIndex(Contacts.PHOTO_URI);
		int photoThumbUriInfoIndex = cur.getColumnIndex(Contacts.PHOTO_THUMBNAIL_URI);

		String photoIdInfo;
		String photoUriInfo;
		String photoThumbUriInfo;

		Contact contact;

		PreferencesManager preferencesManager = PreferencesManager.getInstance();
		// Runs once per call and does not depend on the contact rows: putNeedAddAccount is called
		// only when the account exists and getNeedAddAccount is true.
		if (checkIsAccountExist()) {
			if (preferencesManager.getNeedAddAccount()) {
				preferencesManager.putNeedAddAccount();
			}
		}

		while (cur.moveToNext()) {

			name = cur.getString(displaNamelInfoIndex);
			isContactHasPhone = cur.getInt(hasPhoneInfoIndex) > 0;

			id = cur.getString(idIndex);

			photoIdInfo = cur.getString(photoIdInfoIndex);
			photoUriInfo = cur.getString(photoUriInfoIndex);
			photoThumbUriInfo = cur.getString(photoThumbUriInfoIndex);

			boolean has_phone_number = isContactHasPhone;

			// Ids not seeded by the caller get a new entry, so with a null select the map ends up
			// holding every contact.
			if (!contactIdContact.containsKey(id)) {
				contactIdContact.put(id, new Contact(id));
			}
			contact = contactIdContact.get(id);
			contact.setDisplayName(name);
			contact.setHasPhoneNumber(has_phone_number);
			contact.setPhotoId(photoIdInfo);
			contact.setPhotoUri(photoUriInfo);
			contact.setPhotoThumbnailUri(photoThumbUriInfo);

			// The phone query runs only when HAS_PHONE_NUMBER is positive; when it returns no
			// rows, the contact's flag is set back to false.
			if (isContactHasPhone) {
				// Query phones
				cphone = cr.query(
						Phone.CONTENT_URI,
						null,
						Phone.CONTACT_ID + " = ?",
						new String[] {
								id
						}, null);

				// Set phones
				if (!(cphone != null && cphone.moveToFirst())) {
					contact.setHasPhoneNumber(false);
					if (cphone != null)
						cphone.close();
				}
				else {

					// The first row is read right after moveToFirst and the loop reads the rest,
					// so every number is added in cursor order.
					phone = cphone.getString(cphone.getColumnIndex(Phone.NUMBER));

					contact.addPhoneNumber(phone);

					while (cphone.moveToNext()) {
						phone = cphone.getString(cphone.getColumnIndex(Phone.NUMBER));

						contact.addPhoneNumber(phone);
					}

					cphone.close();
				}
			}

			// Query and set emails
			Cursor cemail = cr.query(
					Email.CONTENT_URI,
					null,
					Email.CONTACT_ID + " = ?",
					new String[] {
							id
					},
					null);

			// Each contact gets an email query whatever its phone flag; every DATA1 value is added
			// in cursor order.
			if (cemail != null && cemail.moveToFirst())
			{
				String email;

				email = cemail.getString(cemail.getColumnIndex(Email.DATA1));

				contact.addEmail(email);

				while (cemail.moveToNext()) {
					email = cemail.getString(cemail.getColumnIndex(Email.DATA1));

					contact.addEmail(email);
				}

				cemail.close();
			}
			if (cemail != null)
				cemail.close();
		}
		cur.close();
	}
}
