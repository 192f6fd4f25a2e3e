/*
 * Holds the views of the color-editing layout, found by id under a ConstraintLayout root: a
 * ColorPicker, its action row, and the apply, cancel, title and selected-color texts. The inflate
 * overloads build the layout and hand the root to bind. bind looks up six children in a fixed
 * order and either returns a complete binding or reports the first id it could not find and
 * returns null. Callers must therefore check for null after bind or inflate.
 */
package com.prilavel.videochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilavel.gui.views.color_picker.ColorPicker;
import com.prilavel.videochat.R;

import unnamed.BindingErrorReporter;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentEditColorBinding implements ViewBinding {
    /**
     * Returned through getRoot; the container field refers to the same object.
     */
    private final ConstraintLayout rootView;

    public final TextView applyColorBtn;

    public final TextView cancelColorBtn;

    public final ColorPicker colorPicker;

    public final LinearLayout colorPickerActions;

    public final TextView colorSelected;

    public final TextView colorTitle;

    public final ConstraintLayout container;

    private FragmentEditColorBinding(ConstraintLayout rootView, TextView applyColorBtn,
            TextView cancelColorBtn, ColorPicker colorPicker,
            LinearLayout colorPickerActions, TextView colorSelected,
            TextView colorTitle, ConstraintLayout container) {
        this.rootView = rootView;
        this.applyColorBtn = applyColorBtn;
        this.cancelColorBtn = cancelColorBtn;
        this.colorPicker = colorPicker;
        this.colorPickerActions = colorPickerActions;
        this.colorSelected = colorSelected;
        this.colorTitle = colorTitle;
        this.container = container;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentEditColorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentEditColorBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach set to false lets the parent supply layout parameters
        // while leaving attaching to the next step. attachToParent true requires a non-null
        // parent, because addView is called on it.
        View root = inflater.inflate(R.layout.fragment_edit_color, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentEditColorBinding bind(View rootView) {
        // Holds the id being looked up, so after a break it names the view that was missing.
        int id;
        // Each failed lookup breaks out of this block. For example, if applyColorBtn is found but
        // cancelColorBtn is not, id is still R.id.cancelColorBtn when the error message is built.
        missingId: {
            id = R.id.applyColorBtn;
            TextView applyColorBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (applyColorBtn == null) {
                break missingId;
            }

            id = R.id.cancelColorBtn;
            TextView cancelColorBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (cancelColorBtn == null) {
                break missingId;
            }

            id = R.id.colorPicker;
            ColorPicker colorPicker = (ColorPicker) ViewBindings.findChildViewById(rootView, id);
            if (colorPicker == null) {
                break missingId;
            }

            id = R.id.colorPickerActions;
            LinearLayout colorPickerActions = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (colorPickerActions == null) {
                break missingId;
            }

            id = R.id.colorSelected;
            TextView colorSelected = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (colorSelected == null) {
                break missingId;
            }

            id = R.id.colorTitle;
            TextView colorTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (colorTitle == null) {
                break missingId;
            }

            // The container field is the root itself, not a child, so it needs no lookup. A root
            // that is not a ConstraintLayout fails this cast.
            ConstraintLayout container = (ConstraintLayout) rootView;

            return new FragmentEditColorBinding((ConstraintLayout) rootView, applyColorBtn,
                    cancelColorBtn, colorPicker, colorPickerActions, colorSelected, colorTitle,
                    container);
        }
        // Turns the numeric id into its resource name for the message. The method then returns
        // null rather than a partial binding.
        String missingId = rootView.getResources().getResourceName(id);
        BindingErrorReporter.report("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
