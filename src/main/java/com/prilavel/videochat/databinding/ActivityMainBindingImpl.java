/*
 * Binds the main activity layout into typed view references once and applies three fixed
 * appearance bindings. The constructor has ViewDataBinding.mapBindings fill a 24-slot array: slot
 * 0 is the root, slots 1 to 3 are views found by their binding tags, and slots 4 to 23 are the ids
 * in sViewsWithIds. It hands those slots to the base constructor and schedules the first bind.
 * mDirtyFlags, guarded by this, is the only state shared by invalidateAll, hasPendingBindings and
 * executeBindings; only bit 0x1 is ever set or tested.
 */
package com.prilavel.videochat.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilavel.videochat.R;

import androidx.databinding.DataBindingComponent;

public class ActivityMainBindingImpl extends ActivityMainBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id's slot must equal the objs index cast for it in the constructor. For example,
        // R.id.nav_view maps to 19 and becomes the BottomNavigationView argument.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.profile_sheet_host, 4);
        sViewsWithIds.put(R.id.main_content, 5);
        sViewsWithIds.put(R.id.top_app_bar, 6);
        sViewsWithIds.put(R.id.logo_container, 7);
        sViewsWithIds.put(R.id.avatar_container, 8);
        sViewsWithIds.put(R.id.avatar_background, 9);
        sViewsWithIds.put(R.id.dnd_badge_container, 10);
        sViewsWithIds.put(R.id.iv_dnd_badge, 11);
        sViewsWithIds.put(R.id.iv_ext_status_badge, 12);
        sViewsWithIds.put(R.id.iv_toolbar_logo, 13);
        sViewsWithIds.put(R.id.iv_no_network, 14);
        sViewsWithIds.put(R.id.pb_connection, 15);
        sViewsWithIds.put(R.id.tv_connection, 16);
        sViewsWithIds.put(R.id.garland, 17);
        sViewsWithIds.put(R.id.fragment_container, 18);
        sViewsWithIds.put(R.id.nav_view, 19);
        sViewsWithIds.put(R.id.web_bottom_sheet_host, 20);
        sViewsWithIds.put(R.id.invites, 21);
        sViewsWithIds.put(R.id.holds, 22);
        sViewsWithIds.put(R.id.drag_to_close_web, 23);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityMainBindingImpl(@Nullable DataBindingComponent dbindcomp, @NonNull View view) {
        // 24 is the array size, slots 0 through 23, one more than the highest index in
        // sViewsWithIds.
        this(dbindcomp, view, androidx.databinding.ViewDataBinding.mapBindings(dbindcomp, view, 24, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(DataBindingComponent dbindcomp, View view, Object[] objs) {
        // Arguments must stay in the base constructor's parameter order. The literal nulls leave
        // those base fields null in this layout, so code reading them must check for null. The
        // leading 0 is the observable-field count, which matches onFieldChange never reacting.
        super(dbindcomp, view, 0
            , (android.widget.ImageView) objs[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) objs[8]
            , (android.view.View) objs[2]
            , (android.view.View) objs[3]
            , (android.widget.FrameLayout) objs[10]
            , (androidx.compose.ui.platform.ComposeView) objs[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) null
            , (androidx.fragment.app.FragmentContainerView) objs[18]
            , (android.widget.ImageView) objs[17]
            , (androidx.compose.ui.platform.ComposeView) objs[22]
            , (androidx.compose.ui.platform.ComposeView) objs[21]
            , (android.widget.ImageView) objs[11]
            , (android.widget.TextView) objs[12]
            , (android.widget.ImageView) objs[14]
            , (android.widget.ImageView) objs[13]
            , (android.widget.LinearLayout) null
            , (android.widget.LinearLayout) objs[7]
            , (android.widget.LinearLayout) objs[5]
            , (com.google.android.material.bottomnavigation.BottomNavigationView) objs[19]
            , (android.widget.ProgressBar) objs[15]
            , (android.widget.ImageView) objs[1]
            , (androidx.compose.ui.platform.ComposeView) objs[4]
            , (android.view.View) null
            , (androidx.fragment.app.FragmentContainerView) null
            , (com.google.android.material.appbar.MaterialToolbar) objs[6]
            , (android.widget.TextView) objs[16]
            , (androidx.compose.ui.platform.ComposeView) objs[20]
            );
        // Clears the binding tags that mapBindings used to find slots 1 to 3 (and, below, slot 0),
        // so no leftover tag stays on these views.
        this.delimiter.setTag(null);
        this.delimiter2.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) objs[0];
        this.mboundView0.setTag(null);
        this.profileAvatar.setTag(null);
        // Attaches this binding to the root view so it can later be looked up from that view.
        setRootTag(view);
        // Replaces the all-ones initial flags with bit 0x1 and schedules a pass; without it the
        // delimiters and avatar would never be bound.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock stops this write from interleaving with the read-and-clear in executeBindings.
        synchronized(this) {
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

    /**
     * The layout declares no variables, so the value is ignored, nothing is stored, and true comes
     * back for every id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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
        // Copying and clearing under the lock means an invalidateAll that arrives mid-pass sets
        // the bit again and causes a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int disabledDark = 0;
        int swipeLine = 0;

        // With bit 0x1 clear, as in a second pass with no invalidateAll in between, nothing below
        // is reapplied.
        if ((dirtyFlags & 0x1L) != 0) {
            disabledDark = com.prilavel.media.R.attr.disabledDark;
            swipeLine = com.prilavel.media.R.drawable.swipe_line;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindBackgroundDetails(this.delimiter, swipeLine, disabledDark);
            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindBackgroundDetails(this.delimiter2, swipeLine, disabledDark);
            // MyProfile is read only during a pass, so a changed profile picture appears only
            // after invalidateAll runs again.
            com.prilavel.gui.logic.adapters.binding.BindingAdapterKt.bindBitmap(this.profileAvatar, com.vc.data.contacts.MyProfile.GetContact().GetRoundedBitmap());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
