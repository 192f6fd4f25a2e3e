/*
 * Gives typed access to the single TextView of the no_participants_item layout through androidx
 * data binding. The bind overloads find the binding for a view that already exists, and the
 * inflate overloads build the layout first. Each overload ends in a ViewDataBinding helper called
 * with that layout id, passing a null component by default, and casts the result to this type.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

public abstract class NoParticipantsItemBinding extends ViewDataBinding {
    public final TextView tvNoParticipants;

    /**
     * Stores the one resolved text view, which the subclass takes from its bindings array.
     */
    protected NoParticipantsItemBinding(Object bindingComponent, View view, int localFieldCount, TextView tvNoParticipants) {
        super(bindingComponent, view, localFieldCount);
        this.tvNoParticipants = tvNoParticipants;
    }

    public static NoParticipantsItemBinding bind(View view) {
        // static read only; the default component passed on is null
        return bind(view, null);
    }

    @Deprecated
    public static NoParticipantsItemBinding bind(View view, Object component) {
        // Looks up the binding for the existing view by the no_participants_item layout id, then
        // casts it to this type.
        return (NoParticipantsItemBinding) ViewDataBinding.bind(component, view, R.layout.no_participants_item);
    }

    public static NoParticipantsItemBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null);
    }

    @Deprecated
    public static NoParticipantsItemBinding inflate(LayoutInflater layoutInflater, Object component) {
        return (NoParticipantsItemBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.no_participants_item, null, false, component);
    }

    public static NoParticipantsItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Passes a null component to the four-argument overload and forwards the parent and the
        // attach flag unchanged.
        return inflate(layoutInflater, viewGroup, attachToParent, null);
    }

    @Deprecated
    public static NoParticipantsItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object component) {
        // When attachToParent is true the inflated root is added to viewGroup. When it is false,
        // viewGroup only supplies the layout parameters.
        return (NoParticipantsItemBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.no_participants_item, viewGroup, attachToParent, component);
    }
}
