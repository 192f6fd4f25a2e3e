/*
 * Connects a PreviewChatData item to the preview_chat_item views. setPreviewItem, or setVariable
 * with id 17, stores the item, sets dirty bit 0x1 and requests a rebind; invalidateAll sets bit
 * 0x2 instead. executeBindings later takes and clears the bits and, if either is set, passes the
 * item to the avatar adapter and its itemId to tvTitle. Reads and writes of mDirtyFlags in these
 * methods happen under synchronized(this), so a set on one thread and a rebind on another do not
 * lose bits.
 */
package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.prilavel.gui.fragments.edit_theme.model.PreviewChatData;
import com.prilavel.gui.logic.adapters.binding.BindingAdapterKt;
import com.prilavel.videochat.R;

import androidx.databinding.DataBindingComponent;

public class PreviewChatItemBindingImpl extends PreviewChatItemBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Maps view ids to slots in the bindings array; slots 0 to 2 (root, ivAvatar, tvTitle) have no
    // entry, so mapBindings finds them by their binding tags instead.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_status_bg, 3);
    sViewsWithIds.put(R.id.iv_status, 4);
    sViewsWithIds.put(R.id.guideline, 5);
    sViewsWithIds.put(R.id.iv_chat, 6);
    sViewsWithIds.put(R.id.iv_state, 7);
    sViewsWithIds.put(R.id.tv_date, 8);
    sViewsWithIds.put(R.id.spacer, 9);
    sViewsWithIds.put(R.id.tv_subtitle, 10);
    sViewsWithIds.put(R.id.tv_unread_msg_count, 11);
    sViewsWithIds.put(R.id.spacer2, 12);
  }
  private final ConstraintLayout mboundView0;

  public PreviewChatItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 13 is the array size, one slot per bound view, indices 0 to 12.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }
  private PreviewChatItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (Guideline) bindings[5]
        , (ImageView) bindings[1]
        , (ImageView) bindings[6]
        , (ImageView) bindings[7]
        , (ImageView) bindings[4]
        , (ImageView) bindings[3]
        , (Space) bindings[9]
        , (Space) bindings[12]
        , (TextView) bindings[8]
        , (TextView) bindings[10]
        , (TextView) bindings[2]
        , (TextView) bindings[11]
        );
    // Clears the binding tags on the tag-located views once they are mapped; the root tag is then
    // replaced by setRootTag.
    this.ivAvatar.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.tvTitle.setTag(null);
    setRootTag(root);
    // Marks the binding dirty so the first pass applies the current item, which is still null at
    // this point.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assignment rather than OR discards bit 0x1, but 0x2 alone still satisfies the 0x3 mask
        // in executeBindings, so a full rebind happens.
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
      // 17 is the id of the previewItem variable
      if (17 == variableId) {
        setPreviewItem((com.prilavel.gui.fragments.edit_theme.model.PreviewChatData) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setPreviewItem(PreviewChatData PreviewItem) {
    this.mPreviewItem = PreviewItem;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(17);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default:
        break;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    PreviewChatData previewItem = mPreviewItem;
    // Stays 0 when previewItem is null, so tvTitle is given 0 in that case.
    int itemId = 0;


    if ((dirtyFlags & 0x3L) != 0) {



                if (previewItem != null) {
                    // read previewItem.itemId
                    itemId = previewItem.getItemId();
                }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      BindingAdapterKt.bindChatPreviewAvatar(this.ivAvatar, previewItem);
      this.tvTitle.setText(itemId);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): previewItem
      flag 1 (0x2L): null
    flag mapping end*/
}
