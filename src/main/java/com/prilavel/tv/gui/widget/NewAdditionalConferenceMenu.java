/*
 * Camera picker menu: configureMenu turns the camera list into menu items for a RecyclerView
 * adapter. A click on an item, or a delayed call from setCameraIdSelection, selects a position in
 * the adapter and tells VideoDeviceManager to switch to that camera. The resetData flag makes only
 * the first setData call keep the selection that configureMenu chose, so later lists open with the
 * last camera selected.
 */
package com.prilavel.tv.gui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.tv.gui.adapters.NewAdditionalConferenceMenuRecyclerAdapter;
import com.prilavel.tv.gui.model.AdditionalMenuItem;
import com.prilavel.videochat.R;
import com.vc.hwlib.video.VideoDevice;
import com.vc.hwlib.video.VideoDeviceManager;
import com.vc.jnilib.data.DeviceConfig;

import java.util.ArrayList;
import java.util.List;

public class NewAdditionalConferenceMenu extends FrameLayout {

    private RecyclerView recyclerView;
    private NewAdditionalConferenceMenuRecyclerAdapter mAdapter;
    /**
     * False until the first setData call; after that, each new list has its last item marked
     * selected.
     */
    boolean resetData = false;

    public NewAdditionalConferenceMenu(Context context) {
        super(context);
        init();
    }

    public NewAdditionalConferenceMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.new_additional_conference_menu_layout, this);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_menu_items);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new NewAdditionalConferenceMenuRecyclerAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnMenuItemClickListener(v -> selectCameraFromView(v));
    }

    private void selectCameraFromView(View v) {
        // The position comes from an Integer tag on the item's text view; with no Integer tag it
        // falls back to 0, the first camera.
        int pos = 0;
        View viewById = v.findViewById(R.id.tv_menu_a_text);
        Object tag = viewById.getTag();
        if (tag instanceof Integer) {
            pos = (int) tag;
        }
        mAdapter.setSelection(pos, true);
        // A click always switches the camera, with USER as the cause.
        VideoDeviceManager.Instance().SwitchToCamera(pos, DeviceConfig.DeviceChangingCause.USER);
    }

    private void applyCameraSelection(int pos, boolean defaultCam){
        mAdapter.setSelection(pos, defaultCam);
        if (defaultCam) {
            // The camera switches only when defaultCam is true, and then it uses the adapter's
            // selected position after setSelection.
            VideoDeviceManager.Instance().SwitchToCamera(mAdapter.getmSelectedPosition(), DeviceConfig.DeviceChangingCause.USER);
        }
    }

    private void setData(List<AdditionalMenuItem> list) {
        if (resetData) {
            for (int i = 0; i < list.size(); i++) {
                // Only the last item is marked selected; for example, with 3 cameras, index 2 is
                // selected even if configureMenu picked index 0.
                list.get(i).setSelected(i == list.size() - 1);
            }
        }
        mAdapter.setData(list);
        resetData = true;
    }

    public void configureMenu(List<VideoDevice> cameras, int camId) {
        List<AdditionalMenuItem> list = new ArrayList<>();
        for (int i = 0; i < cameras.size(); i++) {
            VideoDevice videoDevice = cameras.get(i);
            AdditionalMenuItem item = new AdditionalMenuItem(videoDevice.toString(), 0);
            // The item whose index equals camId is marked both selected and default; if camId
            // matches no index, no item is marked.
            item.setSelected(camId == i);
            item.setDefault(camId == i);
            list.add(item);
        }
        setData(list);
    }

    public int getSelectedCameraPos() {
        return mAdapter.getmSelectedPosition();
    }

    public void requestFocusOnDefItem(){
        View defItemView = mAdapter.getDefaultItemView();
        if (defItemView != null) {
            defItemView.requestFocus();
        }
    }

    public void setCameraIdSelection(int defaultCameraId, int delay, boolean isDefaultCamera){
        // The selection runs on the view's handler after delay milliseconds.
        getHandler().postDelayed(() -> applyCameraSelection(defaultCameraId, isDefaultCamera), delay);
    }
}
