/*
 * Mutable int box that a callee can fill for the caller to read back; it defaults to 0.
 */
package app.document;

public final class IntHolder {
    public int value;

    public IntHolder() {
    }

    public IntHolder(int value) {
        this.value = value;
    }
}
