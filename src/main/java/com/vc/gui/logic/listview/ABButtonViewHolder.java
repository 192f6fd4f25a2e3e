/*
 * Binds one address-book action button (invite, call history or directory) to its row, choosing
 * visibility, click handler, icon and colors from the button's type. bind stores the data and then
 * calls setTheme, which reads that data, so setTheme must not run before the first bind. The
 * history button opens the call-history screen through the static openCallHistory, while the
 * invite and directory handlers are supplied by whoever creates the holder.
 */
package com.vc.gui.logic.listview;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.vc.app.App;
import com.vc.data.contacts.ABButton;
import com.vc.data.contacts.AddressBookItem;
import com.vc.gui.logic.StateDrawablesHelper;
import com.vc.gui.logic.ThemeChangeListener;
import com.vc.intent.CustomIntent;
import com.vc.model.ActivitySwitcher;
import com.vc.model.PropertiesChecker;
import com.vc.model.VCEngine;
import com.prilavel.videochat.R;

public class ABButtonViewHolder extends AbViewHolder implements ThemeChangeListener {
    private View v;
    private TextView text;
    private LinearLayout btn;
    private ImageView image;
    private ABButton data;

    /**
     * Needs no holder state, so it is built here instead of being passed in like the invite and
     * directory listeners.
     */
    private View.OnClickListener itemClickListenerCallHistory = ABButtonViewHolder::openCallHistory;
    private View.OnClickListener inviteClickListener;
    private View.OnClickListener directoryClickListener;

    public ABButtonViewHolder(View itemView, AddressBookItem.ItemType itemType, Fragment fragment, View.OnClickListener inviteClickListener, View.OnClickListener directoryClickListener) {
        super(itemView, itemType, fragment);
        text = itemView.findViewById(R.id.tvBtn);
        btn = itemView.findViewById(R.id.btn_container);
        image = itemView.findViewById(R.id.ivBtn);
        v = itemView;
        this.inviteClickListener = inviteClickListener;
        this.directoryClickListener = directoryClickListener;
    }

    public void bind(ABButton data) {
        this.data = data;
        text.setText(data.getText());
        switch (data.getType()) {
            case INVITE:
                // Without the social manifest the invite row is INVISIBLE rather than GONE, so it
                // still takes up its space in the list; its click listener is set either way.
                if (!PropertiesChecker.hasSocialManifest()) {
                    v.setVisibility(View.INVISIBLE);
                } else {
                    v.setVisibility(View.VISIBLE);
                }
                btn.setOnClickListener(inviteClickListener);
                break;
            case HISTORY:
                v.setVisibility(View.VISIBLE);
                btn.setOnClickListener(itemClickListenerCallHistory);
                break;
            case DIRECTORY:
                v.setVisibility(View.VISIBLE);
                btn.setOnClickListener(directoryClickListener);
                break;
        }
        setTheme();
    }

    public static void openCallHistory(View v) {
        // The activity is started from the application context rather than an activity, which is
        // why FLAG_ACTIVITY_NEW_TASK is needed; the extra asks for the full history list.
        Intent intent = new Intent(VCEngine.appInfo().getAppCtx(), VCEngine.appInfo().getActivity(ActivitySwitcher.ActivityType.CALL_HISTORY));
        intent.putExtra("EXTRA_HISTORY_TYPE", CustomIntent.EXTRA_HISTORY_TYPE_ALL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        VCEngine.appInfo().getAppCtx().startActivity(intent);
    }

    @Override
    public void setTheme() {
        super.setTheme();
        App.getThemeHelper().getTheme().equals("THEME_DARK");

        // Each known type sets the primary text color and its own icon, tinted with the secondary
        // text color; any other type leaves text and icon as they were.
        switch (data.getType()) {
            case INVITE:
                this.text.setTextColor(getColorAttr(R.attr.primaryTextColor));
                image.setImageResource(R.drawable.ic_invite_users);
                image.setColorFilter(new PorterDuffColorFilter(getColorAttr(R.attr.secondaryTextColor), PorterDuff.Mode.SRC_IN));

                break;
            case HISTORY:
                this.text.setTextColor(getColorAttr(R.attr.primaryTextColor));
                image.setImageResource(R.drawable.ic_call_history);
                image.setColorFilter(new PorterDuffColorFilter(getColorAttr(R.attr.secondaryTextColor), PorterDuff.Mode.SRC_IN));
                break;
            case DIRECTORY:
                this.text.setTextColor(getColorAttr(R.attr.primaryTextColor));
                image.setImageResource(R.drawable.ic_directory_main_menu);
                image.setColorFilter(new PorterDuffColorFilter(getColorAttr(R.attr.secondaryTextColor), PorterDuff.Mode.SRC_IN));

                break;
        }
        // The background is tinted only when the container view exists, and its background must
        // then be a StateListDrawable or the cast throws.
        if (btn == null) return;

        StateListDrawable backgroundDrawable = (StateListDrawable) this.btn.getBackground();
        StateDrawablesHelper helper = new StateDrawablesHelper(backgroundDrawable,
                getColorAttr(R.attr.secondary),
                getColorAttr(R.attr.secondary));
        helper.applyColors();


    }
}
