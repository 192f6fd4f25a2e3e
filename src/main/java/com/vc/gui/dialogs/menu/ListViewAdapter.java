/*
 * Feeds a menu configuration's item list into a ListView and turns row clicks into listener
 * callbacks. Each row is inflated once and then recycled through a view holder kept in its tag.
 * Binding sets the text, an icon from a resource or from the configuration's image customizer, and
 * theme colours. The owning dialog is passed in so that a click can dismiss it before the listener
 * receives the item id.
 */
package com.vc.gui.dialogs.menu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.prilavel.media.R;
import com.vc.gui.logic.StateDrawablesHelper;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.utils.ConfigurationHelper;

public class ListViewAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, ThemeChangeListener {

	/**
	 * This is the same configuration object the owning fragment holds; getCount and getItem read
	 * its mItems list directly.
	 */
	private final MenuDialogConfiguration mConfig;
	private final Activity activity;
	private final DialogFragment dialog;

	public ListViewAdapter(MenuDialogConfiguration config, Activity activity, DialogFragment dialog) {
		super();

		mConfig = config;
		this.activity = activity;
		this.dialog = dialog;
	}

	/**
	 * A null entry at the clicked position is skipped, so no listener call is made for it.
	 */
	private void fireMenuItemClick(int position) {
		MenuDialogItem mdi = (MenuDialogItem) getItem(position);
		if (mdi != null)
			menuItemClicked(mdi);
	}

	/**
	 * Returns null when no customizer is set, which leaves a flag-1 row showing no bitmap.
	 */
	private Bitmap getMenuCustomImage(int itemId, int w, int h) {
		if (mConfig.mMenuCustomizer != null)
			return mConfig.mMenuCustomizer.getCustomMenuImage(itemId, w, h);
		return null;
	}

	private boolean isNoHeader() {
		return TextUtils.isEmpty(mConfig.mSmallTitle) && TextUtils.isEmpty(mConfig.mTitle);
	}

	private void setItemBackground(View view) {
		// The row background must be a StateListDrawable or the cast throws; the theme background
		// colour is passed for both of the first two colour slots.
		StateDrawablesHelper helper = new StateDrawablesHelper((StateListDrawable) view.getBackground(), getBackgroundColor(), getBackgroundColor(), getDisabledLightColor());
		helper.applyColors();
	}

	@Override
	public int getCount() {
		return mConfig.mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mConfig.mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the menu item's own id, so the id argument of onItemClick is that id rather than
		// the position.
		return ((MenuDialogItem) getItem(position)).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder vh;
		// New rows are inflated without attaching to the parent, as adapter rows must be; recycled
		// rows reuse the holder stored in their tag.
		if (convertView == null) {
			vh = new ViewHolder();
			view = LayoutInflater.from(activity).inflate(R.layout.image_list_item, parent, false);
			vh.ivImage = (ImageView) view.findViewById(R.id.iv_image);
			vh.tvText = (TextView) view.findViewById(R.id.tv_text);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
			view = convertView;
		}

		MenuDialogItem mdi = (MenuDialogItem) getItem(position);
		vh.tvText.setText(mdi.getText());
		if (ConfigurationHelper.isRTLLayoutDirection()) {
			vh.tvText.setGravity(Gravity.RIGHT);
		}

		vh.ivImage.setVisibility(View.VISIBLE);
		// flag 1: the item image is supplied by the menu customizer
		if ((mdi.getFlags() & 1) == 1) {
			vh.ivImage.setScaleType(ScaleType.CENTER_CROP);
			// These sizes come from the image view's last measure pass and are handed to the
			// customizer as the wanted bitmap size.
			int w = vh.ivImage.getMeasuredWidth();
			int h = vh.ivImage.getMeasuredHeight();
			Bitmap customMenuImage = getMenuCustomImage(mdi.getId(), w, h);
			vh.ivImage.setImageBitmap(customMenuImage);
		} else {
			vh.ivImage.setScaleType(ScaleType.CENTER);
			if (mdi.getIconResId() != 0) {
				vh.ivImage.setImageResource(mdi.getIconResId());
			} else {
				vh.ivImage.setImageBitmap(null);
				// A recycled row hidden here is made visible again above when it is reused for
				// another item.
				vh.ivImage.setVisibility(View.GONE);
			}
		}

		setItemBackground(view);
		vh.setTheme();
		return view;
	}

	protected void menuItemClicked(MenuDialogItem item) {
		if (mConfig.mListener != null)
			mConfig.mListener.onMenuItemClick(item.getId());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// When mDismissOnItemClick is set, dismissal is requested before the listener is notified;
		// otherwise the dialog stays open.
		if (mConfig.mDismissOnItemClick)
			dialog.dismiss();
		fireMenuItemClick(position);
	}

	@Override
	public void setTheme() {
		ThemeChangeListener.super.setTheme();
	}
}
