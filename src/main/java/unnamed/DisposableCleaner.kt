package unnamed

/**
 * On dispose, calls e() on the current value of [host], if there is one, and then clears it.
 */
class DisposableCleaner(private val host: fv4) : ds2 {
    /**
     * The value is cleared after e() runs, so a second dispose finds nothing to call.
     */
    override fun dispose() {
        with(host) {
            e()?.e()
            i(null)
        }
    }
}
