/*
 * Holds one PoolDelegate built on the shared BackgroundRunner, exposed as cache.
 */
package unnamed

class TimeoutCache {
    val cache = PoolDelegate(BackgroundRunner.shared)
}
