/*
 * Builds a SelectionHandle from four untyped arguments, casting each to its expected type. A wrong
 * argument type fails with ClassCastException.
 */
package unnamed;

import android.content.Context;

import androidx.compose.foundation.text.selection.SelectedTextType;

public final class SelectionHandleFactory implements Function4 {
    @Override
    public final Object invoke(final Object scope, final Object context, final Object type, final Object host) {
        return new SelectionHandle((SelectionScope)scope, (Context)context, (SelectedTextType)type, (SelectionHost)host);
    }
}
