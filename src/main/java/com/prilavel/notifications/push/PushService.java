/*
 * Lists the push providers, each bound to its token helper singleton; PushHandler checks them in
 * declaration order, so that order sets priority.
 */
package com.prilavel.notifications.push;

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
}
