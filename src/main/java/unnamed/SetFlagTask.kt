/*
 * A task named s whose run calls owner.Q0(start, end, true) and returns -1.
 */
package unnamed

class SetFlagTask(s: String, private val owner: w44, private val start: Int, private val end: Int) :
    oc8(s, true) {
    override fun f(): Long {
        owner.Q0(start, end, true)
        return -1L
    }
}
