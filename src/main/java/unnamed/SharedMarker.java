/*
 * An empty interface with an empty nested Callback interface; neither declares methods.
 */
package unnamed;

public interface SharedMarker {
    interface Callback {
    }
}
