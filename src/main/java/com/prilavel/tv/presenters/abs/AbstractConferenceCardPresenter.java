/*
 * Base Leanback presenter for conference cards. Subclasses create and bind the typed card view,
 * and this class wraps it in a ViewHolder, gives it a right margin and remembers the most recently
 * bound card view. Three static colours are reloaded from app resources on each onCreateViewHolder
 * and shared by every instance; updateCardBackgroundColor applies them, and until a view holder
 * has been created they keep their initial values.
 */
package com.prilavel.tv.presenters.abs;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.prilavel.app.App;
import com.prilavel.videochat.R;
import com.vc.utils.convertvalues.MeasurementsHelper;

import androidx.leanback.widget.BaseCardView;

public abstract class AbstractConferenceCardPresenter<T extends BaseCardView> extends Presenter {

    private final Context mContext;
    /**
     * Static, so every subclass and instance shares these values and each new view holder
     * overwrites them.
     */
    private static int sDefaultCardBackgroundColor = -1;
    private static int sDefaultCardBottomBackgroundColor = -1;
    private static int sSelectedCardBackgroundColor = -1;
    private View mCurrentView;
    public AbstractConferenceCardPresenter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Returns the view from the latest bind; any unbind sets it to null, even an unbind of a
     * different holder.
     */
    public View getView(){
        return mCurrentView;
    }

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // Unchecked cast: viewHolder.view is the card created by onCreateView in
        // onCreateViewHolder.
        onBindViewHolder(item, (T) viewHolder.view);
        this.mCurrentView = viewHolder.view;
    }

    public abstract void onBindViewHolder(Object item, T cardView);

    protected abstract T onCreateView();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        sDefaultCardBackgroundColor = App.getAppContext().getColor(R.color.tv_user_background);
        sDefaultCardBottomBackgroundColor = App.getAppContext().getColor(R.color.tv_main_dark_gray_color);
        sSelectedCardBackgroundColor = App.getAppContext().getColor(R.color.tv_dialer_list_color);

        T cardView = onCreateView();
        // The value is converted from dp to pixels once, by applyDimension.
        // The result is used only as the card's right margin.
        int cardMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, parent.getResources().getDisplayMetrics());
        ViewGroup.MarginLayoutParams margins = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        margins.setMargins(0, 0, cardMargin, 0);
        cardView.setLayoutParams(margins);
        return new ViewHolder(cardView);
    }

    @Override
    public final void onUnbindViewHolder(ViewHolder viewHolder) {
        // The subclass hook runs before the remembered view is cleared.
        onUnbindViewHolder((T) viewHolder.view);
        mCurrentView = null;
    }

    public void onUnbindViewHolder(T cardView) {}

    /**
     * When selected, the card and its holder both take the selected colour; otherwise the card
     * uses the user background colour and the holder uses the dark gray colour.
     */
    protected void updateCardBackgroundColor(BaseCardView view, View holder, boolean selected) {
        int color = selected ? sSelectedCardBackgroundColor : sDefaultCardBackgroundColor;
        view.setBackgroundColor(color);

        color = selected ? sSelectedCardBackgroundColor : sDefaultCardBottomBackgroundColor;
        holder.setBackgroundColor(color);


    }
}
