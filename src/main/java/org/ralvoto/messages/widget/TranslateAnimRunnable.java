/*
 * Steps a vertical translation of a CropImageView, one frame per handler post, until duration
 * milliseconds have passed since startTime.
 */
package org.ralvoto.messages.widget;

final class TranslateAnimRunnable implements Runnable {
	final CropImageView view;
	final float duration;
	final long startTime;
	final float scrollTo;

	TranslateAnimRunnable(CropImageView cropimageview, float duration,
			long startTime, float scrollTo) {
		view = cropimageview;
		this.duration = duration;
		this.startTime = startTime;
		this.scrollTo = scrollTo;
	}

	public final void run() {
		long now = System.currentTimeMillis();
		float elapsed = Math.min(duration, now - startTime);
		// scrollTo is a distance per millisecond, and each frame moves only the difference from
		// scrollOffset. With scrollTo 0.5, frames at 40 ms and 100 ms move 20 and then 30, ending
		// at 0.5 * duration.
		float delta = scrollTo * elapsed - view.scrollOffset;
		view.postTranslate(0.0F, delta);
		view.scrollOffset = scrollTo * elapsed;
		// reposts itself until the duration has elapsed
		if (elapsed < duration)
			view.mHandler.post(this);
	}
}
