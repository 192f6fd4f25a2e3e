/*
 * Fills a list with choice rows, each a checkable title plus an optional subtitle. init builds
 * titles and subtitles as parallel lists, padding subtitles with empty strings so index i always
 * exists in both. getView reuses rows through a ViewHolder kept in the view tag. In multi-select
 * mode it adds the theme's checkbox indicator, tints the indicator by checked state and hides
 * empty subtitles.
 */
package com.vc.gui.views.preference;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.prilavel.media.R;
import com.vc.gui.logic.ThemeChangeListener;

import java.util.ArrayList;
import java.util.List;

public class PreferenceChoiceButtonAdapter extends BaseAdapter implements ThemeChangeListener {
	private final List<String> choiceButtonsTitles = new ArrayList<>();
	private final List<String> choiceButtonsSubtitles = new ArrayList<>();
	/**
	 * Only the first constructor sets this; the titles-and-subtitles constructor keeps
	 * single-select.
	 */
	private boolean isMultiSelect = false;
	/**
	 * Cached resource id of the theme's multi-choice indicator; 0 means it has not been resolved
	 * yet.
	 */
	private int checkboxDrawableResId = 0;

	@Override
	public int getCount() {
		return choiceButtonsTitles.size();
	}

	@Override
	public Object getItem(int i) {
		return choiceButtonsTitles.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Every row reports id 0.
		return 0;
	}
	public Object getItemSubtitle(int i) {return choiceButtonsSubtitles.get(i);}

	/**
	 * No subtitles are given, so init fills each slot with an empty string and every row hides its
	 * subtitle.
	 */
	public PreferenceChoiceButtonAdapter(List<String> data, boolean isMultiSelect) {
		this.isMultiSelect = isMultiSelect;
		init(data, new ArrayList<>());
	}
	public PreferenceChoiceButtonAdapter(List<String> titles, List<String> subtitles) {
		init(titles, subtitles);
	}

	static class ViewHolder {
		public CheckedTextView title;
		public TextView subtitle;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			 // A row is inflated only when none is recycled; storing the holder as the tag lets
			 // later calls skip the findViewById lookups.
			 convertView = LayoutInflater.from(parent.getContext()).inflate( R.layout.preference_choice_button_subtitle, parent, false);
			holder = new ViewHolder();
			holder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
			holder.title = (CheckedTextView) convertView.findViewById(R.id.radio_button);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(isMultiSelect) {
			// Resolved once, from the theme of the first parent seen, and reused for all later
			// rows.
			if (checkboxDrawableResId == 0) {
				TypedValue typedValue = new TypedValue();
				parent.getContext().getTheme().resolveAttribute(android.R.attr.listChoiceIndicatorMultiple,
						typedValue, true);
				checkboxDrawableResId = typedValue.resourceId;
			}
			holder.title.setCompoundDrawablesWithIntrinsicBounds(checkboxDrawableResId, 0, 0, 0);
		}
		// A ColorStateList uses the first state set that matches; the empty set matches every
		// state, so it must come last. A checked row gets the primary colour and any other row the
		// secondary text colour.
		final int[][] states = new int[][]{
				new int[]{android.R.attr.state_checked},  // checked
				new int[]{}  // unchecked
		};

		final int[] colors = new int[]{
				getPrimaryColor(),
				getSecondaryTextColor()
		};
		ColorStateList tintList = new ColorStateList(states, colors);
		holder.title.setCompoundDrawableTintList(tintList);
		convertView.setBackgroundColor(Color.TRANSPARENT);
		String text = (String) getItem(position);
		holder.title.setText(text);
		holder.title.setTextColor(getPrimaryTextColor());

		String subtitle = (String) getItemSubtitle(position);
		if(subtitle == null || subtitle.isEmpty()){
			holder.subtitle.setVisibility(View.GONE);
		} else{
			holder.subtitle.setText(subtitle);
			holder.subtitle.setTextColor(getSecondaryTextColor());
			holder.subtitle.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	/**
	 * Copies the items instead of keeping the given lists, and clears first so a later call
	 * replaces the contents. With three titles and a one-item subtitle list, the subtitles become
	 * the given one, then two empty strings; null subtitles give all empty strings.
	 */
	void init(List<String> titles,List<String> subtitles){
		choiceButtonsTitles.clear();
		choiceButtonsSubtitles.clear();
		for(int i=0; i<titles.size(); i++){
			choiceButtonsTitles.add(titles.get(i));
			String subtitle;
			if(subtitles != null && subtitles.size() > i){
				subtitle = subtitles.get(i);
			}else
				subtitle = "";
			choiceButtonsSubtitles.add(subtitle);
		}
	}

}
