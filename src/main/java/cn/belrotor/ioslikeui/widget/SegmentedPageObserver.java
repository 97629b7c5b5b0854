package cn.belrotor.ioslikeui.widget;

/**
 * Watches a SegmentedPage's data. Declares no methods: no caller reports a change.
 */
public interface SegmentedPageObserver {

}
