/*
 * Adds no behaviour: both constructors defer to BaseListItem, passing details through.
 */
package org.ralvoto.messages;

public final class MessageException extends BaseListItem {
  public MessageException() {}
  public MessageException(String details){super(details);}
}
