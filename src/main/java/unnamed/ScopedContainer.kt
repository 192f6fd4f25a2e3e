/*
 * Open internal subclass of da5 adding no members; all behavior is inherited.
 */
package unnamed

internal open class ScopedContainer : da5()
