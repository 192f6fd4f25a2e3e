package com.vc.interfaces.observer;

import com.vc.data.WebIcon;

import java.util.List;

public interface OnSocialIconsReceivedListener {
	void onReceived(List<WebIcon> icons);

	void onFailed();
}
