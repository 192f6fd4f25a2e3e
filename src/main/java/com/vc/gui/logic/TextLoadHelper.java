/*
 * Registers each given TextResource with the JNI manager, passing its name, its enum ordinal as id
 * and its Android string resource id.
 */
package com.vc.gui.logic;

import com.prilavel.app.App;
import com.vc.data.enums.TextResource;
import com.vc.jnilib.convention.JniMethodConvention;

public class TextLoadHelper {
    private static final boolean PRINT_LOG = false;
    private static final String TAG = TextLoadHelper.class.getSimpleName();



    public void loadResToJni(TextResource... strRes) {

        for (TextResource rItem: strRes) {
            int resId = rItem.getStringId();
            String resName = rItem.getResName();
            // Ids come from enum order, so reordering TextResource constants changes them.
            int img_id = rItem.ordinal();
            getJniManager().SDL_Cmd_LoadStringId(resName, img_id, resId);
        }
    }


    private JniMethodConvention getJniManager() {
        return App.getManagers().getAppLogic().getJniManager();
    }
}
