/*
 * Declares a subclass that adds nothing, so all behaviour comes from the base screen-sharing
 * activity.
 */
package com.prilavel.gui.activities;

public class ScreenSharingActivity extends com.vc.gui.activities.ScreenSharingActivity {
}
