/*
 * Firebase ComponentFactory that ignores the container and returns whatever
 * ComponentDefaults.create produces.
 */
package unnamed;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class DefaultComponentFactory2 implements ComponentFactory {
    @Override
    public final Object create(final ComponentContainer componentContainer) {
        return ComponentDefaults.create();
    }
}
