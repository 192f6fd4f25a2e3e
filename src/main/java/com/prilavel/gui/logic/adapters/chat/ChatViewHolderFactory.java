/*
 * Maps each chat item type to a layout resource id and builds the matching view holder from that
 * id. The id returned by getViewTypeId serves as the view type, and getViewHolder takes it back,
 * inflates that layout under a themed context and picks the holder class from it. Incoming and
 * outgoing variants share one holder class but keep their own layouts. The listeners given at
 * construction go to every holder except the info holder, and only text holders get the reply
 * listener.
 */
package com.prilavel.gui.logic.adapters.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.ContextThemeWrapper;

import com.prilavel.gui.models.chat.listitems.ChatItemType;
import com.prilavel.videochat.R;

public class ChatViewHolderFactory{
    /**
     * Handed to each text, media, file and map holder at creation, so every such row shares this
     * listener.
     */
    private ChatItemViewHolder.ItemClickListener itemClickListener;
    private ChatItemViewHolder.ItemLongClickListener longClickListener;
    /**
     * Used only by text holders.
     */
    private ChatItemViewHolder.ReplyClickListener replyViewClickListener;


    public ChatViewHolderFactory(ChatItemViewHolder.ItemClickListener itemClickListener,
                                 ChatItemViewHolder.ItemLongClickListener longClickListener, ChatItemViewHolder.ReplyClickListener replyViewClickListener) {
        this.itemClickListener = itemClickListener;
        this.longClickListener = longClickListener;
        this.replyViewClickListener = replyViewClickListener;
    }

    /**
     * In and out variants get separate layout ids, so the same content kind still gives two view
     * types.
     */
    public static int getViewTypeId(ChatItemType type) {
        switch (type){
            case TextIn:
                return R.layout.chat_item_text_in;
            case TextOut:
                return R.layout.chat_item_text_out;
            case FileIn:
                return R.layout.chat_item_file_in;
            case FileOut:
                return R.layout.chat_item_file_out;
            case ImageIn:
                return R.layout.chat_item_media_in;
            case ImageOut:
                return R.layout.chat_item_media_out;
            case MapIn:
                return R.layout.chat_item_map_in;
            case MapOut:
                return R.layout.chat_item_map_out;
            case Info:
                return R.layout.chat_item_info_layout;

        }
        // Reached by any enum value without a case above; a null type throws NullPointerException
        // at the switch instead.
        return -1; //this is mean that item type is not registered
    }

    /**
     * viewType is expected to be an id from getViewTypeId; each branch inflates with the parent
     * for layout params but without attaching it.
     */
    public ChatViewHolder getViewHolder(ViewGroup parent, int viewType){
        // style resource for chat items
        ContextThemeWrapper themeWrapper = new ContextThemeWrapper(parent.getContext(), 2132148937);
        View v;
        if(viewType == R.layout.chat_item_text_in || viewType == R.layout.chat_item_text_out){
            v = LayoutInflater.from(themeWrapper).inflate(viewType,parent,false);
            return ChatItemTextViewHolder.newInstance(v, itemClickListener, longClickListener, replyViewClickListener);

        }else if(viewType == R.layout.chat_item_media_in || viewType == R.layout.chat_item_media_out){
            v = LayoutInflater.from(themeWrapper).inflate(viewType,parent,false);
            return ChatItemMediaViewHolder.newInstance(v, itemClickListener, longClickListener);

        }else if (viewType == R.layout.chat_item_file_in || viewType == R.layout.chat_item_file_out){
            v = LayoutInflater.from(themeWrapper).inflate(viewType,parent,false);
            return ChatItemFileViewHolder.newInstance(v, itemClickListener, longClickListener);

        }else if (viewType == R.layout.chat_item_map_in || viewType == R.layout.chat_item_map_out){
            v = LayoutInflater.from(themeWrapper).inflate(viewType,parent,false);
            return ChatItemMapViewHolder.newInstance(v, itemClickListener, longClickListener);

        } else if (viewType == R.layout.chat_item_info_layout){
            v = LayoutInflater.from(themeWrapper).inflate(viewType,parent,false);
            return ChatItemInfoViewHolder.newInstance(v);

        }
        // Any id with no matching branch, including -1, gives null.
        return null;
    }

}
