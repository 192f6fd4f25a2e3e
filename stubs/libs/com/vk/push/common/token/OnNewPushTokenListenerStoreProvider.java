package com.vk.push.common.token;

/**
 * Stand-in for the VK push SDK's OnNewPushTokenListenerStoreProvider (the SDK is not served): a
 * component that keeps the new-token listeners. The app's SDK pieces only name it as a bound of
 * PushAdsProvider.bind and call none of its members.
 */
public interface OnNewPushTokenListenerStoreProvider {
}
