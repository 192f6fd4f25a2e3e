/*
 * Keeps short text notifications in a list, newest first, and shows each as a row through
 * NotificationViewHolder. Each added text is removed again by a delayed task posted on the
 * VCEngine handler, and removeNotification can drop one sooner.
 */
package com.vc.gui.logic.adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.media.R;
import com.vc.model.VCEngine;

import java.util.LinkedList;

public class NotificationsRecyclerAdapter extends RecyclerView.Adapter<NotificationViewHolder> {
    private final LinkedList<String> notificationList = new LinkedList<>();

    // Shows the notification on top and removes it again after five seconds
    @SuppressLint("NotifyDataSetChanged")
    public void addNotification(String text) {
        notificationList.addFirst(text);
        notifyDataSetChanged();
       VCEngine.getHandler().postDelayed(()->{
            // remove(Object) drops the first equal string; since new texts go to the front, with
            // two equal texts pending the earlier timer removes the newer copy, though one copy
            // goes each time. If the text is already gone, nothing is removed and only the refresh
            // runs.
            notificationList.remove(text);
            notifyDataSetChanged();
            },5000);
       }

    @SuppressLint("NotifyDataSetChanged")
    public void removeNotification(String text) {
        notificationList.remove(text);
        notifyDataSetChanged();
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_view, parent, false);
        return new NotificationViewHolder(view);
    }
    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        holder.bind(notificationList.get(position));
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }
}
