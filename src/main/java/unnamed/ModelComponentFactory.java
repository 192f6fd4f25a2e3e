/*
 * Firebase ComponentFactory whose create requests ComponentDependency from the container, then
 * returns a new StringResources on each call.
 */
package unnamed;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class ModelComponentFactory implements ComponentFactory {
    @Override
    public final Object create(ComponentContainer componentContainer) {
        componentContainer.get(ComponentDependency.class);
        return new StringResources();
    }
}
