/*
 * A list adapter for radio rows, each with a checkable title and a subtitle, copied from two
 * parallel lists by init. getView inflates a row or reuses one through a ViewHolder kept in the
 * view's tag, then sets the text for that position. setTheme colors only the holder of the most
 * recently bound row and needs the context set in getView, so it works only after getView has run.
 */
package com.vc.gui.views.preference;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.prilavel.media.R;
import com.vc.app.App;
import com.vc.gui.logic.ThemeChangeListener;

import java.util.ArrayList;
import java.util.List;

public class PreferenceRadioButtonAdapter extends BaseAdapter implements ThemeChangeListener
{
	static class ViewHolder
	{
		public CheckedTextView title;
		public TextView subtitle;
	}

	private final List<String> radioButtonsTitles  = new ArrayList<>();
	private final List<String> radioButtonsSubtitles   = new ArrayList<>();
	/**
	 * Refers to the row most recently bound by getView; setTheme acts on this row only.
	 */
	private ViewHolder holder;
	private Context context;

	public PreferenceRadioButtonAdapter(List<String> titles, List<String> subtitles)
	{
		init(titles, subtitles);
	}

	@Override
	public int getCount()
	{
		return radioButtonsTitles.size();
	}

	@Override
	public Object getItem(int position)
	{
		return radioButtonsTitles.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0.
		return 0;
	}

	public Object getItemSubtitle(int position)
	{
		return radioButtonsSubtitles.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// setTheme reads this context, so it is assigned on every getView call.
		context = App.appInfo().getAppCtx();
		View view = convertView;
		// The text is set on every call, so a reused convertView shows this position's text.
		if (view == null)
		{
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.preference_radio_button_subtitle, parent, false);
			holder = new ViewHolder();
			holder.subtitle = view.findViewById(R.id.subtitle);
			holder.title = view.findViewById(R.id.radio_button);
			view.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) view.getTag();
		}
		holder.subtitle.setText((String)getItemSubtitle(position));
		holder.title.setText((String)getItem(position));
		setTheme();
		return view;
	}

	/**
	 * Copies as many pairs as there are titles; a shorter subtitle list throws
	 * IndexOutOfBoundsException, and extra subtitles are ignored.
	 */
	void init(List<String> titles, List<String> subtitles)
	{
		radioButtonsTitles.clear();
		radioButtonsSubtitles.clear();
		for (int i = 0; i < titles.size(); i++)
		{
			radioButtonsTitles.add(titles.get(i));
			radioButtonsSubtitles.add(subtitles.get(i));
		}
	}

	@Override
	public void setTheme()
	{
		holder.title.setTextColor( getPrimaryTextColor());
		holder.subtitle.setTextColor( getSecondaryTextColor());

		// ColorStateList takes the first state set that matches, so checked rows get Primary, and
		// the empty set matches every other row.
		int[][] states = new int[][]{
			new int[]{android.R.attr.state_checked},
			new int[]{}
		};
		int[] colors = new int[]{
			context.getColor(R.color.Primary),
			getDisabledIconColor()
		};

		holder.title.setCompoundDrawableTintList(new ColorStateList(states,colors));
	}

}
