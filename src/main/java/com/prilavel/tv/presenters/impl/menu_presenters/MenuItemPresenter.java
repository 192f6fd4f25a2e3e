/*
 * Renders menu row headers in a leanback browse screen: each bound ListRow's HeaderItem id picks
 * the icon, and its name becomes the label. The icon is tinted through a colour state list, so it
 * switches colour when the header is selected, and in right-to-left layouts the label gets extra
 * right padding. The unbind and select-level callbacks are overridden empty, so the base class's
 * select-level handling does not run.
 */
package com.prilavel.tv.presenters.impl.menu_presenters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowHeaderPresenter;

import com.prilavel.app.App;
import com.prilavel.videochat.R;
import com.vc.model.VCEngine;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.convertvalues.MeasurementsHelper;

public class MenuItemPresenter extends RowHeaderPresenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        final LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.tv_header_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder holder, Object item) {
        // The bound item must be a ListRow; any other type makes this cast throw.
        HeaderItem headerItem = ((ListRow) item).getHeaderItem();
        final View view = holder.view;
        // Картинка заголовка
        ((ImageView) view.findViewById(R.id.header_icon))
                .setImageDrawable(view.getResources()
                        .getDrawable(getHeaderImage((int) headerItem.getId()), null));
        ((ImageView) view.findViewById(R.id.header_icon)).setImageTintList(getIconColors());
        // Текст заголовка
        final TextView label = view.findViewById(R.id.header_label);
        label.setText(headerItem.getName());
        if (ConfigurationHelper.isRTLLayoutDirection()) {
            // Only the right padding is set, to the margin_25 dimension; the other sides become 0.
            label.setPadding(0,0, MeasurementsHelper.dimenToPx(App.getAppContext(), R.dimen.margin_25), 0);
        }
    }

    /**
     * Maps header ids 1 to 7 to their icons; the long id is cast to int, and any other id returns
     * 0.
     */
    private int getHeaderImage(int id) {
        switch (id) {
            case 1:
                return R.drawable.ic_tv_header_home;
            case 2:
                return R.drawable.ic_tv_header_ab;
            case 3:
                return com.prilavel.media.R.drawable.ic_conference_multiselect;
            case 4:
                return R.drawable.ic_tv_header_chat;
            case 5:
                return R.drawable.ic_tv_header_ch;
            case 6:
                return R.drawable.ic_dialer_main_menu;
            case 7:
                return R.drawable.ic_tv_header_settings;
        }
        return 0;
    }

    /**
     * The first matching state wins: a selected header uses the focus colour, and the empty state
     * set matches every other case and uses the text colour.
     */
    private ColorStateList getIconColors() {
        final int[][] states = new int[][] {
                new int[] { android.R.attr.state_selected }, // selected
                new int[] { }
        };

        final int[] colors = new int[] {
                ContextCompat.getColor(VCEngine.appInfo().getAppCtx(), R.color.tv_menu_icon_focus_color),
                ContextCompat.getColor(VCEngine.appInfo().getAppCtx(), R.color.tv_ab_text_color),
        };

        return new ColorStateList(states, colors);
    }

    /**
     * Left empty, so unbinding does nothing to the view.
     */
    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder holder) {
    }

    /**
     * Left empty, so changes in select level do not change the header's look.
     */
    @Override
    protected void onSelectLevelChanged(ViewHolder holder) {
    }
}
