/*
 * Contract for each provider helper: report availability through a callback, initialise the
 * provider, and deliver a fresh token.
 */
package com.prilavel.notifications.push;

import java.util.function.Consumer;

public interface PushTokenHelper {
    void isAvailable(Consumer<Boolean> onAvailabilityChecked);

    void init();

    void getUpdatedToken(Consumer<String> onTokenedUpdated);
}
