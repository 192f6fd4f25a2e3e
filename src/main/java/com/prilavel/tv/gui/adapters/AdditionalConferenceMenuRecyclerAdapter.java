/*
 * Shows a vertical menu of additional conference items for TV remote navigation. setData fills the
 * list and redraws it. onCreateViewHolder reads the saved camera index as the selected row and
 * sets the label width cap. onBindViewHolder marks that row, sends directional focus to fixed
 * neighbour buttons and paints its colors. Each row's focus listener recolors its icon, check mark
 * and label, and clicks go to the listener set with setOnMenuItemClickListener, together with the
 * row's adapter position.
 */
package com.prilavel.tv.gui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.tv.gui.model.AdditionalMenuItem;
import com.prilavel.videochat.R;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.logic.ScreenValueGetter;
import com.vc.model.VCEngine;

import java.util.ArrayList;
import java.util.List;

public class AdditionalConferenceMenuRecyclerAdapter extends RecyclerView.Adapter<AdditionalConferenceMenuRecyclerAdapter.CameraViewHolder> {

    private final ArrayList<AdditionalMenuItem> items = new ArrayList<>();
    /**
     * Row that shows the check mark. setSelectedPosition sets it, but every onCreateViewHolder
     * call resets it from the saved camera index, so a value set before views are created is
     * replaced.
     */
    private int selectedPosition = 0;

    private MenuItemClickListener menuItemClickListener;

    private Context context;
    private CameraViewHolder cameraViewHolderDef;

    /**
     * Colors shared by all instances and loaded lazily on the first focus update. 0 means not
     * loaded yet, so a color that resolves to 0 would be read again on every update.
     */
    private static int focusedViewColor;
    private static int normalViewColor;
    /**
     * Label width cap in pixels, 80% of the screen width, computed in onCreateViewHolder; for
     * example, a 1920-pixel-wide screen gives 1536.
     */
    private int maxWidth = 0;

    private void handleFocusChange(View v, boolean isFocus) {
        updateFocusView(v, isFocus);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<AdditionalMenuItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setOnMenuItemClickListener(MenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public class CameraViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View container;
        TextView textView;
        AppCompatImageView ivDevice;
        AppCompatImageView selection;

        public CameraViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.tv_additionalmenu_container);
            container.setOnClickListener(this);
            container.setOnFocusChangeListener(onFocusChangeListener);
            container.setTag(this);
            textView = itemView.findViewById(R.id.tv_device_name);
            ivDevice = itemView.findViewById(R.id.iv_device);
            selection = itemView.findViewById(R.id.iv_selection);
        }

        @Override
        public void onClick(View v) {
            // A listener must be set before the first click. The position comes from
            // getBindingAdapterPosition at click time, so it is the row's current position rather
            // than the one it was bound at.
            menuItemClickListener.onMenuItemClickListener(v, getBindingAdapterPosition());
        }
    }

    private final View.OnFocusChangeListener onFocusChangeListener = (v, hasFocus) -> {
        handleFocusChange(v, hasFocus);
    };

    private void updateFocusView(View v, boolean hasFocus) {
        AppCompatImageView ivDevice = v.findViewById(R.id.iv_device);
        AppCompatImageView ivSelection = v.findViewById(R.id.iv_selection);
        TextView textView = v.findViewById(R.id.tv_device_name);
        // Views are looked up inside v, so this works both for a focus callback's container and
        // for a bind call. Colors come from the application context, not the adapter's context.
        Context context = VCEngine.appInfo().getAppCtx();

        if (focusedViewColor == 0) {
            focusedViewColor = context.getColor(com.prilavel.media.R.color.tv_conference_footer_btn_color);
        }
        if (normalViewColor == 0) {
            normalViewColor = context.getColor(com.prilavel.media.R.color.tv_conference_footer_active_btn_color);
        }

        if(ivDevice!=null){
            ivDevice.setColorFilter(hasFocus ? focusedViewColor : normalViewColor, PorterDuff.Mode.SRC_IN);
        }
        if(ivSelection!=null){
            ivSelection.setColorFilter(hasFocus ? focusedViewColor : normalViewColor, PorterDuff.Mode.SRC_IN);
        }
        // Unlike the two icons, the label is not null-checked, so the item layout has to contain
        // tv_device_name.
        textView.setTextColor(hasFocus ? focusedViewColor : normalViewColor);
    }

    public View getDefaultItemView() {
        CameraViewHolder vh = cameraViewHolderDef;
        return vh != null ? vh.container : null;
    }

    public AdditionalMenuItem getItem(int position) {
        return items.get(position);
    }

    public AdditionalConferenceMenuRecyclerAdapter() {
    }

    @Override
    public CameraViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }

        View cameraView = LayoutInflater.from(context)
                .inflate(R.layout.tv_additional_menu_item, parent, false);

        selectedPosition = PreferencesManager.getInstance().getSavedCameraIndex();
        maxWidth = (int) (ScreenValueGetter.getScreenWidth((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)) * 0.8);

        return new CameraViewHolder(cameraView);
    }

    @Override
    public void onBindViewHolder(CameraViewHolder holder, int position) {

        AdditionalMenuItem item = items.get(position);
        // Writes the selection into the model item, so on each bind every item not at
        // selectedPosition is marked unselected.
        item.setSelected(position == selectedPosition);

        holder.textView.setText(item.getItemName());
        holder.container.setTag(position);

        holder.selection.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);

        // Left and right always leave the menu for the self-view and mic buttons, whatever the
        // row.
        holder.container.setNextFocusLeftId(R.id.tv_selfview_btn);
        holder.container.setNextFocusRightId(R.id.tv_mic_btn);

        // Only the last item sends focus down to the camera button, and only the first sends it up
        // to the center container. Other items use default focus search.
        if (position == items.size() - 1) {
            holder.container.setNextFocusDownId(R.id.tv_cam_btn);
        } else {
            holder.container.setNextFocusDownId(View.NO_ID);
        }
        if (position == 0) {
            holder.container.setNextFocusUpId(com.prilavel.media.R.id.tv_conference_center_btn_container);
        } else {
            holder.container.setNextFocusUpId(View.NO_ID);
        }

        holder.textView.setMaxWidth(maxWidth);

        // Recycled views keep their old colors, so the current focus state is repainted on every
        // bind.
        updateFocusView(holder.container, holder.container.hasFocus());

    }

    @Override
    public int getItemCount() {
        if (!items.isEmpty()) {
            return items.size();
        } else {
            return 0;
        }
    }

    public interface MenuItemClickListener {
        void onMenuItemClickListener(View view, int position);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

}
