/*
 * Tells whether the current user is still locked. The unlocked answer is cached in a volatile flag
 * that is read without a lock. Locked answers are recomputed under the class lock on every call,
 * and the UserManager is kept between calls.
 */
package unnamed;

import android.content.Context;
import android.os.UserManager;
import android.util.Log;

public final class DirectBootChecker {

    private static UserManager cachedUserManager;
    private static volatile boolean unlockedCached;

    private DirectBootChecker() {
    }

    // Returns true while the user is still locked (direct boot mode).
    public static boolean isDeviceUnlocked(Context context) {
        boolean locked;
        // The flag is never cleared once set, so later calls return false without locking.
        if (unlockedCached) {
            locked = false;
        } else {
            synchronized (DirectBootChecker.class) {
                // Checked again inside the lock because another thread may have set the flag while
                // this one waited.
                if (unlockedCached) {
                    locked = false;
                } else {
                    boolean unlockedResult = false;
                    // At most two attempts are made. A NullPointerException drops the cached
                    // manager and retries with a fresh one; two failures leave the result false,
                    // so the user is reported locked.
                    for (int i = 1; i <= 2; i++) {
                        UserManager userManager = cachedUserManager;
                        if (cachedUserManager == null) {
                            userManager = context.getSystemService(UserManager.class);
                            cachedUserManager = userManager;
                        }
                        // When no UserManager service is available, the user counts as unlocked.
                        if (userManager == null) {
                            unlockedResult = true;
                            break;
                        }
                        try {
                            // A user that is not running also counts as unlocked.
                            unlockedResult = userManager.isUserUnlocked() || !userManager.isUserRunning(android.os.Process.myUserHandle());
                        } catch (NullPointerException ex) {
                            Log.w("DirectBootUtils", "Failed to check if user is unlocked.", ex);
                            cachedUserManager = null;
                            continue;
                        }
                        // The cached manager is released once the user is unlocked, since no later
                        // call queries it.
                        if (unlockedResult) {
                            cachedUserManager = null;
                        }
                        break;
                    }
                    if (unlockedResult) {
                        unlockedCached = true;
                    }
                    locked = !unlockedResult;
                }
            }
        }
        return locked;
    }
}
