/*
 * Callback whose only method runs a render step.
 */
package com.vc.interfaces;

public interface RenderCallback {
    void runRender();
}
