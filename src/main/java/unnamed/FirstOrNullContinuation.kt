/*
 * Holds the suspended state of a firstOrNull call, so FlowOps.firstOrNull can pick up where it
 * stopped.
 */
package unnamed

/**
 * Continuation of the suspending `firstOrNull` flow operator.
 */
@DebugInfo(c = "kotlinx.coroutines.flow.FlowKt__ReduceKt", f = "Reduce.kt", l = [179], m = "firstOrNull")
internal class FirstOrNullContinuation<T>(completion: Resumable) : ContinuationBase(completion) {
    @JvmField
    var collector: FirstValueCollector? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    @JvmField
    var resultRef: ValueRef? = null

    override fun invokeSuspend(o: Any?): Any? {
        this.result = o
        val label = this.label
        // Sets the sign bit of label before re-entering firstOrNull; the lower bits keep the
        // resume point.
        this.label = label or Integer.MIN_VALUE
        return FlowOps.firstOrNull(null, this)
    }
}
