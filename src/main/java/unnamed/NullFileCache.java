/*
 * A FileCache that holds nothing: getCacheFile always returns null, and fetchFile does nothing and
 * never calls the callback.
 */
package unnamed;

import java.io.File;

public final class NullFileCache implements FileCache {
    @Override
    public final File getCacheFile(CacheKey key) {
        return null;
    }

    @Override
    public final void fetchFile(CacheKey key, FileCache.Callback callback) {
    }
}
