/*
 * Single-method contract for hiding buttons on request.
 */
package com.vc.interfaces;

public interface HideButtons {
    void hide();
}
