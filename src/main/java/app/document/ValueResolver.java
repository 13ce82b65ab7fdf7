/*
 * Contract for resolving a key to an int when the caller supplies the fallback to use for an
 * unknown key.
 */
package app.document;

public interface ValueResolver {
    int resolveValue(Object key, int fallback);
}
