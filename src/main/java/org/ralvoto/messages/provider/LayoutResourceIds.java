/*
 * Holds one public compile-time int constant, layoutResourceId.
 */
package org.ralvoto.messages.provider;

/** 布局设置类
 */
public final class LayoutResourceIds {
  public static final int layoutResourceId = 2130903161;
}
