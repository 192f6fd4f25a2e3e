/*
 * Shows a bottom sheet dialog that holds attachment views, one per AttachType, and swaps them
 * inside one container. Above that container sit a menu row and a toolbar area, and below it a
 * bottom container for a sending panel. The sheet callback follows the sheet's position on screen
 * through bottomMargin and its sibling fields. Those values set the sending panel's margin, switch
 * between the attach menu and the current view's toolbar, and change the corner radius, dim and
 * status bar styling. onCreate must build the view map before onViewCreated and the
 * onEventMainThread handlers read it, and onResume measures the insets and display size that the
 * slide math uses.
 */
package com.vc.gui.dialogs.menu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.v_2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.vc.data.chat.Files.TCFolderEntry;
import com.vc.data.chat.Files.TCMediaFoldersHolder;
import com.vc.data.enums.AttachType;
import com.vc.gui.fragments.ChatFragment;
import com.vc.gui.fragments.MediaPreviewFragment;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.views.attach_menu.AttachMenu;
import com.vc.gui.views.attach_menu.ContactAttachView;
import com.vc.gui.views.attach_menu.FileAttachView;
import com.vc.gui.views.attach_menu.LocationAttachView;
import com.vc.gui.views.attach_menu.MediaAttachView;
import com.vc.intent.EventChangeAttachView;
import com.vc.intent.EventChangingCountSelected;
import com.vc.events.EventMediaItemClick;
import com.vc.events.EventOnBackButtonPressed;
import com.vc.interfaces.SendSelectedView;
import com.vc.interfaces.SendingPanelHolder;
import com.vc.interfaces.ToolbarViewHolder;
import com.vc.model.VCEngine;
import com.vc.utils.convertvalues.MeasurementsHelper;
import com.vc.utils.log.AppLogger;
import com.prilavel.videochat.R;

import e4.c_2;

import java.util.HashMap;

public class ChatAttachmentFragment extends BottomSheetDialogFragment implements ThemeChangeListener {

    /**
     * Static, so all instances share it: set true in onCreate only when the parent is a
     * ChatFragment, and false in onDestroyView.
     */
    public static boolean isShow = false;
    /**
     * Holds one view each for PHOTO, FILE, CONTACT and LOCATION; it stays null when onCreate
     * dismisses because the parent is not a ChatFragment.
     */
    private HashMap<AttachType, View> attachViewHM;
    private BottomSheetDialog dialog;

    private Context mContext;
    private ChatFragment chatFragment;

    private FrameLayout bottomContainer;
    private FrameLayout viewContainer;
    private FrameLayout toolbarContainer;
    /**
     * Key of the view currently in viewContainer; switchView must read the old value before
     * replacing it.
     */
    private AttachType attachmentType = AttachType.PHOTO;
    private AttachMenu attachMenu;
    /**
     * The toolbar last taken from the current view; it is cleared again once that toolbar is
     * removed from toolbarContainer.
     */
    private View mToolbar;
    private int statusBarTopHeight = 0;
    private int statusBarBottomHeight = 0;
    int toolBarHeight = 0;
    /**
     * Last sheet offset computed in onSlide; 0 means the offset is not known or the sheet has just
     * reached its top, and calculateSendPanelPosition then re-derives it.
     */
    private int bottomMargin = 0;
    /**
     * Offset recorded when the sheet settles expanded; it is the reference that scroll adjustments
     * are measured from.
     */
    private int bottomMarginInState = 0;
    private int bottomMarginAfterScroll = 0;
    private int bottomMarginDifference = 0;
    /**
     * True until onSlide first sees the sheet reach expandedMargin; it selects the measured-height
     * formulas in onSlide and getVisibleHeight instead of the status-bar-only ones.
     */
    private boolean isFirstScroll = true;
    private int keyboardHeight = 0;
    private int bgCornersRadiusDefault = 0;
    /**
     * 0 means unset; updateBackground then falls back to chat_attachment_main_bg.
     */
    private int bgColor;
    private int windowHeight;
    private int windowWidth;

    @Override
    public int getColorAttr(int attr) {
        return ThemeChangeListener.super.getColorAttr(attr);
    }

    @Override
    public void setTheme() {
        ThemeChangeListener.super.setTheme();

        // Later backgrounds and the flat-top status bar colour use this colour instead of the
        // default.
        bgColor = androidx.core.content.ContextCompat.getColor(mContext, R.color.TextWhiteColor);
    }

    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            AppLogger.i("BottomSheetCallback", "new state = " + newState);

            // On settling expanded, the current offset becomes the reference, and the panel is
            // placed without the scroll formula.
            if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                bottomMarginInState = bottomMargin;

                calculateSendPanelPosition(false);
            } else if (bottomMargin == 0) {
                hideKeyboard(bottomSheet, mContext);
            }

            // A sheet dragged fully down closes the whole fragment rather than staying hidden.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            int[] location = new int[2];
            bottomSheet.getLocationOnScreen(location);
            // Screen y of the sheet's top edge.
            int curr = location[1];

            // Example on the first scroll: measured height 2000, status bar 60, no keyboard, top
            // at 1200 gives 2000 + 60 - 1200 = 860 against an expandedMargin of 2000. After the
            // first full expansion, a top at 60 gives 60 - 60 = 0, which equals the later
            // expandedMargin of 0.
            int collapsedMargin = isFirstScroll
                        ? requireView().getMeasuredHeight() + statusBarTopHeight + keyboardHeight - curr
                        : statusBarTopHeight - curr;

            int expandedMargin = isFirstScroll
                        ? requireView().getMeasuredHeight() + keyboardHeight
                        : 0;

            // Nothing is redone when a callback reports the same offset again.
            if (collapsedMargin != bottomMargin) {
                bottomMargin = collapsedMargin;

                // At the top the corners go square, the toolbar replaces the menu and the status
                // bar takes the sheet colour. The offset resets to 0 and the later formulas take
                // over.
                if (bottomMargin == expandedMargin) {
                    changeStatusBarColor(false);
                    switchTopMenus(false);
                    updateBackground(0);
                    bottomMargin = 0;

                    isFirstScroll = false;
                } else if (bottomMargin < expandedMargin - MeasurementsHelper.dimenToPx(R.dimen.dimen_37)) {
                    changeStatusBarColor(true);
                    switchTopMenus(true);
                } else if (bottomMargin < expandedMargin) {
                    updateBackground(MeasurementsHelper.dimenToPx(R.dimen.chat_bottom_sheet_cornes_radius));
                }

                // The panel is only moved while the bottom container is shown.
                if (bottomContainer.getVisibility() == View.VISIBLE) {
                    calculateSendPanelPosition(true);
                }
            }

        }
    };

    private void calculateSendPanelPosition(boolean isScroll) {
        // With no tracked offset, all three margin fields are seeded from the current visible
        // height, so the margin math below starts from one value.
        if (bottomMargin == 0) {
            int visibleHeight = getVisibleHeight();
            bottomMarginInState = bottomMarginAfterScroll = bottomMargin = visibleHeight;
        }

        int panelHeight = getSendPanelHeight(attachmentType);

        // CONTACT has no case in getSendPanelHeight and gets 0, so its layout is never touched
        // here.
        if (panelHeight == 0) {
            return;
        }

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bottomContainer.getLayoutParams();

        setBottomMargin(layoutParams, isScroll);

        layoutParams.height = panelHeight;

        bottomContainer.setLayoutParams(layoutParams);
        bottomContainer.invalidate();
    }

    // Keeps the sending panel attached to the visible bottom edge of the sheet while it moves
    private void setBottomMargin(ConstraintLayout.LayoutParams layoutParams, boolean isScroll) {
        // An offset of 0 pins the panel to the bottom edge.
        if (bottomMargin != 0) {
            if (!isScroll) {
                // Settling takes the larger of the two margins and then makes the last scroll
                // margin the new reference. The difference is stored so the next scroll continues
                // from here without a jump.
                layoutParams.bottomMargin = Math.max(bottomMarginInState, bottomMarginAfterScroll);
                bottomMarginInState = bottomMarginAfterScroll;
                bottomMarginDifference = bottomMarginInState - bottomMargin;
            } else {
                // Example: inState 300, bottomMargin 250, difference 20 gives marginAfterScroll 50
                // and 600 - 270 = 330 as the layout margin. The plain 50 is used only when inState
                // is 0.
                int marginAfterScroll = bottomMarginInState - bottomMargin;
                int diffAfterFirstScroll = bottomMarginInState * 2 - (bottomMargin + bottomMarginDifference);

                layoutParams.bottomMargin = bottomMarginInState == 0 ? marginAfterScroll : diffAfterFirstScroll;
                bottomMarginAfterScroll = marginAfterScroll;
            }
        } else {
            layoutParams.bottomMargin = 0;
        }
    }

    /**
     * Every value in attachViewHM must implement ToolbarViewHolder for this cast to succeed.
     */
    private ToolbarViewHolder getToolbarViewHolder() {
        return (ToolbarViewHolder) attachViewHM.get(attachmentType);
    }

    private View getCurrentToolbar() {
        ToolbarViewHolder toolbarViewHolder = getToolbarViewHolder();

        if (toolbarViewHolder != null) {
            return toolbarViewHolder.getToolbar();
        }

        return null;
    }

    /**
     * Despite the name, true removes the current toolbar and shows the attach menu, while false
     * hides the menu and adds the toolbar. The guard skips the call when the menu is already in
     * the requested state.
     */
    private void switchTopMenus(boolean hideAttachMenu) {

        if (attachMenu.getVisibility() == View.VISIBLE && hideAttachMenu || attachMenu.getVisibility() == View.GONE && !hideAttachMenu)
            return;

        View toolBar = mToolbar = getCurrentToolbar();
        if (hideAttachMenu) {
            // When the current view has no toolbar, both branches leave the menu as it is.
            if (toolBar != null) {
                toolbarContainer.removeView(mToolbar);
                mToolbar = null;
                attachMenu.setVisibility(View.VISIBLE);
            }
        } else {
            if (toolBar != null) {
                attachMenu.setVisibility(View.GONE);
                toolbarContainer.addView(mToolbar);
            }
        }
    }

    private void updateBackground(int radius) {
        // RoundRectShape takes x/y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners, so only the top corners are rounded. A radius of 0 gives a plain rectangle.
        float[] outerRadii = new float[] { radius, radius, radius, radius, 0f, 0f, 0f, 0f };
        RoundRectShape roundRectShape = new RoundRectShape(outerRadii, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);

        // The window size comes from setWindowValues, so this must run after onResume has measured
        // it.
        shapeDrawable.setIntrinsicHeight(windowHeight);
        shapeDrawable.setIntrinsicWidth(windowWidth);

        Paint paint = shapeDrawable.getPaint();
        if (bgColor == 0) {
            bgColor = androidx.core.content.ContextCompat.getColor(mContext, R.color.chat_attachment_main_bg);
        }
        paint.setColor(bgColor);

        // Skipped while the fragment has no view.
        if (getView() != null) {
            getView().setBackground(shapeDrawable);
        }
    }

    private void setWindowValues() {

        bgCornersRadiusDefault = MeasurementsHelper.dimenToPx(R.dimen.chat_bottom_sheet_cornes_radius);

        // The top and bottom insets come from the chat fragment's root view; they feed the slide
        // offsets and the keyboard height.
        if (chatFragment != null && chatFragment.getView() != null) {
            WindowInsets insets = chatFragment.getView().getRootWindowInsets();

            statusBarTopHeight = insets.getSystemWindowInsetTop();
            statusBarBottomHeight = insets.getSystemWindowInsetBottom();
        }

        if (getActivity() != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            windowHeight = displayMetrics.heightPixels;
            windowWidth = displayMetrics.widthPixels;
        }

        // toolBarHeight is set here but not read elsewhere in this class.
        toolBarHeight = MeasurementsHelper.dimenToPx(R.dimen.chat_toolbar_height);
    }

    private int getSendPanelHeight(AttachType type) {
        // Defaults to 0 for types without a case.
        int height = 0;

        switch (type) {
            case PHOTO:
                height = MeasurementsHelper.dimenToPx(VCEngine.appInfo().getAppCtx(), R.dimen.send_attach_panel_height);
                break;

            case FILE:
                int filePanelHeight = MeasurementsHelper.dimenToPx(VCEngine.appInfo().getAppCtx(), R.dimen.send_attach_panel_height);
                int listBottomPadding = MeasurementsHelper.dimenToPx(VCEngine.appInfo().getAppCtx(), R.dimen.margin_8);
                // A file panel is the base panel height plus an 8-unit list padding.
                height = filePanelHeight + listBottomPadding;
                break;

            case LOCATION:
                height = MeasurementsHelper.dimenToPx(VCEngine.appInfo().getAppCtx(), R.dimen.send_attach_panel_location_height);
                break;
        }

        return height;
    }

    private void changeStatusBarColor(boolean toNormal) {

        Window activityWindow = null;
        if (getActivity() != null) {
            activityWindow = getActivity().getWindow();
        }
        Window dialogWindow = null;
        if (getDialog() != null) {
            dialogWindow = getDialog().getWindow();
        }
        // Both windows must exist, otherwise nothing changes.
        if (activityWindow != null && dialogWindow != null) {
            activityWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activityWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // Normal styling dims behind the dialog at 0.6 and uses primary_1. It copies the
            // activity's decor flags to the dialog, minus the light status bar flag.
            if (toNormal) {
                getDialog().getWindow().setDimAmount(0.6f);
                getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                getDialog().getWindow().getDecorView().setSystemUiVisibility(activityWindow.getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                activityWindow.setStatusBarColor(getColorAttr(R.attr.primary_1));
            } else {
                // Flat-top styling removes the dim and replaces the dialog decor's flags with the
                // light status bar flag alone. It paints the status bar in bgColor so it blends
                // with the sheet.
                getDialog().getWindow().setDimAmount(0.0f);
                getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                activityWindow.setStatusBarColor(bgColor);
            }
        }
    }

    private int getVisibleHeight() {
        int[] location = new int[2];
        int curr = 0;
        if (getView() != null) {
            getView().getLocationOnScreen(location);
            curr = location[1];
        }

        // Same offset as onSlide's collapsedMargin, without the keyboard term; curr stays 0 when
        // the fragment has no view.
        return isFirstScroll
                ? requireView().getMeasuredHeight() + statusBarTopHeight - curr
                : statusBarTopHeight - curr;
    }

    private void hideKeyboard(View bottomSheet, Context context) {
        // A null view makes this do nothing; otherwise context must be non-null.
        if (bottomSheet != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(bottomSheet.getWindowToken(), 0);

            bottomContainer.clearFocus();
        }
    }

    private void setKeyboardListener(View bottomSheet) {
        // A single 300 ms wait (onTick is empty) delays attaching the layout listener until after
        // the sheet's first layout.
        new CountDownTimer(300, 300) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                bottomSheet.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                    // A large gap between the root view and this view means the soft keyboard is open
                    int heightDiff = bottomSheet.getRootView().getHeight() - bottomSheet.getHeight();
                    if (heightDiff > 500) {

                        // Example: root 2400, sheet 1500 gives a difference of 900; minus a top
                        // inset of 60 and a bottom inset of 120 gives a keyboardHeight of 720.
                        keyboardHeight = heightDiff - statusBarTopHeight - statusBarBottomHeight;
                        dialog.getBehavior().a0(BottomSheetBehavior.STATE_EXPANDED);
                    }
                });
            }
        }.start();
    }

    private void initAttachmentViews() {
        attachViewHM = new HashMap<>();

        // The media view is built on the application context, and the other three on the fragment
        // context captured in onCreate.
        MediaAttachView mediaAttachView = new MediaAttachView(VCEngine.appInfo().getAppCtx());
        mediaAttachView.setParentFragment(this);
        attachViewHM.put(AttachType.PHOTO, mediaAttachView);

        FileAttachView fileAttachView = new FileAttachView(mContext);
        fileAttachView.setParentFragment(this);
        attachViewHM.put(AttachType.FILE, fileAttachView);

        ContactAttachView contactAttachView = new ContactAttachView(mContext);
        contactAttachView.setParentFragment(this);
        attachViewHM.put(AttachType.CONTACT, contactAttachView);

        LocationAttachView locationAttachView = new LocationAttachView(mContext);
        locationAttachView.setParentFragment(this);
        attachViewHM.put(AttachType.LOCATION, locationAttachView);
    }

    private void setParentFragment(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    public static ChatAttachmentFragment newInstance() {
        return new ChatAttachmentFragment();
    }

    private int getDisplayHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        return metrics.heightPixels;
    }

    /**
     * Every call creates a new fragment and shows it with the tag ChatAttachmentFragment.
     */
    public static void showFragment(v_2 supportFragmentManager) {
        ChatAttachmentFragment chatMenuFragment = ChatAttachmentFragment.newInstance();
        chatMenuFragment.show(supportFragmentManager.h(), "ChatAttachmentFragment");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Paired with c_2.c().t(this) in onDestroyView.
        c_2.c().m(this);

        // The map is null when onCreate dismissed, so no view is added then.
        if (attachViewHM != null) {
            viewContainer.addView(attachViewHM.get(attachmentType));
        }
        // Lets the container reach the full display height when the sheet is dragged to the top.
        viewContainer.setMinimumHeight(getDisplayHeight());
        // Starts the delayed keyboard check on this fragment's root view.
        setKeyboardListener(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment works only when nested in a ChatFragment; mContext, the style and the views
        // are set up only on that path.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof ChatFragment) {
            mContext = getContext();
            setParentFragment((ChatFragment) parentFragment);
            isShow = true;
            setStyle(DialogFragment.STYLE_NORMAL, R.style.AttachFragmentStyle);
            initAttachmentViews();
            // Passes this and onMediaUpdated to the folder entries' g.
            TCMediaFoldersHolder.getInstance().getMediaFolderEntries().g(this, this::onMediaUpdated);

        } else {
            dismiss();
        }
    }

    private void onMediaUpdated(SparseArray<TCFolderEntry> tcFolderEntries) {
        // Forwards folder entries to the photo view, which must be a MediaAttachView.
        View view = attachViewHM.get(AttachType.PHOTO);
        if (view != null) {
            ((MediaAttachView) view).update(tcFolderEntries);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Keeps the dialog so the keyboard listener can reach its behavior later;
        // BottomSheetDialogFragment creates a BottomSheetDialog, so the cast holds.
        dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.getBehavior().Z((int) getResources().getDimension(R.dimen.attachment_fragment_collapsed_height));
        dialog.getBehavior().a0(BottomSheetBehavior.STATE_HALF_EXPANDED);
        dialog.getBehavior().J(bottomSheetCallback);
        dialog.getBehavior().W(true);
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // All four containers are read by the sheet callback and event handlers, so they must be
        // found here before any of those run.
        View view = inflater.inflate(R.layout.chat_attach_layout, container, false);
        attachMenu = view.findViewById(R.id.attach_menu);
        bottomContainer = view.findViewById(R.id.bottom_container);
        viewContainer = view.findViewById(R.id.attach_fragments_container);
        toolbarContainer = view.findViewById(R.id.attach_menu_container);

        return view;
    }

    @Override
    public W.a getDefaultViewModelCreationExtras() {
        return W.a.a_2.b;
    }

    private void updateBottomPadding(boolean addPadding) {
        // 4 dp on the sides and top; the bottom grows to 48 dp only when asked.
        int sidePadding = MeasurementsHelper.dpToPx(4);
        int bottomPadding = addPadding
                ? MeasurementsHelper.dpToPx(48)
                : MeasurementsHelper.dpToPx(4);

        viewContainer.setPadding(sidePadding, sidePadding, sidePadding, bottomPadding);
    }

    private void removeBottomPanel(View view) {
        // Visibility GONE marks the panel as detached, which the selection handler checks before
        // adding it again.
        updateBottomPadding(false);
        view.setVisibility(View.GONE);
        bottomContainer.removeView(view);
    }

    private void switchView(AttachType type) {
        // The old view's sending panel is removed first, while attachmentType still names the old
        // view.
        if (bottomContainer.getVisibility() == View.VISIBLE) {
            View iAttachView = attachViewHM.get(attachmentType);
            if (iAttachView instanceof SendingPanelHolder) {
                View view = ((SendingPanelHolder) iAttachView).getSendingPanel();

                if (view != null) {
                    removeBottomPanel(view);
                }
            }
        }
        viewContainer.removeView(attachViewHM.get(attachmentType));
        attachmentType = type;
        viewContainer.addView(attachViewHM.get(type));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Insets and display size are measured again on each resume, before the background is
        // drawn with the default radius.
        setWindowValues();
        updateBackground(bgCornersRadiusDefault);

        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) super.getDialog();
        if (bottomSheetDialog != null) {
            // changeStatusBarColor gets true unless S() equals STATE_EXPANDED.
            changeStatusBarColor(bottomSheetDialog.getBehavior().S() != BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    public void onEventMainThread(EventChangeAttachView eventChangeAttachView) {
        // Repeating the current type changes nothing.
        if (eventChangeAttachView.type == attachmentType)
            return;

        switchView(eventChangeAttachView.type);
    }

    public void onEventMainThread(EventOnBackButtonPressed e) {

        // The keyboard is hidden before dismissing so it does not stay over the chat.
        hideKeyboard(getView(), mContext);
        dismiss();
    }

    public void onEventMainThread(EventChangingCountSelected e) {
        View iAttachView = attachViewHM.get(attachmentType);

        View view = null;

        if (iAttachView instanceof SendingPanelHolder) {
            view = ((SendingPanelHolder) iAttachView).getSendingPanel();
        }

        if (view != null) {
            // A count of zero removes the panel; any other count shows it and updates the number.
            if (e.selectedCount == 0) {
                removeBottomPanel(view);
            } else {
                // The panel is added only when not already visible, so repeated counts don't add
                // it twice. Only PHOTO gets the 48 dp bottom padding.
                if (view.getVisibility() != View.VISIBLE) {
                    bottomContainer.addView(view);
                    updateBottomPadding(attachmentType == AttachType.PHOTO);
                    view.setVisibility(View.VISIBLE);
                }
                ((SendSelectedView) view).showCount(e.selectedCount);
                // The panel is positioned after its height may have changed.
                calculateSendPanelPosition(false);
            }
        }
    }

    public void onEventMainThread(EventMediaItemClick eventMediaItemClick) {
        // Opens the preview as a child dialog on the photo view at the clicked position.
        MediaPreviewFragment mediaPreviewFragment = MediaPreviewFragment.newInstance((MediaAttachView) attachViewHM.get(AttachType.PHOTO), eventMediaItemClick.defPosition);
        mediaPreviewFragment.show(getChildFragmentManager(), "MediaPreviewFragment");
    }

    @Override
    public void onDestroyView() {
        // Restores the dimmed, normal status bar before teardown so the activity does not keep the
        // sheet colour.
        changeStatusBarColor(true);
        c_2.c().t(this);
        isShow = false;
        super.onDestroyView();
    }
}
