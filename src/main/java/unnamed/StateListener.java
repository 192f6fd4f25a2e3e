/*
 * Callback that takes a StateHolder and a boolean flag when the state changes.
 */
package unnamed;

public interface StateListener
{

    public abstract void onStateChanged(StateHolder holder, boolean flag);
}
