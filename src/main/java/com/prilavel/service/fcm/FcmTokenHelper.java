/*
 * Token helper bound to PushService.GOOGLE, created lazily as a singleton. Its availability check
 * answers false synchronously on every call, so PushHandler's detection moves past GOOGLE; init
 * and token requests do nothing.
 */
package com.prilavel.service.fcm;

import com.prilavel.notifications.push.PushTokenHelper;

import java.util.function.Consumer;

public class FcmTokenHelper implements PushTokenHelper {
    private static FcmTokenHelper INSTANCE;

    private FcmTokenHelper() {
    }

    public static FcmTokenHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FcmTokenHelper();
        }
        return INSTANCE;
    }

    @Override
    public void isAvailable(Consumer<Boolean> onAvailabilityChecked) {
        onAvailabilityChecked.accept(false);
    }

    @Override
    public void init() {
    }

    @Override
    public void getUpdatedToken(Consumer<String> onTokenedUpdated) {
    }
}
