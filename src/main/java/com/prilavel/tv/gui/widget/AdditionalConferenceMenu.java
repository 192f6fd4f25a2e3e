/*
 * Lists the available cameras in a vertical RecyclerView and lets the user switch between them.
 * configureMenu turns the device list into menu items and marks the saved index as selected and
 * default. A click switches the camera through VideoDeviceManager and stores the new index in
 * PreferencesManager. setCameraIdSelection moves the highlight when the camera changes elsewhere,
 * and the focus helpers let callers move focus to the container or to the default item.
 */
package com.prilavel.tv.gui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.tv.gui.adapters.AdditionalConferenceMenuRecyclerAdapter;
import com.prilavel.tv.gui.model.AdditionalMenuItem;
import com.prilavel.videochat.R;
import com.vc.data.preference.PreferencesManager;
import com.vc.hwlib.video.VideoDevice;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.jnilib.data.DeviceConfig;

import java.util.ArrayList;
import java.util.List;

public class AdditionalConferenceMenu extends FrameLayout implements AdditionalConferenceMenuRecyclerAdapter.MenuItemClickListener {

    private final AdditionalConferenceMenuRecyclerAdapter adapter = new AdditionalConferenceMenuRecyclerAdapter();

    private RecyclerView    recyclerView;
    private FrameLayout     container;

    private PreferencesManager preferencesManager;

    public AdditionalConferenceMenu(Context context) {
        super(context);
        init();
    }

    public AdditionalConferenceMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Shared by both constructors; inflation attaches the layout to this view, so the lookups
     * below search the inflated children.
     */
    private void init() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.tv_new_additional_conference_menu, this);

        recyclerView = v.findViewById(R.id.additional_menu);
        container = v.findViewById(R.id.additional_menu_container);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter.setOnMenuItemClickListener(this);
        recyclerView.setAdapter(adapter);

        preferencesManager = PreferencesManager.getInstance();
    }

    private void setData(List<AdditionalMenuItem> data) {
        adapter.setData(data);
    }

    /**
     * If savedCamIndex is outside 0 to size-1, no item is selected and the saved index is not
     * rewritten. With devices [A, B] and index 1, only B is selected and default.
     */
    public void configureMenu(List<VideoDevice> devices, int savedCamIndex) {
        List<AdditionalMenuItem> data = new ArrayList<>();

        for (int i = 0; i < devices.size(); i++) {
            VideoDevice device = devices.get(i);
            AdditionalMenuItem menuItem = new AdditionalMenuItem(device.toString(), 0);
            menuItem.setSelected(savedCamIndex == i);
            menuItem.setDefault(savedCamIndex == i);
            data.add(menuItem);

            if (savedCamIndex == i) {
                preferencesManager.setSavedCameraIndex(i);
            }
        }
        setData(data);
    }

    public int getSelectedCameraPos() {
        return adapter.getSelectedPosition();
    }

    @Override
    public void onMenuItemClickListener(View view, int position) {
        VideoDeviceManager.Instance().SwitchToCamera(position, DeviceConfig.DeviceChangingCause.USER);
        preferencesManager.setSavedCameraIndex(position);
    }

    public void requestFocusOnContainer(){
        container.requestFocus();
    }

    public void requestFocusOnDefItem(){
        View defItemView = adapter.getDefaultItemView();

        if(defItemView != null){
            defItemView.requestFocus();
        }
    }

    public void setCameraIdSelection(int newSelectedCameraIndex){
        int prevCameraIndex = adapter.getSelectedPosition();
        // Wraps past the end: with 3 items, previous 2 and new 3, the selection goes back to 0.
        // Any other out-of-range value passes through unchanged.
        if(newSelectedCameraIndex == adapter.getItemCount() && prevCameraIndex == adapter.getItemCount() - 1){
            newSelectedCameraIndex = 0;
        }
        adapter.setSelectedPosition(newSelectedCameraIndex);

        // Both the old and the new rows are rebound, so the old highlight clears and the new one
        // appears.
        adapter.notifyItemChanged(prevCameraIndex);
        adapter.notifyItemChanged(newSelectedCameraIndex);
    }
}
