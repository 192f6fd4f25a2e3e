/*
 * Runnable that performs a media browser search for a client. It looks up the caller's connection
 * by its messenger binder, runs performSearch with that connection marked current, and then checks
 * whether the result was sent or detached.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.os.ResultReceiver;

import java.util.List;

final class SearchTask implements Runnable {
    final BrowserService.ServiceBinder serviceBinder;

    final BrowserService.ServiceCallbacks callbacks;

    final String query;

    final Bundle extras;

    final ResultReceiver resultReceiver;

    SearchTask(BrowserService.ServiceBinder serviceBinder, BrowserService.ServiceCallbacks callbacks, String query, Bundle extras, ResultReceiver resultReceiver) {
        this.serviceBinder = serviceBinder;
        this.callbacks = callbacks;
        this.query = query;
        this.extras = extras;
        this.resultReceiver = resultReceiver;
    }

    @Override
    public final void run() {
        // Connections are keyed by the client's messenger binder, so a callback that was never
        // registered finds no entry.
        IBinder binder = callbacks.messenger.getBinder();
        BrowserService.Connection connection = serviceBinder.this$0.connections.get(binder);
        if (connection != null) {
            BrowserService service = serviceBinder.this$0;
            BrowserService.PendingResult<List<BrowserClient.BrowsableItem>> result = new SearchResult(query, resultReceiver);
            // currentConnection is set just around the performSearch call and cleared right after
            // it returns.
            service.currentConnection = connection;
            service.performSearch(result, extras, query);
            service.currentConnection = null;
            // A search that neither sent nor detached its result before returning is only
            // reported, not failed.
            if (!result.isDone()) {
                DebugLogger.report(StringConcat.join("onSearch must call detach() or sendResult() before returning for query=", query));
            }
        } else {
            // An unregistered callback only produces a log message; nothing is sent to the result
            // receiver.
            ImageFormats.logConcat("search for callback that isn't registered query=", query, "MBServiceCompat");
        }
    }
}
