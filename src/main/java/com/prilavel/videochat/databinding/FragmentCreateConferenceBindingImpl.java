/*
 * Implements the create-conference data binding for a layout with no binding variables or observed
 * fields. The static table maps each of nineteen child ids to a slot in an array of twenty, with
 * slot 0 reserved for the root. The public constructor has mapBindings fill that array, and the
 * private one casts each slot into the matching field of the base class. One dirty flag drives
 * rebinding: invalidateAll sets it and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reports whether it is set.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

import androidx.databinding.DataBindingComponent;

public class FragmentCreateConferenceBindingImpl extends FragmentCreateConferenceBinding  {

    /**
     * Null because the layout has no included layouts to map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view ids and values are indices into the bindings array. For example, the
        // toolbar lands in slot 1 and btnCreate in slot 19, which is why mapBindings is asked for
        // 20 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.scrollView, 2);
        sViewsWithIds.put(R.id.tvConfName, 3);
        sViewsWithIds.put(R.id.etConfName, 4);
        sViewsWithIds.put(R.id.tvMembers, 5);
        sViewsWithIds.put(R.id.guideline_middle, 6);
        sViewsWithIds.put(R.id.btnAddMembers, 7);
        sViewsWithIds.put(R.id.ivAddMembers, 8);
        sViewsWithIds.put(R.id.btnMembers, 9);
        sViewsWithIds.put(R.id.tvConfMode, 10);
        sViewsWithIds.put(R.id.listConferenceModes, 11);
        sViewsWithIds.put(R.id.tvConfParameters, 12);
        sViewsWithIds.put(R.id.spinner_role_scheme, 13);
        sViewsWithIds.put(R.id.cbAutoEntry, 14);
        sViewsWithIds.put(R.id.cbWaitingRoom, 15);
        sViewsWithIds.put(R.id.cbMuteParticipants, 16);
        sViewsWithIds.put(R.id.cbStopParticipantsVideo, 17);
        sViewsWithIds.put(R.id.btnCreateBackground, 18);
        sViewsWithIds.put(R.id.btnCreate, 19);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentCreateConferenceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    /**
     * The slot numbers in the casts below must match the table above; otherwise a view is cast to
     * the wrong type and ClassCastException is thrown.
     */
    private FragmentCreateConferenceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count, consistent with onFieldChange, which never reports a
        // change.
        super(bindingComponent, root, 0
            , (com.google.android.material.card.MaterialCardView) bindings[7]
            , (android.widget.Button) bindings[19]
            , (android.view.View) bindings[18]
            , (com.prilavel.gui.views.conference.MembersButton) bindings[9]
            , (android.widget.CheckBox) bindings[14]
            , (android.widget.CheckBox) bindings[16]
            , (android.widget.CheckBox) bindings[17]
            , (android.widget.CheckBox) bindings[15]
            , (com.prilavel.gui.views.TCTextField) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (com.prilavel.gui.views.conference.ConferenceModesList) bindings[11]
            , (android.widget.ScrollView) bindings[2]
            , (com.prilavel.gui.views.conference.RoleSchemeView) bindings[13]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[5]
            );
        // Slot 0 holds the layout's top ConstraintLayout, which has no entry in the id table; its
        // tag is cleared once mapping is done.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag stores this binding on the root view, so DataBindingUtil.getBinding can find
        // it later.
        setRootTag(root);
        // Runs last so that every field is set before the first rebind is requested. It lowers the
        // flag from all ones to 0x1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used, since there are no variables to track.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock that invalidateAll and executeBindings use to write the
            // flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every variable id without storing anything, as the layout declares no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no expressions to evaluate, binding only clears the dirty flag, so
        // hasPendingBindings returns false until the next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
