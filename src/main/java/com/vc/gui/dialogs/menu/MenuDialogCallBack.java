/*
 * Callback that builds a menu dialog's configuration from its id and extras.
 */
package com.vc.gui.dialogs.menu;

import android.os.Bundle;

public interface MenuDialogCallBack {

	MenuDialogConfiguration onConfigureMenuDialog(int dilogId, Bundle extras);
}
