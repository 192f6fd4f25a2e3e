/*
 * Same as MenuDialogCallBack, but chosen when the not-conference flag is set.
 */
package com.vc.gui.dialogs.menu;

import android.os.Bundle;

public interface MenuDialogCallbackNotConference {

	MenuDialogConfiguration onConfigureMenuDialogNotConference(int dialogId, Bundle extras);
}
