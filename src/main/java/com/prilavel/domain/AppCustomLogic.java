/*
 * Supplies app-specific behaviour to the base custom-logic class: which incoming links to handle,
 * the login fragment, no buzz popup, and the chat notification sound. The sound depends on a
 * stored sound type. Type 0 gives a bundled raw resource and type 1 gives no sound. Any higher
 * type gives a cached static URI, or, when nothing is cached, an entry from the ringtone
 * provider's default sound map. The static sNotificationSound is shared by every instance and is
 * filled either by setChatNotificationSound or by a successful provider lookup.
 */
package com.prilavel.domain;

import android.net.Uri;

import com.prilavel.gui.fragments.PrilavelLoginFragment;
import com.prilavel.media.R;
import com.vc.hwlib.audio.ringtone.impl.AppRingtoneProvider;
import com.vc.hwlib.audio.ringtone.model.RingtoneStorage;

import java.util.HashSet;
import java.util.Map;

public class AppCustomLogic extends com.vc.model.AppCustomLogic {
    /**
     * URI schemes accepted by isNeedHandle, filled once in the static block.
     */
    private final static HashSet<String> SCHEME_SET = new HashSet<>();
    /**
     * Static, so a cached or explicitly set sound is seen by every instance.
     */
    private static Uri sNotificationSound;

    static {
        SCHEME_SET.add("prilavel");
        SCHEME_SET.add("visicall");
    }

    private Uri getDefaultAppSound() {
        // Builds an android.resource URI from the package name and the raw resource id of the
        // bundled message sound.
        return Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.incom_msg);
    }

    private Uri getProviderSound(int index) {
        Map<String, String> sounds = AppRingtoneProvider.getInstance().provideDefaultNotificationSounds().getValue();
        if (sounds == null || sounds.isEmpty()) {
            return null;
        }
        // Sound types from 2 upward map onto the map's keys in key-set order, so type 2 selects
        // the first key and type 3 the second.
        String uri = sounds.get((String)sounds.keySet().toArray()[index - 2]);
        if (uri == null) {
            return null;
        }
        // Cached so that later calls for any type of 2 or more return this URI without another
        // provider lookup.
        sNotificationSound = Uri.parse(uri);
        return sNotificationSound;
    }

    private Uri obtainNotificationUri() {
        int soundType = RingtoneStorage.getInstance().getNotificationSoundType();
        switch (soundType) {
            case 0: // app's own sound
                return getDefaultAppSound();
            case 1: // no sound
                return null;
            default:
                // Once a URI is cached, it is returned for every type of 2 or more, whichever
                // number the type has.
                return (sNotificationSound != null)
                        ? sNotificationSound
                        : getProviderSound(soundType);
        }
    }

    @Override
    protected boolean isNeedHandle(Uri uri) {
        // Only links whose scheme is exactly "prilavel" or "visicall" are handled; a URI with no
        // scheme gives null and is not handled.
        return SCHEME_SET.contains(uri.getScheme());
    }

    @Override
    public boolean isShowBuzzPopup() { return false; }

    @Override
    public Uri getChatNotificationSound() {
        return obtainNotificationUri();
    }

    @Override
    public void setChatNotificationSound(Uri ringtoneUri) {
        // Passing null clears the cache, so the next lookup for a type of 2 or more goes back to
        // the provider.
        sNotificationSound = ringtoneUri;
    }

    @Override
    public PrilavelLoginFragment getLoginFragment() {
        return new PrilavelLoginFragment();
    }
}
