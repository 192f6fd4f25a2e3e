/*
 * Pages through a chat's image and video items, building a zoomable image view or a video player
 * for each page as the pager requests it. Both kinds fetch their file asynchronously through
 * FileManager and fill the view when it arrives. Video players are kept by position, so
 * onPageSelected can pause the player of the page being left and onScreenSizeChanged can resize
 * the current one. mPosition stays correct only if the host calls onPageSelected on every page
 * change. Tapping an image slides the top toolbar and bottom panel out or back in.
 */
package com.vc.gui.logic.adapters;

import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.vc.data.chat.Files.LocalFileWrapper;
import com.vc.gui.views.TCVideoPlayer;
import com.vc.gui.views.zoom_image.ZoomImageAttacher;
import com.vc.gui.views.zoom_image.ZoomImageSupport;
import com.vc.gui.views.zoom_image.ZoomImageView;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.chat.JniChatTypes;
import com.vc.model.VCEngine;
import com.vc.utils.FileManager;
import com.vc.utils.log.AppLogger;
import com.prilavel.videochat.R;

import java.util.ArrayList;

public class ChatMediaPageAdapter extends PagerAdapter {

    private Context mContext;
    private androidx.lifecycle.Lifecycle lifecycle;
    private ArrayList<JniChatItem> mediaChatItems;
    /**
     * Index of the page treated as current. It starts at the constructor's value and changes only
     * in onPageSelected.
     */
    private int mPosition;
    /**
     * Players of instantiated video pages, keyed by page position and dropped in destroyItem.
     */
    private SparseArray<TCVideoPlayer> videoPlayers;

    public ChatMediaPageAdapter(Context context, androidx.lifecycle.Lifecycle lifecycle, ArrayList<JniChatItem> mediaChatItems, int position) {
        this.mContext = context;
        this.lifecycle = lifecycle;
        this.mediaChatItems = mediaChatItems;
        this.mPosition = position;
        videoPlayers = new SparseArray<>();
    }

    @Override
    public int getCount() {
        return mediaChatItems.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup collection, int position) {
        JniChatItem currentChatItem = mediaChatItems.get(position);
        boolean isCurrentItemImage = ChatManagerHelper.considerAsType(currentChatItem) == JniChatTypes.ItemType.ITImage;

        View rootView = collection.getRootView();
        // The toolbar and bottom panel are looked up from the pager's root view rather than from
        // the page.
        View bottomLayout = rootView.findViewById(R.id.photo_bottom_view);
        Toolbar topToolbar = rootView.findViewById(R.id.preview_toolbar);

        if (isCurrentItemImage) {
            ZoomImageView imageView = new ZoomImageView(mContext);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            collection.addView(imageView);

            // A one-element array lets the download callback write the minimum scale and then read
            // it back, since captured locals must be effectively final.
            float[] mScale = new float[1];
            mScale[0] = 1.0f;

            final ZoomImageAttacher mAttacher = new ZoomImageAttacher(imageView);

            // Until the file arrives, the scale is 1, so the zoom levels used here are 1, 2 and 4.
            mAttacher.setScaleLevels(mScale[0], mScale[0] * 2, mScale[0] * 4);
            mAttacher.setScale(mScale[0]);

            mAttacher.update(false);

            FileManager.getINSTANCE().getFile(currentChatItem, downloadedFile -> {
                loadZoomImageInto(mScale, imageView, downloadedFile);
                // Once the image is loaded, the levels become 1x, 2x and 4x of its fitted scale;
                // for example, 0.5 gives 0.5, 1 and 2.
                mAttacher.setScaleLevels(mScale[0], mScale[0] * 2, mScale[0] * 4);
                mAttacher.setScale(mScale[0]);
                mAttacher.update(false);
            });

            mAttacher.setOnClickListener(view -> {
                // The bars are hidden only when both are visible; any other mix shows both.
                if (topToolbar.getVisibility() == View.VISIBLE && bottomLayout.getVisibility() == View.VISIBLE) {
                    hideToolbar(topToolbar, -170);
                    hideToolbar(bottomLayout, 170);
                } else {
                    showToolbar(topToolbar);
                    showToolbar(bottomLayout);
                }

            });

            return imageView;
        } else {
            final TCVideoPlayer videoPlayer = new TCVideoPlayer(mContext);
            videoPlayer.setLifeCycle(this.lifecycle);
            collection.addView(videoPlayer);
            FileManager.getINSTANCE().getFile(currentChatItem, downloadedFile -> setVideoPlayerPath(videoPlayer, downloadedFile));
            videoPlayers.put(position, videoPlayer);
            // A video page brings back toolbars that were hidden on an image page.
            if (topToolbar.getVisibility() == View.GONE && bottomLayout.getVisibility() == View.GONE) {
                showToolbar(topToolbar);
                showToolbar(bottomLayout);
            }

            return videoPlayer;
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup collection, int position, @NonNull Object view) {
        // Dropping the player here keeps onPageSelected and onScreenSizeChanged from reaching a
        // removed view.
        videoPlayers.remove(position);
        collection.removeView((View) view);
    }

    public void onScreenSizeChanged(int width, int height) {
        if(videoPlayers.get(mPosition) != null) {
            videoPlayers.get(mPosition).updateVideoScreen(width, height);
        }
    }

    private JniChatItem getCurrentItem() {
        return mediaChatItems.get(mPosition);
    }

    public boolean imageIsCurrent() {
        return ChatManagerHelper.considerAsType(mediaChatItems.get(mPosition)) == JniChatTypes.ItemType.ITImage;
    }

    public String getPeerIdForCurrentItem() {
        return getCurrentItem().peerId;
    }

    public long getTimeForCurrentItem() {
        return getCurrentItem().time;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    /**
     * When the page changes, pauses the video on the old page and detaches it from the lifecycle.
     * Selecting the same page again only keeps mPosition.
     */
    public void onPageSelected(int newPosition) {
        if (mPosition != newPosition) {
            View as = videoPlayers.get(mPosition);
            // findViewWithTag searches the stored view and its descendants for the tag.
            if (as != null && as.findViewWithTag("TCVideoPlayer") != null) {
                TCVideoPlayer videoPlayer = (TCVideoPlayer) as.findViewWithTag("TCVideoPlayer");
                videoPlayer.pausePlay();
                videoPlayer.removeLifeCycle(this.lifecycle);

            }
        }
        mPosition = newPosition;
    }

    @Override
    public float getPageWidth(int position) {
        float width = super.getPageWidth(position);
        AppLogger.i("TCVideoPlayer","getPageWidth - " + width);
        return width;
    }

    public int getPosition() {
        return mPosition;
    }

    private void hideToolbar(final View toolbarView, int direction) {
        // Slides the view by direction pixels over 600 ms and sets it GONE only after the slide
        // ends. A negative value moves it up, a positive one down.
        toolbarView.animate().translationY(direction).setDuration(600)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        toolbarView.setVisibility(View.GONE);
                    }
                })
                .start();
    }

    private void showToolbar(final View toolbarView) {
        // The view is made visible first so the slide back to its resting place can be seen.
        toolbarView.setVisibility(View.VISIBLE);

        toolbarView.animate().translationY(0).setDuration(600).start();
    }

    private static void setVideoPlayerPath(TCVideoPlayer videoPlayer, LocalFileWrapper downloadedFile) {
        // Without a file, the player is given no path.
        if (downloadedFile.getFile() != null) {
            videoPlayer.setVideoPath(downloadedFile.getFile().getPath());
        }
    }

    private static void loadZoomImageInto(float[] mScale, ZoomImageView zoomImageView,
            LocalFileWrapper downloadedFile) {
        if (downloadedFile.getFile() != null) {
            // The minimum scale is stored before the Glide request, so the caller's scale-level
            // update right after this call reads the new value.
            mScale[0] = ZoomImageSupport.getMinScaleValue(downloadedFile.getFile().toURI(), null);
            Glide.with(VCEngine.appInfo().getAppCtx())
                    .load(downloadedFile.getFile().getPath())
                    .apply(new RequestOptions().centerInside())
                    .into(zoomImageView);
        }
    }
}
