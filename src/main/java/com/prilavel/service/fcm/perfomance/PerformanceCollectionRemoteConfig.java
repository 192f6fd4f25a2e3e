package com.prilavel.service.fcm.perfomance;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import d3.d_2;

import java.util.concurrent.TimeUnit;

import q3.k_2;

/**
 * Reads the remote performance switch and applies it to performance collection when constructed.
 */
public class PerformanceCollectionRemoteConfig {
    private static final String PERFORMANCE_DISABLE_KEY = "perf_disable";
    /**
     * One hour expressed in seconds (3600).
     */
    private static final long CACHE_EXPIRATION = TimeUnit.HOURS.toSeconds(1);

    private final FirebaseRemoteConfig mRemoteConfig;

    public PerformanceCollectionRemoteConfig() {
        mRemoteConfig = FirebaseRemoteConfig.getInstance();
        allowFrequentCacheRefreshes();
        setupRemoteConfig();
    }

    private void allowFrequentCacheRefreshes() {
        k_2 remoteConfigSettings = new k_2.a()
                .c();

        mRemoteConfig.k(remoteConfigSettings);
    }

    private void setupRemoteConfig() {
        mRemoteConfig.m();

        // The flag is read as a disable switch, so collection is enabled when it is false.
        boolean collectPerformance = !mRemoteConfig.h();

        d_2.b().c(collectPerformance);
    }

    /**
     * Values are activated only after a successful fetch; a failed fetch keeps the current ones.
     */
    public void fetchAndActivateParameterValuesFromTheService() {

        mRemoteConfig
                .e()
                .b(task -> {
                    if (task.n()) mRemoteConfig.f();
                });
    }
}
