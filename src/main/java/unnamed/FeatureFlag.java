/*
 * Contract for a single on/off switch, read through isEnabled.
 */
package unnamed;

public interface FeatureFlag {
    boolean isEnabled();
}
