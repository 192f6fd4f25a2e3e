/*
 * Adapts the shared chat fragment to run under an app-compat action bar. After the base views are
 * built, it shows the up arrow, hides the title, and sends clicks on the custom toolbar view to
 * the hosting Chat activity. It also wires the smiles button and hides the keyboard when the
 * message field loses focus. Each top-toolbar refresh asks the activity to rebuild its options
 * menu.
 */
package com.prilavel.gui.fragments;

import android.app.Activity;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;

import com.prilavel.videochat.R;
import com.vc.gui.activities.Chat;
import com.vc.gui.fragments.ChatFragment;

public class ChatFragmentWithAb extends ChatFragment {

    private static final String TAG = ChatFragmentWithAb.class.getSimpleName();
    private static final boolean PRINT_LOG = false;

    @Override
    protected void initViews(View root) {
        // The base setup runs first, so the fields used below are filled before the listeners are
        // attached.
        super.initViews(root);

        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(false);

        mCustomToolBarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                // The click is dropped when the fragment is detached or its host is not a Chat
                // activity.
                if (activity != null && activity instanceof Chat) {
                    ((Chat) activity).onActionBarClick(mCustomToolBarView);
                }
            }
        });

        btnShowSmiles = root.findViewById(R.id.btn_show_smiles);
    }

    @Override
    protected void initUILogic() {
        super.initUILogic();

        btnShowSmiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSmileView();
            }
        });

        etMsg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // Failures while hiding the keyboard are only printed, so a focus change cannot
                // crash the screen.
                if (!hasFocus)
                    try {
                        hideKb();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        });
    }

    protected void updateTopToolbar() {
        super.updateTopToolbar();
        // The options menu is rebuilt on every toolbar refresh so its items follow the new toolbar
        // state.
        getActivity().supportInvalidateOptionsMenu();
    }
}
