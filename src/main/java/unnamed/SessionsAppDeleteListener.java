/*
 * Firebase app lifecycle listener. When the FirebaseApp is deleted, it logs a warning under the
 * FirebaseSessions tag and calls onAppDelete on the stored activity lifecycle callbacks.
 */
package unnamed;

import android.util.Log;

import com.google.firebase.FirebaseAppLifecycleListener;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.sessions.SessionsActivityLifecycleCallbacks;

public final class SessionsAppDeleteListener implements FirebaseAppLifecycleListener {
    public final SessionsActivityLifecycleCallbacks callbacks;

    public SessionsAppDeleteListener(SessionsActivityLifecycleCallbacks sessionsActivityLifecycleCallbacks) {
        this.callbacks = sessionsActivityLifecycleCallbacks;
    }

    @Override
    public final void onDeleted(String str, FirebaseOptions firebaseOptions) {
        // The warning is logged before the callbacks are notified, so it appears even if
        // onAppDelete throws.
        Log.w("FirebaseSessions", "FirebaseApp instance deleted. Sessions library will stop collecting data.");
        this.callbacks.onAppDelete();
    }
}
