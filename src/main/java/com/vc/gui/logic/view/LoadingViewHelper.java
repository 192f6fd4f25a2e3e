/*
 * Temporarily swaps a set of views for an inflated loading view inside a RelativeLayout or
 * LinearLayout container. Each addLoadingView hides the given views and remembers them along with
 * the loading view. removeLoadingView shows them again and detaches the loading view from its
 * parent. Only the latest add is remembered, so two adds before a remove leave the first loading
 * view attached.
 */
package com.vc.gui.logic.view;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilavel.media.R;
import com.vc.model.VCEngine;

public class LoadingViewHelper {
    private View mLoadingView;
    private View[] mHiddenViews;

    /**
     * In stretch mode the view fills the container and is centered; otherwise it spans the width
     * with wrap-content height. When text is non-null, the layout must contain a TextView with the
     * id loading_title.
     */
    public void addLoadingView(int layoutId, String text, boolean stretchLayout, RelativeLayout container, View... views) {
        mHiddenViews = views;
        // Inflated with the application context and no root, so its layout parameters come only
        // from those built below.
        mLoadingView = LayoutInflater.from(VCEngine.appInfo().getAppCtx()).inflate(layoutId, null, false);

        for (View view : views) {
            view.setVisibility(View.GONE);
        }

        if (text != null)
            ((TextView) mLoadingView.findViewById(R.id.loading_title)).setText(text);

        RelativeLayout.LayoutParams layoutParams;
        if (stretchLayout) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        container.addView(mLoadingView, layoutParams);
    }

    public void addLoadingView(int layoutId, String text, boolean stretchLayout, LinearLayout container, View... views) {
        mHiddenViews = views;
        mLoadingView = LayoutInflater.from(VCEngine.appInfo().getAppCtx()).inflate(layoutId, null, false);

        if (text != null)
            ((TextView) mLoadingView.findViewById(R.id.loading_title)).setText(text);

        for (View view : views) {
            view.setVisibility(View.GONE);
        }
        LinearLayout.LayoutParams layoutParams;
        if (stretchLayout) {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
        } else {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        container.addView(mLoadingView, layoutParams);
    }

    /**
     * Can be called before any add, since both fields are null-checked. The fields are not
     * cleared, so calling it again makes the same views visible again.
     */
    public void removeLoadingView() {

        if (mHiddenViews != null) {
            for (View view : mHiddenViews) {
                view.setVisibility(View.VISIBLE);
            }
        }

        if (mLoadingView != null) {
            ViewGroup parent = (ViewGroup) mLoadingView.getParent();
            if (parent != null) {
                parent.removeView(mLoadingView);
            }
        }
    }
}
