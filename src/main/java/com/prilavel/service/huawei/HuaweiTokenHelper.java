/*
 * Connects PushService.HUAWEI to Huawei Mobile Services. Availability is the HMS availability
 * check run against the app context. Init turns on automatic push initialisation. getUpdatedToken
 * starts a new thread that requests a token and passes it to the callback.
 */
package com.prilavel.service.huawei;

import android.content.Context;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessaging;
import com.prilavel.notifications.push.PushTokenHelper;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;

import java.util.function.Consumer;

public class HuaweiTokenHelper implements PushTokenHelper {
    private static HuaweiTokenHelper INSTANCE;
    private final Context context;
    private static final String HUAWEI_APP_ID = "YOUR_HUAWEI_APP_ID";
    private static final String TAG = HuaweiTokenHelper.class.getSimpleName();

    private HuaweiTokenHelper() {
        this.context = VCEngine.appInfo().getAppCtx();
    }

    public static HuaweiTokenHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new HuaweiTokenHelper();
        }
        return INSTANCE;
    }

    @Override
    public void isAvailable(Consumer<Boolean> onAvailabilityChecked) {
        // Only ConnectionResult.SUCCESS counts as available; any other status is reported as
        // false.
        int result = HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context);
        onAvailabilityChecked.accept(result == ConnectionResult.SUCCESS);
    }

    @Override
    public void init() {
        HmsMessaging.getInstance(context).setAutoInitEnabled(true);
    }

    @Override
    public void getUpdatedToken(Consumer<String> onTokenedUpdated) {
        // The request runs off the caller's thread, so the callback fires on the new thread, or
        // not at all on failure.
        new Thread(() -> fetchUpdatedToken(onTokenedUpdated)).start();
    }

    public static void fetchUpdatedToken(Consumer onTokenedUpdated) {
        requestToken(onTokenedUpdated);
    }

    private static void requestToken(Consumer onTokenedUpdated) {
        try {
            String token = HmsInstanceId.getInstance(VCEngine.appInfo().getAppCtx()).getToken(HUAWEI_APP_ID, "HCM");
            // An empty token or a null callback ends the request without a call, and an
            // ApiException is only logged.
            if (!token.isEmpty() && onTokenedUpdated != null) {
                onTokenedUpdated.accept(token);
            }
        } catch (ApiException e) {
            AppLogger.e(TAG, "Fetching Huawei registration token failed", e);
        }
    }
}
