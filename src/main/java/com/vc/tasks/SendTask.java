/*
 * Uploads one picture as a slide. On a background HandlerThread it rotates the image upright from
 * its EXIF tag and re-encodes it as JPEG, lowering quality toward 1 MB, into a shared temp.jpg. It
 * then wraps the bytes in a multipart/form-data body and POSTs it to the slideshow URL, which
 * carries the session, call and conference ids. On a status from 1 to 299 it hands the returned
 * image URL, the dimensions and the byte size to native SlideShowPlay; other outcomes show a toast
 * or are logged.
 */
package com.vc.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Pair;

import com.prilavel.media.R;
import com.vc.data.contacts.MyProfile;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.jnilib.FSM;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.model.PropertiesChecker;
import com.vc.model.VCEngine;
import com.vc.utils.log.AppLogger;
import com.vc.utils.network.HttpUtils;
import com.vc.utils.network.UrlBuilder;
import com.vc.utils.network.UrlPair;
import com.vc.utils.stream.StreamReader;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JniManagerProvider;

public class SendTask {

	/**
	 * Fixed name, so every resize overwrites the same file in the app folder.
	 */
	private final String filename = "temp.jpg";

	private final HandlerThread handlerThread = new HandlerThread("SendTask");
	/**
	 * Created in start only after the thread has been started, because getLooper needs a running
	 * thread.
	 */
	private Handler handler;

	/**
	 * Supplies the native interface used for the session key and for SlideShowPlay; being
	 * protected, a subclass can return another one.
	 */
	protected JniMethodConvention getJniManager() {
		return JniManagerProvider.get();
	}

	/**
	 * Returns the rewritten temp.jpg on success, or the original file f on any IOException
	 * (unreadable EXIF, undecodable image or failed write), so callers always get a file to
	 * upload.
	 */
	public File resizeFile(File f) {
		File fileDir;
		// From Android 10 (Q) on, the folder is under the app-specific external directory; below
		// that it is under shared external storage.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			fileDir = new File(VCEngine.appInfo().getAppCtx().getExternalFilesDir(null) + File.separator + "MeetSuite");
		} else {
			fileDir = new File(Environment.getExternalStorageDirectory() + File.separator + "MeetSuite");
		}
		// mkdir creates only the last level and its result is not checked; a missing folder
		// surfaces later as an IOException on write, which falls back to f.
		if (!fileDir.exists()) {
			fileDir.mkdir();
		}
		File file = new File(fileDir, filename);
		ExifInterface exif;
		try {
			exif = new ExifInterface(f.getAbsolutePath());
			// A missing tag reads as normal, which leaves the matrix as identity.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;

			Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(), options);
			if (bitmap == null) {
				throw new IOException("Cannot decode image");
			}
			Matrix matrix = new Matrix();
			// Only 90, 180 and 270 degree tags add a rotation; flip and transpose tags fall
			// through with the identity matrix.
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					matrix.postRotate(90);
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					matrix.postRotate(180);
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					matrix.postRotate(270);
					break;
			}
			// For 90 and 270 degrees width and height swap, which is why start reads dimensions
			// from the written file.
			Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int quality = 80;
			rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			byte[] imagesByte = baos.toByteArray();
			int sizetemp = imagesByte.length;
			// Lower the JPEG quality until the image fits into 1 MB
			while (sizetemp > (1024 * 1024) && quality > 10) {
				// Starting from 80, the loop tries 70, 60 and so on down to 10, at most seven
				// retries, and stops at 10 even if the data is still above 1 MB.
				quality -= 10;
				// Without the reset, each attempt would be appended to the previous bytes.
				baos.reset();
				rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
				imagesByte = baos.toByteArray();
				sizetemp = imagesByte.length;
			}
			FileOutputStream fos;
			fos = new FileOutputStream(file);
			fos.write(imagesByte);
			fos.close();

		} catch (IOException e) {
			AppLogger.printStackTraceI(e);
			file = f;
		}
		return file;
	}

	private String makeSlideShowUrl() {
		String slideShowUrl = PropertiesChecker.getSlideShowUrl();
		String sessionKey = getJniManager().GetLoginSessionKey();
		String idurl = MyProfile.getMyRealId();
		String conf = FSM.GetConferenceId();
		List<UrlPair> pairs = UrlBuilder.getUrlQueryList(slideShowUrl);
		if (!TextUtils.isEmpty(sessionKey))
			pairs.add(UrlPair.createUrlPair("k", sessionKey));
		if (!TextUtils.isEmpty(idurl))
			pairs.add(UrlPair.createUrlPair("call_id", idurl));
		if (!TextUtils.isEmpty(conf))
			pairs.add(UrlPair.createUrlPair("conf_id", conf));
		return UrlBuilder.getParametrizedUrl(slideShowUrl, pairs, false);
	}

	/**
	 * Posts a single upload job to the background thread; since the HandlerThread field is started
	 * here, one instance serves one call.
	 */
	public void start(final String fileName, final String slideShowName, final int curNumber, final int slidesCount) {

		handlerThread.start();
		handler = new Handler(handlerThread.getLooper());
		handler.post(new Runnable() {

			@Override
			public void run() {

				String format = "--";
				String lineEnd = "\r\n";
				String boundary = "boundary_.oOo._V2ymHFg03ehbqgZCaKO6jy";
				String contentType = "Content-Type: ";
				String upleadname = "upload_file";
				String file = "filename=\"image.jpg\"";
				String contentDispozition = "Content-Disposition: form-data; name=";
				String contentTypeMultipart = "multipart/form-data; boundary=";

				try {
					BufferedInputStream fileInputStream = null;

					// Extension of the original name, not of the re-encoded file: "b.png" gives
					// "png", and a name with no dot is returned whole.
					String pictureExt = fileName.substring(fileName.lastIndexOf(".") + 1);

					// The part opens with "--" plus the boundary and CRLF, and the body ends with
					// the boundary followed by "--".
					String delim = format + boundary + lineEnd;
					String close = format + boundary + format + lineEnd;
					ByteArrayOutputStream connByteArrayOutputStream = new ByteArrayOutputStream();
					DataOutputStream outputStream = new DataOutputStream(connByteArrayOutputStream);

					File inputFile = new File(fileName);
					inputFile = resizeFile(inputFile);

					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inJustDecodeBounds = true;
					// The dimensions are read from the file that is uploaded, so they match the
					// rotated image.
					BitmapFactory.decodeFile(inputFile.getAbsolutePath(), opts);
					int widht = opts.outWidth;
					int height = opts.outHeight;
					// The whole file is read into one array; an image too large for memory ends in
					// the OutOfMemoryError branch below.
					int filesize = (int) inputFile.length();

					byte[] buffer = new byte[filesize];

					try {
						fileInputStream = new BufferedInputStream(new FileInputStream(inputFile));
						fileInputStream.read(buffer, 0, filesize);

					} catch (IOException e) {
						AppLogger.printStackTraceI(e);
						throw e;
					} finally {
						StreamReader.closeStream(fileInputStream);
					}

					// The body is the opening boundary, the part header naming field upload_file
					// and file image.jpg, the content type, a blank line, the raw bytes, CRLF and
					// the closing boundary.
					outputStream.writeBytes(delim);
					outputStream.writeBytes(contentDispozition + "\"" + upleadname + "\";" + " " + file + lineEnd);
					outputStream.writeBytes(contentType + "image/*" + lineEnd);

					outputStream.writeBytes(lineEnd);
					outputStream.write(buffer);
					outputStream.writeBytes(lineEnd);
					outputStream.writeBytes(close);
					ByteArrayInputStream connInputStream = new ByteArrayInputStream(connByteArrayOutputStream.toByteArray());

					String urlServer = makeSlideShowUrl();
					// Content-length is the count of bytes written through the DataOutputStream,
					// which equals the length of the buffered body.
					String[] val = new String[]{contentTypeMultipart + boundary, outputStream.size() + ""};
					String[] name = new String[]{"Content-Type", "Content-length"};

					Pair<Pair<Integer, String>, String> resp = HttpUtils.executeHttpPostRequest(urlServer, name, val, connInputStream);
					String ret;
					// A null response or a non-positive status takes the outer else; a success
					// body must be JSON holding data.url, otherwise a JSONException is only
					// logged.
					if (resp != null && resp.first.first > 0) {
						if (resp.first.first < 300) {
							JSONObject serverResponse = new JSONObject(resp.second);
							String imageUri = serverResponse.getJSONObject("data").getString("url");
							getJniManager().SlideShowPlay(imageUri, pictureExt, slideShowName, widht, height,
									filesize, curNumber, slidesCount, "");
						} else {
							ret = VCEngine.appInfo().getAppCtx().getResources().getString(R.string.failed_to_upload_picture) + " " + resp.first.second + "." + urlServer;
							AlertGenerator.showToast(ret);
						}
					} else {
						ret = VCEngine.appInfo().getAppCtx().getResources().getString(R.string.failed_to_upload_picture) + " " + urlServer;
						AlertGenerator.showToast(ret);
					}

				} catch (IOException e) {
					AppLogger.d("Tag", e.getMessage());
				} catch (JSONException e) {
					AppLogger.d("Tag", e.getMessage());
				} catch (OutOfMemoryError e) {
					String message = e.getMessage();
					AlertGenerator.showToast(R.string.failed_to_upload_picture_toobig);

					AppLogger.d("Tag", message);
				}

				// Ends the thread once this job has finished.
				handlerThread.quitSafely();
			}
		});
	}
}
