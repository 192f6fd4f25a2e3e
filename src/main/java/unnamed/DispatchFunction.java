/*
 * A single Action1 class that stands in for six different one-argument callbacks. The int kind set
 * at construction picks the branch, and the branch casts both the captured target and the incoming
 * argument to the types it needs. Five branches forward to a static or instance method and return
 * its result.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatImageView;

import com.prilavel.gui.composable.web.FloatingWebButtonKt;
import com.prilavel.gui.fragments.search.viewmodel.SearchViewModel;
import com.prilavel.tv.gui.fragments.about_conference_dialog.model.AboutConferenceItemType;
import com.prilavel.tv.gui.fragments.about_conference_dialog.view.TvAboutConferenceDialog;
import com.prilavel.utils.mutations.ContactsListMutator;
import com.vc.data.contacts.abitems.ABPeerItem;

import java.util.ArrayList;

public final class DispatchFunction implements Action1 {
    public final Object target;
    /**
     * Values 0 to 4 pick a branch, and any other value falls to the last one; target and argument
     * must match the types that branch casts to.
     */
    public final int kind;

    public DispatchFunction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0:
                return ContactsListMutator.isPeerInGroups((ArrayList) this.target, (ABPeerItem) arg);
            case 1:
                return FloatingWebButtonKt.bindDrawable((Drawable) this.target, (AppCompatImageView) arg);
            case 2:
                return ((IndexCallbackHost) this.target).onIndex((Integer) arg);
            case 3:
                // Records the padding under the property name "paddingValues" on the inspection
                // info and returns Unit.
                PaddingSpec padding = (PaddingSpec) this.target;
                InspectionInfo info = (InspectionInfo) arg;
                // Fails fast with NullPointerException when the info is null.
                info.getClass();
                info.properties().set(padding, "paddingValues");
                return Unit.INSTANCE;
            case 4:
                return SearchViewModel.notifyContactUpdatedAt((SearchViewModel) this.target, (Integer) arg);
            // Kinds 5 and above all open this branch.
            default:
                return TvAboutConferenceDialog.onWaitingRoomClicked((TvAboutConferenceDialog) this.target, (AboutConferenceItemType) arg);
        }
    }
}
