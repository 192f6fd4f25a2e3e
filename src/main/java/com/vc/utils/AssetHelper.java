/*
 * Reads Android asset files: one helper loads a whole asset into a byte array, and the other walks
 * the asset tree depth-first from the root and builds a text listing that marks each entry as a
 * directory or a file.
 */
package com.vc.utils;

import android.content.Context;

import com.vc.utils.stream.StreamReader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class AssetHelper {

	@SuppressWarnings("unused")
	private final static String TAG = AssetHelper.class.getSimpleName();

	/**
	 * Returns null when the asset cannot be opened or read, because IOExceptions are swallowed;
	 * the stream is closed in every case where it was opened.
	 */
	public static byte[] getFileContent(Context context, String fileName) {
		InputStream is = null;
		byte[] content = null;
		try {
			is = context.getAssets().open(fileName);
			content = StreamReader.streamToBytes(is);
		} catch (IOException e) {
			// do nothing
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					// do nothing
				}
			}
		}
		return content;
	}
	
	public static String getAssetList(Context context) throws IOException {
		StringBuilder sb = new StringBuilder();
		sb.append("assets:\n");
		String[] assets = context.getAssets().list("");
		if (assets != null) {
			for (String asset : assets) {
				getAssetList(context, asset, sb);
			}
		}
		return sb.toString();
	}
	
	/**
	 * An entry whose list call yields children is treated as a directory and recursed into with
	 * its path prefix; an empty or null listing is written as a file, so an empty asset directory
	 * also appears as [F].
	 */
	private static void getAssetList(Context context, String path, StringBuilder sb) throws IOException {
		String[] assets = context.getAssets().list(path);
		if (assets != null && assets.length > 0) {
			sb.append("[D] : ").append(path).append('\n');
			for (String asset : assets) {
				getAssetList(context, path + File.separator + asset, sb);
			}
		} else {
			sb.append("[F] : ").append(path).append('\n');
		}
	}
}
