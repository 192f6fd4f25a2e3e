/*
 * Adds a switchable color overlay to the children of a leanback list row. On the first row it
 * initializes, it builds one ShadowOverlayHelper and one ColorOverlayDimmer, and every row shares
 * them. onSelectLevelChanged remembers the last row it handled and, while the overdraw flag is
 * set, paints the dimmer's current paint color onto each child of that row's grid.
 * setShadowOverlay sets the dimmer level and replays that step for the remembered row, so it does
 * nothing until a row has been initialized and has had a select-level change.
 */
package com.prilavel.tv.presenters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.graphics.ColorOverlayDimmer;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.ShadowOverlayHelper;

public class ShadowOverlayListRowPresenter extends ListRowPresenter {

    private final static float ACTIVE_LEVEL = 1f;
    private final static float DISABLED_LEVEL = 0f;

    private ColorOverlayDimmer mColorDimmer;
    private boolean mAdditionalOverDrawIsAllowed;
    private ShadowOverlayHelper mShadowOverlayHelper;
    private RowPresenter.ViewHolder mSelectedHolder;

    public ShadowOverlayListRowPresenter(boolean useAdditionalOverDraw) {
        mAdditionalOverDrawIsAllowed = useAdditionalOverDraw;
    }

    private void configureDimmer(Context context) {
        mColorDimmer = ColorOverlayDimmer.createDefault(context);
        // With overdraw allowed the dimmer starts at level 0, otherwise at level 1.
        mColorDimmer.setActiveLevel(mAdditionalOverDrawIsAllowed ? DISABLED_LEVEL : ACTIVE_LEVEL);
    }

    @Override
    protected void initializeRowViewHolder(RowPresenter.ViewHolder holder) {
        super.initializeRowViewHolder(holder);
        final Context context = holder.view.getContext();
        // Built only once, from the context of the first row, and reused for every later row.
        if (mShadowOverlayHelper == null) {
            mShadowOverlayHelper = new ShadowOverlayHelper.Builder()
                    .needsOverlay(true)
                    .needsShadow(true)
                    .needsRoundedCorner(areChildRoundedCornersEnabled())
                    .preferZOrder(isUsingZOrder(context))
                    .keepForegroundDrawable(true)
                    .options(createShadowOverlayOptions())
                    .build(context);
        }
        if (mColorDimmer == null) {
            configureDimmer(context);
        }
    }

    @Override
    protected void onSelectLevelChanged(RowPresenter.ViewHolder holder) {
        super.onSelectLevelChanged(holder);
        // When the flag is false only the superclass handling runs, but the holder is still
        // remembered below.
        if (mAdditionalOverDrawIsAllowed) {
            if (mShadowOverlayHelper != null && mShadowOverlayHelper.needsOverlay()) {
                final ViewGroup rowContainerView = ((ListRowPresenter.ViewHolder) holder).getGridView();
                // The paint color follows the active level that setShadowOverlay last put on the
                // dimmer.
                final int color = mColorDimmer.getPaint().getColor();
                for (int i = 0, c = rowContainerView.getChildCount(); i < c; i++) {
                    View view = rowContainerView.getChildAt(i);
                    mShadowOverlayHelper.setOverlayColor(view, color);
                }
            }
        }
        mSelectedHolder = holder;
    }

    public void setShadowOverlay(boolean status) {
        // A no-op until initializeRowViewHolder and onSelectLevelChanged have each run once.
        if (mColorDimmer == null || mSelectedHolder == null) return;
        mColorDimmer.setActiveLevel(status ? ACTIVE_LEVEL : DISABLED_LEVEL);
        // The flag is forced true so the overlay loop runs, then left false, even if the
        // constructor passed true, so later selection changes skip the loop.
        mAdditionalOverDrawIsAllowed = true;
        onSelectLevelChanged(mSelectedHolder);
        mAdditionalOverDrawIsAllowed = false;
    }
}
