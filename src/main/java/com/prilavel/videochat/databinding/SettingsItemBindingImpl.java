/*
 * Fills one settings row from a SettingsItem: the icon drawable and its color, and the title text
 * and its status styling. The constructor maps four slots, finding the root, icon and title by
 * binding tag and the progress bar by android id, then clears the tags and calls invalidateAll.
 * setSettingsItem sets dirty bit 0x1 and requests a rebind, while invalidateAll sets 0x2.
 * executeBindings treats either bit alike through the 0x3 mask, so every pass rereads the whole
 * item. The progress bar is located but never bound here.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.gui.main.settings.model.SettingsItem;
import com.prilavel.videochat.R;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class SettingsItemBindingImpl extends SettingsItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the progress bar is looked up by android id, and its slot 3 must match its cast in
        // the constructor.
        sViewsWithIds.put(R.id.progress_bar, 3);
    }
    // views
    private final RelativeLayout mboundView0;

    public SettingsItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private SettingsItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (ProgressBar) bindings[3]
            , (TextView) bindings[2]
            );
        // The progress bar had no binding tag, so its tag is left as it is.
        this.iconItem.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleItem.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value; 0x2 alone passes the 0x3 checks in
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 22 is the only variable id this binding accepts; other ids return false.
        if (22 == variableId) {
            setSettingsItem((SettingsItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSettingsItem(SettingsItem SettingsItem) {
        this.mSettingsItem = SettingsItem;
        synchronized(this) {
            // OR keeps a pending 0x2; either bit leads to the same work below.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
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
            // Snapshot and reset under the lock, so a setter called during this pass sets fresh
            // bits for the next one.
            mDirtyFlags = 0;
        }
        java.lang.String settingsItemText = null;
        android.graphics.drawable.Drawable settingsItemIcon = null;
        com.prilavel.gui.main.settings.model.SettingsItem settingsItem = mSettingsItem;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item the icon and text stay null, so setImageDrawable gets null and
                // the title is passed null.
                if (settingsItem != null) {
                    // read settingsItem.getIcon()
                    settingsItemIcon = settingsItem.getIcon();
                }
                if (settingsItem != null) {
                    // read settingsItem.getText()
                    settingsItemText = settingsItem.getText();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.iconItem.setImageDrawable(settingsItemIcon);
            // These two adapters receive the item itself, null included, rather than values read
            // from it.
            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindIconColorInSettings(this.iconItem, settingsItem);
            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindStatusInConferenceMembers(this.titleItem, settingsItem);
            TextViewBindingAdapter.setText(this.titleItem, settingsItemText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): settingsItem
        flag 1 (0x2L): null
    flag mapping end*/
}
