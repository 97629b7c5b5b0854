/*
 * Declares an empty final class with no fields or methods.
 */
package org.ralvoto.messages.provider;

public final class ProviderConstantsB {
}
