/*
 * Action0 that returns one of four fixed values, chosen by kind: the primary or secondary content
 * constant, a fresh ViewModel factory for the contacts listing, or the ABPeerItem composable
 * lambda.
 */
package unnamed;

import com.prilavel.tv.gui.fragments.dialer.view.ComposableSingletons$ABPeerItemComponentKt;

public final class SingletonsSupplier implements Action0 {
    public final int kind;

    public SingletonsSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        Object result;
        switch (this.kind) {
            case 0:
                // The MODE value is read but not used; case 2 reads SecondaryScreenConfig.MODE the
                // same way.
                int i = PrimaryScreenConfig.MODE;
                result = PrimaryContent.INSTANCE;
                break;
            case 1:
                // Each call builds a new factory with a single initializer for
                // ContactsModels.Listing.
                ViewModelFactoryBuilder builder = new ViewModelFactoryBuilder();
                ListingInitializer initializer = new ListingInitializer(0);
                builder.addInitializer(ClassRefs.kotlinClass(ContactsModels.Listing.class), initializer);
                result = builder.build();
                break;
            case 2:
                int i2 = SecondaryScreenConfig.MODE;
                result = SecondaryContent.DEFAULT;
                break;
            // Every kind other than 0, 1 and 2 returns the item lambda right away without passing
            // through result.
            default:
                return ComposableSingletons$ABPeerItemComponentKt.getItemLambda();
        }
        return result;
    }
}
