/*
 * Declares the data-bound holder for a conference mode card, with five views plus a
 * ConferenceProperty variable whose setter a subclass supplies. Every inflate and bind overload
 * ends in ViewDataBinding.inflateInternal or bind with the conference_mode_item layout, and the
 * result is cast to this type.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.prilavel.videochat.R;
import com.vc.data.ConferenceProperty;

public abstract class ConferenceModeItemBinding extends ViewDataBinding {

    public final MaterialCardView container;

    public final ImageView imageView;

    public final ImageView ivReveal;

    public final TextView subtitle;

    public final TextView title;

    /**
     * Backs getProperty and stays null until a subclass assigns it.
     */
    protected ConferenceProperty mProperty;

    protected ConferenceModeItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , com.google.android.material.card.MaterialCardView container, android.widget.ImageView imageView, android.widget.ImageView ivReveal
            , android.widget.TextView subtitle, android.widget.TextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.imageView = imageView;
        this.ivReveal = ivReveal;
        this.subtitle = subtitle;
        this.title = title;
    }

    public abstract void setProperty(ConferenceProperty Property);

    public ConferenceProperty getProperty() {
        return mProperty;
    }

    public static ConferenceModeItemBinding inflate(LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // value not used
        // Delegates with a null component, which selects the default binding component.
        return inflate(inflater, root, attachToRoot, null);
    }

    /**
     * With no parent the view is not attached, so the caller must add the returned root to a
     * container.
     */
    public static ConferenceModeItemBinding inflate(LayoutInflater inflater) {
        // value not used
        return inflate(inflater, null);
    }

    public static ConferenceModeItemBinding bind(View view) {
        // value not used
        return bind(view, null);
    }

    @Deprecated
    public static ConferenceModeItemBinding inflate(LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object component) {
        // Passing the layout id makes the created binding match conference_mode_item; root and
        // attachToRoot behave as they do in LayoutInflater.inflate.
        return ViewDataBinding.<ConferenceModeItemBinding>inflateInternal(inflater, R.layout.conference_mode_item, root, attachToRoot, component);
    }

    @Deprecated
    public static ConferenceModeItemBinding inflate(LayoutInflater inflater, Object component) {
        return ViewDataBinding.<ConferenceModeItemBinding>inflateInternal(inflater, R.layout.conference_mode_item, null, false, component);
    }

    @Deprecated
    public static ConferenceModeItemBinding bind(View view, Object component) {
        // The cast assumes the view was inflated from conference_mode_item, the layout id passed
        // to bind.
        return (ConferenceModeItemBinding)bind(component, view, R.layout.conference_mode_item);
    }
}
