/*
 * Fetches a peer's thumbnail bytes from the native layer and decodes them at a reduced resolution
 * close to the requested icon size. It then draws the decoded image into a new square-cornered
 * ARGB canvas, scaled to cover the target and clipped to a rounded rectangle. run chains the two
 * static methods: getAvatarByPeerIdInternal produces the source bitmap, and createScaledBitmap
 * consumes and recycles it.
 */
package com.vc.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.Log;

import com.prilavel.app.App;
import com.vc.utils.graphics.bitmap.BitmapUtils;

public class DecodeAvatarRunnable implements Runnable
{
	private static final String TAG    = "AvatarView";
	/**
	 * While this is false, log does nothing, so run's message string is built but never printed.
	 */
	private static final boolean PRINT_LOG = false;
	
	private int mIconWidth;
	private int mIconHeight;
	private String mPeerId;
	private boolean mUrgent;
	
	public DecodeAvatarRunnable(String peerID, int width, int height, boolean Urgent)
	{
		mPeerId = peerID;
		mIconWidth = width;
		mIconHeight = height;
		mUrgent = Urgent;
	}
	
	
	private void log(String msg)
	{ if (PRINT_LOG) Log.d(TAG, msg); }

    
	public static Bitmap getAvatarByPeerIdInternal(String peerId, int iconWidth, int iconHeight, boolean urgent)
	{
		byte[] data = App.getManagers().getAppLogic().getJniManager().GetThumbnail(peerId, iconWidth, iconHeight);
		
		Bitmap bitmap = null;

		// Null data or a zero width or height skips decoding entirely, and null is returned.
		if ((data != null) && (iconWidth != 0) && (iconHeight != 0))
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first decode reads only the bounds into outWidth and outHeight without
			// allocating pixels. This lets calculateSampleSize pick a downsampling factor before
			// the real decode allocates memory.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			options.inSampleSize = BitmapUtils.calculateSampleSize(options, iconWidth, iconHeight);
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		}
		return bitmap;	
	}
	
	
	public static Bitmap createScaledBitmap(Bitmap source, int actualWidth, int actualHeight, boolean appleRoundBorders)
	{
		Bitmap dstBitmap = null;

		try
		{
			dstBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
			Canvas bitmapCnv = new Canvas(dstBitmap);
			Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			if (appleRoundBorders)
			{
				// A black rounded rectangle is painted first, and SRC_IN is then set on the same
				// paint. The later drawBitmap therefore keeps only pixels inside that mask,
				// rounding the corners by 2 px.
				RectF rectF = new RectF(0f, 0f, actualWidth, actualHeight);
				float round = 2f;
				bitmapPaint.setColor(Color.BLACK);
				bitmapCnv.drawRoundRect(rectF, round, round, bitmapPaint);
				bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			}
			float scale = actualWidth / (float)source.getWidth();
			float tempScale = actualHeight / (float)source.getHeight();
			// The larger ratio is chosen so that the scaled image covers the whole target. For a
			// 200x100 source and a 50x50 target, 0.25 and 0.5 give 0.5, so the image becomes
			// 100x50. Then left = (50-100)/2 = -25, and the canvas clips the overflow on both
			// sides.
			scale = (scale > tempScale) ? scale : tempScale;
			int scaledWidth = (int)(source.getWidth() * scale);
			int scaledHeight = (int)(source.getHeight() * scale);
			Bitmap scaledbitMap = Bitmap.createScaledBitmap(source, scaledWidth, scaledHeight, true);
			float left = (actualWidth - scaledWidth) / 2;
			float top = (actualHeight - scaledHeight) / 2;
			bitmapCnv.drawBitmap(scaledbitMap, left, top, bitmapPaint);
			// The caller's source bitmap is recycled here and must not be drawn again after this
			// call.
			source.recycle();
			scaledbitMap.recycle();
		}
		catch (OutOfMemoryError ex)
		{
			ex.printStackTrace();
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
		return dstBitmap;
	}


	@Override
	public void run()
	{
		try
		{
			Bitmap result = getAvatarByPeerIdInternal(mPeerId, mIconWidth, mIconHeight, mUrgent);

			if (result != null)
			{ 
				log("Avatar for " + mPeerId + " was load. Bitmap " + result.toString());
				createScaledBitmap(result, mIconWidth, mIconWidth, true); 
			}
		} catch (NullPointerException ex)
		{
			ex.printStackTrace();
		}
	}

}
