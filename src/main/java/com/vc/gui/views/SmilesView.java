/*
 * Builds a horizontally scrolling row of smile icons once, at construction. init creates one inner
 * horizontal LinearLayout, computes the paddings, and then adds an ImageView for each index from 0
 * up to ChatSmiles.iconsSize(). Each image carries its index as a tag. A tap passes that index
 * through fireSmileClick, and only a listener that has been set receives it. In Android TV mode
 * each icon is also made focusable.
 */
package com.vc.gui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.vc.data.chat.ChatSmiles;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.convertvalues.MeasurementsHelper;
import com.prilavel.videochat.R;

/**
 * Horizontal strip with one image per smile of ChatSmiles, reporting the tapped index to the
 * listener.
 */
public class SmilesView extends HorizontalScrollView {
	private LinearLayout mSmilesContainer;
	private int mVPadding;
	private int mHPadding;
	private SmilesViewListener mSmilesViewListener;

	public SmilesView(Context context) {
		super(context);
		init(context);
	}

	public SmilesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SmilesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Views without a tag are ignored. createSmileView tags every icon with its index.
	 */
	private OnClickListener mSmileClickListener = new OnClickListener() {
		@Override
		public void onClick(View smilesView) {
			if (smilesView.getTag() != null) {
				int smile = (Integer) smilesView.getTag();
				fireSmileClick(smile);
			}
		}
	};

	/**
	 * Reads mHPadding and mVPadding, so it only gives correct spacing after init has set them. The
	 * TV check reads the application context, not this view's context.
	 */
	private View createSmileView(int smile) {
		ImageView smileIV = new ImageView(getContext());
		smileIV.setTag(smile);
		smileIV.setImageResource(ChatSmiles.getSmileIconId(getContext(), smile));
		smileIV.setScaleType(ImageView.ScaleType.FIT_CENTER);
		smileIV.setPadding(mHPadding, mVPadding, mHPadding, mVPadding);
		smileIV.setOnClickListener(mSmileClickListener);
		// Focusability lets directional key navigation reach each icon on TV.
		if(ConfigurationHelper.isAndroidTvMode(VCEngine.appInfo().getAppCtx())){
			setSmileViewFocusable(smileIV);
		}

		return smileIV;
	}

	private void fireSmileClick(int smile) {
		if (mSmilesViewListener != null) {
			mSmilesViewListener.onSmileClick(smile);
		}
	}

	private void init(Context context) {
		// Hides the scrollbar. Scrolling still works.
		this.setHorizontalScrollBarEnabled(false);

		mSmilesContainer = new LinearLayout(context);
		mSmilesContainer.setOrientation(LinearLayout.HORIZONTAL);
		// A wrap_content width lets the row grow past the scroll view's width, which is what makes
		// it scrollable. Its height fills the strip.
		FrameLayout.LayoutParams slw = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
		this.addView(mSmilesContainer, slw);

		// These must be set before initSmilesViews runs, because each icon's padding is read when
		// the icon is built. Otherwise every icon would get zero padding.
		mVPadding = MeasurementsHelper.dimenToPx(R.dimen.smile_icons_vertical_padding);
		mHPadding = MeasurementsHelper.dimenToPx(R.dimen.smile_icons_horizontal_padding);
		initSmilesViews();
	}

	private void initSmilesViews() {
		// The count and the icons both come from ChatSmiles.
		int smilesCount = ChatSmiles.iconsSize();
		// For a count of 3, three images tagged 0, 1 and 2 are added in order. A count of 0 leaves
		// an empty strip.
		for (int smile = 0; smile < smilesCount; smile++) {
			View smileView = createSmileView(smile);
			LinearLayout.LayoutParams smlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			mSmilesContainer.addView(smileView, smlp);
		}
	}

	/**
	 * Makes the icon focusable and clickable and replaces its background with the
	 * smile_view_background drawable.
	 */
	private void setSmileViewFocusable(ImageView image) {
		image.setFocusable(true);
		image.setClickable(true);
		image.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.smile_view_background));
	}

	public interface SmilesViewListener {
		void onSmileClick(int smileIndex);
	}

	/**
	 * Replaces any earlier listener. Null drops later taps.
	 */
	public void setSmilesViewListener(SmilesViewListener smilesViewListener) {
		mSmilesViewListener = smilesViewListener;
	}
}
