/*
 * Supplies a value chosen by kind: kind 0 answers a device check from the build product name, and
 * any other kind returns the profile menu item lambda's result.
 */
package unnamed;

import android.os.Build;

import com.prilavel.gui.profile_bottom_sheet.view.ProfieBottomSheetMenuItemKt;

public final class DeviceCheckSupplier implements Action0 {
    public final int kind;

    public DeviceCheckSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Build.BRAND.equals("google");
                // The result is boxed to a Boolean and is true only when Build.PRODUCT exactly
                // matches one of the four listed names.
                return ArrayConversions.toCollection(new String[]{"frankel", "blazer", "mustang", "rango"}).contains(Build.PRODUCT);
            default:
                return ProfieBottomSheetMenuItemKt.lambda$1230352776$lambda$0();
        }
    }
}
