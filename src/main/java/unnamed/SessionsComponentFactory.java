/*
 * Component factory for the Firebase component container. create passes the container to
 * FirebaseSessionsRegistrar.b and returns its result.
 */
package unnamed;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

public final class SessionsComponentFactory implements ComponentFactory {
    @Override
    public final Object create(ComponentContainer componentContainer) {
        return FirebaseSessionsRegistrar.b(componentContainer);
    }
}
