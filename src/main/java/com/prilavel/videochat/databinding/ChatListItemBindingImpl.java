/*
 * Binds one ABPeerItem chat entry to a list row of 24 views, passing the item's values to
 * BindingAdapterKt helpers and TextViewBindingAdapter. setChatItem and invalidateAll record
 * pending work in mDirtyFlags and request a rebind. executeBindings later takes and clears those
 * flags under the object lock and applies only the groups they mark. Bit 0x1 means the item
 * changed, and bit 0x2 means a full refresh that also reapplies theme attribute colors. Higher
 * bits are derived inside executeBindings from the item's selected, muted and was-selected states
 * to pick colors.
 */
package com.prilavel.videochat.databinding;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.prilavel.gui.logic.adapters.binding.BindingAdapterKt;
import com.prilavel.videochat.R;
import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.abitems.ABPeerItem;

import kotlin.Pair;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class ChatListItemBindingImpl extends ChatListItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views that carry no binding expression to their slots in the bindings array, so
     * mapBindings still collects them; slots 19 to 23 are then handed to the superclass by index.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guideline, 19);
        sViewsWithIds.put(R.id.spacer, 20);
        sViewsWithIds.put(R.id.barrier_chat_end, 21);
        sViewsWithIds.put(R.id.spacer2, 22);
        sViewsWithIds.put(R.id.progress_bar, 23);
    }
    /**
     * Pending-work bits, guarded by synchronizing on this; the starting value of all ones lasts
     * only until the constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;
    /**
     * Root ConstraintLayout from slot 0; it receives the row background color chosen in
     * executeBindings.
     */
    private final ConstraintLayout mboundView0;

    public ChatListItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated tree and fills a 24-slot array whose indices match the
        // casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ChatListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the superclass there are no observable fields to watch, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Barrier) bindings[21]
            , (android.view.View) bindings[18]
            , (androidx.constraintlayout.widget.Guideline) bindings[19]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ProgressBar) bindings[23]
            , (android.widget.Space) bindings[20]
            , (android.widget.Space) bindings[22]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[17]
            );
        this.disabledView.setTag(null);
        this.ivAvatar.setTag(null);
        this.ivAvatarRightCorner.setTag(null);
        this.ivChat.setTag(null);
        this.ivMentioned.setTag(null);
        this.ivMissedCall.setTag(null);
        this.ivMovePinnedChat.setTag(null);
        this.ivMute.setTag(null);
        this.ivPin.setTag(null);
        this.ivSelected.setTag(null);
        this.ivState.setTag(null);
        this.ivStatus.setTag(null);
        this.ivStatusBg.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDate.setTag(null);
        this.tvEmoji.setTag(null);
        this.tvSubtitle.setTag(null);
        this.tvTitle.setTag(null);
        this.tvUnreadMsgCount.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, so every view is filled even before setChatItem is
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x2 already triggers every group that 0x1 does;
                // executeBindings tests item work with the mask 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Variable id 6 is the chat item; any other id is left unhandled and reported by returning
        // false.
        if (6 == variableId) {
            setChatItem((com.vc.data.contacts.abitems.ABPeerItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setChatItem(com.vc.data.contacts.abitems.ABPeerItem ChatItem) {
        this.mChatItem = ChatItem;
        synchronized(this) {
            // Marks only the item group, so the theme colors under 0x2 are not reapplied on this
            // pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step, so a setChatItem arriving during binding
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ABPeerItem chatItem = mChatItem;
        Bitmap chatItemAvatar = null;
        boolean chatItemBlocked = false;
        String chatItemMissedMsgCountStr = null;
        boolean chatItemIsSelected = false;
        boolean chatItemChatMuted = false;
        String chatItemLastDateStr = null;
        Drawable chatItemStatus = null;
        Pair<Drawable, CharSequence> chatItemSubtitle = null;
        ContactInfo chatItemContactInfo = null;
        boolean chatItemWasSelected = false;
        boolean selectedMarkFlag = false;
        int disabledViewVisibility = 0;
        int unreadBackgroundDrawable = 0;

        // The item group runs when either 0x1 or 0x2 is set; with a null item every local keeps
        // its default of null, false or 0, while the adapters below still receive chatItem itself.
        if ((dirtyFlags & 0x3L) != 0) {
            unreadBackgroundDrawable = com.prilavel.media.R.drawable.bg_primary_rounded;
                if (chatItem != null) {
                    chatItemAvatar = chatItem.getAvatar();
                    chatItemBlocked = chatItem.isBlocked();
                    chatItemMissedMsgCountStr = chatItem.getMissedMsgCountStr();
                    chatItemIsSelected = chatItem.isSelected();
                    chatItemChatMuted = chatItem.isChatMuted();
                    chatItemLastDateStr = chatItem.getLastDateStr();
                    chatItemStatus = chatItem.getStatus();
                    chatItemSubtitle = chatItem.getSubtitle();
                    chatItemContactInfo = chatItem.getContactInfo();
                    chatItemWasSelected = chatItem.getWasSelected();
                    // isSelected is read a second time into its own variable, which drives the
                    // 0x10/0x20 pair and the selection mark.
                    selectedMarkFlag = chatItem.isSelected();
                }
            // Each state is folded into a pair of local bits, the set one naming the branch: 0x8
            // selected or 0x4 not, 0x200 muted or 0x100 not, 0x80 was-selected or 0x40 not, 0x20
            // marked or 0x10 not.
            if((dirtyFlags & 0x3L) != 0) {
                if(chatItemIsSelected) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(chatItemChatMuted) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(chatItemWasSelected) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(selectedMarkFlag) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // Only an item that was selected shows the overlay; otherwise it is GONE and takes
                // no layout space.
                disabledViewVisibility = chatItemWasSelected ? android.view.View.VISIBLE : android.view.View.GONE;
        }

        int secondaryTextAttr = 0;
        int statusBackgroundDrawable = 0;
        int background1Attr = 0;
        int primaryTextAttr = 0;
        int disabledIconAttr = 0;
        // Theme attribute ids are loaded only on a full refresh; on an item-only pass these stay
        // 0.
        if ((dirtyFlags & 0x2L) != 0) {
            secondaryTextAttr = com.prilavel.media.R.attr.secondaryText;
            statusBackgroundDrawable = com.prilavel.media.R.drawable.background_iv_status;
            background1Attr = com.prilavel.media.R.attr.background_1;
            primaryTextAttr = com.prilavel.media.R.attr.primaryText;
            disabledIconAttr = com.prilavel.media.R.attr.disabledIcon;
        }

        // the selection mark is shown for a selected item as well as for one that was selected
        boolean selectedIconVisible = false;
        if ((dirtyFlags & 0x3L) != 0) {
            selectedIconVisible = chatItemWasSelected || selectedMarkFlag;
        }

        // Each choice resolves to its attribute only when its bit is set, otherwise to 0 or the
        // full-refresh value. Example: a selected, unmuted item on a setChatItem pass has bits
        // 0x1, 0x8 and 0x100, so selectedBackgroundAttr is secondaryMain and unmutedUnreadAttr is
        // primary_1, while defaultBackgroundAttr falls back to background1Attr, which is 0 because
        // 0x2 is clear.
        int selectedBackgroundAttr = (dirtyFlags & 0x8L) != 0 ? com.prilavel.media.R.attr.secondaryMain : 0;
        int unmutedUnreadAttr = (dirtyFlags & 0x100L) != 0 ? com.prilavel.media.R.attr.primary_1 : 0;
        int defaultBackgroundAttr = (dirtyFlags & 0x4L) != 0 ? com.prilavel.media.R.attr.background_1 : background1Attr;
        int mutedAttr = (dirtyFlags & 0x200L) != 0 ? com.prilavel.media.R.attr.disabledIcon : disabledIconAttr;
        int rootBackgroundAttr = 0;
        int unreadBackgroundAttr = 0;
        if ((dirtyFlags & 0x3L) != 0) {
            // Continuing the example, rootBackgroundAttr becomes secondaryMain and
            // unreadBackgroundAttr primary_1; an unselected, muted item gets background_1 and
            // disabledIcon instead.
            rootBackgroundAttr = chatItemIsSelected ? selectedBackgroundAttr : defaultBackgroundAttr;
            unreadBackgroundAttr = chatItemChatMuted ? mutedAttr : unmutedUnreadAttr;
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // Views whose state depends on several item fields get the whole chatItem, possibly
            // null, and the adapter decides what to show.
            BindingAdapterKt.bindBackgroundColor(this.disabledView, chatItem);
            this.disabledView.setVisibility(disabledViewVisibility);
            BindingAdapterKt.bindBitmap(this.ivAvatar, chatItemAvatar);
            BindingAdapterKt.setVisibleIf(this.ivAvatarRightCorner, chatItemBlocked);
            BindingAdapterKt.bindChatsIconVisibility(this.ivChat, chatItem);
            BindingAdapterKt.bindVisibilityOfMentionedChat(this.ivMentioned, chatItem);
            BindingAdapterKt.bindVisibilityOfMissedCallsCount(this.ivMissedCall, chatItem);
            BindingAdapterKt.bindVisibilityOfMovePinnedChat(this.ivMovePinnedChat, chatItem);
            BindingAdapterKt.bindEndToStartForMute(this.ivMute, chatItem);
            BindingAdapterKt.bindVisibilityOfMuteIcon(this.ivMute, chatItem);
            BindingAdapterKt.bindVisibilityOfPin(this.ivPin, chatItem);
            BindingAdapterKt.setVisibleIf(this.ivSelected, selectedIconVisible);
            BindingAdapterKt.bindVisibilityMsgStatus(this.ivState, chatItem);
            BindingAdapterKt.bindDrawable(this.ivStatus, chatItemStatus);
            BindingAdapterKt.bindStatusVisibility(this.ivStatus, chatItem);
            // The status icon and its background share one visibility rule, so both are driven
            // from the same item.
            BindingAdapterKt.bindStatusVisibility(this.ivStatusBg, chatItem);
            BindingAdapterKt.bindViewAttrColor(this.mboundView0, rootBackgroundAttr);
            TextViewBindingAdapter.setText(this.tvDate, chatItemLastDateStr);
            BindingAdapterKt.bindVisibilityOfDate(this.tvDate, chatItem);
            BindingAdapterKt.bindTitleSetEmoji(this.tvEmoji, chatItemContactInfo);
            BindingAdapterKt.bindEndToStartForSubtitle(this.tvSubtitle, chatItem);
            BindingAdapterKt.bindDrawableText(this.tvSubtitle, chatItemSubtitle);
            BindingAdapterKt.bindEndToStartForTitle(this.tvTitle, chatItem);
            BindingAdapterKt.bindTitleSetText(this.tvTitle, chatItem);
            BindingAdapterKt.bindVisibilityOfUnreadMsgCount(this.tvUnreadMsgCount, chatItem);
            TextViewBindingAdapter.setText(this.tvUnreadMsgCount, chatItemMissedMsgCountStr);
            // The unread badge pairs the fixed rounded drawable with the color chosen by muted
            // state above.
            BindingAdapterKt.bindBackgroundDetails(this.tvUnreadMsgCount, unreadBackgroundDrawable, unreadBackgroundAttr);
        }
        // On a full refresh both branches of defaultBackgroundAttr and mutedAttr give the same
        // ids, so these views always get background_1 and disabledIcon whatever the item's state;
        // they are not touched when only the item changes.
        if ((dirtyFlags & 0x2L) != 0) {
            BindingAdapterKt.bindBackgroundDetails(this.ivAvatarRightCorner, statusBackgroundDrawable, defaultBackgroundAttr);
            BindingAdapterKt.bindDrawableAttrColor(this.ivMute, mutedAttr);
            BindingAdapterKt.bindBackgroundDetails(this.ivStatusBg, statusBackgroundDrawable, defaultBackgroundAttr);
            BindingAdapterKt.bindTextAttrColor(this.tvDate, secondaryTextAttr);
            BindingAdapterKt.bindTextAttrColor(this.tvTitle, primaryTextAttr);
        }
    }
}
