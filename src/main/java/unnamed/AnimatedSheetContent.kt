/*
 * Emits a restartable box whose elevation animates to 6 when visible and to 0 otherwise. The box
 * is drawn through a remembered layer block together with a transition state. When onClick is
 * present, the box also becomes selectable with a ripple and a pointer-target modifier. Parameter
 * change bits decide whether the body runs or is skipped, and a restart lambda is registered so
 * the same call can be replayed.
 */
package unnamed

import androidx.compose.material3.tokens.MotionSchemeKeyTokens

fun AnimatedSheet(
	visible: Boolean,
	onClick: (() -> Unit)?,
	modifier: UiModifier,
	screenGesturesEnabled: Boolean,
	enterTransition: ConfigHolder2,
	composer: UiComposer,
	changed: Int
) {
	val groupComposer = composer.startRestartable(408580840)

	// When the caller's bits for visible are zero, the composer is asked and 4 (changed) or 2
	// (same) is merged in. onClick and enterTransition follow with their own bit pairs.
	val dirty = if ((changed and 6) == 0) {
		(if (groupComposer.changedBoolean(visible)) 4 else 2) or changed
	} else {
		changed
	}
	val dirty1 = (if ((changed and 48) == 0) {
		dirty or (if (groupComposer.changedInstance(onClick)) 32 else 16)
	} else {
		dirty
	}) or 3456
	val dirty2 = (if ((changed and 24576) == 0) {
		dirty1 or (if (groupComposer.changed(enterTransition)) 16384 else 8192)
	} else {
		dirty1
	}) or 196608
	var enabled = screenGesturesEnabled
	val sheetModifier: UiModifier
	if (groupComposer.shouldRun(dirty2 and 1, (74899 and dirty2) != 74898)) {
		groupComposer.startDefaults()
		if ((changed and 1) != 0 && !groupComposer.defaultsInvalid()) {
			groupComposer.skipToGroupEnd()
			sheetModifier = modifier
		} else {
			// Apart from the skip case, the passed modifier is replaced by the empty modifier and
			// enabled is forced to true.
			sheetModifier = UiModifier.Companion
			enabled = true
		}
		groupComposer.endDefaults()
		val sheetElevation = AnimateValueAsStateHolder.animateFloat(
			if (visible) 6.0f else 0.0f,
			MiscUtils.motionSpec(MotionSchemeKeyTokens.FastSpatial, groupComposer),
			null,
			groupComposer,
			0,
			12
		)
		val transition = enterTransition.resolveState(enabled, visible, groupComposer)
		val combinedClickableModifier: UiModifier =
			if (onClick != null) {
				LegacyMaterialCodeHolder.selectable(
					UiModifier.Companion,
					visible,
					null,
					Ripples.create(SheetTokens.touchTargetSize() / 2.0f, 4, false),
					enabled,
					ComponentRole.of(3),
					onClick
				)
			} else {
				UiModifier.Companion
			}
		val pointerModifier: UiModifier = if (onClick != null) {
			SheetModifiers.pointerTarget
		} else {
			UiModifier.Companion
		}
		// Order matters: the sheet modifier comes first, then the pointer target, then the click
		// handling, all centered, padded by 2 and sized to the container size.
		val boxModifier = Sizing.size(
			Paddings.all(
				Sizing.wrapContent(
					sheetModifier.then(pointerModifier).then(combinedClickableModifier),
					Alignments.Companion.center(),
					2
				),
				2.0f
			),
			SheetTokens.containerSize()
		)
		// The layer block is rebuilt only when the transition or the elevation state differs from
		// the last composition, or when the slot is still empty.
		val invalid = groupComposer.changed(transition) or groupComposer.changed(sheetElevation)
		var layerBlock = groupComposer.rememberedValue()
		if (invalid || layerBlock === UiComposer.Companion.emptySlot()) {
			layerBlock = SheetLayerBlock(transition, sheetElevation, 0)
			groupComposer.updateRememberedValue(layerBlock)
		}
		LayerBox.draw(
			boxModifier,
			layerBlock as (Any?) -> Unit,
			groupComposer,
			0
		)
	} else {
		groupComposer.skipToGroupEnd()
		sheetModifier = modifier
	}
	val scope = groupComposer.endRestartable()
	if (scope != null) {
		scope.updateScope(
			ComposeActionInvoker(
				visible,
				onClick,
				sheetModifier,
				enabled,
				enterTransition,
				changed
			)
		)
	}
}
