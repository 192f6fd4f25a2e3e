/*
 * Shows one media folder's entries in a grid: a camera tile first in the gallery folder, then
 * photo or video tiles, and tracks which entries the user picked. Selection lives in selectedIds,
 * whose order is the pick order and gives each tile its number, and in selectedEntries, which maps
 * those ids to entries so getSelected can return them in that order. Taps reach the listener
 * handed to each media holder on bind. It updates both collections, posts the new count on the
 * EventBus and redraws the numbers of visible tiles.
 */
package com.vc.gui.logic.adapters;

import androidx.lifecycle.LifecycleOwner;
import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.media.R;
import com.vc.data.chat.Files.TCCameraEntry;
import com.vc.data.chat.Files.TCFileEntry;
import com.vc.data.chat.Files.TCFolderEntry;
import com.vc.data.chat.Files.TCMediaEntry;
import com.vc.data.chat.Files.TCMediaFoldersHolder;
import com.vc.events.EventChangingCountSelected;
import com.vc.gui.logic.listview.media_views.BaseHolder;
import com.vc.gui.logic.listview.media_views.CameraViewHolder;
import com.vc.gui.logic.listview.media_views.MediaViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class MediaAdapter extends RecyclerView.Adapter<BaseHolder> {
	private LifecycleOwner lifecycleOwner;
	private RecyclerView recyclerView;
	public static final String SELECTED_IDS_KEY = "selected_ids";
	/**
	 * Built with bucket id 0 and an empty name; notifyDataChanged checks for exactly these values
	 * and loads the gallery folder instead of only refreshing.
	 */
	public TCFolderEntry folderEntry = new TCFolderEntry(0, "");
	/**
	 * Keyed by entry id and kept in step with selectedIds, so getSelected can map each id back to
	 * its entry.
	 */
	private final HashMap<Integer, TCFileEntry> selectedEntries = new HashMap<>();
	/**
	 * Pick order: an entry's shown number is its index plus one, so picking A, B and C numbers
	 * them 1, 2 and 3, and dropping B renumbers C to 2.
	 */
	private final ArrayList<Integer> selectedIds = new ArrayList<>();


	// Toggles the tapped entry and renumbers every selected view
	private final ISelectedItemListener selectedItemListener = position -> {
		// The deselected tile is hidden first, then every still-selected id is redrawn so numbers
		// after the removed one shift down; tiles off screen get their number when next bound.
		TCFileEntry entry = folderEntry.entries.get(position);
		if(selectedIds.contains(entry.id)) {
			removeFromSelected(entry);
			updateSelectedView(entry.id, false);
		} else {
			addToSelected(entry);
		}
		EventBus.getDefault().post(new EventChangingCountSelected(selectedIds.size()));

		for(Integer id: selectedIds){
			updateSelectedView(id, true);
		}
	};

	private void addToSelected(TCFileEntry entry) {
		selectedIds.add(entry.id);
		selectedEntries.put(entry.id, entry);
	}

	private int getFirstVisiblePosition() {
		if (recyclerView == null || recyclerView.getLayoutManager() == null) { return -1; }
		GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
		return layoutManager.findFirstVisibleItemPosition();
	}

	private int getLastVisiblePosition() {
		if (recyclerView == null || recyclerView.getLayoutManager() == null) { return -1; }
		GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
		return layoutManager.findLastVisibleItemPosition();
	}


	public static Integer getEntryId(@NonNull TCFileEntry tcFileEntry) {
		return tcFileEntry.id;
	}

	private void removeFromSelected(TCFileEntry entry) {
		// Integer.valueOf makes this remove(Object), dropping the id by value; a plain int would
		// pick remove(int) and treat the id as a list index.
		selectedIds.remove(Integer.valueOf(entry.id));
		selectedEntries.remove(entry.id);
	}

	/**
	 * Only tiles currently laid out have a holder; for others findViewHolderForAdapterPosition
	 * gives null and nothing is drawn until onBindViewHolder runs for them.
	 */
	private void updateSelectedView(int id, boolean isSelectedViewVisible) {
		if (recyclerView == null) { return; }
		int pos = folderEntry.getIndexById(id);
		RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(pos);
		if (holder instanceof MediaViewHolder) {
			((MediaViewHolder) holder).setSelectedView(isSelectedViewVisible, selectedIds.indexOf(id) + 1);
		}
	}

	/**
	 * Changes only the selection state; tiles already bound keep their marks until they are bound
	 * again.
	 */
	public void clearSelected() {
		selectedEntries.clear();
		selectedIds.clear();
	}

	@NonNull
	@Override
	public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Photo and video share the media layout; only the camera tile gets its own holder, which
		// receives the owner stored by lifeCycleOnStart, so that call must come first or the
		// holder gets null.
		if (viewType == MEDIA_TYPE.CAMERA.ordinal()) {
			View cameraItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.camera_item, parent, false);
			return new CameraViewHolder(cameraItem, lifecycleOwner);
		} else {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.selected_media_item, parent, false);
			return new MediaViewHolder(view);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Anything that is not the camera tile is read as a media entry and split by isImage into
		// photo or video.
		TCFileEntry entry = folderEntry.entries.get(position);
		if (entry instanceof TCCameraEntry) {
			return MEDIA_TYPE.CAMERA.ordinal();
		} else if (((TCMediaEntry) entry).isImage()) {
			return MEDIA_TYPE.PHOTO.ordinal();
		} else {
			return MEDIA_TYPE.VIDEO.ordinal();
		}
	}

	@Override
	public int getItemCount() {
		return folderEntry.entries.size();
	}

	/**
	 * Walks selectedIds so the result is in pick order; ids without a stored entry are skipped.
	 */
	public ArrayList<TCFileEntry> getSelected() {
		ArrayList<TCFileEntry> selectedEntryies = new ArrayList<>();
		for(Integer selectedId: selectedIds) {
			TCFileEntry entry = selectedEntries.get(selectedId);
			if (entry != null) {
				selectedEntryies.add(entry);
			}
		}
		return selectedEntryies;
	}

	/**
	 * Returns the live list rather than a copy, so changes made by the caller alter the adapter's
	 * selection.
	 */
	public ArrayList<Integer> getSelectedIds() {
		return selectedIds;
	}

	public void lifeCycleOnStart(LifecycleOwner lifecycleOwner) {
		this.lifecycleOwner = lifecycleOwner;
	}

	public void notifyDataChanged() {
		if (folderEntry.bucketId == 0 && folderEntry.bucketName.isEmpty()) {
			setFolder(TCMediaFoldersHolder.getInstance().getGalleryFolder());
			return;
		}
		notifyDataSetChanged();
	}

	@Override
	public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		this.recyclerView = recyclerView;
	}

	@Override
	public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
		// The cast relies on every holder type made by onCreateViewHolder implementing IBinding.
		TCFileEntry entry = folderEntry.entries.get(position);
		((IBinding) holder).bind(entry);
		// Listener and number are set again on each bind because holders are reused for other
		// positions.
		if (holder instanceof MediaViewHolder) {
			((MediaViewHolder) holder).setSelectedListener(selectedItemListener);
			((MediaViewHolder) holder).setSelectedView(selectedIds.contains(entry.id), selectedIds.indexOf(entry.id) + 1);
		}
	}

	@Override
	public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
		super.onDetachedFromRecyclerView(recyclerView);
	}

	@Override
	public void onViewRecycled(@NonNull BaseHolder holder) {
		if (holder instanceof IBinding) {
			((IBinding) holder).unBind();
		}
		// Clearing the listener and the mark leaves a reused holder with no state from its
		// previous entry.
		if (holder instanceof MediaViewHolder) {
			((MediaViewHolder) holder).setSelectedListener(null);
			((MediaViewHolder) holder).clearSelectedView();
		}
		super.onViewRecycled(holder);
	}

	@SuppressLint("NotifyDataSetChanged")
	public void setFolder(TCFolderEntry selectedItem) {
		if (selectedItem == null) { return; }

		// The gallery folder always starts with the camera tile
		if ((selectedItem.bucketId == TCMediaFoldersHolder.GALLERY_ID) &&
				(selectedItem.entries.isEmpty() || !(selectedItem.entries.get(0) instanceof TCCameraEntry))) {
			// The check above keeps repeated calls from inserting a second camera tile; the folder
			// passed in is changed in place.
			selectedItem.addMediaByIndex(0, TCCameraEntry.create());
		}
		// Only a different bucket replaces the folder and scrolls to the top; for the same bucket
		// the current folder object and scroll position stay and the list just refreshes.
		if(this.folderEntry.bucketId != selectedItem.bucketId){
			this.folderEntry = selectedItem;
			recyclerView.scrollToPosition(0);
		}

		notifyDataSetChanged();
	}

	/**
	 * Replaces the selection, with numbers following the list's order; views are not refreshed
	 * here and show it when next bound.
	 */
	public void setSelected(ArrayList<TCFileEntry> selected) {
		selectedIds.clear();
		selectedIds.addAll(selected.stream().map(MediaAdapter::getEntryId).toList());
		selectedEntries.clear();
		for (TCFileEntry entry : selected) {
			selectedEntries.put(entry.id, entry);
		}
	}

	public enum MEDIA_TYPE {
		PHOTO,
		VIDEO,
		CAMERA
	}

	public interface ISelectedItemListener {
		void onSelected(int position);
	}

	public interface IBinding {
		void bind(TCFileEntry item);

		void unBind();
	}
}
