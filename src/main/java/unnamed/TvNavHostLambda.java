/*
 * Forwards a four-argument Compose callback to the nav host's address-book lambda, casting each
 * argument to the type that lambda expects.
 */
package unnamed;

import com.prilavel.tv.navigation.ComposableSingletons$TvNavHostKt;

public final class TvNavHostLambda implements Function4 {
    @Override
    public final Object invoke(Object p1, Object p2, Object p3, Object p4) {
        return ComposableSingletons$TvNavHostKt.showAddressBook$lambda$2$lambda$0((in) p1, (nt5) p2, (Composer) p3, (Integer) p4);
    }
}
