/*
 * Wraps a deeplink Uri in a final field that has one getter.
 */
package com.vc.events;

import android.net.Uri;

public class EventFacebookSDKDeeplink {


    public EventFacebookSDKDeeplink(Uri uri) {
        this.uri = uri;
    }

    private final Uri uri;

    public Uri getUri() {
        return uri;
    }


}
