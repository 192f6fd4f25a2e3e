/*
 * Shows a full-screen dialog that pages through chat media items, with a toolbar counter like "3 /
 * 7" and author and time text under images. newInstance packs the items and a second id string
 * into an ItemsData parcelable under the "MediaIItemsData" key. onViewCreated reads that back,
 * finds the start index and builds the adapter and pager. mPosition is shared state: page changes
 * write it, and the forward and popup actions read it to choose the current item. In Android TV
 * mode the toolbar actions are hidden.
 */
package com.vc.gui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.viewpager.widget.ViewPager;

import com.vc.data.chat.ItemsData;
import com.vc.gui.logic.ShareHelper;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.logic.adapters.ChatMediaPageAdapter;
import com.vc.gui.views.zoom_image.ViewPagerForZoom;
import com.vc.intent.EventShowForwardFragment;
import com.vc.jnilib.chat.ChatManagerHelper;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.jnilib.chat.JniChatTypes;
import com.vc.model.ChatItemsHolder;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.FileManager;
import com.vc.utils.LibUtils;
import com.vc.utils.convertvalues.DateTimeHelper;
import com.prilavel.videochat.R;

import org.greenrobot.eventbus.EventBus;
import androidx.appcompat.content.res.AppCompatResources;

import java.util.ArrayList;

public class ChatItemDetailsFragment extends DialogFragment implements ThemeChangeListener {

    private ImageButton btnMore;
    private ChatMediaPageAdapter chatMediaPageAdapter;
    private TextView tvAuthor;
    private TextView tvTime;
    private TextView tvMediaCount;

    private ImageButton btnForwardMedia;
    private View photoBottomView;
    /**
     * Starts empty so size checks hold before the arguments are read; onViewCreated replaces it
     * with the list from the arguments.
     */
    private ArrayList<JniChatItem> mediaChatItems = new ArrayList<>();
    private String TAG = "ChatMediaPreviewFragment";
    /**
     * Index into mediaChatItems of the page on screen; 0 until onViewCreated resolves the start
     * item, then set on each page change.
     */
    protected int mPosition = 0;
    private void initToolbar(View rootView) {
        Toolbar toolbar = rootView.findViewById(R.id.preview_toolbar);
        // Inflated with no parent and then added to the toolbar, so its views are found through
        // customToolbar rather than rootView.
        View customToolbar = LayoutInflater.from(getActivity()).inflate(R.layout.chat_media_preview_toolbar_layout, null);
        toolbar.addView(customToolbar);
        tvMediaCount = customToolbar.findViewById(R.id.media_count);
        btnMore = customToolbar.findViewById(R.id.btn_more);
        btnForwardMedia=customToolbar.findViewById(R.id.btn_media_forward);
        tvMediaCount = customToolbar.findViewById(R.id.media_count);
            // On TV, only the buttons are hidden; no navigation icon or click listeners are set,
            // so back and forward exist only on other devices.
            if (ConfigurationHelper.isAndroidTvMode()) {
                btnForwardMedia.setVisibility(View.GONE);
                btnMore.setVisibility(View.GONE);
            } else {
                btnMore.setOnClickListener(this::showPopupMenu);
                btnForwardMedia.setOnClickListener(this::onForwardClicked);
                toolbar.setNavigationIcon(AppCompatResources.getDrawable(VCEngine.appInfo().getAppCtx(), R.drawable.ic_arrow_back1));
                toolbar.setNavigationOnClickListener(this::onBackClicked);
                toolbar.setPopupTheme(R.style.PopupThemeLight);
                    }
            }


    private void onForwardClicked(View view) {
        showMsgForwardFragment();
    }
    private void onBackClicked(View view) {
        dismiss();
    }

        /**
         * Returns true for save and share so the menu treats them as handled, and false for any
         * other id. A null item skips sharing but is still reported as handled.
         */
        private boolean onPopupItemSelected(JniChatItem chatItem, MenuItem menuItem) {
            int menuId = menuItem.getItemId();
            if (menuId == R.id.action_save_gallery) {
                FileManager.uploadMedia(getContext(), chatItem);
                return true;
            } else if (menuId == R.id.action_share) {
                if (chatItem != null) {
                    ShareHelper.shareMsg(getContext(), chatItem);
                }
                return true;
            }
            return false;
        }

    // Always supplies empty creation extras.
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    /**
     * The second argument travels inside ItemsData and comes back in onViewCreated as
     * getDefItemId, which picks the first page shown.
     */
    public static ChatItemDetailsFragment newInstance(ArrayList<JniChatItem> chatMediaItems, String peerId) {
        Bundle args = new Bundle();
        ItemsData itemsData =new ItemsData(chatMediaItems, peerId);
        args.putParcelable("MediaIItemsData",itemsData);
        ChatItemDetailsFragment fragment = new ChatItemDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void showMsgForwardFragment() {
        JniChatItem  itemForForwarding= mediaChatItems.get(mPosition);
        // The holder is cleared first so exactly this one item is forwarded, and the mode is set
        // before the event is posted so whoever handles it sees both.
        ChatItemsHolder.getInstance().clear();
        ChatItemsHolder.getInstance().addItem(itemForForwarding);
        ChatItemsHolder.getInstance().setMessageMode(JniChatTypes.MessageMode.Forward);
        EventBus.getDefault().post(new EventShowForwardFragment());

        dismiss();
    }
    private void showPopupMenu(View view) {
        Context context = getContext();
        // A null context means the fragment is detached; the index check keeps the get below in
        // range, including for an empty list.
        if (context != null && mPosition < mediaChatItems.size()) {
            JniChatItem item = mediaChatItems.get(mPosition);
            PopupMenu popupMenu = new PopupMenu(context, view);
            popupMenu.inflate(R.menu.menu_media_details);
            // The item is captured when the menu opens, so a choice acts on that item even if the
            // pager moves while the menu is shown.
            popupMenu.setOnMenuItemClickListener(menuItem -> onPopupItemSelected(item, menuItem));
            popupMenu.show();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate because a DialogFragment style must be in place before its dialog is
        // created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MediaPreviewFragmentStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.chat_media_preview_fragment_layout, container, false);
        photoBottomView = rootView.findViewById(R.id.photo_bottom_view);
        tvAuthor = photoBottomView.findViewById(R.id.tv_author);
        tvTime = photoBottomView.findViewById(R.id.tv_time);
        initToolbar(rootView);

        return rootView;
    }

  private void updateBottomInfoView() {
        if (chatMediaPageAdapter.imageIsCurrent()) {
            // An empty peer id gives an empty author rather than a display-name lookup.
            String user = chatMediaPageAdapter.getPeerIdForCurrentItem().isEmpty() ? "" : LibUtils.getInstance().getDisplayName(chatMediaPageAdapter.getPeerIdForCurrentItem());
            tvAuthor.setText(user);
            tvTime.setText(DateTimeHelper.getYearMonthDayHourMinStr(chatMediaPageAdapter.getTimeForCurrentItem()));

        } else {
            tvAuthor.setText("");
            tvTime.setText("");
        }
    }

    private void updateTextForСurrentPosition(int currentPosition) {
        // Positions are 0-based and shown 1-based: position 2 of a 5-item list passes "3" and "5"
        // to the format string.
        tvMediaCount.setText(getResources().getString(R.string.media_position_in_the_media_arr, String.valueOf(currentPosition + 1), String.valueOf(mediaChatItems.size())));
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        String chatId = "";
            Bundle args = getArguments();
        // Without arguments the list stays empty and mPosition stays 0.
        if (args != null && args.get("MediaIItemsData") != null) {
                ItemsData chatMediaItems = (ItemsData) args.get("MediaIItemsData");
                mediaChatItems = chatMediaItems.getItems();
                chatId = chatMediaItems.getDefItemId();
        }
        if (mediaChatItems != null && !mediaChatItems.isEmpty()) {

            // An empty id starts at the first item; otherwise the index comes from searching the
            // list by that id.
            if (chatId.isEmpty()) {
                    mPosition = 0;
            } else {
                    mPosition = ChatManagerHelper.getIndxById(mediaChatItems, chatId);
                }
            }

        ViewPagerForZoom mediaPager = rootView.findViewById(R.id.media_pager);

        mediaPager.setClipToPadding(false);
            mediaPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    mPosition = position;
                    chatMediaPageAdapter.onPageSelected(position);
                    // Passes the fragment view's current height and width to the adapter on every
                    // page change.
                    chatMediaPageAdapter.onScreenSizeChanged(getView().getHeight(), getView().getWidth());
                    // Uses the adapter's own position rather than the callback argument for the
                    // counter.
                    updateTextForСurrentPosition(chatMediaPageAdapter.getPosition());
                    updateBottomInfoView();

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Built after mPosition is resolved so the adapter and pager start on the same item.
            // The counter and bottom text are then filled directly, so they are set even when no
            // page-change callback fires, as when the start index is 0.
            chatMediaPageAdapter = new ChatMediaPageAdapter(getContext(), getLifecycle(), mediaChatItems, mPosition);
            mediaPager.setAdapter(chatMediaPageAdapter);
            mediaPager.setCurrentItem(mPosition);
            updateTextForСurrentPosition(mPosition);
            updateBottomInfoView();
        }
}
