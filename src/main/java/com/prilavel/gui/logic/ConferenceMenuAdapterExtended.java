/*
 * Fills grid action cells for the conference menu on top of the base conference menu adapter. Each
 * cell is inflated once, and its view holder is cached in the view's tag. Every call to getView
 * then recolours the cell from theme attributes before setting its title. The end action is
 * recognised by comparing the item text with the localized end label, and it is drawn in red.
 */
package com.prilavel.gui.logic;

import com.prilavel.videochat.R;

import android.app.Activity;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.vc.gui.logic.StateDrawablesHelper;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.logic.adapters.ConferenceMenuAdapter;
import com.vc.model.VCEngine;

public class ConferenceMenuAdapterExtended extends ConferenceMenuAdapter implements ThemeChangeListener {

    public ConferenceMenuAdapterExtended(String peerId, Activity activity) {
        super(peerId);
        // mActivity is declared in the base class, and setViewHolderTheme needs it to resolve the
        // end label. The constructor must set it before any cell is bound.
        this.mActivity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The inflater uses the application context, so theme attributes inside the layout
            // resolve against the application theme rather than the activity's.
            LayoutInflater inflater = LayoutInflater.from(VCEngine.appInfo().getAppCtx());
            convertView = inflater.inflate(R.layout.grid_action_layout, parent, false);

        }

        ViewHolder holder = getViewHolder(convertView);

        setViewHolderTheme(holder, (String) getItem(position));

        holder.actionText.setText((String) getItem(position));
        return convertView;
    }

    public ViewHolder getViewHolder(View convertView) {
        // The holder lives in the view's tag. A recycled view skips the findViewById lookups; only
        // a fresh view builds and stores a holder.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.actionText = (TextView) convertView.findViewById(R.id.text_action);
            holder.setParent(convertView.findViewById(R.id.parent_view_action));
            convertView.setTag(holder);
        }
        return holder;
    }

    public void setViewHolderTheme(ViewHolder holder, String menuElement) {
        // The match is on display text, so any item whose string equals the end label gets the red
        // colour. All other items get the theme's action text colour.
        if (menuElement.equals(mActivity.getString(R.string.action_end))) {
            holder.actionText.setTextColor(ContextCompat.getColor(VCEngine.appInfo().getAppCtx(), R.color.red_theme_color));
        } else {
            holder.actionText.setTextColor(getColorAttr(R.attr.conference_action_text));
        }

        // The cell background must be a StateListDrawable, or this cast throws. The colours are
        // reapplied on every bind, so a recycled cell picks up the current theme values.
        new StateDrawablesHelper((StateListDrawable) holder.getParent().getBackground(), getColorAttr(R.attr.selectable_drawable_background), getColorAttr(R.attr.selectable_drawable_background), getColorAttr(R.attr.transparent_drawable))
                .applyColors();
    }

    private class ViewHolder {
        public TextView actionText;
        private View parent;

        public View getParent() {
            return parent;
        }

        public void setParent(View parent) {
            this.parent = parent;
        }
    }
}
