package com.prilavel.videochat.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

import androidx.databinding.DataBindingComponent;

/**
 * Dirty flags: 0x1 is the file item, 0x2 the current tab, and 0x4 invalidates all. Higher bits
 * such as 0x8 to 0x100 are set only locally during binding.
 */
public class FileItemLayoutBindingImpl extends FileItemLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Views listed here have ids but no binding expression; slots 8 and 9 follow the
        // expression-bound views at slots 0 to 7.
        sViewsWithIds.put(R.id.cv_preview, 8);
        sViewsWithIds.put(R.id.barrier_start, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FileItemLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A total of 10 binding slots: index 0 is the root ConstraintLayout, 1 to 7 are bound
        // views, and 8 to 9 are id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FileItemLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Barrier) bindings[9]
            , (androidx.cardview.widget.CardView) bindings[8]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ProgressBar) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            );
        // Tags are cleared after mapBindings has used them, so they are not left on the views.
        this.ivDownload.setTag(null);
        this.ivFile.setTag(null);
        this.ivPreview.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pbDownload.setTag(null);
        this.tvFileExt.setTag(null);
        this.tvFileInfo.setTag(null);
        this.tvFileName.setTag(null);
        setRootTag(root);
        // Forces the first executeBindings to populate every view even before any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 overlaps both of the 0x5 and 0x6 masks, so a full invalidate refreshes both
                // the file and the tab branches.
                mDirtyFlags = 0x4L;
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
        boolean variableSet = true;
        if (10 == variableId) {
            setFileItem((com.prilavel.gui.logic.binders.ChatFileItem) variable);
        }
        else if (9 == variableId) {
            setCurrentTab((com.prilavel.gui.profile.model.type.TabType) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFileItem(@Nullable com.prilavel.gui.logic.binders.ChatFileItem FileItem) {
        this.mFileItem = FileItem;
        synchronized(this) {
            // The flag is set under the lock because executeBindings swaps it out under the same
            // lock.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setCurrentTab(@Nullable com.prilavel.gui.profile.model.type.TabType CurrentTab) {
        this.mCurrentTab = CurrentTab;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear the flags atomically, so a setter that runs during binding schedules
        // another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.prilavel.gui.logic.binders.ChatFileItem fileItem = mFileItem;
        com.prilavel.gui.profile.model.type.TabType currentTab = mCurrentTab;

        int fileItemHasPreviewImgViewGONEImgViewVISIBLE = 0;
        java.lang.String fileItemFileExtension = null;
        java.lang.String fileItemFileName = null;
        boolean fileItemHasPreview = false;
        com.vc.jnilib.chat.JniChatFile fileItemFile = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxCurrentTabFILES = false;
        com.vc.data.chat.Files.IFileHolder fileItemFileHolder = null;
        int androidxDatabindingViewDataBindingSafeUnboxCurrentTabFILESVISIBLEGONE = 0;
        boolean fileItemFileHolderIsRunning = false;
        int fileItemFileHolderIsRunningVISIBLEGONE = 0;

        // Mask 0x5 covers a fileItem change or an invalidate-all; with a null fileItem the strings
        // stay null and hasPreview stays false, so the icon and extension are shown.
        if ((dirtyFlags & 0x5L) != 0) {



                if (fileItem != null) {
                    // read fileItem.file
                    fileItemFile = fileItem.getFile();
                    // read fileItem.file.Name
                    fileItemFileName = (fileItemFile != null) ? fileItemFile.Name : null;
                    // read fileItem.fileHolder
                    fileItemFileHolder = fileItem.getFileHolder();
                    // read fileItem.fileExtension
                    fileItemFileExtension = fileItem.getFileExtension();
                    // read fileItem.hasPreview()
                    fileItemHasPreview = fileItem.hasPreview();
                }
                if ((dirtyFlags & 0x5L) != 0) {
                    if(fileItemHasPreview) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                // read fileItem.hasPreview() ? View.GONE : View.VISIBLE
                fileItemHasPreviewImgViewGONEImgViewVISIBLE = ((fileItemHasPreview) ? (android.view.View.GONE) : (android.view.View.VISIBLE));


            // A null holder counts as not running, so the progress bar is GONE.
            if (fileItemFileHolder != null) {
                // read fileItem.fileHolder.isRunning()
                fileItemFileHolderIsRunning = fileItemFileHolder.isRunning();
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(fileItemFileHolderIsRunning) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read fileItem.fileHolder.isRunning() ? View.VISIBLE : View.GONE
                fileItemFileHolderIsRunningVISIBLEGONE = ((fileItemFileHolderIsRunning) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        boolean currentTabFILES = false;
        // Mask 0x6 covers a currentTab change or an invalidate-all.
        if ((dirtyFlags & 0x6L) != 0) {



                // read currentTab == FILES
                currentTabFILES = (currentTab) == (com.prilavel.gui.profile.model.type.TabType.FILES);
                androidxDatabindingViewDataBindingSafeUnboxCurrentTabFILES = currentTabFILES;
        if((dirtyFlags & 0x6L) != 0) {
            if(androidxDatabindingViewDataBindingSafeUnboxCurrentTabFILES) {
                    dirtyFlags |= 0x10L;
            }
            else {
                    dirtyFlags |= 0x8L;
            }
        }


                // read currentTab == FILES ? View.VISIBLE : View.GONE
                androidxDatabindingViewDataBindingSafeUnboxCurrentTabFILESVISIBLEGONE = ((androidxDatabindingViewDataBindingSafeUnboxCurrentTabFILES) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // These adapters receive the whole item, which may be null.
            com.prilavel.gui.profile.view.binding.ProfileBindingAdapterKt.bindDownloadIconVisibility(this.ivDownload, fileItem);
            this.ivFile.setVisibility(fileItemHasPreviewImgViewGONEImgViewVISIBLE);
            com.prilavel.gui.profile.view.binding.ProfileBindingAdapterKt.bindFileBackground(this.ivPreview, fileItem);
            this.pbDownload.setVisibility(fileItemFileHolderIsRunningVISIBLEGONE);
            unnamed.TextBindings.setText(this.tvFileExt, fileItemFileExtension);
            this.tvFileExt.setVisibility(fileItemHasPreviewImgViewGONEImgViewVISIBLE);
            com.prilavel.gui.profile.view.binding.ProfileBindingAdapterKt.bindFileInfoText(this.tvFileInfo, fileItem);
            unnamed.TextBindings.setText(this.tvFileName, fileItemFileName);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The whole row is hidden unless the FILES tab is current.
            this.mboundView0.setVisibility(androidxDatabindingViewDataBindingSafeUnboxCurrentTabFILESVISIBLEGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: fileItem
        0x2L: currentTab
        0x4L: invalidate all
      flag mapping end*/
}
