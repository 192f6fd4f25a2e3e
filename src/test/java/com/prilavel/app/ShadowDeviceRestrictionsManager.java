package com.prilavel.app;

import android.content.RestrictionsManager;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The host's device: no managing profile, so the app's restrictions are an empty set, as a device answers (Robolectric's answers none). */
@Implements(RestrictionsManager.class)
public class ShadowDeviceRestrictionsManager {
    @Implementation
    protected Bundle getApplicationRestrictions() {
        return new Bundle();
    }
}
