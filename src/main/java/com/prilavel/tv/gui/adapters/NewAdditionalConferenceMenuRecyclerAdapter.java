/*
 * Feeds a vertical TV conference menu in which each row shows an item name and a selection mark.
 * At most one item is marked selected by this adapter, and mSelectedPosition tracks it through
 * setSelection. One shared focus listener repaints the icon, selector and text color of a row
 * whenever it gains or loses focus. Clicks go to an external listener, and each row's position is
 * stored as the tag on its container. onBindViewHolder also sets where focus goes when it leaves
 * the list from each row.
 */
package com.prilavel.tv.gui.adapters;

import com.prilavel.videochat.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.tv.gui.model.AdditionalMenuItem;
import com.vc.model.VCEngine;

import java.util.ArrayList;
import java.util.List;

public class NewAdditionalConferenceMenuRecyclerAdapter
        extends RecyclerView.Adapter<NewAdditionalConferenceMenuRecyclerAdapter.CameraViewHolder> {

    private ArrayList<AdditionalMenuItem> items = new ArrayList<>();
    private Context context;
    private int mSelectedPosition;
    private CameraViewHolder cameraViewHolderDef;

    public NewAdditionalConferenceMenuRecyclerAdapter() {
        // Built here because the field is final and the lambda needs the instance method.
        mOnFocusChangeListener = (itemView, hasFocus) -> updateFocusView(itemView, hasFocus);
        mSelectedPosition = 0;
    }

    /**
     * Both colors are resolved once and cached in static fields, where zero means not yet
     * resolved. The image and selector views are null-checked, but the title must exist in the
     * layout.
     */
    private void updateFocusView(View itemView, boolean hasFocus) {
        AppCompatImageView image = (AppCompatImageView) itemView.findViewById(R.id.iv_add_menu_item);
        AppCompatImageView selector = (AppCompatImageView) itemView.findViewById(R.id.iv_selection);
        TextView title = (TextView) itemView.findViewById(R.id.tv_add_menu_item);

        Context context = VCEngine.appInfo().getAppCtx();

        if (sFocusedViewColor == 0) {
            sFocusedViewColor = ContextCompat.getColor(context, R.color.color_df6300);
        }
        if (sNormalViewColor == 0) {
            sNormalViewColor = ContextCompat.getColor(context, R.color.color_b3ffffff);
        }

        if (image != null) {
            image.setBackgroundDrawable(hasFocus ? ContextCompat.getDrawable(context, R.drawable.ic_peer_card_item_out_small_focused) :
                    ContextCompat.getDrawable(context, R.drawable.ic_peer_card_item_out_small_normal));
        }
        if (selector != null) {
            selector.setBackgroundDrawable(hasFocus ? ContextCompat.getDrawable(context, R.drawable.selected_item_focus_background) :
                    ContextCompat.getDrawable(context, R.drawable.selected_item_default_background));
        }
        title.setTextColor(hasFocus ? sFocusedViewColor : sNormalViewColor);
    }

    private final View.OnFocusChangeListener mOnFocusChangeListener;

    private View.OnClickListener mOnClickListener;
    /**
     * Static, so the cached colors are shared by every instance of this adapter.
     */
    private static int sFocusedViewColor;
    private static int sNormalViewColor;

    public View getDefaultItemView() {
        return cameraViewHolderDef != null ? cameraViewHolderDef.container : null;
    }


    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public int getmSelectedPosition() {
        return mSelectedPosition;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<AdditionalMenuItem> data) {
        this.items.clear();
        this.items.addAll(data);

        notifyDataSetChanged();
    }

    public void setOnMenuItemClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    /**
     * The mark at the old position is cleared first. A position equal to the size wraps: with 4
     * items, position 4 becomes 0 when fromDown is true and 3 when it is false. A position inside
     * the range is applied only when fromDown is true. For example, position 2 with fromDown true
     * selects index 2, while with fromDown false the method returns with no new mark. The value -1
     * means no selection and is ignored. Positions above the size are not clamped.
     */
    public void setSelection(int position, boolean fromDown) {
        if (items == null || items.isEmpty() || position == -1) {
            return;
        }
        if (mSelectedPosition != -1 && mSelectedPosition < items.size()) {
            items.get(mSelectedPosition).setSelected(false);
            notifyItemChanged(mSelectedPosition);
        }
        if (items.size() == position) {
            position = items.size() - 1;
            if (fromDown) {
                position = 0;
            }
        } else if (items.size() > position) {
            if (!fromDown) {
                return;
            }
        }
        items.get(position).setSelected(true);
        mSelectedPosition = position;
        notifyItemChanged(position);

    }

    @Override
    public void onBindViewHolder(@NonNull CameraViewHolder holder, int position) {
        AdditionalMenuItem itemData = items.get(position);

        holder.textView.setText(itemData.getItemName());

        holder.container.setOnClickListener(mOnClickListener);
        // This replaces the holder the constructor put in the tag, so the click listener reads the
        // row index as an Integer.
        holder.container.setTag(position);
        holder.container.setOnFocusChangeListener(mOnFocusChangeListener);

        holder.selection.setVisibility(itemData.isSelected() ? View.VISIBLE : View.GONE);

        // Left and right focus always go to the same fixed views, whatever the row.
        holder.container.setNextFocusLeftId(R.id.toolbarRoot);
        holder.container.setNextFocusRightId(R.id.cl_peer_tile_menu);
        // Edge rows hand focus to controls outside the list. Other rows clear these ids so that
        // recycled views do not keep them.
        if (position == items.size() - 1) {
            holder.container.setNextFocusDownId(R.id.cb_mce_logo);
        } else {
            holder.container.setNextFocusDownId(View.NO_ID);
        }
        if (position == 0) {
            holder.container.setNextFocusUpId(R.id.ib_presentation_control);
        } else {
            holder.container.setNextFocusUpId(View.NO_ID);
        }

        // Recycled views can keep the colors of their previous row, so the focus styling is
        // applied again from the view's current focus state.
        updateFocusView(holder.container, holder.container.hasFocus());
    }

    @NonNull
    @Override
    public CameraViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context of the first parent is cached and used for every later inflation.
        if (context == null) {
            context = parent.getContext();
        }
        View v = LayoutInflater.from(context)
                .inflate(R.layout.fragment_menu_item_with_selection, parent, false);
        return new CameraViewHolder(v);

    }


    public class CameraViewHolder extends RecyclerView.ViewHolder {
        View container;
        AppCompatImageView ivDevice;
        TextView textView;
        AppCompatImageView selection;

        public CameraViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.rl_container);
            container.setTag(this);
            textView = (TextView) itemView.findViewById(R.id.tv_add_menu_item);
            ivDevice = (AppCompatImageView) itemView.findViewById(R.id.iv_add_menu_item);
            selection = (AppCompatImageView) itemView.findViewById(R.id.iv_selection);
        }
    }

}
