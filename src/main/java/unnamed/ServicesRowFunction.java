/*
 * Three-argument function that casts its arguments to two Strings and a Drawable and returns the
 * result of ComposableSingletons$ServicesRowKt.noOpServiceCallback for them.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.prilavel.gui.fragments.services.view.ComposableSingletons$ServicesRowKt;

public final class ServicesRowFunction implements Function3
{
    @Override
    public final Object invoke(final Object o, final Object o2, final Object o3) {
        return ComposableSingletons$ServicesRowKt.noOpServiceCallback((String) o, (String) o2, (Drawable) o3);
    }
}
