/*
 * Chooses the chat notification sound from a stored sound type and recognizes the app's own link
 * schemes; it also fixes the login fragment and turns off the buzz popup. obtainNotificationUri
 * reads the type from RingtoneStorage on every call. A provider sound, once looked up or set
 * through setChatNotificationSound, is cached in a static field shared by all instances.
 */
package com.prilavel.model;

import android.net.Uri;

import com.prilavel.videochat.R;
import com.prilavel.gui.fragments.PrilavelLoginFragment;
import com.vc.hwlib.audio.ringtone.impl.AppRingtoneProvider;
import com.vc.hwlib.audio.ringtone.model.RingtoneStorage;

import java.util.HashSet;
import java.util.Map;

public class AppCustomLogic extends com.vc.model.AppCustomLogic {
    /**
     * Filled once in the static block; isNeedHandle checks URI schemes against it.
     */
    private static final HashSet<String> SCHEME_SET = new HashSet<>();
    /**
     * Cache for types 2 and up; while non-null, obtainNotificationUri returns it for every such
     * type without asking the provider again.
     */
    private static Uri sNotificationSound;

    static {
        SCHEME_SET.add("prilavel");
        SCHEME_SET.add("visicall");
    }

    private Uri getDefaultAppSound() {
        return Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.notification_tone);
    }

    // Types 0 and 1 are the app sound and silence, so provider sounds start at index 2.
    private Uri getProviderSound(int selectedNotificationSound) {
        Map<String, String> groupSoundMap = AppRingtoneProvider.getInstance().provideDefaultNotificationSounds().e();
        if (groupSoundMap == null || groupSoundMap.isEmpty()) {
            return null;
        }
        // Picks by position in the key set's iteration order, so type 3 takes the second key; an
        // index past the end throws.
        String groupId = (String) groupSoundMap.keySet().toArray()[selectedNotificationSound - 2];
        String soundUri = groupSoundMap.get(groupId);
        if (soundUri == null) {
            return null;
        }
        sNotificationSound = Uri.parse(soundUri);
        return sNotificationSound;
    }

    @Override
    public Uri getChatNotificationSound() {
        return obtainNotificationUri();
    }

    @Override
    protected boolean isNeedHandle(Uri uri) {
        return SCHEME_SET.contains(uri.getScheme());
    }

    @Override
    public PrilavelLoginFragment getLoginFragment() {
        return new PrilavelLoginFragment();
    }

    @Override
    public boolean isShowBuzzPopup() {
        return false;
    }

    private Uri obtainNotificationUri() {
        Uri sound = null;
        int selectedNotificationSound = RingtoneStorage.getInstance().getNotificationSoundType();
        switch (selectedNotificationSound){
            case 0: sound = getDefaultAppSound();
                break;
            // Null means no sound is played.
            case 1: sound = null;
                break;
            default: sound = sNotificationSound != null ? sNotificationSound : getProviderSound(selectedNotificationSound);
                break;
        }
        return sound;
    }

    @Override
    public void setChatNotificationSound(Uri soundUri) {
        sNotificationSound = soundUri;
    }
}
