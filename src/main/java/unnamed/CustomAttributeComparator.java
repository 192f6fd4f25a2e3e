/*
 * Orders Crashlytics custom attributes by key using String.compareTo, which is case-sensitive and
 * compares UTF-16 code units, so "Zone" sorts before "app".
 */
package unnamed;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;

import java.util.Comparator;

public final class CustomAttributeComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        CrashlyticsReport.CustomAttribute firstAttribute = (CrashlyticsReport.CustomAttribute) first;
        CrashlyticsReport.CustomAttribute secondAttribute = (CrashlyticsReport.CustomAttribute) second;
        return firstAttribute.getKey().compareTo(secondAttribute.getKey());
    }
}
