/*
 * Decodes each given ImageResource into a bitmap and passes it to the JNI manager under the
 * resource's name, with the enum ordinal as its id. In Android TV mode a fixed drawable is sent
 * for every entry instead. The JNI manager is looked up from the app's managers on each call.
 */
package com.vc.gui.logic;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prilavel.app.App;
import com.vc.data.enums.ImageResource;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.graphics.bitmap.BitmapGenerator;
import com.prilavel.videochat.R;

public class ImageLoadHelper {
    private static final boolean PRINT_LOG = false;
    private static final String TAG = ImageLoadHelper.class.getSimpleName();


    public void loadResToJni(ImageResource... imgRes) {
        Resources res = App.getAppContext().getResources();
        BitmapGenerator bitmapGenerator = new BitmapGenerator(res);

        for (ImageResource imgResItem: imgRes) {
            int resId = imgResItem.getResId();
            String resName = imgResItem.getResName();
            // The id is the enum ordinal, so reordering ImageResource constants changes the ids
            // sent.
            int img_id = imgResItem.ordinal();
            Bitmap dvBitmap = bitmapGenerator.resToBitmap(resId);

            // In Android TV mode a placeholder icon is loaded instead of the resource
            if (ConfigurationHelper.isAndroidTvMode(App.getAppContext())) {
                Bitmap logoBitmap = BitmapFactory.decodeResource(App.getAppContext().getResources(),
                        R.drawable.ic_dummy_icon);
                // The last argument here is 1, while the other branch passes the number of
                // resources in this call, e.g. 3 for three resources.
                getJniManager().SDL_Cmd_LoadResource(resName, logoBitmap, img_id, 1);
            }
            else if (dvBitmap != null) {
                getJniManager().SDL_Cmd_LoadResource(resName, dvBitmap, img_id, imgRes.length);
            }
        }
    }

    private JniMethodConvention getJniManager() {
        return App.getManagers().getAppLogic().getJniManager();
    }
}
