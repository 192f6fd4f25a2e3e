/*
 * Tells the user the native libraries' version is wrong and gives two ways out: ask the system to
 * uninstall this app, or close the app completely.
 */
package com.vc.gui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.prilavel.media.R;

public class BadLibsVersionDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(R.string.libs_version_error)
                .setPositiveButton(R.string.chat_option_item_delete, (dialog, id) -> {
                    // ACTION_DELETE with a "package:" URI for this app's own package asks the
                    // system to uninstall it.
                    Intent intent = new Intent(Intent.ACTION_DELETE);
                    intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                    startActivity(intent);
                })
                .setNegativeButton(R.string.close, (dialog, id) -> {
                    // The task is finished and removed, then the process is ended, so nothing of
                    // the app stays running.
                    getActivity().finishAndRemoveTask();
                    System.exit(0);
                });

        return builder.create();
    }
}
