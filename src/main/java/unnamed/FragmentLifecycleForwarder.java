/*
 * Lifecycle listener that hands every state change, with its owner and transition, to the static
 * method o of the stored fragment's class, passing the fragment first.
 */
package unnamed;

public final class FragmentLifecycleForwarder implements LifecycleStateListener {
    public final androidx.navigation.fragment.b fragment;

    public FragmentLifecycleForwarder(androidx.navigation.fragment.b fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStateChanged(LifecycleHost owner, LifecycleTracker.Transition event) {
        androidx.navigation.fragment.b.o(fragment, owner, event);
    }
}
