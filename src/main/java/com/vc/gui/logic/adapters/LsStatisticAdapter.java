/*
 * Shows a list of InstanceInfo entries, each as a display name beside the contact's rounded
 * bitmap. Rows are recycled through a ViewHolder kept in each view's tag. setList replaces the
 * contents of the list object handed to the constructor in place.
 */
package com.vc.gui.logic.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilavel.media.R;
import com.vc.data.contacts.InstanceInfo;
import com.vc.gui.dialogs.menu.ViewHolder;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;

import java.util.ArrayList;

public class LsStatisticAdapter extends BaseAdapter {

    private final ArrayList<InstanceInfo> mConfig;
    private int mDefaultImgSize;

    public LsStatisticAdapter(ArrayList<InstanceInfo> config) {
        mConfig = config;
    }

    @Override
    public int getCount() {
        return mConfig.size();
    }

    @Override
    public InstanceInfo getItem(int i) {
        return mConfig.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;

        // A fresh view is inflated and its holder is stored as the tag. A recycled view brings its
        // holder back via getTag.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(VCEngine.appInfo().getAppCtx()).inflate(R.layout.image_list_item_reactions, viewGroup, false);

            holder.ivImage = convertView.findViewById(R.id.iv_image);
            holder.tvText = convertView.findViewById(R.id.tv_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvText.setText(getItem(i).GetDisplayName());

        // In right-to-left layouts the name text is aligned to the right.
        if (ConfigurationHelper.isRTLLayoutDirection())
            holder.tvText.setGravity(Gravity.RIGHT);

        Context ctx = VCEngine.appInfo().getAppCtx();
        Resources res = ctx.getResources();
        // This is the TV avatar size in Android TV mode and the tab height otherwise, taken as a
        // dimension and truncated to int.
        mDefaultImgSize = (int) (ConfigurationHelper.isAndroidTvMode(ctx) ? res.getDimension(R.dimen.user_profile_avatar_size) : res.getDimension(R.dimen.tab_height));

        holder.ivImage.setImageBitmap(getItem(i).GetContact().GetRoundedBitmap());

        return convertView;
    }

    public void setList(ArrayList<InstanceInfo> instances){
        // Clearing first means that passing this adapter's own list empties it.
        mConfig.clear();
        mConfig.addAll(instances);
    }
}
