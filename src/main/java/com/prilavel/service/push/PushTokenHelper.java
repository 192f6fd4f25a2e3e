/*
 * Contract for each provider's helper: setup and an availability check.
 */
package com.prilavel.service.push;

import android.content.Context;

public interface PushTokenHelper {

    void init(Context context);

    boolean isAvailable(Context context);
}
