/*
 * Lets the user swipe a chat message toward the start edge to pick it as the reply target and open
 * the reply bar in the bottom toolbar. The ItemTouchHelper callback allows a start swipe only for
 * ChatItemContentViewHolder rows, and only while the shared swipeEnabled flag is set and the row
 * is not already held. onChildDraw moves the message content and its reply icon with the finger.
 * Once the drag passes a fifth of the root width, the row is held in place, and the reply opens
 * when the row settles back at rest. onSwiped opens the reply directly when the helper itself
 * finishes the swipe.
 */
package com.vc.gui.logic;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.vc.gui.logic.adapters.ChatItemsListAdapter;
import com.vc.gui.logic.listview.ChatItemContentViewHolder;
import com.vc.gui.logic.listview.ChatItemViewHolder;
import com.vc.gui.views.ChatBottomToolBar;
import com.vc.model.ChatItemsHolder;
import com.prilavel.videochat.R;

public class ItemSwipeHelper {
    private static final String TAG = "ItemSwipeHelper";
    /**
     * Fraction of the root view width used as the drag limit in onChildDraw.
     */
    private final float PART_SCREEN = 0.2f;
    private final ChatBottomToolBar mChatBottomView;
    private boolean swipeEnabled = true;
    private final ChatItemsListAdapter mChatItemsListAdapter;

    public ItemSwipeHelper(RecyclerView recyclerView, ChatBottomToolBar toolBar, ChatItemsListAdapter chatItemsListAdapter) {
        this.mChatBottomView = toolBar;
        this.mChatItemsListAdapter = chatItemsListAdapter;

        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                if (viewHolder instanceof ChatItemContentViewHolder) {
                    ChatItemContentViewHolder holder = (ChatItemContentViewHolder) viewHolder;
                    // A held row reports no swipe direction, so the helper cannot start a new
                    // swipe on it until onChildDraw clears the flag.
                    return swipeEnabled && !holder.swipeHolded ? makeMovementFlags(0, ItemTouchHelper.START) : makeMovementFlags(0, 0);
                }
                return 0;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                // setSwipeEnable changes this result and the flags above, so a disabled helper
                // rejects swipes on every row.
                return swipeEnabled;
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // Reached when the helper counts the swipe as complete. It stores the message as
                // the pending reply and shows the reply bar, then rebinds the row so it is drawn
                // back at rest.
                ChatItemViewHolder holder = (ChatItemContentViewHolder) viewHolder;
                ChatItemsHolder.getInstance().holdReply(holder.getChatItem());
                mChatBottomView.showReplyView();
                int firstPosition = mChatItemsListAdapter.getItemPositionById(holder.getChatItem().id);
                // getItemPositionById returns a negative value when the message is no longer in
                // the adapter, and then there is nothing to refresh.
                if (firstPosition >= 0) {
                    mChatItemsListAdapter.notifyItemChanged(firstPosition);
                }
            }

            @Override
            public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY,
                                    int actionState, boolean isCurrentlyActive) {
                ChatItemContentViewHolder holder = (ChatItemContentViewHolder) viewHolder;

                View itemView = viewHolder.itemView.findViewById(R.id.chat_item_content);
                View replyIcon = viewHolder.itemView.findViewById(R.id.chat_item_reply_view);
                View rootView = itemView.getRootView();
                if (replyIcon != null && rootView != null) {
                    // stopSwipe is the negative of this value, because a start swipe produces
                    // negative dX. For example, a root width of 1080 gives 216, so stopSwipe is
                    // -216.
                    float replyViewDefaultLeftPosition = rootView.getRootView().getWidth() * PART_SCREEN;
                    float stopSwipe = replyViewDefaultLeftPosition - 2f * replyViewDefaultLeftPosition;

                    // Past the threshold the item is held; the reply opens once it is released back to rest
                    if (isCurrentlyActive) {
                        // Returning before the translation calls leaves the views at their last
                        // offset, so the row stops following the finger past the limit.
                        if (dX < stopSwipe) {
                            holder.swipeHolded = true;
                            return;
                        } else {
                            holder.swipeHolded = false;
                        }
                    }

                    // dX of 0 after release means the return animation has finished. The reply bar
                    // check keeps an already open reply from being stored and shown again.
                    if (!isCurrentlyActive && holder.swipeHolded && dX == 0 && !mChatBottomView.isReplyViewShow()) {
                        holder.swipeHolded = false;
                        ChatItemsHolder.getInstance().holdReply(holder.getChatItem());
                        mChatBottomView.showReplyView();
                    }
                    // The content and the reply icon get the same offset, so the icon stays beside
                    // the message.
                    itemView.setTranslationX(dX);
                    replyIcon.setTranslationX(dX);
                }
            }
        };
        // The callback does nothing until this attach, which the constructor performs once for the
        // list.
        new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);
    }

    /**
     * Read on the next movement-flag query, so a swipe already in progress is not stopped.
     */
    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnabled = swipeEnable;
    }
}
