/*
 * Reads the device owner's profile contact through the contacts content provider and copies its
 * id, display name, photo id and photo URI into a CallerInfo. getNames delegates straight to
 * getProfileNames. Two private helpers query all data rows and all contacts and write their
 * columns to the log. Failures in the profile read are caught and logged, so a caller gets a
 * CallerInfo with fields left unset rather than an exception.
 */
package com.vc.utils;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.ContactsContract.Profile;
import android.util.Log;

import com.vc.data.CallerInfo;

/**
 * ContactsContract.Profile and the profile columns read here first exist at API 14, which is the
 * level at which PhoneInfoHelper creates this class.
 */
@TargetApi(14)
public class PhoneInfoHelper14 implements PhoneInfoHelper.IPhoneInfoHelper {

	@Override
	public CallerInfo getNames(Context ctx) {
		return getProfileNames(ctx);
	}

	// Reads the device owner's profile contact
	private CallerInfo getProfileNames(Context ctx) {		
		// callerInfo stays null only if constructing it throws; otherwise an unfilled CallerInfo
		// is returned when the cursor is null or has no rows.
		CallerInfo callerInfo = null;
		try {
			callerInfo = new CallerInfo();
			// DISPLAY_NAME_PRIMARY and Contacts.DISPLAY_NAME name the same column, which is why
			// the lookup below finds the name under Contacts.DISPLAY_NAME.
			String[] projection = { Contacts._ID, ContactsContract.Profile.DISPLAY_NAME_PRIMARY,
					ContactsContract.Profile.PHOTO_ID, ContactsContract.Contacts.PHOTO_URI };

			final Cursor cursor = ctx.getContentResolver().query(Profile.CONTENT_URI,
					projection, null, null, null);

			if (cursor != null) {
				try {
					// Only the first row is used, even if the cursor holds more.
					if (cursor.getCount() > 0) {
						cursor.moveToFirst();
						// A contact was found.
						ContentValues cv = new ContentValues();
						// Copying the row into ContentValues lets each field be fetched by column
						// name behind a containsKey check, so a column absent from the result is
						// skipped rather than read by index.
						DatabaseUtils.cursorRowToContentValues(cursor, cv);
						// contactExists is set before any field is converted, so it stays true
						// even if a later conversion throws and the inner catch logs it.
						callerInfo.contactExists = true;
						if (cv.containsKey(Contacts.DISPLAY_NAME)) {
							callerInfo.name = cv
									.getAsString(Contacts.DISPLAY_NAME);
						}

						if (cv.containsKey(Contacts._ID)) {
							callerInfo.personId = cv.getAsLong(Contacts._ID);
							callerInfo.contactContentUri = ContentUris
									.withAppendedId(Contacts.CONTENT_URI,
											callerInfo.personId);
						}

						if (cv.containsKey(Contacts.PHOTO_ID)) {
							callerInfo.photoId = cv.getAsLong(Contacts.PHOTO_ID);
						}

						if (cv.containsKey(Contacts.PHOTO_URI)) {
							callerInfo.photoUri = Uri.parse(cv
									.getAsString(Contacts.PHOTO_URI));
						}
						// An empty display name is turned into null, so callers need only test for
						// null.
						if (callerInfo.name != null
								&& callerInfo.name.length() == 0) {
							callerInfo.name = null;
						}
					}
				} catch (Exception e) {
					Log.e("Get my profile info",
							"Exception while retrieving cursor infos");
				} finally {
					// Closing in finally releases the cursor whether or not reading a field threw.
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		} catch (Exception e) {
			// The outer catch covers failures of the query itself, such as a SecurityException
			// when the profile cannot be read, and the unfilled CallerInfo is still returned.
			Log.e("Get my profile info", "No profile class founded");
		}
		return callerInfo;

	}

	
	/**
	 * Queries every row of the Data table with no projection and resolves the structured-name
	 * column indexes once before the loop. getColumnIndexOrThrow throws IllegalArgumentException
	 * there if a column is missing. Each row then logs given, family and display name with its
	 * contact id.
	 */
	private void showNames(Context ctx) {
		Cursor cursor = ctx.getContentResolver().query(Data.CONTENT_URI, null, null, null, null);

		int indexGivenName = cursor.getColumnIndexOrThrow(StructuredName.GIVEN_NAME);
		int indexFamilyName = cursor.getColumnIndexOrThrow(StructuredName.FAMILY_NAME);
		int indexDisplayName = cursor.getColumnIndexOrThrow(StructuredName.DISPLAY_NAME);
		int indexID = cursor.getColumnIndexOrThrow(StructuredName.CONTACT_ID);
		
		// A row that fails is printed and skipped, so the loop carries on with the next row.
		while (cursor.moveToNext()) {			
			try
			{
				String given = cursor.getString(indexGivenName);
				String family = cursor.getString(indexFamilyName);
				String display = cursor.getString(indexDisplayName);
				String id = cursor.getString(indexID);
				
				Log.e("contact", "given:" + given + " family:" + family + " display:" + display + " id:" + id);
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
	    cursor.close();		
	}
	
	/**
	 * Logs one line per contact made of the listed columns. allData adds the _COUNT,
	 * IS_USER_PROFILE, LABEL, PHOTO_FILE_ID, PHOTO_THUMBNAIL_URI, PHOTO_URI and TYPE columns.
	 */
	private void showContactsData(Context ctx, boolean allData) {		 
		Cursor people = ctx.getContentResolver().query(Contacts.CONTENT_URI, null, null, null, null);
		while (people.moveToNext()) {
			
			// Fields are appended as NAME=value with no separator, and a null value prints as
			// null; e.g. _ID=5CUSTOM_RINGTONE=nullDISPLAY_NAME=...
			String contact = "";
			if (allData){
				try{
					// getColumnIndex gives -1 for a column absent from the result, and reading
					// that index can throw; a separate try per field means only that field is left
					// out of the line.
					int nameFieldColumnIndex = people.getColumnIndex(BaseColumns._COUNT);
					String name = people.getString(nameFieldColumnIndex);
					contact += "_COUNT=" + name;
				} catch (Exception e) {e.printStackTrace(); }
			}
			
			try
			{
				int nameFieldColumnIndex = people.getColumnIndex(Contacts._ID);
				String name = people.getString(nameFieldColumnIndex);
				contact += "_ID=" + name;
			} catch (Exception e) {e.printStackTrace(); }
			
			try
			{
				int nameFieldColumnIndex = people.getColumnIndex(Contacts.CUSTOM_RINGTONE);
				String name = people.getString(nameFieldColumnIndex);
				contact += "CUSTOM_RINGTONE=" + name;
			} catch (Exception e) {e.printStackTrace(); }
			
			try
			{
				int nameFieldColumnIndex = people.getColumnIndex(Phone.DISPLAY_NAME);
				String name = people.getString(nameFieldColumnIndex);
				contact += "DISPLAY_NAME=" + name;
			} catch (Exception e) {e.printStackTrace(); }
			
			try
			{
				int nameFieldColumnIndex = people.getColumnIndex(Phone.HAS_PHONE_NUMBER);
				String name = people.getString(nameFieldColumnIndex);
				contact += "HAS_PHONE_NUMBER=" + name;
			} catch (Exception e) {e.printStackTrace(); }
			
			try
			{
				int nameFieldColumnIndex = people.getColumnIndex(Phone.IN_VISIBLE_GROUP);
				String name = people.getString(nameFieldColumnIndex);
				contact += "IN_VISIBLE_GROUP=" + name;
			} catch (Exception e) {e.printStackTrace(); }
			
			if (allData) {
				try
				{
					int nameFieldColumnIndex = people.getColumnIndex(Contacts.IS_USER_PROFILE);
					String name = people.getString(nameFieldColumnIndex);
					contact += "IS_USER_PROFILE=" + name;
				} catch (Exception e) {e.printStackTrace(); }
			}
			
			if (allData) {
				try
				{
					int nameFieldColumnIndex = people.getColumnIndex(PhoneLookup.LABEL);
					String name = people.getString(nameFieldColumnIndex);
					contact += "LABEL=" + name;
				} catch (Exception e) {e.printStackTrace(); }
			}
			
			try
			{
				int nameFieldColumnIndex = people.getColumnIndex(Phone.LAST_TIME_CONTACTED);
				String name = people.getString(nameFieldColumnIndex);
				contact += "LAST_TIME_CONTACTED=" + name;
			} catch (Exception e) {e.printStackTrace(); }
			
			try
			{
				int nameFieldColumnIndex = people.getColumnIndex(Phone.LOOKUP_KEY);
				String name = people.getString(nameFieldColumnIndex);
				contact += "LOOKUP_KEY=" + name;
			} catch (Exception e) {e.printStackTrace(); }
			
			try
			{
				int nameFieldColumnIndex = people.getColumnIndex(PhoneLookup.NUMBER);
				String name = people.getString(nameFieldColumnIndex);
				contact += "NUMBER=" + name;
			} catch (Exception e) {e.printStackTrace(); }
			
			if (allData){
				try{
					int nameFieldColumnIndex = people.getColumnIndex(Contacts.PHOTO_FILE_ID);
					String name = people.getString(nameFieldColumnIndex);
					contact += "PHOTO_FILE_ID=" + name;
				} catch (Exception e) {e.printStackTrace(); }
			}
			
			try{
				int nameFieldColumnIndex = people.getColumnIndex(Contacts.PHOTO_ID);
				String name = people.getString(nameFieldColumnIndex);
				contact += "PHOTO_ID=" + name;
			} catch (Exception e) {e.printStackTrace(); }
			
			if (allData){
				try{
					int nameFieldColumnIndex = people.getColumnIndex(Contacts.PHOTO_THUMBNAIL_URI);
					String name = people.getString(nameFieldColumnIndex);
					contact += "PHOTO_THUMBNAIL_URI=" + name;
				} catch (Exception e) {e.printStackTrace(); }
				
				try{
					int nameFieldColumnIndex = people.getColumnIndex(Contacts.PHOTO_URI);
					String name = people.getString(nameFieldColumnIndex);
					contact += "PHOTO_URI=" + name;
				} catch (Exception e) {e.printStackTrace(); }
			}
			
			try
			{
				int nameFieldColumnIndex = people.getColumnIndex(Contacts.SEND_TO_VOICEMAIL);
				String name = people.getString(nameFieldColumnIndex);
				contact += "SEND_TO_VOICEMAIL=" + name;
			} catch (Exception e) {e.printStackTrace(); }
			
			try
			{
				int nameFieldColumnIndex = people.getColumnIndex(Contacts.STARRED);
				String name = people.getString(nameFieldColumnIndex);
				contact += "STARRED=" + name;
			} catch (Exception e) {e.printStackTrace(); }
			
			try
			{
				int nameFieldColumnIndex = people.getColumnIndex(Contacts.TIMES_CONTACTED);
				String name = people.getString(nameFieldColumnIndex);
				contact += "TIMES_CONTACTED=" + name;
			} catch (Exception e) {e.printStackTrace(); }
			
			if (allData){
				try
				{
					int nameFieldColumnIndex = people.getColumnIndex(PhoneLookup.TYPE);
					String name = people.getString(nameFieldColumnIndex);
					contact += "TYPE=" + name;
				} catch (Exception e) {e.printStackTrace(); }
			}
			
			// Every contact line goes out at error level under the tag contact.
			Log.e("contact", "contact:" + contact);
		}
		
		people.close();
	}
}
