package com.vk.push.common.logger;

/**
 * Stand-in for the VK push SDK's LoggerProvider (the SDK is not served): a component that hands
 * out the SDK's logger. The app's SDK pieces only name it as a bound of PushAdsProvider.bind and
 * call none of its members.
 */
public interface LoggerProvider {
}
