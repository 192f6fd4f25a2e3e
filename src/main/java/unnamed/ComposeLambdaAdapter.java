/*
 * Adapts two stored objects to a two-argument is3 callback that draws one of two composables,
 * chosen by kind. The composer and the Integer come from invoke.
 */
package unnamed;

import com.prilavel.tv.gui.fragments.dialer.view.TvDialerPageKt;
import com.prilavel.tv.gui.fragments.home.view.upcoming_conferences.ConferenceItemComposableKt;
import com.prilavel.upcomig_conferences.domain.entity.UpcomingConference;
import com.prilavel.upcomig_conferences.presentation.model.SearchConferenceState;

public final class ComposeLambdaAdapter implements is3 {

    public final int kind;

    public final Object first;
    public final Object second;

    public ComposeLambdaAdapter(final int kind, final Object first, final Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(final Object p0, final Object p1) {
        // Kind 0 draws the join button, taking first as SearchConferenceState and second as
        // UpcomingConference. Every other kind draws the dialer page, taking both as bu5. If a
        // kind does not match the stored objects, the casts throw ClassCastException.
        switch (this.kind) {

            case 0:
                return ConferenceItemComposableKt.renderJoinButton((SearchConferenceState) this.first, (UpcomingConference) this.second, (rp1) p0, (Integer) p1);
            default:
                return TvDialerPageKt.dialerPageContent((bu5) this.first, (bu5) this.second, (rp1) p0, (Integer) p1);
        }
    }

}
