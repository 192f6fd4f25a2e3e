/*
 * Lists the device's ringtones and notification sounds as maps from title to URI and hands each
 * list out through LiveData. The first request for a list creates its LiveData and starts a load
 * on the executor from ConcurrencyUtils. Later requests get the same LiveData, which receives one
 * value when the load ends. Loading reads RingtoneManager's cursor, and the map is empty when
 * external storage is not mounted or no cursor can be obtained.
 */
package com.vc.hwlib.audio.ringtone.impl;

import android.database.Cursor;
import android.media.RingtoneManager;
import android.os.Environment;

import com.vc.hwlib.audio.ringtone.interfaces.IRingtoneProvider;
import com.vc.model.VCEngine;
import com.vc.utils.ConcurrencyUtils;
import com.vc.utils.log.AppLogger;

import java.util.Map;
import java.util.TreeMap;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LiveData;

public class AppRingtoneProvider implements IRingtoneProvider {

    /**
     * Stays null until the first provideDefaultMelodies call, which sets it before starting the
     * load that posts into it.
     */
    private MutableLiveData<Map<String, String>> defaultMelodies;
    private MutableLiveData<Map<String, String>> defaultNotificationSounds;

    private AppRingtoneProvider() {}

    public static AppRingtoneProvider getInstance() {
        return Holder.INSTANCE;
    }

    private void runLoadDefaultMelodies() {
        RingtoneManager ringtoneManager = new RingtoneManager(VCEngine.appInfo().getAppCtx());

        obtainDefaultMelodies(ringtoneManager);
    }

    private void runLoadDefaultNotificationSounds() {
        RingtoneManager ringtoneManager = new RingtoneManager(VCEngine.appInfo().getAppCtx());

        obtainDefaultNotificationSounds(ringtoneManager);
    }

    /**
     * A TreeMap sorts by title, and a later row with the same title replaces the earlier one. Each
     * URI joins the column URI and the row id, so "…/media" with id "12" gives "…/media/12".
     */
    private Map<String, String> obtain(RingtoneManager ringtoneManager, int type) {
        ringtoneManager.setType(type);

        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            return new TreeMap<>();

        Cursor cursor;
        try {
            cursor = ringtoneManager.getCursor();
        } catch (Exception e) {
            return new TreeMap<>();
        }

        if (cursor == null)
            return new TreeMap<>();

        Map<String, String> ringtones = new TreeMap<>();
        try {
            while (cursor.moveToNext()) {
                String title = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
                String uri = cursor.getString(RingtoneManager.URI_COLUMN_INDEX) + "/" +
                        cursor.getString(RingtoneManager.ID_COLUMN_INDEX);
                // Rows without a title are skipped.
                if (title != null) {
                    ringtones.put(title, uri);
                }
            }
        } catch (Exception e) {
            // Rows read before the error stay in the returned map.
            AppLogger.w("AppRingtoneProvider", "Error get ringtones" + e.getMessage());
        } finally {
            cursor.close();
        }


        return ringtones;
    }

    private void obtainDefaultMelodies(RingtoneManager ringtoneManager) {
        Map<String, String> ringtones = obtain(ringtoneManager, RingtoneManager.TYPE_RINGTONE);

        // postValue is used because this runs on the executor thread, not the main thread.
        defaultMelodies.postValue(ringtones);
    }

    private void obtainDefaultNotificationSounds(RingtoneManager ringtoneManager) {
        Map<String, String> ringtones = obtain(ringtoneManager, RingtoneManager.TYPE_NOTIFICATION);

        defaultNotificationSounds.postValue(ringtones);
    }

    @Override
    public LiveData<Map<String, String>> provideDefaultMelodies() {
        // Only the first call starts a load; every later call returns the same LiveData.
        if (defaultMelodies == null) {
            defaultMelodies = new MutableLiveData<>();

            ConcurrencyUtils.provideExecutor().execute(() -> runLoadDefaultMelodies());
        }

        return defaultMelodies;
    }

    @Override
    public LiveData<Map<String, String>> provideDefaultNotificationSounds() {
        if (defaultNotificationSounds == null) {
            defaultNotificationSounds = new MutableLiveData<>();

            ConcurrencyUtils.provideExecutor().execute(() -> runLoadDefaultNotificationSounds());
        }

        return defaultNotificationSounds;
    }

    /**
     * The instance is created when this class is first initialised, on the first getInstance call.
     */
    static class Holder {
        static final AppRingtoneProvider INSTANCE = new AppRingtoneProvider();
    }
}
