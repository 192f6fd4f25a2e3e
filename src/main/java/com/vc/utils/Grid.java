/*
 * Draws a fixed dark-gray outlined grid of 25x25 squares across the whole screen, in a window
 * overlay that neither takes focus nor receives touches. Creating a Grid builds the inner GeoView
 * and adds it to the WindowManager at full size and translucent; finalize removes it again. Once
 * the view is attached, it starts a thread that posts an invalidate every 100 ms. onDraw therefore
 * repaints the grid about ten times a second until detachment interrupts the thread.
 */
package com.vc.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

@SuppressLint("DrawAllocation")
public class Grid {

	/**
	 * GeoView 생성
	 */
	private GeoView geoView = null;

	/**
	 * The field is still null when it is passed to GeoView, so the view is built with no XML
	 * attributes.
	 */
	AttributeSet attr = null;

	private WindowManager mWindowManager;

	/**
	 * Grid 생성자
	 */
	public Grid(Context context) {
		// 1. GeoView를 생성한다
		geoView = new GeoView(context, attr);
		mWindowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// 2. GeoView를 View에 추가한다
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);

		// The overlay exists only from this call on, and the view's redraw thread starts when the
		// window attaches it.
		mWindowManager.addView(geoView, lp);
	}

	@Override
	protected void finalize(){
		mWindowManager.removeView(geoView);
	}
	
	
	//////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 *  Grid를 그려주는 클래스
	 */
	public class GeoView extends View implements Runnable{

		// 1. Paint Object 생성
		private Paint mPaint = null;

		private Thread redrawThread = null;

		private WindowManager mWindowManager;

		// 2. 사각형의 크기
		private int rectWidth = 25;
		private int rectHeight = 25;
		/**
		 * rectSpace is the gap between neighbouring squares; space is the margin before the first
		 * row and column.
		 */
		private int rectSpace = 12;
		private int space = 12;

		// 3. 화면의 크기
		private int screenWidth = 0;
		private int screenHeight = 0;

		private int columnLoopCount = 0;
		private int rowLoopCount = 0;

		/**
		 *  GeoView 생성자
		 */
		public GeoView(Context context, AttributeSet attr) {
			super(context, attr);

			// 1. 화면의 Width, Height를 구함
			mWindowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			Display disp = mWindowManager.getDefaultDisplay();

			screenWidth = disp.getWidth();
			screenHeight = disp.getHeight();

			// 2. 화면 크기 이내에서 최대로 그릴수 있는 사각형 수를 구함
			columnLoopCount = (screenWidth - space) / (rectWidth + rectSpace);
			rowLoopCount = (screenHeight - space) / (rectHeight + rectSpace);

			// One is added after the integer division so that a last, possibly clipped, square is
			// drawn too; e.g. on a 720-pixel-wide screen (720-12)/37 = 19, giving 20 columns whose
			// last square spans 715 to 740.
			columnLoopCount = columnLoopCount + 1;
			rowLoopCount = rowLoopCount + 1;
			
			mPaint = new Paint();
		}

		@Override
		protected void onAttachedToWindow() {
			super.onAttachedToWindow();
			// A new thread is made on each attach because a Thread cannot be started again after
			// it has run.
			redrawThread = new Thread(this);
			redrawThread.start();
		}

		@Override
		protected void onDetachedFromWindow() {
			if (redrawThread != null) {
				redrawThread.interrupt();
				redrawThread = null;
			}
			super.onDetachedFromWindow();
		}

		/**
		 * 화면을 그려준다.
		 */
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// 3. Paint Object 설정
			mPaint.setAntiAlias(true);
			mPaint.setStyle(Paint.Style.STROKE);
			int newX = 0;
			int newY = 0;
			// 4. Rect를 그려줌
			for (int i = 0; i < rowLoopCount; i++) {
				for (int j = 0; j < columnLoopCount; j++) {

					newX = j * (rectWidth + rectSpace);
					// Rows step by rectWidth + rectSpace, which equals the column step while both
					// sizes are 25.
					newY = i * (rectWidth + rectSpace);

					// A fresh Rect is allocated per cell on every draw, which is what the
					// class-level DrawAllocation suppression covers.
					Rect rect1 = new Rect();
					rect1.left = space + newX;
					rect1.top = space + newY;
					rect1.right = space + rectWidth + newX;
					rect1.bottom = space + rectHeight + newY;
					mPaint.setColor(Color.DKGRAY);
					canvas.drawRect(rect1, mPaint);

				}
			}
			
			
		}

		//////////////////////////////////////////////////////////////////////////////////////////////
		/**
		 * 쓰레드(Parallel 처리를 위해)
		 */
		@Override
		public void run() {
			while (!Thread.currentThread().isInterrupted()) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					// Sleep clears the interrupt flag when it throws, so restoring it lets the
					// while test end the loop after one more postInvalidate.
					Thread.currentThread().interrupt();
				}
				// postInvalidate is used because this runs off the UI thread; it queues onDraw on
				// the UI thread.
				this.postInvalidate();

			}
		}
		
	}// GeoView
}
