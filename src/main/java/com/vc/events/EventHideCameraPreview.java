/*
 * Has no fields or constructor logic, so only its type carries meaning.
 */
package com.vc.events;

public class EventHideCameraPreview {
}
