/*
 * Subclasses the base call history provider without adding or changing any behavior.
 */
package com.prilavel.providers;

public class CallHistoryProvider extends com.vc.providers.CallHistoryProvider {
}
