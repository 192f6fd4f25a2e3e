/*
 * Tracks requests in a weak set, so entries can drop out once nothing else holds them, and keeps
 * paused or delayed ones in a strong pending list. The paused flag decides whether added or
 * restarted requests begin at once or wait. resumeRequests clears the flag, begins unfinished
 * requests and empties the list.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * A class for tracking, canceling, and restarting in progress, completed, and failed requests.
 */
public final class RequestTracker {
    private final Set<Request2> requests = Collections.newSetFromMap(new WeakHashMap<>());
    private final ArrayList pendingRequests = new ArrayList();
    private boolean paused;

    /**
     * Returns true for null, or when the request was in either collection, and then clears it; a
     * request in neither is left untouched and false is returned.
     */
    public final boolean removeRequest(Request2 request) {
        boolean pending = true;
        if (request == null) {
            return true;
        }
        boolean removed = requests.remove(request);
        if (!pendingRequests.remove(request) && !removed) {
            pending = false;
        }
        if (pending) {
            request.clear();
        }
        return pending;
    }

    public final void clearRequests() {
        // Iterates a snapshot because removeRequest changes the set during the loop.
        Iterator it = CollectionsUtil.snapshot(requests).iterator();
        while (it.hasNext()) {
            removeRequest((Request2) it.next());
        }
        pendingRequests.clear();
    }

    public final void pauseRequests() {
        this.paused = true;
        Iterator it = CollectionsUtil.snapshot(requests).iterator();
        while (it.hasNext()) {
            Request2 request = (Request2) it.next();
            // Only running requests are paused and queued; finished or idle ones stay as they are.
            if (request.isRunning()) {
                request.pause();
                pendingRequests.add(request);
            }
        }
    }

    public final void restartRequests() {
        Iterator it = CollectionsUtil.snapshot(requests).iterator();
        while (it.hasNext()) {
            Request2 request = (Request2) it.next();
            // Complete and already cleared requests are skipped; the rest are cleared, then begun,
            // or queued while paused.
            if (!request.isComplete() && !request.isCleared()) {
                request.clear();
                if (!this.paused) {
                    request.begin();
                } else {
                    pendingRequests.add(request);
                }
            }
        }
    }

    public final void resumeRequests() {
        this.paused = false;
        Iterator it = CollectionsUtil.snapshot(requests).iterator();
        while (it.hasNext()) {
            Request2 request = (Request2) it.next();
            if (!request.isComplete() && !request.isRunning()) {
                request.begin();
            }
        }
        pendingRequests.clear();
    }

    public final void addRequest(Target2 request) {
        requests.add(request);
        if (!this.paused) {
            request.begin();
            return;
        }
        request.clear();
        // Level 2 is Log.VERBOSE, so the message appears only when verbose logging is enabled for
        // this tag.
        if (Log.isLoggable("RequestTracker", 2)) {
            Log.v("RequestTracker", "Paused, delaying request");
        }
        pendingRequests.add(request);
    }

    @Override
    public final String toString() {
        return super.toString() + "{numRequests=" + requests.size() + ", isPaused=" + paused + "}";
    }
}
