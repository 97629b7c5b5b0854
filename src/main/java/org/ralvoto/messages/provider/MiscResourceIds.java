/*
 * Holds one public compile-time int constant, miscResourceId.
 */
package org.ralvoto.messages.provider;

public final class MiscResourceIds {
  public static final int miscResourceId = 2131165184;
}
