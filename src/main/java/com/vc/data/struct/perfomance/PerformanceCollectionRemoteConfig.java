/*
 * Switches Firebase performance collection on or off from the remote boolean perf_disable. The
 * constructor sets developer mode, loads XML defaults, and applies the flag from the values
 * currently active. fetchAndActivateParameterValuesFromTheService fetches and activates new
 * values; they affect collection only when setupRemoteConfig runs again in a new instance.
 */
package com.vc.data.struct.perfomance;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.vc.model.VCEngine;
import com.prilavel.videochat.R;

public class PerformanceCollectionRemoteConfig {
    private static final String PERFORMANCE_DISABLE_KEY = "perf_disable";
    /**
     * Cache expiration in seconds for fetch, so 3600 means one hour.
     */
    private static final long   CACHE_EXPIRATION        = 3600;

    private final FirebaseRemoteConfig mRemoteConfig;

    public PerformanceCollectionRemoteConfig() {
        mRemoteConfig = FirebaseRemoteConfig.getInstance();

        allowFrequentCacheRefreshes();
        setupRemoteConfig();
    }

    private void allowFrequentCacheRefreshes() {
        // Developer mode follows the engine's print-log setting.
        FirebaseRemoteConfigSettings remoteConfigSettings = new FirebaseRemoteConfigSettings.Builder()
            .setDeveloperModeEnabled(VCEngine.getConfig().isPrintLog)
            .build();

        mRemoteConfig.setConfigSettings(remoteConfigSettings);
    }

    private void setupRemoteConfig() {
        // Defaults come first so getBoolean returns a defined value before any fetch has
        // succeeded.
        mRemoteConfig.setDefaults(R.xml.performance_collection_remote_config_defaults);

        boolean perfDisabled = mRemoteConfig.getBoolean(PERFORMANCE_DISABLE_KEY);

        FirebasePerformance.getInstance()
            .setPerformanceCollectionEnabled(!perfDisabled);
    }

    public void fetchAndActivateParameterValuesFromTheService() {
        mRemoteConfig.fetch(CACHE_EXPIRATION)
            .addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    // Fetched values become active only on success; a failed fetch leaves the
                    // current values in place.
                    mRemoteConfig.activateFetched();
                }
            });
    }
}
