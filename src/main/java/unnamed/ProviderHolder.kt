/*
 * Acts as both a state registry and a content holder. Saving, restoring and provider registration
 * go to a registry built from savedState, whose canBeSaved consults the registry passed in.
 * Content and unregister go to the wrapped holder. Keys added through createEntry are tracked, and
 * reading savedState unregisters them from the holder first.
 */
package unnamed

internal class ProviderHolder(
    delegate: StateRegistry,
    savedState: Map<String, List<Any?>>,
    holder: StateHolder
) : StateRegistry, StateHolder {
    /**
     * Inside this initializer, delegate names the constructor parameter, not the property being
     * defined.
     */
    private val delegate = StateRegistries.create(savedState) { delegate.canBeSaved(it) }
    private val holder = holder
    private val stateRegistry = ChangeSets.create<Any>()

    override fun canBeSaved(value: Any): Boolean = delegate.canBeSaved(value)

    override fun registerProvider(
        key: String,
        valueProvider: () -> Any?
    ): StateRegistry.Entry = delegate.registerProvider(key, valueProvider)

    override fun content(
        key: Any?,
        body: ContentFunction,
        composer: UiComposer,
        changed: Int
    ) {
        val groupComposer = composer.startRestartable(-858296452)
        // For each of key, body and this, bits the caller left zero are filled by asking the
        // composer. This gives a changed mark (4, 32, 256) or a same mark (2, 16, 128).
        var dirty = if ((changed and 6) == 0) {
            (if (groupComposer.changedInstance(key)) 4 else 2) or changed
        } else {
            changed
        }
        if ((changed and 48) == 0) {
            dirty = dirty or (if (groupComposer.changedInstance(body)) 32 else 16)
        }
        if ((changed and 384) == 0) {
            dirty = dirty or (if (groupComposer.changedInstance(this)) 256 else 128)
        }
        // 146 is the sum of the three same marks, so the body is skipped only when bit 0 is clear
        // and all three same marks are set.
        if (!groupComposer.shouldRun(dirty and 1, (dirty and 147) != 146)) {
            groupComposer.skipToGroupEnd()
        } else {
            holder.content(key, body, groupComposer, (dirty and 126))
            val invalid = (groupComposer.changedInstance(this) or groupComposer.changedInstance(key))
            var effect: Any? = groupComposer.rememberedValue()
            // The effect lambda is recreated only when this holder or the key changes, or when the
            // slot is still empty.
            if (invalid || effect === UiComposer.Companion.emptySlot()) {
                effect = MultiCaseFunction2(0, this, key)
                groupComposer.updateRememberedValue(effect)
            }
            RememberHolder.effect(key, effect as (Any?) -> Any?, groupComposer)
        }
        val scope = groupComposer.endRestartable()
        if (scope == null) {
            return
        }
        scope.updateScope(ProviderContentRestart(this, key, body, changed))
    }

    override fun unregister(key: Any) = holder.unregister(key)

    override val savedState: Map<String, List<Any>>
        get() {
            // Unregister every key that is still tracked before saving.
            val elements = stateRegistry.elements
            val metadata = stateRegistry.metadata
            val lastIndex = metadata.size - 2
            if (lastIndex >= 0) {
                var index = 0
                while (true) {
                    var slot = metadata[index]
                    // A group of eight metadata bytes is skipped when every byte has its top bit
                    // set and its lowest bit clear. Otherwise each byte below 128 marks a live
                    // element at group index times 8 plus offset.
                    if ((((slot.inv() shl 7) and slot) and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                        // count is 8 for every group except the last, where it drops to 7. With 3
                        // metadata words, group 0 scans 8 slots and group 1 scans 7.
                        val count = 8 - ((index - lastIndex).inv() ushr 31)
                        for (offset in 0 until count) {
                            if ((slot and 0xffL) < 128L) {
                                holder.unregister(elements[(index shl 3) + offset] as Any)
                            }
                            slot = slot shr 8
                        }
                        if (count != 8) {
                            break
                        }
                    }
                    if (index == lastIndex) {
                        break
                    }
                    index++
                }
            }
            return delegate.savedState
        }

    override fun restoreValue(key: String): Any? = delegate.restoreValue(key)

    companion object {
        fun createEntry(owner: ProviderHolder, key: Any): ProviderDisposer {
            owner.stateRegistry.add(key)
            val entry = ProviderDisposer(owner, key)
            return entry
        }

        fun getStateRegistry(owner: ProviderHolder): ChangeTracker<Any> {
            return owner.stateRegistry
        }
    }
}
