/*
 * Adds nothing to MenuBottomFragment; it only gives that bottom menu its own type.
 */
package com.vc.gui.dialogs;

import com.vc.gui.dialogs.menu.MenuBottomFragment;

public class SelectServerBottom extends MenuBottomFragment
{
}
