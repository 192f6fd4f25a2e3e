/*
 * Second empty subclass of the same library provider, also adding no members.
 */
package com.prilavel.providers;

public class CrashCachedFileProvider extends com.vc.providers.CachedFileProvider {
}
