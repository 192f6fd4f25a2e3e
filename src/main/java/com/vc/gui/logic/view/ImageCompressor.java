/*
 * Re-encodes bitmaps to smaller sizes and builds small, blurred image previews. calcQuality turns
 * a bitmap's raw byte count and a byte target into an encoder quality. compressImageToFile writes
 * with that quality to a file, while getCompressBitmap decodes the encoded bytes back into a new
 * Bitmap. On API level R and above the WebP format comes from ImageFormats; below that,
 * Bitmap.CompressFormat.WEBP is used.
 */
package com.vc.gui.logic.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.vc.model.FileName;
import com.vc.utils.FileManager;
import com.vc.utils.graphics.ExifReader;
import com.vc.utils.log.AppLogger;
import com.vc.utils.log.TraceHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.ImageFormats;

public class ImageCompressor {
    private static final String TAG = "ImageCompressor";
    public static final int MAX_FILE_PREVIEW_SIDE_PX = 48;
    public static final int MAX_IMAGE_PREVIEW_SIDE_PX = 64;

    /**
     * Quality is needSize/bmpSize times 1000, kept only when it falls in (0, 100]. A 4,000,000
     * byte bitmap with a 307,200 byte target gives 76.8, so 76. A 1,000,000 byte bitmap gives
     * 307.2, so 100 stays. At or below the target, 100 is returned.
     */
    private static int calcQuality(int bmpSize, int needSize) {
        int quality = 100;
        if (bmpSize > needSize) {
            double dQuality = (double) needSize / bmpSize * 1000;
            if(dQuality > 0. && dQuality <= 100.)
                quality = (int) (dQuality);
        }
        return quality;
    }

    public static Bitmap compressBitmap(Bitmap bitmap) {
        return getCompressBitmap(bitmap, ImageContract.MAX_COMPRESSED_FILE_SIZE);
    }

    /**
     * A null file or bitmap only logs a trace and returns. If the file cannot be opened for
     * writing, it is deleted and nothing is written.
     */
    public static void compressImageToFile(File file, Bitmap bmp, int byteNeedSize, boolean isJpeg) {
        if (file == null) {
            TraceHelper.printTraceMethodsNameSteps("file is null", 3);
            return;
        }
        if (bmp == null) {
            TraceHelper.printTraceMethodsNameSteps("bitmap is null", 3);
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            int quality = calcQuality(bmp.getByteCount(), byteNeedSize);
            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                bmp.compress(isJpeg ? Bitmap.CompressFormat.JPEG : ImageFormats.getWebpCompressFormat(), quality, out);
            } else {
                bmp.compress(isJpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.WEBP, quality, out);
            }
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        } finally {
            FileManager.closeStream(out);
        }
    }

    /**
     * Recycles the input bitmap, so callers must not use it afterwards. The result is a newly
     * decoded bitmap, or null if the compressed bytes fail to decode.
     */
    private static Bitmap getCompressBitmap(Bitmap bmp, int byteNeedSize) {
        int quality = calcQuality(bmp.getByteCount(), byteNeedSize);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            bmp.compress(ImageFormats.getWebpCompressFormat(), quality, out);
        } else {
            bmp.compress(Bitmap.CompressFormat.WEBP, quality, out);
        }
        byte[] bytes = out.toByteArray();
        Bitmap resizedBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        FileManager.closeStream(out);
        bmp.recycle();
        return resizedBitmap;
    }

    public static Bitmap getScaleImagePreview(File file, final int maxPreviewPx) {
        if (file == null) {
            AppLogger.w(TAG, "getScaleImagePreview file is null!");
            return null;
        }
        // Works on a temporary copy named from the original file, and that copy is deleted before
        // returning. A null copy yields null.
        File tmpFile = FileManager.getINSTANCE().getTempFile(file, "temp_" + FileName.createForImage(file.getName(), ""));
        if (tmpFile != null) {
            int degrees = ExifReader.getExifDegree(tmpFile);
            Bitmap transition = BitmapFactory.decodeFile(tmpFile.getAbsolutePath());
            if (degrees != 0) {
                transition = BitmapCreator.getRotatedBimap(transition, degrees) ;
            }
            transition = BitmapCreator.scaleBitmap(transition, maxPreviewPx);
            transition = new ImageBlur().make(transition, 3f);
            if (transition != null) {
                transition = ImageCompressor.getCompressBitmap(transition, ImageContract.MAX_COMPRESSED_PREVIEW_SIZE_IN_BYTE);
            }
            tmpFile.delete();
            return transition;
        } else {
            return null;
        }
    }
}
