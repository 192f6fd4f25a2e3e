/*
 * Callback contract for drag, fling and scale gestures; the second onScale form also carries a dx,
 * dy offset.
 */
package com.vc.gui.views.zoom_image;

interface OnGestureListener {

	public void onDrag(float dx, float dy);
	public void onFling(float startX, float startY, float velocityX, float velocityY);
	public void onScale(float scaleFactor, float focusX, float focusY);
	public void onScale(float scaleFactor, float x, float y, float dx, float dy);

}
