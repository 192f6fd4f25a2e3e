/*
 * Runs the avatar crop screen from start to finish. It writes an 800x400 PNG to the cache, then
 * starts CropImage with extras naming the source picture, the save path, a 1:1 aspect and a
 * 320x320 output. It fires the toolbar's first menu item and expects RESULT_OK, the same save path
 * handed back, and a file that is not empty.
 */
package com.vc.gui.cropimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.appcompat.widget.Toolbar;

import com.prilavel.media.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CropImageTest {

    @Test
    public void avatarIsCroppedSquareScaledAndSavedWhereAsked() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File picture = new File(dir, "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // 800x400 is not square, so the 1:1 aspect forces the screen to cut part of the
            // picture away.
            Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The final length check reads this exact path, so it only passes if CropImage writes to
        // the path given in "save-path".
        File saved = new File(dir, "temp_avatar.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImage.class)
                .putExtra("image-uri", Uri.fromFile(picture).toString())
                .putExtra("save-path", saved.getPath())
                .putExtra("scale", true)
                .putExtra("aspectX", 1).putExtra("aspectY", 1)
                .putExtra("outputX", 320).putExtra("outputY", 320);

        // setup() takes the screen through create, start, resume and visible before the menu is
        // used.
        ActivityController<CropImage> controller = Robolectric.buildActivity(CropImage.class, intent).setup();
        CropImage activity = controller.get();
        Toolbar toolbar = activity.findViewById(R.id.ImageToolbar);
        // The first toolbar item is fired by its id through the menu, with no view being tapped.
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(saved.getPath(), shadowOf(activity).getResultIntent().getStringExtra("save-path"));
        // A length above zero only shows that something was written; the output size is not
        // checked here.
        assertTrue(saved.length() > 0);
    }
}
