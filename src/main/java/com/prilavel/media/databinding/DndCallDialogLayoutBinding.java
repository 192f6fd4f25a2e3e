/*
 * Binds the dnd_call_dialog_layout tree to typed fields: the root, two Material buttons and two
 * text views. inflate creates the tree from that layout and hands it to bind. bind looks up each
 * child by id in a fixed order and throws on the first one that is missing, so a returned binding
 * has every field set.
 */
package com.prilavel.media.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.prilavel.media.R;

public final class DndCallDialogLayoutBinding {

    /**
     * Refers to the same view as container; getRoot exposes it.
     */
    private final RelativeLayout rootView;

    public final MaterialButton btnCall;
    public final MaterialButton btnChat;

    public final RelativeLayout container;
    public final TextView message;
    public final TextView title;

    private DndCallDialogLayoutBinding(RelativeLayout rootView, MaterialButton btnCall, MaterialButton btnChat, RelativeLayout container, TextView message, TextView title) {
        this.rootView = rootView;
        this.btnCall = btnCall;
        this.btnChat = btnChat;
        this.container = container;
        this.message = message;
        this.title = title;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static DndCallDialogLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing the parent with attach set to false lets the parent supply layout parameters; the
     * later addView attaches only on request, so attachToParent true needs a non-null parent.
     */
    public static DndCallDialogLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dnd_call_dialog_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DndCallDialogLayoutBinding bind(View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.btnCall;
            MaterialButton btnCall = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (btnCall == null) {
                break missingId;
            }

            id = R.id.btnChat;
            MaterialButton btnChat = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (btnChat == null) {
                break missingId;
            }

            // The root view itself fills this field, because findChildViewById does not match the
            // root's own id; the cast throws ClassCastException if the layout's root is not a
            // RelativeLayout.
            RelativeLayout container = (RelativeLayout) rootView;

            id = R.id.message;
            TextView message = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new DndCallDialogLayoutBinding((RelativeLayout) rootView, btnCall, btnChat,
                    container, message, title);
        }
        // getResourceName turns the stored id into its full resource name. For example, a missing
        // message view yields a name ending in id/message, and the NullPointerException carries
        // that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
