/*
 * Lets a caller supply a bitmap for a menu item id at a given width and height.
 */
package com.vc.gui.dialogs.menu;

import android.graphics.Bitmap;

public interface MenuDialogCustomizer {

	Bitmap getCustomMenuImage(int id, int width, int height);

}
