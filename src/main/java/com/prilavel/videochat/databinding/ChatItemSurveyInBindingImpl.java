/*
 * Concrete binding for the survey chat item. Seventeen ids map to slots 1 to 17,
 * ViewDataBinding.mapBindings fills an eighteen-element array from the inflated tree, and the
 * private constructor casts each slot into the parent's fields. Nothing is bound to data, so the
 * dirty flag only tracks whether a rebind is pending. invalidateAll sets it and executeBindings
 * clears it, both under the instance lock.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

import androidx.databinding.DataBindingComponent;

public class ChatItemSurveyInBindingImpl extends ChatItemSurveyInBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers are the array indexes the constructor reads. For example, R.id.btn_open_survey
     * is 13, so bindings[13] becomes the MaterialButton btnOpenSurvey.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cb_select, 1);
        sViewsWithIds.put(R.id.avatar, 2);
        sViewsWithIds.put(R.id.tail, 3);
        sViewsWithIds.put(R.id.item_cloud, 4);
        sViewsWithIds.put(R.id.tv_item_author, 5);
        sViewsWithIds.put(R.id.item_mode_vertical_view, 6);
        sViewsWithIds.put(R.id.item_mode_view, 7);
        sViewsWithIds.put(R.id.image_view_quote, 8);
        sViewsWithIds.put(R.id.tv_forward_from, 9);
        sViewsWithIds.put(R.id.tv_reply_item_text, 10);
        sViewsWithIds.put(R.id.tv_item_text, 11);
        sViewsWithIds.put(R.id.tv_survey_type, 12);
        sViewsWithIds.put(R.id.btn_open_survey, 13);
        sViewsWithIds.put(R.id.tv_item_time, 14);
        sViewsWithIds.put(R.id.button_pin_message, 15);
        sViewsWithIds.put(R.id.border_line, 16);
        sViewsWithIds.put(R.id.chat_item_reply_view, 17);
    }

    public ChatItemSurveyInBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 18 slots: root slot 0 plus the 17 mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ChatItemSurveyInBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // chatItemView is the root ConstraintLayout from slot 0. Each cast must match the view's
        // real type, or construction fails with ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[16]
            , (com.google.android.material.button.MaterialButton) bindings[13]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.CheckBox) bindings[1]
            , (android.widget.ImageView) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.view.View) bindings[6]
            , (android.widget.FrameLayout) bindings[7]
            , (android.view.View) bindings[3]
            , (com.prilavel.gui.views.TCLinkMovementTextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (com.prilavel.gui.chat.list_views.SelectableTextView) bindings[11]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[10]
            , (com.prilavel.gui.chat.list_views.SelectableTextView) bindings[12]
            );
        // Clears the root's tag before setRootTag attaches this binding to it, so a later bind on
        // the same view returns this instance.
        this.chatItemView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough; any nonzero value keeps hasPendingBindings true until
                // executeBindings runs.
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
    public boolean setVariable(int variableId, Object variable)  {
        // Returns true for any id without storing anything.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so field changes never request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flag; no view is touched.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
