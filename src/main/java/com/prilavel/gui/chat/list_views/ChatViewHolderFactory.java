/*
 * Translates chat item kinds into view types and builds the matching view holders. getViewTypeId
 * turns a ChatItemType into a layout resource id, and that same id is both the view type and the
 * layout that getViewHolder inflates. The two methods must therefore stay in step: every id the
 * first can return needs a branch in the second. The three listeners given to the constructor are
 * kept for the factory's life and handed to each holder that accepts them, while the info holder
 * receives none.
 */
package com.prilavel.gui.chat.list_views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilavel.gui.model.chat.listitems.ChatItemType;
import com.prilavel.videochat.R;
import com.prilavel.videochat.databinding.ChatItemGroupFilesBinding;
import com.vc.model.VCEngine;

import android.view.ContextThemeWrapper;

public class ChatViewHolderFactory {
    /**
     * Shared by every holder this factory creates and stored exactly as given, so a null listener
     * reaches the holders as null.
     */
    private final ItemClickListener itemClickListener;
    private final ChatItemViewHolder.ReplyClickListener replyViewClickListener;
    private final FileClickListener fileClickListener;

    public ChatViewHolderFactory(ItemClickListener clickListener, ChatItemViewHolder.ReplyClickListener replyViewClickListener, FileClickListener fileClickListener) {
        this.itemClickListener = clickListener;
        this.replyViewClickListener = replyViewClickListener;
        this.fileClickListener = fileClickListener;
    }

    /**
     * The layout resource id itself is used as the view type, so the incoming and outgoing
     * variants of one kind get distinct types. For example, TextIn and TextOut give two different
     * ids that both reach the text branch of getViewHolder but inflate different layouts.
     */
    public static int getViewTypeId(ChatItemType chatItemType) {
        int id;
        switch (chatItemType) {
            case TextIn:
                id = R.layout.chat_item_text_in;
                break;
            case TextOut:
                id = R.layout.chat_item_text_out;
                break;
            case ImageIn:
                id = R.layout.chat_item_media_in;
                break;
            case ImageOut:
                id = R.layout.chat_item_media_out;
                break;
            case MapIn:
                id = R.layout.chat_item_map_in;
                break;
            case MapOut:
                id = R.layout.chat_item_map_out;
                break;
            case FileIn:
                id = R.layout.chat_item_file_in;
                break;
            case FileOut:
                id = R.layout.chat_item_file_out;
                break;
            case FilesGroup:
                id = R.layout.chat_item_group_files;
                break;
            case Info:
                id = R.layout.chat_item_info_layout;
                break;
            case SurveyIn:
                id = R.layout.chat_item_survey_in;
                break;
            case SurveyOut:
                id = R.layout.chat_item_survey_out;
                break;
            case ImageWithCommentIn:
                id = R.layout.chat_item_media_with_text_in;
                break;
            case ImageWithCommentOut:
                id = R.layout.chat_item_media_with_text_out;
                break;
            case VoiceIn:
                id = R.layout.chat_item_voice_in;
                break;
            case VoiceOut:
                id = R.layout.chat_item_voice_out;
                break;
            // Any kind without a case yields -1, which matches no branch in getViewHolder and so
            // produces a null holder there.
            default:
                return -1;
        }
        return id;
    }

    /**
     * Picks the holder class by comparing viewType against layout ids. The same id is passed to
     * inflate, so the view a holder receives is exactly the layout getViewTypeId chose. With
     * attachToRoot false, parent only supplies layout params and the view is not added to it here.
     */
    public ChatViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // themed wrapper around the parent context (style resource id)
        Context context = new ContextThemeWrapper(parent.getContext(), R.style.Theme_ChatItems);

        if (viewType == R.layout.chat_item_text_in || viewType == R.layout.chat_item_text_out) {
            View view = LayoutInflater.from(context).inflate(viewType, parent, false);
            return ChatViewHolderText.newInstance(view, itemClickListener, replyViewClickListener);

        } else if (viewType == R.layout.chat_item_media_in || viewType == R.layout.chat_item_media_out) {
            View view = LayoutInflater.from(context).inflate(viewType, parent, false);
            return ChatViewHolderImage.newInstance(view, itemClickListener, fileClickListener, replyViewClickListener);

        } else if (viewType == R.layout.chat_item_file_in || viewType == R.layout.chat_item_file_out) {
            View view = LayoutInflater.from(context).inflate(viewType, parent, false);
            return ChatViewHolderFile.newInstance(view, itemClickListener, fileClickListener, replyViewClickListener);

        } else if (viewType == R.layout.chat_item_map_in || viewType == R.layout.chat_item_map_out) {
            View view = LayoutInflater.from(context).inflate(viewType, parent, false);
            return ChatViewHolderMap.newInstance(view, itemClickListener, replyViewClickListener);

        } else if (viewType == R.layout.chat_item_info_layout) {
            View view = LayoutInflater.from(context).inflate(viewType, parent, false);
            return ChatViewHolderInfo.newInstance(view);

        } else if (viewType == R.layout.chat_item_group_files) {
            // Unlike the other branches, this one inflates through the generated binding class
            // using the application context's inflater rather than the themed wrapper. It also
            // hands the parent itself to the holder along with the binding.
            ChatItemGroupFilesBinding binding = ChatItemGroupFilesBinding.inflate(
                    LayoutInflater.from(VCEngine.appInfo().getAppCtx()), parent, false);
            return ChatViewHolderGroupFiles.newInstance(binding, parent, itemClickListener, fileClickListener, replyViewClickListener);

        } else if (viewType == R.layout.chat_item_survey_in || viewType == R.layout.chat_item_survey_out) {
            View view = LayoutInflater.from(context).inflate(viewType, parent, false);
            // Survey, image-with-text and voice holders are built with their constructors
            // directly; they get the same listener set as their newInstance counterparts, and
            // survey, like text and map, takes no file listener.
            return new ChatIViewHolderSurvey(view, itemClickListener, replyViewClickListener);

        } else if (viewType == R.layout.chat_item_media_with_text_in || viewType == R.layout.chat_item_media_with_text_out) {
            View view = LayoutInflater.from(context).inflate(viewType, parent, false);
            return new ChatViewHolderImageWithText(view, itemClickListener, fileClickListener, replyViewClickListener);

        } else if (viewType == R.layout.chat_item_voice_in || viewType == R.layout.chat_item_voice_out) {
            View view = LayoutInflater.from(context).inflate(viewType, parent, false);
            return new ChatViewHolderVoice(view, itemClickListener, fileClickListener, replyViewClickListener);

        } else
            return null;
    }
}
