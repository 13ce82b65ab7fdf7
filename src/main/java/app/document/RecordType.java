/*
 * An Effect whose kind code is always 13.
 */
package app.document;

public final class RecordType extends Effect {
    @Override
    public final int getKind() {
        return 13;
    }
}
