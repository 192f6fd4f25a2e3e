/*
 * Binds a wider variant of the main activity layout to the same ActivityMainBinding base, with the
 * same dirty-flag and pass scheme. mapBindings fills 27 slots: slot 0 is the root, slots 1 to 4
 * are tag-found views, and slots 5 to 26 are the ids in sViewsWithIds. This map adds leftPane,
 * fm_container_layout and tablet_mode_container and has no main_content, and one LinearLayout
 * argument is passed as null. An extra tag-found view, tabletDivider, gets the same background
 * binding as the two delimiters in each pass.
 */
package com.prilavel.videochat.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.videochat.R;

import androidx.databinding.DataBindingComponent;

public class ActivityMainBindingSw600dpW720dpImpl extends ActivityMainBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Indices must match the objs casts in the private constructor. For example,
        // R.id.tablet_mode_container maps to 25 and becomes a FragmentContainerView argument.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.profile_sheet_host, 5);
        sViewsWithIds.put(R.id.leftPane, 6);
        sViewsWithIds.put(R.id.top_app_bar, 7);
        sViewsWithIds.put(R.id.logo_container, 8);
        sViewsWithIds.put(R.id.avatar_container, 9);
        sViewsWithIds.put(R.id.avatar_background, 10);
        sViewsWithIds.put(R.id.dnd_badge_container, 11);
        sViewsWithIds.put(R.id.iv_dnd_badge, 12);
        sViewsWithIds.put(R.id.iv_ext_status_badge, 13);
        sViewsWithIds.put(R.id.iv_toolbar_logo, 14);
        sViewsWithIds.put(R.id.iv_no_network, 15);
        sViewsWithIds.put(R.id.pb_connection, 16);
        sViewsWithIds.put(R.id.tv_connection, 17);
        sViewsWithIds.put(R.id.garland, 18);
        sViewsWithIds.put(R.id.fragment_container, 19);
        sViewsWithIds.put(R.id.holds, 20);
        sViewsWithIds.put(R.id.nav_view, 21);
        sViewsWithIds.put(R.id.web_bottom_sheet_host, 22);
        sViewsWithIds.put(R.id.invites, 23);
        sViewsWithIds.put(R.id.fm_container_layout, 24);
        sViewsWithIds.put(R.id.tablet_mode_container, 25);
        sViewsWithIds.put(R.id.drag_to_close_web, 26);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityMainBindingSw600dpW720dpImpl(@Nullable DataBindingComponent dbindcomp, @NonNull View view) {
        // 27 covers slots 0 through 26; raising the highest index in sViewsWithIds requires
        // raising this count too.
        this(dbindcomp, view, androidx.databinding.ViewDataBinding.mapBindings(dbindcomp, view, 27, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingSw600dpW720dpImpl(DataBindingComponent dbindcomp, View view, Object[] objs) {
        // The order follows the base constructor. The only literal null here is a LinearLayout
        // argument, so that base field is null for this layout and readers must check for it.
        super(dbindcomp, view, 0
            , (android.widget.ImageView) objs[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) objs[9]
            , (android.view.View) objs[2]
            , (android.view.View) objs[3]
            , (android.widget.FrameLayout) objs[11]
            , (androidx.compose.ui.platform.ComposeView) objs[26]
            , (androidx.constraintlayout.widget.ConstraintLayout) objs[24]
            , (androidx.fragment.app.FragmentContainerView) objs[19]
            , (android.widget.ImageView) objs[18]
            , (androidx.compose.ui.platform.ComposeView) objs[20]
            , (androidx.compose.ui.platform.ComposeView) objs[23]
            , (android.widget.ImageView) objs[12]
            , (android.widget.TextView) objs[13]
            , (android.widget.ImageView) objs[15]
            , (android.widget.ImageView) objs[14]
            , (android.widget.LinearLayout) objs[6]
            , (android.widget.LinearLayout) objs[8]
            , (android.widget.LinearLayout) null
            , (com.google.android.material.bottomnavigation.BottomNavigationView) objs[21]
            , (android.widget.ProgressBar) objs[16]
            , (android.widget.ImageView) objs[1]
            , (androidx.compose.ui.platform.ComposeView) objs[5]
            , (android.view.View) objs[4]
            , (androidx.fragment.app.FragmentContainerView) objs[25]
            , (com.google.android.material.appbar.MaterialToolbar) objs[7]
            , (android.widget.TextView) objs[17]
            , (androidx.compose.ui.platform.ComposeView) objs[22]
            );
        // Clears the binding tags on the tag-found slots 1 to 4 and on the root once mapping has
        // used them.
        this.delimiter.setTag(null);
        this.delimiter2.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) objs[0];
        this.mboundView0.setTag(null);
        this.profileAvatar.setTag(null);
        this.tabletDivider.setTag(null);
        setRootTag(view);
        // Schedules the first pass with bit 0x1; until then hasPendingBindings reports true
        // because the flags start as all ones.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Written under the same lock that executeBindings uses to read and clear the
                // flags.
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
        // No variables exist in this layout, so the value is discarded and true is returned for
        // any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot is taken under the lock so an invalidateAll during the pass is picked up by
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int disabledDark = 0;
        int swipeLine = 0;

        // Only bit 0x1 is used, so a pass reapplies all four bindings or none of them.
        if ((dirtyFlags & 0x1L) != 0) {
            disabledDark = com.prilavel.media.R.attr.disabledDark;
            swipeLine = com.prilavel.media.R.drawable.swipe_line;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindBackgroundDetails(this.delimiter, swipeLine, disabledDark);
            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindBackgroundDetails(this.delimiter2, swipeLine, disabledDark);
            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindBitmap(this.profileAvatar, com.vc.data.contacts.MyProfile.GetContact().GetRoundedBitmap());
            // The divider gets the same swipe_line drawable and disabledDark attribute as the
            // delimiters, so changing one value restyles all three views.
            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindBackgroundDetails(this.tabletDivider, swipeLine, disabledDark);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
