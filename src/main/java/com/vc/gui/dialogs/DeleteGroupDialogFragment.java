/*
 * Builds a titled confirmation whose message includes the group name; Delete removes the group
 * through the contacts manager and dismisses, and Cancel only dismisses. Touches outside are
 * ignored and key events go to a LockDialogsHwButtonsListener.
 */
package com.vc.gui.dialogs;

import unnamed.ContactsManagerProvider;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.prilavel.media.R;
import com.vc.listeners.LockDialogsHwButtonsListener;

/**
 * Confirms deleting a contact group by id; name and id are kept in the fragment arguments, so they
 * survive when the fragment is recreated by the system.
 */
public class DeleteGroupDialogFragment extends DialogFragment {
    private static final String ARG_GROUP_ID = "group_id";
    private static final String ARG_GROUP_NAME = "group_name";
    private String mGroupName;
    private int mGroupId;

    public DeleteGroupDialogFragment() {
        super();
    }

    /**
     * The fields are set directly for immediate use, and the arguments hold the same values for
     * the recreation path.
     */
    public static DeleteGroupDialogFragment getInstance(int groupId, String groupName) {
        DeleteGroupDialogFragment f = new DeleteGroupDialogFragment();
        f.mGroupName = groupName;
        f.mGroupId = groupId;
        Bundle args = new Bundle();
        args.putInt(ARG_GROUP_ID, groupId);
        args.putString(ARG_GROUP_NAME, groupName);
        f.setArguments(args);
        return f;
    }

    /**
     * mGroupId is reloaded from the arguments in onCreateDialog, so it is correct even when the
     * fragment was recreated without getInstance.
     */
    public void deleteGroup() {
        ContactsManagerProvider.get().DeleteGroup(mGroupId);
        dismiss();
    }


    public void closeDialog() {
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments, the fields keep their defaults, 0 and null; with arguments but no
            // id key, getInt also gives 0.
            mGroupId = args.getInt(ARG_GROUP_ID);
            mGroupName = args.getString(ARG_GROUP_NAME);
        }

        final String title = getString(R.string.delete_btn);
        // The group name fills the placeholder in the group_delete string, for example a group
        // named Team appears in the message.
        final String message = getString(R.string.group_delete, mGroupName);
        final String delete = getString(R.string.delete_btn);
        final String cancel = getString(R.string.cancel);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);

        // Delete goes through confirmDelete to deleteGroup, which deletes the group and then
        // dismisses.
        builder.setPositiveButton(delete, (dialog, id) -> confirmDelete(this, dialog, id));
        builder.setNegativeButton(cancel, (dialog, id) -> closeDialog());

        AlertDialog dialog = builder.create();
        dialog.setOnKeyListener(new LockDialogsHwButtonsListener());
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static void confirmDelete(DeleteGroupDialogFragment _this, DialogInterface dialog, int id) {
        _this.deleteGroup();
    }
}
