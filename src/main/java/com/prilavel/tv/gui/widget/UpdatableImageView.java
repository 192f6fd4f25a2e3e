/*
 * Shows a peer's avatar, drawing a default picture as the background until a bitmap arrives. The
 * peer id set by setPeerId is read when the view is attached, to load a stored avatar. It is read
 * again on each EventPictureUpdated, which delivers a new bitmap while the view is subscribed to
 * the bus between attach and detach.
 */
package com.prilavel.tv.gui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.prilavel.videochat.R;
import com.vc.events.EventPictureUpdated;
import com.vc.model.VCEngine;
import com.vc.utils.LibUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UpdatableImageView extends AppCompatImageView {
    private String mPeerId;
    private Drawable mDefaultImageDrawable;
    private static final int DEFAULT_IMAGE_SIZE = 274;

    public UpdatableImageView(Context context) {
        super(context);
        init();
    }

    public UpdatableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mDefaultImageDrawable = VCEngine.appInfo().getAppCtx().getDrawable(R.drawable.tv_default_avatar);
        setDefaultImage();
    }

    private Bitmap requestProfilePicture() {
        return LibUtils.getInstance().getAvatar(mPeerId, true);
    }

    private void setDefaultImage() {
        // The default is drawn as the background, so a bitmap from setImageBitmap sits on top.
        // clearBackgroundView removes the default once a real picture arrives.
        setBackground(mDefaultImageDrawable);
    }

    private void clearBackgroundView() {
        setBackgroundResource(android.R.color.transparent);
    }

    private void setProfilePicture(Bitmap bitmap) {
        // A null bitmap leaves the current image and background untouched.
        if (bitmap != null) {
            clearBackgroundView();
            setImageBitmap(bitmap);
        }
    }

    /**
     * The parameter holds the peer id. Setting it does not load anything; it is used at the next
     * attach or the next matching picture event.
     */
    public void setPeerId(String url) {
        mPeerId = url;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribes to the EventBus bus while attached. onDetachedFromWindow unsubscribes, so the pair
        // must stay balanced.
        EventBus.getDefault().register(this);
        // Shows the cached avatar if any; a null bitmap is a no-op, so the current image or default stays.
        setProfilePicture(TextUtils.isEmpty(mPeerId) ? null : requestProfilePicture());
    }

    @Override
    public void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe
    public void onEventMainThread(EventPictureUpdated event) {
        String id = event.Contact.GetId();
        // Both ids must be non-empty. The match ignores case, so for example "Peer1" and "peer1"
        // count as the same peer.
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(mPeerId)) {
            if (mPeerId.equalsIgnoreCase(id))
                setProfilePicture(event.Contact.GetBitmap());
        }
    }
}
