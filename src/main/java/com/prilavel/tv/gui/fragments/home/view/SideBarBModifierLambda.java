package com.prilavel.tv.gui.fragments.home.view;

import unnamed.Action1;
import unnamed.SideBarEvent;

// Forwards the argument to the side bar modifier callback
public final class SideBarBModifierLambda implements Action1 {
    @Override
    public final Object invoke(Object p0) {

        // Casts to SideBarEvent; an argument of any other type throws ClassCastException.
        return CustomModifiersKt$sideBarModifier$2$1.dismissNavigationBack((SideBarEvent) p0);
    }
}
