/*
 * Spinner adapter that shows folder names in toolbar and drop-down rows, coloured from the theme
 * colours supplied through ThemeChangeListener. The drop-down rows reuse convertView when one is
 * given. The closed spinner row is inflated anew on each call and has its arrow icon tinted.
 */
package com.vc.gui.logic.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilavel.media.R;
import com.vc.gui.logic.ThemeChangeListener;

import java.util.List;

public class FoldersSpinnerAdapter extends ArrayAdapter<String> implements ThemeChangeListener {

    private List<String> spinnerItems;
    private LayoutInflater inflater;

    public FoldersSpinnerAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
        // The same list object is passed to ArrayAdapter, so both read one list of items.
        spinnerItems = objects;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.folders_spinner_dropdown_item, parent, false);
        }

        view.setBackgroundColor(getBackgroundColor());

        TextView tv = view.findViewById(R.id.tv_folder_name);
        tv.setText(spinnerItems.get(position));
        tv.setTextColor(getPrimaryTextColor());

        return view;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated with a null parent and without reuse of convertView, hence the ViewHolder lint
        // suppression. Every call creates a fresh view.
        View view = inflater.inflate(R.layout.spinner_item_on_toolbar_layout, null);
        TextView tv = view.findViewById(R.id.tv_spinner_item_text);
        ImageView dropDownArrow = view.findViewById(R.id.iv_drop_down_arrow);

        Drawable drawable = dropDownArrow.getDrawable();
        drawable.setColorFilter(new PorterDuffColorFilter(getIconColor(), PorterDuff.Mode.SRC_IN));
        tv.setText(spinnerItems.get(position));
        tv.setTextColor(getPrimaryTextColor());

        return view;
    }
}
