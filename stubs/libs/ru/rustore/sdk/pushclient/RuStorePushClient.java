package ru.rustore.sdk.pushclient;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;
import java.util.UUID;

import ru.rustore.sdk.core.feature.model.FeatureAvailabilityResult;
import ru.rustore.sdk.core.tasks.Task;
import ru.rustore.sdk.pushclient.common.logger.DefaultLogger;
import ru.rustore.sdk.pushclient.messaging.exception.RuStorePushClientException;
import ru.rustore.sdk.pushclient.messaging.service.RuStoreMessagingService;

/**
 * Stand-in for the RuStore push SDK's RuStorePushClient (ru.rustore.sdk:pushclient is not served).
 * Push is available where the RuStore app is installed. The token is issued on the device, one per
 * project id, kept in the app's preferences; init issues it and, when it is new, delivers it to the
 * app's {@link RuStoreMessagingService}, as RuStore does.
 */
public final class RuStorePushClient {
    public static final String RUSTORE_PACKAGE = "ru.vk.store";
    private static Application application;
    private static String projectId;
    private static DefaultLogger logger;

    private RuStorePushClient() {
    }

    public static synchronized boolean isInitialized() {
        return application != null;
    }

    public static synchronized void init(Application app, String id, DefaultLogger log) {
        application = app;
        projectId = id;
        logger = log == null ? new DefaultLogger(null) : log;
        SharedPreferences prefs = prefs();
        if (prefs.getString(projectId, null) == null) {
            String token = issueToken(prefs);
            deliverToken(token);
        }
    }

    public static synchronized Task<FeatureAvailabilityResult> checkPushAvailability() {
        if (application == null) {
            return Task.failure(new RuStorePushClientException("the push client is not initialised"));
        }
        try {
            application.getPackageManager().getPackageInfo(RUSTORE_PACKAGE, 0);
            return Task.success(new FeatureAvailabilityResult.Available());
        } catch (PackageManager.NameNotFoundException e) {
            return Task.success(new FeatureAvailabilityResult.Unavailable(
                    new RuStorePushClientException("RuStore is not installed")));
        }
    }

    /**
     * The Task comes back already completed, so listeners added to it run at once on the calling
     * thread. The RuStore SDK's getToken completes later and asynchronously.
     */
    public static synchronized Task<String> getToken() {
        if (application == null) {
            return Task.failure(new RuStorePushClientException("the push client is not initialised"));
        }
        String token = prefs().getString(projectId, null);
        return Task.success(token != null ? token : issueToken(prefs()));
    }

    private static SharedPreferences prefs() {
        return application.getSharedPreferences("rustore_push", Context.MODE_PRIVATE);
    }

    private static String issueToken(SharedPreferences prefs) {
        String token = UUID.randomUUID().toString().replace("-", "");
        prefs.edit().putString(projectId, token).apply();
        logger.info("token issued for project " + projectId);
        return token;
    }

    private static void deliverToken(String token) {
        Intent intent = new Intent(RuStoreMessagingService.ACTION_MESSAGING_EVENT).setPackage(application.getPackageName());
        List<ResolveInfo> services = application.getPackageManager().queryIntentServices(intent, 0);
        if (!services.isEmpty()) {
            intent.setComponent(new ComponentName(application, services.get(0).serviceInfo.name));
            application.startService(intent.putExtra(RuStoreMessagingService.EXTRA_TOKEN, token));
        }
    }
}
