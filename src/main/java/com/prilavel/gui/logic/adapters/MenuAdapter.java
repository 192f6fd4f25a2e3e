package com.prilavel.gui.logic.adapters;

import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilavel.app.App;
import com.prilavel.gui.fragments.login.MenuLoginFragment;
import com.prilavel.media.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu adapter built from parallel arrays: position i maps to menuIDs[i], menuTitles[i] and the
 * i-th TypedArray drawable. The item count follows the IDs only, so titles or drawables may be
 * shorter.
 */
public class MenuAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private final List<Integer> mMenuIDs = new ArrayList<>();
	private final List<Integer> mMenuDrawables = new ArrayList<>();
	private final List<String> mMenuTitles = new ArrayList<>();

	private final MenuLoginFragment.MenuListener mListener;

	/**
	 * Takes ownership of menuDr and recycles it, so the caller must not read it afterwards.
	 */
	public MenuAdapter(int[] menuIDs, String[] menuTitles, TypedArray menuDr, MenuLoginFragment.MenuListener listener) {
		loadData(menuIDs, menuTitles, menuDr);
		mListener = listener;
	}

    private int getItemDrawableResource(final int position) {
        // Items without a drawable (no or too short TypedArray) show no image
        return position < mMenuDrawables.size() ? mMenuDrawables.get(position) : 0;
    }

    /**
     * Fills the three lists in step. A title or drawable past the end of its array is skipped
     * instead of padded, so later positions fall out of range.
     */
    private void loadData(int[] menuIDs, String[] menuTitles, TypedArray menuDr) {

		mMenuIDs.clear();
		mMenuTitles.clear();
        mMenuDrawables.clear();

		for (int i = 0; i < menuIDs.length; i++) {
			mMenuIDs.add(menuIDs[i]);

			if (i < menuTitles.length) {
				mMenuTitles.add(menuTitles[i]);
			}

			if (menuDr != null && i < menuDr.length())
				mMenuDrawables.add(menuDr.getResourceId(i, 0));
		}
        // Recycled here because every drawable ID is copied out above. A null TypedArray is
        // allowed and leaves the drawable list empty.
        if (menuDr != null)
            menuDr.recycle();
	}

	/**
	 * How many items are in the data set represented by this Adapter.
	 *
	 * @return Count of items.
	 */
	@Override
	public int getCount() {
		return mMenuIDs.size();
	}

	/**
	 * Get the data item associated with the specified position in the data set.
	 *
	 * @param position Position of the item whose data we want within the adapter's
	 *                 data set.
	 * @return The data at the specified position.
	 */
	@Override
	public Object getItem(int position) {
		// Titles may hold fewer entries than IDs, so a position without a title gives null.
		return position < mMenuTitles.size() ? mMenuTitles.get(position) : null;
	}

	/**
	 * Get the row id associated with the specified position in the list.
	 *
	 * @param position The position of the item within the adapter's data set whose row id we want.
	 * @return The id of the item at the specified position.
	 */
	@Override
	public long getItemId(int position) {
		// The menu ID doubles as the row id, so the listener gets it back as the id argument.
		return mMenuIDs.get(position);
	}

	/**
	 * Get a View that displays the data at the specified position in the data set. You can either
	 * create a View manually or inflate it from an XML layout file. When the View is inflated, the
	 * parent View (GridView, ListView...) will apply layout parameters defined in the XML file.
	 * You can also use {@link View#setLayoutParams} to customize the layout parameters of the View.
	 * You should re-use a previously inflated View for performance. To do that, you must test the
	 * convertView argument to check if it is null.
	 *
	 * @param position    The position of the item within the adapter's data set of the item whose view
	 *                    we want.
	 * @param convertView The old view to reuse, if possible. Note:
	 *                    You should check that this view is non-null and of an appropriate type before using.
	 *                    If it is not possible to convert this view to display the correct data, this method
	 *                    can create a new view. Heterogeneous lists can specify their number of view types,
	 *                    so that this View is always of the right type (see {@link #getViewTypeCount()} and
	 *                    {@link #getItemViewType(int)}).
	 * @param parent      The parent that this view will eventually be attached to
	 * @return A View corresponding to the data at the specified position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuViewHolder menuViewHolder;
		// Reuses the holder stored in the tag to skip repeated inflation and findViewById calls.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(App.getAppContext());
			convertView = inflater.inflate(R.layout.menu_login_list_item, null);
			menuViewHolder = new MenuViewHolder();
			menuViewHolder.menuTitle = (TextView) convertView.findViewById(R.id.tv_login_menu);
			menuViewHolder.menuImage = (ImageView) convertView.findViewById(R.id.im_login_menu);
			convertView.setTag(menuViewHolder);

		} else {
			menuViewHolder = (MenuViewHolder) convertView.getTag();
		}

		menuViewHolder.menuTitle.setText((String) getItem(position));
        final int drawableResource = getItemDrawableResource(position);
        final ImageView menuImage = menuViewHolder.menuImage;
        // Resource 0 means no drawable. The image is cleared so a recycled row does not keep the
        // previous item's icon.
        if (drawableResource != 0) {
            menuImage.setImageResource(drawableResource);
        } else {
            menuImage.setImageBitmap(null);
        }

		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reports the menu ID (narrowed back from the long row id) and the title for the clicked
		// position.
		mListener.onMenuClicked((int) getItemId(position), (String) getItem(position));
	}

	/**
	 * Looks the item up by menu ID, not by position. An unknown ID gives index -1, and set then
	 * throws.
	 */
	public void setItemTitle(int id, String title) {
		int position = mMenuIDs.indexOf(id);
		mMenuTitles.set(position, title);
		notifyDataSetChanged();
	}

	private class MenuViewHolder {
		public TextView menuTitle;
		public ImageView menuImage;
	}

}
