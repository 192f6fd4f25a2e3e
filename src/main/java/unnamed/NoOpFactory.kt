/*
 * Singleton implementing da6 that declares no members of its own.
 */
package unnamed

object NoOpFactory : da6
