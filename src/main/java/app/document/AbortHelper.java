/*
 * Gives one call, abort, that ends execution by throwing a NullPointerException.
 */
package app.document;

public final class AbortHelper {
    public AbortHelper() {
    }

    public final void abort() {
        throw null;
    }
}
