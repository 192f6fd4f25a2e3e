package com.prilavel.tv.presenters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.A_2;
import androidx.leanback.widget.V_2;
import androidx.leanback.widget.c0_2;

/**
 * Each row is dimmed by one shared color dimmer, and one shared shadow overlay helper is built
 * lazily from the first row's context.
 */
public class ShadowOverlayListRowPresenter extends A_2 {

    private final static float ACTIVE_LEVEL = 1f;
    private final static float DISABLED_LEVEL = 0f;

    private R.a mColorDimmer;
    private boolean mAdditionalOverDrawIsAllowed;
    private c0_2 mShadowOverlayHelper;
    private V_2.b mSelectedHolder;

    public ShadowOverlayListRowPresenter(boolean useAdditionalOverDraw) {
        mAdditionalOverDrawIsAllowed = useAdditionalOverDraw;
    }

    private void configureDimmer(Context context) {
        mColorDimmer = R.a.a(context);
        // When extra overdraw is allowed the dimmer starts at level 0, so nothing is dimmed until
        // setShadowOverlay raises it.
        mColorDimmer.c(mAdditionalOverDrawIsAllowed ? DISABLED_LEVEL : ACTIVE_LEVEL);
    }

    @Override
    protected void initializeRowViewHolder(V_2.b holder) {
        super.initializeRowViewHolder(holder);
        final Context context = holder.f.getContext();
        // The helper is built once, so the options taken from the first holder's context hold for
        // every later row.
        if (mShadowOverlayHelper == null) {
            mShadowOverlayHelper = new c0_2.a()
                    .c(true)
                    .e(true)
                    .d(areChildRoundedCornersEnabled())
                    .g(isUsingZOrder(context))
                    .b(true)
                    .f(createShadowOverlayOptions())
                    .a(context);
        }
        if (mColorDimmer == null) {
            configureDimmer(context);
        }
    }

    @Override
    protected void onSelectLevelChanged(V_2.b holder) {
        super.onSelectLevelChanged(holder);
        // Child views are tinted only while the flag is set. With the constructor flag false, only
        // setShadowOverlay opens this path.
        if (mAdditionalOverDrawIsAllowed) {
            if (mShadowOverlayHelper != null && mShadowOverlayHelper.a()) {
                final ViewGroup rowContainerView = ((e_2) holder).e();
                final int color = mColorDimmer.b().getColor();
                for (int i = 0, c = rowContainerView.getChildCount(); i < c; i++) {
                    View view = rowContainerView.getChildAt(i);
                    mShadowOverlayHelper.c(color, view);
                }
            }
        }
        // The last holder seen is remembered so setShadowOverlay can replay the tint on it later.
        mSelectedHolder = holder;
    }

    public void setShadowOverlay(boolean status) {
        // This does nothing until at least one row has been initialized and selected.
        if (mColorDimmer == null || mSelectedHolder == null) return;
        mColorDimmer.c(status ? ACTIVE_LEVEL : DISABLED_LEVEL);
        // The flag is forced on only for the replayed call and then always left false, whatever
        // the constructor set.
        mAdditionalOverDrawIsAllowed = true;
        onSelectLevelChanged(mSelectedHolder);
        mAdditionalOverDrawIsAllowed = false;
    }
}
