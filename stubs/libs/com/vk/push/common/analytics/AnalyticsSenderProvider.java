package com.vk.push.common.analytics;

/**
 * Stand-in for the VK push SDK's AnalyticsSenderProvider (the SDK is not served): a component that
 * hands out the SDK's analytics sender. The app's SDK pieces only name it as a bound of
 * PushAdsProvider.bind and call none of its members.
 */
public interface AnalyticsSenderProvider {
}
