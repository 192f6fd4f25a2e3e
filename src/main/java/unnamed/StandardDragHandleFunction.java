/*
 * Draws the standard drag handle. It casts its arguments to a Composer and an Integer and passes
 * both to the shared composable.
 */
package unnamed;

import com.prilavel.gui.composable.ComposableSingletons$StandardDragHandleKt;

public final class StandardDragHandleFunction implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ComposableSingletons$StandardDragHandleKt.dragHandleContent((Composer) obj, (Integer) obj2);
    }
}
