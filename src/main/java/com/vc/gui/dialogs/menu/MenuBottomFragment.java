/*
 * Shows a menu as a bottom sheet. The static showMenuDialog overloads create the fragment with the
 * dialog id, an optional extras bundle and a not-conference flag as arguments. onCreate then asks
 * the parent fragment, or the activity when there is no parent, for a MenuDialogConfiguration
 * through one of two callback interfaces. onCreateView builds a header, either the configuration's
 * custom view or a list backed by ListViewAdapter, and a button row, then sets up the window and
 * theme colours. Item and button clicks reach the configuration's listener by id, and a button
 * click then dismisses the sheet. The fragment is registered on the default EventBus from onCreate
 * until onDismiss, and an EventDismissDialog event closes it.
 */
package com.vc.gui.dialogs.menu;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.prilavel.media.R;
import com.vc.events.EventDismissDialog;
import com.vc.gui.dialogs.SelectServerBottom;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.views.AvatarView;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.OsVersionInfo;
import com.vc.utils.PackageHelper;
import com.vc.utils.ViewUtils;
import com.vc.utils.convertvalues.MeasurementsHelper;
import com.vc.utils.log.AppLogger;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MenuBottomFragment extends BottomSheetDialogFragment implements ThemeChangeListener {

	/**
	 * This is static and shared by every instance, so it reflects the most recent showMenuDialog
	 * call rather than this fragment's own arguments.
	 */
	private static int viewType;
	private static boolean notConferenceConfig;
	/**
	 * Stays null when no callback supplies a configuration; every view-building step after
	 * onCreateView's null check assumes it is set.
	 */
	private MenuDialogConfiguration mConfig;

	private TextView mDialogSmallTitle, mDialogTitle;
	private AvatarView mDialogTitleIcon;
	private LinearLayout mButtonsContainer;
	private View mDialogHeader;
	private View mButtonsSeparator;
	private View mScrollIndicator;
	private ViewGroup mBackground;
	/**
	 * Not assigned in this class; a subclass can set it before the buttons are built.
	 */
	protected View.OnFocusChangeListener mButtonsOnFocusChangeListener;

	/**
	 * Routes every button click through onMenuButtonClick, which reads the MenuDialogButton back
	 * from the view tag.
	 */
	protected final View.OnClickListener mButtonClickListener = v -> onMenuButtonClick(v);

	/**
	 * Adds one button per entry. Zero width with weight 1 gives every button an equal share of the
	 * row; for example, three buttons each take a third. A text resource id of 0 leaves the button
	 * without text.
	 */
	private void addDialogButtons(List<MenuDialogButton> buttons) {
		for (MenuDialogButton mdb : buttons) {
			Button button = new Button(getActivity());
			if (mdb.getTextResId() != 0)
				button.setText(getResources().getString(mdb.getTextResId()));
			button.setTag(mdb);
			if (ConfigurationHelper.isAndroidTvMode(VCEngine.appInfo().getAppCtx())) {
				button.setFocusable(true);
				button.setClickable(true);
			}
			button.setOnClickListener(mButtonClickListener);
			button.setTextColor(ContextCompat.getColor(button.getContext(), R.color.TextBlackColor));
			button.setTextSize(20);
			// Clearing the transformation method drops any caps transformation from the theme, so
			// the text shows as written.
			button.setTransformationMethod(null);
			// Buttons use the unpressed selector, whose shapes round the bottom corners.
			ViewUtils.setBackground(button, getDialogItemSelector(false));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			// Only button id 501 gets the focus listener, and only on Android TV.
			if (ConfigurationHelper.isAndroidTvMode() && mdb.getId() == 501) {
				button.setOnFocusChangeListener(mButtonsOnFocusChangeListener);
			}
			mButtonsContainer.addView(button, lp);
		}
	}

	/**
	 * Returns the caller's extras nested under ARGS_EXTRA, or null when there are no arguments or
	 * none were passed.
	 */
	private Bundle getDialogArgs() {
		Bundle args = getArguments();
		if (args != null)
			return args.getBundle("ARGS_EXTRA");
		return null;
	}

	private Drawable getDialogGradientDrawable(int solidColor, boolean isPressed) {
		GradientDrawable gd = new GradientDrawable();
		gd.setShape(GradientDrawable.RECTANGLE);
		gd.setColor(solidColor);
		float radius = MeasurementsHelper.getDimension(R.dimen.menu_dialog_corners_radius);
		if (isPressed) {
			// Corner radii go in x,y pairs for top-left, top-right, bottom-right and bottom-left,
			// so this rounds the two top corners; the else branch rounds the two bottom ones.
			float[] radii = {radius, radius, radius, radius, 0, 0, 0, 0};
			gd.setCornerRadii(radii);
		} else {
			float[] radii = {0, 0, 0, 0, radius, radius, radius, radius};
			gd.setCornerRadii(radii);
		}
		return gd;
	}

	private int getDialogId() {
		Bundle args = getArguments();
		if (args != null)
			return args.getInt("DIALOG_ID_EXTRA");
		// -1 marks a fragment created without arguments; showMenuDialog always supplies the id.
		return -1;
	}

	protected MenuDialogConfiguration getDialogConfiguration() {
		return mConfig;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public Drawable getDialogItemSelector(boolean isPressed) {
		// Selected, pressed and focused states share the first colour, and any other state gets
		// the second. A StateListDrawable uses the first matching entry, so the wildcard must stay
		// last.
		StateListDrawable drawable = new StateListDrawable();
		Drawable topItem;
		Drawable bottomItem;
		// The isConferendo check picks the pink and purple pair; otherwise the pressed main colour
		// and white are used.
		if (PackageHelper.isConferendo(getActivity())) {
			topItem = getDialogGradientDrawable(ContextCompat.getColor(getActivity(), R.color.Pink), isPressed);
			bottomItem = getDialogGradientDrawable(ContextCompat.getColor(getActivity(), R.color.Purple), isPressed);
		} else {
			topItem = getDialogGradientDrawable(ContextCompat.getColor(getActivity(), R.color.MainPressedColor), isPressed);
			bottomItem = getDialogGradientDrawable(ContextCompat.getColor(getActivity(), R.color.TextWhiteColor), isPressed);
		}
		drawable.addState(new int[]{android.R.attr.state_selected}, topItem);
		drawable.addState(new int[]{android.R.attr.state_pressed}, topItem);
		drawable.addState(new int[]{android.R.attr.state_focused}, topItem);
		drawable.addState(StateSet.WILD_CARD, bottomItem);
		if (OsVersionInfo.hasHoneycomb())
			drawable.setExitFadeDuration(getResources().getInteger(
					android.R.integer.config_shortAnimTime));
		return drawable;
	}

	protected MenuDialogConfiguration initDialogConfiguration() {
		// The parent fragment takes precedence: when one exists but does not implement the
		// callback, null is returned and the activity is not asked.
		Fragment parent = getParentFragment();
		if (parent != null) {
			if (parent instanceof MenuDialogCallBack) {
				return (((MenuDialogCallBack) parent).onConfigureMenuDialog(getDialogId(), getDialogArgs()));
			}
		} else {
			FragmentActivity activity = getActivity();
			if (activity instanceof MenuDialogCallBack) {
				return (((MenuDialogCallBack) activity).onConfigureMenuDialog(getDialogId(), getDialogArgs()));
			}
		}
		return null;
	}

	protected MenuDialogConfiguration initDialogConfigurationNotConference() {
		// Uses the same lookup order as initDialogConfiguration, only through the not-conference
		// callback.
		Fragment parent = getParentFragment();
		if (parent != null) {
			if (parent instanceof MenuDialogCallbackNotConference) {
				return ((MenuDialogCallbackNotConference) parent).onConfigureMenuDialogNotConference(getDialogId(), getDialogArgs());
			}
		} else {
			FragmentActivity activity = getActivity();
			if (activity instanceof MenuDialogCallbackNotConference) {
				return ((MenuDialogCallbackNotConference) activity).onConfigureMenuDialogNotConference(getDialogId(), getDialogArgs());
			}
		}
		return null;
	}

	private boolean isNoHeader() {
		return TextUtils.isEmpty(mConfig.mSmallTitle) && TextUtils.isEmpty(mConfig.mTitle);
	}

	protected void menuButtonClicked(MenuDialogButton item) {
		if (mConfig.mListener != null)
			mConfig.mListener.onMenuButtonClick(item.getId());
		// Dismisses after notifying, whatever the listener did; item clicks instead leave
		// dismissal to the adapter.
		dismiss();
	}

	protected void menuItemClicked(MenuDialogItem item) {
		if (mConfig.mListener != null)
			mConfig.mListener.onMenuItemClick(item.getId());
	}

	private void onMenuButtonClick(View v) {
		MenuDialogButton tag = (MenuDialogButton) v.getTag();
		if (tag != null)
			menuButtonClicked(tag);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		// setStyle must run before the dialog is created in onCreateDialog to take effect.
		setStyle(STYLE_NORMAL, R.style.BottomFragmentStyle);
		// The argument value wins; the static flag is used only when there are no arguments or the
		// key is missing.
		if (getArguments() != null ? getArguments().getBoolean("NOT_CONFERENCE_EXTRA", notConferenceConfig) : notConferenceConfig)
			mConfig = initDialogConfigurationNotConference();
		else
			mConfig = initDialogConfiguration();
		// The dialog dismisses itself when there is no configuration, and onCreateView then
		// creates no content view.
		if (mConfig == null) {
			AppLogger.i("MenuBottomFragment", "No configuration for menu dialog id=" + getDialogId());
			dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// A peek height equal to the screen height lets the collapsed sheet show as much content
		// as fits, instead of a partial peek.
		dialog.getBehavior().setPeekHeight(displayMetrics.heightPixels);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mConfig == null)
			return super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.menu_dialog_bottom, container, false);
		mDialogTitle = (TextView) view.findViewById(R.id.menuDialogTitle);
		mScrollIndicator = view.findViewById(R.id.scroll_indicator);
		mBackground = view.findViewById(R.id.background);
		mDialogTitle.setText(mConfig.mTitle);
		mDialogSmallTitle = (TextView) view.findViewById(R.id.menuDialogSmallTitle);
		if (TextUtils.isEmpty(mConfig.mSmallTitle)) {
			mDialogSmallTitle.setVisibility(View.GONE);
		} else {
			mDialogSmallTitle.setText(mConfig.mSmallTitle);
		}
		mDialogHeader = view.findViewById(R.id.menuDialogHeader);
		if (isNoHeader())
			mDialogHeader.setVisibility(View.GONE);

		mDialogTitleIcon = (AvatarView) view.findViewById(R.id.menuDialogTitleIcon);
		if (mConfig.mTitleDrawable != null) {
			mDialogTitleIcon.setImageDrawable(mConfig.mTitleDrawable);
			mDialogTitleIcon.setVisibility(View.VISIBLE);
		} else {
			// Without a title icon, the title is centred in its RelativeLayout header.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mDialogTitle.getLayoutParams();
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			mDialogTitle.setLayoutParams(lp);
		}

		ListView list = view.findViewById(android.R.id.list);
		ViewGroup customViewContainer = view.findViewById(R.id.customViewContainer);
		mButtonsContainer = view.findViewById(R.id.buttonsContainer);
		mButtonsSeparator = view.findViewById(R.id.buttonSeparator);
		// A custom view replaces the list entirely, so no adapter is created and item clicks do
		// not apply.
		if (mConfig.mCustomView != null) {
			list.setVisibility(View.GONE);
			FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			customViewContainer.addView(mConfig.mCustomView, fl);
		} else {
			// The adapter also serves as the item click listener and receives this fragment so
			// that it can dismiss it.
			ListViewAdapter adapter = new ListViewAdapter(mConfig, requireActivity(), this);
			list.setOnItemClickListener(adapter);
			list.setAdapter(adapter);
		}
		// These steps read the views found above, so they must follow the lookups; setTheme in
		// particular colours the indicator, background, header and titles.
		setupDialogButtons();
		proceedExtras();
		setupDialogWindow();
		setTheme();
		return view;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Balances the registration in onCreate, so the fragment stops receiving dismiss events
		// once it is closed.
		EventBus.getDefault().unregister(this);
		super.onDismiss(dialog);
	}

	@Subscribe
	public void onEventMainThread(EventDismissDialog o) {
		// Allowing state loss lets the event close the sheet even after the host has saved its
		// state.
		dismissAllowingStateLoss();
	}

	private void proceedExtras() {
		if (mConfig.mExtras != null && !isNoHeader()) {
			String uri = mConfig.mExtras.getString("MENU_EXTRA_PEER_ID");
			// A row type of 8 shows the group-chat status icon instead of the peer avatar.
			// viewType is only taken from the row type by the Fragment overload of showMenuDialog;
			// the other overloads reset it.
			if (viewType == 8) {
				mDialogTitleIcon.setImageResource(VCEngine.appInfo().getGuiHelper().getContactResources().getGroupChatStatusResId(true));
				mDialogTitleIcon.setVisibility(View.VISIBLE);
			} else if (uri != null && !uri.isEmpty()) {
				// Dialog id 20 loads a chat avatar, 19 loads a conference avatar, and any other id
				// loads a rounded avatar looked up by the peer id.
				if(getDialogId() == 20) {
					mDialogTitleIcon.setBitmapByType(uri, 0, AvatarView.AvatarType.CHAT);
				} else if(getDialogId() == 19) {
					mDialogTitleIcon.setBitmapByType(uri, 0, AvatarView.AvatarType.CONFERENCE);
				} else {
					mDialogTitleIcon.setRoundedBitmapById(uri);
				}
				mDialogTitleIcon.setVisibility(View.VISIBLE);
			}
		}
	}

	protected void setBuilder(MenuDialogConfiguration config) {
		mConfig = config;
	}

	private void setupDialogButtons() {
		// The separator and button row are made visible only when there is at least one button.
		if (mConfig.mMenuButtons.size() > 0) {
			mButtonsSeparator.setVisibility(View.VISIBLE);
			mButtonsContainer.setVisibility(View.VISIBLE);
			addDialogButtons(mConfig.mMenuButtons);
		}
	}

	/**
	 * Does nothing before the dialog exists. Afterwards, outside touches cancel it, the keyboard
	 * starts hidden and the screen behind is dimmed to half.
	 */
	private void setupDialogWindow() {
		Dialog dialog = getDialog();
		if (dialog != null) {
			dialog.setCanceledOnTouchOutside(true);
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();;
			params.dimAmount = 0.5f;
			dialog.getWindow().setAttributes(params);
		}
	}

	/**
	 * The context must be an AppCompatActivity or the cast throws; a finishing activity gets no
	 * dialog, and null is returned.
	 */
	public static DialogFragment showMenuDialog(Context context, int dialogId, Bundle dialogArgs, boolean isNotConferenceConfig) {
		AppCompatActivity activity = (AppCompatActivity) context;
		if (activity != null && !activity.isFinishing()) {
			viewType = 0;
			return showMenuDialog(activity.getSupportFragmentManager(), dialogId, dialogArgs, isNotConferenceConfig);
		}
		return null;
	}

	public static DialogFragment showMenuDialog(FragmentActivity activity, int dialogId, Bundle dialogArgs, boolean isNotConferenceConfig) {
		if (activity != null && !activity.isFinishing()) {
			viewType = 0;
			return showMenuDialog(activity.getSupportFragmentManager(), dialogId, dialogArgs, isNotConferenceConfig);
		}
		return null;
	}

	/**
	 * Shows through the child fragment manager, so this fragment becomes the sheet's parent and is
	 * the one asked for the configuration.
	 */
	public static DialogFragment showMenuDialog(Fragment fragment, int dialogId, Bundle dialogArgs, boolean isNotConferenceConfig) {
		if (fragment != null) {
			viewType = dialogArgs != null ? dialogArgs.getInt("MENU_DIALOG_ROW_TYPE_EXTRA") : 0;
			return showMenuDialog(fragment.getChildFragmentManager(), dialogId, dialogArgs, isNotConferenceConfig);
		}
		return null;
	}

	/**
	 * Commits a new fragment tagged by dialog id; for example, id 19 gives the tag menu_dialog_19.
	 * Returns null when the manager is null.
	 */
	private static DialogFragment showMenuDialog(FragmentManager fragmentManager, int dialogId, Bundle dialogArgs, boolean isNotConferenceConfig) {
		if (fragmentManager != null) {
			// The static flag is set right before creation; onCreate reads the fragment's
			// NOT_CONFERENCE_EXTRA argument and falls back to the flag without it.
			notConferenceConfig = isNotConferenceConfig;
			MenuBottomFragment fragment = new MenuBottomFragment();
			Bundle args = new Bundle();
			args.putInt("DIALOG_ID_EXTRA", dialogId);
			args.putBoolean("NOT_CONFERENCE_EXTRA", isNotConferenceConfig);
			if (dialogArgs != null)
				args.putBundle("ARGS_EXTRA", dialogArgs);
			fragment.setArguments(args);
			fragment.show(fragmentManager.beginTransaction(), "menu_dialog_" + dialogId);
			return fragment;
		}
		return null;
	}

	@Override
	public void setTheme() {
		ThemeChangeListener.super.setTheme();
		// Instances of SelectServerBottom return here, after the default theme step, without
		// recolouring these views.
		if (this instanceof SelectServerBottom)
			return;
		// Android Q and newer use the blend-mode filter; older versions use the PorterDuff filter
		// with the same SRC_IN mode.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			mScrollIndicator.getBackground().setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getSecondaryDarkColor(), BlendModeCompat.SRC_IN));
		} else {
			mScrollIndicator.getBackground().setColorFilter(getSecondaryDarkColor(), PorterDuff.Mode.SRC_IN);
		}
		mBackground.setBackgroundColor(getBackgroundColor());
		mDialogHeader.setBackgroundColor(getBackgroundColor());
		mDialogTitle.setTextColor(getPrimaryTextColor());
		mDialogSmallTitle.setTextColor(getPrimaryTextColor());
	}
}
