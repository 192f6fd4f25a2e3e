package com.huawei.hms.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;

import java.util.List;

/**
 * Stand-in for Huawei HMS push's HmsMessaging (com.huawei.hms:push is not served). Turning auto-init
 * on issues the token for the app id in agconnect-services.json and delivers it to the app's
 * {@link HmsMessageService}, as HMS does.
 */
public class HmsMessaging {
    private final Context context;
    private boolean autoInitEnabled;

    private HmsMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Each call makes a new instance, so an auto-init flag set on one instance is not seen by
     * isAutoInitEnabled on another. HMS, by contrast, keeps that setting for the app.
     */
    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging(context);
    }

    public boolean isAutoInitEnabled() {
        return autoInitEnabled;
    }

    public void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
        if (!enabled) {
            return;
        }
        Intent intent = new Intent(HmsMessageService.ACTION_MESSAGING_EVENT).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services.isEmpty()) {
            return;
        }
        try {
            String appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id");
            String token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
            intent.setComponent(new ComponentName(context, services.get(0).serviceInfo.name));
            context.startService(intent.putExtra(HmsMessageService.EXTRA_TOKEN, token));
        } catch (ApiException e) {
            intent.setComponent(new ComponentName(context, services.get(0).serviceInfo.name));
            context.startService(intent.putExtra(HmsMessageService.EXTRA_TOKEN_ERROR, e.getMessage()));
        }
    }
}
