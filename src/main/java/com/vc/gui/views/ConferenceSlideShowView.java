/*
 * Inflates a slideshow panel with one slide image, a name label and a position label, and turns
 * taps on its stop, next and previous buttons into EventSlideShowButtonPressed events posted on
 * the default EventBus, carrying STOP, NEXT or PREV. The view never changes slides itself. Whoever
 * handles the event pushes new content back through setCurrentSlide and setSlideshowName. Both of
 * those rely on the child views that init looks up, and both constructors run init.
 */
package com.vc.gui.views;

import engine.AudioEngine;

import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vc.events.EventSlideShowButtonPressed;
import com.vc.jnilib.convention.JniMethodConvention;
import com.prilavel.videochat.R;

import org.greenrobot.eventbus.EventBus;

public class ConferenceSlideShowView extends FrameLayout{
	/**
	 * Button codes carried by EventSlideShowButtonPressed, so a subscriber can tell which of the
	 * three buttons was tapped.
	 */
	public static final int STOP = 0 ;
	public static final int NEXT = 1;
	public static final int PREV = 2;
	ImageView currentSlide;
	TextView slideshowNameTxt;
	TextView slideshowCountTxt;
	View nextButton;
	View prevButton;
	View stopButton;

	public ConferenceSlideShowView(Context context) {
		super(context);
		init();
	};
	public ConferenceSlideShowView(Context context,AttributeSet attrs) {
		super(context,attrs);
		init();
	}
	
	private void init() {
		// Inflating with this as the root attaches the layout to this FrameLayout and returns this
		// view, so every later lookup on v searches the inflated children.
		View v = LayoutInflater.from(getContext()).inflate(R.layout.conference_slideshow_view, this);
		currentSlide = (ImageView) v.findViewById(R.id.current_slide);
		nextButton = v.findViewById(R.id.btn_next_slide);
		prevButton = v.findViewById(R.id.btn_prev_slide);
		stopButton = v.findViewById(R.id.btn_stop);
		stopButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new EventSlideShowButtonPressed(STOP));	
			}
		});
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new EventSlideShowButtonPressed(NEXT));	
			}
		});
		prevButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new EventSlideShowButtonPressed(PREV));	
			}
		});
		slideshowNameTxt = (TextView) v.findViewById(R.id.slideshow_name_txt);
		slideshowCountTxt = (TextView) v.findViewById(R.id.slideshow_slide_position);
	}

	protected JniMethodConvention getJniManager(){
		
		return AudioEngine.getInstance();
	}
	
	/**
	 * Glide loads the image asynchronously and scales it with centerInside, so the whole slide
	 * stays visible without upscaling. The position text is set at once, so the label can update
	 * before the new image appears.
	 */
	public void setCurrentSlide(String url, String pos){
		Glide.with(getContext()).load(url).
		apply(new RequestOptions().centerInside()).
		into(currentSlide);
		slideshowCountTxt.setText(pos);
	}
	
	public void setSlideshowName(String name){
		slideshowNameTxt.setText(name);
	}
}
