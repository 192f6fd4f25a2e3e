/*
 * Three-argument lambda that casts two strings and a drawable and passes them to the services row
 * icon callback.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.prilavel.gui.fragments.services.view.ComposableSingletons$ServicesRowKt;

public final class ServicesRowLambda implements ContentLambda {
    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        return ComposableSingletons$ServicesRowKt.noOpIconCallback((String)p1, (String)p2, (Drawable)p3);
    }
}
