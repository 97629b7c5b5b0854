/*
 * Declares no members and is final, with only the implicit public no-argument constructor.
 */
package org.ralvoto.messages.provider;

public final class ProviderConstants {
}
