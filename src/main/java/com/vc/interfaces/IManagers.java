/*
 * Lifecycle shared by managed services: start, stop and configure. isRunning answers false unless
 * an implementer overrides it.
 */
package com.vc.interfaces;

public interface IManagers {

    void startManager();

    void stopManager();

    default boolean isRunning(){
        return false;
    }

    void configureManager();

}
