/*
 * Inherits all behaviour from com.vc.providers.CachedFileProvider, adding nothing here.
 */
package com.prilavel.providers;

public class CachedFileProvider extends com.vc.providers.CachedFileProvider {
}
