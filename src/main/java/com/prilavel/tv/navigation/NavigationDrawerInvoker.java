/*
 * Adapts a one-argument Action1 call by casting its argument to DrawerState and returning a static
 * dismissDrawer helper's result.
 */
package com.prilavel.tv.navigation;

import unnamed.Action1;
import unnamed.DrawerState;

public final class NavigationDrawerInvoker implements Action1 { @Override public final Object invoke(Object p) { return TvNavigationDrawerKt$TvNavigationDrawer$2$1$1.invoke$dismissDrawer((DrawerState) p); } }
