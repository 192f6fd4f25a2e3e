/*
 * Fetches a peer's thumbnail bytes through the JNI manager, decodes them with subsampling, and
 * center-crops the result onto a bitmap of exactly the requested size. As a task, onPreExecute and
 * onPostExecute notify a weakly held listener around a background decode that rounds the corners.
 * The static getAvatarByPeerId does the same work synchronously, without rounding. The target size
 * must be set with setActualDimentions before execute, because a zero width or height makes the
 * decode return null.
 */
package com.vc.tasks;

import engine.AudioEngine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.AsyncTask;

import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.utils.graphics.bitmap.BitmapUtils;

import java.lang.ref.WeakReference;

public class DecodeAvatarTask extends AsyncTask<Void, Void, Bitmap> {

    private WeakReference<DecodeAvatarListener> mDecodeListenerRef;
    private int mActualWidth;
    private int mActualHeight;
    private String mPeerId;
    private boolean mUrgent;

    public interface DecodeAvatarListener {
        void onAvatarDecodeStart();
        void onAvatarDecodeFinish(Bitmap bitmap);
    }

    public DecodeAvatarTask(String peerId, boolean urgent){
        super();
        mPeerId = peerId;
        mUrgent = urgent;
    }

    @Override
    protected void onPreExecute() {
        DecodeAvatarListener listener = getDecodeListener();
        if(listener != null){
            listener.onAvatarDecodeStart();
        }
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        Bitmap bitmap = null;
        // Cancellation is checked before and after the JNI fetch, so a cancelled task skips the
        // costly scaling. A null or empty peer id yields a null bitmap.
        if (!isCancelled()) {
            if(mPeerId != null && !mPeerId.equals("")) {
                if (!isCancelled()) {
                    bitmap = getAvatarByPeerIdInternal(mPeerId, mActualWidth, mActualHeight, mUrgent);
                }
            }
            if (!isCancelled() && bitmap != null) {
                bitmap = postProcessBitmap(bitmap, mActualWidth, mActualHeight);
            }
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        DecodeAvatarListener listener = getDecodeListener();
        if(listener != null){
            listener.onAvatarDecodeFinish(bitmap);
        }
    }

    private Bitmap postProcessBitmap(Bitmap bitmap, int w, int h) {
        bitmap = createScaledBitmap(bitmap, w, h, true);
        return bitmap;
    }

    public static Bitmap getAvatarByPeerId(String peerId, int w, int h, boolean urgent){
        Bitmap avatar = getAvatarByPeerIdInternal(peerId, w, h, urgent);
        if (avatar != null) {
            return createScaledBitmap(avatar, w, h, false);
        }
        return avatar;
    }

    private static Bitmap getAvatarByPeerIdInternal(String peerId, int w, int h, boolean urgent){
        // The first decode, with inJustDecodeBounds set, only reads the image size into opt. The
        // sample-size helper uses that size to shrink the full decode toward w by h. The thumbnail
        // is fetched even when w or h is zero.
        byte[] bmpData = getJniManager().GetThumbnail(peerId, w, h);
        if (bmpData != null && w!=0 && h!=0) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bmpData, 0, bmpData.length, opt);
            opt.inSampleSize = BitmapUtils.calculateSampleSize(opt, w, h);
            opt.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(bmpData, 0, bmpData.length, opt);
        }
        return null;
    }

    /**
     * Scales by the larger of the two ratios so the source covers the whole output, then centers
     * it and crops the overflow. For a 200x100 source into 100x100, wScale is 0.5 and hScale is
     * 1.0, so scale is 1.0. The 200x100 image is drawn at x -50, which trims 50 pixels from each
     * side.
     */
    private static Bitmap createScaledBitmap(Bitmap bitmap, int w, int h, boolean withRoundCorners){
        Bitmap outputBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        final float scale;
        final int scaledWidth;
        final int scaledHeight;

        Canvas canvas = new Canvas(outputBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // An opaque rounded rectangle with 2-pixel corners is painted first. SRC_IN then keeps the
        // avatar only where that shape was drawn, so the rectangle's color never shows.
        if (withRoundCorners) {
            RectF rect = new RectF(0, 0, w, h);
            paint.setColor(0xFFFF0000);
            canvas.drawRoundRect(rect, 2, 2, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }

        float wScale = (float) w / (float) bitmap.getWidth();
        float hScale = (float) h / (float) bitmap.getHeight();
        scale = (wScale > hScale) ? wScale : hScale;
        scaledWidth = (int) (scale * bitmap.getWidth());
        scaledHeight = (int) (scale * bitmap.getHeight());
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
        canvas.drawBitmap(scaledBitmap, (w-scaledWidth)/2, (h-scaledHeight)/2, paint);

        // Both the input bitmap and the intermediate bitmap are recycled, so callers must not use
        // the bitmap they passed in after this returns.
        bitmap.recycle();
        scaledBitmap.recycle();
        return outputBitmap;
    }

    public void setDecodeListener(DecodeAvatarListener listener){
        mDecodeListenerRef = new WeakReference<>(listener);
    }

    public DecodeAvatarListener getDecodeListener(){
        if(mDecodeListenerRef != null){
            return mDecodeListenerRef.get();
        }
        return null;
    }

    public String getPeerId(){
        return mPeerId;
    }

    public void setActualDimentions(int w, int h) {
        mActualWidth = w;
        mActualHeight = h;
    }

    private static JniMethodConvention getJniManager(){
        return AudioEngine.getJniManager();
    }
}
