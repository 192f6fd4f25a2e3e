package com.vc.interfaces.observer;

import com.vc.data.WebIcon;

import java.util.List;

/**
 * Gets the downloaded social network icons, or is told that the download failed.
 */
public interface OnSocialIconsReceivedListener {

    void onReceived(List<WebIcon> icons);

    void onFailed();
}
