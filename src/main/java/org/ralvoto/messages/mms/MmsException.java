package org.ralvoto.messages.mms;

/**
 * Thrown when a message or one of its parts cannot be loaded, stored or turned into media.
 */
public class MmsException extends Exception {
    public MmsException(String message) {
        super(message);
    }
}
