/*
 * One shared instance holds four int fields, all 0 until set. Each setter stores its value and
 * then posts the whole object as a sticky EventBus event, so a subscriber registered later still
 * receives the latest state.
 */
package com.vc.hwlib.audio.ringtone.model;

import org.greenrobot.eventbus.EventBus;

/**
 * The chosen ringtone, notification sound and vibration modes. Each change is posted sticky, so
 * the players reload what they cached.
 */
public class RingtoneStorage {

    private static final RingtoneStorage INSTANCE = new RingtoneStorage();

    /**
     * volatile makes each write visible to other threads, but a setter's write and its post are
     * not atomic together.
     */
    private volatile int ringtoneType;
    private volatile int vibrationMode;
    private volatile int notificationVibrationMode;
    private volatile int notificationSound;

    public static RingtoneStorage getInstance() {
        return INSTANCE;
    }

    /**
     * The object itself is posted, so a subscriber sees the values current when it reads, which
     * may include later changes.
     */
    private void changed() {
        EventBus.getDefault().postSticky(this);
    }

    public int getRingtoneType() {
        return ringtoneType;
    }

    public void setRingtoneType(int ringtoneType) {
        this.ringtoneType = ringtoneType;
        changed();
    }

    public int getVibrationMode() {
        return vibrationMode;
    }

    public void setVibrationMode(int vibrationMode) {
        this.vibrationMode = vibrationMode;
        changed();
    }

    public int getNotificationVibrationMode() {
        return notificationVibrationMode;
    }

    public void setNotificationVibrationMode(int notificationVibrationMode) {
        this.notificationVibrationMode = notificationVibrationMode;
        changed();
    }

    /**
     * Returns the same field as getNotificationSound.
     */
    public int getNotificationSoundType() {
        return notificationSound;
    }

    public int getNotificationSound() {
        return notificationSound;
    }

    public void setNotificationSound(int notificationSound) {
        this.notificationSound = notificationSound;
        changed();
    }
}
