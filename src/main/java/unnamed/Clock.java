/*
 * Declares a time source whose single method returns the current time as a long.
 */
package unnamed;

public interface Clock {
    long currentTime();
}
