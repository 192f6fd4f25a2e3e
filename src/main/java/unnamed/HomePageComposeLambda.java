/*
 * Adapts a four-argument function to the home page card renderer, casting its arguments to item
 * scope, item entry, composer and changed flags.
 */
package unnamed;

import com.prilavel.tv.gui.fragments.home.view.ComposableSingletons$HomePageComposeKt;

public final class HomePageComposeLambda implements Function4 {
    @Override
    public final Object invoke(Object p1, Object p2, Object p3, Object p4) {
        return ComposableSingletons$HomePageComposeKt.renderCardContainer((ItemScope)p1, (ItemEntry)p2, (Composer)p3, (Integer)p4);
    }
}
