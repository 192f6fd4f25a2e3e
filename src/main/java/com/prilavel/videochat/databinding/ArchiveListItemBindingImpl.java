/*
 * Fills an archive row from an ABPeerItem: the avatar bitmap, the subtitle drawable and text, and
 * an unread badge whose text and visibility follow the item. A new item sets bit 0x1 and full
 * invalidation sets 0x2; executeBindings snapshots and clears both under the object's lock.
 * Item-derived views refresh when either bit is set. The title colour and badge background depend
 * only on fixed resource ids, so they are applied only on a 0x2 pass, such as the first one after
 * construction.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

import kotlin.Pair;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;

public class ArchiveListItemBindingImpl extends ArchiveListItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // guideline and spacer2 carry ids but no binding tags, so this map tells mapBindings to
        // place them in slots 5 and 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guideline, 5);
        sViewsWithIds.put(R.id.spacer2, 6);
    }

    private final ConstraintLayout mboundView0;
    // 0x1: archive changed, 0x2: full rebind requested
    private long mDirtyFlags = -1L;

    public ArchiveListItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven slots, matching the constructor casts: root 0, ivAvatar 1, tvTitle 2, tvSubtitle
        // 3, tvUnreadMsgCount 4, guideline 5 and spacer2 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ArchiveListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.Space) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the binding tags mapBindings used on the tagged views; setRootTag then attaches
        // this binding to the root.
        this.ivAvatar.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvSubtitle.setTag(null);
        this.tvTitle.setTag(null);
        this.tvUnreadMsgCount.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets only 0x2, dropping any pending 0x1. The next pass still refreshes the item
            // views because it tests 0x3.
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
        // Only this variable id is handled, the same id that setArchive announces through
        // notifyPropertyChanged.
        if (3 == variableId) {
            setArchive((com.vc.data.contacts.abitems.ABPeerItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setArchive(com.vc.data.contacts.abitems.ABPeerItem Archive) {
        this.mArchive = Archive;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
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
            dirtyFlags = mDirtyFlags;
            // Zeroing inside the lock lets a setArchive made during binding schedule its own later
            // pass.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.vc.data.contacts.abitems.ABPeerItem archive = mArchive;
        java.lang.String archiveMissedMsgCountStr = null;
        boolean archiveHasMissedMsg = false;
        Pair<android.graphics.drawable.Drawable, java.lang.CharSequence> archiveSubtitle = null;
        android.graphics.Bitmap archiveAvatar = null;
        int archiveHasMissedMsg2Visible = 0;
        int colorPrimaryText = 0;
        int colorDisabledIcon = 0;
        int backgroundBgPrimaryRounded = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null archive leaves every read at its default: null count text, subtitle and
                // avatar, and hasMissedMsg false.
                if (archive != null) {
                    // read archive.missedMsgCountStr
                    archiveMissedMsgCountStr = archive.getMissedMsgCountStr();
                    // read archive.hasMissedMsg
                    archiveHasMissedMsg = archive.getHasMissedMsg();
                    // read archive.subtitle
                    archiveSubtitle = archive.getSubtitle();
                    // read archive.avatar
                    archiveAvatar = archive.getAvatar();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(archiveHasMissedMsg) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read archive.hasMissedMsg ? View.VISIBLE : View.GONE
                archiveHasMissedMsg2Visible = ((archiveHasMissedMsg) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Only a full rebind resolves these ids. A pass caused by setArchive alone leaves them at
        // 0 and skips the block that uses them.
        if ((dirtyFlags & 0x2L) != 0) {
                // resource ids, resolved by the binding adapters
                colorPrimaryText = com.prilavel.media.R.attr.primaryText;
                colorDisabledIcon = com.prilavel.media.R.attr.disabledIcon;
                backgroundBgPrimaryRounded = com.prilavel.media.R.drawable.bg_primary_rounded;
        }
        // Example: hasMissedMsg true with missedMsgCountStr "3" shows the badge reading 3.
        // hasMissedMsg false hides the badge with GONE, whatever the text.
        if ((dirtyFlags & 0x3L) != 0) {

            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindBitmap(this.ivAvatar, archiveAvatar);
            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindDrawableText(this.tvSubtitle, archiveSubtitle);
            TextViewBindingAdapter.setText(this.tvUnreadMsgCount, archiveMissedMsgCountStr);
            this.tvUnreadMsgCount.setVisibility(archiveHasMissedMsg2Visible);
        }
        // Applied on full rebinds only, since these values do not depend on the archive.
        if ((dirtyFlags & 0x2L) != 0) {

            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindTextAttrColor(this.tvTitle, colorPrimaryText);
            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindBackgroundDetails(this.tvUnreadMsgCount, backgroundBgPrimaryRounded, colorDisabledIcon);
        }
    }
}
