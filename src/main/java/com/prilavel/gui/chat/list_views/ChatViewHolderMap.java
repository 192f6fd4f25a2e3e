/*
 * Shows a shared location either as a map preview image with an address or, when there is no
 * preview, as a link-styled text. bindViews looks up the views and uses itemHasPreview to decide
 * which of them are visible. It then sets the preview image and the address text and applies the
 * theme. Tapping the image or the no-preview text builds a geo: URI from the item's latitude and
 * longitude and asks the system to open it. A toast is shown when no app can handle the URI.
 */
package com.prilavel.gui.chat.list_views;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilavel.gui.model.chat.listitems.ChatItemMap;
import com.prilavel.videochat.R;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.model.VCEngine;

/**
 * Contains map preview item.
 * View Holder for state {@link R.layout#chat_item_map_in chat_item_map_in } or {@link R.layout#chat_item_map_out chat_item_map_out }
 */
public class ChatViewHolderMap extends ChatItemViewHolder {
    private static final String TAG = "ChatItemMapViewHolder";

    private ImageView imageView;
    private TextView tvAddress;
    private TextView tvNoPreviewDescription;

    public ChatViewHolderMap(View itemView, ItemClickListener itemClickListener, ReplyClickListener replyViewClickListener) {
        super(itemView, itemClickListener, replyViewClickListener);
    }

    /**
     * Casts the base class's chatItem field. A non-ChatItemMap item would throw ClassCastException
     * here.
     */
    private ChatItemMap getMapItem() {
        return (ChatItemMap) chatItem;
    }

    public static ChatViewHolderMap newInstance(View itemView, ItemClickListener itemClickListener, ReplyClickListener replyViewClickListener) {
        return new ChatViewHolderMap(itemView, itemClickListener, replyViewClickListener);
    }

    /**
     * With a preview, tvAddress gets the address. Without one, the address goes into
     * tvNoPreviewDescription under a URLSpan covering all of it, which gives it link styling, and
     * the view is made clickable. After that, tvAddress always receives either the address or,
     * when the address is empty, the coordinates joined by a space (e.g. "55.75 37.61"), even
     * while it is hidden.
     */
    private void setLocation() {
        if (getMapItem().itemHasPreview()) {
            tvAddress.setText(getMapItem().getAddress());
        } else {
            SpannableString spanString = new SpannableString(getMapItem().getAddress());
            URLSpan urlSpan = new URLSpan("");
            spanString.setSpan(urlSpan, 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvNoPreviewDescription.setText(spanString);
            tvNoPreviewDescription.setClickable(true);
            tvNoPreviewDescription.setOnClickListener(new MapClickListener());
        }

        if (!getMapItem().getAddress().isEmpty()) {
            tvAddress.setText(getMapItem().getAddress());
            return;
        }

        String location = getMapItem().getLatStr() + " " + getMapItem().getLongiStr();
        tvAddress.setText(location);
    }

    private void setVisibleForViews() {

        // Exactly one of the two presentations is visible: the image and address with a preview,
        // the link text without one.
        boolean previewAvail = getMapItem().itemHasPreview();

        tvNoPreviewDescription.setVisibility(previewAvail ? View.GONE : View.VISIBLE);
        imageView.setVisibility(previewAvail ? View.VISIBLE : View.GONE);
        tvAddress.setVisibility(previewAvail ? View.VISIBLE : View.GONE);
    }

    /**
     * A null drawable leaves the image alone, so it keeps the visibility that setVisibleForViews
     * chose.
     */
    private void setupItemPreview() {
        if (getMapItem().getMapDrawable() == null)
            return;
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageDrawable(getMapItem().getMapDrawable());
        imageView.setOnClickListener(new MapClickListener());
    }

    @Override
    public void bindViews() {
        // Looked up before super.bindViews and initUi so the field is already set by the time
        // anything reaches setTheme, which dereferences it.
        tvNoPreviewDescription = itemView.findViewById(R.id.tv_no_preview_desc);

        super.bindViews();
        initUi();
        setVisibleForViews();
        setupItemPreview();
        setLocation();
        // Runs after every view is looked up, because it sets colours on tvItemTime and
        // tvNoPreviewDescription.
        setTheme();
        bindItemMode();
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
        // The time label is drawn in white for both incoming and outgoing map items.
        tvItemTime.setTextColor(VCEngine.appInfo().getAppCtx().getColor(com.prilavel.media.R.color.TextWhiteColor));
        tvNoPreviewDescription.setTextColor(getColorAttr(com.prilavel.media.R.attr.primary_1));
    }

    private class MapClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String lat = getMapItem().getLatStr();
            String lgt = getMapItem().getLongiStr();

            // Without both coordinates there is nothing to open, so the tap is ignored.
            if (lat.isEmpty() || lgt.isEmpty())
                return;

            String header;

            // Example: latitude "55.75" and longitude "37.61" give
            // geo:55.75,37.61?q=55.75,37.61&z=13. This centres the map on the point, queries the
            // same point and sets zoom 13.
            header = new StringBuilder("geo:")
                    .append(lat).append(",").append(lgt).append("?q=")
                    .append(lat).append(",")
                    .append(lgt).append("&z=13").toString();
            Uri mapUri = Uri.parse(header);
            Intent intent = new Intent(Intent.ACTION_VIEW, mapUri);
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // application context rather than from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // When no installed app handles the geo: URI, the toast is shown instead of the
            // exception propagating.
            try {
                VCEngine.appInfo().getAppCtx().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                AlertGenerator.showToast(com.prilavel.media.R.string.app_not_found);
                e.printStackTrace();
            }
        }
    }
}
