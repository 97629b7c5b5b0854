/*
 * Declares no methods, so implementing it adds no behavior.
 */
package cn.belrotor.ioslikeui.widget;

public interface SegmentedPageCallback {

}
