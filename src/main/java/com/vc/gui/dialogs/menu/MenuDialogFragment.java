/*
 * Builds a menu dialog with a title, an icon, a list or custom view, and a row of buttons, all
 * taken from a MenuDialogConfiguration fetched when the view is created. The static showMenuDialog
 * overloads put a dialog id and optional args into the arguments bundle and set the target
 * fragment when one is given. The dialog is shown under the tag "menu_dialog_" plus that id, and
 * onCreateView later passes the id and args to the callback's onConfigureMenuDialog. Button taps
 * go through menuButtonClicked to the configuration's listener, and list rows go to
 * ListViewAdapter. The static viewType is written by showMenuDialog and read in proceedExtras, so
 * it holds the value from the latest show call.
 */
package com.vc.gui.dialogs.menu;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.prilavel.media.R;
import com.vc.events.EventDismissDialog;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.views.AvatarView;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.ViewUtils;
import com.vc.utils.convertvalues.MeasurementsHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Menu dialog whose content comes from the target fragment or, without one, the host activity, via
 * MenuDialogCallBack. It registers with EventBus in onCreate and unregisters in onDismiss,
 * so any EventDismissDialog closes every open instance.
 */
public class MenuDialogFragment extends DialogFragment implements ThemeChangeListener {

    /**
     * Static, so it is shared by all instances; the Fragment overload of showMenuDialog takes it
     * from the row type, and the activity overload resets it.
     */
    private static int viewType;
    public ImageView closeIcon;
    /**
     * Assigned in onCreateView from initDialogConfiguration; the setup there reads its fields
     * without a null check, so the callback has to return a configuration.
     */
    public MenuDialogConfiguration mConfig;
    public TextView mDialogTitle;
    public TextView mDialogSmallTitle;
    public View mDialogHeader;
    private LinearLayout mButtonsContainer;
    private View mButtonsSeparator;
    private AvatarView mDialogTitleIcon;
    private ViewGroup mBackground;

    /**
     * One bound method reference per instance, shared by every button; each button is told apart
     * by its tag.
     */
    protected final View.OnClickListener mButtonClickListener = this::onMenuButtonViewClicked;
    protected View.OnFocusChangeListener mButtonsOnFocusChangeListener;

    /**
     * Creates one Button per item and appends it to mButtonsContainer in list order. Width 0 with
     * weight 1 makes the buttons split the row equally, so three buttons each get a third. The
     * item itself is stored as the tag so the shared listener can recover it.
     */
    private void addDialogButtons(List<MenuDialogButton> items) {
        for (MenuDialogButton menuItem : items) {
            Button button = new Button(getActivity());

            // A text resource id of 0 means no text, so the button is left blank rather than
            // looking up resource 0.
            if (menuItem.getTextResId() != 0) {
                button.setText(getResources().getString(menuItem.getTextResId()));
            }

            button.setTag(menuItem);

            // On Android TV the buttons are made focusable and clickable explicitly so they can
            // take focus.
            if (ConfigurationHelper.isAndroidTvMode(VCEngine.appInfo().getAppCtx())) {
                button.setFocusable(true);
                button.setClickable(true);
            }

            button.setOnClickListener(mButtonClickListener);
            button.setTextColor(ContextCompat.getColor(button.getContext(), R.color.TextBlackColor));
            button.setTextSize(20);
            // A null transformation method removes any all-caps transform from the button style,
            // so the text shows as written.
            button.setTransformationMethod(null);

            // menuOnTop false gives each button square top corners and rounded bottom corners.
            ViewUtils.setBackground(button, MenuUtility.getDialogItemSelector(false, requireActivity()));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);

            // Only the button with id 501 gets the focus listener, and only when on Android TV;
            // the listener may be null if no subclass sets it.
            if(ConfigurationHelper.isAndroidTvMode() && menuItem.getId() == 501) {
                button.setOnFocusChangeListener(mButtonsOnFocusChangeListener);
            }

            mButtonsContainer.addView(button, params);
        }
    }

    /**
     * Returns the caller's args nested under ARGS_EXTRA, or null when there are no arguments or
     * the caller passed null (the key is then never written).
     */
    private Bundle getDialogArgs() {
        Bundle dialogArgs = null;
        Bundle args = getArguments();

        if (args != null) {
            dialogArgs = args.getBundle("ARGS_EXTRA");
        }

        return dialogArgs;
    }

    /**
     * Returns -1 only when arguments are absent; a bundle without the key makes getInt return 0.
     */
    private int getDialogId() {
        int dialogId = -1;
        Bundle args = getArguments();
        if (args != null) {
            dialogId = args.getInt("DIALOG_ID_EXTRA");
        }
        return dialogId;
    }

    /**
     * True only when both titles are null or empty; this hides the header in onCreateView and
     * stops proceedExtras from setting an icon.
     */
    private boolean isNoHeader() {
        return TextUtils.isEmpty(mConfig.mSmallTitle) && TextUtils.isEmpty(mConfig.mTitle);
    }

    /**
     * A view without a MenuDialogButton tag is ignored; tagged clicks go through the overridable
     * menuButtonClicked.
     */
    private void onMenuButtonViewClicked(View view) {
        MenuDialogButton menuItem = (MenuDialogButton) view.getTag();
        if (menuItem != null) {
            menuButtonClicked(menuItem);
        }
    }

    private void onCloseIconClicked(View view) {
        dismiss();
    }

    /**
     * Runs only when extras exist and a header is shown. Outside the row-type case, a non-empty
     * peer id loads that peer's rounded avatar, and a null or empty id leaves the icon as
     * onCreateView set it (for example, the title drawable).
     */
    private void proceedExtras() {
        if (mConfig.mExtras != null && !isNoHeader()) {
            String peerId = mConfig.mExtras.getString("MENU_EXTRA_PEER_ID");

            // group chat rows show the group status icon instead of an avatar
            if (viewType == 8) {
                mDialogTitleIcon.setImageResource(VCEngine.appInfo().getGuiHelper().getContactResources().getGroupChatStatusResId(true));
                mDialogTitleIcon.setVisibility(View.VISIBLE);
            } else {
                if (peerId != null && !peerId.isEmpty()) {
                    mDialogTitleIcon.setRoundedBitmapById(peerId);
                    mDialogTitleIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Only a non-empty button list makes the separator and container visible; with no buttons,
     * nothing here changes them.
     */
    private void setupDialogButtons() {
        if (mConfig.mMenuButtons.size() > 0) {
            mButtonsSeparator.setVisibility(View.VISIBLE);
            mButtonsContainer.setVisibility(View.VISIBLE);
            addDialogButtons(mConfig.mMenuButtons);
        }
    }

    /**
     * A null dialog leaves the window untouched. Otherwise tapping outside cancels, the keyboard
     * starts hidden, and the content behind is dimmed.
     */
    private void setupDialogWindow() {
        Dialog dialog = getDialog();

        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // The dim amount runs from 0 (no dimming) to 1 (fully dark), so 0.5 dims the content
            // behind by half.
            lp.dimAmount = 0.5f;
            lp.windowAnimations = R.style.MenuDialogAnimation;
            dialog.getWindow().setAttributes(lp);
        }
    }

    /**
     * Resets the shared viewType to 0 and sets no target fragment, so the activity answers the
     * configuration request. Returns null for a null or finishing activity.
     */
    public static DialogFragment showMenuDialog(FragmentActivity activity, int dialogId, Bundle args) {
        DialogFragment dialog = null;

        if (activity != null && !activity.isFinishing()) {
            viewType = 0;
            dialog = showMenuDialog(activity.getSupportFragmentManager(), dialogId, args, null);
        }

        return dialog;
    }

    /**
     * In landscape it returns the display height. In portrait it returns the width minus
     * MeasurementsHelper.dpToPx(24).
     */
    protected int getDisplayWidth() {
        Configuration config = requireContext().getResources().getConfiguration();
        Resources resources = requireContext().getResources();

        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return resources.getDisplayMetrics().heightPixels;
        } else {
            return resources.getDisplayMetrics().widthPixels - MeasurementsHelper.dpToPx(24);
        }
    }

    /**
     * If a target fragment is set, only it is asked: when it isn't a MenuDialogCallBack the result
     * is null and the activity is never consulted. Without a target, the activity is asked. Either
     * callback receives the dialog id and the nested args.
     */
    protected MenuDialogConfiguration initDialogConfiguration() {
        MenuDialogConfiguration config = null;
        Fragment targetFragment = getTargetFragment();

        if (targetFragment != null) {
            if (targetFragment instanceof MenuDialogCallBack) {
                config = ((MenuDialogCallBack) targetFragment).onConfigureMenuDialog(getDialogId(), getDialogArgs());
            }
        } else {
            FragmentActivity activity = getActivity();

            if (activity instanceof MenuDialogCallBack) {
                config = ((MenuDialogCallBack) activity).onConfigureMenuDialog(getDialogId(), getDialogArgs());
            }
        }

        return config;
    }

    /**
     * Can be overridden; whatever it assigns to mDialogTitle then receives the title text, the
     * layout rule and the theme color, so it must leave the field non-null.
     */
    public void initDialogTitle(View root) {
        mDialogTitle = (TextView) root.findViewById(R.id.menuDialogTitle);
    }

    /**
     * The listener gets the button id first; the dialog then dismisses whether or not there is a
     * listener.
     */
    protected void menuButtonClicked(MenuDialogButton menuDialogButton) {
        if (mConfig.mListener != null) {
            mConfig.mListener.onMenuButtonClick(menuDialogButton.getId());
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);

        // STYLE_NO_FRAME with theme 0 drops the standard dialog frame and keeps the style's
        // default theme.
        setStyle(STYLE_NO_FRAME, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The configuration is rebuilt every time the view is created, including after recreation,
        // so the callback must be able to produce it from the id and args alone.
        mConfig = initDialogConfiguration();

        View root = inflater.inflate(R.layout.menu_dialog, container, false);

        initDialogTitle(root);
        mDialogTitle.setText(mConfig.mTitle);

        mDialogSmallTitle = (TextView) root.findViewById(R.id.menuDialogSmallTitle);
        if (TextUtils.isEmpty(mConfig.mSmallTitle)) {
            mDialogSmallTitle.setVisibility(View.GONE);
        } else {
            mDialogSmallTitle.setText(mConfig.mSmallTitle);
        }

        mDialogHeader = root.findViewById(R.id.menuDialogHeader);

        if (isNoHeader()) {
            mDialogHeader.setVisibility(View.GONE);
        }

        closeIcon = root.findViewById(R.id.close_icon);
        // closeIcon is passed to getDrawable as a resource id. When it is null, the icon gets no
        // drawable, visibility change or click handler here.
        if (mConfig.closeIcon != null) {
            closeIcon.setImageDrawable(ContextCompat.getDrawable(VCEngine.appInfo().getAppCtx(), mConfig.closeIcon));
            closeIcon.setVisibility(View.VISIBLE);
            closeIcon.setOnClickListener(this::onCloseIconClicked);
        }

        mDialogTitleIcon = (AvatarView) root.findViewById(R.id.menuDialogTitleIcon);
        mBackground = (ViewGroup) root.findViewById(R.id.background);

        // Without a title drawable, the title is centered vertically instead; the cast requires
        // the title's parent to be a RelativeLayout. proceedExtras may still show an avatar
        // afterwards.
        if (mConfig.mTitleDrawable != null) {
            mDialogTitleIcon.setImageDrawable(mConfig.mTitleDrawable);
            mDialogTitleIcon.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mDialogTitle.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            mDialogTitle.setLayoutParams(params);
        }

        ListView list = (ListView) root.findViewById(android.R.id.list);
        ViewGroup customViewContainer = (ViewGroup) root.findViewById(R.id.customViewContainer);
        mButtonsContainer = (LinearLayout) root.findViewById(R.id.buttonsContainer);
        mButtonsSeparator = root.findViewById(R.id.buttonSeparator);

        // A custom view replaces the list entirely. Otherwise ListViewAdapter both supplies the
        // rows and handles row clicks.
        if (mConfig.mCustomView != null) {
            list.setVisibility(View.GONE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            customViewContainer.addView(mConfig.mCustomView, params);
        } else {
            ListViewAdapter adapter = new ListViewAdapter(mConfig, getActivity(), this);
            list.setOnItemClickListener(adapter);
            list.setAdapter(adapter);
        }

        // These calls need the views looked up above. setTheme in particular uses mBackground,
        // mDialogHeader and both titles, which are all assigned earlier in this method.
        setupDialogButtons();
        proceedExtras();
        setupDialogWindow();
        setTheme();

        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Unregistering here means a dismissed dialog stops receiving EventDismissDialog.
        EventBus.getDefault().unregister(this);
        super.onDismiss(dialog);
    }

    @Subscribe
    public void onEventMainThread(EventDismissDialog event) {
        // Uses the state-loss variant so the dismissal still goes through when the event arrives
        // after the host has saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void setTheme() {
        mBackground.setBackgroundColor(getColorAttr(R.attr.background_1));
        mDialogHeader.setBackgroundColor(getColorAttr(R.attr.background_1));
        mDialogTitle.setTextColor(getColorAttr(R.attr.primaryText));
        mDialogSmallTitle.setTextColor(getColorAttr(R.attr.primaryText));
    }

    /**
     * Stores the row type from args in the shared static before showing; null args or a missing
     * key set it to 0.
     */
    public static DialogFragment showMenuDialog(Fragment targetFragment, int dialogId, Bundle args) {
        DialogFragment menuDialog = null;

        if (targetFragment != null) {
            viewType = args != null ? args.getInt("MENU_DIALOG_ROW_TYPE_EXTRA") : 0;
            // getFragmentManager is null for a fragment that isn't attached; in that case nothing
            // is shown and null is returned.
            menuDialog = showMenuDialog(targetFragment.getFragmentManager(), dialogId, args, targetFragment);
        }
        return menuDialog;
    }

    /**
     * Shared by both public overloads. With a non-null manager it always creates the fragment, but
     * it shows it only if the state isn't saved, so a caller can get back a dialog that was never
     * shown. With dialog id 5, for example, the tag is menu_dialog_5.
     */
    private static DialogFragment showMenuDialog(FragmentManager fm, int dialogId, Bundle args, Fragment target) {
        DialogFragment menuDialog = null;

        if (fm != null) {
            menuDialog = new MenuDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("DIALOG_ID_EXTRA", dialogId);
            if (args != null) {
                bundle.putBundle("ARGS_EXTRA", args);
            }
            menuDialog.setArguments(bundle);

            if (target != null) {
                // The request code 0 isn't read by this class; only the target is used, by
                // initDialogConfiguration.
                menuDialog.setTargetFragment(target, 0);
            }

            if (!fm.isStateSaved()) {
                menuDialog.show(fm.beginTransaction(), "menu_dialog_" + dialogId);
            }
        }

        return menuDialog;
    }

}
