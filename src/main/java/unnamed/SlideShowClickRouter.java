/*
 * Sends a click to one of two handlers, chosen by a type code set at construction.
 */
package unnamed;

import android.view.View;

import com.prilavel.gui.fragments.chat.view.ChatFragment;
import com.vc.gui.views.slideshow.ConferenceSlideShowView;

public final class SlideShowClickRouter implements View.OnClickListener {
    public final Object target;
    public final int type;

    public SlideShowClickRouter(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Type 0 casts the target to ChatFragment. Every other type casts it to
        // ConferenceSlideShowView, so the target must match its type or the cast fails.
        switch (this.type) {
            case 0:
                ChatFragment.onUpdateViewStateClick((ChatFragment) this.target, view);
                return;
            default:
                ConferenceSlideShowView.onNextButtonClick((ConferenceSlideShowView) this.target, view);
                return;
        }
    }
}
