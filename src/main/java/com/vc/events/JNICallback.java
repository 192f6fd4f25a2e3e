/*
 * Groups two nested event classes that each hold one boolean apply flag and differ only by type,
 * so receivers tell them apart by class.
 */
package com.vc.events;

public class JNICallback {
    public static class GoogleCastEvent {
        public boolean apply;
        public GoogleCastEvent(boolean apply) {
            this.apply = apply;
        }
    }
    public static class ScreenSharingEvent {
        public boolean apply;
        public ScreenSharingEvent(boolean apply) {
            this.apply = apply;
        }
    }
}
