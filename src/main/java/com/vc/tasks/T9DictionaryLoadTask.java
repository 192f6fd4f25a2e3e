/*
 * Builds a T9 search trie in the background from the device's phone contacts. It registers three
 * alphabets from resources, then reads every phone row sorted by sort_key. Each distinct raw
 * number that normalizes to a non-empty string adds that contact's space-separated name words and
 * the normalized number. The trie, or null when the query or any step throws, reaches a weakly
 * held listener on the main thread.
 */
package com.vc.tasks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import com.prilavel.media.R;
import com.vc.data.struct.T9Trie;
import com.vc.model.ContactsManager.SearchContact;
import com.vc.model.VCEngine;
import com.vc.utils.contacts.ContactNormalizer;
import com.vc.utils.contacts.DefaultCountry;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unused")
public class T9DictionaryLoadTask extends AsyncTask<Void, Void, T9Trie<SearchContact>> {
	/**
	 * Weak, so the task does not keep the listener alive; if it was never set or was collected,
	 * the result is dropped.
	 */
	private WeakReference<TaskListener> mTaskListenerRef;

	@Override
	protected T9Trie<SearchContact> doInBackground(Void... args) {
		Uri queryUri = T9DictionaryLoadTask.ContactsPhonesQuery.CONTENT_URI;
		String[] projection = T9DictionaryLoadTask.ContactsPhonesQuery.PROJECTION;
		// A null selection returns every phone row.
		String selection = T9DictionaryLoadTask.ContactsPhonesQuery.SELECTION;

		Cursor cursor = null;
		try {
			Context context = VCEngine.appInfo().getAppCtx();
			String sortOrder = "sort_key";
			cursor = context.getContentResolver().query(queryUri, projection, selection, null, sortOrder);

			String strDialerAlphabet = context.getResources().getString(R.string.dialer_alphabet);
			String strDialerAlphabetLocal = context.getResources().getString(R.string.dialer_alphabet_local);
			String strDialerDigits = context.getResources().getString(R.string.dialer_digits);

			final T9Trie<SearchContact> trie = new T9Trie<>();
			// All three alphabets are registered before any insert.
			trie.addT9Alphabet(strDialerAlphabet, "-");
			trie.addT9Alphabet(strDialerAlphabetLocal, "-");
			trie.addT9Alphabet(strDialerDigits, "-");

			final String countryCode = DefaultCountry.getUserCountry();
			Set<String> phoneSet = new HashSet<>();
			// An empty cursor skips the loop and returns an empty trie; a null cursor throws here
			// and the catch returns null.
			if (cursor.moveToFirst()) {
				do {
					String phone = cursor.getString(T9DictionaryLoadTask.ContactsPhonesQuery.PHONE_NUMBER);
					// Duplicates are checked on the raw string before normalization, so "+1 555"
					// and "1555" are both processed and may insert the same normalized number
					// twice.
					if (!phoneSet.contains(phone)) {
						phoneSet.add(phone);
						phone = ContactNormalizer.normalizeOrDropPhoneNumber(phone, countryCode, false);
						if ((phone != null) && (!phone.isEmpty())) {
							String displayName = cursor.getString(T9DictionaryLoadTask.ContactsPhonesQuery.DISPLAY_NAME);
							// Splitting on one space turns double spaces into empty words: "Ann
							// Lee" gives "Ann", "" and "Lee", and the empty one is skipped below.
							String[] namesArray = displayName != null ? displayName.split(" ") : new String[0];
							for (String aNamesArray : namesArray) {
								if (aNamesArray != null && !aNamesArray.isEmpty()) {
									// Only keys are stored; every value inserted here is null.
									trie.insert(aNamesArray, null);
								}
							}
							trie.insert(phone, null);
						}
					}
				} while (cursor.moveToNext());
			}

			return trie;
		} catch (Exception e) {
            return null;
        } finally {
			// Closed whether the loop finished or threw.
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
	}

	@Override
	protected void onPostExecute(T9Trie<SearchContact> trie) {
		if (mTaskListenerRef != null) {
			TaskListener taskListener = mTaskListenerRef.get();
			if (taskListener != null) {
				taskListener.onT9DictionaryLoaded(trie);
			}
		}
	}

	/**
	 * Must be set before the task completes, since onPostExecute reads the reference only once at
	 * the end.
	 */
	public void setTaskListener(TaskListener taskListener) {
		mTaskListenerRef = new WeakReference<>(taskListener);
	}

	public interface ContactsPhonesQuery {
		Uri CONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		@SuppressLint("InlinedApi")
		String[] PROJECTION = {ContactsContract.Data.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY, "display_name",
				ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI, ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY};

		String SELECTION = null;

		@SuppressLint("InlinedApi")
		String SORT_ORDER = ContactsContract.Contacts.SORT_KEY_PRIMARY;
		/**
		 * Indexes into PROJECTION and must follow its order: 0 contact id, 1 lookup key, 2 display
		 * name, 3 thumbnail, 4 number.
		 */
		int ID = 0;
		int LOOKUP_KEY = 1;
		int DISPLAY_NAME = 2;
		int PHOTO_THUMBNAIL_DATA = 3;
		int PHONE_NUMBER = 4;
		@SuppressLint("InlinedApi")
		String DISPLAY_NAME_COLUMN = ContactsContract.Contacts.DISPLAY_NAME_PRIMARY;
	}

	public interface TaskListener {
		void onT9DictionaryLoaded(T9Trie<SearchContact> trie);
	}
}
