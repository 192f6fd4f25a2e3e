/*
 * Base for leanback fragments that open another activity on a D-pad right or enter press. While
 * resumed, it registers itself as the D-pad listener of the hosting LeanBackActivity, which the
 * cast requires. The first qualifying key-down hides the dialer keyboard and starts nextActivity,
 * and any key-down after that triggers back. onPause clears the flag so the next resume starts
 * fresh.
 */
package com.prilavel.tv.gui.fragments.base;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.leanback.app.BrowseSupportFragment;

import com.prilavel.tv.gui.activities.DialerDetailsActivity;
import com.prilavel.tv.gui.activities.LeanBackActivity;
import com.prilavel.videochat.R;
import com.vc.interfaces.observer.OnDpadKeyListener;

public abstract class BaseTransactionalFragment extends Fragment implements BrowseSupportFragment.MainFragmentAdapterProvider, OnDpadKeyListener {
    private boolean isTransactionStarted = false;
    private Class<? extends Activity> nextActivity;

    @Override
    public boolean onKeyDown(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Once the next activity has been started, any further key-down, of any key, goes to
            // back handling.
            if (isTransactionStarted) {
                requireActivity().getOnBackPressedDispatcher().onBackPressed();
            } else if (!isTransactionStarted && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                isTransactionStarted = true;
                Intent intent = new Intent(requireContext(), nextActivity);
                requireView().findViewById(R.id.dialerKeyboardContainer).setVisibility(View.GONE);
                startActivity(intent);
            }
        }
        // Returns true for every event, including keys it ignores, so the fragment always consumes
        // the key.
        return true;
    }

    @Override
    public void onPause() {
        ((LeanBackActivity) requireActivity()).unbindDpadListener(this);
        // Resetting the flag here lets the same key start the next activity again after the user
        // returns.
        isTransactionStarted = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((LeanBackActivity) requireActivity()).setOnDpadKeyListener(this);
    }

    @Override
    abstract public BrowseSupportFragment.MainFragmentAdapter getMainFragmentAdapter();

    /**
     * The view argument is ignored, and the target is always the dialer details screen. Until this
     * is called, nextActivity stays null.
     */
    protected void setNextActivity(View view) {
        nextActivity = DialerDetailsActivity.class;
    }
}
