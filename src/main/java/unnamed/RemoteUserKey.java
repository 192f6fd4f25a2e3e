/*
 * Value key for a media-session remote user, built either from a package name, pid and uid or from
 * a platform RemoteUserInfo. Both paths reject a null or empty package name and keep a
 * RemoteUserRecord. Equality and hashing delegate to that record, so two keys match exactly when
 * their records do.
 */
package unnamed;

import android.media.session.MediaSessionManager;
import android.text.TextUtils;

public final class RemoteUserKey {
    RemoteUserRecord identity;

    public RemoteUserKey(String packageName, int pid, int uid) {
        // throw null raises a NullPointerException after the report call, so construction never
        // completes with a null package.
        if (packageName == null) {
            BindingErrorReporter.report("package shouldn't be null");
            throw null;
        }
        // TextUtils.isEmpty also treats null as empty, but null was already handled above with its
        // own message.
        if (TextUtils.isEmpty(packageName)) {
            ErrorLogger.error("packageName should be nonempty");
            throw null;
        }
        RemoteUserRecord identity = new RemoteUserRecord(packageName, pid, uid);
        // The platform RemoteUserInfo is built and discarded; only the record is stored.
        new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
        this.identity = identity;
    }

    public RemoteUserKey(MediaSessionManager.RemoteUserInfo remoteUserInfo) {
        String packageName = remoteUserInfo.getPackageName();
        if (packageName == null) {
            BindingErrorReporter.report("package shouldn't be null");
            throw null;
        }
        if (TextUtils.isEmpty(packageName)) {
            ErrorLogger.error("packageName should be nonempty");
            throw null;
        }
        // The package name is read from remoteUserInfo again instead of reusing the checked local.
        this.identity = new RemoteUserRecord(remoteUserInfo.getPackageName(), remoteUserInfo.getPid(), remoteUserInfo.getUid());
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RemoteUserKey)) {
            return false;
        }
        RemoteUserRecord otherIdentity = ((RemoteUserKey) obj).identity;
        return this.identity.equals(otherIdentity);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.identity.hashCode();
    }
}
