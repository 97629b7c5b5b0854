/*
 * Empty marker interface; BasicSlideEditorView's slideElement field is read as this type.
 */
package org.ralvoto.messages.ui;

public interface SlideElement
{
}
