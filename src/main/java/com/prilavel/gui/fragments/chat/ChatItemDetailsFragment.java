/*
 * Full-screen dialog that pages through a list of chat media items passed in as a parcel, opening
 * on the item whose id matches a given default. On each page change it refreshes the sender name
 * and a relative time in the toolbar, and an author footer that appears only for images. A popup
 * menu saves, copies or shares the current item, and the forward button posts an event and closes
 * the dialog. It also implements the video-control callbacks, driving the play button, seek bar
 * and timer. It registers with EventBus in onCreate and unregisters in onDismiss, so it receives
 * upload results while open and shows a toast on success.
 */
package com.prilavel.gui.fragments.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.prilavel.gui.logic.events.EventChatPopupActionWasClicked;
import com.prilavel.gui.model.chat.ItemsData;
import com.prilavel.gui.model.chat.listitems.ChatItem;
import com.prilavel.gui.model.chat.listitems.ChatItemFactory;
import com.prilavel.gui.views.views_utills.ViewAnimatorCustom;
import com.prilavel.media.R;
import com.prilavel.utils.StoragePermission;
import com.vc.data.chat.Files.ChatFileManager;
import com.vc.data.contacts.ContactInfo;
import com.vc.data.contacts.MyProfile;
import com.vc.events.EventMediaUploadFinished;
import com.vc.events.chat.ChatPopupActions;
import com.vc.gui.logic.ShareHelper;
import com.vc.gui.logic.SystemUiController;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.logic.adapters.MediaPageAdapter;
import com.vc.gui.views.video_player.VideoControlListener;
import com.vc.gui.views.video_player.VideoControls;
import com.vc.gui.views.zoom_image.ViewPagerForZoom;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.FileManager;
import com.vc.utils.chat.ClipboardKt;
import com.vc.utils.convertvalues.DateTimeHelper;
import com.vc.utils.log.AppLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import kotlin.jvm.functions.Function0;
import unnamed.ContactsManagerProvider;
import androidx.appcompat.widget.PopupMenu;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import kotlin.Unit;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.viewpager.widget.ViewPager;

public class ChatItemDetailsFragment extends DialogFragment implements ThemeChangeListener, VideoControls {

    private static String TAG = ChatItemDetailsFragment.class.getSimpleName();

    /**
     * TODAY and YESTERDAY are compared against the day difference computed in setTime.
     */
    private static final int TODAY = 0;

    private static final int YESTERDAY = 1;

    /**
     * Replaced by the list from the arguments in onViewCreated; its indexes are assumed to match
     * the adapter's page positions.
     */
    private ArrayList<JniChatItem> mediaChatItems = new ArrayList<>();

    private Toolbar mToolbar;

    private View photoBottomView;

    private MediaPageAdapter mediaPageAdapter;

    private ViewPagerForZoom viewPager;

    private TextView tvDisplayName, tvTime, tvAuthor, videoTextView;

    private SeekBar seekBar;

    private View seekBarContainer;

    private View playButton;

    /**
     * Index of the page to open. It stays 0 for an empty list or an empty default id, and is -1
     * when the default id matches no item.
     */
    protected int position = 0;

    /**
     * Created only below Android Q; while it is null, saving runs without a permission check.
     */
    private StoragePermission storagePermission = null;

    public ChatItemDetailsFragment() {

    }

    /**
     * Packs the items and the default id into one ItemsData parcel under the key that
     * onViewCreated reads back.
     */
    public static ChatItemDetailsFragment newInstance(final ArrayList<JniChatItem> fileItems,
                                                      final String defMediaId) {
        Bundle args = new Bundle();
        ItemsData itemsData = new ItemsData(fileItems, defMediaId);
        args.putParcelable("MediaIItemsData", itemsData);
        ChatItemDetailsFragment fragment = new ChatItemDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Slides the toolbar up by its own height and the bottom view down by its own height, moving
     * both off screen.
     */
    private void hideToolbars() {
        ViewAnimatorCustom aniCustom = new ViewAnimatorCustom();
        aniCustom.translationY(mToolbar, -mToolbar.getHeight(), false);
        ViewAnimatorCustom bottomViewAnimator = new ViewAnimatorCustom();
        bottomViewAnimator.translationY(photoBottomView, photoBottomView.getHeight(), false);
    }

    private void showToolbars() {
        ViewAnimatorCustom aniCustom = new ViewAnimatorCustom();
        aniCustom.translationY(mToolbar, 0, true);
        ViewAnimatorCustom bottomViewAnimator = new ViewAnimatorCustom();
        bottomViewAnimator.translationY(photoBottomView, 0, true);
    }

    /**
     * Chooses hide or show from mToolbar's visibility alone, so the bottom view simply follows the
     * toolbar. The View parameter only matches the click-listener signature used by the adapter.
     */
    private void toggleToolbars(View v) {
        if (mToolbar.getVisibility() == View.VISIBLE) {
            hideToolbars();
        } else {
            showToolbars();
        }
    }

    /**
     * The custom layout is inflated into the toolbar itself. In TV mode the forward and more
     * buttons are hidden, and no navigation icon or popup theme is set.
     */
    private void initToolbar(View v) {
        mToolbar = v.findViewById(R.id.preview_toolbar);

        View view = getLayoutInflater().inflate(R.layout.chat_media_preview_toolbar_layout, null);
        mToolbar.addView(view);
        tvDisplayName = view.findViewById(R.id.tv_display_name);
        tvTime = view.findViewById(R.id.tv_time);


        ImageButton btnMore = view.findViewById(R.id.btn_more);
        ImageButton btnForward = view.findViewById(R.id.btn_media_forward);
        if (!ConfigurationHelper.isAndroidTvMode()) {
            btnMore.setOnClickListener(this::showPopupMenu);
            btnForward.setOnClickListener(this::showForward);

            mToolbar.setNavigationIcon(
                    AppCompatResources.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.ic_arrow_back1));
            mToolbar.setNavigationOnClickListener(navigationButton -> dismissFragment(navigationButton));
            mToolbar.setPopupTheme(R.style.PopupThemeLight);
        } else {
            btnForward.setVisibility(View.GONE);
            btnMore.setVisibility(View.GONE);
        }
    }


    private void dismissFragment(View v) {
        dismiss();
    }

    private void showForward(View v) {
        showMsgForwardFragment();
    }

    /**
     * Dismisses even when the factory returns null and no forward event is posted.
     */
    private void showMsgForwardFragment() {
        // Uses the page currently shown.
        ChatItem msgItem = ChatItemFactory.create(mediaChatItems.get(viewPager.getCurrentItem()));

        if (msgItem != null) {
            EventChatPopupActionWasClicked event =
                    new EventChatPopupActionWasClicked(ChatPopupActions.FORWARD, msgItem);
            EventBus.getDefault().post(event);
        }
        dismiss();
    }

    /**
     * The item is read when the menu opens, so later menu clicks act on that item even if the page
     * changes meanwhile.
     */
    private void showPopupMenu(View view) {

        final Context wrapper = getContext();
        if (wrapper == null) return;

        // Guards against a position past the list; the current page of the pager is used.
        if (viewPager.getCurrentItem() < mediaChatItems.size()) {
            JniChatItem item = mediaChatItems.get(viewPager.getCurrentItem());
            PopupMenu popup = new PopupMenu(wrapper, view);

            popup.inflate(R.menu.menu_media_details);

            // Remove "Copy" if file not downloaded
            if (!ChatFileManager.getInstance().isItemFileDownloaded(item))
                popup.getMenu().removeItem(R.id.action_copy);

            popup.setOnMenuItemClickListener(menuItem ->
                    handlePopupItem(item, menuItem));

            popup.show();
        }
    }

    /**
     * Returns true for the three handled ids and false otherwise, which leaves any other menu item
     * to default handling.
     */
    private boolean handlePopupItem(JniChatItem item, final MenuItem itemMenu) {

        int itemId = itemMenu.getItemId();
        if (itemId == R.id.action_save_gallery) {
            SaveMediaAction saveMediaAction = new SaveMediaAction(item);
            if (storagePermission != null) {
                storagePermission.checkPermissionAndInvoke(saveMediaAction);
            } else {
                saveMediaAction.invoke();
            }
            return true;
        }
        if (itemId == R.id.action_copy) {
            ClipboardKt.copyImageFileToClipboard(ChatFileManager.getInstance().getFileHolder(item).getFile());
            return true;
        }
        if (itemId == R.id.action_share) {
            if (item != null) {
                ShareHelper.shareMsg(getContext(), item);
            }
            return true;
        }
        return false;
    }

    /**
     * Shows the localized "you" string when the contact's id equals the user's own id.
     */
    private void setDisplayName(ContactInfo contact) {

        if (contact != null) {
            if (contact.GetId().equals(MyProfile.getMyId())) {
                tvDisplayName.setText(VCEngine.appInfo().getAppCtx().getString(R.string.you));
            } else {
                tvDisplayName.setText(contact.GetDisplayName());
            }
        } else {
            tvDisplayName.setText("");
            AppLogger.w(TAG, "setDisplayName - ContactInfo is null");
        }
    }

    private void setTime() {
        // The timestamp is read at the adapter's position, not the pager's.
        long timeStamp = mediaChatItems.get(mediaPageAdapter.getPosition()).time;

        // Calendar days elapsed between the start of today and the start of the item's day. A
        // future day gives a negative value and falls to the full date.
        long daysAgo = Math.round((startOfDay(new Date().getTime()) - startOfDay(timeStamp)) / (1000.0 * 60 * 60 * 24));

        if (daysAgo == TODAY) {
            tvTime.setText(getString(R.string.today_at,
                    DateTimeHelper.getTimeOfDayString(timeStamp)));
        } else if (daysAgo == YESTERDAY) {
            tvTime.setText(getString(R.string.yesterday_at,
                    DateTimeHelper.getTimeOfDayString(timeStamp)));
        } else {
            tvTime.setText(DateTimeHelper.getYearMonthDayHourMinStr(timeStamp));
        }
    }

    /**
     * Truncates a moment to local midnight in the default time zone, so two times on the same
     * calendar day give equal results.
     */
    private static long startOfDay(long millis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * Written as a Function0 so it can be handed to checkPermissionAndInvoke. The outcome of the
     * save comes back as an EventMediaUploadFinished handled by onEventMainThread.
     */
    static class SaveMediaAction implements Function0<Unit> {
        private JniChatItem mediaChatItem;

        public SaveMediaAction(JniChatItem ci) {
            mediaChatItem = ci;
        }

        @Override
        public Unit invoke() {
            FileManager.uploadMedia(mediaChatItem);
            return Unit.INSTANCE;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system UI color set here is reset in onDismiss through setSystemUiColor.
        SystemUiController.getInstance().coloredSystemUi(requireActivity(), R.color.media_background_color);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // The lambda passed here does nothing and only returns Unit.
            storagePermission = new StoragePermission(this, () -> Unit.INSTANCE);
        }

        // The guard avoids registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =
                inflater.inflate(R.layout.chat_media_preview_fragment_layout, container, false);

        viewPager = view.findViewById(R.id.media_pager);

        photoBottomView = view.findViewById(R.id.photo_bottom_view);

        tvAuthor = photoBottomView.findViewById(R.id.tv_author);

        seekBar = view.findViewById(R.id.seek_bar);

        seekBarContainer = view.findViewById(R.id.seek_bar_container);

        videoTextView = view.findViewById(R.id.tv_video_timer);

        playButton = view.findViewById(R.id.iv_btn_play);
        initToolbar(view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizing is done in onStart because the dialog's window exists by then. The null checks
        // cover the case where no dialog or window is present.
        if (getDialog() != null && getDialog().getWindow() != null) {
            prepareDialogWindow(getDialog().getWindow());
        }
    }

    private void prepareDialogWindow(Window window) {
        // Fills the screen and lets the window paint behind the system bars in the media
        // background color.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setBackgroundDrawable(new ColorDrawable(requireContext().getColor(R.color.media_background_color)));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Unregistering here pairs with the registration in onCreate, so no events arrive after
        // the dialog closes.
        EventBus.getDefault().unregister(this);
        super.onDismiss(dialog);
        SystemUiController.getInstance().setSystemUiColor(requireActivity());
    }

    /**
     * No threadMode is given, so EventBus uses its default and runs this on whichever thread posts
     * the event.
     */
    @Subscribe
    public void onEventMainThread(EventMediaUploadFinished event) {
        // A failed upload produces no message.
        if (event.success) {
            String toastMsg =
                    VCEngine.appInfo().getAppCtx().getString(R.string.saved_in)
                            + " "
                            + VCEngine.appInfo().getAppCtx().getString(R.string.in_gallery);

            Toast.makeText(VCEngine.appInfo().getAppCtx(), toastMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // This stays empty when the arguments carry no ItemsData, which sends position to 0 below.
        String defItemId = "";

        Bundle arguments = getArguments();
        if (arguments != null && arguments.get("MediaIItemsData") != null) {
            ItemsData itemsData = (ItemsData) arguments.get("MediaIItemsData");

            if (itemsData != null) {
                mediaChatItems = itemsData.getItems();
                defItemId = itemsData.getDefItemId();
            }
        }

        if (mediaChatItems != null && !mediaChatItems.isEmpty()) {

            if (defItemId.isEmpty()) {
                position = 0;
            } else {
                // getIndxById returns -1 when no item has this id.
                position = getIndxById(defItemId);
            }
        }

        // The adapter gets its own copy of the list, so later changes to mediaChatItems do not
        // reach it.
        mediaPageAdapter = new MediaPageAdapter(
                getContext(), getLifecycle(), new ArrayList<>(mediaChatItems), this, this);
        mediaPageAdapter.setClickListener(this::toggleToolbars);

        viewPager.setClipToPadding(false);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The adapter is told first because both update methods read the page index back
                // through mediaPageAdapter.getPosition().
                mediaPageAdapter.onPageSelected(position);
                updateTextForCurrentPosition();
                updateBottomInfoView();
            }
        });

        viewPager.setAdapter(mediaPageAdapter);

        // The listener is added before the adapter and the current item are set, so initial
        // selection may also trigger its updates; the text and footer are refreshed explicitly
        // afterwards either way.
        viewPager.setCurrentItem(position);

        updateTextForCurrentPosition();
        updateBottomInfoView();

        // Tints the seek bar once the view exists, since setTheme returns early when the fragment
        // is not attached.
        setTheme();
    }

    private void updateTextForCurrentPosition() {

        ContactInfo contact = ContactsManagerProvider.getInstance().GetContact(
                mediaChatItems.get(mediaPageAdapter.getPosition()).peerId);

        setDisplayName(contact);
        setTime();
    }

    private void updateBottomInfoView() {
        // Non-image media hide the footer and clear the author text.
        if (mediaPageAdapter.getCurrentMedia().isImage()) {
            photoBottomView.setVisibility(View.VISIBLE);
            int pos = mediaPageAdapter.getPosition();
            String peerId = mediaChatItems.get(pos).peerId;
            ContactInfo contact = VCEngine.getManagers().getData().getContactsManager().GetContact(peerId);
            // Uses a different contacts lookup than updateTextForCurrentPosition; an unknown
            // contact leaves the author empty.
            tvAuthor.setText(contact != null ? contact.GetDisplayName() : "");
        } else {
            photoBottomView.setVisibility(View.GONE);
            tvAuthor.setText("");
        }
    }

    /**
     * Linear scan that returns the first index whose id equals fileEngId, or -1 when none does.
     */
    public int getIndxById(String fileEngId) {
        for (int i = 0; i < mediaChatItems.size(); i++)
            if (mediaChatItems.get(i).id.equals(fileEngId)) return i;
        return -1;
    }

    @Override
    public void setTheme() {

        final Context context = getContext();
        // Returns early when detached, because the colors need a context.
        if (!isAdded() || context == null) return;

        {
            // The progress bar and the thumb are tinted separately, with SRC_IN so each keeps its
            // shape but takes the new color.
            Drawable progress = seekBar.getProgressDrawable();
            progress.setColorFilter(context.getColor(R.color.SecondaryDark), PorterDuff.Mode.SRC_IN);

            Drawable thumb = seekBar.getThumb();
            thumb.setColorFilter(context.getColor(R.color.TextWhiteColor), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    ////////////////////////////////////////////////////// VIDEO CONTROL /////////////////////////////////////////////////////////////
    //Visibility View
    @Override
    public void updatePlayStateUi(boolean isPlaying) {
        // The play button shows only while playback is paused.
        playButton.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
    }

    //Visibility View
    @Override
    public void hideControls() {
        playButton.setVisibility(View.GONE);
        seekBarContainer.setVisibility(View.GONE);
    }

    //Visibility View
    @Override
    public void showControls() {
        playButton.setVisibility(View.VISIBLE);
        seekBarContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Clearing first, then setting a new listener, means only the latest VideoControlListener
     * receives seek events.
     */
    @Override
    public void listenVideoControl(final VideoControlListener videoControlListener) {


        seekBar.setOnSeekBarChangeListener(null);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are forwarded, so the setProgress calls in updatePosition do not
                // feed back into the player.
                if (fromUser) {
                    videoControlListener.onUserChangedVideoPosition(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                videoControlListener.onUserStartTracking();

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                videoControlListener.onUserStopTracking();
            }
        });

        // Click handling is only set up in Android TV mode
        if (ConfigurationHelper.isAndroidTvMode()) {
            // Both the play button and a click on the seek bar invoke onPlayClick.
            playButton.setOnClickListener(v -> {
                videoControlListener.onPlayClick();
            });
            seekBar.setOnClickListener(v -> {
                videoControlListener.onPlayClick();
            });
        }
    }

    @Override
    public void updatePosition(int currentPos, int maxPos, boolean isPlaying) {
        Context context = getContext();
        if (!isAdded() || context == null)
            return;

        // The maximum is set before the progress, because ProgressBar clamps progress to the
        // current max. With an old max of 100, setting 150 first would stick at 100.
        seekBar.setMax(maxPos);
        // isPlaying is used as the animate flag, so progress animates only during playback.
        seekBar.setProgress(currentPos, isPlaying);

        String startTimeText = DateTimeHelper.getMinSecStr(currentPos);
        String endTimeText = DateTimeHelper.getMinSecStr(maxPos);
        // The timer text is built from the formatted current and total positions, in the pattern
        // defined by time_play_str.
        String timerText = context.getString(R.string.time_play_str, startTimeText, endTimeText);

        videoTextView.setText(timerText);
    }

}
