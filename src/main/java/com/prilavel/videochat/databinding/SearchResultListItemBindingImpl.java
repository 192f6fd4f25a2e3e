/*
 * Binds an ABPeerItem to a search result row. setSearchResultItem stores the item and marks it
 * dirty. executeBindings later reads the item's properties, turns them into visibilities, icon
 * resources and text, and pushes them to the row's views, mostly through BindingAdapterKt helpers.
 * In mDirtyFlags, bit 0x1 means the item changed and bit 0x2 means a full rebind, and theme
 * colours and backgrounds are applied only under 0x2. The instance lock guards mDirtyFlags, and
 * executeBindings copies and clears it before working on the local copy.
 */
package com.prilavel.videochat.databinding;

import com.prilavel.videochat.BR;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.prilavel.gui.logic.adapters.binding.BindingAdapterKt;
import com.prilavel.videochat.R;
import com.vc.data.chat.ChatData;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.jnilib.data.CallInfoJni;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class SearchResultListItemBindingImpl extends SearchResultListItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views that need a reference but carry no binding get slots 17 to 20; slots 0 to 16 hold
        // the bound views.
        sViewsWithIds.put(R.id.layout_additional_info, 17);
        sViewsWithIds.put(R.id.iv_mentioned, 18);
        sViewsWithIds.put(R.id.buttons_container, 19);
        sViewsWithIds.put(R.id.progress_bar, 20);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView2;

    public SearchResultListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // A count of 21 covers slots 0 to 20.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private SearchResultListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass constructor order, not slot order: for example,
        // btnAdd is slot 14 and tvTitle is slot 7.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (android.view.View) bindings[16]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.ProgressBar) bindings[20]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[13]
            );
        // Tags are cleared only on bound views, including the two unnamed containers at slots 0
        // and 2; the views found by id in slots 17 to 20 are left untouched.
        this.btnAdd.setTag(null);
        this.btnCall.setTag(null);
        this.disabledView.setTag(null);
        this.ivAvatar.setTag(null);
        this.ivMissedCall.setTag(null);
        this.ivMute.setTag(null);
        this.ivSelected.setTag(null);
        this.ivState.setTag(null);
        this.ivStatus.setTag(null);
        this.ivStatusBg.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.titleSort.setTag(null);
        this.tvDate.setTag(null);
        this.tvSubtitle.setTag(null);
        this.tvTitle.setTag(null);
        this.tvUnreadMsgCount.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 rather than 0x1, so a full invalidate also runs the theme block in
                // executeBindings.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the searchResultItem variable is accepted; any other id is rejected with
        // false.
        if (BR.searchResultItem == variableId) {
            setSearchResultItem((ABPeerItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSearchResultItem(@Nullable ABPeerItem SearchResultItem) {
        // Only the flags are guarded by the lock, not the field itself. notifyPropertyChanged
        // informs listeners of the Bindable property, and requestRebind schedules executeBindings.
        this.mSearchResultItem = SearchResultItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.searchResultItem);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so an item set during this pass
            // marks the binding dirty again and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The field is read once, so a change made during this pass shows up only in the next
        // pass.
        ABPeerItem searchResultItem = mSearchResultItem;
        int primaryColorAttr = 0;
        boolean searchResultItemMute = false;
        Drawable searchResultItemStatus = null;
        int searchResultItemTitleOrderValue = 0;
        boolean searchResultItemWasSelected = false;
        boolean searchResultItemHasMissedCall = false;
        boolean searchResultItemInAb = false;
        Bitmap searchResultItemAvatar = null;
        boolean searchResultItemSelected = false;
        CallInfoJni callInfo = null;
        String searchResultItemMissedMsgCountStr = null;
        ChatData chatData = null;
        boolean searchResultItemHasMissedMsg = false;
        int muteVisibility = 0;
        int disabledViewVisibility = 0;
        int unreadCountVisibility = 0;
        int titleSortVisibility = 0;
        boolean hasTitleOrder = false;
        boolean hasCallInfo = false;
        boolean hasChatData = false;
        boolean showAddButton = false;

        // Runs when the item changed (0x1) or on a full rebind (0x2), since the mask 0x3 covers
        // both.
        if ((dirtyFlags & 0x3L) != 0) {
            primaryColorAttr = com.prilavel.media.R.attr.primary_1;
            // With a null item every value keeps its default of false, null or 0, so the mute
            // icon, disabled overlay, unread count and title header become GONE.
            if (searchResultItem != null) {
                searchResultItemMute = searchResultItem.isChatMuted();
                searchResultItemStatus = searchResultItem.getStatus();
                searchResultItemTitleOrderValue = searchResultItem.getTitleOrderValue();
                searchResultItemWasSelected = searchResultItem.getWasSelected();
                searchResultItemHasMissedCall = searchResultItem.getHasMissedCall();
                searchResultItemInAb = searchResultItem.isInAb();
                searchResultItemAvatar = searchResultItem.getAvatar();
                searchResultItemSelected = searchResultItem.isSelected();
                callInfo = searchResultItem.getCallInfo();
                searchResultItemMissedMsgCountStr = searchResultItem.getMissedMsgCountStr();
                chatData = searchResultItem.getChatData();
                searchResultItemHasMissedMsg = searchResultItem.getHasMissedMsg();
            }
            // The higher bits record which branch was taken, in pairs: mute true sets 0x20 and
            // false sets 0x10. Later code tests only 0x200 (chat data present), 0x800 (add button)
            // and 0x8000 (call info present).
            if ((dirtyFlags & 0x3L) != 0) {
                if (searchResultItemMute) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (searchResultItemWasSelected) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (searchResultItemHasMissedMsg) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            muteVisibility = searchResultItemMute ? View.VISIBLE : View.GONE;
            // A title order value of 0 hides the title sort header, and any other value shows it.
            hasTitleOrder = searchResultItemTitleOrderValue != 0;
            disabledViewVisibility = searchResultItemWasSelected ? View.VISIBLE : View.GONE;
            hasCallInfo = callInfo != null;
            hasChatData = chatData != null;
            unreadCountVisibility = searchResultItemHasMissedMsg ? View.VISIBLE : View.GONE;
            if ((dirtyFlags & 0x3L) != 0) {
                if (hasTitleOrder) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (hasCallInfo) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (hasChatData) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            titleSortVisibility = hasTitleOrder ? View.VISIBLE : View.GONE;
            // the add button is offered only for peers outside the address book without a chat
            showAddButton = !searchResultItemInAb & chatData == null;
            if ((dirtyFlags & 0x3L) != 0) {
                if (showAddButton) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
        }

        int secondaryTextAttr = 0;
        int statusBackgroundDrawable = 0;
        int backgroundColorAttr = 0;
        int primaryTextAttr = 0;
        int unreadBackgroundDrawable = 0;
        // Applies only on a full rebind, because these are fixed theme attributes and drawables
        // that do not depend on the item.
        if ((dirtyFlags & 0x2L) != 0) {
            secondaryTextAttr = com.prilavel.media.R.attr.secondaryText;
            statusBackgroundDrawable = com.prilavel.media.R.drawable.background_iv_status;
            backgroundColorAttr = com.prilavel.media.R.attr.background_1;
            primaryTextAttr = com.prilavel.media.R.attr.primaryText;
            unreadBackgroundDrawable = com.prilavel.media.R.drawable.bg_primary_rounded;
        }
        // Example: an item not in the address book and without chat data gives showAddButton true,
        // which sets 0x800 and selects ic_add_gray. A null item reaches the same result, because
        // both defaults match that case.
        int addIconRes = (dirtyFlags & 0x800L) != 0 ? com.prilavel.media.R.drawable.ic_add_gray : 0;
        int callIconRes = (dirtyFlags & 0x8000L) != 0 ? com.prilavel.media.R.drawable.ic_call_ab : 0;
        // getLastDateStr is called only when the chat data branch set 0x200 and the item is
        // non-null.
        String lastDateStr = (dirtyFlags & 0x200L) != 0 && searchResultItem != null ? searchResultItem.getLastDateStr() : null;
        String dateStr = null;
        int callButtonIconRes = 0;
        if ((dirtyFlags & 0x3L) != 0) {
            // Without chat data, tvDate gets null text.
            dateStr = hasChatData ? lastDateStr : null;
            if (!showAddButton) {
                addIconRes = 0;
            }
            // Without call info, the call button gets resource 0.
            callButtonIconRes = hasCallInfo ? callIconRes : 0;
        }
        else {
            // With neither 0x1 nor 0x2 set, nothing below runs, so this only resets the local
            // value.
            addIconRes = 0;
        }

        if ((dirtyFlags & 0x3L) != 0) {
            BindingAdapterKt.bindDrawableDetails(this.btnAdd, addIconRes, primaryColorAttr);
            BindingAdapterKt.bindDrawableDetails(this.btnCall, callButtonIconRes, primaryColorAttr);
            // The overlay's colour and animated visibility are applied first, and setVisibility
            // then sets its final state from wasSelected.
            BindingAdapterKt.bindBackgroundColor(this.disabledView, searchResultItem);
            BindingAdapterKt.bindVisibilityAnimation(this.disabledView, searchResultItemWasSelected);
            this.disabledView.setVisibility(disabledViewVisibility);
            BindingAdapterKt.bindBitmap(this.ivAvatar, searchResultItemAvatar);
            BindingAdapterKt.bindVisibilityAnimation(this.ivMissedCall, searchResultItemHasMissedCall);
            this.ivMute.setVisibility(muteVisibility);
            BindingAdapterKt.bindVisibilityAnimation(this.ivSelected, searchResultItemSelected);
            BindingAdapterKt.bindVisibilityMsgStatus(this.ivState, searchResultItem);
            // The status drawable is set before the status and status background visibility are
            // applied from the same item.
            BindingAdapterKt.bindDrawable(this.ivStatus, searchResultItemStatus);
            BindingAdapterKt.bindStatusVisibility(this.ivStatus, searchResultItem);
            BindingAdapterKt.bindStatusVisibility(this.ivStatusBg, searchResultItem);
            BindingAdapterKt.bindBackgroundColor(this.mboundView2, searchResultItem);
            this.titleSort.setVisibility(titleSortVisibility);
            BindingAdapterKt.bindTitleSortText(this.titleSort, searchResultItem);
            TextViewBindingAdapter.setText(this.tvDate, dateStr);
            BindingAdapterKt.bindContactSubtitleSetText(this.tvSubtitle, searchResultItem);
            BindingAdapterKt.bindTitleSetText(this.tvTitle, searchResultItem);
            TextViewBindingAdapter.setText(this.tvUnreadMsgCount, searchResultItemMissedMsgCountStr);
            this.tvUnreadMsgCount.setVisibility(unreadCountVisibility);
            BindingAdapterKt.bindVisibilityAnimation(this.tvUnreadMsgCount, searchResultItemHasMissedMsg);
        }
        // primaryColorAttr is assigned only in the 0x3 block, but 0x2 is inside that mask, so it
        // is always set whenever this block runs.
        if ((dirtyFlags & 0x2L) != 0) {
            BindingAdapterKt.bindBackgroundDetails(this.ivStatusBg, statusBackgroundDrawable, backgroundColorAttr);
            BindingAdapterKt.bindTextAttrColor(this.titleSort, secondaryTextAttr);
            BindingAdapterKt.bindTextAttrColor(this.tvDate, secondaryTextAttr);
            BindingAdapterKt.bindTextAttrColor(this.tvSubtitle, secondaryTextAttr);
            BindingAdapterKt.bindTextAttrColor(this.tvTitle, primaryTextAttr);
            BindingAdapterKt.bindBackgroundDetails(this.tvUnreadMsgCount, unreadBackgroundDrawable, primaryColorAttr);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
