/*
 * Shows a grid of media entries from the device's media folders, lets the user pick a folder
 * through a spinner toolbar, and sends the chosen entries to the visible chat or as a reply.
 * Visibility drives the wiring: visible() registers on EventBus and adds a lifecycle observer on
 * the parent fragment's view, while invisible() and detaching undo both, so sticky folder and
 * entry update events only arrive while the view is shown. getToolbar and getActionPanel build the
 * toolbar and send panel lazily, and both share mediaAdapter, whose current folder and selection
 * they read. Sending picks compressed or high-quality mode, clears the selection and the text,
 * then dismisses the parent fragment.
 */
package com.vc.gui.views.attach_menu;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.media.R;
import com.vc.data.chat.Files.TCFileEntry;
import com.vc.data.chat.Files.TCFolderEntry;
import com.vc.data.chat.Files.TCMediaFoldersHolder;
import com.vc.data.chat.VisibleChatsHolder;
import com.vc.data.preference.PreferencesManager;
import com.vc.events.EventCameraPermissionGranted;
import com.vc.events.EventChangingCountSelected;
import com.vc.events.EventOnBackButtonPressed;
import com.vc.events.EventOnMediaEntriesUpdated;
import com.vc.events.EventOnMediaEntryUpdate;
import com.vc.gui.fragments.ChatAttachmentFragment;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.logic.ThemeHelper;
import com.vc.gui.logic.adapters.FoldersSpinnerAdapter;
import com.vc.gui.logic.adapters.MediaAdapter;
import com.vc.gui.popups.HQPopup;
import com.vc.gui.views.SendPanel;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.interfaces.ActionPanelHolder;
import com.vc.interfaces.ToolbarViewHolder;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.model.ChatItemsHolder;
import com.vc.model.VCEngine;
import com.vc.utils.chat.ImagePolicy;
import com.vc.utils.chat.MessageSender;
import com.vc.utils.convertvalues.MeasurementsHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import unnamed.PermissionHelper;
import org.greenrobot.eventbus.Subscribe;

public class MediaAttachView extends FrameLayout implements ToolbarViewHolder, ActionPanelHolder,
        ThemeChangeListener, ViewVisibilityListener, LifecycleEventObserver
{
    private   View                  rootView;
    private   MediaAdapter          mediaAdapter;
    private   ChatAttachmentFragment parentFragment;
    private   View                  emptyView;
    private   RecyclerView          folderRecycler;
    private   MediaToolbar          mToolbar;
    /**
     * Set by setTheme, and true only when the saved theme name equals DARK.
     */
    boolean isDarkTheme = false;
    /**
     * Gap in dp between the folder spinner and its dropdown, converted to pixels when the toolbar
     * is built.
     */
    private final int SPINNER_VERTICAL_OFFSET = 50;
    private SendPanel sendPanel;
    /**
     * Initial text handed to the send panel when getActionPanel first creates it.
     */
    private String comment;
    private boolean withoutCompress = false;

    public MediaAttachView(Context context, MediaAdapter adapter, String comment)
    {
        super(context);
        this.mediaAdapter = adapter;
        this.comment = comment;
        init();
    }

    public MediaAttachView(Context context)
    {
        super(context);
        init();
    }

    public MediaAttachView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public MediaAttachView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Builds the grid, then themes it and loads the gallery folder; setTheme here already creates
     * the toolbar through getToolbar.
     */
    private void init()
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        rootView = inflater.inflate(R.layout.photo_attach_layout, this);
        emptyView = rootView.findViewById(R.id.photo_empty_view);

        folderRecycler = rootView.findViewById(R.id.rv_photo);
        // Three columns in portrait and six in any other orientation; onConfigurationChanged keeps
        // this in step on rotation.
        folderRecycler.setLayoutManager(new GridLayoutManager(
                VCEngine.appInfo().getAppCtx(),
                getContext().getResources().getConfiguration().orientation ==
                        Configuration.ORIENTATION_PORTRAIT ? 3 : 6));
        folderRecycler.setAdapter(mediaAdapter);

        // With no item animator, the notifyItem calls from entry update events redraw cells in
        // place instead of animating them.
        folderRecycler.setItemAnimator(null);

        // The empty view stays as inflated unless both media read permissions are granted, and
        // updateUi can still show it for an empty gallery.
        if (hasStoragePermission())
            emptyView.setVisibility(GONE);

        setTheme();
        updateUi();
    }

    @Override
    public void setTheme()
    {
        isDarkTheme = PreferencesManager.getInstance().getSavedTheme(true)
                .equals(ThemeHelper.Themes.DARK.name());

        // In dark mode the grid takes the theme background color; otherwise it takes the white
        // text color.
        folderRecycler.setBackgroundColor(isDarkTheme ?
                getBackgroundColor() : getContext().getColor(R.color.TextWhiteColor));
        rootView.setBackgroundColor(getColorAttr(R.attr.backgroundChat));
        emptyView.setBackgroundColor(getColorAttr(R.attr.backgroundChat));
        ((MediaToolbar) getToolbar()).setTheme();
    }

    @Override
    public void changeThemeIfNeed()
    {
        setTheme();
    }

    /**
     * Does nothing until setParentFragment has been called.
     */
    public void closeAll()
    {
        if (parentFragment != null)
            parentFragment.dismiss();
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // The dropdown spans three quarters of the window: a 1080 px window gives 1080 - 270 = 810
        // px, and integer division rounds the quarter down.
        int minWidth = getWindowWidth();
        ((MediaToolbar) getToolbar()).spinnerFolders.setDropDownWidth((minWidth - minWidth / 4));

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        GridLayoutManager dataLayout = (GridLayoutManager) folderRecycler.getLayoutManager();
        if (dataLayout != null)
        {
            // Landscape gets six columns; portrait and anything else get three.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                dataLayout.setSpanCount(6);
            }
            else
            {
                dataLayout.setSpanCount(3);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Drops the EventBus and fragment lifecycle registrations before teardown, so no event
        // reaches a detached view.
        handleInvisibleState();
        // Resets the stored HQ expanded flag each time the view leaves the window.
        PreferencesManager.getInstance().setHQButtonExpanded(false);
        // The send panel is only destroyed if getActionPanel ever built it.
        if (sendPanel != null)
            sendPanel.destroy();
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final EventCameraPermissionGranted e)
    {
        mediaAdapter.notifyItemChanged(0);
    }

    /**
     * The folder the adapter is showing; the toolbar compares spinner picks against its bucketId.
     */
    public TCFolderEntry getCurrentFolder()
    {
        return mediaAdapter.folderEntry;
    }

    /**
     * Reloads the gallery folder into the grid and refills the spinner names.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final EventOnMediaEntriesUpdated e)
    {
        showMedia();
        mToolbar.update();
        // The event is sticky, so an update posted while the view was hidden arrives on the next
        // register in visible(); removing it stops a later register from replaying it.
        EventBus.getDefault().removeStickyEvent(e);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final EventOnMediaEntryUpdate e)
    {
        // Events for other folders are ignored, though they are still removed as sticky below.
        if (getCurrentFolder().bucketId == e.getFolderId())
        {
            switch (e.getAction())
            {
                case Add:
                    mediaAdapter.notifyItemInserted(e.getIndex());

                    break;
                case Remove:
                    mediaAdapter.notifyItemRemoved(e.getIndex());

                    break;
                case Change:
                    mediaAdapter.notifyItemChanged(e.getIndex());

                    break;
            }
        }
        EventBus.getDefault().removeStickyEvent(e);
    }

    /**
     * Builds the toolbar on the first call and reuses it until removeToolbar clears the reference.
     */
    @Override
    public View getToolbar()
    {
        if (mToolbar == null)
            mToolbar = new MediaToolbar(getContext());

        return mToolbar;
    }

    /**
     * Created once. A click sends in the default mode, and a long press offers high quality
     * through HQPopup.
     */
    @Override
    public View getActionPanel()
    {
        if (sendPanel == null) {
            sendPanel = new SendPanel(getContext());
            sendPanel.setComment(comment);
            sendPanel.setClickListener(this::onSendButtonClick);
            sendPanel.setSendBtnOnLongClickListener(this::onSendLongClick);
        }
        return sendPanel;
    }

    /**
     * Only forgets the reference, so the next getToolbar builds a new MediaToolbar.
     */
    @Override
    public void removeToolbar()
    {
        mToolbar = null;
    }

    public void setParentFragment(ChatAttachmentFragment parentFragment)
    {
        this.parentFragment = parentFragment;
    }

    public ArrayList<Integer> getSelectedIds()
    {
        return mediaAdapter.getSelectedIds();
    }

    @Override
    public void invisible()
    {
        handleInvisibleState();
    }

    @Override
    public void visible()
    {
        if (parentFragment != null)
            parentFragment.getViewLifecycleOwner().getLifecycle().addObserver(this);

        // The check prevents a second registration on repeated visible() calls; EventBus throws
        // when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        if (!hasStoragePermission())
            showNoStoragePermissionMsg();

        // Republishes the count of entries still selected in the adapter, so listeners see it
        // again after the view was hidden.
        if (!mediaAdapter.getSelected().isEmpty())
            EventBus.getDefault().post(new EventChangingCountSelected(mediaAdapter.getSelected().size()));

    }

    /**
     * Uses compressed mode when ImagePolicy allows compression, and high quality otherwise.
     */
    private void onSendButtonClick(View view) {
        MediaSendMode buttonState = ImagePolicy.INSTANCE.canCompress() ?
                MediaSendMode.COMPRESSED : MediaSendMode.HIGH_QUALITY;
        sendSelectedMedia(buttonState);
    }

    private void onSendHighQualityClick() {
        sendSelectedMedia(MediaSendMode.HIGH_QUALITY);
    }

    /**
     * Opens HQPopup anchored at the pressed view; the popup's action sends in HIGH_QUALITY mode.
     */
    private boolean onSendLongClick(View view)
    {
        HQPopup compressButtonPopup = new HQPopup(
                getContext(), this::onSendHighQualityClick);
        compressButtonPopup.show(view);
        // Returning true consumes the long press, so the normal click does not fire.
        return true;
    }

    /**
     * Width in pixels of the display holding the root view, used to size the folder dropdown.
     */
    private int getWindowWidth()
    {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getRootView().getDisplay().getMetrics(displayMetrics);

        return displayMetrics.widthPixels;
    }

    /**
     * Undoes what visible() set up. Each step is guarded, so it can run more than once, as when
     * invisible() is followed by onDetachedFromWindow.
     */
    private void handleInvisibleState()
    {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

        if (parentFragment != null)
            parentFragment.getViewLifecycleOwner().getLifecycle().removeObserver(this);
    }

    /**
     * Acts only on ON_START, handing the lifecycle owner to the adapter.
     */
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event)
    {
        if (event == Lifecycle.Event.ON_START)
        {
            mediaAdapter.lifeCycleOnStart(source);
        }
    }

    /**
     * True only when both READ_MEDIA_IMAGES and READ_MEDIA_VIDEO are granted.
     */
    private boolean hasStoragePermission()
    {
        return PackageManager.PERMISSION_GRANTED == PermissionHelper.checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) &&
                (PackageManager.PERMISSION_GRANTED == PermissionHelper.checkSelfPermission(Manifest.permission.READ_MEDIA_VIDEO));
    }

    private void showNoStoragePermissionMsg()
    {

    }

    /**
     * Swaps the grid for the empty view and starts capture through VideoDeviceManager, passing
     * this view.
     */
    private void showEmptyView()
    {
        folderRecycler.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
        VideoDeviceManager.Instance().StartCapture(this);

    }

    /**
     * Always loads the gallery folder, not the one picked in the spinner, and shows the grid.
     */
    private void showMedia()
    {
        mediaAdapter.setFolder(TCMediaFoldersHolder.getInstance().getGalleryFolder());
        folderRecycler.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
    }

    /**
     * The reply target and quote come from ChatItemsHolder. With non-empty quoting text, that text
     * is sent and isQuote is true; with empty text, the replied item's own text becomes the quote
     * and isQuote is false.
     */
    private void replyWithImages(boolean tryCompress) {
        JniChatItem repliedTo = ChatItemsHolder.getInstance().getItem();
        String quotingText = ChatItemsHolder.getInstance().getQuotingText();
        // Copying keeps this list apart from the adapter's selection, which sendSelectedMedia
        // clears right after.
        List<TCFileEntry> filepaths = new ArrayList<>(mediaAdapter.getSelected());

        String title = sendPanel.getComment();
        boolean isQuote = !quotingText.isEmpty();
        String quote = isQuote ? quotingText : repliedTo.text;
        String userId = repliedTo.peerId;
        MessageSender sender = MessageSender.INSTANCE;
        if (tryCompress) {
            sender.replyMessageWithCompressedImages(
                    repliedTo.chatId, repliedTo.id, userId, title, filepaths, quote, isQuote);
        } else {
            sender.replyMessageWithFiles(
                    repliedTo.chatId, repliedTo.id, userId, title, filepaths, quote, isQuote);
        }

        // Drops the held reply item and quote once the reply is passed to MessageSender.
        ChatItemsHolder.getInstance().clear();
    }

    /**
     * Sends the copied selection, titled with the panel's comment, to the chat that
     * VisibleChatsHolder reports as visible.
     */
    private void sendImages(boolean tryCompress) {
        List<TCFileEntry> filepaths = new ArrayList<>(mediaAdapter.getSelected());
        String chatId = VisibleChatsHolder.getInstance().getVisibleChatId();

        String title = sendPanel.getComment();
        MessageSender sender = MessageSender.INSTANCE;
        if (tryCompress) {
            sender.sendFilesWithCompressedImages(chatId, filepaths, title);
        } else {
            sender.sendFiles(chatId, filepaths, title);
        }
    }

    /**
     * Needs sendPanel and parentFragment already set, by getActionPanel and setParentFragment.
     * Only COMPRESSED uses the compressing sender calls; HIGH_QUALITY goes through the plain file
     * calls.
     */
    private void sendSelectedMedia(MediaSendMode mode) {
        boolean isReply = ChatItemsHolder.getInstance().isReplyMode();
        boolean tryCompress = mode == MediaSendMode.COMPRESSED;

        if (isReply) {
            replyWithImages(tryCompress);
        } else {
            sendImages(tryCompress);
        }

        // After sending, the selection and comment are reset and the parent fragment is dismissed.
        mediaAdapter.clearSelected();
        sendPanel.clearText();
        parentFragment.dismiss();
    }

    /**
     * Treats a spinner position as an index into the holder's folder collection through valueAt.
     */
    private TCFolderEntry getFolderAt(int position)
    {
        return TCMediaFoldersHolder.getInstance().getMediaFolderEntries().valueAt(position);
    }

    private void setFolderAt(int position)
    {
        TCFolderEntry folder = TCMediaFoldersHolder.getInstance().getMediaFolderEntries().valueAt(position);
        mediaAdapter.setFolder(folder);
    }

    public void updateSelectedEntriesView()
    {
        mediaAdapter.notifyDataChanged();
    }

    /**
     * Toolbar with a back button and a folder spinner; it reads and changes the outer view's
     * current folder.
     */
    class MediaToolbar extends FrameLayout
    {
        private   ArrayAdapter<String> adapter;
        public Spinner spinnerFolders;
        private   ImageView            btnBack;
        /**
         * True until the first onItemSelected call, which the listener then ignores.
         */
        private   boolean              creating = true;

        MediaToolbar(Context context)
        {
            super(context);
            init();
        }

        public MediaToolbar(Context context, AttributeSet attrs)
        {
            super(context, attrs);
            init();
        }

        public MediaToolbar(Context context, AttributeSet attrs, int defStyleAttr)
        {
            super(context, attrs, defStyleAttr);
            init();
        }

        @SuppressLint("ClickableViewAccessibility")
        private void init()
        {
            if (isInEditMode())
                return;

            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.media_attach_toolbar_layout, this);
            spinnerFolders = contentView.findViewById(R.id.spinner_folders);
            // Converts the 50 dp offset to pixels, so the gap scales with screen density.
            spinnerFolders.setDropDownVerticalOffset(MeasurementsHelper.dpToPx(SPINNER_VERTICAL_OFFSET));

            btnBack = contentView.findViewById(R.id.iv_back);
            btnBack.setOnClickListener(MediaToolbar::onBackButtonClick);

            ArrayList<String> folderNames = TCMediaFoldersHolder.getInstance().getFoldersNames();

            spinnerFolders.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                {
                    // The first selection comes from the initial setup, not from the user
                    if (creating)
                    {
                        creating = false;
                    }
                    else
                    {
                        // Skips reloading when the picked folder's bucketId matches the one
                        // already shown.
                        if (getCurrentFolder().bucketId != getFolderAt(position).bucketId)
                            setFolderAt(position);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) { }
            });

            adapter = new FoldersSpinnerAdapter(getContext(), android.R.layout.simple_spinner_item,
                    folderNames);
            adapter.setDropDownViewResource(R.layout.folders_spinner_dropdown_item);
            spinnerFolders.setAdapter(adapter);
            // Starts at the spinner index of the current folder's bucketId.
            spinnerFolders.setSelection(TCMediaFoldersHolder.getInstance().getIndexOfId(getCurrentFolder().bucketId));

            // Refreshes the folder names on each touch down, before the dropdown opens; returning
            // false lets the Spinner still handle the touch.
            spinnerFolders.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    update();
                return false;
            });
        }

        protected void setTheme()
        {
            spinnerFolders.setBackgroundColor(getBackgroundColor());
            Drawable arrow_back_drawable = getContext().getDrawable(R.drawable.ic_arrow_back_black);
            if (arrow_back_drawable != null)
            {
                int iconColor = getIconColor();
                // SRC_IN paints the arrow's shape in the icon color and keeps its alpha.
                arrow_back_drawable.setColorFilter(
                        new PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN));

            }
            btnBack.setImageDrawable(arrow_back_drawable);
        }

        protected void update()
        {
            // The position is read before the adapter is cleared and reselected after the names
            // are refilled, so the spinner still points at the current folder.
            int currPosition = TCMediaFoldersHolder.getInstance().getIndexOfId(getCurrentFolder().bucketId);
            ArrayList<String> entries = TCMediaFoldersHolder.getInstance().getFoldersNames();
            adapter.clear();
            adapter.addAll(entries);
            spinnerFolders.setSelection(currPosition);

        }

        /**
         * Only announces back on EventBus, for whatever handles EventOnBackButtonPressed.
         */
        private static void onBackButtonClick(View view)
        {
            EventBus.getDefault().post(new EventOnBackButtonPressed());
        }
    }

    /**
     * Resets the grid to the gallery folder and resyncs the spinner; a missing or empty gallery
     * switches to the empty view.
     */
    public void updateUi()
    {
        TCFolderEntry defEmptyFolderEntry = TCMediaFoldersHolder.getInstance().getGalleryFolder();
        mediaAdapter.setFolder(defEmptyFolderEntry);
        ((MediaToolbar) getToolbar()).update();

        if (defEmptyFolderEntry == null || defEmptyFolderEntry.isEmpty())
            showEmptyView();
    }

    /**
     * The send button uses COMPRESSED when ImagePolicy allows it; HIGH_QUALITY comes from the
     * popup, or from the button when compression isn't allowed.
     */
    public enum MediaSendMode
    {
        COMPRESSED,
        HIGH_QUALITY
    }
}
