/*
 * Constant holder exposing the app's declared permission names as strings for code references.
 */
package com.prilavel.videochat;

public final class Manifest {
    public static final class permission {
        /**
         * Permission used for push notifications
         */
        public static final String C2D_MESSAGE="com.prilavel.videochat.permission.C2D_MESSAGE";
    }
}
