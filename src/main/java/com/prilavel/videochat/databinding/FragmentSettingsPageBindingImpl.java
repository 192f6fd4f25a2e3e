/*
 * Concrete binding for the settings page. It collects the root and fifteen views with ids into a
 * sixteen-slot array and passes them to the superclass in that class's parameter order. There are
 * no variables and no observed fields, so the dirty flag is the only state and a rebind just
 * clears it.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.prilavel.videochat.R;

import androidx.databinding.DataBindingComponent;

public class FragmentSettingsPageBindingImpl extends FragmentSettingsPageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each id gets a fixed slot from 1 to 15. Slot 0 is reserved for the root, which is why
        // mapBindings is asked for 16 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.settings_scroll, 2);
        sViewsWithIds.put(R.id.rl_settings, 3);
        sViewsWithIds.put(R.id.cloud_warning_layout, 4);
        sViewsWithIds.put(R.id.red_marker, 5);
        sViewsWithIds.put(R.id.imageView4, 6);
        sViewsWithIds.put(R.id.textView7, 7);
        sViewsWithIds.put(R.id.cloud_subtitle, 8);
        sViewsWithIds.put(R.id.barrier, 9);
        sViewsWithIds.put(R.id.next_arrow, 10);
        sViewsWithIds.put(R.id.first_list_block, 11);
        sViewsWithIds.put(R.id.second_list_block, 12);
        sViewsWithIds.put(R.id.l_about, 13);
        sViewsWithIds.put(R.id.about_icon, 14);
        sViewsWithIds.put(R.id.tv_about, 15);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public FragmentSettingsPageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentSettingsPageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: aboutIcon comes from
        // slot 14, barrier from 9, cloudSubtitle from 8, and the last one, tvAbout, from 15.
        // Changing a slot number above means changing the matching index here; otherwise a cast
        // throws or the wrong view lands in a field.
        super(bindingComponent, root, 0
            , (ImageView) bindings[14]
            , (Barrier) bindings[9]
            , (TextView) bindings[8]
            , (ConstraintLayout) bindings[4]
            , (RecyclerView) bindings[11]
            , (ImageView) bindings[6]
            , (RelativeLayout) bindings[13]
            , (ImageView) bindings[10]
            , (ImageView) bindings[5]
            , (RelativeLayout) bindings[3]
            , (RecyclerView) bindings[12]
            , (ScrollView) bindings[2]
            , (TextView) bindings[7]
            , (MaterialToolbar) bindings[1]
            , (TextView) bindings[15]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, after the root tag is set, so the rebind request comes from a fully built
        // binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction or invalidateAll until the next executeBindings, because only
            // those write mDirtyFlags after the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
