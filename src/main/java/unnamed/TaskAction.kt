/*
 * Plain callback interface with one method taking nothing and returning nothing.
 */
package unnamed

interface TaskAction {
    fun run()
}
