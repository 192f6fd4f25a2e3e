/*
 * Contract for card views: updateUi binds one data object; the interface also holds shared avatar
 * width and height constants.
 */
package com.prilavel.tv.gui.widget;

public interface ICardView {
    int AVATAR_WIDTH = 171;
    int AVATAR_HEIGHT = 138;

    void updateUi(Object data);
}
