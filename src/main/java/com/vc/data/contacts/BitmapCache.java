/*
 * Caches avatar bitmaps for one peer under string keys built from the peer id, a size class and a
 * rounded flag. GetBitmap looks the key up and, on a miss, returns the native GetAvatar result
 * instead. CreateRGBABitmap adds entries, while Delete and Clear remove them.
 */
package com.vc.data.contacts;

import android.graphics.Bitmap;

import java.util.Map;
import java.util.TreeMap;

public class BitmapCache
{
	/**
	 * Set, at begin of Cache's lifetime. 
	 */
	private final String mPeerId;

	/**
	 * Key - id built by MakeId. Value - bitmap itself.
	 */
	private Map<String, Bitmap> mBitmaps = new TreeMap<String, Bitmap>();

	public BitmapCache(String peer_id)
	{
		this.mPeerId = peer_id;
	}

	/**
	 * Stores nothing and returns null when the key is null or empty, or when Bitmap.createBitmap
	 * throws, for example if colors holds fewer than width times height values; otherwise it
	 * replaces any bitmap under the same key.
	 */
	private Bitmap CreateRGBABitmap(String scale_id, int[] colors, int width, int height)
	{
		if (scale_id == null || scale_id.isEmpty())
		{
			return null;
		}

		Bitmap bitmap;
		try
		{
			bitmap = Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
		} catch (Exception ex)
		{
			return null;
		}

		mBitmaps.put(scale_id, bitmap);

		return bitmap;
	}

	private void Delete(String scale_id)
	{
		if (scale_id != null && !scale_id.isEmpty())
		{
			mBitmaps.remove(scale_id);
		}
	}

	public void Clear()
	{
		mBitmaps.clear();
	}

	public Bitmap GetBitmap(int scaleClass, boolean isRounded)
	{
		String id = MakeId(scaleClass, isRounded);

		// A miss is not written back to mBitmaps, so the next call with the same arguments goes to
		// native code again.
		if (!HasBitmap(id))
			return GetAvatar(mPeerId, scaleClass, isRounded);
		else
			return GetBitmap(id);
	}
	private Bitmap GetBitmap(String id)
	{
		if (id == null || id.isEmpty())
		{
			return null;
		}
		else
		{
			return mBitmaps.get(id);
		}
	}

	private boolean HasBitmap(String id)
	{
		if (id == null || id.isEmpty())
		{
			return false;
		}
		else
		{
			return mBitmaps.containsKey(id);
		}
	}

	private native Bitmap GetAvatar(String peer_id, int scaleClass, boolean isRounded);
	private native boolean HasAvatar(String peer_id);

	private String MakeId(int scaleClass, boolean isRounded)
	{
		if (isRounded)
		{
			// flag bit marking the rounded variant
			scaleClass |= 0x10;
		}
		
		// For peer "p" and size class 1 this yields "p_1", and "p_17" when rounded.
		return mPeerId + "_" + scaleClass;
	}

	public boolean HasAvatar()
	{
		return HasAvatar(mPeerId);
	}
}
