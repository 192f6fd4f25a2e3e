/*
 * Creates the app's Android notification channels from a small set of integer type codes and
 * returns the channel id that notifications must be posted to. createChannel maps a code to a
 * versioned channel id and deletes any earlier id of the same channel that still exists. It then
 * sets importance, sound, vibration and badge, and registers the channel with the system
 * NotificationManager. initChannels does this for every supported code, and notification builders
 * call createChannel again each time they need an id. One shared instance caches the
 * NotificationManager, and all titles and descriptions are static strings read from resources.
 */
package com.vc.gui.notification.factory;

import com.vc.model.VCEngine;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.prilavel.media.R;
import com.vc.gui.notification.util.Ext;

public class NotificationChannelFactory {

    /**
     * Each purpose has several versioned ids. The highest version is the id in use, and the lower
     * ones are only ever deleted. Android keeps a channel's importance, sound and vibration as
     * they were first created, so a changed setting needs a new id, and the old id joins the
     * cleanup in createChannel.
     */
    public static final String CRASH_REPORT_CHANNEL_ID_V1 = "131";
    private static final String MISSED_CALL_CHANNEL_ID_V1 = "124";
    private static final String MISSED_CALL_CHANNEL_ID_V2 = "134";
    public static final String MISSED_CALL_CHANNEL_ID_V3 = "144";
    public static final String INCOMING_CALL_CHANNEL_ID_V1 = "127";
    public static final String INCOMING_CALL_CHANNEL_ID_V2 = "132";
    public static final String INCOMING_CALL_CHANNEL_ID_V3 = "142";
    public static final String INCOMING_CALL_BACKGROUND_CHANNEL_ID_V1 = "129";
    public static final String INCOMING_CALL_BACKGROUND_CHANNEL_ID_V2 = "133";
    public static final String INCOMING_CALL_BACKGROUND_CHANNEL_ID_V3 = "143";
    public static final String INCOMING_CALL_BACKGROUND_CHANNEL_ID_V4 = "153";
    private static final String STATUS_PRILAVEL_CHANNEL_ID_V1 = "126";
    private static final String STATUS_PRILAVEL_CHANNEL_ID_V2 = "139";
    /**
     * Vibration pattern in milliseconds, as alternating off and on spans: no delay, vibrate 250,
     * pause 250, vibrate 250.
     */
    private static final long[] DEFAULT_VIBRATE_PATTERN = new long[]{0, 250, 250, 250};
    private static final String CALL_STATUS_CHANNEL_ID_V1 = "123";
    private static final String CALL_STATUS_CHANNEL_ID_V2 = "141";
    /**
     * Titles and descriptions are looked up through Ext.getString once, when the class is
     * initialized. Ext must therefore resolve resources before this class is first used, and the
     * fields keep the text obtained at that moment.
     */
    private static final String CALL_STATUS_CHANNEL_TITLE = Ext.getString(R.string.notification_channel_call_status);
    public static final String CRASH_REPORT_CHANNEL_ID_V2 = "140";
    public static final String INCOMING_CHAT_CHANNEL_ID_V1 = "125";
    public static final String INCOMING_CHAT_CHANNEL_ID_V2 = "135";
    public static final String INCOMING_CHAT_CHANNEL_ID_V3 = "145";
    private static final String MISSED_CALL_CHANNEL_TITLE = Ext.getString(R.string.notification_channel_missed_call);
    private static final String INCOMING_CALL_CHANNEL_TITLE = Ext.getString(R.string.msg_incoming_call);
    private static final String INCOMING_CALL_CHANNEL_TITLE_HIGH_IMPORTANCE = Ext.getString(R.string.msg_incoming_call_background);
    private static final String INCOMING_CHAT_CHANNEL_TITLE = Ext.getString(R.string.notification_channel_chat);
    private static final String INCOMING_CHAT_IN_CONF_CHANNEL_TITLE =
            Ext.getString(R.string.notification_channel_chat_in_conf);
    private static final String INCOMING_CONF_CHAT_CHANNEL_TITLE = Ext.getString(R.string.notification_channel_conf_chat);
    private static final String INCOMING_SILENT_CHAT_CHANNEL_TITLE =
            Ext.getString(R.string.notification_channel_silent_chat);

    private static final String STATUS_PRILAVEL_CHANNEL_TITLE =
            Ext.getString(R.string.notification_channel_status_PrilaVel);

    private static final String CRASH_CHANNEL_TITLE = Ext.getString(R.string.exception_handler);

    private static final String CALL_STATUS_CHANNEL_DESCRIPTION =
            Ext.getString(R.string.notification_channel_call_status_description);
    private static final String INCOMING_CHAT_CHANNEL_DESCRIPTION =
            Ext.getString(R.string.notification_channel_incoming_chat_description);
    private static final String INCOMING_CHAT_IN_CONF_CHANNEL_DESCRIPTION =
            Ext.getString(R.string.notification_channel_incoming_chat_in_conf_description);
    private static final String INCOMING_CONF_CHAT_CHANNEL_DESCRIPTION =
            Ext.getString(R.string.notification_channel_incoming_conf_chat_description);
    private static final String INCOMING_SILENT_CHAT_CHANNEL_DESCRIPTION =
            Ext.getString(R.string.notification_channel_incoming_silent_chat_description);

    public static final String INCOMING_CONF_CHAT_CHANNEL_ID_V1 = "137";
    public static final String INCOMING_CONF_CHAT_CHANNEL_ID_V2 = "147";
    public static final String INCOMING_CHAT_IN_CONF_CHANNEL_ID_V2 = "146";
    public static final String INCOMING_CHAT_IN_CONF_CHANNEL_ID_V1 = "136";
    public static final String INCOMING_CHAT_SILENT_CHANNEL_ID_V3 = "158";
    public static final String INCOMING_CHAT_SILENT_CHANNEL_ID_V2 = "148";
    public static final String INCOMING_CHAT_SILENT_CHANNEL_ID_V1 = "138";

    /**
     * Created on the first call to getInstance and reused afterwards; the private constructor
     * leaves no other way to get a factory.
     */
    private static NotificationChannelFactory sInstance;
    private NotificationManager mNotificationManager;

    private NotificationChannelFactory() {
    }

    public static NotificationChannelFactory getInstance() {
        if (sInstance == null) {
            sInstance = new NotificationChannelFactory();
        }
        return sInstance;
    }

    /**
     * Fetches the NotificationManager from the application context on first use and reuses it
     * afterwards. VCEngine must have its app context set before any channel is created or removed.
     */
    private NotificationManager getNotificationManager() {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) VCEngine.appInfo().getAppCtx().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }

    /**
     * Returns the channel id for a type code, creating or refreshing the channel first. Known
     * codes are 1 call status, 2 missed call, 3 chat, 4 application status, 5 incoming call, 6
     * incoming call with high importance, 7 crash report, 8 chat during a conference, 9 conference
     * chat and 16 silent chat. Any other code leaves channel null and throws. For example,
     * createChannel(2) deletes "124" and "134" if present, registers "144" with high importance
     * and the default vibration, and returns "144".
     */
    public String createChannel(int type) {
        NotificationChannel channel = null;
        switch (type) {
            // missed call
            case 2:
                // Without these deletions, earlier versions of the channel would stay registered
                // in system settings next to the new one.
                removeOldNotificationsChannel(MISSED_CALL_CHANNEL_ID_V1);
                removeOldNotificationsChannel(MISSED_CALL_CHANNEL_ID_V2);
                channel = new NotificationChannel(
                        MISSED_CALL_CHANNEL_ID_V3,
                        MISSED_CALL_CHANNEL_TITLE,
                        NotificationManager.IMPORTANCE_HIGH);
                channel.setVibrationPattern(DEFAULT_VIBRATE_PATTERN);
                break;

            // application status
            case 4:
                removeOldNotificationsChannel(STATUS_PRILAVEL_CHANNEL_ID_V1);
                channel = new NotificationChannel(
                        STATUS_PRILAVEL_CHANNEL_ID_V2,
                        STATUS_PRILAVEL_CHANNEL_TITLE,
                        NotificationManager.IMPORTANCE_LOW);
                // Low importance and no badge keep this persistent status entry from adding a dot
                // to the launcher icon.
                channel.setShowBadge(false);
                break;

            // call status
            case 1:
                removeOldNotificationsChannel(CALL_STATUS_CHANNEL_ID_V1);
                channel = new NotificationChannel(
                        CALL_STATUS_CHANNEL_ID_V2,
                        CALL_STATUS_CHANNEL_TITLE,
                        NotificationManager.IMPORTANCE_LOW);
                channel.setDescription(CALL_STATUS_CHANNEL_DESCRIPTION);
                channel.setShowBadge(false);
                break;

            // incoming call
            case 5:
                removeOldNotificationsChannel(INCOMING_CALL_CHANNEL_ID_V1);
                removeOldNotificationsChannel(INCOMING_CALL_CHANNEL_ID_V2);
                channel = new NotificationChannel(
                        INCOMING_CALL_CHANNEL_ID_V3,
                        INCOMING_CALL_CHANNEL_TITLE,
                        NotificationManager.IMPORTANCE_DEFAULT);
                // Sound and vibration pattern are cleared, so posting to this channel does not
                // ring or play a tone by itself.
                channel.setVibrationPattern(null);
                channel.setSound(null, null);
                channel.setShowBadge(false);
                break;

            // incoming call, high importance
            case 6:
                // The high importance incoming call channel has had four ids, so three older ones
                // are cleared. It shares the silent, badge-free setup of type 5 but can appear as
                // a heads-up notification.
                removeOldNotificationsChannel(INCOMING_CALL_BACKGROUND_CHANNEL_ID_V1);
                removeOldNotificationsChannel(INCOMING_CALL_BACKGROUND_CHANNEL_ID_V2);
                removeOldNotificationsChannel(INCOMING_CALL_BACKGROUND_CHANNEL_ID_V3);
                channel = new NotificationChannel(
                        INCOMING_CALL_BACKGROUND_CHANNEL_ID_V4,
                        INCOMING_CALL_CHANNEL_TITLE_HIGH_IMPORTANCE,
                        NotificationManager.IMPORTANCE_HIGH);
                channel.setVibrationPattern(null);
                channel.setSound(null, null);
                channel.setShowBadge(false);
                break;

            // incoming chat
            case 3:
                removeOldNotificationsChannel(INCOMING_CHAT_CHANNEL_ID_V1);
                removeOldNotificationsChannel(INCOMING_CHAT_CHANNEL_ID_V2);
                channel = new NotificationChannel(
                        INCOMING_CHAT_CHANNEL_ID_V3,
                        INCOMING_CHAT_CHANNEL_TITLE,
                        NotificationManager.IMPORTANCE_HIGH
                );
                channel.setDescription(INCOMING_CHAT_CHANNEL_DESCRIPTION);
                channel.setVibrationPattern(DEFAULT_VIBRATE_PATTERN);
                break;

            // silent chat
            case 16:
                // Default importance with sound and vibration cleared makes this chat channel
                // quiet. Its third id replaces the two earlier ones.
                removeOldNotificationsChannel(INCOMING_CHAT_SILENT_CHANNEL_ID_V1);
                removeOldNotificationsChannel(INCOMING_CHAT_SILENT_CHANNEL_ID_V2);
                channel = new NotificationChannel(
                        INCOMING_CHAT_SILENT_CHANNEL_ID_V3,
                        INCOMING_SILENT_CHAT_CHANNEL_TITLE,
                        NotificationManager.IMPORTANCE_DEFAULT
                );
                channel.setDescription(INCOMING_SILENT_CHAT_CHANNEL_DESCRIPTION);
                channel.setVibrationPattern(null);
                channel.setSound(null, null);
                break;

            // chat during a conference
            case 8:
                removeOldNotificationsChannel(INCOMING_CHAT_IN_CONF_CHANNEL_ID_V1);
                channel = new NotificationChannel(
                        INCOMING_CHAT_IN_CONF_CHANNEL_ID_V2,
                        INCOMING_CHAT_IN_CONF_CHANNEL_TITLE,
                        NotificationManager.IMPORTANCE_DEFAULT
                );
                channel.setDescription(INCOMING_CHAT_IN_CONF_CHANNEL_DESCRIPTION);
                channel.setVibrationPattern(DEFAULT_VIBRATE_PATTERN);
                // Keeps the vibration pattern but drops the sound, at default importance. The
                // conference chat case below does the same at high importance.
                channel.setSound(null, null);
                break;

            // conference chat
            case 9:
                removeOldNotificationsChannel(INCOMING_CONF_CHAT_CHANNEL_ID_V1);
                channel = new NotificationChannel(
                        INCOMING_CONF_CHAT_CHANNEL_ID_V2,
                        INCOMING_CONF_CHAT_CHANNEL_TITLE,
                        NotificationManager.IMPORTANCE_HIGH
                );
                channel.setDescription(INCOMING_CONF_CHAT_CHANNEL_DESCRIPTION);
                channel.setVibrationPattern(DEFAULT_VIBRATE_PATTERN);
                channel.setSound(null, null);
                break;

            // crash report
            case 7:
                removeOldNotificationsChannel(CRASH_REPORT_CHANNEL_ID_V1);
                channel = new NotificationChannel(
                        CRASH_REPORT_CHANNEL_ID_V2,
                        CRASH_CHANNEL_TITLE,
                        NotificationManager.IMPORTANCE_HIGH
                );
                channel.setShowBadge(false);
                break;
        }

        // The channel is null here only when no case matched, so nothing was deleted for an
        // unknown code.
        if (channel == null) {
            throw new IllegalArgumentException("Unsupported notificationType");
        }

        // Android accepts registering an id that already exists and only updates its name and
        // description. That lets createChannel run before every notification without resetting
        // settings the user changed.
        getNotificationManager().createNotificationChannel(channel);
        return channel.getId();
    }

    /**
     * Registers all ten supported channels in one pass so each appears in system settings before
     * its first notification. The calls are independent, so their order does not change the
     * result.
     */
    public void initChannels() {
        createChannel(4);
        createChannel(7);
        createChannel(1);
        createChannel(5);
        createChannel(6);
        createChannel(2);
        createChannel(3);
        createChannel(8);
        createChannel(9);
        createChannel(16);
    }

    /**
     * Deletes a channel only if the system still has it, so repeat calls after the first cleanup
     * do nothing.
     */
    private void removeOldNotificationsChannel(String channelId) {
        if (getNotificationManager().getNotificationChannel(channelId) != null) {
            getNotificationManager().deleteNotificationChannel(channelId);
        }
    }
}
