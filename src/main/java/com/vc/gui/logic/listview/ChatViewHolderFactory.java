package com.vc.gui.logic.listview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vc.jnilib.chat.JniChatTypes;
import com.prilavel.videochat.R;

/**
 * Maps chat item types to layout ids and builds the matching holder; the layout resource id itself
 * is the RecyclerView view type.
 */
public class ChatViewHolderFactory {

    private final ChatItemContentViewHolder.ItemClickListener itemClickListener;
    private final ChatItemContentViewHolder.ItemLongClickListener longClickListener;
    private final ChatItemContentViewHolder.ReplyClickListener replyViewClickListener;

    public ChatViewHolderFactory(ChatItemContentViewHolder.ItemClickListener itemClickListener, ChatItemContentViewHolder.ItemLongClickListener longClickListener,
                                 ChatItemContentViewHolder.ReplyClickListener replyViewClickListener) {
        this.itemClickListener = itemClickListener;
        this.longClickListener = longClickListener;
        this.replyViewClickListener = replyViewClickListener;
    }

    /**
     * viewType must be one of the ids returned by getViewTypeId; any other value, including the
     * empty layout id, gets a plain ChatItemViewHolder over the empty layout.
     */
    public ChatItemViewHolder getViewHolder(ViewGroup parent, int viewType) {
        if (viewType == R.layout.chat_item_text_row) {
            ChatItemTextViewHolder viewHolder = ChatItemTextViewHolder.newInstance(
                    LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false), itemClickListener, longClickListener, replyViewClickListener);

            return viewHolder;
        } else if (viewType == R.layout.chat_item_media_row) {
            ChatItemMediaViewHolder viewHolder = ChatItemMediaViewHolder.newInstance(
                    LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false), itemClickListener, longClickListener, replyViewClickListener);

            return viewHolder;
        } else if (viewType == R.layout.chat_item_file_row) {
            ChatItemFileViewHolder viewHolder = ChatItemFileViewHolder.newInstance(
                    LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false), itemClickListener, longClickListener, replyViewClickListener);

            return viewHolder;
        } else if (viewType == R.layout.chat_item_map_row) {
            ChatItemMapViewHolder viewHolder = ChatItemMapViewHolder.newInstance(
                    LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false), itemClickListener, longClickListener, replyViewClickListener);

            return viewHolder;
        } else if (viewType == R.layout.chat_item_info_layout) {
            // Info rows get no click, long-click or reply listeners.
            ChatItemInfoViewHolder viewHolder = ChatItemInfoViewHolder.newInstance(
                    LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));

            return viewHolder;
        } else {
            View empty = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_empty_layout,
                    parent,
                    false);

            return new ChatItemViewHolder(empty);
        }
    }

    public int getViewTypeId(JniChatTypes.ItemType type) {
        switch (type) {
            case ITText:

                return R.layout.chat_item_text_row;
            case ITImage:
            // Images and map items share the media layout, while ITLocation has its own map
            // layout.
            case ITMap:

                return R.layout.chat_item_media_row;
            case ITFile:
            // Video items are shown with the file layout, not the media one.
            case ITVideo:

                return R.layout.chat_item_file_row;

            case ITLocation:

                return R.layout.chat_item_map_row;

            case ITDivider:
            case ITAddPart:
            case ITRemovePart:
            case ITLeaveChat:
            case ITEditChatTitle:
            case ITEditChatAvatar:

                return R.layout.chat_item_info_layout;

            case ITVoice:
            // Voice and call items map to the empty layout, so they take up a row but show no
            // content.
            case ITCall:

                return R.layout.chat_item_empty_layout;

            default:

                return R.layout.chat_item_empty_layout;
        }
    }
}
