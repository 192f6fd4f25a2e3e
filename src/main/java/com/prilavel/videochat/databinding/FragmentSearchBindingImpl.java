package com.prilavel.videochat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

import androidx.databinding.DataBindingComponent;
import unnamed.LifecycleOwner;

/**
 * Concrete binding for fragment_search. Bindings-array slots 0 to 20 come from the include and id
 * tables below, and the constructor reads fixed slots from them.
 */
public class FragmentSearchBindingImpl extends FragmentSearchBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = new ViewDataBinding.IncludedLayouts();
    // The include sits in layout slot 1 (notFoundLayout) and its binding goes to bindings index 2,
    // which the constructor casts to SearchDirectoryBtnBinding.
    sIncludes.layouts[1] = new String[] {"search_directory_btn"};
    sIncludes.indexes[1] = new int[] {2};
    sIncludes.layoutIds[1] = new int[] {R.layout.search_directory_btn};
    // Maps view ids to bindings indexes; each index must match the slot the constructor reads for
    // that field.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 3);
    sViewsWithIds.put(R.id.tvSelectUsers, 4);
    sViewsWithIds.put(R.id.containerChipsSelected, 5);
    sViewsWithIds.put(R.id.containerContactSelected, 6);
    sViewsWithIds.put(R.id.chipsContactSelected, 7);
    sViewsWithIds.put(R.id.containerChatSelected, 8);
    sViewsWithIds.put(R.id.chipsChatSelected, 9);
    sViewsWithIds.put(R.id.transferManualCard, 10);
    sViewsWithIds.put(R.id.transferManualLayout, 11);
    sViewsWithIds.put(R.id.transferManualIcon, 12);
    sViewsWithIds.put(R.id.transferManualText, 13);
    sViewsWithIds.put(R.id.transferManualArrow, 14);
    sViewsWithIds.put(R.id.searchRecyclerView, 15);
    sViewsWithIds.put(R.id.addUsersListLayout, 16);
    sViewsWithIds.put(R.id.switchShowHistory, 17);
    sViewsWithIds.put(R.id.membersBeyondLimit, 18);
    sViewsWithIds.put(R.id.addUsersSaveBtn, 19);
    sViewsWithIds.put(R.id.notFoundImage, 20);
  }

  private final ConstraintLayout mboundView0;

  /**
   * Starts at all bits set, so a new binding counts as pending until the first executeBindings
   * clears it.
   */
  private long mDirtyFlags = -1L;

  public FragmentSearchBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 21 is the size of the bindings array, one more than the highest index used (20).
    this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
  }

  private FragmentSearchBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 1 is the local field count: only the included binding is watched, as local field 0.
    super(bindingComponent, root, 1
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
        , (android.widget.Button) bindings[19]
        , (com.prilavel.gui.views.chip.chat.ChatChipsGroup) bindings[9]
        , (com.prilavel.gui.views.chip.contact.ContactChipsGroup) bindings[7]
        , (android.widget.ScrollView) bindings[8]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
        , (android.widget.ScrollView) bindings[6]
        , (android.widget.TextView) bindings[18]
        , (android.widget.ImageView) bindings[20]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (com.prilavel.videochat.databinding.SearchDirectoryBtnBinding) bindings[2]
        , (androidx.recyclerview.widget.RecyclerView) bindings[15]
        , (android.widget.Switch) bindings[17]
        , (com.google.android.material.appbar.MaterialToolbar) bindings[3]
        , (android.widget.ImageView) bindings[14]
        , (com.google.android.material.card.MaterialCardView) bindings[10]
        , (android.widget.ImageView) bindings[12]
        , (android.widget.LinearLayout) bindings[11]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[4]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the tags on views that have no id, so they are not later taken for binding-tagged
    // views.
    this.mboundView0.setTag(null);
    this.notFoundLayout.setTag(null);
    // Registers the include so its changes and pending bindings follow this binding.
    setContainedBinding(this.searchDirectoryBtn);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is a bit of its own, apart from 0x1, which onChangeSearchDirectoryBtn sets.
        mDirtyFlags = 0x2L;
    }
    searchDirectoryBtn.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the include counts as pending here too, even when this binding's own flags
    // are clear.
    if (searchDirectoryBtn.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    // Always returns true, whatever the variableId; no variable is stored.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    searchDirectoryBtn.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeSearchDirectoryBtn((com.prilavel.videochat.databinding.SearchDirectoryBtnBinding) object, fieldId);
    }
    return false;
  }
  /**
   * Only fieldId 0 marks this binding dirty; other ids return false and request nothing.
   */
  private boolean onChangeSearchDirectoryBtn(SearchDirectoryBtnBinding SearchDirectoryBtn, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Flags are cleared before the include runs, so a change during that run marks the binding
      // dirty again rather than being lost.
      mDirtyFlags = 0;
    }
    executeBindingsOn(searchDirectoryBtn);
  }
}
