/*
 * Supplies spinner rows for a list of name strings, drawing both the closed view and the drop-down
 * rows from the same spinner_item layout. The row whose text equals selectedItem, set from outside
 * through setSelectedItem, is marked with a gray background and check icon in the drop-down,
 * except on Android TV. On TV the closed rows instead get white text, focus-dependent backgrounds
 * and a left padding that depends on selection. D-pad center or Enter presses on a closed row are
 * passed to the listener given to setOnItemClickListener.
 */
package com.prilavel.gui.logic.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prilavel.videochat.R;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.convertvalues.MeasurementsHelper;

import unnamed.AppContextProvider;

/**
 * Both view methods inflate a new row on every call and never reuse convertView, which this
 * annotation keeps lint from reporting.
 */
@SuppressLint("ViewHolder")
public class ParticipantsAdapter extends ArrayAdapter<String> {

	/**
	 * Read once here, so the TV or non-TV styling is fixed for the life of the adapter.
	 */
	private final boolean isAndroidTv;
	/**
	 * Starts empty so the equals checks in getView and getDropDownView have a value to compare
	 * against before setSelectedItem is first called.
	 */
	private String selectedItem;
	private OnItemClickListener onItemClickListener;

	public interface OnItemClickListener {
		void onItemClick(View view, final int position);
	}

	public ParticipantsAdapter(Context ctx, int textViewResourceId) {
		super(ctx, textViewResourceId);
		isAndroidTv = ConfigurationHelper.isAndroidTvMode();
		selectedItem = "";
	}

	@Override
	public View getDropDownView (int position, View convertView, @NonNull ViewGroup parent) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.spinner_item, parent, false);
		TextView item = view.findViewById(R.id.title);
		String itemName = getItem(position);
		item.setText(itemName);
		// Matching is by text, so if two participants share a name, both rows are marked as
		// selected.
		if (selectedItem.equals(itemName) && !isAndroidTv) {
			view.setBackgroundColor(AppContextProvider.getResources().getColor(com.prilavel.media.R.color.gray_with_90_percent_transpanency, null));
			view.findViewById(R.id.check_icon).setVisibility(View.VISIBLE);
		}
		return view;
	}

	public String getSelectedItem() {
		return selectedItem;
	}

	@NonNull
	@Override
	public View getView(final int position, View convertView, @NonNull ViewGroup parent) {

		View view = LayoutInflater.from(getContext()).inflate(R.layout.spinner_item, parent, false);
		TextView item = view.findViewById(R.id.title);
		item.setText(getItem(position));
		// Outside TV mode the closed view's text is transparent, so the title is set but does not
		// show.
		item.setTextColor(isAndroidTv ? VCEngine.appInfo().getAppCtx().getColor(com.prilavel.media.R.color.TextWhiteColor) : Color.TRANSPARENT);
		view.setFocusable(true);
		String itemName = getItem(position);
		// This value is captured when the row is inflated, and the focus lambda below keeps it; a
		// later setSelectedItem only shows once getView runs again.
		boolean isSelected = selectedItem.equals(itemName);

		if (isAndroidTv) {
			view.setOnFocusChangeListener((focusedView, hasFocus) -> {
				// For an unselected row, focus gives the focused background and losing focus gives
				// transparent; for a selected row, the next call overrides this with the selected
				// backgrounds.
				view.setBackgroundResource((hasFocus) && !isSelected ? R.drawable.tv_participant_item_focused_background : com.prilavel.media.R.color.full_transparent);
				if (isSelected) {
					view.setBackgroundResource((hasFocus) ? R.drawable.tv_participant_item_selected_and_focused_background : R.drawable.tv_participant_item_selected_background);
					view.findViewById(R.id.check_icon).setVisibility(View.VISIBLE);
				}
			});

			item.setPadding(MeasurementsHelper.dpToPx(isSelected? 12 : 24), item.getPaddingTop(), item.getPaddingRight(), item.getPaddingBottom());
			item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		}

		view.setOnKeyListener((keyView, keyCode, keyEvent) -> {
			// Only ACTION_DOWN is handled, so the listener fires once per press and not again on
			// release. Returning false lets the view's normal key handling go on.
			if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode ==KeyEvent.KEYCODE_ENTER) && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
				// With no listener set, key presses are ignored but still not consumed.
				if (onItemClickListener != null)
					onItemClickListener.onItemClick(keyView, position);
			}
			return false;
		});

		return view;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void setSelectedItem(String selectedItem) {
		this.selectedItem = selectedItem;
	}
}
