/*
 * Callable wrapping one FirebaseInstallations instance. call passes that instance to
 * FirebaseInstallations.a and returns null, so the task yields no value.
 */
package unnamed;

import com.google.firebase.installations.FirebaseInstallations;

import java.util.concurrent.Callable;

public final class InstallationsDeleter implements Callable {
    public final FirebaseInstallations installations;

    public InstallationsDeleter(FirebaseInstallations installations) {
        this.installations = installations;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        FirebaseInstallations.a(this.installations);
        return null;
    }
}
