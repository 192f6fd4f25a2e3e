/*
 * Lists the supported push providers, each bound to its token helper singleton, and decides which
 * one is active.
 */
package com.prilavel.service.push;

import android.content.Context;

import com.prilavel.service.fcm.FcmTokenHelper;
import com.prilavel.service.huawei.HuaweiTokenHelper;
import com.prilavel.service.rustore.RustoreTokenHelper;

public enum PushService {
    GOOGLE(FcmTokenHelper.getInstance()),
    HUAWEI(HuaweiTokenHelper.getInstance()),
    RUSTORE(RustoreTokenHelper.getInstance());

    public final PushTokenHelper tokenHelper;

    PushService(PushTokenHelper tokenHelper) {
        this.tokenHelper = tokenHelper;
    }

    /**
     * Checks whether a service is active
     *
     * @return boolean
     */
    public boolean isActive(Context context) {
        // Only the first constant in declaration order whose helper is available counts as active.
        // If GOOGLE and HUAWEI are both available, only GOOGLE.isActive returns true.
        for (PushService pushService : values()) {
            if (pushService.tokenHelper.isAvailable(context)) {
                return pushService == this;
            }
        }
        return false;
    }
}
