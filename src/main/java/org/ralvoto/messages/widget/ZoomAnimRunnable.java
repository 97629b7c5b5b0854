/*
 * Steps a CropImageView zoom, one frame per handler post, until duration milliseconds have passed
 * since startTime. The scale grows linearly from startScale.
 */
package org.ralvoto.messages.widget;

final class ZoomAnimRunnable implements Runnable {
	final float startScale;
	final CropImageView view;
	final float duration;
	final float centerY;
	final float focusX;
	final float focusY;
	final long startTime;

	ZoomAnimRunnable(CropImageView cropimageview, float duration,
			long startTime, float startScale, float focusX, float focusY,
			float centerY) {
		view = cropimageview;
		this.duration = duration;
		this.startTime = startTime;
		this.startScale = startScale;
		this.focusX = focusX;
		this.focusY = focusY;
		this.centerY = centerY;
	}

	public final void run() {
		long now = System.currentTimeMillis();
		float value = Math.min(duration, now - startTime);
		// focusX acts as a scale change per millisecond, and each frame sets an absolute scale, so
		// no running offset is needed. With startScale 1, focusX 0.002 and duration 500, the last
		// frame zooms to 2.
		float scale = startScale + focusX * value;
		view.zoomTo(scale, focusY, centerY);
		// reposts itself until the duration has elapsed
		if (value < duration)
			view.mHandler.post(this);
	}
}
