/*
 * Holds one notification row's text view, looked up once at creation, and writes the given string
 * into it on each bind.
 */
package com.vc.gui.logic.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilavel.media.R;

public class NotificationViewHolder extends RecyclerView.ViewHolder {
    private final TextView tvNotification;


    public NotificationViewHolder(View itemView) {
        super(itemView);
        tvNotification = itemView.findViewById(R.id.text);
    }

    public void bind(String text) {
        tvNotification.setText(text);
    }
}
