/*
 * Switches Firebase Performance collection on or off from the Remote Config boolean perf_disable.
 * The constructor applies default fetch settings and the XML defaults, reads the value currently
 * active and enables collection when it is false. fetchAndActivateParameterValuesFromTheService
 * fetches newer values and activates them on success. The collection flag is set only in
 * setupRemoteConfig, which only the constructor calls, so a newly activated value takes effect on
 * the next construction.
 */
package com.prilavel.service.fcm.perfomance;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.prilavel.videochat.R;

import java.util.concurrent.TimeUnit;

public class PerformanceCollectionRemoteConfig {
    private static final String PERFORMANCE_DISABLE_KEY = "perf_disable";
    /**
     * One hour, 3600 seconds. A fetch within this age of the last successful one is served from
     * the cache.
     */
    private static final long CACHE_EXPIRATION = TimeUnit.HOURS.toSeconds(1);

    private final FirebaseRemoteConfig mRemoteConfig;

    public PerformanceCollectionRemoteConfig() {
        mRemoteConfig = FirebaseRemoteConfig.getInstance();
        allowFrequentCacheRefreshes();
        setupRemoteConfig();
    }

    private void allowFrequentCacheRefreshes() {
        // The builder is built with no options set, so the library's default settings apply.
        FirebaseRemoteConfigSettings remoteConfigSettings = new FirebaseRemoteConfigSettings.Builder()
                .build();

        mRemoteConfig.setConfigSettings(remoteConfigSettings);
    }

    private void setupRemoteConfig() {
        mRemoteConfig.setDefaults(R.xml.performance_collection_remote_config_defaults);

        // Inverted because the key disables. With perf_disable true, collection is set to false.
        boolean collectPerformance = !mRemoteConfig.getBoolean(PERFORMANCE_DISABLE_KEY);

        FirebasePerformance.getInstance().setPerformanceCollectionEnabled(collectPerformance);
    }

    public void fetchAndActivateParameterValuesFromTheService() {

        mRemoteConfig
                .fetch(CACHE_EXPIRATION)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) mRemoteConfig.activateFetched();
                });
    }
}
