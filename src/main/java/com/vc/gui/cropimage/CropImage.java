/*
 * Activity that crops a picture from a content URI and returns the result as a JPEG file. onCreate
 * decodes the picture, downsampled to at most MAX_SIDE on its longer side, and hands it to
 * CropImageView with the requested aspect. The OK menu item calls saveAndFinish, which cuts the
 * view's crop rectangle out of that same downsampled bitmap, optionally scales it, and writes the
 * file. A picture that cannot be read or a file that cannot be written ends the activity with
 * RESULT_CANCELED.
 */
package com.vc.gui.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.prilavel.media.R;
import com.vc.utils.log.AppLogger;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the picture at the "image-uri" extra to the frame the user sets, keeping "aspectX":"aspectY";
 * with "scale" the result is scaled to "outputX" x "outputY". It is written as JPEG to
 * "save-path" and the activity returns RESULT_OK with that path in the same extra.
 */
public class CropImage extends AppCompatActivity {
    private static final String TAG = CropImage.class.getSimpleName();
    /**
     * Largest side, in pixels, of the decoded bitmap after downsampling.
     */
    private static final int MAX_SIDE = 2048;

    private CropImageView imageView;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cropimage);
        imageView = findViewById(R.id.image);
        Toolbar toolbar = findViewById(R.id.ImageToolbar);
        toolbar.getMenu().add(android.R.string.ok).setShowAsAction(android.view.MenuItem.SHOW_AS_ACTION_ALWAYS);
        toolbar.setOnMenuItemClickListener(item -> {
            saveAndFinish();
            return true;
        });
        Intent intent = getIntent();
        String uri = intent.getStringExtra("image-uri");
        // A missing extra or a failed decode leaves bitmap null and cancels at once.
        bitmap = uri == null ? null : loadBitmap(Uri.parse(uri));
        if (bitmap == null) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        // Missing aspect extras arrive as 0, which the view treats as the bitmap's own ratio.
        imageView.setImageBitmapAndAspect(bitmap, intent.getIntExtra("aspectX", 0), intent.getIntExtra("aspectY", 0));
    }

    private Bitmap loadBitmap(Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // First pass reads only the width and height; no pixels are allocated.
            bounds.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // Doubles the sample size until the longer side fits. Example: 5000 px gives 5000/1
            // and 5000/2=2500, both above 2048, then 5000/4=1250, so inSampleSize ends at 4.
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE)
                options.inSampleSize *= 2;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            AppLogger.e(TAG, "cannot read " + uri + ": " + e);
            return null;
        }
    }

    private void saveAndFinish() {
        Intent intent = getIntent();
        String savePath = intent.getStringExtra("save-path");
        Rect rect = imageView.getCropRect();
        // The rectangle is in the downsampled bitmap's pixels, the same bitmap the view shows.
        Bitmap cropped = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
        int outputX = intent.getIntExtra("outputX", 0);
        int outputY = intent.getIntExtra("outputY", 0);
        // Scaling needs the flag and both output sizes positive; otherwise the crop keeps its own
        // size.
        if (intent.getBooleanExtra("scale", false) && outputX > 0 && outputY > 0)
            cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
        try (OutputStream out = new FileOutputStream(savePath)) {
            // JPEG at quality 90.
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException | NullPointerException e) {
            AppLogger.e(TAG, "cannot write " + savePath + ": " + e);
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        // The result carries the path under the same "save-path" key.
        setResult(Activity.RESULT_OK, new Intent().putExtra("save-path", savePath));
        finish();
    }
}
