/*
 * Binds the slideshow_name_dialog tree: the root, cancel and start controls typed as
 * RelativeLayout, an EditText for the name, and a title and subtitle. inflate creates the tree
 * from that layout and hands it to bind. bind finds the five children by id in a fixed order and
 * throws on the first one that is missing. A returned binding therefore has every field set.
 */
package com.prilavel.media.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilavel.media.R;

public final class SlideshowNameDialogBinding {

    /**
     * The root has no public field of its own; getRoot is how callers reach it.
     */
    private final RelativeLayout rootView;

    public final RelativeLayout cancelButton;
    public final EditText slideshowNameEdt;
    public final RelativeLayout startButton;
    public final TextView subtitle;
    public final TextView title;

    private SlideshowNameDialogBinding(RelativeLayout rootView, RelativeLayout cancelButton, EditText slideshowNameEdt, RelativeLayout startButton, TextView subtitle, TextView title) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.slideshowNameEdt = slideshowNameEdt;
        this.startButton = startButton;
        this.subtitle = subtitle;
        this.title = title;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static SlideshowNameDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating against the parent without attaching gives the root the parent's layout
     * parameters; addView attaches it afterwards and needs a non-null parent when the flag is
     * true.
     */
    public static SlideshowNameDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.slideshow_name_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SlideshowNameDialogBinding bind(View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            // cancel_button and title are ids that other layouts use as well; because the search
            // runs only beneath this root, the views found belong to this dialog.
            id = R.id.cancel_button;
            RelativeLayout cancelButton = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.slideshow_name_edt;
            // A plain EditText, not a Material input field; its text is read through getText.
            EditText slideshowNameEdt = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (slideshowNameEdt == null) {
                break missingId;
            }

            id = R.id.start_button;
            RelativeLayout startButton = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (startButton == null) {
                break missingId;
            }

            id = R.id.subtitle;
            TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new SlideshowNameDialogBinding((RelativeLayout) rootView, cancelButton,
                    slideshowNameEdt, startButton, subtitle, title);
        }
        // id holds the first id not found. For example, a missing start_button stops the search
        // before subtitle and title, and the NullPointerException names start_button.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
