/*
 * Runnable that makes one of two static calls on its target, chosen by the index given at
 * construction.
 */
package unnamed;

import androidx.camera.camera2.pipe.compat.Camera2DeviceCache;

import com.google.firebase.installations.FirebaseInstallations;

public final class RunnableAction implements Runnable {
    public final int caseIndex;
    public final Object target;

    public RunnableAction(Object obj, int i) {
        this.caseIndex = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Index 0 treats the target as a Camera2DeviceCache, and any other index treats it as
        // FirebaseInstallations. A target of the wrong type throws ClassCastException only when
        // run, not when the action is built.
        switch (this.caseIndex) {
            case 0:
                Camera2DeviceCache.a((Camera2DeviceCache) this.target);
                return;
            default:
                FirebaseInstallations.d((FirebaseInstallations) this.target);
                return;
        }
    }
}
