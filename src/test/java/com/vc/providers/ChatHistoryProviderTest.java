/*
 * Works the chat history provider through the app's resolver. An insert with a sender and a
 * recipient fills in an empty text and a positive date, and it returns a row URI of the item type.
 * An insert without a recipient yields null. A row URI must update or delete only its own message,
 * both with and without a selection from the caller.
 */
package com.vc.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
public class ChatHistoryProviderTest {

    private static final Uri MESSAGES = Uri.parse("content://com.prilavel.videochat.chathistory/chat_history");

    /** Messages stored through the registered provider come back with their defaults, and the row address it hands out is one it serves. */
    @Test
    public void storesMessagesAndServesTheRowsItHandsOut() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues message = new ContentValues();
        message.put("userid_from", "ann@x");
        message.put("userid_to", "bob@x");
        Uri row = resolver.insert(MESSAGES, message);
        assertEquals("vnd.android.cursor.item/vnd.videochat.chat_history", resolver.getType(row));
        try (Cursor stored = resolver.query(MESSAGES, new String[]{"message", "date_message"},
                "userid_from = ?", new String[]{"ann@x"}, null)) {
            assertTrue(stored.moveToFirst());
            // No "message" value was given, so the stored default is the empty string, and
            // date_message was filled with a positive value.
            assertEquals("", stored.getString(0));
            assertTrue(stored.getLong(1) > 0);
        }

        ContentValues noRecipient = new ContentValues();
        noRecipient.put("userid_from", "ann@x");
        // Without userid_to the provider stores nothing and insert returns null instead of a URI.
        assertNull(resolver.insert(MESSAGES, noRecipient));
    }

    /** A message's row address updates and deletes that message only, with or without the caller's own selection. */
    @Test
    public void changesOnlyTheMessageItsRowAddressNames() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues message = new ContentValues();
        message.put("userid_from", "ann@x");
        message.put("userid_to", "carl@x");
        // Each insert gets its own copy of the values. Two identical messages are stored, so a
        // row-scoped change that also hit the other message would show up as a count of 2.
        Uri first = resolver.insert(MESSAGES, new ContentValues(message));
        resolver.insert(MESSAGES, new ContentValues(message));
        ContentValues edit = new ContentValues();
        edit.put("message", "edited");
        assertEquals(1, resolver.update(first, edit, null, null));
        // The selection matches both stored messages, but the row URI keeps the update to the one
        // it names.
        assertEquals(1, resolver.update(first, edit, "userid_from = ?", new String[]{"ann@x"}));
        assertEquals(1, resolver.delete(first, null, null));
        try (Cursor left = resolver.query(MESSAGES, new String[]{"message"}, "userid_to = ?", new String[]{"carl@x"}, null)) {
            // One message is left: the second one, still holding the empty default text and not
            // "edited".
            assertEquals(1, left.getCount());
            assertTrue(left.moveToFirst());
            assertEquals("", left.getString(0));
        }
    }
}
