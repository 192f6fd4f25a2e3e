/*
 * Declares no methods, so implementing it adds no behaviour.
 */
package com.vc.gui.activities;

public interface CastSender {

}
