/*
 * Wraps an Activity's identity hash, class name and launch Intent in a Parcelable value that can
 * be compared and written to a Parcel. fromActivity fills the three fields from a live activity,
 * equals compares all three, and writeToParcel writes them as numbered fields inside an object
 * header.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public final class ActivityIdentity extends AbstractParcelable {

    public static final Parcelable.Creator<ActivityIdentity> CREATOR = new ActivityIdentityCreator();

    public final int activityHash;
    public final String className;
    public final Intent intent;

    public ActivityIdentity(int activityHash, String className, Intent intent) {
        this.activityHash = activityHash;
        this.className = className;
        this.intent = intent;
    }

    public static ActivityIdentity fromActivity(Activity activity) {
        // getCanonicalName returns null for anonymous and local classes, so className may be null;
        // equals copes with that through Objects.equals.
        return new ActivityIdentity(activity.hashCode(), activity.getClass().getCanonicalName(), activity.getIntent());
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ActivityIdentity)) {
            return false;
        }
        ActivityIdentity activityIdentity = (ActivityIdentity) obj;
        return activityHash == activityIdentity.activityHash
                && Objects.equals(className, activityIdentity.className)
                && Objects.equals(intent, activityIdentity.intent);
    }

    @Override
    public final int hashCode() {
        // Hashing on activityHash alone stays consistent with equals, because two equal identities
        // always share that value.
        return activityHash;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The offset returned by beginObjectHeader must be passed back to finishObjectHeader after
        // the fields; field ids 1, 2 and 3 carry activityHash, className and intent.
        int headerStart = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeInt(dest, 1, activityHash);
        ParcelWriter.writeString(dest, 2, className);
        ParcelWriter.writeParcelable(dest, 3, intent, flags);
        ParcelWriter.finishObjectHeader(headerStart, dest);
    }
}
