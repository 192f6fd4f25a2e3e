/*
 * Shows a shared location as a static image inside a chat bubble. bind looks up the views, then
 * setupItemPreview decodes the image bytes from the item's JniGeoInfo, sizes the ImageView, and
 * wires a tap that opens the coordinates in an external map app through a geo: URI. The size
 * depends on the binding adapter's chat view screen width and on needShowAuthor, so both must be
 * in place when bind runs.
 */
package com.vc.gui.logic.listview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.vc.gui.logic.adapters.ChatItemsListAdapter;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.chat.JniGeoInfo;
import com.vc.model.VCEngine;
import com.vc.utils.convertvalues.MeasurementsHelper;
import com.prilavel.videochat.R;

public class ChatItemMapViewHolder extends ChatItemContentViewHolder {
	private static final String TAG = "ChatItemMapViewHolder";
	private ImageView imageView;

	public ChatItemMapViewHolder(View itemView, ItemClickListener clickListener, ItemLongClickListener longClickListener, ReplyClickListener replyClickListener) {
		super(itemView, clickListener, longClickListener, replyClickListener);
	}

	public static ChatItemMapViewHolder newInstance(View view, ItemClickListener clickListener, ItemLongClickListener longClickListener, ReplyClickListener replyClickListener) {
		return new ChatItemMapViewHolder(view, clickListener, longClickListener, replyClickListener);
	}

	@Override
	public void bind(JniChatItem jniChatItem) {
		mJniChatItem = jniChatItem;
		initUi();
		setupItemPreview();
	}

	@Override
	public void initUi() {
		super.initUi();
		imageView = itemView.findViewById(R.id.wv_map);
	}

	/**
	 * If either coordinate parses to an empty string, the tap does nothing. The URI requests zoom
	 * level 13. FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
	 * application context rather than from an Activity. A missing map app produces a short toast
	 * instead of a crash.
	 */
	private void openGeoInfo(JniGeoInfo geoInfo, View v) {
		String latitude = parseGeoCoord(geoInfo.latitude);
		String longitude = parseGeoCoord(geoInfo.longitude);
		if (latitude.isEmpty() || longitude.isEmpty()) {
			return;
		}
		Uri gmmIntentUri = Uri.parse("geo:" + latitude + "," + longitude + "?z=13");
		Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
		mapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			VCEngine.appInfo().getAppCtx().startActivity(mapIntent);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(VCEngine.appInfo().getAppCtx(), "Activity Not Found", Toast.LENGTH_SHORT).show();
			ex.printStackTrace();
		}
	}

	// Coordinates arrive as integers with six fractional digits; insert the decimal point
	private String parseGeoCoord(long geoCoordinate) {
		// Example: 55755800 becomes "55.755800", with the point inserted six characters from the
		// end. Inputs with fewer than six digits, such as 12345, return an empty string, which
		// makes openGeoInfo return early.
		String coord = String.valueOf(geoCoordinate);
		if (coord.length() < 6) {
			return "";
		}

		if (!coord.contains(".")) {
			coord = new StringBuilder(coord).insert(coord.length() - 6,
					".").toString();
		}
		return coord;
	}

	/**
	 * One scale factor is applied to both sides, so the aspect ratio is kept. The width limit is
	 * 75% of the screen width, minus 36dp when the author is shown. The height limit is the full
	 * 75%. Images under 80dp on either side are scaled up until the shorter side reaches 80dp: at
	 * density 1, a 40x100 image gets 80/40 = 2 and is shown at 80x200. Without an adapter or chat
	 * view, the layout params stay unchanged.
	 */
	private void setupImViewSize(int imgWidth, int imgHeight) {
		int minSize = MeasurementsHelper.dpToPx(80);
		ChatItemsListAdapter adapter = (ChatItemsListAdapter) getBindingAdapter();
		if (adapter != null && adapter.getChatView() != null) {
			int maxSize = (int) (adapter.getChatView().getScreenWidth() * 0.75);
			int maxAvailableWith = needShowAuthor ? maxSize - MeasurementsHelper.dpToPx(36) : maxSize;
			float imgScale;
			if (imgWidth > maxAvailableWith || imgHeight > maxSize) {
				// A wider-than-tall image is scaled against the width limit; any other image is
				// scaled against the height limit.
				int size = imgWidth > imgHeight ? maxAvailableWith : maxSize;
				imgScale = getScale(size, imgWidth, imgHeight);
			} else if (imgWidth < minSize || imgHeight < minSize) {
				imgScale = imgWidth < imgHeight ?
						minSize / (float) imgWidth :
						minSize / (float) imgHeight;
			} else {
				imgScale = 1;
			}

			int displayWvW = (int) (imgWidth * imgScale);
			imageView.getLayoutParams().height = (int) (imgHeight * imgScale);
			imageView.getLayoutParams().width = displayWvW;
			imageView.invalidate();
		}
	}

	private void setupItemPreview() {
		JniGeoInfo extInfo = (JniGeoInfo) mJniChatItem.extInfo;
		if (extInfo == null) {
			return;
		}

		byte[] bm = extInfo.data;
		if (bm == null || bm.length == 0) return;

		Bitmap bitmap = BitmapFactory.decodeByteArray(bm, 0, bm.length);
		// Dimensions from the geo info take priority. When either one is zero, the decoded
		// bitmap's own size is used instead.
		if (extInfo.width == 0 || extInfo.height == 0) {
			setupImViewSize(bitmap.getWidth(), bitmap.getHeight());
		} else {
			setupImViewSize(extInfo.width, extInfo.height);
		}
		imageView.setImageBitmap(bitmap);
		// The lambda captures this bind's extInfo, so a tap opens the coordinates of the item
		// currently shown.
		imageView.setOnClickListener(v -> openGeoInfo(extInfo, v));
	}

	@Override
	public void setTheme() {
		super.setTheme();

		// After the base theme is applied, the time label's colour is overridden with
		// TextWhiteColor.
		tvItemTime.setTextColor(ContextCompat.getColor(VCEngine.appInfo().getAppCtx(), R.color.TextWhiteColor));
	}
}
