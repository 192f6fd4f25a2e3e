package com.vk.push.common.component;

/**
 * Stand-in for the VK push SDK's PushTokenComponent (the SDK is not served): the component that
 * holds the push token. The app's SDK pieces only name it as a bound of PushAdsProvider.bind and
 * call none of its members.
 */
public interface PushTokenComponent {
}
