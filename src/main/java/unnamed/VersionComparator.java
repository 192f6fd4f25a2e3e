/*
 * Orders objects as versions by delegating to the version compare; objects of any other type fail
 * with a cast error.
 */
package unnamed;

import java.util.Comparator;

public final class VersionComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        return VersionRegistry.Version.compare((VersionRegistry.Version) o1, (VersionRegistry.Version) o2);
    }
}
