/*
 * Joins MenuHolder and the platform SubMenu into one type and adds no members of its own.
 */
package unnamed;

import android.view.SubMenu;

public interface ProviderSubMenu extends MenuHolder, SubMenu {
}
