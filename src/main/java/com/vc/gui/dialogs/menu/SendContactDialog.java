/*
 * Shows one address-book peer in a bottom sheet that cannot be swiped away, with its avatar,
 * display name, peer id and a send button. getInstance stores the peer before the fragment is
 * shown. setClickListener must be called before onCreateView runs, because the listener is handed
 * to the button only while the view is built. onCreate applies the sheet style, and onCreateDialog
 * fixes the sheet's height behaviour. onCreateView binds the peer to the views, and onViewCreated
 * then colours them through setTheme, which needs the text views already bound.
 */
package com.vc.gui.dialogs.menu;

import android.app.Dialog;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.prilavel.media.R;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.views.AvatarView;
import com.vc.interfaces.SendSelectedView;
import com.vc.utils.convertvalues.MeasurementsHelper;

/**
 * Bottom sheet that previews one contact before sending it. The app builds it through getInstance,
 * and the send button gets the listener from setClickListener.
 */
public class SendContactDialog extends BottomSheetDialogFragment
        implements ThemeChangeListener, SendSelectedView {
    /**
     * Set only through getInstance and read in onCreateView without a null check, which is why
     * onCreate closes the sheet when it is missing.
     */
    private ABPeerItem peer;
    private TextView tvName, tvEmail;
    private View btnSend;
    private AvatarView avatarView;

    public static SendContactDialog getInstance(ABPeerItem peerItem) {
        SendContactDialog dialog = new SendContactDialog();
        dialog.setPeer(peerItem);
        return dialog;
    }

    /**
     * Public so that the fragment manager can re-create the sheet; a re-created sheet has no peer
     * nor listener and closes itself in onCreate.
     */
    public SendContactDialog() {

    }

    private void setPeer(ABPeerItem peer) {
        this.peer = peer;
    }

    /**
     * Read once, in onCreateView; a listener set after the view exists is stored here but never
     * reaches the button.
     */
    private View.OnClickListener clickListener;

    @Override
    public void changeThemeIfNeed() {
        ThemeChangeListener.super.changeThemeIfNeed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NORMAL keeps the default dialog frame, while the attach style supplies the sheet's
        // theme.
        int style = STYLE_NORMAL, theme = R.style.AttachFragmentStyle;
        setStyle(style, theme);
        if (peer == null)
            dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast relies on the superclass building a BottomSheetDialog. The sheet behaviour returned
        // by getBehavior() is set up here, before the dialog is shown.
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // The peek height equals the maximum height, so the collapsed sheet already shows up to
        // 313dp of content, and setHideable(false) stops a downward drag from hiding it.
        bottomSheetDialog.getBehavior().setMaxHeight(MeasurementsHelper.dpToPx(313));
        bottomSheetDialog.getBehavior().setPeekHeight(MeasurementsHelper.dpToPx(313));
        bottomSheetDialog.getBehavior().setHideable(false);
        bottomSheetDialog.getBehavior().disableShapeAnimations();
        bottomSheetDialog.getBehavior().setFitToContents(true);
        return bottomSheetDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.contact_send_dialog_layout, container, false);

        avatarView = view.findViewById(R.id.avatar);
        tvName = view.findViewById(R.id.tv_name);
        tvEmail = view.findViewById(R.id.tv_email);
        btnSend = view.findViewById(R.id.btn_send);

        // The avatar is looked up by the normalized peer id, while the email line shows the raw
        // peer id.
        avatarView.setRoundedBitmapById(peer.getNormalizedPeerId());
        tvName.setText(peer.getContactInfo().GetDisplayName());
        tvEmail.setText(peer.getPeerId());
        if (clickListener != null) {
            btnSend.setOnClickListener(clickListener);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound tvName and tvEmail, which setTheme colours.
        setTheme();
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void setTheme() {
        // RoundRectShape reads eight radii as x/y pairs clockwise from the top-left, so the two
        // top corners get 2dp and the bottom corners stay square.
        float[] corners = {MeasurementsHelper.dpToPx(2),
                MeasurementsHelper.dpToPx(2), MeasurementsHelper.dpToPx(2),
                MeasurementsHelper.dpToPx(2), 0, 0, 0, 0};
        ShapeDrawable shape = new ShapeDrawable(
                new RoundRectShape(corners, null, null));
        shape.getPaint().setColor(getBackgroundColor());

        // Only the background needs the root view, so it is skipped while no view exists.
        if (getView() != null)
            getView().setBackground(shape);

        tvName.setTextColor(getPrimaryTextColor());
        tvEmail.setTextColor(getSecondaryTextColor());
    }

    @Override
    public void showCount(int count) {
    }
}
