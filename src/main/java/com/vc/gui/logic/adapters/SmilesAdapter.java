/*
 * Supplies smiley images from ChatSmiles, one per icon index, as padded ImageViews. getItem
 * returns the smiley's text for a position.
 */
package com.vc.gui.logic.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.vc.data.chat.ChatSmiles;

public class SmilesAdapter extends BaseAdapter {
    private Context mContext;

    public SmilesAdapter(Context c) {
        mContext = c;
    }

    public int getCount() {
        return ChatSmiles.iconsSize();
    }

    public String getItem(int position) {
        return ChatSmiles.getSmileIconText(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(mContext);
            // The id and padding are set only when a view is created; reused views keep them.
            imageView.setId(position);
            imageView.setPadding(16, 16, 16, 16);
        } else {
            imageView = (ImageView) convertView;
        }

        int resId = ChatSmiles.getSmileIconId(mContext, position);
        // A resource id of zero is skipped because it is not a valid resource.
        if (resId != 0)
            imageView.setImageResource(resId);
        return imageView;
    }
}
