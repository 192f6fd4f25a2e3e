/*
 * Adapts a three-argument lambda to abCallIcon by casting its arguments to the item scope, the
 * composer and a boxed integer.
 */
package unnamed;

import com.vc.gui.multiconference.ComposableSingletons$InviteListContentKt;

public final class InviteListContentAdapter implements ContentLambda {

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
            return ComposableSingletons$InviteListContentKt.abCallIcon(
                    (LazyItemScope2) p1
                    , (Composer) p2
                    , (Integer) p3
            );
        }
}
