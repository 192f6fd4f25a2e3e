/*
 * Static helpers read an asset's bytes through AssetHelper, using the application context taken
 * from App.appInfo(). They also turn three results into events posted with AsyncEvent.Post:
 * last-call search results, a last-call list change, and a web-tools access value. Nothing is
 * stored; each method returns or posts at once.
 */
package com.vc.jnilib.callbacks;


import com.vc.app.App;
import com.vc.intent.AsyncEvent;
import com.vc.events.EventLastCallsSearchResults;
import com.vc.events.EventLastCallsUpdated;
import com.vc.events.EventWebToolsObtained;
import com.vc.jnilib.data.CallInfoJni;
import com.vc.utils.AssetHelper;


public class CommonCallback {
    private static final String TAG = CommonCallback.class.getSimpleName();

    //region Assets accessor

    //Load assets bytes
    private static byte[] LoadAssetsData(String assetName) {
        return AssetHelper.getFileContent(App.appInfo().getAppCtx(), assetName);
    }

    //endregion

    //region Last call search

    private static void OnLastCallsSearchEnd(String searchId, CallInfoJni[] calls) {
        // The search id is put into the event next to the result array, so each batch of calls
        // stays tied to the search that produced it.
        AsyncEvent.Post(new EventLastCallsSearchResults(searchId, calls));
    }

    //endregion

    //region Last calls

    private static void OnLastCallsUpdated() {
        // The event has no payload; it only signals that the last-calls list changed.
        AsyncEvent.Post(new EventLastCallsUpdated());
    }

    //endregion

    //region WebTools

    private static void OnWebToolsObtained(boolean accessValue) {
        AsyncEvent.Post(new EventWebToolsObtained(accessValue));
    }

    //endregion
}
