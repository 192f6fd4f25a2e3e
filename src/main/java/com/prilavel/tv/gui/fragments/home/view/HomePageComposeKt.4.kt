/*
 * Composable UI pieces for a TV home screen. NavigationButtonColumn stacks two full-width
 * focusable buttons, and noCameraAvatar draws a card-shaped box that shows an avatar bitmap or
 * nothing. The remaining private functions are small callback bodies: they read and write focus
 * and panel state, set focus neighbours, dispatch HomeScreenAction values, set layer alpha, or
 * re-invoke a composable when its scope restarts. Each composable follows the same order. It opens
 * a restart group, builds a dirty mask from `changed`, and then either emits its nodes or skips to
 * the group end. It then closes the group and hands the returned scope a lambda that calls it
 * again with bit 0 of `changed` set.
 */
package com.prilavel.tv.gui.fragments.home.view

import android.graphics.Bitmap
import com.prilavel.tv.gui.fragments.home.intent.HomeScreenAction
import com.prilavel.tv.gui.fragments.home.state.ConferenceListState
import com.prilavel.tv.gui.fragments.home.state.HomePageState
import com.prilavel.tv.gui.fragments.home.state.ParticipantsPanelState
import com.prilavel.tv.gui.sidebar.SidebarState
import com.prilavel.tv.gui.sidebar.SidebarStateListener
import com.prilavel.upcomig_conferences.presentation.model.SearchConferenceState
import com.vc.gui.compose.PrilavelTheme
import unnamed.Action0
import unnamed.Action1
import unnamed.AlignmentHolder
import unnamed.AnimatedFloatState
import unnamed.Arrangement
import unnamed.BackgroundModifiers
import unnamed.BitmapPainter
import unnamed.BorderModifiers
import unnamed.BorderStrokes
import unnamed.Bounds
import unnamed.BoxLayout
import unnamed.BoxNodeFinish
import unnamed.BoxNodeSetup
import unnamed.ChangedFlags
import unnamed.ColorValues
import unnamed.ColumnLayout
import unnamed.ComposeErrors
import unnamed.ComposeNodeFactory
import unnamed.Composer
import unnamed.Density
import unnamed.FocusInteractions
import unnamed.FocusState
import unnamed.ImageComposable
import unnamed.InteractionSource
import unnamed.InteractionSources
import unnamed.LayoutModifiers
import unnamed.LayoutNodeFinish
import unnamed.LayoutNodeSetup
import unnamed.LazyItemScope
import unnamed.LazyScope
import unnamed.LazyStateHolder
import unnamed.Modifier
import unnamed.ModifierMaterializer
import unnamed.MutableFloatState
import unnamed.PointerOffset
import unnamed.Preconditions
import unnamed.SizeModifiers
import unnamed.SpacerComposable
import unnamed.StringResources
import unnamed.ThemeShapes
import unnamed.Unit
import unnamed.WeightModifier

/**
 * Puts the join-conference button above the SIP/H.323 call button, with a 12-unit spacer between
 * them. Each button has its own remembered InteractionSource and focus state. In the `changed`
 * mask, each parameter owns a 3-bit slot starting at bit 1: modifier uses 0x6,
 * dialerButtonModifier 0x30, joinButtonModifier 0x180, enabled 0xc00, onDialerClick 0x6000 and
 * onJoinClick 0x30000. Bit 0 is passed separately to shouldExecute.
 */
fun NavigationButtonColumn(
    modifier: Modifier,
    dialerButtonModifier: Modifier,
    joinButtonModifier: Modifier,
    enabled: Boolean,
    onDialerClick: Action0<Unit>,
    onJoinClick: Action0<Unit>,
    composer: Composer,
    changed: Int
) {
    // A slot whose two low bits are zero carries no information from the caller, so the composer
    // compares the argument with its stored value. It then writes the lower value for "same" or
    // the upper value for "changed" into that slot. For example, an unchanged modifier sets 2 and
    // a changed one sets 4.
    var dirty = changed
    val startedComposer = composer.startRestartGroup(-481173534)
    if ((changed and 6) == 0) {
        dirty = (if (startedComposer.changed(modifier)) 4 else 2) or changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (startedComposer.changed(dialerButtonModifier)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (startedComposer.changed(joinButtonModifier)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (startedComposer.changedBoolean(enabled)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (startedComposer.changedInstance(onDialerClick)) 16384 else 8192)
    }
    if ((0x30000 and changed) == 0) {
        dirty = dirty or (if (startedComposer.changedInstance(onJoinClick)) 131072 else 65536)
    }
    // The body is skipped only when bit 0 is clear and every slot's low bit is set. With all six
    // parameters unchanged, the masked value is 2+16+128+1024+8192+65536 = 74898, so the
    // comparison fails and skipToGroupEnd runs. Any changed slot or a set bit 0 makes the body
    // run.
    if (startedComposer.shouldExecute(dirty and 1, (0x12493 and dirty) != 74898)) {
        val columnPolicy = ColumnLayout.measurePolicy(Arrangement.top(), AlignmentHolder.Companion.start(), startedComposer, 0)
        val hashCode = startedComposer.compoundKeyHash().hashCode()
        val currentCompositionLocalMap = startedComposer.currentCompositionLocalMap()
        val materialized = ModifierMaterializer.materialize(startedComposer, modifier)
        val nodeConstructor = ComposeNodeFactory.Companion.nodeConstructor()
        // Creating a node needs an applier; without one, invalidApplier is called and a
        // NullPointerException follows before any node is started.
        if (startedComposer.applier() == null) {
            ComposeErrors.invalidApplier()
            throw NullPointerException()
        }
        startedComposer.startReusableNode()
        // On first insertion a new layout node is built from the constructor; on later passes the
        // existing node is reused in place.
        if (startedComposer.isInserting()) {
            startedComposer.createNode(nodeConstructor)
        } else {
            startedComposer.useNode()
        }
        // Applies the column measure policy, the composition locals, the key hash and the
        // materialized modifier to the node. The result is then treated as the next remembered
        // slot, which holds the join button's InteractionSource.
        var joinSource = LayoutNodeFinish.setModifierAndGetRemembered(
            startedComposer,
            LayoutNodeSetup.setPolicyAndLocals(startedComposer, columnPolicy, startedComposer, currentCompositionLocalMap, hashCode),
            startedComposer,
            startedComposer,
            materialized
        )
        // The source is created once and remembered, so the focus state collected from it survives
        // recompositions.
        if (joinSource == Composer.Companion.getEmpty()) {
            joinSource = InteractionSources.create()
            startedComposer.updateRememberedValue(joinSource)
        }
        val joinInteractionSource = joinSource as InteractionSource
        val joinFocused = FocusInteractions.collectIsFocusedAsState(joinInteractionSource, startedComposer, 6)
        val joinFillWidth = SizeModifiers.fillMaxWidth(joinButtonModifier, 1.0f)
        if (!(1.0f > 0.0)) {
            Preconditions.illegalArgument("invalid weight; must be greater than zero")
        }
        // Weight 1 with fill=true on both buttons makes them split the column's remaining height
        // equally after the 12-unit spacer.
        val joinWeighted = joinFillWidth.then(WeightModifier(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true))
        // The onJoinClick slot is bits 16–18. It equals 131072 only when the slot reads "changed",
        // so a new click lambda is built then or on first composition. An unchanged slot (65536)
        // reuses the remembered lambda.
        val joinClickChanged = (0x70000 and dirty) == 131072
        var joinClick = startedComposer.rememberedValue()
        if (joinClickChanged || joinClick == Composer.Companion.getEmpty()) {
            joinClick = Action0<Unit> { navigationButtonColumnLambda190Lambda185(onJoinClick) }
            startedComposer.updateRememberedValue(joinClick)
        }
        // Wraps the weighted modifier with the join InteractionSource and the remembered click
        // handler. This is why focus on this button is what joinFocused reports.
        val joinFocusable = tvFocusable(joinWeighted, joinInteractionSource, joinClick as Action0<Unit>, startedComposer, 48, 0)
        // Forwards the "enabled" bits of the dirty mask to the button
        val buttonFlags = (dirty shr 6) and 0x70
        // The current focus value is read here and passed to the button as a plain Boolean. The
        // same string resource fills both text parameters.
        HomeFocusableButton(
            joinFocusable,
            enabled,
            com.prilavel.videochat.R.drawable.ic_link,
            com.prilavel.media.R.string.tv_home_join_conference,
            com.prilavel.media.R.string.tv_home_join_conference,
            navigationButtonColumnLambda190Lambda183(joinFocused),
            startedComposer,
            buttonFlags
        )
        SpacerComposable.spacer(startedComposer, SizeModifiers.height(Modifier.Companion, 12.0f))
        // The dialer button gets its own remembered source, so focusing one button never marks the
        // other as focused.
        var dialerSource = startedComposer.rememberedValue()
        if (dialerSource == Composer.Companion.getEmpty()) {
            dialerSource = InteractionSources.create()
            startedComposer.updateRememberedValue(dialerSource)
        }
        val dialerInteractionSource = dialerSource as InteractionSource
        val dialerFocused = FocusInteractions.collectIsFocusedAsState(dialerInteractionSource, startedComposer, 6)
        val dialerFillWidth = SizeModifiers.fillMaxWidth(dialerButtonModifier, 1.0f)
        if (!(1.0f > 0.0)) {
            Preconditions.illegalArgument("invalid weight; must be greater than zero")
        }
        val dialerWeighted = dialerFillWidth.then(WeightModifier(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true))
        // The onDialerClick slot is bits 13–15; 16384 means "changed" and forces a fresh click
        // lambda, while 8192 keeps the remembered one.
        val dialerClickChanged = (dirty and 0xe000) == 16384
        var dialerClick = startedComposer.rememberedValue()
        if (dialerClickChanged || dialerClick == Composer.Companion.getEmpty()) {
            dialerClick = Action0<Unit> { navigationButtonColumnLambda190Lambda189(onDialerClick) }
            startedComposer.updateRememberedValue(dialerClick)
        }
        val dialerFocusable = tvFocusable(dialerWeighted, dialerInteractionSource, dialerClick as Action0<Unit>, startedComposer, 48, 0)
        HomeFocusableButton(
            dialerFocusable,
            enabled,
            com.prilavel.videochat.R.drawable.ic_dialer_main_menu,
            com.prilavel.media.R.string.sip_h323_call,
            com.prilavel.media.R.string.sip_h323_call,
            navigationButtonColumnLambda190Lambda187(dialerFocused),
            startedComposer,
            buttonFlags
        )
        // Closes the column node started by startReusableNode, after both buttons and the spacer
        // are emitted as its children.
        startedComposer.endNode()
    } else {
        startedComposer.skipToGroupEnd()
    }
    // When a restart scope is returned, it re-runs this function with the same arguments. It
    // passes the original `changed` with bit 0 set, so shouldExecute receives bit 0 on that pass.
    val scope = startedComposer.endRestartGroup()
    if (scope != null) {
        scope.updateScope { updatedComposer: Composer, updatedFlags: Int ->
            navigationButtonColumnLambda191(modifier, dialerButtonModifier, joinButtonModifier, enabled, onDialerClick, onJoinClick, changed, updatedComposer, updatedFlags)
        }
    }
}

/**
 * Two dirty slots are used here: modifier (0x6) and bitmap (0x30).
 */
private fun noCameraAvatar(modifier: Modifier, bitmap: Bitmap?, composer: Composer, changed: Int) {
    val startedComposer = composer.startRestartGroup(-185808926)
    var dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (startedComposer.changed(modifier)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (startedComposer.changedInstance(bitmap)) 32 else 16)
    }
    // With both arguments unchanged, dirty masked by 0x13 is 2+16 = 18 and the body is skipped. A
    // changed modifier (4) or bitmap (32), or bit 0, makes it run.
    if (startedComposer.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
        val sized = LayoutModifiers.withDefaults(modifier, null, 2)
        val themeStable = PrilavelTheme.`$stable`
        // The card colour fill and the zero-width transparent border share the same card shape
        // from the theme, so the box is clipped and outlined consistently.
        val withBackground = BackgroundModifiers.background(
            sized,
            PrilavelTheme.getColors(startedComposer, themeStable).tvCardColor,
            ThemeShapes.cardShape(PrilavelTheme, startedComposer, themeStable)
        )
        val borderShape = ThemeShapes.cardShape(PrilavelTheme, startedComposer, themeStable)
        val stroke = BorderStrokes.create(0.0f, ColorValues.transparent())
        val withBorder = BorderModifiers.border(withBackground, stroke.width(), stroke.brush(), borderShape)
        // Content inside the box is centred, so a bitmap smaller than the card sits in its middle.
        val boxPolicy = BoxLayout.measurePolicy(AlignmentHolder.Companion.center(), false)
        val hashCode = startedComposer.compoundKeyHash().hashCode()
        val currentCompositionLocalMap = startedComposer.currentCompositionLocalMap()
        val materialized = ModifierMaterializer.materialize(startedComposer, withBorder)
        val nodeConstructor = ComposeNodeFactory.Companion.nodeConstructor()
        if (startedComposer.applier() == null) {
            ComposeErrors.invalidApplier()
            throw NullPointerException()
        }
        startedComposer.startReusableNode()
        if (startedComposer.isInserting()) {
            startedComposer.createNode(nodeConstructor)
        } else {
            startedComposer.useNode()
        }
        BoxNodeFinish.setModifier(
            startedComposer,
            BoxNodeSetup.setPolicyAndLocals(startedComposer, boxPolicy, startedComposer, currentCompositionLocalMap, hashCode),
            startedComposer,
            startedComposer,
            materialized
        )
        // Separate replace-group keys for the null and non-null cases make switching between an
        // empty card and an image replace the group's content. A null bitmap leaves the card
        // empty.
        if (bitmap == null) {
            startedComposer.startReplaceGroup(-1777002817)
        } else {
            startedComposer.startReplaceGroup(-1777002816)
            // The bitmap is drawn through a BitmapPainter with the user_avatar string as its
            // description, centred in the box.
            ImageComposable.image(
                BitmapPainter(bitmap),
                StringResources.stringResource(startedComposer, com.prilavel.media.R.string.user_avatar),
                null,
                AlignmentHolder.Companion.center(),
                null,
                startedComposer,
                3072,
                244
            )
        }
        startedComposer.endReplaceGroup()
        startedComposer.endNode()
    } else {
        startedComposer.skipToGroupEnd()
    }
    val scope = startedComposer.endRestartGroup()
    if (scope != null) {
        scope.updateScope { updatedComposer: Composer, updatedFlags: Int ->
            noCameraAvatarLambda169(modifier, bitmap, changed, updatedComposer, updatedFlags)
        }
    }
}

/**
 * Each of these returns the current value held by its state object.
 */
private fun homePageUiLambda36(state: AnimatedFloatState<Boolean>): Boolean = state.value
private fun homePageUiLambda38(state: AnimatedFloatState<Boolean>): Boolean = state.value
private fun homePageUiLambda40(state: AnimatedFloatState<Boolean>): Boolean = state.value
private fun homePageUiLambda42(state: MutableFloatState<Boolean>): Boolean = state.value

private fun homePageUiLambda43(state: MutableFloatState<Boolean>, focused: Boolean) {
    state.value = focused
}

/**
 * Focus callback body: stores whether the element is now focused into the Boolean state, through
 * homePageUiLambda43.
 */
private fun homePageUiLambda47Lambda46(state: MutableFloatState<Boolean>, focusState: FocusState): Unit {
    homePageUiLambda43(state, focusState.isFocused())
    return Unit
}

/**
 * A dimmed layer is drawn at 30% opacity with shadow elevation 8. Otherwise it is fully opaque
 * with no shadow.
 */
private fun homePageUiLambda97Lambda49Lambda48(dimmed: Boolean, layer: Bounds): Unit {
    layer.setAlpha(if (dimmed) 0.3f else 1.0f)
    layer.setShadowElevation(if (dimmed) 8.0f else 0.0f)
    return Unit
}

/**
 * Size callback body. A packed value of 0x00000280_000001E0 would pass 480 to onSizeChanged.
 */
private fun homePageUiLambda97Lambda50(onSizeChanged: Action1<Int, Unit>, coordinates: PointerOffset): Unit {
    // Lower 32 bits of the packed size value
    onSizeChanged.invoke((coordinates.size() and 0xffffffffL).toInt())
    return Unit
}

/**
 * Focus-neighbour setters: each assigns the given targets to the matching directions of the focus
 * properties, leaving other directions untouched.
 */
private fun homePageUiLambda97Lambda52(upTarget: LazyStateHolder, downTarget: LazyStateHolder, properties: LazyScope): Unit {
    properties.setUp(upTarget)
    properties.setDown(downTarget)
    return Unit
}

private fun homePageUiLambda97Lambda54(callback: Action0<Unit>): Unit {
    callback.invoke()
    return Unit
}

private fun homePageUiLambda97Lambda57(leftTarget: LazyStateHolder, upTarget: LazyStateHolder, downTarget: LazyStateHolder, properties: LazyScope): Unit {
    properties.setLeft(leftTarget)
    properties.setUp(upTarget)
    properties.setDown(downTarget)
    return Unit
}

/**
 * Dispatches a request to open the QR code dialog with the fixed argument 375.
 */
private fun homePageUiLambda97Lambda59(onAction: Action1<HomeScreenAction, Unit>): Unit {
    onAction.invoke(HomeScreenAction.HomeNavigationAction.OpenQrCodeDialog(375))
    return Unit
}

/**
 * Forwards a measured size as an UpdateQr action.
 */
private fun homePageUiLambda97Lambda61(onAction: Action1<HomeScreenAction, Unit>, size: Int): Unit {
    onAction.invoke(HomeScreenAction.UpdateQr(size))
    return Unit
}

private fun homePageUiLambda97Lambda64(leftTarget: LazyStateHolder, downTarget: LazyStateHolder, properties: LazyScope): Unit {
    properties.setLeft(leftTarget)
    properties.setDown(downTarget)
    return Unit
}

private fun homePageUiLambda97Lambda66(leftTarget: LazyStateHolder, downTarget: LazyStateHolder, properties: LazyScope): Unit {
    properties.setLeft(leftTarget)
    properties.setDown(downTarget)
    return Unit
}

/**
 * Each of these emits one fixed navigation action through onAction.
 */
private fun homePageUiLambda97Lambda68(onAction: Action1<HomeScreenAction, Unit>): Unit {
    onAction.invoke(HomeScreenAction.HomeNavigationAction.GoToDialer)
    return Unit
}

private fun homePageUiLambda97Lambda70(onAction: Action1<HomeScreenAction, Unit>): Unit {
    onAction.invoke(HomeScreenAction.HomeNavigationAction.GoToConnectToConferences)
    return Unit
}

private fun homePageUiLambda97Lambda74(rightTarget: LazyStateHolder, properties: LazyScope): Unit {
    properties.setRight(rightTarget)
    return Unit
}

private fun homePageUiLambda97Lambda76(onAction: Action1<HomeScreenAction, Unit>, action: HomeScreenAction): Unit {
    onAction.invoke(action)
    return Unit
}

private fun homePageUiLambda97Lambda82(state: MutableFloatState<ParticipantsPanelState.Visible?>): ParticipantsPanelState.Visible? = state.value

private fun homePageUiLambda97Lambda83(state: MutableFloatState<ParticipantsPanelState.Visible?>, visible: ParticipantsPanelState.Visible?) {
    state.value = visible
}

/**
 * fullSize is ignored, and both functions return 700 units converted to pixels; at density 2.0
 * that is 1400 px.
 */
private fun homePageUiLambda97Lambda86(density: Density, fullSize: Int): Int {
    return density.roundToPx(700.0f)
}

private fun homePageUiLambda97Lambda89(density: Density, fullSize: Int): Int {
    return density.roundToPx(700.0f)
}

/**
 * Renders ParticipantsSidePanel only while the panel state holds a Visible value; a null value
 * renders nothing inside its own replace group. The action wrapper is rebuilt only when onAction
 * changes. The close handler is rebuilt when either focusTarget or onAction changes.
 */
private fun homePageUiLambda97Lambda96(
    panelState: MutableFloatState<ParticipantsPanelState.Visible?>,
    onAction: Action1<HomeScreenAction, Unit>,
    focusTarget: LazyStateHolder,
    scope: LazyItemScope,
    composer: Composer,
    changed: Int
): Unit {
    val participantsPanelState = homePageUiLambda97Lambda82(panelState)
    if (participantsPanelState == null) {
        composer.startReplaceGroup(-726525724)
    } else {
        composer.startReplaceGroup(-726525723)
        val modifier = Modifier.Companion
        val actionChanged = composer.changed(onAction)
        var rememberedAction = composer.rememberedValue()
        if (actionChanged || rememberedAction == Composer.Companion.getEmpty()) {
            rememberedAction = Action1<HomeScreenAction, Unit> { action -> homePageUiLambda97Lambda96Lambda95Lambda92(onAction, action) }
            composer.updateRememberedValue(rememberedAction)
        }
        val panelAction = rememberedAction as Action1<HomeScreenAction, Unit>
        val closeChanged = composer.changed(focusTarget) or composer.changed(onAction)
        var rememberedClose = composer.rememberedValue()
        if (closeChanged || rememberedClose == Composer.Companion.getEmpty()) {
            rememberedClose = Action0<Unit> { homePageUiLambda97Lambda96Lambda95Lambda94(focusTarget, onAction) }
            composer.updateRememberedValue(rememberedClose)
        }
        ParticipantsSidePanel(modifier, participantsPanelState, panelAction, rememberedClose as Action0<Unit>, composer, 6)
    }
    composer.endReplaceGroup()
    return Unit
}

private fun homePageUiLambda97Lambda96Lambda95Lambda92(onAction: Action1<HomeScreenAction, Unit>, action: HomeScreenAction): Unit {
    onAction.invoke(action)
    return Unit
}

/**
 * Focus is requested on the target before CloseParticipantsPanel is dispatched, so focus is placed
 * before the panel is closed.
 */
private fun homePageUiLambda97Lambda96Lambda95Lambda94(focusTarget: LazyStateHolder, onAction: Action1<HomeScreenAction, Unit>): Unit {
    LazyStateHolder.requestFocus(focusTarget)
    onAction.invoke(HomeScreenAction.CloseParticipantsPanel)
    return Unit
}

/**
 * Restart body for HomePageUI. Only the first changed mask gets bit 0 set, because that mask
 * carries the force bit; changed1 is passed through ChangedFlags.update without it.
 */
private fun homePageUiLambda98(
    sidebarListener: SidebarStateListener,
    sidebarState: SidebarState,
    participantsPanelState: ParticipantsPanelState,
    userName: String,
    avatarUrl: String?,
    conferenceListState: ConferenceListState,
    qrCodeState: HomePageState.QrCode,
    avatar: Bitmap?,
    currentPage: Int,
    searchState: SearchConferenceState,
    onAction: Action1<HomeScreenAction, Unit>,
    onClose: Action0<Unit>,
    onNavigate: Action1<HomeScreenAction, Unit>,
    changed: Int,
    changed1: Int,
    composer: Composer,
    updatedFlags: Int
): Unit {
    HomePageUI(
        sidebarListener, sidebarState, participantsPanelState, userName, avatarUrl, conferenceListState, qrCodeState,
        avatar, currentPage, searchState, onAction, onClose, onNavigate, composer,
        ChangedFlags.update(changed or 1), ChangedFlags.update(changed1)
    )
    return Unit
}

private fun navigationButtonColumnLambda190Lambda183(focused: AnimatedFloatState<Boolean>): Boolean = focused.value

/**
 * Click bodies for the two navigation buttons; each invokes the callback captured when the
 * remembered lambda was built.
 */
private fun navigationButtonColumnLambda190Lambda185(onClick: Action0<Unit>): Unit {
    onClick.invoke()
    return Unit
}

private fun navigationButtonColumnLambda190Lambda187(focused: AnimatedFloatState<Boolean>): Boolean = focused.value

private fun navigationButtonColumnLambda190Lambda189(onClick: Action0<Unit>): Unit {
    onClick.invoke()
    return Unit
}

/**
 * Restart body for NavigationButtonColumn: it re-invokes the composable with the captured
 * arguments and `changed` with bit 0 set.
 */
private fun navigationButtonColumnLambda191(
    modifier: Modifier,
    dialerButtonModifier: Modifier,
    joinButtonModifier: Modifier,
    enabled: Boolean,
    onDialerClick: Action0<Unit>,
    onJoinClick: Action0<Unit>,
    changed: Int,
    composer: Composer,
    updatedFlags: Int
): Unit {
    NavigationButtonColumn(modifier, dialerButtonModifier, joinButtonModifier, enabled, onDialerClick, onJoinClick, composer, ChangedFlags.update(changed or 1))
    return Unit
}

/**
 * Restart body for noCameraAvatar, which likewise sets bit 0 of the captured `changed` mask.
 */
private fun noCameraAvatarLambda169(modifier: Modifier, bitmap: Bitmap?, changed: Int, composer: Composer, updatedFlags: Int): Unit {
    noCameraAvatar(modifier, bitmap, composer, ChangedFlags.update(changed or 1))
    return Unit
}
