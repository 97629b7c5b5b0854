/*
 * Single-method contract, reset(); SlideMediaSetter extends it.
 */
package org.ralvoto.messages.ui;

public interface Resettable
{

    public abstract void reset();
}
