/*
 * Deprecated interface that narrows getLifecycle's return type to LifecycleHandle.
 */
package unnamed;

@Deprecated
public interface ViewLifecycleOwner extends StateSource2 {
    @Override
    LifecycleHandle getLifecycle();
}
