/*
 * Adapts the untyped Action1 callback to handleLong by casting its argument to Long and returning
 * that call's result.
 */
package com.prilavel.gui.composable.web;

import unnamed.Action1;

public final class WebBottomSheetLongAdapter implements Action1 {
    @Override
    public final Object invoke(Object value) {
        return WebBottomSheetKt$WebBottomSheet$1$1.handleLong((Long) value);
    }
}
