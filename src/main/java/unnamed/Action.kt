/*
 * Declares a single operation, execute, that takes no arguments and returns nothing.
 */
package unnamed

interface Action {
    fun execute()
}
