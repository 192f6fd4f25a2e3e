/*
 * Sets up CachedFileProvider under the authority "test.cache" and writes a three-byte file into
 * the app's cache directory. The provider must report the file's name, size and text type. It must
 * give no cursor for an encoded path that climbs out of the cache directory, and it must throw
 * FileNotFoundException for a name that does not exist.
 */
package com.vc.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CachedFileProviderTest {

    @Test
    public void servesCacheFilesAndRefusesOthers() throws Exception {
        CachedFileProvider provider = Robolectric.setupContentProvider(CachedFileProvider.class, "test.cache");
        File file = new File(provider.getContext().getCacheDir(), "log.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("abc".getBytes());
        }
        Uri uri = Uri.parse("content://test.cache/log.txt");
        try (Cursor cursor = provider.query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("log.txt", cursor.getString(0));
            // Column 1 holds the size: "abc" was written as 3 bytes.
            assertEquals(3, cursor.getLong(1));
        }
        assertEquals("text/plain", provider.getType(uri));
        // %2F decodes to '/', so this path names a file outside the cache directory; the provider
        // answers with null instead of a cursor.
        assertNull(provider.query(Uri.parse("content://test.cache/..%2Fshared_prefs%2Fx.xml"), null, null, null, null));
        try {
            provider.openFile(Uri.parse("content://test.cache/missing.txt"), "r");
            // Reached only if openFile returns normally; the expected exception skips this line.
            throw new AssertionError("a missing file was opened");
        } catch (FileNotFoundException expected) {
        }
    }
}
