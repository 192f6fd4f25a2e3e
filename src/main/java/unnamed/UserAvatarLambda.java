/*
 * Function2 adapter that casts a Composer and an Integer and forwards them to avatarIconContent,
 * returning that call's result.
 */
package unnamed;

import com.prilavel.gui.profile_bottom_sheet.view.ComposableSingletons$UserAvatarKt;

public final class UserAvatarLambda implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        Integer changed = (Integer) obj2;
        return ComposableSingletons$UserAvatarKt.avatarIconContent(composer, changed);
    }
}
