/*
 * Supplies the app-specific look and text that shared code asks for. Icons come back as int
 * resource ids looked up from enum keys, such as image, call type, audio device and social network
 * type. Drawables, round bitmaps, the launcher icon and call fragments come back ready to use.
 * Login and server errors are turned into messages here. It also hands out the nested contact and
 * status bar resource sets and the overlay conference view manager.
 */
package com.vc.interfaces;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import com.vc.data.SocialSettings;
import com.vc.data.enums.AudioOutDeviceType;
import com.vc.data.enums.CallFragmentType;
import com.vc.data.enums.CallTypes;
import com.vc.data.enums.ImageResource;
import com.vc.data.enums.JniConferenceCreatedResult;
import com.vc.data.enums.LeruaStatus;
import com.vc.gui.logic.OverlayConferenceViewManager;
import com.vc.jnilib.callbacks.LoginCallback;

public interface AppGuiCompatibilityHelper {
    // Methods to handle app specific drawables
    Drawable getLeruaStatusDrawable(LeruaStatus status);

    OverlayConferenceViewManager getOverlayViewManager();

    Bitmap getRoundBitmap(Bitmap bmp);

    ContactResources getContactResources();

    StatusBarResources getStatusBarResources();

    // Drawable loading(and drawing) methods
    int adjustAlpha(int color, float forAlpha);

    /**
     * Converting dp to pixels depends on the screen density, so the same dp value gives different
     * pixel counts on different devices.
     */
    float convertDpToPx(float dpValue);

    Drawable getDrawable(int drawableId, int color);

    /**
     * Returns a resource id, not a drawable; callers load the image from the id themselves.
     */
    int getImageResource(ImageResource imageId);

    int getImageResourceForSocialNetwork(SocialSettings.SocialNetwork.SocialNetworkType networkType);

    int getAudioOutDeviceIcon(AudioOutDeviceType deviceType);

    int getCallIcon(CallTypes callType);

    Fragment getCallFragment(CallFragmentType fragmentType);

    Bitmap getLauncherIcon();

    // Loc methods
    String getLoginErrorMessage(String message, LoginCallback.LoginResult result);

    String getServerErrorMessage(int code);

    /**
     * Marking the parameter final only stops the implementation from reassigning it; callers pass
     * the value as usual.
     */
    void showConferenceCreatedResult(final JniConferenceCreatedResult.Values value);

    void showCallRejected(Context callCtx, String peerName, String peerType, int result, boolean isIncoming);
}
