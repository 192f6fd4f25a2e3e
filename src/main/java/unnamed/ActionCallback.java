/*
 * Single-method callback fired for an action, with no arguments or result.
 */
package unnamed;

public interface ActionCallback {
    void onAction();
}
