/*
 * Works the call history provider through the app's ContentResolver by its registered authority.
 * It inserts calls and reads one back by a "_ROW/n" offset address. It updates, types and deletes
 * a single call through the row URI that insert returns. It also checks that an insert into a
 * row-offset address fails with "Unknown URI". addCall builds the minimal row that each test
 * stores.
 */
package com.vc.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallHistoryProviderTest {

    /**
     * The calls table address. Appending "_ROW/n" to it gives an offset address, as the queries
     * below do.
     */
    private static final Uri CALLS = Uri.parse("content://com.prilavel.videochat.callhistory/calls");

    /**
     * Returns the URI the resolver's insert hands back; later steps use it to address that one
     * call.
     */
    private static Uri addCall(ContentResolver resolver, String user, long time) {
        ContentValues values = new ContentValues();
        values.put("call_type", 1);
        values.put("user_id", user);
        values.put("call_time", time);
        return resolver.insert(CALLS, values);
    }

    @Test
    public void keepsCallsNewestFirstThroughTheRegisteredProvider() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The two calls are stamped well ahead of now, so they sort above calls stamped with the
        // current time. Newest first, bob's call at later + 1000 is offset 0 and ann's call at
        // later is offset 1.
        long later = System.currentTimeMillis() + 1_000_000;
        Uri older = addCall(resolver, "ann@x", later);
        addCall(resolver, "bob@x", later + 1000);
        // Offset 1 yields ann's call and no other row, as the count of 1 shows.
        try (Cursor second = resolver.query(Uri.parse(CALLS + "_ROW/1"), null, null, null, null)) {
            assertTrue(second.moveToFirst());
            assertEquals("ann@x", second.getString(second.getColumnIndexOrThrow("user_id")));
            assertEquals(1, second.getCount());
        }
        ContentValues rename = new ContentValues();
        rename.put("user_name", "Ann");
        // An update through the row URI with no selection changes exactly one row.
        assertEquals(1, resolver.update(older, rename, null, null));
        try (Cursor one = resolver.query(older, new String[]{"user_name"}, null, null, null)) {
            assertTrue(one.moveToFirst());
            assertEquals("Ann", one.getString(0));
        }
        // A single-call URI reports the item MIME type, not the directory type.
        assertEquals("vnd.android.cursor.item/vnd.videochat.call_history", resolver.getType(older));
        assertEquals(1, resolver.delete(older, null, null));
        // After the delete, the same address matches no row: the cursor is empty rather than null.
        try (Cursor gone = resolver.query(older, null, null, null, null)) {
            assertEquals(0, gone.getCount());
        }
    }

    @Test
    public void refusesAddressesItDoesNotServe() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Offset 0 names a position in the sorted list, and insert refuses such an address with
        // IllegalArgumentException.
        Uri record = Uri.parse(CALLS + "_ROW/0");
        try {
            resolver.insert(record, new ContentValues());
            throw new AssertionError("an insert into a row offset was accepted");
        } catch (IllegalArgumentException expected) {
            assertEquals("Unknown URI " + record, expected.getMessage());
        }
    }

    /** A call's row address finds and changes that call also when the caller adds a selection of his own. */
    @Test
    public void servesARowAddressWithTheCallersOwnSelection() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri call = addCall(resolver, "dora@x", System.currentTimeMillis());
        // The caller's own selection is combined with the row address, and the call is still found
        // exactly once.
        try (Cursor found = resolver.query(call, new String[]{"user_id"}, "user_id = ?", new String[]{"dora@x"}, null)) {
            assertEquals(1, found.getCount());
        }
        ContentValues rename = new ContentValues();
        rename.put("user_name", "Dora");
        assertEquals(1, resolver.update(call, rename, "user_id = ?", new String[]{"dora@x"}));
    }
}
