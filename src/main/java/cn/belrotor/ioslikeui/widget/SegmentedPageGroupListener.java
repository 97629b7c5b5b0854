/*
 * Forwards checked changes from the owner's own radio group to the owner, turning the checked
 * button id into a page index through owner.pageIndexes and switching to that page.
 */
package cn.belrotor.ioslikeui.widget;

import android.widget.RadioGroup;

final class SegmentedPageGroupListener implements RadioGroup.OnCheckedChangeListener {

    final SegmentedPageGroup owner;

    SegmentedPageGroupListener(SegmentedPageGroup pagerGroup) {
        owner = pagerGroup;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkId) {
        if ((group == owner.radioGroup)) {
            owner.switchToPage((Integer) owner.pageIndexes.get(checkId));
        }
    }
}
