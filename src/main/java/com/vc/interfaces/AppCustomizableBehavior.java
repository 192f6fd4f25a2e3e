/*
 * Gathers the behavior that an app build can swap out: the login screen fragment, the chat
 * notification sound and its setter, whether the buzz popup shows, and handling of a URI opened
 * from an activity.
 */
package com.vc.interfaces;

import android.app.Activity;
import android.net.Uri;

import com.vc.gui.fragments.abs.PrilavelLoginFragment;

public interface AppCustomizableBehavior {
    PrilavelLoginFragment getLoginFragment();

    Uri getChatNotificationSound();

    boolean isShowBuzzPopup();

    void setChatNotificationSound(Uri soundUri);

    boolean handleUrl(Activity activity, Uri url);
}
