/*
 * Zero-argument action whose result is chosen by kind. Kind 0 builds a new ga1 from a long list of
 * ba1 values. Kinds 1 and 2 return values from two preview helpers. Any other kind returns
 * qe4.a(0L).
 */
package unnamed;

import com.prilavel.gui.fragments.invitelinks.view.ComposableSingletons$InviteLinkBottomSheetKt;
import com.prilavel.gui.profile_bottom_sheet.view.ProfileBottomSheetKt;

public final class PreviewSourceSwitch implements Action0 {
    public final int kind;

    public PreviewSourceSwitch(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {

        // kind is fixed at construction, so a given instance always takes the same branch on every
        // call.
        switch (this.kind) {
            case 0: {
                // the same value fills the first and the twentieth slot
                long sharedColor = ba1.z();
                return new ga1(sharedColor, ba1.j(), ba1.A(), ba1.k(), ba1.e(), ba1.E(), ba1.n(), ba1.F(), ba1.o(), ba1.R(), ba1.t(), ba1.S(), ba1.u(), ba1.a(), ba1.g(), ba1.I(), ba1.r(), ba1.Q(), ba1.s(), sharedColor, ba1.f(), ba1.d(), ba1.b(), ba1.h(), ba1.c(), ba1.i(), ba1.x(), ba1.y(), ba1.D(), ba1.J(), ba1.P(), ba1.K(), ba1.L(), ba1.M(), ba1.N(), ba1.O(), ba1.B(), ba1.C(), ba1.l(), ba1.m(), ba1.G(), ba1.H(), ba1.p(), ba1.q(), ba1.T(), ba1.U(), ba1.v(), ba1.w());
            }
            case 1:
                return ComposableSingletons$InviteLinkBottomSheetKt.returnUnitA();
            case 2:
                return ProfileBottomSheetKt.noOpDarkPreviewAction15();
            default:
                return qe4.a(0L);
        }
    }
}
