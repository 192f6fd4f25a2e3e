/*
 * Shows a location message in a chat list. bind looks up the views and chooses between two layouts
 * by itemHasPreview: with a preview it shows the map image and the address, and without one only a
 * link-styled description. The address line falls back to the coordinates when there is no
 * address. Tapping the image or the description opens a geo: URI built from the latitude and
 * longitude in whatever app handles it.
 */
package com.prilavel.gui.logic.adapters.chat;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prilavel.gui.models.chat.listitems.ChatItem;
import com.prilavel.gui.models.chat.listitems.MapItem;
import com.prilavel.videochat.R;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.model.VCEngine;

public class ChatItemMapViewHolder extends ChatItemViewHolder implements BindingViewHolder {
    private static final String TAG = ChatItemMapViewHolder.class.getSimpleName();

    private ImageView imageView;
    private TextView tvAddress;
    private TextView tvNoPreviewDescription;

    public ChatItemMapViewHolder(View item, ItemClickListener itemClickListener, ItemLongClickListener itemLongClickListener) {
        super(item, itemClickListener, itemLongClickListener);
    }

    public static ChatItemMapViewHolder newInstance(View item, ItemClickListener itemClickListener, ItemLongClickListener itemLongClickListener) {
        return new ChatItemMapViewHolder(item, itemClickListener, itemLongClickListener);
    }

    private MapItem getMapItem() {
        return (MapItem) chatItem;
    }

    private void setLocation() {
        if (getMapItem().itemHasPreview()) {
            tvAddress.setText(getMapItem().getAddress());
        } else {
            SpannableString spannableString = new SpannableString(getMapItem().getAddress());
            // The span's URL is empty; taps on the description are handled by the MapClickListener
            // set below.
            spannableString.setSpan(new URLSpan(""), 0, spannableString.length(), 33);

            tvNoPreviewDescription.setText(spannableString);
            tvNoPreviewDescription.setClickable(true);
            tvNoPreviewDescription.setOnClickListener(new MapClickListener());
        }

        // This runs whatever the preview state. An empty address becomes the coordinates joined by
        // a space; for example, "55.7" and "37.6" give "55.7 37.6".
        if (!getMapItem().getAddress().isEmpty()) {
            tvAddress.setText(getMapItem().getAddress());
        } else {
            String latStr = getMapItem().getLatStr();
            String longiStr = getMapItem().getLongiStr();

            String address = latStr.concat(" ").concat(longiStr);
            tvAddress.setText(address);
        }
    }

    private void setVisibleForViews() {
        boolean itemHasPreview = getMapItem().itemHasPreview();
        // Only one layout is visible at a time: the description without a preview, or the image
        // and address with one.
        tvNoPreviewDescription.setVisibility(itemHasPreview ? View.GONE : View.VISIBLE);
        imageView.setVisibility(itemHasPreview ? View.VISIBLE : View.GONE);
        tvAddress.setVisibility(itemHasPreview ? View.VISIBLE : View.GONE);
    }

    private void setupItemPreview() {
        Drawable mapDrawable = getMapItem().getMapDrawable();
        // A missing drawable leaves the image view as setVisibleForViews left it.
        if (mapDrawable != null) {
            imageView.setVisibility(View.VISIBLE);

            imageView.setImageDrawable(mapDrawable);
            imageView.setOnClickListener(new MapClickListener());
        }
    }

    @Override
    public void bind(ChatItem chatItem) {
        // tvNoPreviewDescription is looked up here rather than in initUi; setVisibleForViews,
        // setLocation and setTheme all use it.
        tvNoPreviewDescription = itemView.findViewById(R.id.tv_no_preview_desc);

        super.bind(chatItem);

        initUi();

        setVisibleForViews();
        setupItemPreview();
        setLocation();
        setTheme();
        super.setupItemMode();
    }

    @Override
    public void initUi() {
        super.initUi();

        imageView = itemView.findViewById(R.id.image_view);
        tvAddress = itemView.findViewById(R.id.tv_address);
    }

    @Override
    public void setTheme() {
        super.setTheme();
        // The time label is set to white, and the no-preview description takes the primary_1
        // color.
        int whiteColor = ContextCompat.getColor(VCEngine.appInfo().getAppCtx(), com.prilavel.media.R.color.TextWhiteColor);
        tvItemTime.setTextColor(whiteColor);

        int textColor = getColorAttr(com.prilavel.media.R.attr.primary_1);
        tvNoPreviewDescription.setTextColor(textColor);
    }

    private class MapClickListener implements View.OnClickListener {
        private MapClickListener() {
        }

        public void onClick(View v) {
            String latStr = ChatItemMapViewHolder.this.getMapItem().getLatStr();
            String longiStr = ChatItemMapViewHolder.this.getMapItem().getLongiStr();
            // Nothing happens when either coordinate is empty.
            if (!latStr.isEmpty() && !longiStr.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                // For example, lat "55.7" and longitude "37.6" give
                // "geo:55.7,37.6?q=55.7,37.6&z=13".
                sb.append("geo:").append(latStr).append(",").append(longiStr).append("?q=");
                sb.append(latStr).append(",").append(longiStr).append("&z=13");
                Uri uri = Uri.parse(sb.toString());
                Intent mapIntent = new Intent("android.intent.action.VIEW", uri);
                mapIntent.setFlags(268435457);

                try {
                    // The intent is started from the application context; if no app handles it, a
                    // toast reports this and the stack trace is printed.
                    VCEngine.appInfo().getAppCtx().startActivity(mapIntent);
                } catch (ActivityNotFoundException ex) {
                    AlertGenerator.showToast("Activity Not Found");
                    ex.printStackTrace();
                }
            }

        }
    }
}
