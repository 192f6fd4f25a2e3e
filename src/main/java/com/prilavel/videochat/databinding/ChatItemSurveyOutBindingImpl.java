/*
 * Builds the survey-out binding by mapping the layout's views into a 17-slot array and handing
 * each slot, cast to its type, to the base-class constructor. A static table assigns the 16 views
 * with ids to slots 1 through 16, and slot 0 is the root. The layout declares no variables and
 * observes no fields, so the binding cycle comes down to a dirty flag: construction sets it,
 * executeBindings clears it, and hasPendingBindings reports it.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

import androidx.databinding.DataBindingComponent;

public class ChatItemSurveyOutBindingImpl extends ChatItemSurveyOutBinding  {

    /**
     * null because this layout includes no other bound layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its slot in the array that mapBindings fills; the constructor reads slots
     * by these same numbers, so the two must change together.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tail, 1);
        sViewsWithIds.put(R.id.item_cloud, 2);
        sViewsWithIds.put(R.id.item_mode_vertical_view, 3);
        sViewsWithIds.put(R.id.item_mode_view, 4);
        sViewsWithIds.put(R.id.image_view_quote, 5);
        sViewsWithIds.put(R.id.tv_forward_from, 6);
        sViewsWithIds.put(R.id.tv_reply_item_text, 7);
        sViewsWithIds.put(R.id.tv_item_text, 8);
        sViewsWithIds.put(R.id.tv_survey_type, 9);
        sViewsWithIds.put(R.id.btn_open_survey, 10);
        sViewsWithIds.put(R.id.tv_item_time, 11);
        sViewsWithIds.put(R.id.iv_state, 12);
        sViewsWithIds.put(R.id.button_pin_message, 13);
        sViewsWithIds.put(R.id.guideline, 14);
        sViewsWithIds.put(R.id.chat_item_reply_view, 15);
        sViewsWithIds.put(R.id.cb_select, 16);
    }

    public ChatItemSurveyOutBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 17 slots: index 0 for the root plus the 16 ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private ChatItemSurveyOutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields, matching onFieldChange, which never reports a change.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[10]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.CheckBox) bindings[16]
            , (android.widget.ImageView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.view.View) bindings[3]
            , (android.widget.FrameLayout) bindings[4]
            , (com.vc.gui.views.ChatItemStatusView) bindings[12]
            , (android.widget.ImageView) bindings[1]
            , (com.prilavel.gui.views.TCLinkMovementTextView) bindings[6]
            , (com.prilavel.gui.chat.list_views.SelectableTextView) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (com.prilavel.gui.chat.list_views.SelectableTextView) bindings[9]
            );
        // Clears the root's existing tag before setRootTag attaches this binding to the root.
        this.chatItemView.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and asks for a rebind, so hasPendingBindings is true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One dirty bit is enough because there is nothing else to track.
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
        // Accepts any variable id and stores nothing, because the layout binds no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole binding pass here; no view is updated.
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts as all ones, but the constructor's invalidateAll replaces it with 0x1 right after
     * super returns.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
