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
            assertEquals("", stored.getString(0));
            assertTrue(stored.getLong(1) > 0);
        }

        ContentValues noRecipient = new ContentValues();
        noRecipient.put("userid_from", "ann@x");
        assertNull(resolver.insert(MESSAGES, noRecipient));
    }
}
