/*
 * Single-argument mapper chosen by kind. Kind 0 hands a String to the calendar's onTitleChanged, 1
 * turns a Boolean into a DisableNotificationsProperty, and 2 passes a Boolean to
 * ignoreDarkPreviewToggle. Any other kind wraps a String in a TextValue.
 */
package unnamed;

import com.prilavel.gui.main.conference.view.ComposableSingletons$UpcomingConferenceCalendarKt;
import com.prilavel.gui.profile_bottom_sheet.view.ProfileInfoItemKt;
import com.vc.model.properties.DisableNotificationsProperty;

import java.util.Objects;

public final class ValueMapper implements Action1
{
    @Override
    public final Object invoke(final Object o) {
        switch (this.kind) {
            default: {
                // requireNonNull makes a null input throw NullPointerException here rather than
                // producing a TextValue that wraps null.
                return new TextValue(Objects.requireNonNull((String) o));
            }
            case 0: {
                return ComposableSingletons$UpcomingConferenceCalendarKt.onTitleChanged((String) o);
            }
            case 1: {
                return DisableNotificationsProperty.fromEnabled((Boolean) o);
            }
            case 2: {
                return ProfileInfoItemKt.ignoreDarkPreviewToggle((Boolean) o);
            }
        }
    }

    /**
     * The kind is fixed for the mapper's lifetime, so one instance always takes the same branch.
     */
    public ValueMapper(final int kind) {
        this.kind = kind;
    }

    public final int kind;
}
