package com.vk.push.common.messaging.interceptor;

/**
 * Stand-in for the VK push SDK's PushInterceptorStoreProvider (the SDK is not served): a component
 * that keeps the push interceptors. The app's SDK pieces only name it as a bound of
 * PushAdsProvider.bind and call none of its members.
 */
public interface PushInterceptorStoreProvider {
}
