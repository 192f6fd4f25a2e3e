/*
 * Two composable bodies that record in a dirty bit set which parameters need checking, fill in
 * defaults, and pass the resolved values to w78. Each then registers a restart object with the
 * same arguments through l0().
 */
package unnamed

fun SheetContent(
    sheet: sr3,
    modifier: cm5,
    enabled: Boolean,
    sheetState: Paint2,
    colors: du0,
    elevation: hu0,
    border: jd0?,
    content: ContentFunction,
    parentComposer: rp1,
    changed: Int,
    defaults: Int,
) {
    val composer = parentComposer.h(2136075085)
    // Parameter n owns three bits starting at bit 3n+1. A true check stores 2 there, a false one
    // stores 1, and a default stores 3. For example, for sheet a true check gives 4 and a false
    // one gives 2.
    var dirty = if ((changed and 6) == 0) {
        (if (composer.v(sheet)) 4 else 2) or changed
    } else {
        changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or if (composer.J(modifier)) 32 else 16
    }
    val enabledDefault = defaults and 4
    if (enabledDefault != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x180) == 0) {
        dirty = dirty or if (composer.a(enabled)) 256 else 128
    }
    var shape = sheetState
    if ((changed and 0xc00) == 0) {
        dirty = dirty or if ((defaults and 8) == 0 && composer.J(sheetState)) 2048 else 1024
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or if (composer.J(colors)) 16384 else 8192
    }
    var currentElevation = elevation
    if ((changed and 0x30000) == 0) {
        dirty = dirty or if ((defaults and 0x20) == 0 && composer.J(elevation)) 131072 else 65536
    }
    val borderDefault = defaults and 0x40
    var currentBorder = border
    if (borderDefault != 0) {
        dirty = dirty or 0x180000
    } else if ((changed and 0x180000) == 0) {
        dirty = dirty or if (composer.J(border)) 1048576 else 524288
    }
    // Slot 7, at bits 22 to 24, has no parameter and is always given the value 3.
    dirty = dirty or 0xc00000
    if ((changed and 0x6000000) == 0) {
        dirty = dirty or if (composer.v(content)) 67108864 else 33554432
    }
    var isEnabled = enabled
    // The mask keeps bit 0 and the lowest bit of each slot. The comparison is therefore false only
    // when bit 0 is clear and every slot holds 1 or 3, so a slot with the value 2, such as sheet =
    // 4, makes it true.
    if (composer.o(dirty and 1, (dirty and 0x2492493) != 38347922)) {
        composer.S0()
        // When bit 0 of changed is set and t0() is false, the given values are kept. Otherwise
        // omitted parameters get their defaults and their slots are cleared.
        if ((changed and 1) != 0 && !composer.t0()) {
            composer.B()
            if ((defaults and 8) != 0) {
                dirty = dirty and 0x1c00.inv()
            }
            if ((defaults and 0x20) != 0) {
                dirty = dirty and 0x70000.inv()
            }
        } else {
            if (enabledDefault != 0) {
                isEnabled = true
            }
            if ((defaults and 8) != 0) {
                shape = bq7.b(pe3.b(), composer)
                dirty = dirty and 0x1c00.inv()
            }
            if ((defaults and 0x20) != 0) {
                currentElevation = eu0.b(63)
                dirty = dirty and 0x70000.inv()
            }
            if (borderDefault != 0) {
                currentBorder = null
            }
        }
        composer.i0()
        composer.K(1577885006)
        // If u() returns the rp1.a.a() marker, a new hc.f() value is created and stored with p().
        // Otherwise the stored value is reused as the interaction source.
        var remembered = composer.u()
        if (remembered == rp1.a.a()) {
            remembered = hc.f()
            composer.p(remembered)
        }
        val interactionSource = remembered as br5
        composer.D()
        // The flags passed on keep slots 0 to 3 as they are and shift the border slot, bits 19 to
        // 21, up by six to bits 25 to 27. The elevation call instead moves slot 2 to bits 1 to 3
        // and slot 5 to bits 7 to 9.
        w78.c(
            sheet,
            modifier,
            isEnabled,
            shape,
            colors.a(isEnabled),
            colors.b(isEnabled),
            currentElevation.c(isEnabled, interactionSource, composer, (dirty shr 6 and 0xe) or (dirty shr 9 and 0x380)).getValue()
                .g(),
            currentBorder,
            interactionSource,
            se1.b(-1347531112, SheetContentBody(content), composer),
            composer,
            (dirty and 0x1ffe) or (dirty shl 6 and 0xe000000),
            64
        )
    } else {
        composer.B()
    }
    // The restart object receives the resolved shape, elevation and border, not the raw arguments.
    composer.l0()?.L(
        SheetContentRestart(
            sheet,
            modifier,
            isEnabled,
            shape,
            colors,
            currentElevation,
            currentBorder,
            content,
            changed,
            defaults
        )
    )
}

fun SheetPreview(
    modifier: cm5,
    sheetState: Paint2,
    colors: du0,
    elevation: hu0,
    content: ContentFunction,
    parentComposer: rp1,
    changed: Int,
) {
    val composer = parentComposer.h(1359693790)
    // Apart from colors, every slot is fixed by constants, so only the colors check adds dirty
    // bits of its own.
    val dirty = changed or 0x16 or (if (composer.J(colors)) 256 else 128) or 0x6400
    val currentModifier: cm5
    val shape: Paint2
    val currentElevation: hu0
    // The comparison is false only when bit 0 is clear and slots 0 to 4 each have their lowest bit
    // set.
    if (composer.o(dirty and 1, (0x12493 and dirty) != 74898)) {
        composer.S0()
        if ((changed and 1) != 0 && !composer.t0()) {
            composer.B()
            currentModifier = modifier
            shape = sheetState
            currentElevation = elevation
        } else {
            // There is no defaults mask here: whenever the body runs without the bit-0 condition,
            // modifier, shape and elevation are replaced by defaults.
            currentModifier = cm5.a_4
            shape = bq7.b(pe3.b(), composer)
            currentElevation = eu0.b(63)
        }
        composer.i0()
        w78.a(
            currentModifier,
            shape,
            colors.a(true),
            colors.b(true),
            0f,
            currentElevation.c(true, null, composer, 54).getValue()
                .g(),
            se1.b(-97109725, SheetPreviewBody(content), composer),
            composer,
            14155782,
            16
        )
    } else {
        composer.B()
        currentModifier = modifier
        shape = sheetState
        currentElevation = elevation
    }
    composer.l0()?.L(SheetPreviewRestart(currentModifier, shape, colors, currentElevation, content, changed))
}
