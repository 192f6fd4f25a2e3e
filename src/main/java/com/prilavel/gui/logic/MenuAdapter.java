/*
 * Backs a menu list built from parallel arrays of ids, titles and icon resources, and also serves
 * as that list's item-click listener. The constructor copies the arrays into three lists indexed
 * by position. getView binds each position's title and icon, and a click reports that position's
 * id and title to the MenuListener. setItemTitle finds an entry by its id, renames it and
 * refreshes the list.
 */
package com.prilavel.gui.logic;

import com.prilavel.videochat.R;

import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilavel.app.App;
import com.prilavel.gui.fragments.MenuLoginFragment;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private MenuLoginFragment.MenuListener mListener;
    private List<Integer> mMenuIDs = new ArrayList<>();
    private List<Integer> mMenuDrawables = new ArrayList<>();
    private List<String> mMenuTitles = new ArrayList<>();

    public MenuAdapter(int[] menuIDs, String[] menuTitles, TypedArray icons, MenuLoginFragment.MenuListener listener) {
        loadData(menuIDs, menuTitles, icons);
        mListener = listener;
    }

    private int getItemDrawableResource(int position) {
        return mMenuDrawables.get(position);
    }

    /**
     * The item count comes from menuIDs; titles and icons beyond that length are dropped. If
     * either array is shorter, later positions have no entry: getItem gives null for a missing
     * title, and getView throws for a missing icon.
     */
    private void loadData(int[] menuIDs, String[] menuTitles, TypedArray icons) {
        mMenuIDs.clear();
        mMenuTitles.clear();
        mMenuDrawables.clear();
        for (int i = 0; i < menuIDs.length; i++) {
            mMenuIDs.add(menuIDs[i]);
            if (i < menuTitles.length)
                mMenuTitles.add(menuTitles[i]);
            if (icons != null && i < icons.length())
                mMenuDrawables.add(icons.getResourceId(i, 0));
        }
        // The TypedArray is recycled here, so a caller must not read it after building the
        // adapter.
        if (icons != null) icons.recycle();
    }

    @Override
    public int getCount() {
        return mMenuIDs.size();
    }

    @Override
    public Object getItem(int position) {
        return position < mMenuTitles.size() ? mMenuTitles.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id stored for the position is widened to long; onItemClick narrows it back to int.
        return mMenuIDs.get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        MenuViewHolder holder;
        if (view == null){
            // Inflating with a null parent means the layout_ attributes on the item root are not
            // applied.
            view = LayoutInflater.from(App.getAppContext()).inflate(R.layout.item_main_menu, null);
            holder = new MenuViewHolder();
            holder.menuTitle = view.findViewById(R.id.menu_item_title);
            holder.menuImage = view.findViewById(R.id.menu_item_image);
            view.setTag(holder);
        } else {
            holder = (MenuViewHolder) view.getTag();
        }

        holder.menuTitle.setText((String)getItem(position));
        int imageResource = getItemDrawableResource(position);
        // getResourceId returns 0 for an entry that is not a resource. The image is then cleared,
        // so a recycled row does not keep the previous row's icon.
        if (imageResource != 0) {
            holder.menuImage.setImageResource(imageResource);
        } else {
            holder.menuImage.setImageBitmap(null);
        }
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The title may be null when the titles array was shorter than the ids array.
        mListener.onMenuClicked((int)getItemId(position), (String) getItem(position));
    }

    public void setItemTitle(int itemId, String title) {
        // indexOf gives -1 for an unknown id, and set then throws. For example, ids {5, 7} with id
        // 9 gives -1.
        final int itemPosition = mMenuIDs.indexOf(itemId);
        mMenuTitles.set(itemPosition, title);
        notifyDataSetChanged();
    }

    private class MenuViewHolder {
        public TextView menuTitle;
        public ImageView menuImage;
    }

}
