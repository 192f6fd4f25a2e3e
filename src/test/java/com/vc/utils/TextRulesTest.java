/*
 * Checks two text helpers. BraceExtractor must return the text inside the first pair of double
 * braces, or null when there are only single braces. CompClipboardManager must put copied text on
 * the system clipboard as the first item of the primary clip.
 */
package com.vc.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ClipboardManager;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.vc.utils.txt.CompClipboardManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextRulesTest {

    @Test
    public void extractsTheFirstDoubleBracedText() {
        // Two double-braced parts are present, and only the first one, "a", is returned.
        assertEquals("a", BraceExtractor.INSTANCE.extractTextFromBraces("x {{a}}{{b}}"));
        assertNull(BraceExtractor.INSTANCE.extractTextFromBraces("{single}"));
    }

    @Test
    public void copiedTextReachesTheSystemClipboard() {
        Context context = RuntimeEnvironment.getApplication();
        CompClipboardManager.getInstance().setText(context, "label", "hello");
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
