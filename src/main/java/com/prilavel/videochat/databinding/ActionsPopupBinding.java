/*
 * Declares the data-binding holder for the actions popup. Its final fields expose the menu rows,
 * the two divider views and the inner container, and a subclass constructor fills them from views
 * that are already bound. Every static bind and inflate overload ends in ViewDataBinding's bind or
 * inflateInternal with the actions_popup layout id, and the result is cast to this type. The
 * overloads without an extra argument delegate with null, while the deprecated ones pass that
 * argument through as the binding component.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.prilavel.gui.popups.TimedMutePopupItem;
import com.prilavel.gui.popups.folder.FolderPopupItem;
import com.prilavel.videochat.R;

public abstract class ActionsPopupBinding extends ViewDataBinding {

    // Views
    public final TextView deleteItem;
    public final View grayLine1;
    public final View grayLine2;
    public final FolderPopupItem itemAddToFolder;
    public final TextView itemArchive;
    public final TextView itemClearHistory;
    public final TextView itemConference;
    public final TextView itemInfo;
    public final TextView itemMarkRead;
    public final TextView itemPin;
    public final TextView itemRemoveFromFolder;
    public final TextView itemSelect;
    public final TimedMutePopupItem itemTimedMute;
    public final LinearLayout popupActionsLayout;

    /**
     * The views arrive already resolved, so the constructor only stores them. localFieldCount goes
     * to the data-binding base class together with the component and root.
     */
    protected ActionsPopupBinding(Object bindingComponent, View root, int localFieldCount
            , TextView deleteItem, View grayLine1, View grayLine2, FolderPopupItem itemAddToFolder
            , TextView itemArchive, TextView itemClearHistory, TextView itemConference
            , TextView itemInfo, TextView itemMarkRead, TextView itemPin
            , TextView itemRemoveFromFolder, TextView itemSelect, TimedMutePopupItem itemTimedMute
            , LinearLayout popupActionsLayout) {
        super(bindingComponent, root, localFieldCount);
        this.deleteItem = deleteItem;
        this.grayLine1 = grayLine1;
        this.grayLine2 = grayLine2;
        this.itemAddToFolder = itemAddToFolder;
        this.itemArchive = itemArchive;
        this.itemClearHistory = itemClearHistory;
        this.itemConference = itemConference;
        this.itemInfo = itemInfo;
        this.itemMarkRead = itemMarkRead;
        this.itemPin = itemPin;
        this.itemRemoveFromFolder = itemRemoveFromFolder;
        this.itemSelect = itemSelect;
        this.itemTimedMute = itemTimedMute;
        this.popupActionsLayout = popupActionsLayout;
    }

    @NonNull
    @Deprecated
    public static ActionsPopupBinding bind(@NonNull View view, @Nullable Object unused) {
        // The base helper takes the component first and the view second, so the arguments are
        // reordered here. The layout id ties the lookup to the actions_popup layout.
        return (ActionsPopupBinding)bind(unused, view, R.layout.actions_popup);
    }

    @NonNull
    @Deprecated
    public static ActionsPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object unused) {
        // This inflates with no parent and does not attach, so the popup tree gets no
        // parent-derived layout params.
        return (ActionsPopupBinding)inflateInternal(inflater, R.layout.actions_popup
                , null, false, unused);
    }

    @NonNull
    public static ActionsPopupBinding bind(@NonNull View view) {
        // This delegates with a null binding component, which is the same as calling the
        // deprecated overload with null.
        return bind(view, null);
    }

    @NonNull
    public static ActionsPopupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null);
    }

    @NonNull
    @Deprecated
    public static ActionsPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object unused) {
        return (ActionsPopupBinding)inflateInternal(inflater, R.layout.actions_popup, root,
                attachToRoot, unused);
    }

    @NonNull
    public static ActionsPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // This forwards parent and attach flag unchanged and uses a null binding component.
        return inflate(inflater, root, attachToRoot, null);
    }

}
