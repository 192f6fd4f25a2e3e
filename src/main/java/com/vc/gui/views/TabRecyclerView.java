/*
 * RecyclerView that, when inflated from XML, gives itself a vertical LinearLayoutManager and a
 * DefaultItemAnimator with very short add, move and remove animations. The setup runs only in
 * onFinishInflate, so an instance built in code gets neither.
 */
package com.vc.gui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class TabRecyclerView extends RecyclerView
{
	/**
	 * Length in milliseconds of the add, move and remove animations; change animations keep the
	 * animator's default.
	 */
	private static final int ITEM_UPDATE_ANIM_DURATION = 10;

	public TabRecyclerView(Context context)
	{
		super(context);
	}

	public TabRecyclerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public TabRecyclerView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	private void configureItemAnimator()
	{
		DefaultItemAnimator animator = new DefaultItemAnimator();
		animator.setMoveDuration(ITEM_UPDATE_ANIM_DURATION);
		animator.setRemoveDuration(ITEM_UPDATE_ANIM_DURATION);
		animator.setAddDuration(ITEM_UPDATE_ANIM_DURATION);
		setItemAnimator(animator);
	}

	private void configureLayoutManager()
	{
		setLayoutManager(new LinearLayoutManager(getContext()));
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		configureLayoutManager();
		configureItemAnimator();
	}
}
