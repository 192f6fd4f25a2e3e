/*
 * Keeps a chip group in step with a collection of ids: it adds one chip for each new id and
 * removes the chips whose id is gone. Each update runs as a coroutine on the main thread under a
 * mutex, so updates are applied one at a time. Failures are logged, and because the scope uses a
 * supervisor job, they do not stop later updates.
 */
package com.prilavel.gui.views.chip

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.chip.ChipGroup
import com.vc.utils.log.AppLogger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

abstract class BaseChipGroup<T, C : BaseChip<T>> : ChipGroup {

    var chipListener: BaseChip.OnDeleteClickListener? = null
        set(value) {
            field = value
            // Chips already in the group switch to the new listener; chips created later receive
            // it in update.
            chips.values.forEach { it.listener = value }
        }

    private val mutex = Mutex()

    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        AppLogger.printStackTraceE(throwable)
    }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate + exceptionHandler)

    /**
     * Insertion-ordered map from id to chip, so kept chips stay in place and new ones are
     * appended.
     */
    private val chips = linkedMapOf<String, C>()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    protected abstract fun createChip(itemId: String): C?

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After detachment pending updates are cancelled; later update calls still run.
        scope.coroutineContext.cancelChildren()
    }

    fun update(newIds: Collection<String>) {
        scope.launch {
            mutex.withLock {
                // Duplicate ids collapse here; for example, chips a, b, c with new ids [b, d, d]
                // remove a and c and add d, leaving b then d.
                val newIdsSet = newIds.toSet()
                val existingIds = chips.keys.toSet()

                val idsToRemove = existingIds - newIdsSet
                for (id in idsToRemove) {
                    chips.remove(id)?.let { removeView(it) }
                }

                val idsToAdd = newIdsSet - existingIds
                for (id in idsToAdd) {
                    // When createChip returns null the id is not stored, so the next update tries
                    // it again.
                    createChip(id)?.let { chip ->
                        chip.listener = chipListener
                        chips[id] = chip
                        addView(chip)
                    }
                }

            }
        }
    }

}

/** Sets the delete listener that every chip of the group reports to. */
fun BaseChipGroup<*, *>.setChipListener(listener: BaseChip.OnDeleteClickListener?) {
    // Goes through the property setter, so chips already in the group are updated as well.
    chipListener = listener
}
