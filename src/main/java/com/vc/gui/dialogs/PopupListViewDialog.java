/*
 * Shows a list of icon-and-title commands in a PopupWindow beside an anchor view and reports taps
 * by command id. Callers fill the item list with add, set a listener, call createMenu to build the
 * window, adapter and outside-touch dismissal, then call show to size and place it; dismiss closes
 * it only while it is showing. The adapter reads the same list object that add and clear change. A
 * tapped row reports its commandId, or its position when no id was given.
 */
package com.vc.gui.dialogs;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.vc.hwlib.display.DeviceScreenInfo;
import com.vc.model.VCEngine;
import com.prilavel.videochat.R;

import java.util.ArrayList;

public class PopupListViewDialog {
    private static final boolean PRINT_LOG = false;
    private ListViewDialogItemClickListener listener;
    private PopupWindow mPopupWindow;
    private View mContentView = null;
    private ArrayList<ListViewDialogItem> mItems = new ArrayList<>();
    /**
     * Popup width in scaled units; show multiplies it by scaledDensity, so with a scale of 3.0 the
     * window is 720 pixels wide.
     */
    private int mWidth = 240;

    public interface ListViewDialogItemClickListener {
        void onClick(int i);
    }

    /**
     * An entry keyed by string and drawable resource ids; the two-argument constructor sets
     * commandId to -1, which makes the row report its position instead.
     */
    public static class ListViewDialogItem {
        public final int commandId;
        public final int iconId;
        public final int titleId;

        public ListViewDialogItem(int titleId, int iconId) {
            this.titleId = titleId;
            this.iconId = iconId;
            this.commandId = -1;
        }

        public ListViewDialogItem(int titleId, int iconId, int commandId) {
            this.titleId = titleId;
            this.iconId = iconId;
            this.commandId = commandId;
        }
    }

    private static class ListViewDialogAdapter extends BaseAdapter {
        private ArrayList<ListViewDialogItem> mItems;
        private final LayoutInflater mInflater;

        public ListViewDialogAdapter(Context context, ArrayList<ListViewDialogItem> items) {
            this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.mItems = items;
        }

        @Override // android.widget.Adapter
        public int getCount() {
            return this.mItems.size();
        }

        @Override // android.widget.Adapter
        public ListViewDialogItem getItem(int position) {
            return this.mItems.get(position);
        }

        @Override // android.widget.Adapter
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when present, so the list_item layout's root must be a TextView for
         * both casts to hold; the icon is drawn on the left at its intrinsic size.
         */
        @Override // android.widget.Adapter
        public View getView(int position, View convertView, ViewGroup parent) {
            ListViewDialogItem item = getItem(position);
            TextView currentView = (TextView) convertView;
            if (currentView == null) {
                currentView = (TextView) this.mInflater.inflate(R.layout.list_item, (ViewGroup) null);
            }
            currentView.setText(item.titleId);
            currentView.setCompoundDrawablesWithIntrinsicBounds(item.iconId, 0, 0, 0);
            return currentView;
        }
    }

    public boolean add(ListViewDialogItem item) {
        return this.mItems.add(item);
    }

    public void clear() {
        this.mItems.clear();
    }

    /**
     * Must run before show, which uses the window and content view created here; calling it again
     * replaces both with a fresh window.
     */
    public void createMenu(Context context) {
        this.mPopupWindow = new PopupWindow(context);
        ListViewDialogAdapter adapter = new ListViewDialogAdapter(context, this.mItems);
        this.mContentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_list_view, (ViewGroup) null, false);
        ListView lv = (ListView) this.mContentView.findViewById(R.id.lv_popup_menu);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override // android.widget.AdapterView.OnItemClickListener
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // A negative commandId falls back to the row position: tapping row 2 of an
                    // item built without a command id reports 2, while an item with id 7 reports
                    // 7.
                    int commandId = mItems.get(position).commandId;
                    if (commandId < 0) {
                        commandId = position;
                    }
                    listener.onClick(commandId);
                }
            }
        });
        this.mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View v, MotionEvent event) {
                // A touch outside the popup dismisses it and is consumed.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    mPopupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        this.mPopupWindow.setContentView(this.mContentView);
    }

    public void dismiss() {
        PopupWindow popupWindow = this.mPopupWindow;
        if (popupWindow == null || !popupWindow.isShowing()) {
            return;
        }
        this.mPopupWindow.dismiss();
    }

    public void setListener(ListViewDialogItemClickListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        if (this.mItems.size() == 0) {
            throw new IllegalStateException();
        }
        anchor.getContext().getResources();
        DisplayMetrics displayMetrics = DeviceScreenInfo.getDisplayMetrics();
        int density = (int) (this.mWidth * displayMetrics.scaledDensity);
        this.mPopupWindow.setWidth(density);
        this.mPopupWindow.setHeight(-2);
        this.mPopupWindow.setTouchable(true);
        // Outside touches are enabled so the interceptor set in createMenu can receive them and
        // dismiss the popup.
        this.mPopupWindow.setFocusable(true);
        this.mPopupWindow.setOutsideTouchable(true);
        this.mPopupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(VCEngine.appInfo().getAppCtx(), android.R.color.white)));
        // x is the anchor's horizontal center and y its vertical center minus the content's
        // measured height; e.g. an anchor at (100, 1000) sized 200 by 100 with content 300 high
        // gives x = 200, y = 750.
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
        this.mContentView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        this.mContentView.measure(-2, -2);
        int xPos = anchorRect.centerX();
        int yPos = anchorRect.centerY() - this.mContentView.getMeasuredHeight();
        this.mPopupWindow.showAtLocation(anchor, 51, xPos, yPos);
    }
}
