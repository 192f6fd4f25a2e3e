/*
 * Builds a menu dialog whose content comes from a callback at view-creation time. The static
 * showMenuDialog overloads pack a dialog id and the caller's args into the fragment arguments and
 * show the fragment under tag menu_dialog_<id>. onCreateView then asks the target fragment, or the
 * host activity when there is no target, for a MenuDialogConfiguration. That configuration drives
 * a header with title, small title and icon, either a custom view or an item list rendered by
 * ListViewAdapter, and an optional row of footer buttons. Row and button clicks go back through
 * the configuration's listener, and every view helper reads mConfig, so it must be set first.
 */
package com.vc.gui.dialogs;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.StateSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilavel.app.App;
import com.vc.gui.views.AvatarView;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.OsVersionInfo;
import com.vc.utils.PackageHelper;
import com.vc.utils.ViewUtils;
import com.vc.utils.convertvalues.MeasurementsHelper;
import com.prilavel.videochat.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({ "ConstantConditions", "deprecation" })
public class MenuDialogFragment extends DialogFragment {

	// Holds one list row: the id handed to the listener on click, text and icon resource ids, and
	// a flag bitmask; the MENU_FLAG_CUSTOM_ICON bit makes the adapter ask the customizer for a
	// bitmap instead of using the icon resource.
	public static class MenuDialogItem {
		public MenuDialogItem(final int id, final int textResId, final int iconResId) {
			mId = id;
			mTextResId = textResId;
			mIconResId =iconResId;
		}

		/**
		 * Flags are tested as bits in getView; for example, flags of 1 or 3 both contain bit 1 and
		 * take the custom image path.
		 */
		public MenuDialogItem(final int id, final int textResId, final int iconResId, final int flags) {
			this(id, textResId, iconResId);
			mFlags = flags;
		}

		public int getIconResId() {
			return mIconResId;
		}

		public int getTextResId() {
			return mTextResId;
		}

		public int getId() {
			return mId;
		}

		public int getFlags() {
			return mFlags;
		}

		public void setFlags(int mFlags) {
			this.mFlags = mFlags;
		}

		private int mId;
		private final int mTextResId;
		private final int mIconResId;
		private int mFlags;
	}

	// Describes one footer button; its id is passed to onMenuButtonClick, and a text resource id
	// of 0 leaves the button without text.
	public static class MenuDialogButton {
		public int getId() {
			return mId;
		}

		public int getTextResId() {
			return mTextResId;
		}

		public MenuDialogButton(int id, int textResId) {
			mId = id;
			mTextResId = textResId;
		}

		private final int mId;

		private final int mTextResId;
	}

	// onMenuItemClick receives the MenuDialogItem id and onMenuButtonClick the MenuDialogButton
	// id; both are called from view click handlers on the main thread.
	public static interface MenuDialogListener {
		public void onMenuItemClick(int menuId);
		public void onMenuButtonClick(int btnId);
	}

	// Asked for a row bitmap only for items carrying the custom-icon flag; a null result leaves
	// the row's image empty.
	public static interface MenuDialogCustomizer {
		Bitmap getCustomMenuImage(final int menuId, final int width, final int height);
	}

	// No-op base so callers can override only the callback they need.
	public static class SimpleMenuDialogListener implements MenuDialogListener {
		@Override
		public void onMenuButtonClick(int btnId) {}

		@Override
		public void onMenuItemClick(int menuId) {}
	}

	// Fluent builder returned by MenuDialogCallBack; setters return this so they chain, except
	// setmMenuCustomizer, which returns void and must be called as a separate statement.
	public static class MenuDialogConfiguration {
		public MenuDialogConfiguration addMenuItem(final int id, final int textResId, final int iconResId) {
			final MenuDialogItem item = new MenuDialogItem(id, textResId, iconResId);
			mItems.add(item);
			return this;
		}

		public MenuDialogConfiguration setTitle(final String title) {
			mTitle = title;
			return this;
		}

		public MenuDialogConfiguration setSmallTitle(final String title) {
			mSmallTitle = title;
			return this;
		}

		public MenuDialogConfiguration setTitleDrawable(final Drawable drawable) {
			mTitleDrawable = drawable;
			return this;
		}

		public MenuDialogConfiguration setDismissOnItemClick(final boolean value) {
			mDismissOnItemClick = value;
			return this;
		}

		public MenuDialogConfiguration setMenuListener(final MenuDialogListener listener) {
			mListener = listener;
			return this;
		}

		public MenuDialogConfiguration setExtras(final Bundle extras) {
			mExtras = extras;
			return this;
		}

		/**
		 * Stores the peer id in the extras bundle, creating the bundle if needed; proceedExtras
		 * later reads it to load the header avatar. A later setExtras call replaces the bundle and
		 * drops this id.
		 */
		public MenuDialogConfiguration setPeerId(final String peerId) {
			if (mExtras == null)
				mExtras = new Bundle();

			mExtras.putString(MENU_EXTRA_PEER_ID, peerId);
			return this;
		}

		public MenuDialogConfiguration setCustomView(View view) {
			mCustomView = view;
			return this;
		}

		/**
		 * Buttons are appended in order, so repeated calls accumulate and the footer lays them out
		 * left to right.
		 */
		public MenuDialogConfiguration addDialogButtons(MenuDialogButton... buttons) {
			Collections.addAll(mMenuButtons, buttons);
			return this;
		}

		public void setmMenuCustomizer(MenuDialogCustomizer mMenuCustomizer) {
			this.mMenuCustomizer = mMenuCustomizer;
		}

		private String mTitle;
		private String mSmallTitle;
		private Drawable mTitleDrawable;
		private MenuDialogCustomizer mMenuCustomizer;
		private final List<MenuDialogItem> mItems = new ArrayList<>();
		/**
		 * Defaults to true, so a row click dismisses the dialog before the listener is called.
		 */
		private boolean mDismissOnItemClick = true;
		private MenuDialogListener mListener;
		private View mCustomView;
		private Bundle mExtras;
		private final List<MenuDialogButton> mMenuButtons = new ArrayList<>();
	}

	// Implemented by the target fragment or host activity; it maps the dialog id and the args
	// given to showMenuDialog to a configuration. Returning null makes onCreateView throw.
	public static interface MenuDialogCallBack {
		MenuDialogConfiguration onConfigureMenuDialog(int dialogId, Bundle dialogArgs);
	}

	private static final String MENU_EXTRA_PEER_ID = "MENU_EXTRA_PEER_ID";

	private static final int INVALID_DIALOG_ID = -1;
	private static final String ARGS_EXTRA = "ARGS_EXTRA";
	private static final String DIALOG_ID_EXTRA = "DIALOG_ID_EXTRA";
	public static final int SET_AVATAR_DIALOG_ID = 11;
	public static final int CONTACT_MENU_DIALOG_ID = 12;
	public static final int GRID_USER_DIALOG_ID = 13;
	public static final int MSG_MENU_DIALOG_ID = 14;
	public static final int CALL_TYPE_DIALOG_ID = 15;
	public static final int DIALOG_BUTTON_OK = 501;

	// Activity variant: no target fragment is set, so the configuration comes from the activity,
	// and viewType is reset to 0 whatever args holds. Returns null when the activity is null or
	// finishing.
	public static DialogFragment showMenuDialog(final FragmentActivity activity, final int dialogId, final Bundle args) {
		if (activity == null || activity.isFinishing())
			return null;

		final FragmentManager fm = activity.getSupportFragmentManager();
		viewType = 0;
		return showMenuDialog(fm, dialogId, args, null);
	}



	public static DialogFragment showMenuDialog(final Fragment fragment, final int dialogId, final Bundle args) {
		DialogFragment menuDialog = null;
		if (fragment != null) {

			// viewType is static and is set on every show; missing args or a missing key set it to 0.
			viewType = args != null ? args.getInt("MENU_DIALOG_ROW_TYPE_EXTRA") : 0;
			menuDialog = showMenuDialog(fragment.getFragmentManager(), dialogId, args, fragment);
		}
		return menuDialog;
	}

	// Puts dialogId and args into the fragment arguments so they survive recreation, and sets the
	// target fragment used by initDialogConfiguration. The tag is built from the id, so
	// CONTACT_MENU_DIALOG_ID gives menu_dialog_12.
	private static DialogFragment showMenuDialog(final androidx.fragment.app.FragmentManager fragmentManager,
	final int dialogId, final Bundle args, final Fragment targetFragment) {
		DialogFragment menuDialog = null;
		if (fragmentManager != null) {
			menuDialog = new MenuDialogFragment();

			final Bundle fragmentArgs = new Bundle();
			fragmentArgs.putInt(DIALOG_ID_EXTRA, dialogId);
			if (args != null)
				fragmentArgs.putBundle(ARGS_EXTRA, args);

			menuDialog.setArguments(fragmentArgs);
			if (targetFragment != null)
				menuDialog.setTargetFragment(targetFragment, 0);

			final androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			final String tag = "menu_dialog_" + dialogId;
			menuDialog.show(fragmentTransaction, tag);
		}

		return menuDialog;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// STYLE_NO_FRAME drops the platform frame, so the inflated layout provides the whole look.
		setStyle(STYLE_NO_FRAME, 0);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {

		// The configuration is requested again on each view creation, including after the fragment
		// is recreated, so the callback must be able to answer for this id at any time.
		mConfig = initDialogConfiguration();
		if (mConfig == null)
			throw new IllegalStateException("No configuration for menu dialog id=" + getDialogId());

		final View v = inflater.inflate(R.layout.menu_dialog, container, false);
		final TextView dialogTitle = (TextView) v.findViewById(R.id.menuDialogTitle);
		dialogTitle.setText(mConfig.mTitle);
		final TextView smallTitle = (TextView) v.findViewById(R.id.menuDialogSmallTitle);
		if (TextUtils.isEmpty(mConfig.mSmallTitle)) {
			smallTitle.setVisibility(View.GONE);
		} else {
			smallTitle.setText(mConfig.mSmallTitle);
		}
		View header = v.findViewById(R.id.menuDialogHeader);
		// With both titles empty the header is hidden; the same test later rounds the first row's
		// top corners and makes proceedExtras skip the avatar.
		if (isNoHeader()) {
			header.setVisibility(View.GONE);
		}

		mDialogTitleIcon = (AvatarView) v.findViewById(R.id.menuDialogTitleIcon);
		if (mConfig.mTitleDrawable != null) {
			mDialogTitleIcon.setImageDrawable(mConfig.mTitleDrawable);
			mDialogTitleIcon.setVisibility(View.VISIBLE);
		} else {
			// Without an icon the title is centred in its RelativeLayout instead of sitting beside
			// the icon slot.
			final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)dialogTitle.getLayoutParams();
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			dialogTitle.setLayoutParams(params);
		}

		final ListView listView = (ListView) v.findViewById(android.R.id.list);
		final ViewGroup customViewContainer = (ViewGroup)v.findViewById(R.id.customViewContainer);
		mButtonsContainer = (LinearLayout) v.findViewById(R.id.buttonsContainer);
		mButtonsSeparator = v.findViewById(R.id.buttonSeparator);

		// A custom view replaces the list entirely; the configured items get no adapter in that
		// case.
		if (mConfig.mCustomView != null) {
			listView.setVisibility(View.GONE);
			final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			customViewContainer.addView(mConfig.mCustomView, params);
		} else {
			final ListViewAdapter adapter = new ListViewAdapter();
			listView.setOnItemClickListener(adapter);
			listView.setAdapter(adapter);
		}

		// These steps run after the fields above are assigned, because the button and extras
		// helpers use them; the window setup needs the Dialog, which DialogFragment creates before
		// onCreateView.
		setupDialogButtons();
		proceedExtras();
		setupDialogWindow();

		return v;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}

	protected MenuDialogConfiguration getDialogConfiguration() {
			return mConfig;
	}

	// The target fragment takes priority: if one is set but does not implement the callback, the
	// activity is not asked and null is returned.
	protected MenuDialogConfiguration initDialogConfiguration() {
		final Fragment targetFragment = getTargetFragment();
		if(targetFragment != null) {
			if (targetFragment instanceof MenuDialogCallBack) {
				return ((MenuDialogCallBack)targetFragment).onConfigureMenuDialog(getDialogId(), getDialogArgs());
			}
		} else {
			final Activity activity = getActivity();
			if (activity instanceof MenuDialogCallBack) {
				return ((MenuDialogCallBack)activity).onConfigureMenuDialog(getDialogId(), getDialogArgs());
			}
		}

		return null;
	}

	// Returns INVALID_DIALOG_ID only when there are no arguments at all; a bundle without the key
	// gives 0.
	private int getDialogId() {
		final Bundle extras = getArguments();
		return extras != null ? extras.getInt(DIALOG_ID_EXTRA) : INVALID_DIALOG_ID;
	}

	private Bundle getDialogArgs() {
		final Bundle extras = getArguments();
		return extras != null ? extras.getBundle(ARGS_EXTRA) : null;
	}

	private void setupDialogButtons() {
		if (mConfig.mMenuButtons.size() > 0) {
			mButtonsSeparator.setVisibility(View.VISIBLE);
			mButtonsContainer.setVisibility(View.VISIBLE);
			addDialogButtons(mConfig.mMenuButtons);
		}
	}

	// Each button gets weight 1 and zero width, so two buttons each take half the container. The
	// MenuDialogButton is stored in the view tag for mButtonClickListener. In TV mode buttons are
	// made focusable, and the one with id DIALOG_BUTTON_OK receives mButtonsOnFocusChangeListener.
	private void addDialogButtons(List<MenuDialogButton> btns) {
		for (MenuDialogButton button : btns) {
			Button buttonView = new Button(getActivity());
			if (button.getTextResId() != 0) {
				buttonView.setText(getResources().getString(button.getTextResId()));
			}
			buttonView.setTag(button);
			if (ConfigurationHelper.isAndroidTvMode(App.getAppContext())) {
				buttonView.setFocusable(true);
				buttonView.setClickable(true);
			}
			buttonView.setOnClickListener(mButtonClickListener);
			buttonView.setTextColor(ContextCompat.getColor(buttonView.getContext(), R.color.TextWhiteColor));
			buttonView.setTextSize(20f);
			// A null transformation clears any caps transformation the theme would apply, so the
			// text shows in its own case.
			buttonView.setTransformationMethod(null);
			// false selects the bottom-rounded form of the selector.
			ViewUtils.setBackground(buttonView, getDialogItemSelector(false));
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
			if (ConfigurationHelper.isAndroidTvMode(App.getAppContext())) {
				if (button.getId() == DIALOG_BUTTON_OK)  {
					buttonView.setOnFocusChangeListener(mButtonsOnFocusChangeListener);
				}
			}
			mButtonsContainer.addView(buttonView, param);
		}
	}

	// Touching outside cancels the dialog; the window keeps the soft keyboard hidden, dims what
	// lies behind at half strength and uses MenuDialogAnimation for enter and exit.
	private void setupDialogWindow() {
		final Dialog d = getDialog();
		if (d != null) {
			d.setCanceledOnTouchOutside(true);
			d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			final WindowManager.LayoutParams lp = d.getWindow().getAttributes();
			lp.dimAmount = .5f;
			lp.windowAnimations = R.style.MenuDialogAnimation;
			d.getWindow().setAttributes(lp);
		}
	}

	// Acts only when extras exist and the header is shown. viewType 8 takes precedence over a peer
	// id; otherwise a non-empty peer id loads a rounded avatar, and with neither the icon keeps
	// what the title drawable set.
	private void proceedExtras() {
		if (mConfig.mExtras == null || isNoHeader()) {
			return;
		}

		final String peerId = mConfig.mExtras.getString(MENU_EXTRA_PEER_ID);
		// Row type 8 shows the group chat icon instead of a peer avatar
		if (viewType == 8) {
			mDialogTitleIcon.setImageResource(App.getGuiHelper().getContactResources().getGroupChatStatusResId(true));
			mDialogTitleIcon.setVisibility(View.VISIBLE);
		} else if (peerId != null && !peerId.isEmpty()) {
			mDialogTitleIcon.setRoundedBitmapById(peerId);
			mDialogTitleIcon.setVisibility(View.VISIBLE);
		}
	}

	// onCreateView assigns mConfig from initDialogConfiguration, replacing any value set here
	// before the view was created.
	protected void setBuilder(final MenuDialogConfiguration builder) {
		mConfig = builder;
	}

	// Does not dismiss; for rows that is decided by mDismissOnItemClick in the adapter, whereas
	// menuButtonClicked always dismisses after notifying.
	protected void menuItemClicked(final MenuDialogItem menuItem) {
		if (mConfig.mListener != null)
			mConfig.mListener.onMenuItemClick(menuItem.getId());
	}

	protected void menuButtonClicked(MenuDialogButton button) {
		if (mConfig.mListener != null) {
			mConfig.mListener.onMenuButtonClick(button.getId());
		}
		dismiss();
	}

	private boolean isNoHeader() {
		return TextUtils.isEmpty(mConfig.mSmallTitle) && TextUtils.isEmpty(mConfig.mTitle);
	}

	// Stored in each row view's tag so recycled rows skip the findViewById lookups.
	private final class ViewHolder {
		public ImageView ivImage;
		public TextView tvText;
	}

	// Serves mConfig.mItems as rows and also handles their clicks; getItemId returns the item's
	// own id rather than its position.
	private final class ListViewAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

		@Override
		public int getCount() {
			return mConfig.mItems.size();
		}

		@Override
		public Object getItem(final int position) {
			return mConfig.mItems.get(position);
		}

		@Override
		public long getItemId(final int position) {
			return ((MenuDialogItem) getItem(position)).getId();
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.image_list_item, parent, false);
				holder.ivImage = (ImageView)convertView.findViewById(R.id.iv_image);
				holder.tvText = (TextView)convertView.findViewById(R.id.tv_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			MenuDialogItem item = (MenuDialogItem) getItem(position);
			int resId = item.getTextResId();
			holder.tvText.setText(resId);
			if (ConfigurationHelper.isRTLLayoutDirection()) {
				holder.tvText.setGravity(Gravity.RIGHT);
			}

			if ((item.getFlags() & MENU_FLAG_CUSTOM_ICON) == MENU_FLAG_CUSTOM_ICON) {
				holder.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// A freshly inflated row has not been measured yet, so these sizes are 0 until the
				// row has been laid out once.
				final int w = holder.ivImage.getMeasuredWidth();
				final int h = holder.ivImage.getMeasuredHeight();
				final Bitmap bitmap = getMenuCustomImage(item.getId(), w, h);
				holder.ivImage.setImageBitmap(bitmap);
			} else {
				holder.ivImage.setScaleType(ImageView.ScaleType.CENTER);
				// An icon id of 0 clears the image, so a recycled row does not keep the previous
				// row's icon.
				if (item.getIconResId() != 0) {
					holder.ivImage.setImageResource(item.getIconResId());
				} else {
					holder.ivImage.setImageBitmap(null);
				}
			}

			setItemBackground(convertView, position);
			return convertView;
		}

		private void setItemBackground(View convertView, int position) {
			Drawable d;
			// Middle rows use the plain selector. The last row, and the first row when there is no
			// header, get a gradient with rounded corners, top corners for the first row with no
			// header and bottom ones otherwise. A single row with no header is both first and last and gets
			// the top-rounded form.
			if (position != getCount() - 1 && !(position == 0 && isNoHeader())) {
				d = ContextCompat.getDrawable(getActivity(), R.drawable.main_menu_selector);
			} else {
				d = getDialogItemSelector(position == 0 && isNoHeader());
			}

			ViewUtils.setBackground(convertView, d);
		}

		/**
		 * getItem throws for a position outside the list, so the null check only covers a null
		 * entry stored in the list.
		 */
		private void fireMenuItemClick(final int position) {
			final MenuDialogItem menuItem = (MenuDialogItem)getItem(position);
			if (menuItem != null) {
				menuItemClicked(menuItem);
			}
		}

		private Bitmap getMenuCustomImage(final int menuId, final int width, final int height) {
			return mConfig.mMenuCustomizer != null ? mConfig.mMenuCustomizer.getCustomMenuImage(menuId, width, height) : null;
		}

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

			// The dialog is dismissed before the listener is called; mConfig is still held, so the
			// callback is delivered either way.
			if (mConfig.mDismissOnItemClick) {
				dismiss();
			}

			fireMenuItemClick(position);
		}
	}

	// Corner radii are four x/y pairs in the order top-left, top-right, bottom-right, bottom-left;
	// top rounds the first two pairs and otherwise the last two.
	private Drawable getDialogGradientDrawable(int statusColor, boolean top) {
		final GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setColor(statusColor);
		final float radius =  MeasurementsHelper.getDimension(R.dimen.menu_dialog_corners_radius);
		if (top) {
			drawable.setCornerRadii(new float[] { radius, radius, radius, radius, 0, 0, 0, 0 });
		} else {
			drawable.setCornerRadii(new float[] { 0, 0, 0, 0, radius, radius, radius, radius });
		}
		return drawable;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private Drawable getDialogItemSelector(boolean addHeaderOffsetToTop) {
		final StateListDrawable mainStateDrawable = new StateListDrawable();


		final Drawable drawablePressed;
		final Drawable drawableRegular;
		if (PackageHelper.isConferendo(getActivity())) {
			drawablePressed = getDialogGradientDrawable(ContextCompat.getColor(getActivity(), R.color.Pink), addHeaderOffsetToTop);
			drawableRegular = getDialogGradientDrawable(ContextCompat.getColor(getActivity(), R.color.Purple), addHeaderOffsetToTop);
		} else {
			drawablePressed = getDialogGradientDrawable(ContextCompat.getColor(getActivity(), R.color.MainPressedColor), addHeaderOffsetToTop);
			drawableRegular = getDialogGradientDrawable(ContextCompat.getColor(getActivity(), R.color.MainMenuColor), addHeaderOffsetToTop);
		}

		mainStateDrawable.addState(new int[] { android.R.attr.state_selected }, drawablePressed);
		mainStateDrawable.addState(new int[] { android.R.attr.state_pressed }, drawablePressed);
		mainStateDrawable.addState(new int[] {android.R.attr.state_focused }, drawablePressed);
		mainStateDrawable.addState(StateSet.WILD_CARD, drawableRegular);

		if(OsVersionInfo.hasHoneycomb()) {
			// Fading out the previous state uses the platform short animation time.
			mainStateDrawable.setExitFadeDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
		}

		return mainStateDrawable;
	}

	private final static int CUSTOM_DIALOG_ID = 10;

	private static final int MENU_FLAG_CUSTOM_ICON = 1;
	// Static, so all instances share it and it holds the value from the most recent showMenuDialog
	// call; proceedExtras reads it when the view is created.
	private static int viewType;
	private MenuDialogConfiguration mConfig;
	private LinearLayout mButtonsContainer;
	private View mButtonsSeparator;
	private AvatarView mDialogTitleIcon;
	// Used only in TV mode for the OK button, and it stays null unless a subclass assigns it.
	protected View.OnFocusChangeListener mButtonsOnFocusChangeListener;
	// Reads the MenuDialogButton that addDialogButtons stored in the view tag; a view without a
	// tag is ignored.
	private final View.OnClickListener mButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View button) {
			MenuDialogButton item = (MenuDialogButton)button.getTag();
			if (item != null) {
				menuButtonClicked(item);
			}
		}
	};
}
