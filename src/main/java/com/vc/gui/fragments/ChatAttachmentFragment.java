/*
 * Shows a bottom-sheet dialog for picking a chat attachment, with one panel each for photos,
 * files, contacts, location and surveys, built in onCreateView and kept in a map keyed by
 * attachment type. Only the panel for the current type and its toolbar are attached to the two
 * containers at any time. EventBus events switch panels, update the selected count, open a media
 * preview, request camera permission and close on back. The sheet callback records the sheet's top
 * edge in bottomMargin, which places the send panel and pads the map, and fades between the type
 * menu and the panel toolbar on expand or collapse. onCreate reads the arguments, onCreateView
 * builds the map and onViewCreated registers for events and attaches the first panel, and later
 * steps rely on that order.
 */
package com.vc.gui.fragments;

import kotlin.Unit;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.ActivityResultLauncher;
import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.prilavel.media.R;
import com.vc.data.enums.AttachType;
import com.vc.intent.CustomIntent;
import com.vc.events.EventCameraPermissionGranted;
import com.vc.events.EventChangeAttachView;
import com.vc.events.EventChangingCountSelected;
import com.vc.events.EventMediaItemClick;
import com.vc.events.EventOnBackButtonPressed;
import com.vc.events.EventRequestCameraPermission;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.logic.adapters.MediaAdapter;
import com.vc.gui.views.attach_menu.AttachMenu;
import com.vc.gui.views.attach_menu.ContactAttachView;
import com.vc.gui.views.attach_menu.FileAttachView;
import com.vc.gui.views.attach_menu.LocationAttachView;
import com.vc.gui.views.attach_menu.MediaAttachView;
import com.vc.gui.views.attach_menu.SurveyAttachView;
import com.vc.gui.views.attach_menu.ViewVisibilityListener;
import com.vc.interfaces.ActionPanelHolder;
import com.vc.interfaces.OnDestroyDialogListener;
import com.vc.interfaces.SendSelectedView;
import com.vc.interfaces.ToolbarViewHolder;
import com.vc.listeners.OpenWebListener;
import com.vc.model.VCEngine;
import com.vc.utils.DrawableHelper;
import com.vc.utils.convertvalues.MeasurementsHelper;
import com.vc.utils.log.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChatAttachmentFragment extends BottomSheetDialogFragment implements ThemeChangeListener {
    private final String TAG = ChatAttachmentFragment.class.getSimpleName();
    /**
     * In dp; onViewCreated converts it with dpToPx to get the peek height of the collapsed sheet.
     */
    private final int COLLAPSED_HEIGHT = 356;
    private FrameLayout viewContainer, toolbarContainer;
    /**
     * Starts as PHOTO, so the media panel is the first one attached; only switchView changes it.
     */
    private AttachType attachmentType = AttachType.PHOTO;
    private MediaAdapter mediaAdapter;
    /**
     * Null until onCreateView calls initAttachmentViews, so every lookup of the current panel,
     * toolbar or action panel needs the view to exist.
     */
    private HashMap<AttachType, View> attachViewHM;
    private AttachMenu attachMenu;
    private String chatId = "";
    /**
     * Pixel top of the sheet view as last reported by bottomSheetCallback; it stays 0 until the
     * sheet first moves or changes state.
     */
    private int bottomMargin = 0;
    /**
     * Already in px, and passed straight to updateBackground for the rounded top corners.
     */
    private final int bgCornersRadiusDefault = MeasurementsHelper.dimenToPx(R.dimen.chat_bottom_sheet_cornes_radius);
    private BottomSheetDialog dialog;
    private OnDestroyDialogListener destroyDialogListener;
    private OpenWebListener surveyAttachListener;
    private String comment = "";
    private ActivityResultLauncher<String> requestPermissionLauncher;

    /**
     * Keeps the send panel in step with the media selection; a count of zero removes the panel.
     */
    @Subscribe
    public void onEventMainThread(EventChangingCountSelected event) {
        setSelectedCount(event.selectedCount);
    }

    @Subscribe
    public void onEventMainThread(EventOnBackButtonPressed event) {
        hideKeyboard(getView(), getContext());
        dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventChangeAttachView eventData) {
        AttachType type = eventData.type;

        // Re-sending the current type would remove and re-add the same view, so it is ignored.
        if (type == attachmentType)
            return;

        switchView(type);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMediaItemClick item) {
        //открываем полноэкранный preview для фото
        MediaAttachView mediaAttachView = (MediaAttachView) attachViewHM.get(AttachType.PHOTO);
        MediaPreviewFragment.newInstance(mediaAttachView, item.defPosition).show(getChildFragmentManager(), "MediaPreviewFragment");
    }

    @Subscribe
    public void onEventMainThread(EventRequestCameraPermission eventData) {
        requestCameraPermission();
    }

    private final BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
            // As the sheet rises its top shrinks, and bottomMargin is reused by genLayoutParams
            // and the map padding to keep them lined up with the sheet's current position.
            bottomMargin = bottomSheet.getTop();
            updateSendPanel();
            updateLocationMapPadding();
        }

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            bottomMargin = bottomSheet.getTop();
            updateLocationMapPadding();

            // Dragging fully down closes the fragment; expanding swaps in the panel toolbar with
            // square corners and focuses the input, and collapsing restores the type menu and
            // rounded corners.
            if (newState == BottomSheetBehavior.STATE_HIDDEN)
                dismiss();
            else if (newState == BottomSheetBehavior.STATE_EXPANDED)
                setExpandedDialog();
            else if (newState == BottomSheetBehavior.STATE_COLLAPSED)
                setCollapsedDialog();
        }
    };

    public ChatAttachmentFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatId = requireArguments().getString(CustomIntent.EXTRA_CHAT_ID);
        // getString returns null for a missing key, so comment can be null here; only chatId is
        // checked below.
        comment = requireArguments().getString(CustomIntent.EXTRA_COMMENT);
        setStyle(STYLE_NORMAL, R.style.BottomSheet_Opaque);
        // регистрируем обработчик прав доступа, дальнейшие действия зависят от пользователя
        requestPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), result -> {
            if (result) {
                EventBus.getDefault().post(new EventCameraPermissionGranted());
            }
        });

        // The survey callback opens links through the host context; if it does not implement
        // OpenWebListener, those links are ignored.
        if (requireContext() instanceof OpenWebListener) {
            surveyAttachListener = (OpenWebListener) requireContext();
        }

        // A missing or empty chat id closes the sheet, because the attach menu and panels need it.
        if (chatId == null || chatId.isEmpty()) {
            AppLogger.e(TAG, "No chat id arg!");
            dismiss();
        }
    }

    @Override
    public int getColorAttr(int id) {
        return ThemeChangeListener.super.getColorAttr(id);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast relies on BottomSheetDialogFragment creating a BottomSheetDialog; a transparent
        // window background lets the rounded corners from updateBackground show.
        dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setOnShowListener();
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.chat_attach_layout, container, false);
        attachMenu = view.findViewById(R.id.attach_menu);
        attachMenu.setChatIdAndInitView(chatId);

        viewContainer = view.findViewById(R.id.attach_fragments_container);
        toolbarContainer = view.findViewById(R.id.attach_menu_container);
        mediaAdapter = new MediaAdapter();

        // Restores the selection saved under "selected_ids" before the panels are built, so the
        // media panel starts with the same items selected.
        if (savedInstanceState != null) {
            ArrayList items = savedInstanceState.getParcelableArrayList("selected_ids");

            if (items != null)
                mediaAdapter.setSelected(items);
        }

        initAttachmentViews();

        return view;
    }

    @Override
    public void onDestroyView() {
        changeStatusBarColor(true);
        // Unregisters the EventBus subscription made in onViewCreated, then drops all panels
        // before the destroy listener is told.
        EventBus.getDefault().unregister(this);
        destroyAllViews();

        if (destroyDialogListener != null)
            destroyDialogListener.onDestroy();

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        changeStatusBarColor(false);
        setTheme();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onCreateView.
        outState.putParcelableArrayList("selected_ids", mediaAdapter.getSelected());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The decor view is hidden and the sheet is put in HIDDEN here; the show listener then
        // moves it to half expanded and reveals the decor after 100 ms.
        EventBus.getDefault().register(this);
        if (getDialog() != null && getDialog().getWindow() != null)
            getDialog().getWindow().getDecorView().setVisibility(View.GONE);
        dialog.getBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
        dialog.getBehavior().addBottomSheetCallback(bottomSheetCallback);
        dialog.getBehavior().setFitToContents(true);
        dialog.getBehavior().setPeekHeight(MeasurementsHelper.dpToPx(COLLAPSED_HEIGHT));
        View attachView = attachViewHM.get(attachmentType);
        // Only the current type's panel is attached; switchView swaps panels later.
        viewContainer.addView(attachView);
        Objects.requireNonNull(attachView);
        ((ViewVisibilityListener) attachView).visible();
        // Setting the minimum height to the display height makes the container fill the screen, so
        // a bottom-gravity send panel is placed only by bottomMargin.
        viewContainer.setMinimumHeight(getDisplayHeight());
        // The panel toolbar starts hidden behind the attach menu; switchTopMenus fades it in when
        // the sheet is expanded.
        getCurrentToolbar().setVisibility(View.GONE);
        toolbarContainer.addView(getCurrentToolbar());
        updateBackground(bgCornersRadiusDefault);

        // A selection restored from saved state brings the send panel back with its count.
        if (!mediaAdapter.getSelectedIds().isEmpty())
            setSelectedCount(mediaAdapter.getSelectedIds().size());
    }

    public void addOnDestroyListener(OnDestroyDialogListener destroyDialogListener) {
        this.destroyDialogListener = destroyDialogListener;
    }

    public String getChatId() {
        return chatId;
    }

    public void initSendPanel() {
        // Adds the current panel's action panel at the bottom of the container, using the margin
        // from the sheet's latest position.
        View actionPanel = getCurrentActionPanel();
        if (actionPanel != null) {
            FrameLayout.LayoutParams params = genLayoutParams();
            viewContainer.addView(actionPanel, params);
            actionPanel.setVisibility(View.VISIBLE);
        }
    }

    public void setExpanded() {
        dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void setTheme() {
        viewContainer.setBackgroundColor(getBackgroundColor());

        if (dialog != null) updateBackground(bgCornersRadiusDefault);
    }

    public void updateSendPanel() {
        // Only a visible panel is moved, and it gets a margin computed from the current
        // bottomMargin.
        View actionPanel = getCurrentActionPanel();
        if (actionPanel != null && actionPanel.getVisibility() == View.VISIBLE)
            actionPanel.setLayoutParams(genLayoutParams());
    }

    private void changeStatusBarColor(boolean reset) {
        Window activityWindow = requireActivity().getWindow();
        Window dialogWindow = getDialog() != null ? getDialog().getWindow() : null;

        if (activityWindow == null || dialogWindow == null) {
            return;
        }

        // Turns off the dim behind the sheet, paints the navigation bar with the sheet color and
        // leaves the status bar transparent.
        getDialog().getWindow().setDimAmount(0);
        dialogWindow.setNavigationBarColor(getBackgroundColor());
        dialogWindow.setStatusBarColor(Color.TRANSPARENT);
    }

    private void changeVisibleAnimation(View hideView, View showView) {
        // Only hideView fades, over 200 ms; showView appears at full opacity once the fade ends.
        hideView.animate().alphaBy(1f).alpha(0f).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                hideView.setVisibility(View.GONE);
                showView.setVisibility(View.VISIBLE);
                showView.setAlpha(1f);
            }
        });
    }

    private void destroyAllViews() {
        attachViewHM.clear();
    }

    private FrameLayout.LayoutParams genLayoutParams() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        // Lifts the panel by the sheet's offset minus 4 dp; for example, a top of 600 px at 2x
        // density gives 600 - 8 = 592 px.
        lp.bottomMargin = bottomMargin - MeasurementsHelper.dpToPx(4);
        return lp;
    }

    private View getCurrentActionPanel() {
        // Returns null when the current panel is not an ActionPanelHolder or has no action panel,
        // and callers skip their work in that case.
        View actionPanelHolder = attachViewHM.get(attachmentType);

        if (actionPanelHolder instanceof ActionPanelHolder) {
            View actionPanel = ((ActionPanelHolder) actionPanelHolder).getActionPanel();
            if (actionPanel != null) return actionPanel;
        }

        return null;
    }

    private View getCurrentToolbar() {
        // Casts the current panel, so each panel type in the map must implement ToolbarViewHolder.
        return getToolbarViewHolder().getToolbar();
    }

    private int getDisplayHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    private ToolbarViewHolder getToolbarViewHolder() {
        return (ToolbarViewHolder) attachViewHM.get(attachmentType);
    }

    private void hideKeyboard(View view, Context context) {
        if (view != null) {
            InputMethodManager imm =
                    (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void initAttachmentViews() {
        attachViewHM = new HashMap<>();
        // The comment argument is passed only to the photo and file panels.
        MediaAttachView selectMediaAttachView = new MediaAttachView(requireContext(), mediaAdapter, comment);
        selectMediaAttachView.setParentFragment(this);
        attachViewHM.put(AttachType.PHOTO, selectMediaAttachView);

        FileAttachView attachView = new FileAttachView(requireContext(), comment);
        attachView.setParentFragment(this);
        attachViewHM.put(AttachType.FILE, attachView);

        ContactAttachView contactAttachView = new ContactAttachView(requireContext());
        contactAttachView.setParentFragment(this);
        attachViewHM.put(AttachType.CONTACT, contactAttachView);

        LocationAttachView locationAttachView = new LocationAttachView(requireContext());
        locationAttachView.setParentFragment(this);
        attachViewHM.put(AttachType.LOCATION, locationAttachView);

        // Callbacks return Unit.INSTANCE as the result value expected by the callback type.
        SurveyAttachView surveyAttachView = new SurveyAttachView(requireContext(), (url, titleResId) -> {
            if (surveyAttachListener != null) {
                surveyAttachListener.onOpenWeb(url, getString(titleResId),
                        DrawableHelper.INSTANCE.getColoredDrawable(R.drawable.ic_surveys_settings, R.attr.primary_1));
            }
            return Unit.INSTANCE;
        });

        // Lets the survey panel close the whole sheet.
        surveyAttachView.setDismissCallback(() -> {
            dismiss();
            return Unit.INSTANCE;
        });
        surveyAttachView.setParentFragment(this);
        attachViewHM.put(AttachType.SURVEY, surveyAttachView);
    }

    private void removeSendingPanelView(View actionPanel) {
        actionPanel.setVisibility(View.GONE);
        viewContainer.removeView(actionPanel);
    }

    private void requestCameraPermission() {
        // The result arrives in the launcher registered in onCreate.
        requestPermissionLauncher.launch(Manifest.permission.CAMERA);
    }

    private void setCollapsedDialog() {
        switchTopMenus(true);
        updateBackground(bgCornersRadiusDefault);
    }

    private void setExpandedDialog() {
        // Expanded state means square corners and the panel toolbar, with focus moved to the send
        // panel's input if it is showing.
        switchTopMenus(false);
        updateBackground(0);
        setFocusToInput();
    }

    private void setFocusToInput() {
        if (getCurrentActionPanel() != null && getCurrentActionPanel().getVisibility() == View.VISIBLE)
            getCurrentActionPanel().requestFocus();
    }

    private void setOnShowListener() {
        // Runs each time the dialog is shown: it restores rounded corners, opens the sheet half
        // way and shows the hidden decor 100 ms later through the engine's handler.
        dialog.setOnShowListener(di -> {
            updateBackground(bgCornersRadiusDefault);
            dialog.getBehavior().setState(BottomSheetBehavior.STATE_HALF_EXPANDED);

            if (getDialog() != null && getDialog().getWindow() != null) {
                VCEngine.getHandler().postDelayed(() -> getDialog().getWindow().getDecorView().setVisibility(View.VISIBLE), 100);
            }
        });
    }

    /**
     * For example, going from 0 to 3 items attaches the send panel and shows 3, going from 3 to 5
     * only updates the count, and going back to 0 removes the panel; a non-null panel is cast to
     * SendSelectedView.
     */
    private void setSelectedCount(Integer count) {
        View actionPanel = getCurrentActionPanel();
        if (actionPanel != null) {
            if (count == 0)
                removeSendingPanelView(actionPanel);
            else {
                if (actionPanel.getVisibility() != View.VISIBLE)
                    initSendPanel();

                ((SendSelectedView) actionPanel).showCount(count);
            }
        }
    }

    private void switchTopMenus(boolean collapsed) {
        View newView = getCurrentToolbar();

        // Both guards stop repeated state callbacks from restarting a fade that is already in the
        // wanted state: the menu already shown when collapsing, or already hidden when expanding.
        if (attachMenu.getVisibility() == View.VISIBLE && collapsed)
            return;

        if (attachMenu.getVisibility() == View.GONE && !collapsed)
            return;

        newView.clearAnimation();
        attachMenu.clearAnimation();

        if (collapsed) changeVisibleAnimation(newView, attachMenu);
        else changeVisibleAnimation(attachMenu, newView);
    }

    private void switchView(AttachType type) {
        // The old panel, its send panel and its toolbar are removed before attachmentType changes,
        // because the lookups read attachmentType and would otherwise find the new type's views.
        if (viewContainer.getVisibility() == View.VISIBLE) {
            View actionPanel = getCurrentActionPanel();
            if (actionPanel != null) removeSendingPanelView(actionPanel);
        }

        ViewVisibilityListener holder = (ViewVisibilityListener) attachViewHM.get(attachmentType);
        Objects.requireNonNull(holder);
        holder.invisible();
        viewContainer.removeView(attachViewHM.get(attachmentType));

        toolbarContainer.removeView(getCurrentToolbar());
        attachmentType = type;
        View attachView = attachViewHM.get(attachmentType);
        viewContainer.addView(attachViewHM.get(attachmentType));
        Objects.requireNonNull(attachView);
        ((ViewVisibilityListener) attachView).visible();

        // The new toolbar is added hidden; switchTopMenus shows it only when the sheet is
        // expanded.
        getCurrentToolbar().setVisibility(View.GONE);
        toolbarContainer.addView(getCurrentToolbar());

        // The location map gets the current offset at once, because it only updated on sheet
        // movement before now.
        if (attachmentType == AttachType.LOCATION) {
            updateLocationMapPadding();
        }
    }

    private void updateBackground(int radius) {
        // design_bottom_sheet is the id of Material's sheet view, which is null before the dialog
        // content exists.
        View sBackground = dialog != null ? dialog.findViewById(R.id.design_bottom_sheet) : null;

        if (sBackground != null) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            // radius is in px; 0 gives square corners for the expanded state.
            float mRadius = radius;
            // Eight values give x and y radii for top-left, top-right, bottom-right and
            // bottom-left, so only the top corners are rounded.
            gradientDrawable.setCornerRadii(new float[]{mRadius, mRadius, mRadius, mRadius, 0f, 0f, 0f, 0f});
            gradientDrawable.setColor(getBackgroundColor());
            sBackground.setBackground(gradientDrawable);
            // Clips child views to the rounded outline as well.
            sBackground.setClipToOutline(true);
            sBackground.invalidate();
        }
    }

    private void updateLocationMapPadding() {
        View locationView = attachViewHM.get(AttachType.LOCATION);
        if (locationView instanceof LocationAttachView) {
            ((LocationAttachView) locationView).setMapVisiblePadding(bottomMargin);
        }
    }
}
