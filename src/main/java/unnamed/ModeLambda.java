/*
 * Two-argument function whose behaviour depends on kind. Kind 0 renders the mode page content with
 * o as a Composer and o2 as an Integer. Kind 1 converts o2, a SaveableEntry, with toSaved, and any
 * other kind returns SaveableHolder.save of o2.
 */
package unnamed;

import com.prilavel.tv.gui.fragments.conferences.view.screen.ComposableSingletons$TvConferencesModePageKt;

public final class ModeLambda implements Function2
{
    public final int kind;

    public ModeLambda(final int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        switch (this.kind) {
            case 0: {
                return ComposableSingletons$TvConferencesModePageKt.modePageContent((Composer)o, (Integer)o2);
            }
            case 1: {
                // Kind 1 and the default branch ignore the first argument entirely.
                final SaveableEntry value = (SaveableEntry)o2;
                return value.toSaved();
            }
            default: {
                return SaveableHolder.save((SaveableHolder)o2);
            }
        }
    }
}
