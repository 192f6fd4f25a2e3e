/*
 * Binds the hangup_dialog_peer_layout tree: the root, cancel and positive controls typed as
 * RelativeLayout, the positive control's text view, and a title. inflate creates the tree from the
 * layout and passes it to bind. bind resolves the four children by id in order and throws on the
 * first one that is missing.
 */
package com.prilavel.media.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilavel.media.R;

public final class HangupDialogPeerLayoutBinding {

    private final RelativeLayout rootView;

    public final RelativeLayout cancelButton;
    /**
     * A RelativeLayout has no setText, so the label for this control is changed through
     * positiveButtonTxt, which is bound as a separate view.
     */
    public final RelativeLayout positiveButton;
    public final TextView positiveButtonTxt;
    public final TextView title;

    private HangupDialogPeerLayoutBinding(RelativeLayout rootView, RelativeLayout cancelButton, RelativeLayout positiveButton, TextView positiveButtonTxt, TextView title) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.positiveButton = positiveButton;
        this.positiveButtonTxt = positiveButtonTxt;
        this.title = title;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static HangupDialogPeerLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attach set to false the parent only shapes the layout parameters; the explicit addView
     * attaches the root and needs a non-null parent when the flag is true.
     */
    public static HangupDialogPeerLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.hangup_dialog_peer_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups search under the given root only, so ids that other layouts also use, such as title,
     * resolve to this dialog's views.
     */
    public static HangupDialogPeerLayoutBinding bind(View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.cancel_button;
            RelativeLayout cancelButton = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.positive_button;
            RelativeLayout positiveButton = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (positiveButton == null) {
                break missingId;
            }

            id = R.id.positive_button_txt;
            TextView positiveButtonTxt = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (positiveButtonTxt == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new HangupDialogPeerLayoutBinding((RelativeLayout) rootView, cancelButton,
                    positiveButton, positiveButtonTxt, title);
        }
        // id is the first id that was not found. For example, a missing positive_button stops the
        // search there, and that resource name is put into the NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
