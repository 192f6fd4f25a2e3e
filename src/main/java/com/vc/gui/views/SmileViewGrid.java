/*
 * A LinearLayout holding one GridView of emoji cells, 8 columns wide with a fixed height of 250dp.
 * The SmilesAdapter builds one SmileTextView per entry of Emoji.emojiSecret and tags it with its
 * position. A tap reads that tag back and forwards the index through fireSmileClick to the
 * listener set with setSmilesViewListener. Taps are dropped while no listener is set.
 */
package com.vc.gui.views;

import smiles.SmileTextView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.vc.data.chat.ChatSmiles;
import com.vc.data.chat.Emoji;
import com.vc.utils.convertvalues.MeasurementsHelper;
import com.prilavel.videochat.R;

public class SmileViewGrid extends LinearLayout {
	private LinearLayout mSmilesContainer;
	private int mVPadding;
	private int mHPadding;
	private SmilesViewListener mSmilesViewListener;

	public SmileViewGrid(Context context) {
		super(context);
		init(context);
	}

	public SmileViewGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SmileViewGrid(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Cells without a tag are ignored. Every cell built by getView carries its adapter index as
	 * the tag, so a tap on the fourth cell reports 3.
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

	private void fireSmileClick(int smile) {
		if (mSmilesViewListener != null) {
			mSmilesViewListener.onSmileClick(smile);
		}
	}

	private void init(Context context) {
		mSmilesContainer = (LinearLayout)getRootView().findViewById(R.id.hlw_smiles);
		// Pixel values from dimension resources. They serve both as the spacing between grid cells
		// and, for the horizontal value, as the grid's padding on all four sides.
		mVPadding = MeasurementsHelper.dimenToPx(R.dimen.smile_icons_vertical_padding);
		mHPadding = MeasurementsHelper.dimenToPx(R.dimen.smile_icons_horizontal_padding);
		
		GridView gridview = new GridView(context);
		BaseAdapter gridAdapter = new SmilesAdapter();

		RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MeasurementsHelper.dpToPx(250));
		gridview.setLayoutParams(gridParams);
		gridview.setAdapter(gridAdapter);
		gridview.setNumColumns(8);
		// Gravity value 1 equals Gravity.CENTER_HORIZONTAL.
		gridview.setGravity(1);
		gridview.setVerticalSpacing(mVPadding);
		gridview.setHorizontalSpacing(mHPadding);
		gridview.setPadding(mHPadding,mHPadding,mHPadding,mHPadding);

		this.addView(gridview);
	}

	private class SmilesAdapter extends BaseAdapter {
		public SmilesAdapter() {
		}

		@Override
		public int getCount() {
			// Both the cell count and the cell text come from Emoji.emojiSecret, while getItem
			// reads ChatSmiles instead. Clicks report positions in emojiSecret.
			return Emoji.emojiSecret.length;
		}

		@Override
		public Object getItem(int index) {
			return ChatSmiles.getSmileIconText(index);
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup group) {
			SmileTextView smileTV = null;
			smileTV = new SmileTextView(getContext());
			smileTV.setTag(index);
			smileTV.setText(Emoji.emojiSecret[index]);
			smileTV.setBackgroundColor(getResources().getColor(R.color.full_transparent));
			smileTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.emoji_panel_size));
			smileTV.setOnClickListener(mSmileClickListener);
			return smileTV;
		}
	}

	private void setSmileViewFocusable(ImageView image) {
		image.setFocusable(true);
		image.setClickable(true);
		image.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.smile_view_background));
	}

	/**
	 * smileIndex is the tapped cell's adapter position.
	 */
	public interface SmilesViewListener {
		void onSmileClick(int smileIndex);
	}

	/**
	 * Replaces any earlier listener. Passing null stops click reporting.
	 */
	public void setSmilesViewListener(SmilesViewListener smilesViewListener) {
		mSmilesViewListener = smilesViewListener;
	}
}
