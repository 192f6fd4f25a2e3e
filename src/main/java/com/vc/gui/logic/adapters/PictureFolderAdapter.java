/*
 * Lists slide images, each given as a string that Glide loads, and lets the user pick slides by
 * tapping. Picks are kept in selected, whose order is the pick order, and each picked slide shows
 * its index plus one on a highlighted background. A tap flips its string in selected, posts
 * EventSelectedSlidesChanged and redraws the whole list, because one removal shifts the numbers of
 * all later picks.
 */
package com.vc.gui.logic.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.media.R;
import com.vc.events.EventSelectedSlidesChanged;

import java.util.ArrayList;

import com.bumptech.glide.request.RequestOptions;
import org.greenrobot.eventbus.EventBus;

public class PictureFolderAdapter extends RecyclerView.Adapter<PictureFolderAdapter.FolderHolder> {
		/**
		 * Strings in pick order; getSelected hands out this live list, not a copy.
		 */
		private final ArrayList<String> selected = new ArrayList<>();
		private final Context folderContx;
		private final ArrayList<String> folders = new ArrayList<>();

	public void changeSelected(@NonNull String peer) { }

	public PictureFolderAdapter(Context context) {
		this.folderContx = context;
	}
	public PictureFolderAdapter(ArrayList<String> resources, Context context) {
		folders.addAll(resources);
		this.folderContx = context;

	}

	public class FolderHolder extends RecyclerView.ViewHolder {
		View slideBackground;
		ImageView folderPic;
		TextView count;
		View countBackground;
		/**
		 * Set on each bind to the current item's string, so the click listener toggles whatever
		 * item the reused holder shows now.
		 */
		String peer = "";

		public FolderHolder(View view) {
			super(view);
			// Toggles selection of this slide and refreshes the numbering
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(selected.contains(peer)) {
						selected.remove(peer);
					} else {
						selected.add(peer);
					}
					EventBus.getDefault().post(new EventSelectedSlidesChanged());
					notifyDataSetChanged();
				}
			});
			folderPic = view.findViewById(R.id.folderPic);
			slideBackground = view.findViewById(R.id.background_slides);
			countBackground = view.findViewById(R.id.background_count);
			count = view.findViewById(R.id.slide_count);
			}


		}

	@Override
	public int getItemCount() {
		return folders.size();
	}

	public ArrayList<String> getSelected() {
		return selected;
	}

	public boolean isEmpty() {
		return folders.isEmpty();
	}

	@Override
	public void onBindViewHolder(@NonNull FolderHolder folderHolder, int position) {
		// centerInside fits the image inside the view without cropping and only scales it down,
		// never up.
		com.bumptech.glide.Glide.with(folderContx)
				.as(Drawable.class)
				.load(folders.get(position))
				.apply(new RequestOptions()
						.centerInside())
				.into(folderHolder.folderPic);
		folderHolder.peer = folders.get(position);
		// With selected holding b then a, slide a shows 2 and b shows 1; unselected slides get
		// empty text so a reused view keeps no old number.
		boolean isSelected = selected.contains(folders.get(position));
		if(isSelected) {
			folderHolder.slideBackground.setBackgroundResource(R.drawable.background_slides_enable);
			folderHolder.countBackground.setBackgroundResource(R.drawable.slide_number_enabled);
			int number = selected.indexOf(folders.get(position));
			folderHolder.count.setText(String.valueOf(number+1));
		} else {
			folderHolder.slideBackground.setBackgroundResource(R.drawable.background_slides);
			folderHolder.countBackground.setBackgroundResource(R.drawable.slide_number);
			folderHolder.count.setText("");
		}

	}

	@NonNull
	@Override
	public FolderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_slide_item, parent, false);
		return new FolderHolder(view);
	}
	/**
	 * Replaces the items but leaves selected as is, so earlier picks stay in getSelected even when
	 * no longer listed.
	 */
	public void setContent(ArrayList<String> files){
		folders.clear();
		folders.addAll(files);
		notifyDataSetChanged();
	}

	/**
	 * Replaces the picks; the given order sets the numbers shown.
	 */
	public void setSelected(ArrayList<String> strings) {
		selected.clear();
		selected.addAll(strings);
		notifyDataSetChanged();
	}
}
