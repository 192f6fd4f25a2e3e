/*
 * Item decoration that puts the given drawable between the rows of a vertical RecyclerView.
 * getItemOffsets reserves the divider's intrinsic height under every item except the last, and
 * onDraw paints the divider into that gap. Both methods skip the last adapter item and any view
 * without an adapter position.
 */
package com.vc.gui.logic.listview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the given divider below every item of a vertical list but the last.
 */
public class ListItemDecoration extends RecyclerView.ItemDecoration
{
    private final Drawable mDivider;

    public ListItemDecoration(Drawable divider)
    {
        mDivider = divider;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state)
    {
        int position = parent.getChildAdapterPosition(view);
        // With 5 items, positions 0 to 3 get space below and position 4 gets none; NO_POSITION
        // views, such as those being removed, get none either.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1)
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state)
    {
        // Divider spans the list's width inside its horizontal padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++)
        {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1)
                continue;
            // Starts below the child's bottom margin, at the top of the reserved gap.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            mDivider.setBounds(left, top, right, top + mDivider.getIntrinsicHeight());
            mDivider.draw(canvas);
        }
    }
}
