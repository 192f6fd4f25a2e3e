/*
 * Shows one image or video in a media grid cell and its selection badge. bind clears the old
 * picture, then loads an image through Glide from its URI, or fetches a video thumbnail from
 * ThumbnailsStorage and shows the video's duration. Tapping the cell posts an EventMediaItemClick
 * with its position. Tapping the clickable area reports the position to the selection listener.
 * setSelectedView and clearSelectedView draw the numbered, primary-coloured badge.
 */
package com.vc.gui.logic.listview.media_views;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.prilavel.media.R;
import com.vc.data.chat.Files.TCFileEntry;
import com.vc.data.chat.Files.TCMediaEntry;
import com.vc.events.EventMediaItemClick;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.logic.adapters.MediaAdapter;
import com.vc.model.ThumbnailsStorage;
import com.vc.model.VCEngine;
import com.vc.utils.DrawableHelper;
import com.vc.utils.convertvalues.DateTimeHelper;

import com.bumptech.glide.request.RequestOptions;
import org.greenrobot.eventbus.EventBus;

public class MediaViewHolder extends BaseHolder implements MediaAdapter.IBinding, ThemeChangeListener {

    /**
     * Entry from the latest bind; the thumbnail callback compares ids against it.
     */
    private TCMediaEntry mediaEntry;
    private final ImageView folderPic;
    private final View slideBackground;
    private final View countBackground;
    private final View clickableArea;
    private final TextView count;
    private final TextView tvVideoTime;

    public MediaViewHolder(View itemView) {
        super(itemView);
        folderPic = itemView.findViewById(R.id.folderPic);
        slideBackground = itemView.findViewById(R.id.background_slides);
        countBackground = itemView.findViewById(R.id.background_count);
        clickableArea = itemView.findViewById(R.id.clickable_area);
        count = itemView.findViewById(R.id.slide_count);
        tvVideoTime = itemView.findViewById(R.id.tv_video_time);
        itemView.setOnClickListener(v -> {
            // -1 is RecyclerView.NO_POSITION, returned while the holder has no adapter position,
            // for example during a removal; such clicks are dropped.
            int pos = getAbsoluteAdapterPosition();
            if (pos != -1) {
                EventBus.getDefault().post(new EventMediaItemClick(false, pos));
            }
        });
    }

    private void onVideoThumbnailReady(int id, Bitmap bitmap) {
        // A recycled holder can receive a late thumbnail for an earlier entry, so a bitmap is
        // applied only when its id matches the entry bound now.
        if (id == mediaEntry.id) {
            setBitmap(bitmap);
        }
    }

    /**
     * Uses the application context, so the Glide request is tied to the app rather than to an
     * activity's lifecycle.
     */
    private void setBitmap(Bitmap photo) {
        Glide.with(VCEngine.appInfo().getAppCtx())
                .as(Drawable.class)
                .load(photo)
                .apply(new RequestOptions().centerCrop())
                .into(folderPic);
        folderPic.invalidate();
    }

    private void setFromUri(Uri uri) {
        RequestBuilder<Drawable> requestBuilder = Glide.with(VCEngine.appInfo().getAppCtx())
                .as(Drawable.class);
        requestBuilder.load(uri);
        requestBuilder.apply(new RequestOptions().centerCrop())
                .into(folderPic);
        folderPic.invalidate();
    }

    /**
     * The result arrives through onVideoThumbnailReady keyed by entry id, which lets stale results
     * be filtered out.
     */
    private void setVideoThumbnail() {
        ThumbnailsStorage.getInstance().getThumbnail(mediaEntry.id, mediaEntry.path, this::onVideoThumbnailReady);
    }

    private void setVideoTime() {
        tvVideoTime.setText(DateTimeHelper.getDuration(mediaEntry.duration));
    }

    private void setVideoTimeVisible() {
        tvVideoTime.setVisibility(mediaEntry.isImage() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void bind(TCFileEntry entry) {
        // Entries bound here must be TCMediaEntry, or the cast throws ClassCastException.
        mediaEntry = (TCMediaEntry) entry;
        // Clearing first stops the previous item's picture from showing while the new one loads.
        folderPic.setImageDrawable(null);
        setVideoTimeVisible();
        if (mediaEntry.isImage()) {
            setFromUri(mediaEntry.uri);
        } else {
            setVideoThumbnail();
            setVideoTime();
        }
    }

    public void clearSelectedView() {
        slideBackground.setBackground(null);
        countBackground.setBackgroundResource(R.drawable.slide_number);
        count.setText("");
    }

    /**
     * The index is shown as given, so 3 displays "3". A false flag restores the plain badge
     * drawable and empty text.
     */
    public void setSelectedView(boolean isSelected, int index) {
        if (isSelected) {
            slideBackground.setBackgroundResource(R.drawable.background_media_item_enable);
            DrawableHelper.INSTANCE.changeLayoutStrokeColor(slideBackground, getPrimaryColor());
            countBackground.setBackgroundResource(R.drawable.slide_number_enabled);
            DrawableHelper.INSTANCE.changeSolidColor(countBackground, getPrimaryColor());
            count.setText(String.valueOf(index));
        } else {
            clearSelectedView();
        }
    }

    @Override
    public void setTheme() {

    }

    /**
     * Also drops the selection listener, which stays absent until setSelectedListener is called
     * again.
     */
    @Override
    public void unBind() {
        folderPic.setImageDrawable(null);
        clickableArea.setOnClickListener(null);
    }

    public void setSelectedListener(MediaAdapter.ISelectedItemListener listener) {
        clickableArea.setOnClickListener(v -> {
            // Position is read at click time, so it reflects any moves since the listener was set.
            int position = getAbsoluteAdapterPosition();
            if (position != -1) {
                listener.onSelected(position);
            }
        });
    }
}
