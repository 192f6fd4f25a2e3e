/*
 * Builds parts of the home screen: the rows of the participants side panel, a QR-code card that
 * reports its usable size, a rounded card with an icon and optional text, and the user's own
 * camera view chosen by device state. Each composable folds per-argument change bits into one flag
 * word, skips its body when nothing is flagged, and registers a restart lambda that calls its
 * matching recompose helper with the force bit set. In the QR card, the size-change handler writes
 * into an int state that a launched effect turns into a debounced flow feeding the caller's
 * callback.
 */
package com.prilavel.tv.gui.fragments.home.view

import android.graphics.Bitmap
import com.prilavel.tv.gui.fragments.home.intent.HomeScreenAction
import com.prilavel.tv.gui.fragments.home.state.DeviceState
import com.prilavel.tv.gui.fragments.home.state.ParticipantsPanelState
import com.vc.data.contacts.abitems.ABPeerItem
import com.vc.gui.compose.PrilavelTheme
import com.vc.utils.convertvalues.MeasurementsHelper
import unnamed.Alignment
import unnamed.AndroidViews
import unnamed.Arrangement
import unnamed.Backgrounds
import unnamed.BitmapPainter
import unnamed.Borders
import unnamed.BoxNodeSetup
import unnamed.BoxPolicies
import unnamed.Cards
import unnamed.ColorValues
import unnamed.ColumnNodeSetup
import unnamed.ColumnPolicies
import unnamed.ComposableLambdaHolder
import unnamed.ComposableLambdas
import unnamed.ComposeErrors
import unnamed.ComposeUiNode
import unnamed.ComposedModifiers
import unnamed.Composer
import unnamed.ComposerFlags
import unnamed.ContentImages
import unnamed.CoroutineScope
import unnamed.DeviceStateCallbacks
import unnamed.Effects
import unnamed.FlowOperators
import unnamed.FocusBorders
import unnamed.GraphicsModifiers
import unnamed.Icons
import unnamed.ImageResources
import unnamed.ImplNodeUpdaters
import unnamed.IntStateHolder
import unnamed.LayoutModifiers
import unnamed.LazyItemScope
import unnamed.LazyListScope
import unnamed.LazyStateHolder
import unnamed.Modifier
import unnamed.NodeUpdaters
import unnamed.Paddings
import unnamed.Painter
import unnamed.PainterImages
import unnamed.PainterResources
import unnamed.PlainBorders
import unnamed.PointerOffset
import unnamed.RowNodeSetup
import unnamed.RowPolicies
import unnamed.SizeModifiers
import unnamed.SnapshotFlows
import unnamed.SnapshotStates
import unnamed.Spacers
import unnamed.StringResources
import unnamed.Texts
import unnamed.ThemeGroups
import unnamed.ThemeShapes
import unnamed.VerticalAlignElement
import unnamed.ViewFactories

public final class HomePageComposeKt {

    /**
     * Adds one lazy-list entry per participant to yw; each item lambda captures the panel
     * arguments so rows can raise HomeScreenAction through ur.
     */
    private fun participantsListContent(
        content: ParticipantsPanelState.Visible.Content,
        hl: LazyStateHolder,
        cm: Modifier,
        state: ParticipantsPanelState,
        ur: (HomeScreenAction) -> Unit,
        ar: IntStateHolder,
        yw: LazyListScope
    ) {
        // The cast fails with ClassCastException for any Content other than Data, so callers must
        // only reach here with loaded data.
        val participants: List<ABPeerItem> = (content as ParticipantsPanelState.Visible.Content.Data).participants
        val size = participants.size
        // Built from the participant list alone and passed in the third slot of items; the key
        // slot stays null.
        val o = `HomePageComposeKt$ParticipantsSidePanel$lambda$220$lambda$219$lambda$217$lambda$216$$inlined$itemsIndexed$default$2`(participants)
        // The per-row content takes both the list and every panel argument, so a row can read its
        // participant by index and share hl and ar.
        val o1 = `HomePageComposeKt$ParticipantsSidePanel$lambda$220$lambda$219$lambda$217$lambda$216$$inlined$itemsIndexed$default$3`(
            participants,
            content, hl, cm, state, ur, ar
        )
        // The second flag marks the lambda as tracked, and 2039820996 is its fixed group key,
        // which must stay the same between passes.
        yw.items(size, null, o, ComposableLambdaHolder(2039820996, true, o1))
    }

    /**
     * Restart entry for the side panel; it forwards i1 with bit 0 set so the panel recomposes even
     * when its arguments look unchanged, and i2 is not used.
     */
    private fun participantsSidePanelRecompose(
        cm: Modifier,
        state: ParticipantsPanelState,
        ur: (HomeScreenAction) -> Unit,
        sr: () -> Unit,
        i1: Int,
        rp: Composer,
        i2: Int
    ) {
        ParticipantsSidePanel(cm, state, ur, sr, rp, ComposerFlags.updateChangedFlags(i1 or 1))
    }

    /**
     * Thin wrapper that forwards the list, index and item scope to the row body unchanged.
     */
    fun conferenceListItem(list: List<*>, i1: Int, dk: LazyItemScope) {
        conferenceListItemBody(list, i1, dk)
    }

    /**
     * Draws a bordered, colored card around the QR bitmap and reports the usable QR side through
     * ur after the size settles.
     */
    fun QrCodeLayout(cm: Modifier, z: Boolean, bitmap: Bitmap?, ur: (Int) -> Unit, rp: Composer, i1: Int) {
        var i2 = i1
        val lt = rp.startRestartGroup(494901816)
        // Each argument owns a bit pair in i1: 4, 32, 256 or 2048 mean changed and 2, 16, 128 or
        // 1024 mean the same; the caller's bits are kept when already set.
        if ((i1 and 6) == 0) {
            i2 = (if (lt.changed(cm)) 4 else 2) or i1
        }
        if ((i1 and 0x30) == 0) {
            i2 = i2 or (if (lt.changed(z)) 32 else 16)
        }
        if ((i1 and 0x180) == 0) {
            i2 = i2 or (if (lt.changedInstance(bitmap)) 256 else 128)
        }
        if ((i1 and 0xc00) == 0) {
            i2 = i2 or (if (lt.changedInstance(ur)) 2048 else 1024)
        }
        // 0x493 masks the four "same" bits plus the force bit; the body is skipped only when the
        // result equals 1170, i.e. all four arguments unchanged and no forced pass.
        if (lt.shouldExecute(i2 and 1, (i2 and 0x493) != 1170)) {
            // Remembered slots are read in a fixed order (two int states, the effect, then the
            // size callback); reordering them would hand values to the wrong reads.
            var o = lt.rememberedValue()
            if (o === Composer.Empty) {
                o = SnapshotStates.mutableIntStateOf(0)
                lt.updateRememberedValue(o)
            }
            val ar = o as IntStateHolder
            var o1 = lt.rememberedValue()
            if (o1 === Composer.Empty) {
                o1 = SnapshotStates.mutableIntStateOf(0)
                lt.updateRememberedValue(o1)
            }
            val ar1 = o1 as IntStateHolder
            val a1 = Unit
            // Rebuilds the effect lambda only when the callback's bits read as changed (2048), so
            // the collector never calls a stale ur.
            val i3 = if ((i2 and 0x1c00) == 2048) 1 else 0
            var o2 = lt.rememberedValue()
            if (i3 != 0 || o2 === Composer.Empty) {
                // Measured sizes are filtered and debounced by 300 ms before reaching the callback
                val effect: suspend CoroutineScope.() -> Unit = {
                    val sizeFlow = SnapshotFlows.snapshotFlow { ar1.intValue }
                    val debounced = FlowOperators.debounce(
                        FlowOperators.distinctUntilChanged(`HomePageComposeKt$QrCodeLayout$1$1$invokeSuspend$$inlined$filter$1`(sizeFlow)),
                        300L
                    )
                    debounced.collect(`HomePageComposeKt$QrCodeLayout$1$1$3`(ur, ar))
                }
                o2 = effect
                lt.updateRememberedValue(o2)
            }
            // Launched with the constant Unit key, so the coroutine is started once and the same
            // flow keeps running while the card stays composed.
            Effects.launchedEffect(lt, o2 as suspend CoroutineScope.() -> Unit, a1)
            val theme = PrilavelTheme
            val i4 = PrilavelTheme.`$stable`
            val d = ThemeShapes.cardShape(theme, lt, i4)
            // Focus switches both the border and the fill: a theme focus border and focused card
            // color when z is true, a zero-width border and the normal card color otherwise.
            val jd = if (z) {
                FocusBorders.focusedBorder(ThemeGroups.startGroupForTheme(lt, -1140696496, theme, lt, i4), lt)
            } else {
                PlainBorders.startGroupForBorder(lt, -1140690387, 0.0f)
            }
            // The border uses the same card shape as the background below, so the outline and fill
            // share corners.
            val cm1 = Borders.border(cm, jd.width, jd.brush, d)
            // Created once and kept, since it only writes into ar1, which is also remembered.
            var o3 = lt.rememberedValue()
            if (o3 === Composer.Empty) {
                o3 = { ye: PointerOffset -> onQrCodeSizeChanged(ar1, ye) }
                lt.updateRememberedValue(o3)
            }
            // Size reporting sits after the border and before the background, so it measures the
            // bordered card.
            val cm2 = LayoutModifiers.onSizeChanged(cm1, o3 as (PointerOffset) -> Unit)
            val tvCardColor: Long
            if (!z) {
                lt.startReplaceGroup(-1140678845)
                tvCardColor = theme.getColors(lt, i4).getTvCardColor_0d7_KjU()
                lt.endReplaceGroup()
            } else {
                lt.startReplaceGroup(-1140676470)
                tvCardColor = theme.getColors(lt, i4).getTvCardFocusedColor_0d7_KjU()
                lt.endReplaceGroup()
            }
            // The color choice above sits in its own replace groups so switching focus does not
            // disturb the remembered slots that follow.
            val cm4 = Backgrounds.background(cm2, tvCardColor, ThemeShapes.cardShape(theme, lt, i4))
            // The box centers its single child, the QR image.
            val tb = BoxPolicies.boxMeasurePolicy(Alignment.Center, false)
            val hashCode = lt.currentCompositeKeyHashCode.hashCode()
            val de1 = lt.currentCompositionLocalMap
            val cm6 = ComposedModifiers.materializeModifier(lt, cm4)
            val sr = ComposeUiNode.Constructor
            // Node creation needs an applier; otherwise the error helper is called before any node
            // is started.
            if (lt.applier == null) {
                ComposeErrors.invalidApplier()
            }
            lt.startReusableNode()
            // A new node is created on first insertion; on later passes the existing node is
            // reused and only its policy and modifier are updated.
            if (lt.inserting) {
                lt.createNode(sr)
            } else {
                lt.useNode()
            }
            ImplNodeUpdaters.finishNode(lt, BoxNodeSetup.setPolicy(lt, tb, lt, de1, hashCode), lt, lt, cm6)
            // A null bitmap leaves the box empty, while the card, border and size reporting still
            // run.
            if (bitmap != null) {
                lt.startReplaceGroup(1393011121)
                // The painter is rebuilt only when the bitmap itself changes, so recompositions
                // for focus alone keep the same painter.
                val z1 = lt.changed(bitmap)
                var o4 = lt.rememberedValue()
                if (z1 || o4 === Composer.Empty) {
                    o4 = BitmapPainter(bitmap)
                    lt.updateRememberedValue(o4)
                }
                ContentImages.image(
                    o4 as Painter, SizeModifiers.fillMaxSize(SizeModifiers.wrapContentSize(Modifier), 1.0f), null, null, null, null,
                    `ComposableSingletons$HomePageComposeKt`.INSTANCE.`getLambda$1602571998$PrilaVel_clientRelease`(),
                    lt, 1572912, 60
                )
            } else {
                // The empty branch still opens a group with its own key so both branches close
                // with the shared endReplaceGroup below.
                lt.startReplaceGroup(1349780164)
            }
            lt.endReplaceGroup()
            lt.endNode()
        } else {
            lt.skipToGroupEnd()
        }
        // A null scope means nothing read in this pass can trigger a restart, so no restart lambda
        // is registered.
        val az = lt.endRestartGroup()
        if (az != null) {
            // The restart lambda reuses the captured arguments and original i1; the helper then
            // adds the force bit.
            az.updateScope { rp2, i6 -> qrCodeLayoutRecompose(cm, z, bitmap, ur, i1, rp2, i6) }
        }
    }

    /**
     * Plain read of the int state, kept separate so callers outside this class can share it.
     */
    internal fun readLastAppliedSize(ar: IntStateHolder): Int {
        return ar.intValue
    }

    /**
     * Plain write of the int state; any snapshot readers of ar see the new value on their next
     * read.
     */
    internal fun writeLastAppliedSize(ar: IntStateHolder, i1: Int) {
        ar.intValue = i1
    }

    // The QR code side is the smaller measured dimension less a 32 dp margin
    private fun onQrCodeSizeChanged(ar: IntStateHolder, ye: PointerOffset) {
        // The packed size keeps width in the high 32 bits and height in the low 32; for 800 by 600
        // px with dpToPx(32) returning 64, the stored side is 600 - 64 = 536.
        ar.intValue = Math.min((ye.packedSize() shr 32).toInt(), (ye.packedSize() and 0xffffffffL).toInt()) - MeasurementsHelper.dpToPx(32)
    }

    /**
     * Restart entry for QrCodeLayout; i2 is ignored and i1 is reused with bit 0 set to force the
     * pass.
     */
    private fun qrCodeLayoutRecompose(cm: Modifier, z: Boolean, bitmap: Bitmap?, ur: (Int) -> Unit, i1: Int, rp: Composer, i2: Int) {
        QrCodeLayout(cm, z, bitmap, ur, rp, ComposerFlags.updateChangedFlags(i1 or 1))
    }

    /**
     * Forwards the action to the shared handler with the caller's dispatch function.
     */
    fun onHomeAction(ur: (HomeScreenAction) -> Unit, action: HomeScreenAction) {
        homeActionHandler(ur, action)
    }

    /**
     * i3 is a defaults mask: bit 1 makes the text default to an empty string and bit 4 makes the
     * color default to unspecified, while the icon id always comes from the caller.
     */
    fun RoundedCardWithIconAndText(s: String, i1: Int, l1: Long, rp: Composer, i2: Int, i3: Int) {
        var text = s
        var color = l1
        val lt = rp.startRestartGroup(723952206)
        // A defaulted argument is marked static (6 or 0x180) rather than compared, since its value
        // is fixed.
        val i4 = i3 and 1
        var i5: Int
        if (i4 != 0) {
            i5 = i2 or 6
        } else if ((i2 and 6) == 0) {
            i5 = (if (lt.changed(text)) 4 else 2) or i2
        } else {
            i5 = i2
        }
        if ((i2 and 0x30) == 0) {
            i5 = i5 or (if (lt.changed(i1)) 32 else 16)
        }
        val i6 = i3 and 4
        if (i6 != 0) {
            i5 = i5 or 0x180
        } else if ((i2 and 0x180) == 0) {
            i5 = i5 or (if (lt.changed(color)) 256 else 128)
        }
        // 0x93 masks the three argument pairs plus the force bit; 146 means all three are the same
        // with no forced pass.
        if (lt.shouldExecute(i5 and 1, (i5 and 0x93) != 146)) {
            // Defaults are applied inside the executed branch, so the captured s1 and l2 below
            // hold the applied values for the restart lambda.
            if (i4 != 0) {
                text = ""
            }
            if (i6 != 0) {
                color = ColorValues.unspecified()
            }
            val theme = PrilavelTheme
            val i7 = PrilavelTheme.`$stable`
            val shape = ThemeShapes.cardShape(theme, lt, i7)
            val secondaryLight = theme.getColors(lt, i7).getSecondaryLight_0d7_KjU()
            // The card body is a remembered lambda under key 2051681931, so it keeps its identity
            // across passes while reading the current icon, color and text.
            Cards.card(
                SizeModifiers.wrapContentHeight(SizeModifiers.wrapContentWidth(Modifier)), shape, secondaryLight, null,
                ComposableLambdas.rememberComposableLambda(2051681931, { rp2, i8 -> roundedCardContent(i1, color, text, rp2, i8) }, lt),
                lt, 1769478, 24
            )
        } else {
            lt.skipToGroupEnd()
        }
        val s1 = text
        val l2 = color
        val az = lt.endRestartGroup()
        if (az != null) {
            az.updateScope { rp2, i8 -> roundedCardRecompose(s1, i1, l2, i2, i3, rp2, i8) }
        }
    }

    /**
     * Lays out the card row: a 16 by 16 icon, then a spacer and text when there is any.
     */
    private fun roundedCardContent(i1: Int, l1: Long, s: String, rp: Composer, i2: Int) {
        // Here only bit 0 and one bit pair are checked; the value 2 means unchanged with no forced
        // pass, which skips the row.
        if (rp.shouldExecute(i2 and 1, (i2 and 3) != 2)) {
            val base = Modifier
            // The row is padded 8 and 4 inside the card and centers its children vertically.
            val cm = Paddings.padding(base, 8.0f, 4.0f)
            val b1 = Alignment.CenterVertically
            val t = RowPolicies.rowMeasurePolicy(Arrangement.Start, b1, rp, 48)
            val hashCode = rp.currentCompositeKeyHashCode.hashCode()
            val de1 = rp.currentCompositionLocalMap
            val cm1 = ComposedModifiers.materializeModifier(rp, cm)
            val sr = ComposeUiNode.Constructor
            if (rp.applier == null) {
                ComposeErrors.invalidApplier()
            }
            rp.startReusableNode()
            if (rp.inserting) {
                rp.createNode(sr)
            } else {
                rp.useNode()
            }
            NodeUpdaters.finishNode(rp, RowNodeSetup.setPolicy(rp, t, rp, de1, hashCode), rp, rp, cm1)
            // The icon is fixed at 16 by 16 and tinted with l1, which may be unspecified.
            val cm2 = SizeModifiers.width(SizeModifiers.height(base, 16.0f), 16.0f)
            val b2 = Alignment.CenterVertically
            val cm4 = cm2.then(VerticalAlignElement(b2))
            // The content description is the participants-count string, whatever icon id is
            // passed.
            Icons.icon(
                ImageResources.imageVector(i1, rp, 0),
                StringResources.stringResource(rp, com.prilavel.media.R.string.participants_count),
                cm4, l1, rp, 8, 0
            )
            // With empty text only the icon is drawn, without the trailing spacer.
            if (s.length > 0) {
                rp.startReplaceGroup(-740505060)
                Spacers.spacer(rp, SizeModifiers.width(base, 4.0f))
                val theme = PrilavelTheme
                val i3 = PrilavelTheme.`$stable`
                val bodyBagy2 = theme.getTypo(rp, i3).getBodyBagy2()
                Texts.text(
                    s, null, theme.getColors(rp, i3).getPrimaryText_0d7_KjU(), 0L, 0L, null, 0L, 0, false, 0, 0, null,
                    bodyBagy2, rp, 0, 0, 65530
                )
            } else {
                rp.startReplaceGroup(-803073445)
            }
            rp.endReplaceGroup()
            rp.endNode()
        } else {
            rp.skipToGroupEnd()
        }
    }

    /**
     * Restart entry for the rounded card; it sets the force bit on i2 and passes the defaults mask
     * unchanged.
     */
    private fun roundedCardRecompose(s: String, i1: Int, l1: Long, i2: Int, i3: Int, rp: Composer, i4: Int) {
        RoundedCardWithIconAndText(s, i1, l1, rp, ComposerFlags.updateChangedFlags(i2 or 1), i3)
    }

    /**
     * Shows the own camera preview, an avatar, or a no-camera message, chosen by state and z.
     */
    fun SelfView(cm: Modifier, state: DeviceState, bitmap: Bitmap?, z: Boolean, rp: Composer, i1: Int) {
        var i2 = i1
        val lt = rp.startRestartGroup(-420085245)
        if ((i1 and 6) == 0) {
            i2 = (if (lt.changed(cm)) 4 else 2) or i1
        }
        if ((i1 and 0x30) == 0) {
            // The state is compared by ordinal, so any change of enum value flags this argument.
            i2 = i2 or (if (lt.changed(state.ordinal)) 32 else 16)
        }
        if ((i1 and 0x180) == 0) {
            i2 = i2 or (if (lt.changedInstance(bitmap)) 256 else 128)
        }
        if ((i1 and 0xc00) == 0) {
            i2 = i2 or (if (lt.changed(z)) 2048 else 1024)
        }
        val i3 = 0
        // Same skip test as the QR card: 1170 means all four bit pairs read unchanged and no
        // forced pass.
        if (lt.shouldExecute(i2 and 1, (i2 and 0x493) != 1170)) {
            when (state) {
                DeviceState.DEVICE_ON -> {
                    lt.startReplaceGroup(775385828)
                    val cm1 = GraphicsModifiers.alpha(cm, 1.0f)
                    var o = lt.rememberedValue()
                    if (o === Composer.Empty) {
                        // The view factory is remembered once, so the Android view is created only
                        // on first composition.
                        o = ViewFactories(0)
                        lt.updateRememberedValue(o)
                    }
                    val ur = o as ViewFactories
                    // The update callback is rebuilt only when the state bits read as changed
                    // (32); otherwise the remembered one is reused.
                    val i4 = if ((i2 and 0x70) == 32) 1 else i3
                    var o1 = lt.rememberedValue()
                    if (i4 != 0 || o1 === Composer.Empty) {
                        o1 = DeviceStateCallbacks(state, 1)
                        lt.updateRememberedValue(o1)
                    }
                    AndroidViews.androidView(ur, cm1, o1 as DeviceStateCallbacks, lt, 6, 0)
                    lt.endReplaceGroup()
                }

                DeviceState.DEVICE_OFF, DeviceState.NO_PERMISSION -> {
                    lt.startReplaceGroup(775909077)
                    // Shifting i2 right by 3 moves the bitmap's bits from 0x180 into the second
                    // slot 0x30 (256 becomes 32), and 0xe keeps the modifier's bits in the first
                    // slot.
                    NoCameraAvatar(cm, bitmap, lt, ((i2 shr 3) and 0x70) or (i2 and 0xe))
                    lt.endReplaceGroup()
                }

                // With no device, z picks between a full no-camera message and the same avatar
                // used when the camera is off.
                DeviceState.NO_DEVICE -> {
                    lt.startReplaceGroup(776111507)
                    if (z) {
                        lt.startReplaceGroup(776144553)
                        val a1 = Alignment.CenterHorizontally
                        val db = ColumnPolicies.columnMeasurePolicy(Arrangement.Center, a1, lt, 54)
                        val hashCode = lt.currentCompositeKeyHashCode.hashCode()
                        val de1 = lt.currentCompositionLocalMap
                        val cm1 = ComposedModifiers.materializeModifier(lt, cm)
                        val sr = ComposeUiNode.Constructor
                        if (lt.applier == null) {
                            ComposeErrors.invalidApplier()
                        }
                        lt.startReusableNode()
                        if (lt.inserting) {
                            lt.createNode(sr)
                        } else {
                            lt.useNode()
                        }
                        ImplNodeUpdaters.finishNode(lt, ColumnNodeSetup.setPolicy(lt, db, lt, de1, hashCode), lt, lt, cm1)
                        val base = Modifier
                        // The column stacks a 172 dp camera-off image, a 26 dp gap and a headline,
                        // all centered.
                        val cm2 = SizeModifiers.size(base, 172.0f)
                        PainterImages.image(
                            PainterResources.painterResource(com.prilavel.media.R.drawable.ic_camera_off, lt, 6),
                            StringResources.stringResource(lt, com.prilavel.media.R.string.no_camera_detected_txt),
                            cm2, Alignment.Center, lt, 3456,
                            112
                        )
                        Spacers.spacer(lt, SizeModifiers.height(base, 26.0f))
                        val theme = PrilavelTheme
                        val i4 = PrilavelTheme.`$stable`
                        val headline2 = theme.getTypo(lt, i4).getHeadline2()
                        val primaryText = theme.getColors(lt, i4).getPrimaryText_0d7_KjU()
                        Texts.text(
                            StringResources.stringResource(lt, com.prilavel.media.R.string.no_camera_detected_txt), null, primaryText,
                            0L, 0L, null, 0L, 0, false, 0, 0, null, headline2, lt, 0, 0, 65530
                        )
                        lt.endNode()
                        lt.endReplaceGroup()
                    } else {
                        lt.startReplaceGroup(777037601)
                        // Same flag remapping as the camera-off branch, so the avatar sees the
                        // same change bits in both places.
                        NoCameraAvatar(cm, bitmap, lt, ((i2 shr 3) and 0x70) or (i2 and 0xe))
                        lt.endReplaceGroup()
                    }
                    lt.endReplaceGroup()
                }
            }
        } else {
            lt.skipToGroupEnd()
        }
        val az = lt.endRestartGroup()
        if (az != null) {
            az.updateScope { rp2, i6 -> selfViewRecompose(cm, state, bitmap, z, i1, rp2, i6) }
        }
    }
}
