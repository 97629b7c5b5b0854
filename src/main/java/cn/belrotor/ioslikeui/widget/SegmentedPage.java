/*
 * Abstract linear layout for one page of a segmented view, holding a single data-change observer
 * that callers set and read, and reporting its visibility as a boolean.
 */
package cn.belrotor.ioslikeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 分段页面基类
 */
public abstract class SegmentedPage extends LinearLayout {
	private SegmentedPageObserver dataChangedListener;

	public SegmentedPage(Context context) {
		super(context);
	}

	public SegmentedPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SegmentedPageObserver getOnSegmentedPageDataChangedListener() {
		return this.dataChangedListener;
	}

	/**
	 * True only for VISIBLE; INVISIBLE and GONE both count as not visible.
	 */
	public boolean isVisible() {
		return getVisibility() == View.VISIBLE;
	}

	public void setOnSegmentedPageDataChangedListener(
			SegmentedPageObserver observer) {
		this.dataChangedListener = observer;
	}
}
