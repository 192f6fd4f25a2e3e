/*
 * Gives typed access to the three action TextViews of the phone_click_popup layout through
 * androidx data binding. The bind overloads look up the binding for an existing view, and the
 * inflate overloads build the layout first. Each overload reaches a ViewDataBinding helper with
 * that layout id, a null component by default, and a cast to this type. The concrete subclass
 * supplies the three views in clipboard, phone, prilavel order.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.prilavel.videochat.R;

public abstract class PhoneClickPopupBinding extends ViewDataBinding {

    public final TextView clipboardCopy;

    public final TextView phoneCall;

    public final TextView prilavelCall;

    /**
     * The parameters are in alphabetical order, not slot order. The subclass maps the slots onto
     * them.
     */
    protected PhoneClickPopupBinding(Object bindingComponent, View view, int localFieldCount, TextView clipboardCopy, TextView phoneCall, TextView prilavelCall) {
        super(bindingComponent, view, localFieldCount);
        this.clipboardCopy = clipboardCopy;
        this.phoneCall = phoneCall;
        this.prilavelCall = prilavelCall;
    }

    public static PhoneClickPopupBinding bind(View view) {
        // static read only; the default component passed on is null
        return bind(view, null);
    }

    @Deprecated
    public static PhoneClickPopupBinding bind(View view, Object component) {
        // Returns the binding for the existing view, found by the phone_click_popup layout id and
        // cast to this type.
        return (PhoneClickPopupBinding) ViewDataBinding.bind(component, view, R.layout.phone_click_popup);
    }

    public static PhoneClickPopupBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null);
    }

    @Deprecated
    public static PhoneClickPopupBinding inflate(LayoutInflater layoutInflater, Object component) {
        // Inflates with no parent and no attachment, leaving placement to the caller.
        return (PhoneClickPopupBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.phone_click_popup, null, false, component);
    }

    public static PhoneClickPopupBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Forwards a null component with the parent and the flag unchanged.
        return inflate(layoutInflater, viewGroup, attachToParent, null);
    }

    @Deprecated
    public static PhoneClickPopupBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object component) {
        // If attachToParent is true the root joins viewGroup. Otherwise viewGroup only supplies
        // the layout parameters.
        return (PhoneClickPopupBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.phone_click_popup, viewGroup, attachToParent, component);
    }
}
