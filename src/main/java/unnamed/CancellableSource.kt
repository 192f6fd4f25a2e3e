package unnamed

import java.io.IOException

/**
 * A source that can be opened or aborted.
 */
interface CancellableSource {

  /**
   * Opens this source.
   */
  @Throws(IOException::class) fun openStream(): StreamCache.Entry.Handle

  /**
   * Aborts this source.
   */
  fun abort()
}
