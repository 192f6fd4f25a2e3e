/*
 * Number-entry page for the leanback browse screen, with a number field and an on-screen keyboard.
 * While resumed it is the host LeanBackActivity's D-pad listener. D-pad right, center or Enter
 * starts nextActivity (DialerDetailsActivity) with the typed number, hides the keyboard and sets
 * isTransactionStarted, so the next key press acts as Back. A number returned with RESULT_OK is
 * written back into the field. onPause unbinds the listener and resets the flag.
 */
package com.prilavel.tv.gui.fragments.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.leanback.app.BrowseSupportFragment;

import com.prilavel.tv.gui.activities.DialerDetailsActivity;
import com.prilavel.tv.gui.activities.LeanBackActivity;
import com.prilavel.videochat.R;
import com.vc.events.EventChangeHeadersVisibility;
import com.vc.interfaces.observer.OnDpadKeyListener;

import org.greenrobot.eventbus.EventBus;

public class DialerMenuFragment extends Fragment implements BrowseSupportFragment.MainFragmentAdapterProvider, OnDpadKeyListener {

    /**
     * Created in the constructor and given to the browse fragment through getMainFragmentAdapter.
     */
    private final BrowseSupportFragment.MainFragmentAdapter<DialerMenuFragment> mMainFragmentAdapter;
    private ActivityResultLauncher<Intent> launcher;
    private Class<? extends Activity> nextActivity;
    /**
     * True from a launch until onPause; while true, any key down is turned into a back press.
     */
    private boolean isTransactionStarted;

    private LinearLayout dialerKeyboardContainer;

    public DialerMenuFragment() {
        mMainFragmentAdapter = new BrowseSupportFragment.MainFragmentAdapter<>(this);
        nextActivity = DialerDetailsActivity.class;
        isTransactionStarted = false;
    }

    @Override
    public BrowseSupportFragment.MainFragmentAdapter getMainFragmentAdapter() {
        return mMainFragmentAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate, before the fragment starts, as the Activity Result API requires.
        launcher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                        // Uses the same "PHONE_NUMBER_KEY" extra that onKeyDown sends; a missing
                        // or empty number leaves the field unchanged.
                        String phoneNumber = result.getData().getStringExtra("PHONE_NUMBER_KEY");
                        if (phoneNumber != null && !phoneNumber.isEmpty()) {
                            EditText numberView = ((EditText) requireView().findViewById(R.id.numberView));
                            numberView.setText(phoneNumber);
                        }
                    }
                }
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tv_dailer_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.dialer_recycler_view).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.browse_title_group).setVisibility(View.VISIBLE);
        view.setFocusable(false);
        view.findViewById(R.id.numberView).setFocusable(false);
        dialerKeyboardContainer = view.findViewById(R.id.dialerKeyboardContainer);
    }

    @Override
    public void setOnDpadKeyListener(boolean state) {
    }


    @Override
    public void onResume() {
        super.onResume();
        ((LeanBackActivity) requireActivity()).setOnDpadKeyListener(this);
        // Shown again on resume because a launch from onKeyDown hides it.
        dialerKeyboardContainer.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(new EventChangeHeadersVisibility(Boolean.TRUE));
    }

    @Override
    public void onPause() {
        ((LeanBackActivity) requireActivity()).unbindDpadListener(this);
        // Reset so that after returning, the launch keys work again.
        isTransactionStarted = false;
        super.onPause();
    }

    @Override
    public boolean onKeyDown(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // A key pressed after a launch triggers a back press and is reported as handled.
            if (isTransactionStarted) {
                requireActivity().getOnBackPressedDispatcher().onBackPressed();
                return true;
            }

            // Only D-pad right, D-pad center and Enter start a launch; other keys do nothing here.
            if (!isTransactionStarted && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                    || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                    || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                isTransactionStarted = true;
                Intent intent = new Intent(requireContext(), nextActivity);
                intent.putExtra("PHONE_NUMBER_KEY", ((EditText) requireView().findViewById(R.id.numberView)).getText().toString());
                requireView().findViewById(R.id.dialerKeyboardContainer).setVisibility(View.GONE);

                // launcher is set in onCreate, so it is null only before the fragment is created.
                if (launcher != null) launcher.launch(intent);
            }
        }

        // Returns true for every event, including key-up and unhandled keys, so each one is
        // reported as consumed.
        return true;
    }
}
