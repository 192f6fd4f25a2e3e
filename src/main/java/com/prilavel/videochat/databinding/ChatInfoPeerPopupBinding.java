/*
 * Declares the data-binding type for a peer pop-up menu built from chat_info_peer_popup. It holds
 * the four action text views and their LinearLayout container. Its static inflate and bind methods
 * hand the work to ViewDataBinding, which builds the concrete subclass and returns it cast to this
 * type.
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

import com.prilavel.videochat.R;

public abstract class ChatInfoPeerPopupBinding extends ViewDataBinding {

    // views
    public final TextView appointAsAModerator;
    public final TextView appointAsAnOwner;
    public final TextView deleteItem;
    public final TextView openProfile;
    public final LinearLayout popupActionsLayout;

    /**
     * The subclass locates the views and passes them in, and they are stored as given.
     * _localFieldCount goes to ViewDataBinding unchanged.
     */
    protected ChatInfoPeerPopupBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView appointAsAModerator
        , TextView appointAsAnOwner
        , TextView deleteItem
        , TextView openProfile
        , LinearLayout popupActionsLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appointAsAModerator = appointAsAModerator;
        this.appointAsAnOwner = appointAsAnOwner;
        this.deleteItem = deleteItem;
        this.openProfile = openProfile;
        this.popupActionsLayout = popupActionsLayout;
    }



    @NonNull
    public static ChatInfoPeerPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The value is read only for its side effect of loading the class, and is otherwise
        // discarded.
        // A null component hands the choice of binding component to inflateInternal.
        return inflate(inflater, root, attachToRoot, null);
    }
    /**
     * inflateInternal inflates the layout into root, attaching only when attachToRoot is true, and
     * uses the given component, which may be null.
     */
    @NonNull
    @Deprecated
    public static ChatInfoPeerPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ((ChatInfoPeerPopupBinding)ViewDataBinding.inflateInternal(inflater, R.layout.chat_info_peer_popup, root, attachToRoot, component));
    }
    /**
     * Passes no parent, so the result is detached and the caller must add its root to a view tree.
     */
    @NonNull
    public static ChatInfoPeerPopupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null);
    }
    @NonNull
    @Deprecated
    public static ChatInfoPeerPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and never attaches, whatever the component is.
        return ((ChatInfoPeerPopupBinding)ViewDataBinding.inflateInternal(inflater, R.layout.chat_info_peer_popup, null, false, component));
    }
    /**
     * Wraps a view already inflated from chat_info_peer_popup instead of inflating a new one.
     */
    public static ChatInfoPeerPopupBinding bind(@NonNull View view) {
        return bind(view, null);
    }
    @Deprecated
    public static ChatInfoPeerPopupBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id lets ViewDataBinding pick the binding class that matches this layout.
        return (ChatInfoPeerPopupBinding)bind(component, view, R.layout.chat_info_peer_popup);
    }
}
