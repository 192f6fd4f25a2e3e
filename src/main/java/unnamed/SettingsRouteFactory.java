/*
 * Supplies the Settings route serializer each time invoke is called.
 */
package unnamed;

import com.prilavel.tv.navigation.TvMainRoutes;

public final class SettingsRouteFactory implements Action0 {

    @Override
    public final Object invoke() {
        return TvMainRoutes.Settings.createSerializer();
    }

}
