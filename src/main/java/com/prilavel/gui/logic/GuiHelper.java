/*
 * Maps engine-side enums and codes (audio devices, call and fragment types, image keys, social
 * network and Lerua statuses, login results, reject causes, server error numbers) to Android
 * drawable ids, drawables, fragments and strings for the GUI layer, and shows call-reject and
 * conference-result toasts. Most methods are stateless switches that fall back to a fixed value
 * (0, -1, null, a default resource or a default string) for any value they do not list. The two
 * resource helpers are built once in the constructor and the same objects are handed out on every
 * call. Methods that need a Context fetch it from VCEngine.appInfo().getAppCtx(), except
 * getLauncherIcon, which uses App.getAppContext(). showCallRejected joins getMessageId to a toast
 * and then posts an EventCallRejected on the default EventBus.
 */
package com.prilavel.gui.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.fragment.app.Fragment;

import com.prilavel.app.App;
import com.prilavel.gui.fragments.CallRejectChatFragment;
import com.prilavel.gui.fragments.ConferencePageFragment;
import com.prilavel.gui.fragments.PlaceCallFragment;
import com.prilavel.gui.fragments.ReceiveCallFragment;
import com.prilavel.gui.fragments.chat.view.ChatFragment;
import com.prilavel.media.R;
import com.vc.data.SocialSettings;
import com.vc.data.enums.AudioOutDeviceType;
import com.vc.data.enums.CallFragmentType;
import com.vc.data.enums.CallTypes;
import com.vc.data.enums.ImageResource;
import com.vc.data.enums.JniConferenceCreatedResult;
import com.vc.data.enums.LeruaStatus;
import com.vc.data.enums.RejectCause;
import com.vc.events.EventCallRejected;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.fragments.AddUsersToConferenceSmallFragment;
import com.vc.gui.logic.AvatarHelper;
import com.vc.interfaces.AppGuiCompatibilityHelper;
import com.vc.interfaces.ContactResources;
import com.vc.interfaces.StatusBarResources;
import com.vc.jnilib.callbacks.LoginCallback;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;
import com.vc.utils.txt.AppName;

import androidx.core.graphics.BlendModeCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import unnamed.DebugLogger;
import androidx.appcompat.content.res.AppCompatResources;
import org.greenrobot.eventbus.EventBus;

/**
 * Every switch in this class runs on an enum argument, so passing null to any of those methods
 * throws a NullPointerException before any fallback value is reached; only getServerErrorMessage
 * switches on a plain int.
 */
public class GuiHelper implements AppGuiCompatibilityHelper {
    /**
     * Log tag for the two AppLogger calls in showCallRejected.
     */
    private final static String TAG = "GuiHelper";
    /**
     * Created once per GuiHelper and returned as-is by getContactResources, so every caller shares
     * this one instance and any state it keeps.
     */
    private final ContactResourcesHelper mContactResourcesHelper;
    /**
     * Created once per GuiHelper and returned as-is by getStatusBarResources, shared the same way
     * as the contact helper.
     */
    private final StatusBarResourcesHelper mStatusBarResourcesHelper;

    /**
     * Builds both resource helpers eagerly, so neither getter ever returns null or has to create
     * anything lazily.
     */
    public GuiHelper() {
        mContactResourcesHelper = new ContactResourcesHelper();
        mStatusBarResourcesHelper = new StatusBarResourcesHelper();
    }

    @Override
    public int adjustAlpha(int color, float factor) {
        // Only alpha is scaled; red, green and blue pass through unchanged. Example: color alpha
        // 200, factor 0.5 gives round(100.0) = 100.
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        // Clamps the scaled alpha into 0..255 before Color.argb packs it: factor 2 on alpha 200
        // gives 400, which becomes 255; a negative factor gives a negative value, which becomes 0.
        if (alpha <= 255) alpha = Math.max(alpha, 0);
        else alpha = 255;
        return Color.argb(alpha, red, green, blue);
    }

    @Override
    public float convertDpToPx(float dp) {
        // COMPLEX_UNIT_DIP multiplies by the display density of the app context's resources, read
        // fresh on each call. Example: density 2.0 turns 16 dp into 32.0 px. The result is an
        // unrounded float, so callers that need whole pixels must round it themselves.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, VCEngine.appInfo().getAppCtx().getResources().getDisplayMetrics());
    }

    @Override
    public int getAudioOutDeviceIcon(AudioOutDeviceType type) {
        // Starting value for every device type the switch does not list, so the method never
        // returns 0.
        int resId = R.drawable.ic_sound_on;
        switch (type) {
            // Headset and headphones over Bluetooth share one icon, and it comes from a different
            // R class than the default and the wired-headset icon.
            case BLUETOOTH_HEADSET:
                resId = com.prilavel.videochat.R.drawable.ic_bluetooth_audio;
                break;
            case WIRED_HEADSET:
            // Wired headsets and both USB types fall through to one shared headset icon.
            case TYPE_USB_DEVICE:
            case TYPE_USB_HEADSET:
                resId = R.drawable.ic_headset_mic;
                break;
            case BLUETOOTH_HEADPHONES:
                resId = com.prilavel.videochat.R.drawable.ic_bluetooth_audio;
                break;
            case WIRED_HEADPHONES:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_wired_headphones_on_normal;
                break;
            case QUIET_SPEAKER:
                resId = com.prilavel.videochat.R.drawable.ic_phone_in_talk;
                break;
        }
        return resId;
    }

    @Override
    public Fragment getCallFragment(CallFragmentType fragmentType) {
        // Stays null for any fragment type without a case, so callers must check before adding the
        // result to a transaction.
        Fragment fragment = null;
        switch (fragmentType) {
            case REJECT_WITH_MESSAGE:
                // Every call builds a fresh fragment; nothing is cached, so two calls with the
                // same type return two distinct instances.
                fragment = new CallRejectChatFragment();
                break;
            case CONFERENCE_GL_VIEW:
                fragment = new ConferencePageFragment();
                break;
            case PLACE_CALL:
                fragment = new PlaceCallFragment();
                break;
            case RECEIVE_CALL:
                fragment = new ReceiveCallFragment();
                break;
            case CHAT_MSGS:
                fragment = new ChatFragment();
                break;
            case USERS_ADD_LIST:
                // This type alone goes through the fragment's static factory method rather than a
                // plain constructor.
                fragment = AddUsersToConferenceSmallFragment.newInstance();
                break;
        }
        return fragment;
    }

    @Override
    public int getCallIcon(CallTypes type) {
        // Returned unchanged for call types without a case, so 0 means no icon.
        int ic_response = 0;
        switch (type) {
            case FACEBOOK_INCOMING:
                ic_response = com.prilavel.videochat.R.drawable.ic_notify_facebook_missed;
                break;
            case DEFAULT_INCOMING_CALL:
                ic_response = R.drawable.ic_incoming_call;
                break;
            case DEFAULT_OUTGOING_CALL:
                ic_response = R.drawable.ic_outgoing_call;
                break;
            case DEFAULT_ACCOMPLISHED_CALL:
                // Accomplished calls reuse the outgoing-call icon, so the two types cannot be told
                // apart by icon.
                ic_response = R.drawable.ic_outgoing_call;
                break;
            case DEFAULT_MISSED_CALL:
                ic_response = R.drawable.ic_missed_call;
                break;
        }
        return ic_response;
    }

    @Override
    public ContactResources getContactResources() {
        // Returns the instance built in the constructor, not a new one.
        return mContactResourcesHelper;
    }

    @Override
    public Drawable getDrawable(int generalDrawableResId, int color) {
        Context ctx = VCEngine.appInfo().getAppCtx();
        // Loading through AppCompatResources lets vector drawables resolve on every supported API
        // level; a null result is passed back to the caller without tinting.
        Drawable drawable = AppCompatResources.getDrawable(ctx, generalDrawableResId);

        if(drawable != null) {
            // SRC_IN keeps the drawable's own alpha as the shape and fills it with the given
            // color, so a multicolored icon comes out as a single-color silhouette.
            drawable.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_IN));
        }

        return drawable;
    }

    @Override
    public int getImageResource(ImageResource resourceId) {
        // Returned unchanged for any ImageResource constant without a case below, so 0 means no
        // image.
        int resId = 0;
        switch (resourceId) {
            // Each constant maps to exactly one drawable in the videochat R class; names mostly
            // follow level, control, on/off and normal/pressed/disable state.
            case FIRST_LEVEL_BG_CORNER_BUTTONS:
                resId = com.prilavel.videochat.R.drawable.ic_conf_first_level_bg_corner_buttons;
                break;
            case FIRST_LEVEL_CHAT_OPEN_DISABLE:
                resId = com.prilavel.videochat.R.drawable.ic_conf_first_level_chat_open_disable;
                break;
            case FIRST_LEVEL_CHAT_OPEN_NORMAL:
                resId = com.prilavel.videochat.R.drawable.ic_conf_first_level_chat_open_normal;
                break;
            case FIRST_LEVEL_CHAT_OPEN_PRESSED:
                resId = com.prilavel.videochat.R.drawable.ic_conf_first_level_chat_open_pressed;
                break;
            case FIRST_LEVEL_HANGUP_NORMAL:
                resId = com.prilavel.videochat.R.drawable.ic_conf_hangup_normal;
                break;
            // The pressed hangup constant resolves to the same drawable as the normal one, so both
            // states look identical.
            case FIRST_LEVEL_HANGUP_PRESSED:
                resId = com.prilavel.videochat.R.drawable.ic_conf_hangup_normal;
                break;
            case FIRST_LEVEL_HEADPHONES_ON_NORMAL:
                resId = com.prilavel.videochat.R.drawable.ic_conf_first_level_headphones_on_normal;
                break;
            case FIRST_LEVEL_MAIN_MENU_DISABLE:
                resId = com.prilavel.videochat.R.drawable.ic_conf_first_level_main_menu_disable;
                break;
            case FIRST_LEVEL_MAIN_MENU_NORMAL:
                resId = com.prilavel.videochat.R.drawable.ic_conf_first_level_main_menu_normal;
                break;
            case FIRST_LEVEL_MAIN_MENU_PRESSED:
                resId = com.prilavel.videochat.R.drawable.ic_conf_first_level_main_menu_pressed;
                break;
            case FIRST_LEVEL_SETTINGS_DISABLE:
                resId = com.prilavel.videochat.R.drawable.ic_conf_first_level_settings_disable;
                break;
            case FIRST_LEVEL_SETTINGS_NORMAL:
                resId = com.prilavel.videochat.R.drawable.ic_conf_first_level_settings_normal;
                break;
            case FIRST_LEVEL_SETTINGS_PRESSED:
                resId = com.prilavel.videochat.R.drawable.ic_conf_first_level_settings_pressed;
                break;
            case FIRST_LEVEL_USERS_DISABLE:
                resId = com.prilavel.videochat.R.drawable.ic_conf_first_level_users_disable;
                break;
            case FIRST_LEVEL_USERS_NORMAL:
                resId = com.prilavel.videochat.R.drawable.ic_conf_first_level_users_normal;
                break;
            case FIRST_LEVEL_USERS_PRESSED:
                resId = com.prilavel.videochat.R.drawable.ic_conf_first_level_users_pressed;
                break;
            case SECOND_LEVEL_BG_CORNER_BUTTONS:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_bg_corner_buttons;
                break;
            case SECOND_LEVEL_BLUETOOTH_HEADPHONES_OFF_NORMAL:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_bluetooth_headphones_off_normal;
                break;
            case SECOND_LEVEL_BLUETOOTH_HEADPHONES_OFF_PRESSED:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_bluetooth_headphones_off_pressed;
                break;
            case SECOND_LEVEL_BLUETOOTH_HEADPHONES_ON_NORMAL:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_bluetooth_headphones_on_normal;
                break;
            case SECOND_LEVEL_BLUETOOTH_HEADPHONES_ON_PRESSED:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_bluetooth_headphones_on_pressed;
                break;
            case SECOND_LEVEL_BLUETOOTH_HEADSET_OFF_NORMAL:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_bluetooth_headset_off_normal;
                break;
            case SECOND_LEVEL_BLUETOOTH_HEADSET_OFF_PRESSED:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_bluetooth_headset_off_pressed;
                break;
            case SECOND_LEVEL_BLUETOOTH_HEADSET_ON_NORMAL:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_bluetooth_headset_on_normal;
                break;
            case SECOND_LEVEL_BLUETOOTH_HEADSET_ON_PRESSED:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_bluetooth_headset_on_pressed;
                break;
            case SECOND_LEVEL_CAMERA_OFF_NORMAL:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_camera_off_normal;
                break;
            case SECOND_LEVEL_CAMERA_OFF_PRESSED:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_camera_off_pressed;
                break;
            case SECOND_LEVEL_CAMERA_ON_NORMAL:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_camera_on_normal;
                break;
            case SECOND_LEVEL_CAMERA_ON_PRESSED:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_camera_on_pressed;
                break;
            case SECOND_LEVEL_CHAT_OPEN_DISABLE:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_chat_open_disable;
                break;
            case SECOND_LEVEL_CHAT_OPEN_NORMAL:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_chat_open_normal;
                break;
            case SECOND_LEVEL_CHAT_OPEN_PRESSED:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_chat_open_pressed;
                break;
            case SECOND_LEVEL_ESCAPE_FROM_THE_PODIUM_DISABLE:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_escape_from_the_podium_disable;
                break;
            case SECOND_LEVEL_ESCAPE_FROM_THE_PODIUM_NORMAL:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_escape_from_the_podium_normal;
                break;
            case SECOND_LEVEL_ESCAPE_FROM_THE_PODIUM_PRESSED:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_escape_from_the_podium_pressed;
                break;
            case SECOND_LEVEL_FLASHLIGHT_OFF_NORMAL:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_flashlight_off_normal;
                break;
            case SECOND_LEVEL_FLASHLIGHT_OFF_PRESSED:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_flashlight_off_pressed;
                break;
            case SECOND_LEVEL_FLASHLIGHT_ON_NORMAL:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_flashlight_on_normal;
                break;
            case SECOND_LEVEL_FLASHLIGHT_ON_PRESSED:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_flashlight_on_pressed;
                break;
            case SECOND_LEVEL_GO_TO_THE_PODIUM_DISABLE:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_go_to_the_podium_disable;
                break;
            case SECOND_LEVEL_GO_TO_THE_PODIUM_NORMAL:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_go_to_the_podium_normal;
                break;
            case SECOND_LEVEL_GO_TO_THE_PODIUM_PRESSED:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_go_to_the_podium_pressed;
                break;
            case SECOND_LEVEL_GROUPCHAT_OPEN_DISABLE:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_groupchat_open_disable;
                break;
            case SECOND_LEVEL_GROUPCHAT_OPEN_NORMAL:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_groupchat_open_normal;
                break;
            case SECOND_LEVEL_GROUPCHAT_OPEN_PRESSED:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_groupchat_open_pressed;
                break;
            case SECOND_LEVEL_HEADPHONES_OFF_NORMAL:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_headphones_off_normal;
                break;
            case SECOND_LEVEL_HEADPHONES_OFF_PRESSED:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_headphones_off_pressed;
                break;
            case SECOND_LEVEL_HEADPHONES_ON_NORMAL:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_headphones_on_normal;
                break;
            case SECOND_LEVEL_HEADPHONES_ON_PRESSED:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_headphones_on_pressed;
                break;
            case SECOND_LEVEL_MIC_OFF_NORMAL:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_mic_off_normal;
                break;
            case SECOND_LEVEL_MIC_OFF_PRESSED:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_mic_off_pressed;
                break;
            case SECOND_LEVEL_MIC_ON_NORMAL:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_mic_on_normal;
                break;
            case SECOND_LEVEL_MIC_ON_PRESSED:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_mic_on_pressed;
                break;
            case SECOND_LEVEL_REFRESH_DISABLE:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_refresh_disable;
                break;
            case SECOND_LEVEL_REFRESH_NORMAL:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_refresh_normal;
                break;
            case SECOND_LEVEL_REFRESH_PRESSED:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_refresh_pressed;
                break;
            case SECOND_LEVEL_REPLICA_DISABLE:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_replica_disable;
                break;
            case SECOND_LEVEL_REPLICA_NORMAL:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_replica_normal;
                break;
            case SECOND_LEVEL_REPLICA_PRESSED:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_replica_pressed;
                break;
            case SECOND_LEVEL_SETTINGS_DISABLE:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_settings_disable;
                break;
            case SECOND_LEVEL_SETTINGS_NORMAL:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_settings_normal;
                break;
            case SECOND_LEVEL_SETTINGS_PRESSED:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_settings_pressed;
                break;
            case SECOND_LEVEL_SPEAKERPHONE_OFF_NORMAL:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_speakerphone_off_normal;
                break;
            case SECOND_LEVEL_SPEAKERPHONE_OFF_PRESSED:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_speakerphone_off_pressed;
                break;
            case SECOND_LEVEL_SPEAKERPHONE_ON_NORMAL:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_speakerphone_on_normal;
                break;
            case SECOND_LEVEL_SPEAKERPHONE_ON_PRESSED:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_speakerphone_on_pressed;
                break;
            case SECOND_LEVEL_SPINNER_DOWN_DISABLE:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_spinner_down_disable;
                break;
            case SECOND_LEVEL_SPINNER_DOWN_NORMAL:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_spinner_down_normal;
                break;
            case SECOND_LEVEL_SPINNER_DOWN_PRESSED:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_spinner_down_pressed;
                break;
            case SECOND_LEVEL_SPINNER_LEFT_DISABLE:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_spinner_left_disable;
                break;
            case SECOND_LEVEL_SPINNER_LEFT_NORMAL:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_spinner_left_normal;
                break;
            case SECOND_LEVEL_SPINNER_LEFT_PRESSED:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_spinner_left_pressed;
                break;
            case SECOND_LEVEL_SPINNER_RIGHT_DISABLE:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_spinner_right_disable;
                break;
            case SECOND_LEVEL_SPINNER_RIGHT_NORMAL:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_spinner_right_normal;
                break;
            case SECOND_LEVEL_SPINNER_RIGHT_PRESSED:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_spinner_right_pressed;
                break;
            case SECOND_LEVEL_SPINNER_UP_DISABLE:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_spinner_up_disable;
                break;
            case SECOND_LEVEL_SPINNER_UP_NORMAL:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_spinner_up_normal;
                break;
            case SECOND_LEVEL_SPINNER_UP_PRESSED:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_spinner_up_pressed;
                break;
            case SECOND_LEVEL_SWITCH_CAMERA_TO_BLUE_NORMAL:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_switch_camera_to_blue_normal;
                break;
            case SECOND_LEVEL_SWITCH_CAMERA_TO_BLUE_PRESSED:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_switch_camera_to_blue_pressed;
                break;
            case SECOND_LEVEL_SWITCH_CAMERA_TO_WHITE_NORMAL:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_switch_camera_to_white_normal;
                break;
            case SECOND_LEVEL_SWITCH_CAMERA_TO_WHITE_PRESSED:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_switch_camera_to_white_pressed;
                break;
            case SECOND_LEVEL_USERS_DISABLE:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_users_disable;
                break;
            case SECOND_LEVEL_USERS_NORMAL:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_users_normal;
                break;
            case SECOND_LEVEL_USERS_PRESSED:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_users_pressed;
                break;
            case SECOND_LEVEL_WIRED_HEADPHONES_OFF_NORMAL:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_wired_headphones_off_normal;
                break;
            case SECOND_LEVEL_WIRED_HEADPHONES_OFF_PRESSED:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_wired_headphones_off_pressed;
                break;
            case SECOND_LEVEL_WIRED_HEADPHONES_ON_NORMAL:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_wired_headphones_on_normal;
                break;
            case SECOND_LEVEL_WIRED_HEADPHONES_ON_PRESSED:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_wired_headphones_on_pressed;
                break;
            case SECOND_LEVEL_WIRED_HEADSET_OFF_NORMAL:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_wired_headset_off_normal;
                break;
            case SECOND_LEVEL_WIRED_HEADSET_OFF_PRESSED:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_wired_headset_off_pressed;
                break;
            case SECOND_LEVEL_WIRED_HEADSET_ON_NORMAL:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_wired_headset_on_normal;
                break;
            case SECOND_LEVEL_WIRED_HEADSET_ON_PRESSED:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_wired_headset_on_pressed;
                break;
            // Screen sharing lists only ON states here; an OFF key, if the enum has one, falls
            // through to 0.
            case SECOND_LEVEL_SCREENSHARE_ON_NORMAL:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_screenshare_on_normal;
                break;
            case SECOND_LEVEL_SCREENSHARE_ON_PRESSED:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_screenshare_on_pressed;
                break;
            case SECOND_LEVEL_MIRACAST_OFF_NORMAL:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_miracast_off_normal;
                break;
            case SECOND_LEVEL_MIRACAST_OFF_PRESSED:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_miracast_off_pressed;
                break;
            case SECOND_LEVEL_MIRACAST_ON_NORMAL:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_miracast_on_normal;
                break;
            case SECOND_LEVEL_MIRACAST_ON_PRESSED:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_miracast_on_pressed;
                break;
            // USB, HDMI and dock audio keys resolve to drawables whose names carry a wired_
            // prefix, so a search for the key name alone will not find the drawable.
            case SECOND_LEVEL_USB_AUDIO_OFF_NORMAL:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_wired_usb_off_normal;
                break;
            case SECOND_LEVEL_USB_AUDIO_OFF_PRESSED:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_wired_usb_off_pressed;
                break;
            case SECOND_LEVEL_USB_AUDIO_ON_NORMAL:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_wired_usb_on_normal;
                break;
            case SECOND_LEVEL_USB_AUDIO_ON_PRESSED:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_wired_usb_on_pressed;
                break;
            case SECOND_LEVEL_HDMI_AUDIO_OFF_NORMAL:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_wired_hdmi_off_normal;
                break;
            case SECOND_LEVEL_HDMI_AUDIO_OFF_PRESSED:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_wired_hdmi_off_pressed;
                break;
            case SECOND_LEVEL_HDMI_AUDIO_ON_NORMAL:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_wired_hdmi_on_normal;
                break;
            case SECOND_LEVEL_HDMI_AUDIO_ON_PRESSED:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_wired_hdmi_on_pressed;
                break;
            case SECOND_LEVEL_DOCK_AUDIO_OFF_NORMAL:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_wired_dock_sound_off_normal;
                break;
            case SECOND_LEVEL_DOCK_AUDIO_OFF_PRESSED:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_wired_dock_sound_off_pressed;
                break;
            case SECOND_LEVEL_DOCK_AUDIO_ON_NORMAL:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_wired_dock_sound_on_normal;
                break;
            case SECOND_LEVEL_DOCK_AUDIO_ON_PRESSED:
                resId = com.prilavel.videochat.R.drawable.ic_conf_second_level_wired_dock_sound_on_pressed;
                break;
        }

        // Not reached through a default branch; any constant absent from the switch simply keeps
        // the initial 0.
        return resId;
    }

    @Override
    public int getImageResourceForSocialNetwork(SocialSettings.SocialNetwork.SocialNetworkType type) {
        // Unlike the other icon lookups, which use 0, this method returns -1 for an unlisted
        // network type, so callers must test for -1.
        int source = -1;
        switch (type) {
            case VK:
                source = com.prilavel.videochat.R.drawable.ic_vk;
                break;
            case FACEBOOK:
                source = com.prilavel.videochat.R.drawable.ic_facebook;
                break;
            case GOOGLE_PLUS:
                source = com.prilavel.videochat.R.drawable.ic_google;
                break;
            case MailRU:
                source = com.prilavel.videochat.R.drawable.ic_mailru;
                break;
            case MS:
                source = com.prilavel.videochat.R.drawable.ic_windows;
                break;
            case TWITTER:
                source = com.prilavel.videochat.R.drawable.ic_twitter;
                break;
            case OK:
                source = com.prilavel.videochat.R.drawable.ic_ok;
                break;
            case Yandex:
                source = com.prilavel.videochat.R.drawable.ic_yandex;
                break;
            case TC:
            // These two network types share one icon.
            case ACTIVE_DIRECTORY:
                source = com.prilavel.videochat.R.drawable.ic_prilavel;
                break;
            case IN:
                source = com.prilavel.videochat.R.drawable.ic_linkedin;
                break;
        }
        return source;
    }

    @Override
    public Bitmap getLauncherIcon() {
        // Decodes the launcher mipmap into a new Bitmap on every call; BitmapFactory returns null
        // if the resource cannot be decoded as a bitmap image.
        return BitmapFactory.decodeResource(App.getAppContext().getResources(), com.prilavel.videochat.R.mipmap.ic_launcher);
    }

    @Override
    public Drawable getLeruaStatusDrawable(LeruaStatus status) {
        // Stays null for any status without a case.
        Drawable drawable = null;
        switch (status) {
            // LS_NONE loads through Context.getDrawable directly, while the other statuses go
            // through AppCompatResources.
            case LS_NONE:
                drawable = VCEngine.appInfo().getAppCtx().getDrawable(R.drawable.ic_add_reaction_icon);
                break;
            case LS_YES:
                drawable = AppCompatResources.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.ic_ls_yes);
                break;
            case LS_NO:
                drawable = AppCompatResources.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.ic_ls_no);
                break;
            case LS_LAUGH:
                drawable = AppCompatResources.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.ic_ls_smile);
                break;
            case LS_APPLAUD:
                drawable = AppCompatResources.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.ic_ls_applause);
                break;
            case LS_HAND:
                drawable = AppCompatResources.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.ic_ls_hand);
                break;
            case LS_STEP_OUT:
                drawable = AppCompatResources.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.ic_ls_exit);
                break;
        }
        return drawable;
    }

    @Override
    public String getLoginErrorMessage(String server, LoginCallback.LoginResult errCode) {
        // Returned as the empty string when the app context is null or when errCode has no case,
        // so an empty result means no message to show.
        String errMsg = "";
        Context ctx = VCEngine.appInfo().getAppCtx();
        if (ctx != null) {
            // The default service domain is read from a string resource and compared with the
            // engine's current domain.
            String tcService = ctx.getString(R.string.tc_service);
            final String currentDomain = VCEngine.getManagers().getAppLogic().getJniManager().GetDomain();
            // Calls equals on the value from GetDomain, so that value must be non-null here.
            boolean onDefaultDomain = currentDomain.equals(tcService);
            // The && short-circuits, so server is read only when the current domain equals the
            // default; off the default domain a null server is never touched. Example: current
            // domain equal to tc_service and a server string not containing it gives true.
            boolean isFreshServer = onDefaultDomain && !server.contains(tcService);
            switch (errCode) {
                case USER_DISABLED:
                    // Each message goes through AppName.format with the resource id rather than
                    // ctx.getString; the context here only guards entry and supplies tc_service.
                    errMsg = AppName.format(R.string.msg_please_contact_the_server_administrator);
                    break;
                case ACCOUNT_IS_LOCKED:
                    errMsg = AppName.format(R.string.msg_account_locked);
                    break;
                case ACCESS_DENIED:
                case NO_USER_LOGGEDIN:
                    // isFreshServer already requires onDefaultDomain, so this branch depends on
                    // isFreshServer alone: true picks the invalid-code text, anything else picks
                    // the invalid id or password text.
                    if (onDefaultDomain && isFreshServer) {
                        errMsg = AppName.format(R.string.invalid_code);
                    } else
                        errMsg = AppName.format(R.string.invalid_videochat_id_or_password);
                    break;
                case INVALID_CLIENT_TYPE:
                    errMsg = AppName.format(R.string.msg_cannot_signin_with_this_account);
                    break;
                case EMAIL_IN_BLACKLIST:
                    errMsg = AppName.format(R.string.msg_email_blacklist);
                    break;
                case AMBIGUOUS:
                    errMsg = AppName.format(R.string.msg_ambigious);
                    break;
                case USER_PASSWORD_EXPIRED:
                    errMsg = AppName.format(R.string.msg_user_password_expired);
                    break;
                case RETRY_LOGIN:
                    errMsg = AppName.format(R.string.msg_retry_login);
                    break;
                case LICENSE_USER_LIMIT:
                    errMsg = AppName.format(R.string.msg_server_is_full);
                    break;
            }
        }
        return errMsg;
    }

    /**
     * Not part of the interface; showCallRejected calls it to turn a reject cause into the toast
     * text.
     */
    public final int getMessageId(RejectCause rejectCause) {
        // Fallback message for every reject cause without a case below, so a valid string id is
        // always returned.
        int res_id = R.string.msg_call_reject_cause_5;
        switch (rejectCause) {
            case REJECTED_BY_PARTICIPANT:
                res_id = R.string.msg_call_reject_cause_0;
                break;
            case REJECTED_BY_ACCESS_DENIED:
                res_id = R.string.msg_call_reject_cause_2;
                break;
            case PARTICIPANT_NOT_AVAILABLE_NOW:
                res_id = R.string.msg_call_reject_cause_3;
                break;
            case REACH_MONEY_LIMIT:
                res_id = R.string.msg_call_reject_cause_4;
                break;
            case REJECTED_BY_TIMEOUT:
                // The timeout cause maps to the reject_cause_1 string even though it is listed
                // last; the string numbers do not follow the case order.
                res_id = R.string.msg_call_reject_cause_1;
                break;
            case CONFERENCE_IS_BUSY:
                // Shares its string with server error code 5 in getServerErrorMessage, so editing
                // that resource changes both messages.
                res_id = R.string.error_5;
                break;
            case PARTICIPANT_IS_BUSY:
                res_id = R.string.msg_peer_is_busy;
                break;
            case INVALID_CONFERENCE:
                res_id = R.string.conf_create_invalid_conf_id;
                break;
        }
        return res_id;
    }

    @Override
    public com.vc.gui.logic.OverlayConferenceViewManager getOverlayViewManager() {
        // Returns the singleton of this package's OverlayConferenceViewManager; the return type
        // names the com.vc.gui.logic class, so the local class must be assignable to it.
        return OverlayConferenceViewManager.getInstance();
    }

    @Override
    public Bitmap getRoundBitmap(Bitmap originalBitmap) {
        // Delegates entirely to AvatarHelper.getCircleBitmap, so crop and ownership of the input
        // bitmap follow that helper.
        return AvatarHelper.getCircleBitmap(originalBitmap);
    }

    @Override
    public String getServerErrorMessage(int errCode) {
        // Returned for any code that reaches the default branch, so callers can see three kinds of
        // result: this fixed text, the empty string when there is no context, and null for code
        // 256.
        String errorMessage = "Very BAD ERROR";
        Context ctx = VCEngine.appInfo().getAppCtx();
        if (ctx == null) {
            // Exits before the switch, so a missing context yields the empty string even for code
            // 256, which would otherwise give null.
            return "";
        }
        switch (errCode) {
            // Codes 1 to 6 map to error_1..error_6 with the same number, while 255 maps to
            // error_7.
            case 255:
                errorMessage = ctx.getResources().getString(R.string.error_7);
                break;
            case 1:
                errorMessage = ctx.getResources().getString(R.string.error_1);
                break;

            case 2:
                errorMessage = ctx.getResources().getString(R.string.error_2);
                break;

            case 3:
                errorMessage = ctx.getResources().getString(R.string.error_3);
                break;

            case 4:
                errorMessage = ctx.getResources().getString(R.string.error_4);
                break;

            case 5:
                errorMessage = ctx.getResources().getString(R.string.error_5);
                break;

            case 6:
                errorMessage = ctx.getResources().getString(R.string.error_6);
                break;

            // Codes 257 to 264 map to error_8..error_15, that is string number = code - 249;
            // example 260 gives error_11.
            case 257:
                errorMessage = ctx.getResources().getString(R.string.error_8);
                break;

            case 258:
                errorMessage = ctx.getResources().getString(R.string.error_9);
                break;

            case 259:
                errorMessage = ctx.getResources().getString(R.string.error_10);
                break;

            case 260:
                errorMessage = ctx.getResources().getString(R.string.error_11);
                break;

            case 261:
                errorMessage = ctx.getResources().getString(R.string.error_12);
                break;

            case 262:
                errorMessage = ctx.getResources().getString(R.string.error_13);
                break;

            case 263:
                errorMessage = ctx.getResources().getString(R.string.error_14);
                break;

            case 264:
                errorMessage = ctx.getResources().getString(R.string.error_15);
                break;

            case 256:
                // Code 256 logs a debug line and returns null instead of text, so callers must
                // check for null before displaying the result.
                DebugLogger.d("Problem with JNI, got SSL NO ERROR");
                errorMessage = null;
                break;

            default:
                break;
        }
        return errorMessage;
    }

    @Override
    public StatusBarResources getStatusBarResources() {
        // Returns the instance built in the constructor, not a new one.
        return mStatusBarResourcesHelper;
    }

    @Override
    public void showCallRejected(Context ctx, String endpointId, String endpointName, int rejectCause, boolean isLastOutgoingCall) {
        // Logs the raw cause at error level only when the config flag is on; this happens whether
        // or not the call was the last outgoing one.
        if(App.getConfig().isShowConferenceStates) {
            AppLogger.e(TAG, "showRejectForm. Reject cause=" + rejectCause);
        }
        // Nothing is shown or posted unless this is the last outgoing call, so rejects for other
        // calls are only logged.
        if (isLastOutgoingCall) {
            AppLogger.i(TAG, "rejectCause = " + rejectCause);
            // The int is turned back into a RejectCause for getMessageId; any cause without a case
            // there shows the default reject text.
            AlertGenerator.showToast(getMessageId(RejectCause.fromInt(rejectCause)));

            // The toast is shown before the event is posted. The event carries true only when the
            // raw int equals the timeout cause's int value; every other cause, including unknown
            // ones, posts false.
            if(rejectCause == RejectCause.REJECTED_BY_TIMEOUT.ToInt()) {
                EventBus.getDefault().post(new EventCallRejected(true));
            } else {
                EventBus.getDefault().post(new EventCallRejected(false));
            }
        }
    }

    @Override
    public void showConferenceCreatedResult(JniConferenceCreatedResult.Values result) {
        // A description id of 0 means the result has no message, so the toast is skipped rather
        // than shown with an invalid resource id.
        int messageId = result.getDescriptionResId();
        if(messageId != 0) {
            AlertGenerator.showToast(messageId);
        }
    }
}
