/*
 * Adapts the shared chat message list for TV remote control by adding key and focus handling to
 * every bound row. Enter or D-pad centre on a text message selects its first link and moves focus
 * to that text view. D-pad keys at the list ends, and all left and right presses, are passed to
 * the focus listener. Two pieces of state are shared between calls: the link-focus flag and text
 * view, set by focusLink and reset by clearLinkFocus, and a one-shot flag. That flag is set
 * through setSwitchFromChatCards and consumed by the next focus change of any row, which then
 * moves focus to the first item.
 */
package com.prilavel.tv.gui.adapters;

import android.text.Selection;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.gui.chat.list_views.ChatViewHolder;
import com.prilavel.gui.chat.list_views.ChatViewHolderText;
import com.prilavel.gui.chat.list_views.ItemClickListener;
import com.prilavel.gui.logic.adapters.chat.ChatItemsListAdapter;
import com.prilavel.media.R;
import com.prilavel.tv.interfaces.IRequestChangeFocusListener;

public class TvChatItemsListAdapter extends ChatItemsListAdapter {
    private final IRequestChangeFocusListener requestChangeFocusListener;
    private RecyclerView chatRecyclerView;
    private boolean canFocusLinks = false;
    private boolean isSwitchFromChatCards = false;
    private TextView focusedTextViewWithLink = null;

    public TvChatItemsListAdapter(ItemClickListener itemClickListener,
            IRequestChangeFocusListener requestChangeFocusListener) {
        // Only the item click listener is forwarded to the base adapter; the other four base
        // arguments are null.
        super(itemClickListener, null, null, null, null);
        this.requestChangeFocusListener = requestChangeFocusListener;
    }

    /**
     * Only a row that is already laid out can take focus; if position 0 has no view yet,
     * findViewByPosition returns null and nothing happens.
     */
    public static void focusFirstItem(LinearLayoutManager layoutManager) {
        // фокус на первый элемент списка, если он уже создан
        View firstChild = layoutManager.findViewByPosition(0);

        if (firstChild != null) {
            firstChild.requestFocus();
        }

    }

    // Метод для фокусировки на ссылке
    private void focusLink(TextView textView) {
        // Включаем возможность фокусировки на ссылках
        canFocusLinks = true;
        focusedTextViewWithLink = textView;

        // Posting delays requestFocus until the key event that triggered it has finished
        // dispatching, instead of changing focus inside that dispatch.
        textView.post(textView::requestFocus);
    }

    // Обработка ссылки в тексте сообщения
    private void handleLinkInMessage(TextView textView) {
        CharSequence spanned = textView.getText();

        if (spanned instanceof Spannable) {
            Spannable spannable = (Spannable) spanned;
            // All URL spans across the whole text are collected, but only the first one is used.
            // For text with two links, only the first link gets the selection.
            URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);

            // Проверяем, содержит ли сообщение ссылки
            if (spans.length > 0) {
                // Получаем диапазон для первой ссылки в тексте
                URLSpan urlSpan = spans[0];
                // The start and end offsets bound the selection, so exactly the link's characters
                // are highlighted.
                int start = spannable.getSpanStart(urlSpan);
                int end = spannable.getSpanEnd(urlSpan);

                // Сброс предыдущего выделения
                Selection.removeSelection(spannable);
                // Устанавливаем новое выделение для текущей ссылки
                Selection.setSelection(spannable, start, end);

                // Фокусируемся на ссылке
                focusLink(textView);
            }
        }
    }

    public void clearLinkFocus() {
        canFocusLinks = false;
        // The stored text view is released so a later call does not clear focus on a row that may
        // have been recycled.
        if (focusedTextViewWithLink != null) {
            focusedTextViewWithLink.clearFocus();
            focusedTextViewWithLink = null;
        }
    }

    public boolean getCanFocusLinks() {
        return canFocusLinks;
    }

    public boolean getIsSwitchFromChatCards() {
        return isSwitchFromChatCards;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The list reference is kept only between attach and detach; the focus listener checks it
        // for null before use.
        chatRecyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        View currentItemView = holder.getView();
        // The listener is replaced on every bind, so each lambda captures the holder currently
        // showing this view.
        currentItemView.setOnKeyListener((view, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        if (holder instanceof ChatViewHolderText) {
                            handleLinkInMessage(((ChatViewHolderText) holder).getTextView());
                        }
                        // Returning false lets Enter continue to the view's default handling after
                        // the link selection.
                        return false;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // The last adapter position consumes UP and keeps focus on itself, which
                        // stops focus from leaving the list at that end. The position is read from
                        // the holder at key time, so it follows items that moved without a rebind.
                        if (holder.getAdapterPosition() == getCurrentList().size() - 1) {
                            currentItemView.requestFocus();
                            return true;
                        }
                        return false;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // Position 0 is the end where DOWN hands focus outside the list instead of
                        // moving within it.
                        if (holder.getAdapterPosition() == 0) {
                            requestChangeFocusListener.switchFocusDown();
                            return true;
                        }
                        return false;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // Left and right presses are always consumed and delegated, so horizontal
                        // focus never moves between rows.
                        requestChangeFocusListener.switchFocusLeft();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        requestChangeFocusListener.switchFocusRight();
                        return true;
                }
            }
            // Key-up events and any other keys are not consumed.
            return false;
        });
        currentItemView.setFocusable(true);
        currentItemView.setOnFocusChangeListener((view, hasFocus) -> {
            // The flag is cleared on the first focus change, gained or lost, of any row, so the
            // redirect happens once per setSwitchFromChatCards(true). In this branch the row's
            // background is not updated.
            if (isSwitchFromChatCards) {
                isSwitchFromChatCards = false;
                if (chatRecyclerView != null && chatRecyclerView.getLayoutManager() != null
                        && chatRecyclerView.getAdapter() != null) {
                    // The cast requires the list to use a LinearLayoutManager; any other manager
                    // throws ClassCastException here.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) chatRecyclerView.getLayoutManager();
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
                        chatRecyclerView.getLayoutManager().scrollToPosition(0);
                    }
                    // Posted so it runs after the scrollToPosition(0) above has been applied.
                    chatRecyclerView.post(() -> focusFirstItem(layoutManager));
                }
            } else {
                // Outside the redirect, the focused row gets the highlight colour and an unfocused
                // row becomes transparent.
                view.setBackgroundColor(hasFocus ? view.getContext().getColor(R.color.Primary_10_proc)
                        : view.getContext().getColor(R.color.full_transparent));
            }
        });
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        chatRecyclerView = null;
    }

    public void requestFocusOnItem(int position) {

    }

    /**
     * Setting true makes the next focus change on any bound row scroll to the first item and focus
     * it.
     */
    public void setSwitchFromChatCards(boolean switchFromChatCards) {
        isSwitchFromChatCards = switchFromChatCards;
    }
}
