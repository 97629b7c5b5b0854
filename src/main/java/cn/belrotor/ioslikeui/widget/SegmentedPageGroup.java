package cn.belrotor.ioslikeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import java.util.ArrayList;

/**
 * A segmented control (a RadioGroup child) over SegmentedPage children: the i-th button shows
 * the i-th page.
 */
public class SegmentedPageGroup extends LinearLayout {
	RadioGroup radioGroup;
	final SparseArray pageIndexes = new SparseArray();
	private final ArrayList pages = new ArrayList();

	public SegmentedPageGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof RadioGroup) {
				radioGroup = (RadioGroup) child;
			} else if (child instanceof SegmentedPage) {
				pages.add(child);
			}
		}
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			pageIndexes.put(radioGroup.getChildAt(i).getId(), Integer.valueOf(i));
		}
		radioGroup.setOnCheckedChangeListener(new SegmentedPageGroupListener(this));
	}

	public void switchToPage(int index) {
		for (int i = 0; i < pages.size(); i++) {
			((View) pages.get(i)).setVisibility(i == index ? VISIBLE : GONE);
		}
	}
}
