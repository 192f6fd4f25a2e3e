package com.vc.jnilib.callbacks;

import android.content.Context;

import com.vc.app.App;
import com.vc.intent.AsyncEvent;
import com.vc.events.EventLastCallsSearchResults;
import com.vc.events.EventLastCallsUpdated;
import com.vc.events.EventWebToolsObtained;
import com.vc.jnilib.data.CallInfoJni;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * These handlers are private and nothing in this class calls them, so renaming one or changing its
 * signature can break callers that look it up by name.
 */
public class CommonCallback {
    private static final String TAG = CommonCallback.class.getSimpleName();

    //region Assets accessor

    //Load assets bytes
    private static byte[] LoadAssetsData(String assetName) {
        // Returns null when the asset cannot be opened or a read fails, so callers must handle
        // null. An empty asset gives an empty array, not null.
        final Context appCtx = App.appInfo().getAppCtx();

        InputStream inputStream = null;
        try {
            inputStream = appCtx.getAssets().open(assetName);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Reads in 1024-byte chunks until read returns -1. For example, a 2500-byte asset takes
        // reads of 1024, 1024 and 452 bytes.
        byte[] buf = new byte[1024];

        for (;;) {
            int size = 0;
            try {
                size = inputStream.read(buf);
            } catch (IOException e) {
                e.printStackTrace();
                try { inputStream.close(); } catch (IOException ignored) { }
                return null;
            }

            if (size != -1) {
                bos.write(buf, 0, size);
            } else {
                break;
            }
        }

        try { inputStream.close(); } catch (IOException ignored) { }
        return bos.toByteArray();
    }

    //endregion

    //region Last call search

    private static void OnLastCallsSearchEnd(String searchId, CallInfoJni[] calls) {
        AsyncEvent.Post(new EventLastCallsSearchResults(searchId, calls));
    }

    //endregion

    //region Last calls

    private static void OnLastCallsUpdated() {
        AsyncEvent.Post(new EventLastCallsUpdated());
    }

    //endregion

    //region WebTools

    private static void OnWebToolsObtained(boolean accessValue) {
        AsyncEvent.Post(new EventWebToolsObtained(accessValue));
    }

    //endregion
}
