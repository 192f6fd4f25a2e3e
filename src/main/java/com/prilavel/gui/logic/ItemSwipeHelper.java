/*
 * Adds swipe-to-reply to a chat RecyclerView. An ItemTouchHelper lets ChatItemViewHolder rows be
 * swiped toward START and moves each row and its reply view with the finger, up to a 48 dp limit.
 * Once the held finger passes that limit, it asks ChatItemsHolder to hold a reply to the row's
 * item after 200 ms. Two fields are shared between the callback and a touch listener:
 * swipeEnabled, which stays off until setSwipeEnable(true), and isTouchingSeekBar, which the
 * listener sets when a press starts on a visible playback seek bar so that getMovementFlags
 * refuses a swipe for that gesture.
 */
package com.prilavel.gui.logic;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.gui.chat.list_views.ChatItemViewHolder;
import com.prilavel.gui.logic.adapters.chat.ChatItemsListAdapter;
import com.prilavel.gui.model.chat.listitems.ChatItem;
import com.prilavel.gui.model.chat.listitems.ChatItemFilesGroup;
import com.prilavel.videochat.R;
import com.vc.model.ChatItemsHolder;
import com.vc.utils.convertvalues.MeasurementsHelper;

public class ItemSwipeHelper {
    private static final String TAG = "ItemSwipeHelper";

    /**
     * Negative pixel offset that is both the trigger point and the farthest leftward shift. At a
     * density of 2 it is -96 px, so a dX of -150 counts as past it.
     */
    private final    int xShiftInHoldReply = -MeasurementsHelper.dpToPx(48);
    private          boolean               swipeEnabled      = false;
    private          Handler               handler           = new Handler(Looper.getMainLooper());
    private          boolean               isTouchingSeekBar = false;
    private final    ChatItemsListAdapter  mChatItemsListAdapter;

    public ItemSwipeHelper(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        // Any other adapter type throws ClassCastException here.
        mChatItemsListAdapter = (ChatItemsListAdapter) adapter;
        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {

            @Override
            public boolean isItemViewSwipeEnabled() {
                return swipeEnabled;
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Drag flags are always zero, so rows are never reordered by dragging. No swipe
                // direction is allowed while swiping is off or while the press began on a seek
                // bar.
                if (!swipeEnabled || isTouchingSeekBar) return ItemTouchHelper.Callback.makeMovementFlags(0, 0);

                if (viewHolder instanceof ChatItemViewHolder) {
                    return ItemTouchHelper.Callback.makeMovementFlags(0, ItemTouchHelper.START);
                }

                return ItemTouchHelper.Callback.makeMovementFlags(0, 0);
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                int adapterPosition = viewHolder.getBindingAdapterPosition();
                // A negative position means the holder is no longer bound to an adapter item, so
                // there is nothing to reset.
                if (adapterPosition < 0) return;

                View chatItemReplyView = viewHolder.itemView.findViewById(R.id.chat_item_reply_view);
                chatItemReplyView.setVisibility(View.GONE);

                // Rebinding the row redraws it from its data once the swipe has been handled.
                mChatItemsListAdapter.notifyItemChanged(adapterPosition);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                // Не перемещаем элементы при помощи свайпа
                return false;
            }

            @Override
            public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // super is not called, so ItemTouchHelper's default translation is not applied;
                // the row and its reply view are moved together here instead.
                if (actionState != ItemTouchHelper.ACTION_STATE_DRAG) {
                    ChatItemViewHolder   chatItemViewHolder = (ChatItemViewHolder) viewHolder;
                    View                 itemView         = viewHolder.itemView;
                    View                 chatItemReplyView = itemView.findViewById(R.id.chat_item_reply_view);
                    // At density 2, while the finger is down, a dX of -150 pins both views at -96
                    // and schedules the reply hold, while a dX of -50 moves them to -50.
                    if (isCurrentlyActive) {
                        if (dX < xShiftInHoldReply) {
                            itemView.setTranslationX(xShiftInHoldReply);
                            chatItemReplyView.setTranslationX(xShiftInHoldReply);

                            itemView.postDelayed(() -> {
                                // A file group replies to its comment item when one exists,
                                // otherwise to the group's own item.
                                ChatItem chatItem = chatItemViewHolder.getChatItem();
                                if (chatItem instanceof ChatItemFilesGroup) {
                                    ChatItemFilesGroup chatItemFilesGroup = (ChatItemFilesGroup) chatItem;
                                    ChatItemsHolder.getInstance().holdReply(chatItemFilesGroup.getCommentItem() != null ? chatItemFilesGroup.getCommentItem() :  chatItemFilesGroup.getJniChatItem());
                                } else {
                                    ChatItemsHolder.getInstance().holdReply(chatItem.getJniChatItem());
                                }
                            }, 200);
                        } else {
                            itemView.setTranslationX(dX);
                            chatItemReplyView.setTranslationX(dX);
                        }
                    } else {
                        // After release, Math.max keeps the settling animation from going past the
                        // limit: a dX of -150 draws at -96, and a dX of -40 draws at -40.
                        float x = Math.max(dX, xShiftInHoldReply);
                        itemView.setTranslationX(x);
                        chatItemReplyView.setTranslationX(x);
                    }
                }
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent event) {
                // Проверяем, находится ли палец на seek bar
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Each new press starts with the flag cleared, so a previous gesture cannot
                    // block this one.
                    isTouchingSeekBar = false;
                    View  childView = recyclerView.findChildViewUnder(event.getX(), event.getY());
                    if (childView != null) {
                        SeekBar seekBar = childView.findViewById(R.id.seek_bar_play);
                        if (seekBar != null && seekBar.getVisibility() == View.VISIBLE) {
                            int[] location = new int[2];

                            // seekBar получаем координаты
                            seekBar.getLocationOnScreen(location);
                            int seekBarX      = location[0];
                            int seekBarY      = location[1];
                            int seekBarWidth  = seekBar.getWidth();
                            int seekBarHeight = seekBar.getHeight();

                            // recyclerView получаем координаты
                            recyclerView.getLocationOnScreen(location);
                            int recyclerX = location[0];
                            int recyclerY = location[1];

                            // The seek bar's screen position is made relative to the RecyclerView
                            // because the event coordinates here are in RecyclerView space. For
                            // example, a 400 by 40 seek bar at screen (300, 900), inside a
                            // RecyclerView at (0, 200), gives a box from (300, 700) to (700, 740),
                            // so a press at (350, 720) sets the flag.
                            float childX = seekBarX - recyclerX;
                            float childY = seekBarY - recyclerY;
                            float endX   = childX + seekBarWidth;
                            float endY   = childY + seekBarHeight;

                            if (event.getX() >= childX && event.getX() <= endX && event.getY() >= childY && event.getY() <= endY) {
                                // Если палец на seek bar, не обрабатываем событие
                                isTouchingSeekBar = true;
                            }
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Releasing or cancelling ends the gesture, which lets the next one swipe
                    // again.
                    isTouchingSeekBar = false;
                }
                // Never intercepts, so touches keep flowing to the rows; the listener only records
                // the flag.
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
    }

    public void setSwipeEnable(boolean enabled) {
        // Read by isItemViewSwipeEnabled and getMovementFlags when the next gesture starts.
        swipeEnabled = enabled;
    }
}
