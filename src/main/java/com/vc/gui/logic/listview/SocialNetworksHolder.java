/*
 * Holds one social network button in a list, showing its image and forwarding clicks, with the
 * row's adapter position, to the listener given at creation.
 */
package com.vc.gui.logic.listview;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.vc.interfaces.observer.OnRecyclerViewItemClickListener;
import com.prilavel.videochat.R;

public class SocialNetworksHolder extends RecyclerView.ViewHolder {

    private ImageView mNetworkImageView;
    private OnRecyclerViewItemClickListener mRecyclerViewItemClickListener;
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes the clicked view, its adapter position read at click time, and the view's
            // hash code as the third argument.
            mRecyclerViewItemClickListener.onItemClicked(v, getAdapterPosition(), v.hashCode());
        }
    };

    /**
     * The constructor is private, so holders are made through newInstance.
     */
    private SocialNetworksHolder(View item, OnRecyclerViewItemClickListener itemClickListener) {
        super(item);

        initItem(item);
        // The listener is stored before the click handler is attached, so a click always finds it
        // set.
        mRecyclerViewItemClickListener = itemClickListener;
        item.setOnClickListener(this.itemClickListener);
        // Focusable for key navigation only, so on touch screens the first tap clicks the item.
        item.setFocusable(true);
        item.setClickable(true);
        item.setFocusableInTouchMode(false);
    }

    private void initItem(View firstLineItem) {
        mNetworkImageView = (ImageView) firstLineItem.findViewById(R.id.btn_ib);
    }

    public static SocialNetworksHolder newInstance(View item, OnRecyclerViewItemClickListener itemClickListener) {
        return new SocialNetworksHolder(item, itemClickListener);
    }

    public void setNetworkImage(Bitmap networkImage) {
        mNetworkImageView.setImageBitmap(networkImage);
    }
}
