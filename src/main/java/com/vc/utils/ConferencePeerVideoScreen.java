/*
 * Wraps one conference participant's tile. The constructor caches the peer's id and the tile's
 * content image, and the tile can then test whether a point lies inside it.
 */
package com.vc.utils;

import android.view.View;
import android.widget.ImageView;

import com.prilavel.media.R;
import com.vc.data.contacts.InstanceInfo;
import com.vc.utils.convertvalues.MeasurementsHelper;

public class ConferencePeerVideoScreen {
	final public ImageView contentImage;
	private final int defW = 0;
	private final int defH = 0;
	private final int PADDING_VIDEO_WINDOWS = 24;
	private final View view;
	private final int paddingPx;
	private final InstanceInfo peerConference;
	private final String peerId;


	public ConferencePeerVideoScreen(InstanceInfo peerConference, View view, int index) {
		super();
		this.peerConference = peerConference;

		paddingPx = MeasurementsHelper.dpToPx(PADDING_VIDEO_WINDOWS);

		this.view = view;

		peerId = peerConference.GetRealId();

		contentImage = (ImageView) view.findViewById(R.id.content_image);
	}

	public String getPeerId() {
		return peerId;
	}

	public View getView() {
		return view;
	}
	/**
	 * Uses half-open bounds in the parent's coordinates. A tile at x=100 with width 50 accepts 100
	 * up to but not 150, so adjacent tiles never both claim a point.
	 */
	public boolean isPointBelong(float x, float y) {
		return x >= view.getX() && x < view.getX() + view.getWidth() && y >= view.getY() && y < view.getY() + view.getHeight();
	}
}
