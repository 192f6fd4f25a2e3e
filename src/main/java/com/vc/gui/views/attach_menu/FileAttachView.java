/*
 * A FrameLayout for an attachment sheet that lists recently changed files, lets the user toggle
 * entries into a selection and sends that selection to the visible chat. visible() registers on
 * EventBus and asks MediaContentObserver for recent files. The EventOnFileEntriesLoaded handler
 * then replaces the list and switches between the RecyclerView and the empty view. invisible() and
 * detaching unregister from the bus. Each change to the selection made here posts
 * EventChangingCountSelected with the new count. setParentFragment must be called before any
 * button or send click, because those paths dismiss parentFragment.
 */
package com.vc.gui.views.attach_menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.prilavel.media.R;
import com.vc.data.chat.Files.FileType;
import com.vc.data.chat.Files.MediaContentObserver;
import com.vc.data.chat.Files.TCFileEntry;
import com.vc.data.chat.VisibleChatsHolder;
import com.vc.events.EventChangingCountSelected;
import com.vc.events.EventFileSelected;
import com.vc.events.EventOnFileEntriesLoaded;
import com.vc.events.EventRequestSelectFile;
import com.vc.gui.fragments.ChatAttachmentFragment;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.gui.logic.view.BitmapCreator;
import com.vc.gui.views.SendPanel;
import com.vc.gui.views.SimpleToolbar;
import com.vc.interfaces.ActionPanelHolder;
import com.vc.interfaces.ToolbarViewHolder;
import com.vc.jnilib.chat.JniChatItem;
import com.vc.model.ChatItemsHolder;
import com.vc.model.ThumbnailsStorage;
import com.vc.model.VCEngine;
import com.vc.utils.ChatUtils;
import com.vc.utils.chat.MessageSender;
import com.vc.utils.convertvalues.MeasurementsHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.request.RequestOptions;
import org.greenrobot.eventbus.Subscribe;

public class FileAttachView extends FrameLayout implements ThemeChangeListener, ToolbarViewHolder, ActionPanelHolder, ViewVisibilityListener {

    private TextView tvSelectFiles;
    private TextView tvSelectGallery;
    private TextView tvRecentlyUploaded;
    private TextView tvRecentlyEmpty;

    private SendPanel sendPanel;
    private RecyclerView rvFiles;
    private FileAdapter fileAdapter;
    private ChatAttachmentFragment parentFragment;
    /**
     * Replaced wholesale on each load; adapter positions index straight into it, so it must match
     * what the adapter was last notified about.
     */
    private ArrayList<TCFileEntry> tcFileEntries = new ArrayList<>();
    /**
     * Holds entry objects rather than positions, so membership survives a reload only if the new
     * entries compare equal to the old ones.
     */
    private final ArrayList<TCFileEntry> selectedEntries = new ArrayList<>();
    /**
     * Stays empty until setParentFragment copies the fragment's chat id; the two select buttons
     * post whatever value it holds.
     */
    private String chatId = "";

    /**
     * Only the Context-and-String constructor sets this; the XML constructors leave it null when
     * it is handed to SendPanel.setComment.
     */
    private String initComment;
    private View emptyView;

    public FileAttachView(Context context, String initialText) {
        super(context);
        this.initComment = initialText;
        init();
    }

    public FileAttachView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FileAttachView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The position is the holder's adapter position at click time; the entry is read from the
     * current list, then the row is redrawn and the count posted.
     */
    private void addSelectedEntry(int position) {
        selectedEntries.add(tcFileEntries.get(position));
        notifyChanged(position);
    }

    /**
     * Inflating with this as root attaches the layout's children to this view, so the findViewById
     * calls below search inside it; setTheme runs last because it needs the text views found here.
     */
    private void init() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.file_attach_view_layout, this);
        tvSelectFiles = v.findViewById(R.id.tv_select_from_files);
        tvSelectGallery = v.findViewById(R.id.tv_select_from_gallary);
        tvRecentlyUploaded = v.findViewById(R.id.tv_recently_uploaded);
        tvRecentlyEmpty = v.findViewById(R.id.tv_recently_empty);

        View btnSelectFromFiles = v.findViewById(R.id.btn_select_from_files);
        // The flag is false for the file picker and true for the gallery; the sheet is dismissed
        // right after the request is posted.
        btnSelectFromFiles.setOnClickListener(view -> {
            EventBus.getDefault().post(new EventRequestSelectFile(chatId, false));
            parentFragment.dismiss();
        });

        View btnSelectFromGallery = v.findViewById(R.id.btn_select_from_gallery);
        btnSelectFromGallery.setOnClickListener(view -> {
            EventBus.getDefault().post(new EventRequestSelectFile(chatId, true));
            parentFragment.dismiss();
        });

        emptyView = v.findViewById(R.id.recently_empty_view);

        rvFiles = v.findViewById(R.id.rv_recently);
        rvFiles.setLayoutManager(new LinearLayoutManager(getContext()));
        fileAdapter = new FileAdapter();
        rvFiles.setAdapter(fileAdapter);
        setTheme();
    }

    /**
     * Redraws only the touched row so its selected marker updates, and broadcasts the new
     * selection size.
     */
    private void notifyChanged(int position) {
        fileAdapter.notifyItemChanged(position);
        EventBus.getDefault().post(new EventChangingCountSelected(selectedEntries.size()));
    }

    /**
     * EventBus rejects a second register of the same subscriber, so visible() can be called
     * repeatedly only because of this check.
     */
    private void registerEvent() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void removeSelectedEntry(int position) {
        // Removes by object equality, so the first equal entry in the selection is dropped.
        selectedEntries.remove(tcFileEntries.get(position));
        notifyChanged(position);
    }

    /**
     * Copies the selection before clearing it, so the list given to MessageSender is not emptied
     * below. The chat id comes from VisibleChatsHolder, not from the chatId field.
     */
    private void sendSelectedFiles() {
        ArrayList<TCFileEntry> forSend = new ArrayList<>(selectedEntries);
        String currentChatId = VisibleChatsHolder.getInstance().getVisibleChatId();
        if (ChatItemsHolder.getInstance().isReplyMode()) {
            JniChatItem item = ChatItemsHolder.getInstance().getItem();
            String textForQuote = ChatItemsHolder.getInstance().getQuotingText();
            // When no quoting text was stored, the item's own text is quoted and the last argument
            // is false; otherwise the stored text is used and the flag is true.
            MessageSender.INSTANCE.replyMessageWithFiles(currentChatId,
                    item.id, item.peerId, sendPanel.getComment(), forSend,
                    textForQuote.isEmpty() ? item.text : textForQuote, !textForQuote.isEmpty());
            // Leaves reply mode so the next send is a plain send.
            ChatItemsHolder.getInstance().clear();
        } else {
            MessageSender.INSTANCE.sendFiles(currentChatId, forSend, sendPanel.getComment());
        }
        // Clears without posting a count event or refreshing rows.
        selectedEntries.clear();
        parentFragment.dismiss();
    }

    private void unregisterEvents() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void changeThemeIfNeed() {
        ThemeChangeListener.super.changeThemeIfNeed();
        setTheme();
    }

    /**
     * Built lazily and cached. On click the files are sent first, because sendSelectedFiles reads
     * the comment before clearText empties it.
     */
    @Override
    public View getActionPanel() {
        if (sendPanel == null) {
            sendPanel = new SendPanel(getContext());
            sendPanel.setComment(initComment);
            sendPanel.setClickListener(v -> {
                sendSelectedFiles();
                sendPanel.clearText();
            });
        }

        return sendPanel;
    }

    /**
     * Returns the live list, so callers see later changes and their edits reach this view.
     */
    public ArrayList<TCFileEntry> getSelected() {
        return selectedEntries;
    }

    private SimpleToolbar mToolbar;

    /**
     * Cached until removeToolbar drops it, after which the next call builds a new one.
     */
    @Override
    public View getToolbar() {
        if (mToolbar == null) {
            mToolbar = new SimpleToolbar(getContext());
            mToolbar.setTitle(getResources().getString(R.string.file_str));
        }
        return mToolbar;
    }

    @Override
    public void invisible() {
        // Redraws rows, then stops listening so load results arriving while hidden are ignored.
        fileAdapter.notifyDataSetChanged();
        unregisterEvents();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering here keeps the default bus from holding a reference to a detached view.
        unregisterEvents();
        super.onDetachedFromWindow();
    }

    @Subscribe
    public void onEventMainThread(EventOnFileEntriesLoaded event) {
        // Copies the event's list so later changes to it do not reach the adapter.
        tcFileEntries = new ArrayList<>(event.tcFileEntries);
        if (!tcFileEntries.isEmpty()) {
            emptyView.setVisibility(GONE);
            rvFiles.setVisibility(VISIBLE);
            fileAdapter.notifyDataSetChanged();
        } else {
            // On an empty result the adapter is not notified; the list is hidden instead.
            rvFiles.setVisibility(GONE);
            emptyView.setVisibility(VISIBLE);
        }

    }

    @Override
    public void removeToolbar() {
        mToolbar = null;
    }

    public void setParentFragment(ChatAttachmentFragment parentFragment) {
        this.parentFragment = parentFragment;
        this.chatId = parentFragment.getChatId();
    }

    @Override
    public void setTheme() {
        tvSelectFiles.setTextColor(getColorAttr(R.attr.primaryText));
        tvSelectGallery.setTextColor(getColorAttr(R.attr.primaryText));
        tvRecentlyUploaded.setTextColor(getColorAttr(R.attr.secondaryText));
        tvRecentlyEmpty.setTextColor(getColorAttr(R.attr.secondaryText));
    }

    @Override
    public void visible() {
        // Registers before requesting so the loaded event posted for this request has a
        // subscriber.
        registerEvent();
        MediaContentObserver.getInstance().getRecentFiles();
    }

    @Subscribe
    public void onEventMainThread(EventFileSelected event) {
        // Adds without redrawing any row, unlike the toggle path.
        selectedEntries.add(event.tcFileEntry);
        EventBus.getDefault().post(new EventChangingCountSelected(selectedEntries.size()));
    }

    private class FileAdapter extends RecyclerView.Adapter<FileViewHolder> {

        @Override
        public int getItemCount() {
            return tcFileEntries.size();
        }

        /**
         * The last row gets a bottom margin of panel height plus 8 dp so it can scroll above the
         * send panel. At a density of 3, with a panel height of 150 px, the margin is 150 + 24 =
         * 174 px.
         */
        @Override
        public void onBindViewHolder(FileViewHolder holder, final int position) {
            TCFileEntry entry = tcFileEntries.get(position);
            holder.bind(entry);
            int last = tcFileEntries.size() - 1;
            // Null checks skip margin setup when the view has no layout params yet, as rows are
            // inflated without a parent.
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            if (position == last) {
                // Leave room below the last item for the send panel
                if (params != null) {
                    int leftMargin = params.leftMargin;
                    int topMargin = params.topMargin;
                    int rightMargin = params.rightMargin;
                    int toolbarHeight = MeasurementsHelper.dimenToPx(VCEngine.appInfo().getAppCtx(), R.dimen.send_attach_panel_height);
                    params.setMargins(leftMargin, topMargin, rightMargin, toolbarHeight + MeasurementsHelper.dpToPx(8));
                    holder.itemView.setLayoutParams(params);
                }
            } else {
                if (params != null) {
                    // All four margins are reset because a recycled view may still carry the
                    // last-row margin.
                    params.setMargins(0, 0, 0, 0);
                    holder.itemView.setLayoutParams(params);
                }
            }
        }

        @Override
        public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the item's root layout attributes are not turned
            // into layout params here.
            View v = View.inflate(getContext(), R.layout.attach_file_list_item_layout, null);
            return new FileViewHolder(v);
        }
    }

    private class FileViewHolder extends RecyclerView.ViewHolder {

        private final ImageView ivFile;
        private final ImageView ivSelected;

        private final TextView tvName;
        private final TextView tvInfo;

        /**
         * Updated on every bind so the asynchronous thumbnail callback can compare against the
         * entry this holder shows now.
         */
        private TCFileEntry boundEntry;

        public FileViewHolder(View itemView) {
            super(itemView);

            ivFile = itemView.findViewById(R.id.iv_file_preview);
            ivSelected = itemView.findViewById(R.id.selected_view);

            tvName = itemView.findViewById(R.id.tv_name);
            tvInfo = itemView.findViewById(R.id.tv_info);

            // Colors are applied once, when the holder is created.
            tvName.setTextColor(getPrimaryTextColor());
            tvInfo.setTextColor(getColorAttr(R.attr.secondaryText));
        }

        private void hideSelected() {
            ivSelected.setVisibility(GONE);
            itemView.setBackgroundColor(getContext().getColor(R.color.full_transparent));
        }

        private void setBitmap(Bitmap bitmap) {
            Glide.with(VCEngine.appInfo().getAppCtx())
                    .as(Drawable.class)
                    .load(bitmap)
                    .apply(new RequestOptions().centerCrop())
                    .into(ivFile);
        }

        private void setFromPath(String path) {
            RequestBuilder<Drawable> drawable = Glide.with(VCEngine.appInfo().getAppCtx()).as(Drawable.class);
            drawable.load(path);
            drawable.apply(new RequestOptions().centerCrop()).into(ivFile);
        }

        private void showSelected() {
            ivSelected.setVisibility(VISIBLE);
            itemView.setBackgroundColor(getContext().getColor(R.color.bg_file_item_list_selected_color));
        }

        /**
         * The click listener asks for the adapter position when clicked, not the position at bind
         * time, so it still hits the right entry after list moves.
         */
        public void bind(final TCFileEntry tcFileEntry) {
            boundEntry = tcFileEntry;
            itemView.setOnClickListener(v -> {
                if (selectedEntries.contains(tcFileEntry)) {
                    removeSelectedEntry(getAbsoluteAdapterPosition());
                } else {
                    addSelectedEntry(getAbsoluteAdapterPosition());
                }
            });

            tvName.setText(tcFileEntry.name);
            // Produces text like a formatted size, a comma, then the modification time.
            String info = ChatUtils.bytesToStr(tcFileEntry.size).concat(", ")
                    .concat(ChatUtils.makeLastModificationFileTimeStr(tcFileEntry.date));
            tvInfo.setText(info);

            String ext = FileType.getExtension(tcFileEntry.path);

            FileType.Type type = FileType.getTypeByExtension(ext);

            // Photos load from the path, videos fetch a thumbnail asynchronously, and audio and
            // documents get a generated icon showing the extension; any other type leaves the
            // image view as it is.
            switch (type) {
                case Photo:
                    setFromPath(tcFileEntry.path);
                    break;
                case Video:
                    // The holder may be rebound before the thumbnail arrives, so check the id
                    ThumbnailsStorage.getInstance().getThumbnail(tcFileEntry.id, tcFileEntry.path,
                            (thumbnailId, thumbnail) -> {
                                // boundEntry is read when the callback runs, not when it was
                                // created.
                                if (thumbnailId == boundEntry.id) {
                                    setBitmap(thumbnail);
                                }
                            }
                    );
                    break;
                case Audio:
                case Documents:
                    ivFile.setImageBitmap(BitmapCreator.createFileIconWithText(ext));
                    break;
                default:
                    break;
            }

            // Applied on every bind because recycled holders carry the previous entry's marker and
            // background.
            if (selectedEntries.contains(tcFileEntry)) {
                showSelected();
            } else {
                hideSelected();
            }
        }
    }
}
