/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package mobi.ralvoto.emoji;

public final class AttrResIds {
}
