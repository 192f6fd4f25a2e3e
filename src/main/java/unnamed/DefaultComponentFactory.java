/*
 * Firebase component factory that ignores the container and builds a new DefaultComponent on each
 * create call.
 */
package unnamed;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class DefaultComponentFactory
    implements ComponentFactory
{
    @Override
    public final Object create( ComponentContainer container )
    {
        return new DefaultComponent();
    }
}
