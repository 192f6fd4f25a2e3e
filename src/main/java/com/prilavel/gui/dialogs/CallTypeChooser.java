/*
 * Shows a menu-style dialog that lists call types and reports the user's pick to the host
 * activity. showCallTypeChooser stores the peer id in a static field and in the fragment
 * arguments, then posts the show to the main thread. initDialogConfiguration reads the arguments
 * back, chooses between the small per-peer layout and the full one, inflates the content and wires
 * it in setUpUI. The inner adapter builds the visible call types from resource arrays and records
 * the chosen type in mClickedId. The two buttons check that value and pass it, with peerId, to the
 * activity's CallTypeChooserActionListener before dismissing.
 */
package com.prilavel.gui.dialogs;

import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.prilavel.app.App;
import com.prilavel.gui.activities.MainActivity;
import com.prilavel.videochat.R;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.CallTypePolicy;
import com.vc.intent.CustomIntent;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.dialogs.menu.MenuDialogConfiguration;
import com.vc.interfaces.observer.CallTypeChooserActionListener;
import com.vc.utils.LibUtils;
import com.vc.utils.log.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class CallTypeChooser extends com.vc.gui.dialogs.CallTypeChooser {

    private static final String TAG = CallTypeChooser.class.getSimpleName();
    private Button btnCancelOrAlways;
    private Button btnSelectOrOnlyNow;
    private ListView list;
    private CallTypeChooserActionListener mCallTypeChooserActionListener;
    /**
     * Call type value of the current choice, taken from the adapter's item id; -1 means nothing is
     * chosen, and both buttons reject that with a toast.
     */
    private int mClickedId = -1;
    /**
     * Cached result of isSmallDialog(), set in initDialogConfiguration before setUpUI, so button
     * labels, row highlighting and preselection all see the same value.
     */
    private boolean isSmallDialog;
    private static String peerId;// Peer the dialog was opened for; cleared on dismiss
    private static CallTypeChooser peerIdOwner;// Latest instance that set up its UI from peerId
    private final View.OnClickListener cancelOrAllwaysClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (validateCallType(mClickedId)) {
                mCallTypeChooserActionListener.actionCancelOrAlways(mClickedId, peerId);
                // Only this button resets the choice before dismissing; the select path leaves
                // mClickedId as it is.
                mClickedId = -1;
                dismissAllowingStateLoss();
            }
        }
    };
    private final View.OnClickListener selectOrOnlyNowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (validateCallType(mClickedId)) {
                mCallTypeChooserActionListener.actionSelectOrOnlyNow(mClickedId, peerId);
                dismissAllowingStateLoss();
            }
        }
    };

    /**
     * Returns the stored preferred call type value, which callers compare with item ids rather
     * than row positions. A value that does not parse as an integer, null included, falls back to
     * the AUDIO ordinal.
     */
    private int getPositionFromPref() {
        int savedCallType;
        try {
            savedCallType = Integer.parseInt(App.getManagers().getData().getPreferenceHolder().getPreferredCallType());
        } catch (NumberFormatException ex) {
            savedCallType = CallTypePolicy.AUDIO.ordinal();
        }

        return savedCallType;
    }

    public static void showCallTypeChooser(final FragmentActivity activity, final int id, final String tag, Bundle bundle) {
        // Returns without showing when there is no usable activity; isDialogAlreadyOpened is
        // called for its side effect of dismissing other dialog fragments.
        if (activity == null || activity.isFinishing() || CallTypeChooser.isDialogAlreadyOpened(activity)) {
            return;
        }
        final CallTypeChooser newFragment = new CallTypeChooser();
        // Without a peer id in the bundle, the static peerId keeps its earlier value, and that
        // value is copied into the arguments.
        if (bundle != null && bundle.containsKey(CustomIntent.BUNDLE_KEY_PEER_ID)) {
            peerId = bundle.getString(CustomIntent.BUNDLE_KEY_PEER_ID);
        }
        Bundle args = new Bundle();
        args.putString(CustomIntent.BUNDLE_KEY_PEER_ID, peerId);
        newFragment.setArguments(args);
        // The show is posted to the main looper, so it runs on the UI thread after the current
        // message finishes.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                newFragment.show(fragmentManager, tag);
            }
        });
    }

    // Dismisses any open dialog fragments; never reports one as already open
    private static boolean isDialogAlreadyOpened(FragmentActivity activity) {
        final List<Fragment> fragmentList = activity.getSupportFragmentManager().getFragments();
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof DialogFragment) {
                    DialogFragment dlgFragment = (DialogFragment) fragment;
                    dlgFragment.dismiss();
                }
            }

        }

        return false;
    }

    private boolean isSmallDialog() {
        AppLogger.i(TAG, "MyID " + MyProfile.getMyId() + " PeerId " + peerId);
        // Small mode applies when hosted by MainActivity, or when a peer id is set and differs
        // from the own id; for example, a null peerId in another activity gives full mode.
        return ((getActivity() instanceof MainActivity) || ((peerId != null) && (!MyProfile.getMyId().equals(peerId))));
    }

    private boolean validateCallType(int callType) {
        if (callType == -1) {
            AlertGenerator.showToast(getResources().getString(R.string.msg_please_select_call_type));
            return false;
        }
        return true;
    }

    /**
     * Binds both buttons and the list, then requires the host activity to implement
     * CallTypeChooserActionListener and throws IllegalArgumentException otherwise; the adapter is
     * already created before that check.
     */
    void setUpUI(View contentView) {
        AppLogger.i(TAG, "SetUpUI");
        btnCancelOrAlways = (Button) contentView.findViewById(R.id.btn_cancel_or_allways);
        btnCancelOrAlways.setOnClickListener(cancelOrAllwaysClickListener);

        btnSelectOrOnlyNow = (Button) contentView.findViewById(R.id.btn_select_or_only_now);
        btnSelectOrOnlyNow.setOnClickListener(selectOrOnlyNowClickListener);

        list = (ListView) contentView.findViewById(R.id.list);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        CallTypeAdapter adapter = new CallTypeAdapter();
        // The adapter also serves as the click listener, so each click stores the clicked row's
        // call type.
        list.setOnItemClickListener(adapter);
        list.setAdapter(adapter);

        if (!(getActivity() instanceof CallTypeChooserActionListener))
            throw new IllegalArgumentException("Activity mus implement CallTypeChooserActionListener");
        mCallTypeChooserActionListener = (CallTypeChooserActionListener) getActivity();
        changeUILabelifNeed();
    }

    void changeUILabelifNeed() {
        // Full mode replaces the layout's button texts with Cancel and Select; small mode keeps
        // the texts from the layout.
        if (!(isSmallDialog)) {
            btnCancelOrAlways.setText(getResources().getString(R.string.cancel));
            btnSelectOrOnlyNow.setText(getResources().getString(R.string.select));
        }
    }

    @Override
    protected MenuDialogConfiguration initDialogConfiguration() {
        // Reloads peerId from the arguments, which survive recreation of the fragment, and then
        // claims ownership so that only this instance's dismiss clears it.
        if (getArguments() != null)
            peerId = getArguments().getString(CustomIntent.BUNDLE_KEY_PEER_ID);
        peerIdOwner = this;
        isSmallDialog = isSmallDialog();
        MenuDialogConfiguration menuDialogConfiguration = new MenuDialogConfiguration();
        // Small mode shows the peer's display name as the title and the call-type prompt as a
        // small title; full mode shows only the prompt.
        if (isSmallDialog) {
            menuDialogConfiguration.setTitle(LibUtils.getInstance().getDisplayName(peerId));
            if (!TextUtils.isEmpty(peerId))
                menuDialogConfiguration.setPeerId(peerId);
            menuDialogConfiguration.setSmallTitle(getResources().getString(R.string.dialog_title_select_call_type));

        } else
            menuDialogConfiguration.setTitle(getResources().getString(R.string.dialog_title_select_call_type));

        ViewGroup root = (ViewGroup) getActivity().findViewById(R.id.call_type_chooser_root);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // attachToRoot is false, so root only supplies layout parameters and the view goes to the
        // configuration unattached.
        View contentView = inflater.inflate(R.layout.call_type_chooser, root, false);
        menuDialogConfiguration.setCustomView(contentView);
        setUpUI(contentView);
        return menuDialogConfiguration;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        AppLogger.i(TAG, "Dialog Dismiss");
        // The identity check keeps an older instance from wiping a peer id that a newer dialog has
        // set.
        if (peerIdOwner == this) {
            peerId = null;
            peerIdOwner = null;
        }
    }

    static class ViewHolder {
        public TextView tv_title;
        public ImageView imView;
    }

    /**
     * Backs the list with three parallel lists filled once in the constructor. Index i in each
     * list refers to the same call type, and the item id is the call type value itself, not the
     * position.
     */
    private class CallTypeAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

        private final List<Integer> callTypeIds = new ArrayList<>();
        private final List<Integer> callTypeDrawables = new ArrayList<>();
        private final List<String> callTypeTitles = new ArrayList<>();

        public CallTypeAdapter() {
            loadCallTypes();
        }

        private int getItemDrawableResource(int position) {
            return callTypeDrawables.get(position);
        }

        @Override
        public int getCount() {
            return callTypeIds.size();
        }

        @Override
        public Object getItem(int position) {
            return callTypeTitles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return callTypeIds.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View rowView = convertView;
            if (rowView == null) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                rowView = inflater.inflate(R.layout.image_list_item, parent, false);
                holder = new ViewHolder();
                holder.tv_title = (TextView) rowView.findViewById(R.id.tv_text);
                holder.imView = (ImageView) rowView.findViewById(R.id.iv_image);
                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }

            holder.tv_title.setText((String) getItem(position));

            int callTypeDrawableId = getItemDrawableResource(position);
            // A zero drawable id means there was no resource at that index, so a reused row's old
            // image is cleared.
            if (callTypeDrawableId != 0) {
                holder.imView.setImageResource(callTypeDrawableId);
            } else {
                holder.imView.setImageBitmap(null);
            }
            // In full mode, binding the row that matches the saved preference also preselects it,
            // so Select works without a click. It applies only while nothing is chosen, so a
            // user's choice is kept on rebinds.
            if ((!isSmallDialog) && (mClickedId == -1) && (getItemId(position) == getPositionFromPref())) {
                AppLogger.i(TAG, "Selected is " + getPositionFromPref());
                mClickedId = getPositionFromPref();
            }
            return rowView;
        }

        boolean isItemVisible(int callTypeValue) {
            // The always_ask entry is shown only when peerId equals the own id and is hidden for a
            // null or different peer; every other value is always visible.
            return !((getResources().getInteger(R.integer.always_ask) == callTypeValue) && ((peerId == null) || (!MyProfile.getMyId().equals(peerId))));
        }

        void loadCallTypes() {
            // All three arrays are read with the same index i, so the text and drawable arrays
            // need at least as many entries as call_types.
            int[] vcCallTypes = getResources().getIntArray(R.array.call_types);
            String[] callTypeText = getResources().getStringArray(R.array.arr_allow_show_video_policy_text);
            TypedArray callTypeDrawables = getResources().obtainTypedArray(R.array.call_types_drawebles);

            callTypeIds.clear();
            callTypeTitles.clear();
            this.callTypeDrawables.clear();

            for (int i = 0; i < vcCallTypes.length; i++) {
                int itemVcCallType = vcCallTypes[i];
                if (isItemVisible(itemVcCallType)) {
                    callTypeIds.add(itemVcCallType);
                    callTypeTitles.add(callTypeText[i]);
                    this.callTypeDrawables.add(callTypeDrawables.getResourceId(i, 0));
                }
            }

            // The TypedArray is released once its resource ids have been copied into the list.
            if (callTypeDrawables != null)
                callTypeDrawables.recycle();
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AppLogger.i(TAG, "Clicked by pos " + position + " id " + id);
            // Small mode relies on the view's selected state. Full mode paints the clicked row in
            // the pressed colour and resets the other two of the first three child rows to the
            // menu colour.
            if (isSmallDialog) {
                view.setSelected(true);
            } else {
                view.setBackgroundColor(ContextCompat.getColor(App.getAppContext(), R.color.MainPressedColor));
                switch (position) {
                    case 0:
                        list.getChildAt(position + 1).setBackgroundColor(ContextCompat.getColor(App.getAppContext(), R.color.MainMenuColor));
                        list.getChildAt(position + 2).setBackgroundColor(ContextCompat.getColor(App.getAppContext(), R.color.MainMenuColor));
                        break;
                    case 1:
                        list.getChildAt(position + 1).setBackgroundColor(ContextCompat.getColor(App.getAppContext(), R.color.MainMenuColor));
                        list.getChildAt(position - 1).setBackgroundColor(ContextCompat.getColor(App.getAppContext(), R.color.MainMenuColor));
                        break;
                    case 2:
                        list.getChildAt(position - 2).setBackgroundColor(ContextCompat.getColor(App.getAppContext(), R.color.MainMenuColor));
                        list.getChildAt(position - 1).setBackgroundColor(ContextCompat.getColor(App.getAppContext(), R.color.MainMenuColor));
                        break;
                }
            }
            // id comes from getItemId(position), the call type value, so mClickedId holds a call
            // type rather than a row index.
            mClickedId = (int) id;
        }
    }
}
