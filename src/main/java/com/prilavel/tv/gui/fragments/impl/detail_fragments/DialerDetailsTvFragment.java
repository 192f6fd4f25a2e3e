/*
 * Runs a phone dialer page hosted inside a Leanback browse screen. Digits come from the on-screen
 * DialerKeyboard or remote keys, pass through DialerFragmentTvPresenter, and come back into the
 * number field; the field's text watcher toggles backspace and starts a search, and
 * notifyThatDataChanged fills the list with address-book phones matching the digits. The presenter
 * exists from onStart and has its callbacks removed in onStop, so most actions need a started
 * fragment. Remote keys reach onKeyDown because the fragment registers itself on
 * DialerDetailsActivity once its view exists and unregisters when the view is destroyed.
 */
package com.prilavel.tv.gui.fragments.impl.detail_fragments;

import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.media.R;
import com.prilavel.tv.gui.activities.DialerDetailsActivity;
import com.prilavel.tv.gui.adapters.DialerListRecyclerAdapter;
import com.prilavel.tv.gui.model.DialerContact;
import com.prilavel.tv.presenters.impl.DialerFragmentTvPresenter;
import com.vc.data.contacts.ContactGuiFiller;
import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.PhoneInfo;
import com.vc.data.contacts.abitems.ABPeerItem;
import com.vc.events.EventReloadPages;
import com.vc.gui.logic.EditTextKeyListenWrapper;
import com.vc.gui.views.dialer.DialerKeyboard;
import com.vc.hwlib.DeviceInfo;
import com.vc.interfaces.observer.OnDpadKeyListener;
import com.vc.utils.remote_controller_utils.RemoteControllerKeyPress;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class DialerDetailsTvFragment extends Fragment implements BrowseSupportFragment.MainFragmentAdapterProvider, DialerKeyboard.KeyboardListener, OnDpadKeyListener {
    /**
     * Lets a BrowseSupportFragment host this plain Fragment as its main content.
     */
    private final BrowseSupportFragment.MainFragmentAdapter<DialerDetailsTvFragment> mMainFragmentAdapter = new BrowseSupportFragment.MainFragmentAdapter<>(this);

    private RecyclerView mRecyclerView;
    private DialerListRecyclerAdapter mAdapter;
    /**
     * Replaced wholesale by notifyThatDataChanged, which hands the new list to the adapter.
     */
    private List<DialerContact> mResultsList = new ArrayList<>();

    private DialerFragmentTvPresenter mPresenter;

    private DialerKeyboard keyboard;

    private EditText mNumberView;
    /**
     * Marks the next text change as coming from the keypad or a mapped remote key; the text
     * watcher reads and resets it.
     */
    private boolean isKeyboardButtonPressed;

    private ImageView mBackspaceButton;
    private FrameLayout mCallButton;
    private LinearLayout dialerKeyboardContainer;
    private EditTextKeyListenWrapper editTextKeyListenWrapper;

    private void init(View v) {
        mRecyclerView = v.findViewById(R.id.dialer_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new DialerListRecyclerAdapter(mResultsList);
        mRecyclerView.setAdapter(mAdapter);

        keyboard = v.findViewById(R.id.dialerKeyBoard);
        keyboard.setKeyboardListener(this);
        mNumberView = v.findViewById(R.id.numberView);

        mNumberView.setInputType(InputType.TYPE_NULL); // disable keyboard

        mBackspaceButton = v.findViewById(R.id.backspace);
        mCallButton = v.findViewById(R.id.callButton);

        dialerKeyboardContainer = v.findViewById(R.id.dialerKeyboardContainer);

        TextView dialerTitle = v.findViewById(R.id.browse_title_group);
        dialerTitle.setText(requireActivity().getResources().getString(R.string.menu_call_phone_title));
        dialerTitle.setVisibility(View.VISIBLE);

        setClickListeners();
        editTextKeyListenWrapper = new EditTextKeyListenWrapper(mNumberView,
                (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE)
                , v);

        // The field never keeps focus: it passes focus to backspace if shown, else to the result
        // list if shown, else to the keypad.
        mNumberView.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                if (mBackspaceButton.getVisibility() == View.VISIBLE) {
                    mBackspaceButton.requestFocus();
                } else if (mRecyclerView.getVisibility() == View.VISIBLE) {
                    mRecyclerView.requestFocus();
                } else {
                    keyboard.requestFocus();
                }
            }
        });

    }

    /**
     * Static helper that clears digits through the fragment's presenter, so it needs onStart to
     * have run.
     */
    public static void onClearDigitsClick(DialerDetailsTvFragment dialerDetailsTvFragment, View v) {
        dialerDetailsTvFragment.mPresenter.clearDigits();
    }

    private void setClickListeners() {
        mBackspaceButton.setOnClickListener(v -> mPresenter.clearDigits());

        // Dials the typed number with spaces removed, with an empty first argument.
        mCallButton.setOnClickListener(v -> mPresenter.makeCall("", getText()));

        mNumberView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // getText strips spaces, so "1 2" is treated as "12" for the backspace check and
                // the search.
                String call = getText();
                mBackspaceButton.setVisibility(call.length() > 0 ? View.VISIBLE : View.GONE);

                // For keypad input the flag is reset, then setText rewrites the field without
                // spaces; that write fires this watcher again with the flag off, which sends the
                // digits to updateDigits. Resetting first keeps the second pass from repeating
                // setText.
                if (isKeyboardButtonPressed) {
                    isKeyboardButtonPressed = false;
                    setText(call);
                } else {
                    mPresenter.updateDigits(call);
                }

                // Searches on every change, including when the text becomes empty.
                mPresenter.startSearch(call);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mAdapter.setOnItemClickListener(contact -> mPresenter.call(contact));
    }

    public String getEnteredPhoneNumber() {
        return mNumberView.getText().toString();
    }

    @Override
    public BrowseSupportFragment.MainFragmentAdapter getMainFragmentAdapter() {
        return mMainFragmentAdapter;
    }

    public String getText() {
        // Returns "" before the view exists.
        return mNumberView != null ? mNumberView.getText().toString().replace(" ", "") : "";
    }

    @SuppressLint("NotifyDataSetChanged")
    public void notifyThatDataChanged(String call) {
        // The digits are matched as substrings of stored phones as written: "12" matches "555 12
        // 34", since the stored phone keeps its spaces.
        mResultsList = getResultList(call);
        // With no matches the list is hidden, which also changes where the number field sends
        // focus.
        mRecyclerView.setVisibility(mResultsList.size() > 0 ? View.VISIBLE : View.GONE);
        mAdapter.updateContacts(mResultsList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tv_dailer_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        setOnDpadKeyListener(false);
        super.onDestroyView();
    }

    @Override
    public void onDialerButtonClick(String symbols) {
        // Set before the presenter call so the text change it causes is handled as keypad input.
        isKeyboardButtonPressed = true;
        mPresenter.onDialerButtonClick(symbols);
    }

    @Override
    public void onDialerButtonLongClick(String symbols) {
        // A long press that carries no symbols is ignored.
        if (!symbols.isEmpty()) {
            mPresenter.onDialerButtonLongClick(symbols);
        }
    }

    public static void onKeyboardButtonPressedClick(DialerDetailsTvFragment dialerDetailsTvFragment, DialerContact dialerContact) {
        dialerDetailsTvFragment.mPresenter.call(dialerContact);
    }

    @Override
    public boolean onKeyDown(KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_MENU:
                    // Menu is always consumed; only on that device does it also close the screen
                    // and post a page reload with 2.
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MENU && DeviceInfo.IsVideoBarPrilaVel025()) {
                        requireActivity().finish();
                        EventBus.getDefault().post(new EventReloadPages(2));
                    }

                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    View focusedView = requireActivity().getCurrentFocus();
                    // Left leaves the dialer only when the presenter allows it for the focused
                    // view; the keypad container is hidden before the back press.
                    if (mPresenter != null && mPresenter.checkIfBackTransactionAllowed(focusedView)) {
                        dialerKeyboardContainer.setVisibility(View.GONE);
                        requireActivity().getOnBackPressedDispatcher().onBackPressed();
                    }
                    return true;
                case KeyEvent.KEYCODE_CALL:
                    // Call key dials the focused list contact if there is one, else the typed
                    // number; with no adapter yet it does nothing.
                    if (mAdapter != null) {
                        DialerContact focusedContact = mAdapter.getFocusedContact();
                        if (focusedContact != null) {
                            mPresenter.call(focusedContact);
                        } else {
                            mPresenter.makeCall("", getText());
                        }
                    }
                    return true;
                case KeyEvent.KEYCODE_ENDCALL:
                case KeyEvent.KEYCODE_BUTTON_B:
                    // End-call and gamepad B remove one digit, and only when there is text.
                    if (!getText().isEmpty()) mPresenter.minusDigits();
                    return true;
                default:
                    //if we need to type number from buttons
                    break;
            }
        }

        // Every event not returned above reaches here: mapped remote keys become keypad presses
        // using their Unicode char, anything else goes to the number field.
        if (RemoteControllerKeyPress.keyMap.containsKey(keyEvent.getKeyCode())) {
            isKeyboardButtonPressed = true;
            mPresenter.onDialerButtonClick(String.valueOf(new char[]{(char) keyEvent.getUnicodeChar()}));
        } else {
            mNumberView.onKeyDown(keyEvent.getKeyCode(), keyEvent);
        }
        // Returns true for every event, so the activity treats all keys as consumed.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (requireActivity().getIntent() != null) {
            // A number passed in the intent prefills the field once; removing the extra keeps
            // later resumes from overwriting what the user typed.
            String phoneNumber = requireActivity().getIntent().getStringExtra("PHONE_NUMBER_KEY");
            if (phoneNumber != null && !phoneNumber.isEmpty()) {
                mNumberView.setText(phoneNumber);
                requireActivity().getIntent().removeExtra("PHONE_NUMBER_KEY");
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new presenter on each start, paired with removeCallbacks in onStop.
        mPresenter = new DialerFragmentTvPresenter(this);
        mNumberView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        mPresenter.removeCallbacks();
        mNumberView.setVisibility(View.GONE);
        super.onStop();
    }

    public static void onCallButtonClick(DialerDetailsTvFragment dialerDetailsTvFragment, View v) {
        dialerDetailsTvFragment.mPresenter.makeCall("", dialerDetailsTvFragment.getText());
    }

    /**
     * Walks the sorted peer list and adds one entry per matching phone, so a contact can appear
     * several times. Matching is a case-insensitive substring test in the default locale; empty
     * phones are skipped, and an empty query matches every non-empty phone. A peer without contact
     * info makes requireNonNull throw.
     */
    private ArrayList<DialerContact> getResultList(String phoneToSearch) {
        ArrayList<DialerContact> resultList = new ArrayList<>();

        for (ABPeerItem abPeerItem : ContactGuiFiller.INSTANCE.getSortedPeerList()) {
            ContactInfo contactInfo = Objects.requireNonNull(abPeerItem.getContactInfo());
            // Iterates over a copy of the contact's phone list.
            ArrayList<PhoneInfo> phones = new ArrayList<PhoneInfo>(contactInfo.getPhonesInfo());
            for (PhoneInfo phoneInfo : phones) {
                if (!phoneInfo.GetPhone().isEmpty() && phoneInfo.GetPhone().toLowerCase(Locale.getDefault()).contains(phoneToSearch.toLowerCase(Locale.getDefault())))
                    resultList.add(new DialerContact(abPeerItem.getItemDisplayName(), phoneInfo.GetPhone(), abPeerItem.getItemId()));
            }
        }
        return resultList;
    }

    public void setText(String call) {
        if (mNumberView != null) {
            mNumberView.setText(call);
        }
    }

    public void setSelection(int position) {
        if (mNumberView != null) {
            mNumberView.setSelection(position);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        // if we want to have on key listener on our fragment we should use this method to have in on our Activity
        setOnDpadKeyListener(true);
    }

    /**
     * Registers or clears this fragment as the key listener only when hosted by
     * DialerDetailsActivity; any other host, or none, is a no-op.
     */
    @Override
    public void setOnDpadKeyListener(boolean setKeyListener) {
        DialerDetailsActivity dialerDetailsActivity;

        if (getActivity() != null && getActivity() instanceof DialerDetailsActivity) {
            dialerDetailsActivity = (DialerDetailsActivity) getActivity();
        } else {
            dialerDetailsActivity = null;
        }

        if (dialerDetailsActivity == null) {
            return;
        }

        if (setKeyListener) {
            dialerDetailsActivity.setOnDpadKeyListener(this);
        } else {
            dialerDetailsActivity.setOnDpadKeyListener(null);
        }
    }
}
