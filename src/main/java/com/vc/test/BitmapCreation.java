/*
 * Test helpers that render a bitmap and write it as a PNG into the app's external files directory.
 * Each file is named by the current time in milliseconds, so two calls in the same millisecond
 * produce the same path. textGeneration draws the given text using fixed styling arguments.
 * drawableGeneration renders the given Drawable instead.
 */
package com.vc.test;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import com.vc.utils.file.AppFilesHelper;
import com.vc.utils.graphics.bitmap.BitmapGenerator;
import com.vc.utils.graphics.bitmap.BitmapUtils;

import java.io.File;

public class BitmapCreation {

    public static void textGeneration(String bitmapText) {
        BitmapGenerator bitmapGenerator = new BitmapGenerator();
        Bitmap b = bitmapGenerator.textToBitmap(bitmapText, 48, 0xffb0c4de,
                0xff00ffff, 10, 10, 100, 100, 5, 10, 1, Color.RED,
                Gravity.NO_GRAVITY);
        BitmapUtils.saveToFile(b, new File(AppFilesHelper.getExternalAppPath(), "" + System.currentTimeMillis() + ".png"));
    }

    public static void drawableGeneration(Drawable drawable) {
        BitmapGenerator bitmapGenerator = new BitmapGenerator();
        Bitmap b = bitmapGenerator.drawableToBitmap(drawable);
        BitmapUtils.saveToFile(b, new File(AppFilesHelper.getExternalAppPath(), "" + System.currentTimeMillis() + ".png"));
    }

}
