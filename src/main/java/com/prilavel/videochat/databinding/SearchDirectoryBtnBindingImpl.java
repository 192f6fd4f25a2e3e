/*
 * Concrete binding for the directory search button. It applies fixed resources: an icon, a
 * background and attribute-based colors, passed to Kotlin binding adapters as resource and
 * attribute ids. There are no variables, so the only dirty bit is 0x1, set by invalidateAll. The
 * resources are therefore applied on the first pass after construction and again after any later
 * invalidateAll. The ids come from com.prilavel.media.R rather than the layout's own R.
 */
package com.prilavel.videochat.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.media.R;

import androidx.databinding.DataBindingComponent;

public class SearchDirectoryBtnBindingImpl extends SearchDirectoryBtnBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public SearchDirectoryBtnBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots and no id-only views: the LinearLayout root at 0, the image at 1 and the
        // text at 2. The root doubles as searchDirectoryBtnLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SearchDirectoryBtnBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags used to locate the three views while mapping; setRootTag then links the
        // root to this binding.
        this.searchDirectoryBtnImage.setTag(null);
        this.searchDirectoryBtnLayout.setTag(null);
        this.searchDirectoryBtnTxt.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the mask with its only bit, so the next pass reapplies every resource.
                mDirtyFlags = 0x1L;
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
        // Returns true for any id and stores nothing, because the layout declares no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields (count 0), so no field change can request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so an invalidateAll that arrives during the pass
            // sets the bit again and leads to another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int addMembersBtnDrawable = 0;
        int lAddMembersBtnTextColor = 0;
        int lAddMembersBtnBgDrawable = 0;
        int addMembersBtnTextColor = 0;

        // The four locals receive resource and attribute ids, not resolved drawables or colors;
        // resolving them is left to the adapters.
        if ((dirtyFlags & 0x1L) != 0) {



                // read @drawable/ic_directory
                addMembersBtnDrawable = R.drawable.ic_directory;
                // read @drawable/bg_add_members_button
                lAddMembersBtnBgDrawable = R.drawable.bg_add_members_button;
                // read ?attr/icon_color
                addMembersBtnTextColor = R.attr.icon_color;
                // read ?attr/secondaryText
                lAddMembersBtnTextColor = R.attr.secondaryText;
        }
        // Uses the same 0x1 test as the block above, so the adapters only receive the ids assigned
        // there and never the zero defaults.
        if ((dirtyFlags & 0x1L) != 0) {

            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindDrawableDetails(this.searchDirectoryBtnImage, addMembersBtnDrawable, addMembersBtnTextColor);
            // The background call gets the icon_color attribute, the same value given to the
            // image, while the text below uses secondaryText.
            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindBackgroundDetails(this.searchDirectoryBtnLayout, lAddMembersBtnBgDrawable, addMembersBtnTextColor);
            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindTextAttrColor(this.searchDirectoryBtnTxt, lAddMembersBtnTextColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
