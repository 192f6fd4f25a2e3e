/*
 * Keeps one lazily created shared instance that puts plain text on the system clipboard.
 */
package com.vc.utils.txt;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class CompClipboardManager {

    private static CompClipboardManager INSTANCE;

    public static CompClipboardManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CompClipboardManager();
        }
        return INSTANCE;
    }

    public void setText(Context context, CharSequence label, CharSequence text) {
        ClipboardManager mgr = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label describes the clip; the new clip replaces whatever the primary clip held.
        ClipData clipData = ClipData.newPlainText(label, text);
        mgr.setPrimaryClip(clipData);
    }
}
