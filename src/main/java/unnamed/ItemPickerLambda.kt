/*
 * Composes one picker entry. While the list is collapsed and the current selection differs from
 * selectedItem, the entry is shown only if items still contains an equal element. Otherwise it is
 * shown as given, through EntryFrames with remembered content.
 */
package unnamed

internal class ItemPickerLambda(
    val itemsState: SelectionState<PickerEntry>,
    val selectedItem: PickerEntry,
    val coroutineScope: StateHolder,
    val isExpanded: MutableUiState<Boolean>,
    val items: UiState<List<PickerEntry>>
) : Function4<PickerScope, PickerEntry, UiComposer, Int, Unit> {
    override fun invoke(
        boxScope: PickerScope,
        currentItem: PickerEntry,
        composer: UiComposer,
        changed: Int
    ) {
        val isFirstItem = itemsState.current() == selectedItem
        var itemToPass: PickerEntry? = currentItem

        if (!isExpanded.value && !isFirstItem) {
            itemToPass = items.value.findLast { it == currentItem }
        }
        // The two branches use different switch group keys so their slot contents never mix.
        if (itemToPass == null) {
            composer.startSwitchGroup(105930796)
        } else {
            composer.startSwitchGroup(-1520603531)
            val content = ContentFunctions.remember(-1263531443, EntryContentLambda(itemToPass, boxScope), composer)
            EntryFrames.show(itemToPass, coroutineScope, content, composer, 384)
        }
        composer.endSwitchGroup()
    }
}
