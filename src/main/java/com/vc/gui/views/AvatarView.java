/*
 * Image view that shows contact avatars: either a contact's own picture, rounded or square, or a
 * generated group avatar for chats and conferences. Every path that sets an image records the id
 * in mStoredId and the rounding choice in mRounded. While the view is attached, it is registered
 * on the default EventBus, and a picture-updated event for the stored id redraws the image with
 * the same rounding. The many setPeerId overloads all funnel into setPeerId(id, size) or
 * setBitmapByType.
 */
package com.vc.gui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.prilavel.media.R;
import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.MyProfile;
import com.vc.events.EventPictureUpdated;
import com.vc.gui.logic.AvatarHelper;
import com.vc.interfaces.IContactsManager;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;

import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ContactsManagerProvider;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AvatarView extends AppCompatImageView {
    private static final boolean PRINT_LOG = false;

    /**
     * Pixel size used for generated group avatars when the caller passes 0; it comes from the
     * profile avatar dimension in Android TV mode and from the tab height otherwise.
     */
    private int mDefaultImgSize;
    private String mStoredId = "";
    private boolean mRounded = false;

    public AvatarView(Context context) {
        super(context);
        init(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The layout editor preview skips setup, leaving the default size at 0.
        if (isInEditMode()) {
            return;
        }
        this.setScaleType(ScaleType.FIT_XY);
        this.mDefaultImgSize = (int) (ConfigurationHelper.isAndroidTvMode(context) ? context.getResources().getDimension(R.dimen.user_profile_avatar_size) : context.getResources().getDimension(R.dimen.tab_height));
    }

    /**
     * Returns null for anything but a bitmap drawable, or a transition whose last layer, the one
     * the transition ends on, is a bitmap drawable.
     */
    private Bitmap getBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else if (drawable instanceof TransitionDrawable) {
                TransitionDrawable transitionDrawable = (TransitionDrawable) drawable;
                int numberOfLayers;
                if ((numberOfLayers = transitionDrawable.getNumberOfLayers()) > 0) {
                    Drawable layer = transitionDrawable.getDrawable(numberOfLayers - 1);
                    if (layer instanceof BitmapDrawable) {
                        bitmap = ((BitmapDrawable) layer).getBitmap();
                    }
                }
            }
        }
        return bitmap;

    }

    public Bitmap getBitmap() {
        return getBitmap(getDrawable());
    }

    private IContactsManager getContactsManager() {
        return ContactsManagerProvider.get();
    }

    public boolean hasAvatarById(String id) {
        ContactInfo contact = getContactsManager().GetContact(id);
        return contact != null && contact.HasAvatar();
    }

    public void setAvatarScaleType(ImageView.ScaleType scaleType) {
        setScaleType(scaleType);
    }

    public void setBitmapByContact(ContactInfo contact, boolean makeRounded) {
        // A null contact leaves the current image and stored id untouched.
        if (contact == null) return;

        mStoredId = contact.GetId();
        mRounded = makeRounded;
        setImageBitmap(makeRounded ? contact.GetRoundedBitmapBig() : contact.GetBitmap());
    }

    public void setRoundedBitmapById(String id) {
        // The user's own id is resolved through MyProfile instead of the contacts manager.
        if (!MyProfile.getMyId().equals(id)) {
            setBitmapByContact(getContactsManager().GetContact(id), true);
        } else {
            setBitmapByContact(MyProfile.GetContact(), true);
        }

    }

    public void setBitmapById(String id) {
        setBitmapByContact(getContactsManager().GetContact(id), false);
    }

    public void setBitmapByType(String id, int size, AvatarType type) {
        // A null type is treated as PEER, the rounded single-contact path.
        AvatarType avatarType = Objects.requireNonNullElse(type, AvatarType.PEER);

        if (id != null) {
            Bitmap bitmap = null;
            switch (avatarType) {
                // Favourites and archive build no bitmap here, so the rounding helper below is
                // handed null.
                case FAVOURITES:
                case ARCHIVE:
                    break;
                case CHAT:
                case CONFERENCE:
                    // Size 0 means mDefaultImgSize is used, e.g. the tab height outside TV mode.
                    bitmap = AvatarHelper.getMultiAvatarForGroupChat(id, size == 0 ? mDefaultImgSize : size, avatarType, true);
                    break;
                case PEER:
                    // Returns early because setRoundedBitmapById already stores the id and
                    // rounding through setBitmapByContact.
                    setRoundedBitmapById(id);
                    return;
            }

            this.mStoredId = id;
            this.mRounded = true;
            setImageBitmap(VCEngine.appInfo().getGuiHelper().getRoundBitmap(bitmap));
        }
    }

    /** Shows the peer's rounded avatar: the contact's picture, or the fallback the engine draws; a null id clears it. */
    public void setPeerId(String id, int size) {
        // Null is stored as "" so the equals check in onEventMainThread always has a receiver.
        mStoredId = id == null ? "" : id;
        mRounded = true;
        setImageBitmap(id == null ? null : AvatarHelper.getUserAvatar(id));
    }

    public void setPeerId(String id) {
        setPeerId(id, 0);
    }

    public void setPeerId(String id, boolean rounded) {
        setPeerId(id, 0);
    }

    public void setPeerId(String id, String title, int size) {
        setPeerId(id, size);
    }

    public void setPeerId(String id, int size, AvatarType type) {
        setBitmapByType(id, size, type);
    }

    public void setPeerId(String id, String title, int size, AvatarType type) {
        setBitmapByType(id, size, type);
    }

    public void setPeerIdRef(String id) {
        setPeerId(id);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventPictureUpdated event) {
        // Only the view showing this contact reacts, and it reuses the rounding it was last set
        // with.
        String id = event.Contact.GetId();
        if (mStoredId.equals(id)) {
            setBitmapByContact(event.Contact, mRounded);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Unregistering on detach stops off-screen views from receiving picture events.
        broadcastsOff();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        broadcastsOn();
    }

    private void broadcastsOn() {
        // Guarded because EventBus rejects registering a subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void broadcastsOff() {
        EventBus.getDefault().unregister(this);
    }

    public enum AvatarType {
        CHAT,
        CONFERENCE,
        PEER,
        FAVOURITES,
        ARCHIVE
    }
}
